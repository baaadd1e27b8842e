/*
 * A named placement that forwards load, show, availability and bid-response calls to its delegate,
 * passing its own name. When the type is INVALID, loading and showing bypass the delegate and
 * report failure through the listener instead.
 */
package placement

import app.util.Logger
import app.core.AdError

class PlacementImpl(
	var delegate: PlacementDelegate,
	override var type: PlacementType,
	override val name: String
) : Placement {

	/**
	 * Every callback goes through a safe call, so a null listener makes events vanish silently.
	 */
	var listener : PlacementListener? = null

	override fun isAdAvailable(): Boolean {
		return delegate.isAdAvailable(name)
	}

	override fun showAd() {
		if (type == PlacementType.INVALID) {
			Logger.error("showAd called on an invalid placement!")
			// This is an invalid placement so report show started, then the failure,
			// followed by Ad closed.
			listener?.onAdStarted(this)
			listener?.onAdDisplayError(this, AdError.PLACEMENT_DOES_NOT_EXIST)
			listener?.onAdClosed(this, false)
			return
		}
		delegate.showAd(name)
	}


	override fun applyBidResponse(bidResponse: String): Boolean {
		return delegate.applyBidResponse(name, bidResponse)
	}

	/**
	 * Returns this so a listener can be set while chaining calls.
	 */
	override fun setListener(listener: PlacementListener?): Placement {
		this.listener = listener
		return this
	}

	/** delegator **/
	interface PlacementDelegate : BidResponseDelegate {
		fun loadAd(placementName: String)
		fun isAdAvailable(placementName: String): Boolean
		fun showAd(placementName: String)
	}

	override fun loadAd() {
		if (type == PlacementType.INVALID) {
			Logger.error("loadAd was called on an invalid placement!")
			listener?.onAdLoadFailed(this)
			return
		}
		delegate.loadAd(name)
	}
}
