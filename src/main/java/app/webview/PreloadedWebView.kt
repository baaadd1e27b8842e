/*
 * Hosts one WebView inside a FrameLayout and carries out load, script, history, settings and
 * dialog commands for a WebViewBridge listener. updatePresenter obtains that listener from the
 * SDK's presenter factory and wires it in as the navigation client, chrome client and download
 * listener. updateSettings keeps the last WebViewConfiguration so removeWebView can apply it again
 * to a fresh WebView. The two JavaScript interfaces are added and removed only while a listener is
 * set. Size and window attach events go back to the listener.
 */
package app.webview

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import app.core.SdkHolder
import app.jsbridge.AdJsInterface
import app.jsbridge.MraidJsInterface
import app.util.DisplayUtils
import app.util.Logger
import com.hyprmx.android.R
import presentation.AdComponentFactory

/**
 * The default webView comes from WebViewFactory. The init block adds whichever one is given as a
 * full-size child.
 */
class PreloadedWebView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
        url: String? = null,
        var webView: WebView = WebViewFactory.create(context)
) : FrameLayout(context, attrs, defStyle), WebViewController {
    var containingActivity: Activity? = null
    var listener: WebViewBridge? = null
    internal var settings: WebViewConfiguration? = null

    init {
        addWebView(webView)
    }

    private val presenterFactory: AdComponentFactory?
        get() = SdkHolder.controller()?.presenterFactory

    /**
     * This does nothing while listener is null. It pairs with addJavascriptInterfaces, which uses
     * the same two names.
     */
    override fun removeJavascriptInterfaces() {
        Logger.log("Removing JS Interfaces")
        listener?.apply {
            webView.removeJavascriptInterface("AndroidOfferViewerJavascriptInterface")
            webView.removeJavascriptInterface("mraidJSInterface")
        }
    }

    /**
     * The steps run in order: the interfaces are removed while the listener is still set, then the
     * callbacks are cut and the page is blanked before the WebView is destroyed. The instance
     * should not be used after this.
     */
    fun destroy() {
        removeJavascriptInterfaces()
        listener?.clearListener()
        listener = null
        containingActivity = null
        webView.webChromeClient = null
        webView.webViewClient = WebViewClient()
        webView.loadUrl("about:blank")
        webView.destroy()
    }

    /**
     * This does nothing until updateSettings has stored a configuration.
     */
    fun applySettings() {
        settings?.apply {
            // When scrollable is true, touches are left alone. When it is false, drag moves are
            // consumed.
            setTouchBlocked(scrollable)
            // backgroundColor is expected without a leading #, so "FFFFFF" becomes "#FFFFFF". A
            // value parseColor cannot read throws IllegalArgumentException.
            webView.setBackgroundColor(Color.parseColor("#$backgroundColor"))
            webView.overScrollMode = if (bounceEnable) View.OVER_SCROLL_ALWAYS else View.OVER_SCROLL_NEVER
            // An empty or null customUserAgent keeps the current user agent.
            if (!customUserAgent.isNullOrEmpty()) webView.settings.userAgentString = customUserAgent
            webView.settings.javaScriptEnabled = javascriptEnabled
            webView.settings.domStorageEnabled = domStorageEnabled

            webView.settings.loadWithOverviewMode = loadWithOverviewMode
            webView.settings.useWideViewPort = useWideViewPort

            webView.settings.setSupportZoom(allowPinchGesture)
            webView.settings.displayZoomControls = displayZoomControls
            webView.settings.builtInZoomControls = builtInZoomControls

            webView.settings.setSupportMultipleWindows(supportMultiWindow)
            webView.settings.mediaPlaybackRequiresUserGesture = playbackRequiresUserAction
        }
    }

    override fun onMessage(script: String) {
        webView.evaluateJavascript(script, null)
    }

    override fun updateSettings(scrollable: Boolean, bounceEnable: Boolean, allowPinchGesture: Boolean, linkPreview: Boolean, javascriptEnabled: Boolean, domStorageEnabled: Boolean, loadWithOverviewMode: Boolean,
                                useWideViewPort: Boolean, displayZoomControls: Boolean, builtInZoomControls: Boolean, supportMultiWindow: Boolean, backgroundColor: String, customUserAgent: String?,
                                playbackRequiresUserAction: Boolean) {
        // The configuration is stored before it is applied so removeWebView(true) can reapply it.
        settings = WebViewConfiguration(
                scrollable,
                bounceEnable,
                allowPinchGesture,
                linkPreview,
                javascriptEnabled,
                domStorageEnabled,
                loadWithOverviewMode,
                useWideViewPort,
                displayZoomControls,
                builtInZoomControls,
                supportMultiWindow,
                backgroundColor,
                customUserAgent,
                playbackRequiresUserAction
        )
        applySettings()
    }

    /**
     * The interfaces are attached before loading so page scripts can reach them. A blank userAgent
     * keeps the existing one.
     */
    override fun loadUrl(url: String, userAgent: String?) {
        addJavascriptInterfaces()
        Logger.log("loadUrl($url) with userAgent = $userAgent")
        if (!userAgent.isNullOrBlank()) webView.settings.userAgentString = userAgent
        webView.loadUrl(url)
    }

    override fun loadData(url: String, data: String, mimeType: String, encoding: String) {
        Logger.log("loadData $data")
        // The url serves as the base URL for relative links in data. No history URL is given.
        webView.loadDataWithBaseURL(url, data, mimeType, encoding, null)
    }

    override fun postUrl(url: String, postData: ByteArray) {
        webView.postUrl(url, postData)
    }

    override fun addJavascriptInterfaces() {
        Logger.log("Attaching JS Interfaces")
        listener?.apply {
            webView.addJavascriptInterface(AdJsInterface(this), "AndroidOfferViewerJavascriptInterface")
            webView.addJavascriptInterface(MraidJsInterface(this), "mraidJSInterface")
        }
    }

    /**
     * With a listener set, isMoveEvent returns true only for ACTION_MOVE. This consumes drags so
     * the page cannot scroll, while taps still reach the page. The frame's scrollbars are also
     * hidden in that case.
     */
    fun setTouchBlocked(blocked: Boolean) {
        if (blocked) {
            webView.setOnTouchListener(null)
        } else {
            webView.setOnTouchListener(::isMoveEvent)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
        }
    }

    /**
     * Every child is removed. Without recreate, the old WebView stays in the field, detached and
     * not destroyed. With recreate, it is destroyed and replaced by a new one that gets the stored
     * settings and, if a listener exists, new clients bound to it.
     */
    override fun removeWebView(recreate: Boolean) {
        Logger.log("Removing webview {" + webView.hashCode())
        removeAllViews()
        if (recreate) {
            webView.destroy()
            webView = WebViewFactory.create(context)
            applySettings()
            listener?.let {
                webView.webViewClient = NavigationClient(it)
                webView.webChromeClient = WebViewChromeClient(it)
                webView.setDownloadListener(it)
            }
            addWebView(webView)
        }
    }

    fun addWebView(webView: WebView) {
        webView.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT)
        addView(webView)
    }

    /**
     * With a listener already set, only the identifier is forwarded, and the early return skips
     * adding the interfaces. Otherwise the factory's renderer becomes the listener and the
     * interfaces are attached. If the factory or renderer is null, the listener stays null and the
     * attach does nothing.
     */
    fun updatePresenter(viewModelIdentifier: String, userAgent: String?) {
        if (!userAgent.isNullOrBlank()) webView.settings.userAgentString = userAgent
        listener?.apply {
            onUrlChange(viewModelIdentifier)
            return
        }
        presenterFactory?.createRenderer(this, viewModelIdentifier)
                ?.apply {
                    Logger.log("Updating webview with chrome, client, download, js listeners")
                    webView.webViewClient = NavigationClient(this)
                    webView.webChromeClient = WebViewChromeClient(this)
                    webView.setDownloadListener(this)
                    this@PreloadedWebView.listener = this
                }
        addJavascriptInterfaces()
    }

    override fun navigateBack() {
        webView.goBack()
    }

    override fun navigateForward() {
        webView.goForward()
    }

    /**
     * progress is the WebView's load progress, from 0 to 100.
     */
    override val progress: Int get() = webView.progress

    override val currentUrl: String? get() = webView.url

    public override fun onAttachedToWindow() {
        Logger.log("onAttachedToWindow ${listener?.viewModelIdentifier}")
        listener?.sendEvent("onAttachedToWindow")
        super.onAttachedToWindow()
    }

    public override fun onDetachedFromWindow() {
        Logger.log("onDetachedFromWindow ${listener?.viewModelIdentifier}")
        super.onDetachedFromWindow()
        listener?.sendEvent("onDetachedFromWindow")
    }

    /**
     * The new size is reported to the listener in dp, not pixels.
     */
    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        listener?.apply {
            val widthDp = DisplayUtils.pxToDp(w, context)
            val heightDp = DisplayUtils.pxToDp(h, context)
            onScaleChanged(widthDp, heightDp)
        }
    }

    override fun pauseJSExecution() {
        webView.onPause()
    }

    override fun resumeJSExecution() {
        webView.onResume()
    }

    /**
     * With no containingActivity, no dialog appears and neither confirm nor cancel is called on
     * jsResult.
     */
    override fun showAlert(showNegative: Boolean, message: String, jsResult: JsResult) {
        containingActivity?.let { activity ->
            AlertDialog.Builder(activity).apply {
                setMessage(message)
                // Positive confirms. The negative button, shown when showNegative is set, and any
                // cancel, such as back or an outside touch, cancel the JsResult.
                setPositiveButton(R.string.W) { dialog, _ ->
                    dialog.dismiss()
                    jsResult.confirm()
                }
                if (showNegative) {
                    setNegativeButton(R.string.K) { dialog, _ ->
                        dialog.dismiss()
                        jsResult.cancel()
                    }
                }
                setCancelable(true)
                setOnCancelListener {
                    jsResult.cancel()
                }
            }.create().apply {
                setCanceledOnTouchOutside(true)
                show()
            }
        }
    }

    companion object {
        private fun isMoveEvent(onTouchView: View, motionEvent: MotionEvent) = motionEvent.action == MotionEvent.ACTION_MOVE
    }
}
