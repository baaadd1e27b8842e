/*
 * Declares the in-app browser presenter's contract, plus a type alias for the launcher's callback.
 * The plain methods cover wiring (context, listener, view, reset, release) and the view's presses
 * and permission results. The suspend methods are the script's commands and carry the same
 * thirteen names as BrowserNativeInterface. imageCaptured comes from ImageCaptureCallback.
 */
package browser

import android.content.Context
import app.core.BaseView
import app.util.PermissionResult
import core.ImageCaptureCallback

/** The launcher's listener, as the browser's presenter names it. */
typealias BrowserCallbacks = BrowserLauncher.LauncherCallback

/**
 * The in-app browser's presenter: the script's browser commands (through [BrowserPresenterAdapter]),
 * the view's presses and results, and the launcher's listener.
 */
interface BrowserPresenter : ImageCaptureCallback {
    fun getViewModelId(): String?
    fun setContext(context: Context)
    fun setListener(listener: BrowserCallbacks)
    fun getListener(): BrowserCallbacks?
    fun hideBrowser()
    fun attachView(view: BaseView)
    fun resetState()
    fun release()
    fun onCloseClicked()
    fun onBackButtonPressed()
    fun onSharePressed()
    fun onNavigateBackPressed()
    fun onNavigateForwardPressed()
    fun onPermissionResult(permissionResults: ArrayList<PermissionResult>, requestCode: Int)

    /**
     * These are suspend functions, so they can only be called from a coroutine or another suspend
     * function.
     */
    suspend fun captureImage()
    suspend fun closeBrowser()
    suspend fun createCalendarEvent(eventData: String)
    suspend fun displayError(message: String)
    suspend fun openOutsideApplication(url: String)
    suspend fun openShareSheet(shareText: String)
    suspend fun permissionRequest(permissionsJson: String, requestCode: Int)
    suspend fun setBackButtonEnabled(enabled: Boolean)
    suspend fun setForwardButtonEnabled(enabled: Boolean)
    suspend fun setHeader(header: String)
    suspend fun showToast(resId: Int)
    suspend fun storePicture(picture: String)
    suspend fun webViewLoadStarted(url: String)
}
