package placement

/** Hands a header-bidding response for a placement to the script; true when it was accepted. */
interface BidResponseDelegate {
    fun applyBidResponse(placementName: String, bidResponseData: String): Boolean
}
