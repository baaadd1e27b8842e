package preload

import kotlinx.coroutines.withContext

/**
 * For removing an ad *from* an asset.  We need to handle deleting asset
 * if there are no more ads linked to it.
 */
internal suspend fun removeAdFromAsset(cacheController: CacheController, adId: String) {
    val cacheEntry = cacheController.getAssetForAd(adId) ?: return
    cacheEntry.preloadedOffers.remove(adId)
    val numOfRemainingAds = cacheEntry.preloadedOffers.size
    // The asset is deleted only when this removal leaves no linked ads. An asset not found for the
    // ad is ignored.
    if (numOfRemainingAds == 0) {
        withContext(cacheController.coroutineScope.coroutineContext) {
            removeAssetFromDiskAndCache(cacheEntry, cacheController)
        }
    }
}
