/*
 * Hands a captured image path to the presenter's pending file chooser callback, or null when the
 * path is blank (such as " "), then clears that callback.
 */
package app.webview

import android.net.Uri
import app.util.Logger

internal class ImageCapturedJob(
    private val presenter: WebViewPresenter,
    private val path: String,
) {
    fun run() {
        if (path.isBlank()) {
            Logger.e("Image capture returned with empty path.")
            presenter.fileChooserCallback
                ?.onReceiveValue(null)
        } else {
            presenter.fileChooserCallback
                ?.onReceiveValue(arrayOf(Uri.parse(path)))
        }
        // Cleared after answering, so a later run finds no callback and the safe calls deliver
        // nothing.
        presenter.fileChooserCallback = null
    }
}
