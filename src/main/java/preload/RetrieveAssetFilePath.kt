/*
 * Reads an asset from the disk cache using the MD5 hash of its URL, returning null when the key is
 * absent or when the check or the read throws any exception.
 */
package preload

import android.content.Context
import app.util.UrlHasher

internal suspend fun retrieveAssetFilePath(
    assetUrl: String,
    cacheController: CacheController,
    context: Context
): String? {
    val assetKey = UrlHasher.md5(assetUrl)
    val diskLruCacheHelper = cacheController.diskLruCacheHelper
    try {
        if (!diskLruCacheHelper.containsKeyDiskCache(assetKey)) {
            return null
        }
        return diskLruCacheHelper.readFromDiskCache(context, assetKey)
    } catch (e: Exception) {
        return null
    }
}
