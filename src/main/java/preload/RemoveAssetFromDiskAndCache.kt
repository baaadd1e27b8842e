/*
 * Deletes an asset's file, drops its entry from the in-memory map keyed by the MD5 hash of its
 * URL, then writes the assets to disk.
 */
package preload

import ad.ui.AssetCacheEntry
import app.util.UrlHasher

internal suspend fun removeAssetFromDiskAndCache(entry: AssetCacheEntry, cacheController: CacheController) {
    val assetUrl = entry.url
    cacheController.removeAssetFromDisk(assetUrl)
    val assetKey = UrlHasher.md5(assetUrl)
    cacheController.internalAssetCacheMap.remove(assetKey)
    cacheController.writeAssetsToDisk()
}
