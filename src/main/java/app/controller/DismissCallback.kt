package app.controller

/**
 * Runs when a dialog is dismissed by its button.
 */
fun interface DismissCallback {
    /**
     * Takes no arguments; neither the dialog nor the button is passed on.
     */
    fun invoke()
}
