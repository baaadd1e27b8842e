/*
 * Only logs the URL whose page load started, changing no state.
 */
package browser

import app.util.Logger

internal class WebViewLoadStartedUpdate(
    private val url: String
) {

    fun update() {
        Logger.e("webViewLoadStarted $url")
    }
}
