/*
 * Declares the calls for caching, committing, retrieving and removing VAST offers, preloading
 * images and storing or removing instances by id, each tagged with the runtime-retained
 * MethodMarker.
 */
package preload;

import annotations2.MethodMarker;

public interface VastOfferBridge {

    @MethodMarker
    public void cacheVastAssetForOffer(String offerKey, String assetUrl, boolean cancelExistingDownloads);

    @MethodMarker
    public void commitVastOffer(String data, String offerKey);

    @MethodMarker
    public void preloadPortraitImage(String url, int width, int height, Boolean option);

    @MethodMarker
    public void preloadUIImage(String url, int width, int height, Float scale, Boolean persistent, Integer x, Integer y);

    @MethodMarker
    public void removeInstance(String instanceId);

    @MethodMarker
    public void removeVastOffer(String offerKey);

    /**
     * The only method here that returns a value, and the only one declared to throw
     * InterruptedException.
     */
    @MethodMarker
    public boolean resetVastCache() throws InterruptedException;

    @MethodMarker
    public void retrieveVastOffer(String offerKey);

    @MethodMarker
    public void storeInstance(String instanceId);
}
