/*
 * Builds native presenters and views for one script view model at a time. The renderer and browser
 * factories each create a fresh ViewModelBinder for the given id over the shared engine and scope.
 * That one binder then goes both to the presenter and to every helper wrapped around it, so all of
 * them address the same view model.
 */
package presentation

import android.content.Context
import app.lifecycle.LifecycleProxy
import app.util.NativeEventBridge
import app.webview.JsBridge
import app.webview.PreloadedWebView
import app.webview.WebViewController
import app.webview.WebViewEventForwarder
import app.webview.WebViewPresenter
import browser.BrowserEventBridge
import browser.BrowserPresenter
import browser.BrowserView
import browser.HyprMXBrowserPresenter
import com.hyprmx.android.sdk.banner.BannerView
import com.hyprmx.android.sdk.banner.BannerPresenter
import js.JsEngine
import kotlinx.coroutines.CoroutineScope

/** Makes each component over its own view model in the script, found by the id it is given. */
class AdComponentFactoryImpl(private val jsEngine: JsEngine, private val scope: CoroutineScope) : AdComponentFactory {
    override fun createRenderer(webViewController: WebViewController, viewModelId: String): WebViewPresenter {
        // Two calls with the same id make two binders, yet both reach one view model in the
        // script, because a binder finds it only by id.
        val viewModel = ViewModelBinder(jsEngine, viewModelId, scope)
        return JsBridge(
            webViewController, viewModelId, jsEngine, scope, viewModel,
            NativeEventBridge(viewModel, scope), LifecycleProxy(viewModel, scope), WebViewEventForwarder(viewModel),
        )
    }

    // The banner presenter has no members, so the one made here drives nothing.
    override fun createBannerPresenter(bannerView: BannerView, viewModelId: String): BannerPresenter = object : BannerPresenter {}

    override fun createBrowserPresenter(browserView: BrowserView?, viewModelId: String): BrowserPresenter {
        val viewModel = ViewModelBinder(jsEngine, viewModelId, scope)
        return HyprMXBrowserPresenter(
            browserView, viewModelId, jsEngine, scope, viewModel, LifecycleProxy(viewModel, scope), BrowserEventBridge(viewModel),
        )
    }

    /**
     * The view model id is not used; only the context reaches the PreloadedWebView.
     */
    override fun createWebView(context: Context, viewModelId: String) = PreloadedWebView(context)
}
