package browser

/** The outside actions the open ad asks for: other apps, browsers, sharing, calendar, pictures, toasts. */
interface BrowserBridge {
    fun storePicture(url: String)

    suspend fun saveFile(data: String)

    fun createCalendarEvent(data: String)

    fun hyprMXBrowserClosed()

    fun openOutsideApplication(url: String)

    fun openShareSheet(data: String)

    fun showHyprMXBrowser(viewModelIdentifier: String)

    fun showPlatformBrowser(url: String)

    fun showToast(messageId: Int)

    fun setOverlayPresented(presented: Boolean)
}
