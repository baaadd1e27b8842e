package browser

import app.util.PermissionResult

/** The browser's events to its view model in the script ([BrowserEventBridge]). */
interface BrowserListener {
    fun notifyBrowserReady()
    fun notifyBackButtonPressed()
    fun notifySharePressed()
    fun notifyNavigateBackPressed()
    fun notifyNavigateForwardPressed()
    fun notifyClose()
    fun notifyPermissionResponse(permissionResults: ArrayList<PermissionResult>, permissionId: Int)
    /**
     * The url is nullable, so implementations must handle a capture without one.
     */
    fun imageCaptured(url: String?)
    fun getViewModelId(): String
    fun bindNativeObject(nativeObject: Any)
    fun destroy()
}
