/*
 * Answers whether a key currently has a readable entry in the disk cache. An uninitialized helper
 * or a failed lookup counts as absent.
 */
package preload

import com.jakewharton.disklrucache.DiskLruCache
import app.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun containsKeyWork(
    helper: DiskLruCacheHelperImpl,
    key: String,
): Boolean {
    if (!withContext(Dispatchers.IO) { preload.IsInitializedSuspend(helper)() }) return false
    var value: DiskLruCache.Snapshot? = null
    try {
        value = helper.diskCache?.get(key)
    } catch (e: Exception) {
        Logger.w("Failed to get from DiskLruCache: " + e.message)
    }
    val contains = value != null
    // The snapshot holds open streams, so it is closed as soon as presence is known.
    value?.close()
    return contains
}
