package app.webview

import android.net.Uri
import android.webkit.ValueCallback

/**
 * The renderer of one web view: its bridge to the view model and the commands the script sends it.
 */
interface WebViewPresenter : WebViewBridge, WebViewCommands {
    /**
     * Nullable, since a presenter may have no controller; check before use.
     */
    val listener: WebViewController?

    var fileChooserCallback: ValueCallback<Array<Uri>>?

    val viewModelBridge: WebViewListener
}
