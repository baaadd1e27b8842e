/*
 * A delegate that does nothing: load and show are ignored, while bid responses and availability
 * return false.
 */
package placement

class NoOpPlacementDelegate : PlacementImpl.PlacementDelegate {
	override fun loadAd(placementName: String) {}
	override fun applyBidResponse(placementName: String, bidResponseData: String): Boolean {
		return false
	}
	override fun isAdAvailable(placementName: String): Boolean { return false }

	override fun showAd(placementName: String) {}
}
