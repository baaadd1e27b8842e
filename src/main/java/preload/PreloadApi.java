/*
 * Extends VastOfferBridge with a lookup of a preloaded web view by ad cache id and a reset, and
 * redeclares all nine bridge methods with unchanged signatures.
 */
package preload;

import annotations2.MethodMarker;

import app.webview.PreloadedWebView;

public interface PreloadApi extends VastOfferBridge {
    PreloadedWebView getVastOffer(String adCacheId);

    void reset();

    /**
     * Redeclaring keeps MethodMarker on this interface's own methods under reflection, because
     * Java never inherits annotations on methods from a super-interface.
     */
    @Override
    @MethodMarker
    void cacheVastAssetForOffer(String offerKey, String assetUrl, boolean cancelExistingDownloads);

    @Override
    @MethodMarker
    void commitVastOffer(String data, String offerKey);

    @Override
    @MethodMarker
    void preloadPortraitImage(String url, int width, int height, Boolean option);

    /**
     * The boxed Float, Boolean and Integer parameters can be null, unlike the primitive width and
     * height.
     */
    @Override
    @MethodMarker
    void preloadUIImage(String url, int width, int height, Float scale, Boolean persistent, Integer x, Integer y);

    @Override
    @MethodMarker
    void removeInstance(String instanceId);

    @Override
    @MethodMarker
    void removeVastOffer(String offerKey);

    @Override
    @MethodMarker
    boolean resetVastCache() throws InterruptedException;

    @Override
    @MethodMarker
    void retrieveVastOffer(String offerKey);

    @Override
    @MethodMarker
    void storeInstance(String instanceId);
}
