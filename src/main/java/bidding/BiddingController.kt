package bidding

import js.JsEngine
import org.json.JSONObject
import placement.BidResponseDelegate

/** Header bidding, answered by the script's HYPRBiddingController. */
interface BiddingController : BidResponseDelegate {
    /** The token a bid request carries, or null when the script has none. */
    fun getSessionToken(): String?
}

object BiddingControllerFactory {
    fun create(jsEngine: JsEngine): BiddingController = JsBiddingController(jsEngine)
}

internal class JsBiddingController(private val jsEngine: JsEngine) : BiddingController {
    /**
     * Any non-String result, null included, gives null.
     */
    override fun getSessionToken(): String? =
        jsEngine.evaluateWithResult("HYPRBiddingController.getSessionToken()") as? String

    /**
     * Both arguments pass through JSONObject.quote, so quotes in them cannot break the script. A
     * non-Boolean result counts as false.
     */
    override fun applyBidResponse(placementName: String, bidResponseData: String): Boolean =
        jsEngine.evaluateWithResult(
            "HYPRBiddingController.applyBidResponse(${JSONObject.quote(placementName)}, ${JSONObject.quote(bidResponseData)})"
        ) as? Boolean ?: false
}
