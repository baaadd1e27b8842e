package presentation

/**
 * What the screens of a presentation tell the presentation controller, which passes it on to the
 * script. Each call returns once the script has been told.
 */
interface PresentationListener {
    suspend fun notifyAdRewarded()

    /**
     * infoJson holds the answers by field name; a form with an age field answered "30" sends
     * {"age":"30"}.
     */
    suspend fun requiredInfoPresentationCompleted(infoJson: String)

    /**
     * Going back from the no-offers screen reports cancelled as false.
     */
    suspend fun adDismissed(cancelled: Boolean)

    suspend fun requiredInfoPresentationCancelled()
}

/** The required-information screen's listener is the presentation listener. */
typealias ActivityResultListener = PresentationListener
