package app.webview

import android.net.Uri
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceResponse
import android.webkit.WebView
import js.JsEngine
import app.lifecycle.LifecycleObserver
import app.util.Logger
import app.util.NavigationDecision
import app.util.NavigationDecision.NavigationAllowed
import app.util.NavigationDecision.NavigationBlocked
import app.util.NavigationDecision.NavigationRedirected
import app.util.NavigationDecision.OpenOutsideApplication
import app.util.UrlFilter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import presentation.EventPublisher

/**
 * Relays events between the webview, its listener and the view model.
 */
class JsBridge(
    override var listener: WebViewController?,
    viewModelIdentifier: String,
    jsEngine: JsEngine,
    private val scope: CoroutineScope,
    eventPublisher: EventPublisher,
    private val urlFilter: UrlFilter,
    private val lifecycleHandler: LifecycleObserver,
    private val sharedInterface: WebViewListener
) : WebViewBridge, UrlFilter by urlFilter, LifecycleObserver by lifecycleHandler,
    CoroutineScope, WebViewPresenter, WebViewListener by sharedInterface {

    /**
     * Every launch in this class runs in the given scope, so cancelling that scope also cancels
     * pending listener calls.
     */
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    /**
     * Pending callback of the currently shown file chooser.
     */
    override var fileChooserCallback: ValueCallback<Array<Uri>>? = null

    /**
     * The identifier assigned to the next permission request.
     */
    private var nextPermissionId = 0

    /**
     * The global map of pending permission requests for website requests.
     */
    private val pendingPermissionRequests = mutableMapOf<Int, PermissionRequest>()

    override val viewModelBridge: WebViewListener get() = sharedInterface

    /**
     * Runs after the property initializers above, so these two calls see them set.
     */
    init {
        bindNativeObject(this)
        // The page title is parsed as the configuration JSON. If it is not valid JSON or lacks a
        // key, the update is logged and skipped.
        updateWebViewConfiguration(
            sharedInterface.getPageTitle()
        )
    }

    /**
     * Handles a javascript dialog raised by the website.
     *
     * @return Always true, the dialog is either shown by the listener or resolved right away.
     */
    override fun onJsDialog(isConfirm: Boolean, url: String, message: String, jsResult: JsResult): Boolean {
        // When the shared interface takes the dialog and a listener is set, the listener shows it
        // and must resolve jsResult later. Otherwise a confirm dialog is cancelled and an alert is
        // acknowledged at once.
        if (sharedInterface.onJsDialog(isConfirm, url, message, jsResult) && listener != null) {
            listener?.showAlert(isConfirm, message, jsResult)
        } else if (isConfirm) {
            jsResult.cancel()
        } else {
            jsResult.confirm()
        }
        // Returning true tells the webview not to show its own dialog in any branch.
        return true
    }

    /**
     * Stores the file chooser callback and forwards the chooser request.
     */
    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean {
        Logger.debug("onShowFileChooser")
        // Release the previous chooser before replacing it
        fileChooserCallback?.onReceiveValue(null)
        fileChooserCallback = filePathCallback
        // The callback is kept before forwarding so that a later chooser can release it. It is
        // dropped when the chooser is not taken, as the web view then answers the page itself.
        return onFileChooser(fileChooserParams).also { if (!it) fileChooserCallback = null }
    }

    /**
     * Clears the binding between this bridge and the UI.
     */
    override fun clearListener() {
        // Later listener calls, including those in coroutines already launched, become no-ops
        // because each reads the listener when it runs.
        listener = null
    }

    /**
     * Triggered by the webview when a page redirect or load is requested.
     *
     * @param url The destination url.
     * @param isMainFrame True if the load is for the main frame.
     * @return True if the load is being handled.
     */
    override fun handleFlag(url: String, isMainFrame: Boolean): Boolean {
        // Returning false lets the webview load the url itself. Every other decision returns true,
        // so the webview does not load it.
        when (val nav = urlNavigationAttempt(url, isMainFrame)) {
            NavigationAllowed -> return false
            is NavigationRedirected -> listener?.loadUrl(nav.url, null)
            // The app does no further work for these two here.
            OpenOutsideApplication,
            NavigationBlocked -> Unit
        }
        return true
    }

    /**
     * Resolve the destination url for popups .
     *
     * @param url The destination url.
     * @return url of the page to be loaded in the popup.
     */
    override fun rewriteUrl(url: String): String? {
        Logger.debug("onCreateWindow $url")
        return windowOpenAttempt(url)
    }

    /**
     * Invoked every time the page url is updated via navigation (redirect, load or back)
     *
     * @param viewModelIdentifier The page that is currently running in the webview.
     */
    override fun onUrlChange(viewModelIdentifier: String) {
        // Rebinding only happens when the identifier differs. Repeated changes to the same page do
        // not bind the object again.
        if (this.viewModelIdentifier != viewModelIdentifier) {
            Logger.debug("Rebind webview from ${this.viewModelIdentifier} to $viewModelIdentifier")
            // The setter writes through to the shared interface, so the getter sees the new value.
            this.viewModelIdentifier = viewModelIdentifier
            bindNativeObject(this@JsBridge)
        }
    }

    /**
     * Invoked when the renderer process of the WebView unexpectedly terminates.
     */
    override fun canHandle(): Boolean {
        Logger.error("onRenderProcessGone - The webview has reported a crash")
        val handled = sharedInterface.canHandle()
        // The crashed WebView is removed, and rebuilt only if the shared interface can handle the
        // crash. The same result goes back to the webview.
        listener?.removeWebView(handled)
        return handled
    }

    /**
     * Callback for registering downloads originating from the website.
     *
     * @param url The full url for the file that is about to be downloaded.
     * @param userAgent The user agent string for the webview.
     * @param contentDisposition The content disposition string for the file that's being downloaded.
     * @param mimetype The mime type of the file that's being downloaded.
     * @param contentLength The size of the file being downloaded in bytes.
     */
    override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {
        Logger.debug("onDownloadStart $url with type $mimetype")
        val resolveAction = shouldRedirectUrl(url, mimetype)
        // See if the download should be redirected
        val redirectUrl = (resolveAction as? NavigationRedirected)?.url
        // Only redirected decisions act here. Allowed, blocked and external decisions do nothing.
        if (redirectUrl != null) {
            listener?.loadUrl(redirectUrl, null)
        }

    }

    /**
     * Update the webview settings and view values based on the passed in config.
     *
     * @param data New configuration settings.
     */
    override fun updateWebViewConfiguration(data: String) {
        // Any missing key or value of the wrong type throws, and the whole update is dropped.
        // Settings are never partly applied.
        val config = try {
            val json = JSONObject(data)
            val isScrollable = json.getBoolean("isWebViewScrollable")
            val isBounceEnabled = json.getBoolean("isWebViewScrollBounceEnabled")
            val canPinchGesture = json.getBoolean("allowsPinchGesture")
            val canLinkPreview = json.getBoolean("allowsLinkPreview")
            val isJavascriptEnabled = json.getBoolean("javaScriptEnabled")
            val isStorageEnabled = json.getBoolean("domStorageEnabled")
            val canLoadWithOverviewMode = json.getBoolean("loadWithOverviewMode")
            val canUseWideViewPort = json.getBoolean("useWideViewPort")
            val canDisplayZoomControls = json.getBoolean("displayZoomControls")
            val builtInControls = json.getBoolean("builtInZoomControls")
            val canMultipleWindow = json.getBoolean("supportsMultipleWindows")
            // Alpha and colour are joined as text, e.g. "80" + "FFFFFF" gives "80FFFFFF". Neither
            // part is checked.
            val backgroundColor = json.getString("alpha") + json.getString("backgroundColor")
            val userAgent = json.getString("customUserAgent")
            val mediaControls = json.getBoolean("playbackRequiresUserAction")

            WebViewConfigUpdate(isScrollable, isBounceEnabled,
                canPinchGesture, canLinkPreview, isJavascriptEnabled, isStorageEnabled,
                canLoadWithOverviewMode, canUseWideViewPort, canDisplayZoomControls,
                builtInControls, canMultipleWindow, backgroundColor, userAgent, mediaControls
            )
        } catch (ex: Exception) {
            Logger.error("Exception parsing config ${ex.localizedMessage}")
            null
        }
        if (config != null) {
            listener?.updateSettings(config.scrollable, config.bounceEnable, config.allowPinchGesture,
                config.linkPreview, config.javascriptEnabled, config.domStorageEnabled, config.loadWithOverviewMode,
                config.useWideViewPort, config.displayZoomControls, config.builtInZoomControls,
                config.supportMultiWindow, config.backgroundColor, config.customUserAgent,
                config.playbackRequiresUserAction)
        } else {
            Logger.debug("Error parsing webview configuration update event")
        }
    }

    override fun onHideCustomView() {
        this@JsBridge.sharedInterface.onHideCustomView()
    }

    /**
     * Notifies the host application that the web content is asking for permission to use a resource.
     *
     * @param request Object used to respond to the permission request.
     */
    override fun onPermissionRequest(request: PermissionRequest) {
        // Store for later by id
        pendingPermissionRequests[nextPermissionId] = request
        // The request is stored before the shared interface is told. A response that arrives at
        // once can then find it by id.
        sharedInterface.onPermissionGrant(request, nextPermissionId)
        // Ids start at 0 and grow by one for each request, so each pending request has its own
        // key.
        nextPermissionId++
    }

    override fun getPageTitle(): String {
        return sharedInterface.getPageTitle()
    }

    /**
     * Notify the host application that the WebView will load the resource specified by the given url.
     *
     * @param url Uri string for the request's url.
     * @param scheme The scheme of the request's url.
     * @param isMainFrame True if the request is for main frame.
     * @return A response that should be loaded into the WebView.
     */
    override fun interceptRequest(url: String, scheme: String?, isMainFrame: Boolean): WebResourceResponse? {
        return sharedInterface.interceptRequest(url, scheme, isMainFrame)
    }

    /**
     * Callback to Javascript indicating which permissions should be granted to the website.
     *
     * @param request The object used to indicate to the webview if permissions should be granted.
     * @param permissionId The global identifier for the permission that is being processed.
     */
    override fun onPermissionGrant(request: PermissionRequest, permissionId: Int) {
        this@JsBridge.sharedInterface.onPermissionGrant(request, permissionId)
    }

    /**
     * Indicates that the user is trying to download an URL from the website.
     *
     * @param url The URL specified by the website or UI layer.
     * @param mimeType The MIME type of the file.
     * @return How the download should be handled.
     */
    override fun shouldRedirectUrl(url: String, mimeType: String): NavigationDecision {
        return this@JsBridge.urlFilter.shouldRedirectUrl(url, mimeType)
    }

    /**
     * The identifier for the viewmodel that is currently hosted by the webview.
     */
    override var viewModelIdentifier: String
        get() = this@JsBridge.sharedInterface.viewModelIdentifier
        set(value) {
            sharedInterface.viewModelIdentifier = value
        }

    override fun sendEvent(description: String, errorCode: String, url: String) {
        this@JsBridge.sharedInterface.sendEvent(description, errorCode, url)
    }

    /**
     * Informs the view model that it is time to display a file selector UI for the user.
     *
     * @param parameters The user's desired file types.
     * @return true if the event was handled.
     */
    override fun onFileChooser(parameters: WebChromeClient.FileChooserParams): Boolean {
        return sharedInterface.onFileChooser(parameters)
    }

    override fun addJavascriptInterface() {
        // The listener is read inside the coroutine. A listener cleared before the coroutine runs
        // means nothing happens.
        launch {
            listener?.addJavascriptInterfaces()
        }
    }

    override fun urlNavigationAttempt(url: String, isMainFrame: Boolean): NavigationDecision {
        return urlFilter.urlNavigationAttempt(url, isMainFrame)
    }

    override fun windowOpenAttempt(url: String): String? {
        return urlFilter.windowOpenAttempt(url)
    }

    override fun onPair(methodName: String, body: String?) {
        sharedInterface.onPair(methodName, body)
    }

    /**
     * Creates and inserts a javascript interface and corresponding scripts for the specified object.
     *
     * @param nativeObject Object that will be represented by javascript.
     */
    override fun bindNativeObject(nativeObject: Any) {
        sharedInterface.bindNativeObject(nativeObject)
    }

    override fun onScaleChanged(width: Float, height: Float) {
        sharedInterface.onScaleChanged(width, height)
    }

    override fun onUrlLoad(url: String) {
        sharedInterface.onUrlLoad(url)
    }

    override fun onPageFinished(url: String) {
        sharedInterface.onPageFinished(url)
    }

    override fun sendEvent(event: String) {
        lifecycleHandler.sendEvent(event)
    }

    override fun imageCaptured(url: String) {
        launch {
            ImageCapturedJob(this@JsBridge, url).run()
        }
    }

    override fun navigateBack() {
        launch {
            listener?.navigateBack()
        }
    }

    override fun navigateForward() {
        launch {
            listener?.navigateForward()
        }
    }

    override fun pauseJSExecution() {
        launch {
            listener?.pauseJSExecution()
        }
    }

    override fun onConfigChanged(
        canNavigateBack: Boolean,
        canNavigateForward: Boolean,
        currentIndex: Int,
        currentUrl: String?,
        currentHost: String?,
        currentTitle: String?,
        history: ArrayList<String?>
    ) {
        sharedInterface.onConfigChanged(canNavigateBack, canNavigateForward, currentIndex, currentUrl, currentHost, currentTitle, history)
    }

    override fun permissionResponse(data: String) {
        // A parse failure here throws out of the method before the request is removed, so the
        // request stays pending.
        val json = JSONObject(data)
        val permissionId = json.getInt("permissionId")

        // Convert an array of permission objects into the permission-granted map
        val permissionsArray = json.getJSONArray("permissions")
        val permissionMap = mutableMapOf<String, Boolean>()
        for (index in 0 until permissionsArray.length()) {
            val permission = permissionsArray.getJSONObject(index)
            // If the same permission name appears twice, the last entry wins.
            permissionMap[permission.getString("permission")] = permission.getBoolean("granted")
        }

        // Grab the now local permission request object
        val request = pendingPermissionRequests.remove(permissionId)
        try {
            // Adjust the permission request list to grant or deny the requests.
            val adjustedPermissions = permissionMap
                .filterValues { it }
                .keys
                .toTypedArray()
            // Only permissions marked granted are passed on. If none are granted, the whole
            // request is denied.
            if(adjustedPermissions.isNotEmpty()) {
                request?.grant(adjustedPermissions)
            } else {
                request?.deny()
            }
        } catch (ex: Exception) {
            Logger.error("Exception while adjusting permissions: ${ex.localizedMessage}")
        } catch (err: Error) {
            // Errors as well as exceptions are caught, so a failing grant or deny only logs.
            Logger.error("Error while adjusting permissions: ${err.localizedMessage}")
        }
    }

    override fun postUrl(url: String, postParams: String) {
        launch {
            // The post parameters are encoded as UTF-8, which is Kotlin's default for toByteArray.
            listener?.postUrl(url, postParams.toByteArray())
        }
    }

    override fun removeJavascriptInterface() {
        launch{
            listener?.removeJavascriptInterfaces()
        }
    }

    override fun resumeJSExecution() {
        launch {
            listener?.resumeJSExecution()
        }
    }

    override fun runScript(script: String) {
        launch {
            listener?.onMessage(script)
        }
    }

    override fun setAdHtml(data: String) {
        launch {
            SetAdHtmlJob(this@JsBridge, data).run()
        }
    }

    override fun setCatalogFramePost(data: String) {
        launch {
            SetCatalogFramePostJob(this@JsBridge, data).run()
        }
    }

    override fun setUrl(url: String) {
        launch {
            listener?.loadUrl(url, null)
        }
    }
}
