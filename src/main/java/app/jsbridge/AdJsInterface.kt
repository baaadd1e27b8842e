/*
 * Exposes methods to a WebView's JavaScript and forwards each call to the bridge as a name and an
 * optional string payload, with the name matching the method's own. Calls without arguments pass
 * null as the payload, and string arguments are passed on unchanged. Only methods marked
 * @JavascriptInterface can be called from page script, and Android runs them on a WebView
 * background thread rather than the main thread, so the handler has to cope with that.
 */
package app.jsbridge

import android.webkit.JavascriptInterface
import app.webview.PairListener
import app.webview.WebViewBridge

class AdJsInterface(onJSMessageHandler: WebViewBridge) {

    /**
     * The bridge is stored as a PairListener, so onPair is the only call this class makes on it.
     */
    private val handler: PairListener = onJSMessageHandler

    @JavascriptInterface
    fun adDidComplete() {
        handler.onPair("adDidComplete", null)
    }

    @JavascriptInterface
    fun closeAd() {
        handler.onPair("closeAd", null)
    }

    @JavascriptInterface
    fun endOMSession() {
        handler.onPair("endOMSession", null)
    }

    @JavascriptInterface
    fun pageReady() {
        handler.onPair("pageReady", null)
    }

    @JavascriptInterface
    fun payoutComplete() {
        handler.onPair("payoutComplete", null)
    }

    @JavascriptInterface
    fun abort(context: String) {
        handler.onPair("abort", context)
    }

    @JavascriptInterface
    fun audioEvent(event: String) {
        handler.onPair("audioEvent", event)
    }

    @JavascriptInterface
    fun presentDialog(presentDialogJsonString: String) {
        handler.onPair("presentDialog", presentDialogJsonString)
    }

    @JavascriptInterface
    fun setClosable(closable: Boolean) {
        // The flag reaches the handler as the string "true" or "false", not as a Boolean.
        handler.onPair("setClosable", closable.toString())
    }

    @JavascriptInterface
    fun setRecoveryPostParameters(params: String) {
        handler.onPair("setRecoveryPostParameters", params)
    }

    @JavascriptInterface
    fun setTrampoline(trampoline: String) {
        handler.onPair("setTrampoline", trampoline)
    }

    @JavascriptInterface
    fun startOMSession(sessionData: String) {
        handler.onPair("startOMSession", sessionData)
    }

    @JavascriptInterface
    fun startSeltanex(seltaNexJsonString: String) {
        handler.onPair("startSeltanex", seltaNexJsonString)
    }

}
