package app.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IsMappedCheck(private val manager: DefaultImageCacheManager, private val key: String) {

    /**
     * Determines if a resource exists in the memory cache of [DefaultImageCacheManager] first, and then on disk.
     */
    suspend fun check(): Boolean {

        var result = false

        // A memory hit returns without any disk work.
        if (manager.memoryCache.containsKey(key)) {
            result = true
        } else {
            // The disk lookup is moved off the caller's dispatcher.
            val file = withContext(Dispatchers.IO) {
                OpenImageFileTask(manager, key).execute()
            }
            result = file.exists()
        }

        return result
    }
}
