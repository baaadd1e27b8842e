/*
 * Reports the byte size of the first value stored for a key, or 0 when the helper is not ready,
 * the key is missing or the lookup fails.
 */
package preload

import app.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun getLengthWork(
    helper: DiskLruCacheHelperImpl,
    key: String,
): Long {
    if (!withContext(Dispatchers.IO) { preload.IsInitializedSuspend(helper)() }) return 0L
    val value = try {
        helper.diskCache?.get(key)
    } catch (e: Exception) {
        Logger.e("Failed to get key, $key, from DiskLruCache", e)
        null
    }
    return value?.use { it.getLength(0) } ?: 0L
}
