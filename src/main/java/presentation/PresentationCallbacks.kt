package presentation

import annotations2.MethodMarker
import placement.PlacementImpl

interface PresentationCallbacks {

    /**
     * The ad events (adCanceled to adStarted) take the placement's name first, so one listener can
     * serve several placements; the others carry what the screen they open needs.
     */
    interface AdEventListener {
        @MethodMarker
        fun adCanceled(placementName: String)

        @MethodMarker
        fun adDisplayError(placementName: String, errorMsg: String)

        @MethodMarker
        fun adFinished(placementName: String)

        @MethodMarker
        fun adRewarded(placementName: String, rewardName: String, rewardValue: Int)

        @MethodMarker
        fun adStarted(placementName: String)

        @MethodMarker
        fun onDisplayAd(viewModelId: String, viewType: String, offerJson: String)

        /**
         * uiComponentsString is JSON; the no-offers test passes an object whose no_ad entry holds
         * the title, its colour and its size.
         */
        @MethodMarker
        fun showNoAd(uiComponentsString: String)

        /**
         * requiredInfoString is a JSON array of fields, each with a name, a type and a title.
         * uiComponentsString holds the form's layout, such as user_info_form.
         */
        @MethodMarker
        fun showRequiredInfo(requiredInfoString: String, uiComponentsString: String)
    }

    /**
     * Takes the placement object, unlike the listener events, which take its name.
     */
    suspend fun showFullscreenAd(placement: PlacementImpl)
}
