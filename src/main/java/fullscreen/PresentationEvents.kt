/*
 * Mixes getters and notifications. The getters let the native side read the script's view model,
 * such as its ids, payout and completion state. The notifications are sent there when the user or
 * the container acts. Only getViewingId and getThankYouUrl may return null.
 */
package fullscreen

import app.util.PermissionResult

/** The native events of an open ad, sent to its view model in the script, and what it reads there. */
interface PresentationEvents {
    fun getViewingId(): String?

    fun isPayoutComplete(): Boolean

    fun getViewModelId(): String

    fun onContainerSizeChange(width: Int, height: Int)

    fun sendNativeObject(nativeObject: Any)

    fun onContainerVisibleChange(visible: Boolean)

    fun onWindowOpenAttempt(url: String)

    fun onCancelDialogExitPressed()

    fun onDidTapClose()

    fun onDidTapNext()

    fun onInternetLossDetected()

    fun onNativeClosePressed()

    fun getOpenMeasurementCustomData(): String

    fun onSeltaNexPageMinTimeComplete()

    /**
     * The results come as a mutable ArrayList, together with an Int id.
     */
    fun onPermissionsResult(permissionResults: ArrayList<PermissionResult>, permissionId: Int)

    fun onBackButtonPressed()

    fun onClose()

    fun onErrorDialogOkPressed()

    fun onVastVideoNotFound()

    fun onDidTapFinish()

    fun onRestoreState()

    fun onClearBrowserRequest()

    fun onPlatformBrowserShown()

    fun isClosable(): Boolean

    fun isAdCompleted(): Boolean

    fun getThankYouUrl(): String?

    fun reportError(message: String)

    fun imageCaptured(url: String?)

    fun sendMessage(message: String)

    fun destroy()
}
