/*
 * Declares the suspending counterparts of the script's full-screen commands: one per method of
 * FullScreenNativeInterface, with the same name and parameters. Each is a suspend function, so its
 * caller has to be inside a coroutine. The native interface's methods, by contrast, are plain
 * calls the script makes directly. Anything bridging the two therefore has to run a coroutine for
 * every command it forwards.
 */
package fullscreen

/** Carries out the commands of [FullScreenNativeInterface] on the open ad's screen. */
interface FullScreenPresenter {
    suspend fun captureImage()

    suspend fun closeAdExperience()

    suspend fun createCalendarEvent(data: String)

    suspend fun dismissOfferCancellationDialog()

    suspend fun endOMSession()

    suspend fun hyprMXBrowserClosed()

    suspend fun loadThankYouPage(url: String)

    suspend fun loadSeltaNexPage(url: String, index: Int)

    suspend fun openOutsideApplication(url: String)

    suspend fun openShareSheet(data: String)

    suspend fun pauseCountDownTimer()

    suspend fun permissionRequest(permissions: String, requestCode: Int)

    suspend fun reportPowerState()

    suspend fun resumeCountDownTimer()

    suspend fun setBackButtonEnabled(enabled: Boolean)

    suspend fun setClosable(closable: Boolean)

    suspend fun setForwardButtonEnabled(enabled: Boolean)

    suspend fun setOrientationProperties(allowOrientationChange: Boolean, forceOrientationChange: String)

    suspend fun showCancelDialog(message: String, exitButton: String, continueButton: String)

    suspend fun showDialog(jsonConfiguration: String)

    suspend fun showErrorDialog(message: String)

    suspend fun showFinishButton()

    suspend fun showHyprMXBrowser(viewModelIdentifier: String)

    suspend fun showLearnMore()

    suspend fun showNextButton()

    suspend fun showPlatformBrowser(url: String)

    /**
     * The toast is chosen by an integer id, not by its text.
     */
    suspend fun showToast(messageId: Int)

    suspend fun showSeltaNexHeader(pageCount: Int)

    suspend fun skipThankYouPage(skip: Boolean)

    /**
     * Keeps the native command's exact parameter list, including the Float named reserved.
     */
    suspend fun startCatalogDurationTracking(reserved: Float, token: String, viewingId: String)

    suspend fun startCountDownTimer(durationInSeconds: Int)

    suspend fun startOMSession(sessionData: String)

    suspend fun storePicture(url: String)

    suspend fun useCustomClose(isCustomClose: Boolean)
}
