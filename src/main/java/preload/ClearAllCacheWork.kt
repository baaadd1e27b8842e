/*
 * Empties the whole disk cache when the helper reports it is ready, then calls initialize so the
 * helper opens a fresh cache. If it is not ready, it only starts initialization and reports false.
 * An I/O failure is logged, still reinitializes and also gives false.
 */
package preload

import app.util.Logger
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun clearAllCacheWork(helper: DiskLruCacheHelperImpl): Boolean {
    if (!withContext(Dispatchers.IO) { preload.IsInitializedSuspend(helper)() }) {
        helper.initialize()
        return false
    }
    return try {
        helper.diskCache?.flush()
        helper.diskCache?.let { cache ->
            cache.close()
            cache.delete() // closed above, so this only deletes the contents of cache.directory
        }
        helper.diskCache?.close()
        Logger.i("DiskLRUCache cleared")
        helper.initialize()
        true
    } catch (e: IOException) {
        Logger.e("Exception clearing DiskLruCache", e)
        helper.initialize()
        false
    }
}
