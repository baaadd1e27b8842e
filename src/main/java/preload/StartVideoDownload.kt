package preload

import ad.ui.AssetCacheEntry
import app.util.VideoDownloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Start an asset download unless the asset is already cached, then
 * process the download result on the controller's scope.
 */
internal suspend fun startVideoDownload(entry: AssetCacheEntry, cacheController: CacheController) {
    if (entry.cacheComplete) {
        return
    }
    // The download runs on the IO dispatcher, and the result is handled on the controller's scope.
    // The download is started again for as long as processing the result asks for a retry.
    do {
        val downloadResult = withContext(Dispatchers.IO) {
            VideoDownloader(cacheController.assetDownloader, entry.url).download(this)
        }
        val retry = withContext(cacheController.coroutineScope.coroutineContext) {
            processVideoDownloadResult(downloadResult, entry, cacheController)
        }
    } while (retry)
}
