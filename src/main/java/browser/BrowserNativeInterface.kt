package browser

/** The browser commands the script calls on the native object of its browser view model. */
interface BrowserNativeInterface {
    fun captureImage()
    fun closeBrowser()
    fun createCalendarEvent(data: String)
    fun displayError(message: String)
    fun openOutsideApplication(url: String)
    fun openShareSheet(data: String)
    /**
     * The permissions come as one String; BrowserPresenter names the same argument
     * permissionsJson.
     */
    fun permissionRequest(permissions: String, requestCode: Int)
    fun setBackButtonEnabled(enabled: Boolean)
    fun setForwardButtonEnabled(enabled: Boolean)
    fun setHeader(header: String)
    fun showToast(messageId: Int)
    fun storePicture(url: String)
    fun webViewLoadStarted(url: String)
}
