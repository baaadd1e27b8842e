/*
 * Exposes methods to a WebView's JavaScript and forwards each call to handler.onPair under the
 * method's own name. Boolean arguments are sent as "true" or "false", and setOrientationProperties
 * packs its two arguments into one JSON object string.
 */
package app.jsbridge

import android.webkit.JavascriptInterface
import app.webview.PairListener
import app.webview.WebViewBridge
import org.json.JSONObject

class MraidJsInterface(onJSMessageHandler: WebViewBridge) {
    private val handler: PairListener = onJSMessageHandler

    @JavascriptInterface
    fun close() {
        handler.onPair("close", null)
    }

    @JavascriptInterface
    fun createCalendarEvent(params: String) {
        handler.onPair("createCalendarEvent", params)
    }

    @JavascriptInterface
    fun open(url: String) {
        handler.onPair("open", url)
    }

    @JavascriptInterface
    fun playVideo(url: String) {
        handler.onPair("playVideo", url)
    }

    @JavascriptInterface
    fun setOrientationProperties(allowOrientationChange: Boolean, forceOrientation: String) {
        // For (true, "portrait") the payload has allowOrientationChange "true" as a string and
        // forceOrientationChange "portrait", so the receiver must read that key, not the
        // parameter's name.
        val jsonString = JSONObject(
            mapOf(
                "allowOrientationChange" to allowOrientationChange.toString(),
                "forceOrientationChange" to forceOrientation
            )
        ).toString()
        handler.onPair("setOrientationProperties", jsonString)
    }

    @JavascriptInterface
    fun storePicture(uri: String) {
        handler.onPair("storePicture", uri)
    }

    @JavascriptInterface
    fun useCustomClose(useCustom: Boolean) {
        handler.onPair("useCustomClose", useCustom.toString())
    }

}
