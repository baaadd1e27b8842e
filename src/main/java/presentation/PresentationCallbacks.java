package presentation;

import annotations2.MethodMarker;

import kotlin.s2_2;

import placement.PlacementImpl;

public interface PresentationCallbacks {

    /**
     * Every event takes the placement as its first argument, so one listener can serve several
     * placements.
     */
    public interface AdEventListener {
        @MethodMarker
        void adCanceled(String placement);

        @MethodMarker
        void adDisplayError(String placement, String error);

        @MethodMarker
        void adFinished(String placement);

        @MethodMarker
        void adRewarded(String placement, String rewardName, int rewardAmount);

        @MethodMarker
        void adStarted(String placement);

        @MethodMarker
        void onDisplayAd(String placement, String data, String extra);

        @MethodMarker
        void showNoAd(String placement);

        @MethodMarker
        void showRequiredInfo(String placement, String info);
    }

    /**
     * Takes the placement object, unlike the listener events, which take its name.
     */
    s2_2 present(PlacementImpl placementImpl);
}
