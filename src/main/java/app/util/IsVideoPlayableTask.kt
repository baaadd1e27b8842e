/*
 * Reads a cached video asset from disk storage and checks that it passes the media-file test,
 * reporting a caching error to the error listener when it is missing or invalid.
 */
package app.util

class IsVideoPlayableTask(val cacheScope: CacheManagerScope, val assetKey: String) {
    suspend fun execute(): Boolean {
        return cacheScope.diskLruCacheHelper.readFromDiskCache(
            cacheScope.context,
            assetKey
        ).also {
            if (it == null || !UrlHasher.isValidMediaFile(it)) {
                val message = "Video NOT playable with asset key: $assetKey"
                Logger.logMessage(message)
                cacheScope.clientErrorController.onEvent(
                    ErrorType.HYPRErrorTypeVastCachingAssetError,
                    message,
                    4
                )
                // This non-local return leaves execute with false, so the let { true } below is
                // reached only for a valid file.
                return false
            }
        }.let { true }
    }
}
