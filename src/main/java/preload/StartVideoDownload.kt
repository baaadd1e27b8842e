package preload

import ad.ui.AssetCacheEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Start an asset download unless the asset is already cached, then
 * process the download result on the controller's scope.
 */
internal suspend fun startVideoDownload(entry: AssetCacheEntry, cacheController: CacheController) {
    if (entry.isCached) {
        return
    }
    // The download runs on the IO dispatcher, and the result is handled on the controller's scope.
    // The retry flag from processing is discarded here.
    val downloadResult = withContext(Dispatchers.IO) {
        cacheController.assetDownloader.cacheVideo(entry.url)
    }
    withContext(cacheController.scope.coroutineContext) {
        processVideoDownloadResult(downloadResult, entry, cacheController)
    }
}
