/*
 * Fullscreen ads built on BidAd, shown at most once. show checks the loaded content, destroy and
 * shown state, then records the listener, marks the ad shown and publishes it in the companion's
 * showing slot before starting AdActivity. dismissed clears that slot and tells the listener. The
 * slot holds one ad at a time, so a second show before a dismissal overwrites it.
 */
package ad.impl

import ad.sdk.AdLifecycle
import ad.sdk.AdLoadListener
import ad.sdk.FullscreenAd
import ad.sdk.FullscreenListener
import ad.sdk.InterstitialAd
import ad.sdk.InterstitialListener
import ad.sdk.InterstitialLoadListener
import ad.sdk.RewardedAd
import ad.sdk.RewardedListener
import ad.sdk.RewardedLoadListener
import ad.sdk.ShowErrorType
import ad.sdk.UrlListener
import android.app.Activity
import android.content.Intent
import org.json.JSONObject

/** An ad shown once, over a whole activity (AdActivity). */
abstract class FullscreenBidAd<T : AdLifecycle, L : FullscreenListener>(
    bid: JSONObject, loadListener: AdLoadListener<T>, urlListener: UrlListener?
) : BidAd<T>(bid, loadListener, urlListener), FullscreenAd<L> {
    /**
     * Set only by a successful show, so dismissed on an ad that never showed calls no listener.
     */
    internal var listener: L? = null
    private var shown = false

    override fun show(activity: Activity, listener: L) {
        val ad = content
        when {
            // Checked before expiry, so an ad already shown or destroyed reports a generic error
            // even if it has also expired.
            ad == null || destroyed || shown -> listener.onAdError(ShowErrorType.GENERIC_SHOW_ERROR)
            ad.isExpired -> listener.onAdError(ShowErrorType.EXPIRED_AD_ERROR)
            else -> {
                this.listener = listener
                shown = true
                // Set before the activity starts, so the slot already names this ad when
                // AdActivity opens.
                showing = this
                activity.startActivity(Intent(activity, AdActivity::class.java))
            }
        }
    }

    /**
     * The comparison with false is false both for null content and for expired content, so an
     * unloaded ad is never ready.
     */
    override fun isReady(): Boolean = content?.isExpired == false && !destroyed && !shown

    internal open fun dismissed() {
        showing = null
        listener?.onAdDismissed()
    }

    companion object {
        /** The ad that AdActivity shows. */
        internal var showing: FullscreenBidAd<*, *>? = null
    }
}

class InterstitialAdImpl(bid: JSONObject, listener: InterstitialLoadListener, urlListener: UrlListener?) :
    FullscreenBidAd<InterstitialAd, InterstitialListener>(bid, listener, urlListener), InterstitialAd

/** The stand-in creative has nothing to play through, so the reward is earned when the ad closes. */
class RewardedAdImpl(bid: JSONObject, listener: RewardedLoadListener, urlListener: UrlListener?) :
    FullscreenBidAd<RewardedAd, RewardedListener>(bid, listener, urlListener), RewardedAd {
    /**
     * Runs before super, so the listener hears onReward before onAdDismissed.
     */
    override fun dismissed() {
        listener?.onReward()
        super.dismissed()
    }
}
