package placement

import app.core.AdError

/** The host's callbacks for one placement's ads. */
interface PlacementListener {
    fun onAdLoaded(placement: Placement)

    fun onAdLoadFailed(placement: Placement)

    fun onAdExpired(placement: Placement)

    fun onAdStarted(placement: Placement)

    fun onAdDisplayError(placement: Placement, error: AdError)

    fun onAdClosed(placement: Placement, finished: Boolean)
}

/** A listener of a rewarded placement, which also hears the reward. */
interface RewardPlacementListener : PlacementListener {
    /**
     * Also gets every PlacementListener callback.
     */
    fun onAdRewarded(placement: Placement, rewardName: String, rewardValue: Int)
}
