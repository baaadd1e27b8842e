/*
 * Routes chrome-level WebView callbacks to the bridge through its WebChromeHandler type:
 * JavaScript dialogs, permission requests and file choosers. For a request to open a window, it
 * creates a hidden WebView whose UrlRedirectClient hands the first URL it tries to load to the
 * handler's rewriteUrl. That URL is never loaded in the new view.
 */
package app.webview

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

class WebViewChromeClient(client: WebViewBridge) : WebChromeClient() {

    @JvmField
    val client: WebChromeHandler = client

    /**
     * If the platform returns no poster, a blank 10x10 ARGB bitmap is used.
     */
    override fun getDefaultVideoPoster(): Bitmap {
        return super.getDefaultVideoPoster()
                ?: Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
    }

    /**
     * The new WebView is never added to a layout. Returning true after sending resultMsg tells
     * WebView the window was created.
     */
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        val newView = WebView(view.context)
        newView.webViewClient = UrlRedirectClient(newView, this)
        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.setWebView(newView)
        resultMsg.sendToTarget()
        return true
    }

    /**
     * Returning true means the handler takes responsibility for calling confirm or cancel on
     * result.
     */
    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        // The first argument is true for confirms and false for alerts.
        return client.onJsDialog(false, url, message, result)
    }

    override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
        return client.onJsDialog(true, url, message, result)
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        client.onPermissionRequest(request)
    }

    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
        return client.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }

    private class UrlRedirectClient(val webView: WebView, val chromeClient: WebViewChromeClient) : WebViewClient() {
        /**
         * The client resets itself first, so only the first URL is redirected. Returning true
         * keeps the popup from loading it.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            webView.webViewClient = WebViewClient() //stop overriding urls once the url was chosen
            chromeClient.client.rewriteUrl(url)
            return true
        }
    }
}
