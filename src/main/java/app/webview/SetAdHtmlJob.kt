/*
 * Parses a JSON string into loadData arguments for the presenter's listener, then calls
 * onHideCustomView on the view model bridge.
 */
package app.webview

import org.json.JSONObject

internal class SetAdHtmlJob(
    private val presenter: WebViewPresenter,
    private val adHtml: String,
) {
    fun run() {
        // Invalid JSON throws JSONException; a missing key becomes an empty string.
        val adHtmlArgs = JSONObject(adHtml)
        presenter.listener?.loadData(
            adHtmlArgs.optString("baseUrl"),
            adHtmlArgs.optString("data"),
            adHtmlArgs.optString("mimeType"),
            adHtmlArgs.optString("encoding"),
        )
        // Still runs when the listener is null and nothing was loaded.
        presenter.viewModelBridge.onHideCustomView()
    }
}
