/*
 * Implements WebViewListener by turning most callbacks into a named call on the EventPublisher,
 * with the arguments in a string-keyed map or null. Methods that return a value cast the
 * publisher's reply to String or Boolean, so the receiver must answer with that type. The
 * identifier property and bindNativeObject delegate directly to the publisher's id and onMessage.
 */
package app.webview

import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebResourceResponse
import app.util.Logger
import presentation.EventPublisher

class WebViewEventForwarder(private val eventPublisher: EventPublisher) : WebViewListener {
    override fun onHideCustomView() {
        eventPublisher.invokeMethodWithArgs("onLoadData", null)
    }

    /**
     * A null or non-String reply from the publisher makes this cast throw ClassCastException.
     */
    override fun getPageTitle(): String {
        return eventPublisher.invokeMethodWithArgs(
            "getWebViewConfigurationString",
            null
        ) as String
    }

    /**
     * The publisher's reply becomes the result; null would make the cast throw.
     */
    override fun canHandle(): Boolean {
        return eventPublisher.invokeMethodWithArgs("onWebViewCrash", null) as Boolean
    }

    override fun onJsDialog(
        showCancel: Boolean,
        url: String,
        message: String,
        jsResult: JsResult,
    ): Boolean {
        // Only the url, message and showCancel flag reach the publisher, and its reply must be a
        // Boolean.
        return eventPublisher.invokeMethodWithArgs(
            "javaScriptAlertAttempt", mapOf("url" to url, "message" to message, "showCancel" to showCancel)) as Boolean
    }

    override fun interceptRequest(
        url: String,
        scheme: String?,
        isMainFrame: Boolean
    ): WebResourceResponse? {
        // The publisher's reply is ignored and null is returned, so no substitute response is
        // supplied; scheme may be null in the map.
        eventPublisher.invokeMethodWithArgs(
            "shouldInterceptRequest", mapOf("url" to url, "isMainFrame" to isMainFrame, "scheme" to scheme))
        return null
    }

    override fun onPermissionGrant(request: PermissionRequest, permissionId: Int) {
        // Sends the requested resource array together with the caller's permissionId.
        eventPublisher.invokeMethodWithArgs(
            "permissionRequest",
            mapOf("permissions" to request.resources, "permissionId" to permissionId)
        )
    }

    override var viewModelIdentifier: String
        get() = eventPublisher.getId()
        /**
         * Stores value as the publisher id, which the getter later returns.
         */
        set(value) {
            eventPublisher.setId(value)
        }

    override fun sendEvent(description: String, errorCode: String, url: String) {
        // The description is sent under the key errorMessage.
        eventPublisher.invokeMethodWithArgs(
            "onReceivedError",
            mapOf("errorMessage" to description, "errorCode" to errorCode, "url" to url)
        )
    }

    /**
     * Only the accept types are sent; the Boolean reply becomes the return value.
     */
    override fun onFileChooser(fileChooserParams: WebChromeClient.FileChooserParams) =
        eventPublisher.invokeMethodWithArgs(
            "openFileChooser",
            mapOf("acceptTypes" to fileChooserParams.acceptTypes)
        ) as Boolean

    override fun bindNativeObject(nativeObject: Any) {
        eventPublisher.onMessage(nativeObject)
    }

    override fun onPair(methodName: String, body: String?) {
        // Logs each message at error level before forwarding it; a null body is sent as null.
        Logger.e("onJSMessage($methodName, $body")
        eventPublisher.invokeMethodWithArgs(
            "onJSMessage",
            mapOf("name" to methodName, "body" to body)
        )
    }

    override fun onScaleChanged(width: Float, height: Float) {
        // The view's size in dp goes to the script as its height and width.
        eventPublisher.invokeMethodWithArgs(
            "webViewSizeChange", mapOf("height" to height, "width" to width)
        )
    }

    override fun onUrlLoad(url: String) {
        // Reported to the receiver as onPageStarted.
        eventPublisher.invokeMethodWithArgs(
            "onPageStarted", mapOf("url" to url)
        )
    }

    override fun onPageFinished(url: String) {
        eventPublisher.invokeMethodWithArgs(
            "onPageFinished", mapOf("url" to url)
        )
    }

    override fun onConfigChanged(
        canNavigateBack: Boolean,
        canNavigateForward: Boolean,
        currentIndex: Int,
        currentUrl: String?,
        currentHost: String?,
        currentTitle: String?,
        history: ArrayList<String>
    ) {
        // History is copied into an array; a missing url, host or title is sent as null.
        eventPublisher.invokeMethodWithArgs(
            "onHistoryChanged",
            mapOf(
                "canNavigateBack" to canNavigateBack,
                "canNavigateForward" to canNavigateForward,
                "currentIndex" to currentIndex,
                "currentUrl" to currentUrl,
                "currentHost" to currentHost,
                "currentTitle" to currentTitle,
                "history" to history.toTypedArray()
            )
        )
    }
}
