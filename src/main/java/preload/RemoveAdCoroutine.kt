package preload

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import app.util.Logger

/**
 * Removes the specified ad from the cache and writes the state of the cache to disk.
 */
class RemoveAdCoroutine(val cacheController: CacheController, val adId: String) :
  suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    Logger.debug("remove ad with id $adId")
    // The entry is read before removal but not used afterwards.
    val removedEntry = cacheController.internalAdCacheMap[adId]
    cacheController.internalAdCacheMap.remove(adId)
    // The ad is detached from its asset before either journal is written, so the asset state on
    // disk no longer lists this ad.
    withContext(cacheController.coroutineScope.coroutineContext) {
      // remove the ad from the media asset.
      removeAdFromAsset(cacheController, adId)
    }
    // Write the state of the asset cache to disk.
    cacheController.writeAssetsToDisk()
    // The ad journal is written last, after the asset journal, on the controller's scope context.
    withContext(cacheController.coroutineScope.coroutineContext) {
      // write the state of the cache to the disk.
      writeAdsToDisk(cacheController)
    }
  }
}
