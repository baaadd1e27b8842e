package presentation

import annotations2.MethodMarker
import placement.PlacementImpl

interface PresentationCallbacks {

    /**
     * Every event takes the placement as its first argument, so one listener can serve several
     * placements.
     */
    interface AdEventListener {
        @MethodMarker
        fun adCanceled(placement: String)

        @MethodMarker
        fun adDisplayError(placement: String, error: String)

        @MethodMarker
        fun adFinished(placement: String)

        @MethodMarker
        fun adRewarded(placement: String, rewardName: String, rewardAmount: Int)

        @MethodMarker
        fun adStarted(placement: String)

        @MethodMarker
        fun onDisplayAd(placement: String, data: String, extra: String)

        @MethodMarker
        fun showNoAd(placement: String)

        @MethodMarker
        fun showRequiredInfo(placement: String, info: String)
    }

    /**
     * Takes the placement object, unlike the listener events, which take its name.
     */
    suspend fun showFullscreenAd(placementImpl: PlacementImpl)
}
