/*
 * Removes an asset from the disk cache by key. When the helper reports false, the failure is
 * logged and reported to the client error controller as a cache journal error, and the function
 * still returns normally.
 */
package preload

import app.util.ErrorType
import app.util.Logger

/**
 * For deleting an asset from the disk cache using its key.
 */
internal suspend fun removeAssetFromDiskByAssetKey(assetKey: String, cacheController: CacheController) {
    Logger.debug("Removing asset from disk with key: $assetKey")
    val success = cacheController.diskLruCacheHelper.removeFromDiskCache(assetKey)
    if (!success) {
        val errorMessage = "There was an error removing the asset with assetKey: $assetKey"
        Logger.error(errorMessage)
        cacheController.clientErrorController.onEvent(ErrorType.HYPRErrorTypeCacheJournal, errorMessage, 4)
    }
}
