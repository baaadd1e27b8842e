package app.webview

import android.content.Context
import preload.PreloadApi

/**
 * Supplies web views, reusing a preloaded one where available.
 */
class WebViewModelFactory(
    private val appContext: Context,
    private val preloadController: PreloadApi
) : ResourceLoaderFactory {

    /**
     * Returns the preloaded web view for [viewModelIdentifier], or a new one for [url].
     */
    override fun create(viewModelIdentifier: String, url: String?): PreloadedWebView {
        // A preloaded view for the identifier takes precedence; url is used only when none is
        // returned, and may be null.
        return preloadController.getVastOffer(viewModelIdentifier)
            ?: PreloadedWebView(appContext, url = url)
    }
}
