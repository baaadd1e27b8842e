package ad.ui

/** The texts of the dialog that asks whether to leave an offer. */
class CancellationDialog(val message: String, val exitButton: String, val continueButton: String)
