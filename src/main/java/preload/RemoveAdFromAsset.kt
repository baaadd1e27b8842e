package preload

import kotlinx.coroutines.withContext

/**
 * For removing an ad *from* an asset.  We need to handle deleting asset
 * if there are no more ads linked to it.
 */
internal suspend fun removeAdFromAsset(cacheController: CacheController, assetKey: String) {
    val cacheEntry = cacheController.getAssetForAd(assetKey) ?: return
    cacheEntry.preloadedOffers.remove(assetKey)
    val numOfRemainingAds = cacheEntry.preloadedOffers.size
    // The asset is deleted only when this removal leaves no linked ads. An asset not found for the
    // key is ignored.
    if (numOfRemainingAds == 0) {
        withContext(cacheController.coroutineScope.coroutineContext) {
            removeAssetFromDiskAndCache(cacheEntry, cacheController)
        }
    }
}
