/*
 * Declares the controller that tracks cached ads and their assets: ad entries keyed by identifier,
 * asset entries found by URL, per-ad downloads that can be started or cancelled, and a listener
 * for state messages. getAd, getAssetForAd and getAdCacheMap return at once; every other call
 * takes a Continuation in Kotlin's suspend style.
 */
package preload;

import android.content.Context;

import ad.ui.AdCacheEntry;
import ad.ui.AssetCacheEntry;

import java.io.Closeable;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface CacheControllerApi extends Closeable {
    /**
     * The listener is a VastStateListener, so it receives plain String messages through onMessage.
     */
    void setListener(VastStateListener vastStateListener);

    AdCacheEntry getAd(String adId);

    Object removeAssetFromDisk(String assetUrl, Continuation<? super Unit> continuation);

    Object initialize(Continuation<? super Unit> continuation);

    Object cancelDownloads(String adIdentifier, Continuation<? super Unit> continuation);

    Object setAssetIncomplete(String url, Continuation<? super Unit> continuation);

    Object getAssetByUrl(String url, Continuation<? super AssetCacheEntry> continuation);

    Object getAdCacheState(Continuation<? super Map<String, Boolean>> continuation);

    Object clearCache(Continuation<? super Boolean> continuation);

    /**
     * Assets and ads are committed separately: commitAsset stores an AssetCacheEntry under its
     * URL, while commitAd stores an AdCacheEntry under the ad identifier.
     */
    Object commitAsset(String url, AssetCacheEntry assetCacheEntry, Continuation<? super Unit> continuation);

    AssetCacheEntry getAssetForAd(String adId);

    Map<String, AdCacheEntry> getAdCacheMap();

    Object commitAd(String adIdentifier, AdCacheEntry adCacheEntry, Continuation<? super Unit> continuation);

    Object deleteAd(String adId, Continuation<? super Unit> continuation);

    Object startVideoCacheJob(String url, String adId, Continuation<? super Unit> continuation);

    /**
     * The path of the cached file for the asset, or null.
     */
    Object prepareAd(Context context, String assetUrl, Continuation<Object> continuation);
}
