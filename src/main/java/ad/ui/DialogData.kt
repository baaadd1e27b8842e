package ad.ui

/** A dialog the ad's script asks for; each button runs its script in the ad when pressed. */
class DialogData(val title: String?, val message: String?, val buttons: List<Button>?) {
    /**
     * Both fields may be null; a button can come without a name or a script.
     */
    class Button(val name: String?, val script: String?)
}
