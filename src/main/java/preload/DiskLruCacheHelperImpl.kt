/*
 * Stores content in a DiskLruCache kept in a directory under the app's files dir. initialize must
 * run first to open the cache; until then, or if opening fails, diskCache stays null and getSize
 * reports 0. Each write, removal, clear, lookup, length query and read first takes one shared
 * Mutex and then switches to Dispatchers.IO, so these operations run one at a time. A read that
 * finds the key returns the path of that entry's single value file.
 */
package preload

import android.content.Context
import com.jakewharton.disklrucache.DiskLruCache
import app.util.Logger
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class DiskLruCacheHelperImpl constructor(
    private val context: Context
) : AssetDiskStorage {
    /**
     * Kotlin's Mutex is not reentrant, so an operation holding it must not call another operation
     * that also locks it.
     */
    private val mutex = Mutex()
    /**
     * Null before initialize and after a failed open.
     */
    internal var diskCache: DiskLruCache? = null

    // The cache size is read under the cache's own lock.
    override fun getSize() = diskCache?.let { synchronized(it) { it.size() } } ?: 0L

    /**
     * The whole write runs under the mutex, so a read or removal of the same key waits for it to
     * finish.
     */
    override suspend fun putToDiskCache(key: String, content: InputStream) =
        mutex.withLock {
            withContext(Dispatchers.IO) {
                putToDiskCacheWork(this@DiskLruCacheHelperImpl, this, content, key)
            }
        }

    /**
     * Returns Unit if the cache opened and null if it did not, so callers can test the result for
     * success.
     */
    override suspend fun initialize() = withContext(Dispatchers.IO) {
        diskCache = try {
            // One app version and one value per entry; with a maximum size of Long.MAX_VALUE,
            // size-based eviction never comes into play.
            DiskLruCache.open(
                File(context.filesDir.path + File.separator + "hyprmx_cache"), 1, 1, Long.MAX_VALUE
            )
        } catch (exception: IOException) {
            // An IOException is logged and leaves diskCache null instead of propagating.
            Logger.error("Unable to create DiskLruCache", exception)
            null
        }
        if (diskCache != null) {
            Logger.log("DiskLRUCache created successfully")
            Unit
        } else {
            null
        }
    }

    override suspend fun removeFromDiskCache(key: String) =
        mutex.withLock {
            withContext(Dispatchers.IO) {
                removeFromDiskCacheWork(this@DiskLruCacheHelperImpl, key)
            }
        }

    override suspend fun clearAllCache() =
        mutex
            .withLock {
                withContext(Dispatchers.IO) {
                    clearAllCacheWork(this@DiskLruCacheHelperImpl)
                }
            }

    override suspend fun containsKeyDiskCache(key: String) =
        mutex
            .withLock {
                withContext(Dispatchers.IO) {
                    containsKeyWork(this@DiskLruCacheHelperImpl, key)
                }
            }

    override suspend fun getLength(
        key: String
    ): Long =
        mutex
            .withLock {
                withContext(Dispatchers.IO) {
                    getLengthWork(this@DiskLruCacheHelperImpl, key)
                }
            }

    override suspend fun readFromDiskCache(
        context: Context,
        key: String
    ) = mutex
        .withLock {
            withContext(Dispatchers.IO) {
                // get returns a snapshot only for a readable entry, and the snapshot is closed at
                // once because only the entry's existence matters here; a null cache also yields
                // null.
                if (diskCache?.get(key)?.also { it.close() } == null) {
                    null
                } else {
                    // With one value per entry, the value sits in the file named key plus ".0", so
                    // key "abc" maps to ".../abc.0".
                    context.filesDir.path + File.separator + "hyprmx_cache" + File.separator + key + ".0"
                }
            }
        }

    /**
     * readFromDiskCache with an explicit continuation, as GetFilePathDiskCacheContinuation calls it:
     * a call runs with that continuation as its state, whose own call on resuming hands back the path.
     */
    fun getFilePathDiskCache(key: String?, context: Context?, continuation: Continuation<Any?>): Any? =
        if (continuation is GetFilePathDiskCacheContinuation) (continuation.result as Result<*>).getOrThrow()
        else suspend { readFromDiskCache(context!!, key!!) }
            .startCoroutineUninterceptedOrReturn(GetFilePathDiskCacheContinuation(this, continuation))

    override fun close() {
        // Does nothing if the cache was never opened.
        diskCache?.close()
    }
}
