/*
 * Applies one video download outcome to a cache entry and returns whether the caller should
 * download again. A playable success records the length and a UTC cache date, resets failures and
 * marks the entry complete. An unplayable success deletes the file and counts a failure, and both
 * success cases commit the entry. An error counts a failure and deletes the file when the result
 * asks for it.
 */
package preload

import ad.ui.AssetCacheEntry
import app.util.CacheResult
import app.util.CacheResult.ErrorResult
import app.util.CacheResult.SuccessResult
import app.util.Logger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal suspend fun processVideoDownloadResult(
    downloadResult: CacheResult,
    entry: AssetCacheEntry,
    cacheController: CacheController
): Boolean {
    var shouldRetry = false
    try {
        when (downloadResult) {
            is SuccessResult -> {
                if (downloadResult.isPlayable) {
                    Logger.debug("Video successfully cached for url: ${entry.url}")
                    entry.length =downloadResult.length
                    // Formats the current time in UTC with a literal Z suffix, using the US locale
                    // so the digits stay ASCII.
                    val dateFormat =  SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                    dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                    val dateString = dateFormat.format( Date())
                    entry.lastCacheDate = dateString
                    entry.mediaDownloadFailures = 0
                    entry.cacheComplete = true
                } else {
                    Logger.debug("Video is not playable for url: ${entry.url}")
                    cacheController.removeAssetFromDisk(entry.url)
                    entry.mediaDownloadFailures++
                }
                cacheController.commitAsset(entry.url, entry)
            }
            is ErrorResult -> {
                Logger.warn("Error caching video for url: ${entry.url}")
                entry.mediaDownloadFailures++
                if (downloadResult.shouldDelete) {
                    cacheController.removeAssetFromDisk(entry.url)
                    cacheController.writeAssetsToDisk()
                }
                // Retry only while the entry has failed at most twice
                if(entry.mediaDownloadFailures <= 2) {
                    shouldRetry = true
                } else {
                    // For example, failure counts 1 and 2 retry, while count 3 stops retrying and
                    // writes the assets to disk instead.
                    cacheController.writeAssetsToDisk()
                }
            }
        }
    } catch (e: IllegalStateException) {
        Logger.exception("Exception while putting video to disk", e)
    }
    return shouldRetry
}
