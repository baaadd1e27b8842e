/*
 * Turns each call on the native interface into a coroutine launched in a supplied scope, which
 * then calls the presenter method of the same name with the same arguments. The adapter is its own
 * CoroutineScope, and its context is taken from the given scope, so every launch uses that scope's
 * dispatcher and Job. The presenter is reached only through a weak reference, read inside each
 * coroutine, so a call that runs after the presenter is gone is dropped silently. Callers get
 * control back at once and never receive a result from the presenter.
 */
package fullscreen

import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Forwards each native interface call to the presenter on the given scope; the presenter is held weakly.
internal class FullScreenPresenterAdapter(
    presenter: FullScreenPresenter,
    private val scope: CoroutineScope
) :
    FullScreenNativeInterface, CoroutineScope {

    /**
     * The adapter does not keep the presenter alive. The reference is read when the coroutine
     * runs, not when the call arrives. If the presenter is collected in between, get() returns
     * null and the safe call skips the work.
     */
    private val presenterRef = WeakReference(presenter)

    override fun captureImage() {
        // This runs asynchronously: the method returns before the presenter is touched. When
        // separate forwarded calls run relative to each other is up to the scope's dispatcher, not
        // to this class.
        launch { presenterRef.get()?.captureImage() }
    }

    override fun closeAdExperience() {
        launch { presenterRef.get()?.closeAdExperience() }
    }

    override fun createCalendarEvent(data: String) {
        launch { presenterRef.get()?.createCalendarEvent(data) }
    }

    override fun dismissOfferCancellationDialog() {
        launch { presenterRef.get()?.dismissOfferCancellationDialog() }
    }

    override fun endOMSession() {
        launch { presenterRef.get()?.endOMSession() }
    }

    /**
     * Taking the given scope's context makes every launch here a child of that scope's Job.
     * Cancelling the scope therefore also cancels forwarded calls that are still pending or
     * running in it.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun hyprMXBrowserClosed() {
        launch { presenterRef.get()?.hyprMXBrowserClosed() }
    }

    override fun loadThankYouPage(url: String) {
        launch { presenterRef.get()?.loadThankYouPage(url) }
    }

    override fun loadSeltaNexPage(url: String, index: Int) {
        launch { presenterRef.get()?.loadSeltaNexPage(url, index) }
    }

    override fun openOutsideApplication(url: String) {
        launch { presenterRef.get()?.openOutsideApplication(url) }
    }

    override fun openShareSheet(data: String) {
        launch { presenterRef.get()?.openShareSheet(data) }
    }

    override fun pauseCountDownTimer() {
        launch { presenterRef.get()?.pauseCountDownTimer() }
    }

    /**
     * permissions and requestCode are forwarded as given, with no parsing or range check here; the
     * same holds for every string and number argument in this class.
     */
    override fun permissionRequest(permissions: String, requestCode: Int) {
        launch { presenterRef.get()?.permissionRequest(permissions, requestCode) }
    }

    override fun reportPowerState() {
        launch { presenterRef.get()?.reportPowerState() }
    }

    override fun resumeCountDownTimer() {
        launch { presenterRef.get()?.resumeCountDownTimer() }
    }

    override fun setBackButtonEnabled(enabled: Boolean) {
        launch { presenterRef.get()?.setBackButtonEnabled(enabled) }
    }

    override fun setClosable(closable: Boolean) {
        launch { presenterRef.get()?.setClosable(closable) }
    }

    override fun setForwardButtonEnabled(enabled: Boolean) {
        launch { presenterRef.get()?.setForwardButtonEnabled(enabled) }
    }

    override fun setOrientationProperties(allowOrientationChange: Boolean, forceOrientationChange: String) {
        launch { presenterRef.get()?.setOrientationProperties(allowOrientationChange, forceOrientationChange) }
    }

    override fun showCancelDialog(message: String, exitButton: String, continueButton: String) {
        launch { presenterRef.get()?.showCancelDialog(message, exitButton, continueButton) }
    }

    override fun showDialog(jsonConfiguration: String) {
        launch { presenterRef.get()?.showDialog(jsonConfiguration) }
    }

    override fun showErrorDialog(message: String) {
        launch { presenterRef.get()?.showErrorDialog(message) }
    }

    override fun showFinishButton() {
        launch { presenterRef.get()?.showFinishButton() }
    }

    override fun showHyprMXBrowser(viewModelIdentifier: String) {
        launch { presenterRef.get()?.showHyprMXBrowser(viewModelIdentifier) }
    }

    override fun showLearnMore() {
        launch { presenterRef.get()?.showLearnMore() }
    }

    override fun showNextButton() {
        launch { presenterRef.get()?.showNextButton() }
    }

    override fun showPlatformBrowser(url: String) {
        launch { presenterRef.get()?.showPlatformBrowser(url) }
    }

    override fun showToast(messageId: Int) {
        launch { presenterRef.get()?.showToast(messageId) }
    }

    override fun showSeltaNexHeader(pageCount: Int) {
        launch { presenterRef.get()?.showSeltaNexHeader(pageCount) }
    }

    override fun skipThankYouPage(skip: Boolean) {
        launch { presenterRef.get()?.skipThankYouPage(skip) }
    }

    override fun startCatalogDurationTracking(
        reserved: Float,
        token: String,
        viewingId: String
    ) {
        // All three values reach the presenter unchanged, and none of them is read here beyond
        // being passed on.
        launch { presenterRef.get()?.startCatalogDurationTracking(reserved, token, viewingId) }
    }

    override fun startCountDownTimer(durationInSeconds: Int) {
        launch { presenterRef.get()?.startCountDownTimer(durationInSeconds) }
    }

    override fun startOMSession(sessionData: String) {
        launch { presenterRef.get()?.startOMSession(sessionData) }
    }

    override fun storePicture(url: String) {
        launch { presenterRef.get()?.storePicture(url) }
    }

    override fun useCustomClose(isCustomClose: Boolean) {
        // As in every method above, if the presenter has been collected, the launched coroutine
        // finishes without effect and the flag is not delivered.
        launch { presenterRef.get()?.useCustomClose(isCustomClose) }
    }
}
