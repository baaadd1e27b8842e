package preload

import ad.ui.AssetCacheEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import app.util.UrlHasher

/**
 * Registers an ad against a media asset keyed by the hash of its URL, then starts that asset's
 * download.
 */
class StartVideoCacheCoroutine(
  val cacheController: CacheController,
  val mediaUrl: String,
  val adId: String,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    val assetCacheMap = cacheController.internalAssetCacheMap
    val mediaAssetHash = UrlHasher.md5(mediaUrl)
    // Do we have an entry for this media asset?
    var entry = assetCacheMap[mediaAssetHash]
    // putIfAbsent keeps one entry per hash when two ads for the same URL race; the loser adopts
    // the stored entry so both ads land in one preloaded offers list.
    if (entry == null) {
      // Create one.
      entry = AssetCacheEntry(mediaUrl)
      // add this entry to the map.
      val conflictingEntryValue = assetCacheMap.putIfAbsent(mediaAssetHash, entry)
      // Did somebody else add the entry meanwhile? Pick that one.
      if (conflictingEntryValue != null) entry = conflictingEntryValue
    }
    // Add this ad to the preloaded offers list of the asset.
    entry.preloadedOffers.add(adId)
    // start the download of the asset.
    withContext(cacheController.coroutineScope.coroutineContext) {
      // The download starts even when the entry already existed, for every ad that shares the
      // asset; while it runs, cancelDownloads(adId) finds it in activeJobs.
      cacheController.activeJobs[adId] = coroutineContext.job
      try {
        startVideoDownload(entry, cacheController)
      } finally {
        cacheController.activeJobs.remove(adId)
      }
    }
  }
}
