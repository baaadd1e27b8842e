/*
 * Downloads a video straight into the disk LRU cache, keyed by the MD5 of its URL, and reports the
 * outcome as a CacheResult. The download removes any old entry and streams the response body into
 * the cache through the request callback. It then checks free storage, compares the cached length
 * with contentLength and tests whether the file is playable. A failed write or a length mismatch
 * gives ErrorResult(true); a failed or non-2xx response, low storage or an exception gives
 * ErrorResult(false).
 */
package app.util

import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import network.NetworkRequest
import network.NetworkResult

class VideoDownloader(val manager: CacheManagerScope, val videoUrl: String) {

    /**
     * Start the video download
     */
    suspend fun download(scope: CoroutineScope): CacheResult {
        Logger.debug("Starting video download.")
        return try {
            val key = UrlHasher.md5(videoUrl)
            val diskLruCacheHelper = manager.diskLruCacheHelper
            // Removing the entry first means an older or partial copy under the same key cannot be
            // measured as this download.
            diskLruCacheHelper.removeFromDiskCache(key)
            val response =  manager.networkRequestController.request(
                    videoUrl,
                    null,
                    "GET",
                    NetworkRequest()
                ) { inputStream: InputStream ->
                    diskLruCacheHelper.putToDiskCache(key, inputStream)
                }

            if (response is NetworkResult.Success && response.code in 200..299) {
                // The body is the Boolean that putToDiskCache returned inside the callback above.
                val success = response.body as Boolean
                if (!success) {
                    Logger.warning("Download not put to disk.")
                    return CacheResult.ErrorResult(true)
                }
                val totalStorage = UrlHasher.getAvailableStorageBytes()
                // contentLength holds the expected byte length here; it is compared with free storage
                // and with the cached length.
                if (response.contentLength >= totalStorage) {
                    val errorMsg = "Failed to cache vast video. Insufficient storage. Free space left: $totalStorage, video length: ${response.contentLength}, video url: $videoUrl".trimMargin()
                    manager.clientErrorController.onEvent(
                        ErrorType.HYPRErrorTypeVastCachingAssetError,
                        errorMsg,
                        4
                    )
                    return CacheResult.ErrorResult(false)
                }
                val cachedVideoLength: Long =
                    diskLruCacheHelper.getLength(key)
                val canPlayVideo = withContext(Dispatchers.IO) {
                    IsVideoPlayableTask(manager, key).execute()
                }
                // Only an exact length match succeeds, with playability taken from
                // IsVideoPlayableTask; for example, 900 cached bytes against 1000 expected falls
                // to the else branch.
                return when (cachedVideoLength) {
                    response.contentLength -> {
                        CacheResult.SuccessResult(canPlayVideo, response.contentLength)
                    }
                    else -> {
                        Logger.warning(
                            "Incomplete Download.Downloaded: $cachedVideoLength.Expected: ${response.contentLength}.".trimMargin())
                        CacheResult.ErrorResult(true)
                    }
                }
            }
            CacheResult.ErrorResult(false)
        } catch (e: Exception) {
            // An exception raised after the scope stopped being active is logged as a cancellation
            // rather than an error, but both paths return ErrorResult(false).
            if (scope.isActive) {
                Logger.error("Exception downloading video", e)
            } else {
                Logger.debug("Download cancelled for $videoUrl")
            }
            CacheResult.ErrorResult(false)
        }
    }
}
