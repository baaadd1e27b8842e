package app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.InputStream
import network.NetworkRequest
import network.NetworkResult

/**
 * Class to fetch a bitmap asynchronously.
 */
internal class FetchBitmap(
    private val manager: DefaultImageCacheManager,
    private val url: String,
) {
    /**
     * Asynchronously fetch a bitmap at a given URL. In the event of a failure, this method will try up to [manager]
     * .maxFetchAttempts times in total before returning `null`.
     */
    suspend fun fetch(): Bitmap? {
        // Attempts total maxFetchAttempts, and at least one even when that value is zero or
        // negative.
        Logger.debug("---fetchBitmap($url)")

        var retries = manager.maxFetchAttempts
        var result = request()

        var bitmap = if (result is NetworkResult.Success && result.code in 200..299) {
            // decodeStream yields null for undecodable data, so a 2xx response with an unreadable
            // body still counts as a failure and is retried.
            result.body as Bitmap?
        } else {
            // retry
            Logger.warning("error fetching bitmap $url")
            null
        }

        // Pre-decrement: with a value of 3 this makes the first request plus up to 2 more.
        while (--retries > 0 && bitmap == null) {
            result = request()
            bitmap = if (result is NetworkResult.Success && result.code in 200..299) {
                result.body as Bitmap?
            } else {
                // retry
                Logger.warning("error fetching bitmap $url")
                null
            }
        }

        return bitmap
    }

    private suspend fun request(): NetworkResult<Bitmap?> {
        val requestParams = NetworkRequest()
        return manager.networkController.request(url, null, "GET", requestParams) {
                inputStream: InputStream ->
            inputStream.use {
                BitmapFactory.decodeStream(it)
            }
        }
    }
}
