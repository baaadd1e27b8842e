/*
 * Forwards WebView navigation callbacks to a WebViewBridge, which also decides the callbacks'
 * return values. Page start and finish each report the URL and then a snapshot of back/forward
 * history. Errors, renderer loss, request interception and URL overrides pass straight to the
 * bridge.
 */
package app.webview

import android.graphics.Bitmap
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.Logger
import java.net.MalformedURLException
import java.net.URL

class NavigationClient(private val client: WebViewBridge) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        client.onPageFinished(url)
        reportHistory(view)
    }

    override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
        client.onUrlLoad(url)
        reportHistory(view)
    }

    /**
     * Collects each history entry URL in index order (for example, two pages with the second shown
     * give currentIndex 1) and sends them with the navigation flags, title and host.
     */
    fun reportHistory(view: WebView) {
        val list = view.copyBackForwardList()
        val urls = ArrayList<String?>()
        (0 until list.size).forEach { i ->
            val item = list.getItemAtIndex(i)
            urls.add(item.url)
        }
        var urlHost: String? = null
        try {
            urlHost = URL(view.url).host
        } catch (malformedUrl: MalformedURLException) {
            urlHost = view.url //fallback to full url
        }
        client.onConfigChanged(view.canGoBack(), view.canGoForward(), list.currentIndex, list.currentItem?.url, urlHost, view.title, urls)
    }

    /**
     * This overload is used on API levels below 23. The arguments go to the bridge as description,
     * then code as text, then URL.
     */
    @Suppress("OverridingDeprecatedMember")
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        client.sendEvent(description, errorCode.toString(), failingUrl)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // This also fires for subresources, so the failing request's URL is reported.
        client.sendEvent(error.description.toString(), error.errorCode.toString(), request.url.toString())
    }

    /**
     * If canHandle returns false, the renderer loss counts as unhandled and the platform ends the
     * app process.
     */
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        Logger.log("onRenderProcessGone for ${view?.hashCode()}")
        // returning true reports the renderer crash as handled
        return client.canHandle()
    }

    /**
     * A null from the bridge lets the WebView load the request itself. This callback runs off the
     * main thread.
     */
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        return client.interceptRequest(request.url.toString(), request.url.scheme, request.isForMainFrame)
    }

    /**
     * When the bridge returns true, this WebView does not load the URL.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return client.handleFlag(request.url.toString(), request.isForMainFrame)
    }
}
