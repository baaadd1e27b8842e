/*
 * Lists what the browser screen must do: button states and title, progress reset, cleanup and
 * closing, and outside actions such as permissions, image capture, pictures, calendar and sharing.
 */
package browser

import app.core.BaseView

/** The in-app browser's screen, as its presenter drives it. */
interface BrowserView : BaseView {
    fun setBackButtonEnabled(enabled: Boolean)
    fun setForwardButtonEnabled(enabled: Boolean)
    fun setTitleText(title: String)
    fun resetProgress()
    fun cleanUp()
    fun closeView()
    fun hyprMXBrowserClosed()
    fun askPermissions(permissions: Array<String>, requestCode: Int)
    fun captureImage()
    fun savePicture(url: String)
    fun createCalendarEvent(data: String)
    fun openShareSheet(text: String)
}
