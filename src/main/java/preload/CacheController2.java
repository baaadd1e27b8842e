package preload;

import app.controller.ResultCallback;

import ad.ui.AdCacheEntry;
import ad.ui.AssetCacheEntry;

import java.io.Closeable;
import java.util.Map;

import kotlin.Unit;

/**
 * Methods taking a Continuation are Kotlin suspend functions, whose result comes back as Object.
 */
public interface CacheController2 extends Closeable {
    void registerListener(VastStateListener vastStateListener);

    AdCacheEntry getAsset(String key);

    /**
     * Returns either the result or a suspension marker; callers from Java must handle both.
     */
    Object remove(String key, kotlin.coroutines.Continuation continuation);

    Object clear(kotlin.coroutines.Continuation<? super Unit> continuation);

    Unit getInstance(String key);

    Object contains(String key);

    Object load(String key, kotlin.coroutines.Continuation continuation);

    Object refresh(kotlin.coroutines.Continuation continuation);

    Object isReady(kotlin.coroutines.Continuation<? super Boolean> continuation);

    Object store(String key, AssetCacheEntry assetCacheEntry, kotlin.coroutines.Continuation continuation);

    AssetCacheEntry getOffer(String key);

    Map entries();

    Object write(String key, AdCacheEntry adCacheEntry, kotlin.coroutines.Continuation continuation);

    Object put(String key, kotlin.coroutines.Continuation continuation);

    Object move(String fromKey, String toKey, kotlin.coroutines.Continuation continuation);

    /**
     * Not a suspend function; the result is delivered through the ResultCallback.
     */
    Object prepare(androidx.appcompat.app.e_2 host, String key, ResultCallback resultCallback);
}
