/*
 * Posts the "params" JSON string as a UTF-8 body to the JSON "url" through the presenter's
 * listener.
 */
package app.webview

import org.json.JSONObject

internal class SetCatalogFramePostJob(
    private val presenter: WebViewPresenter,
    private val data: String,
) {

    fun run() {
        val dataArgs = JSONObject(data)
        presenter.listener?.postUrl(
            dataArgs.optString("url", ""),
            dataArgs.optString("params", "").toByteArray()
        )
    }
}
