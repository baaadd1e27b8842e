/*
 * Declares a closeable disk cache for assets addressed by String key, covering lookup, length,
 * reading, removal, clearing and writing from an InputStream; every call except getSize is
 * asynchronous.
 */
package preload;

import android.content.Context;

import java.io.Closeable;
import java.io.InputStream;

import kotlin.Unit;

public interface AssetDiskStorage extends Closeable {
    /**
     * Under Kotlin's suspend convention, the Continuation receives the result, and the returned
     * Object is either that result or a suspension marker.
     */
    Object initialize(kotlin.coroutines.Continuation<? super Unit> continuation);

    Object containsKeyDiskCache(String key, kotlin.coroutines.Continuation<? super Boolean> continuation);

    Object getLength(String key, kotlin.coroutines.Continuation<? super Long> continuation);

    long getSize();

    Object clearAllCache(kotlin.coroutines.Continuation<? super Boolean> continuation);

    Object readFromDiskCache(Context context, String key, kotlin.coroutines.Continuation<? super String> continuation);

    Object removeFromDiskCache(String key, kotlin.coroutines.Continuation<? super Boolean> continuation);

    Object putToDiskCache(String key, InputStream stream, kotlin.coroutines.Continuation<? super Boolean> continuation);
}
