/*
 * Builds a cache entry's file path: a fixed folder under the app's files directory, then the key
 * plus ".0".
 */
package preload

import android.content.Context
import java.io.File

private class FilePathDiskCacheSuspend(
    private val helper: DiskLruCacheHelperImpl,
    private val context: Context,
    private val cacheKey: String,
) {
    suspend operator fun invoke(): String {
        val cacheDirPath = context.filesDir.path + File.separator + "hyprmx_cache"

        // For key "abc" this yields <filesDir>/<folder>/abc.0; wrapping in File normalizes
        // redundant separators.
        return File(cacheDirPath).toString() + File.separator + "${cacheKey}.0"
    }
}
