package preload;

import android.content.Context;

import java.io.Closeable;
import java.io.InputStream;

import kotlin.Unit;

/**
 * Closeable, so callers must close it; most calls suspend through a Continuation.
 */
public interface AssetDiskStorage extends Closeable {
    Object clear(kotlin.coroutines.Continuation<? super Unit> continuation);

    Object exists(String path, kotlin.coroutines.Continuation<? super Boolean> continuation);

    Object getLength(String path, kotlin.coroutines.Continuation<? super Long> continuation);

    /**
     * Plain, non-suspending call, unlike the other size and existence checks.
     */
    long getSize();

    Object isEmpty(kotlin.coroutines.Continuation<? super Boolean> continuation);

    /**
     * Needs a Context to open the path; the result comes back through the continuation.
     */
    Object open(Context context, String path, kotlin.coroutines.Continuation continuation);

    Object delete(String path, kotlin.coroutines.Continuation<? super Boolean> continuation);

    Object writeStream(String path, InputStream stream, kotlin.coroutines.Continuation<? super Boolean> continuation);
}
