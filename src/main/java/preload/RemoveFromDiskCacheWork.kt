/*
 * Deletes one key from the disk cache and reports whether an entry was actually removed. An
 * uninitialized helper, a missing cache or a logged I/O error all give false.
 */
package preload

import app.util.Logger
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun removeFromDiskCacheWork(
    helper: DiskLruCacheHelperImpl,
    key: String,
): Boolean {
    if (!withContext(Dispatchers.IO) { preload.IsInitializedSuspend(helper)() }) return false
    var removed = false
    try {
        removed = helper.diskCache?.remove(key) ?: false
    } catch (e: IOException) {
        Logger.e("Exception removing $key from disk cache", e)
    }
    return removed
}
