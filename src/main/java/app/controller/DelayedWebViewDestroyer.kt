/*
 * Destroys a preloaded web view one second after execute is called, suspending the calling
 * coroutine for that delay instead of blocking a thread.
 */
package app.controller

import app.util.Logger
import kotlinx.coroutines.delay
import app.webview.PreloadedWebView

internal class DelayedWebViewDestroyer(private val webViewHolder: PreloadedWebView) {
    suspend fun execute() {
        Logger.debug("Delaying destroying webview for 1s")
        delay(1000)
        // Loading is stopped before the holder is destroyed.
        webViewHolder.webView.stopLoading()
        webViewHolder.destroy()
    }
}
