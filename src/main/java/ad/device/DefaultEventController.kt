/*
 * Sends sharing tracking as a JSON POST to an endpoint that can be changed at runtime, and
 * forwards duration updates into the script engine. The endpoint starts as the configured base URL
 * plus "/sharings". setSharingEndpoint replaces it only when the new value passes URL validation;
 * otherwise it reports an invalid-endpoint error with code 4. requestSharingData reads the field
 * on each call, so a change applies to later requests.
 */
package ad.device

import android.webkit.URLUtil
import app.util.ErrorType
import app.util.Logger
import app.util.UrlConfig
import js.JsEngine
import network.NetworkController
import network.NetworkRequest
import org.json.JSONObject

class DefaultEventController(
    private val jsEngine: JsEngine,
    private val clientErrorController: EventListener,
    private val networkController: NetworkController
) : SharingClient {

    private var sharingEndpoint: String = "${UrlConfig.instance.baseUrl()}/sharings"

    override suspend fun requestSharingData(viewingId: String?) {
        val headers = mapOf("Content-Type" to "application/json")

        val jsonBody = JSONObject()

        try {
            // A null viewingId leaves the key out instead of sending null.
            viewingId?.let {
                jsonBody.put("viewing_id", it)
            }

            jsonBody.put("bypass_redirect", "0")
            jsonBody.put("sharing_category", "cta")

            // Any exception from building the body or from the POST is logged and not rethrown, so
            // the caller never sees a failure.
            networkController.postRequest(sharingEndpoint, jsonBody.toString(), NetworkRequest(additionalHeaders = headers))
        } catch (e: Exception) {
            Logger.error("Error sending sharing tracking: ${e.message}")
        }
    }

    override fun setSharingEndpoint(sharingEndpoint: String) {
        if (URLUtil.isValidUrl(sharingEndpoint)) {
            this.sharingEndpoint = sharingEndpoint
        } else {
            val error = "Invalid Endpoint: $sharingEndpoint"
            clientErrorController.onEvent(ErrorType.HYPRErrorInvalidEndpoint, error, 4)
        }
    }

    override fun storeSharingData(token: String, viewingId: String, duration: String) {
        // Each value is quoted as a JS string literal; the script receives token, duration,
        // viewingId in that order.
        jsEngine.evaluate("HYPREventController.sendDurationUpdateTracking(${JSONObject.quote(token)}, ${JSONObject.quote(duration)}, ${JSONObject.quote(viewingId)})")
    }
}
