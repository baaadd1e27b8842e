/*
 * Declares the commands an open full-screen ad's script can call on the native object it is
 * handed, and each one is marked with @MethodMarker. No method returns a value, so a command never
 * hands a result back to the script through its return. Parameters are only String, Int, Boolean
 * and Float, so structured input such as a dialog's configuration travels as a single string.
 * FullScreenPresenter declares the same methods, with the same names and parameters, in the same
 * order, as suspend functions.
 */
package fullscreen

import annotations2.MethodMarker

/** The commands the ad's script gives the open ad, on the native object it is handed. */
interface FullScreenNativeInterface {
    @MethodMarker
    fun captureImage()

    @MethodMarker
    fun closeAdExperience()

    @MethodMarker
    fun createCalendarEvent(data: String)

    @MethodMarker
    fun dismissOfferCancellationDialog()

    @MethodMarker
    fun endOMSession()

    @MethodMarker
    fun hyprMXBrowserClosed()

    @MethodMarker
    fun loadThankYouPage(url: String)

    @MethodMarker
    fun loadSeltaNexPage(url: String, index: Int)

    @MethodMarker
    fun openOutsideApplication(url: String)

    @MethodMarker
    fun openShareSheet(data: String)

    @MethodMarker
    fun pauseCountDownTimer()

    @MethodMarker
    fun permissionRequest(permissions: String, requestCode: Int)

    @MethodMarker
    fun reportPowerState()

    @MethodMarker
    fun resumeCountDownTimer()

    @MethodMarker
    fun setBackButtonEnabled(enabled: Boolean)

    @MethodMarker
    fun setClosable(closable: Boolean)

    @MethodMarker
    fun setForwardButtonEnabled(enabled: Boolean)

    /**
     * The forced orientation arrives as free text, so the values it may hold are not fixed by this
     * interface.
     */
    @MethodMarker
    fun setOrientationProperties(allowOrientationChange: Boolean, forceOrientationChange: String)

    @MethodMarker
    fun showCancelDialog(message: String, exitButton: String, continueButton: String)

    @MethodMarker
    fun showDialog(jsonConfiguration: String)

    @MethodMarker
    fun showErrorDialog(message: String)

    @MethodMarker
    fun showFinishButton()

    @MethodMarker
    fun showHyprMXBrowser(viewModelIdentifier: String)

    @MethodMarker
    fun showLearnMore()

    @MethodMarker
    fun showNextButton()

    @MethodMarker
    fun showPlatformBrowser(url: String)

    @MethodMarker
    fun showToast(messageId: Int)

    @MethodMarker
    fun showSeltaNexHeader(pageCount: Int)

    @MethodMarker
    fun skipThankYouPage(skip: Boolean)

    @MethodMarker
    fun startCatalogDurationTracking(reserved: Float, token: String, viewingId: String)

    /**
     * The duration is a whole number of seconds.
     */
    @MethodMarker
    fun startCountDownTimer(durationInSeconds: Int)

    @MethodMarker
    fun startOMSession(sessionData: String)

    @MethodMarker
    fun storePicture(url: String)

    @MethodMarker
    fun useCustomClose(isCustomClose: Boolean)
}
