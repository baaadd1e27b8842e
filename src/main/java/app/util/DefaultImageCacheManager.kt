/*
 * Serves bitmaps by URL from a soft-reference memory map, falling back to a file read, and
 * downloads ones not yet stored. loadImage and preloadImage both ask IsMappedCheck whether the url
 * is already stored. If it is not, they call downloadAndCacheBitmap, which fetches the image,
 * stores it through PutBitmapToCacheTask and wraps the outcome in a Result. downloadingUrls is
 * shared by both paths and stops preloadImage from fetching the same url twice.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.NetworkController

internal class DefaultImageCacheManager(
    internal val context: Context,
    internal val networkController: NetworkController,
    internal val memoryCache: MutableMap<String, SoftReference<Bitmap>> = ConcurrentHashMap<String, SoftReference<Bitmap>>(),
    internal val maxFetchAttempts: Int = 3
) : ImageCacheManager {

    // Requests run at once on IO threads, so the set is a concurrent one.
    private val downloadingUrls: MutableSet<String> = ConcurrentHashMap.newKeySet()

    override suspend fun loadImage(url: String): Result<Bitmap> = withContext(Dispatchers.IO) {
        Logger.e("fetching [$url]")
        if (!withContext(Dispatchers.IO) { IsMappedCheck(this@DefaultImageCacheManager, url).check() }) {
            withContext(Dispatchers.IO) { downloadAndCacheBitmap(url) }
        } else {
            val bitmap = withContext(Dispatchers.IO) { getBitmapFromCache(url) }
            // A null here means neither the memory entry nor the file decode produced a bitmap.
            if (bitmap == null) {
                Result.Failure(message = "Failed to retrieve image from cache")
            } else {
                Result.Success(value = bitmap)
            }
        }
    }

    override suspend fun preloadImage(url: String) {
        withContext(Dispatchers.IO) {
            // Marked in the same step as checked, so a second request for the url starts no download.
            if (!downloadingUrls.add(url)) {
                Logger.e("Image $url download already in progress")
            } else if (withContext(Dispatchers.IO) { IsMappedCheck(this@DefaultImageCacheManager, url).check() }) {
                // Removed again so that a later preload of this url is not reported as in
                // progress.
                downloadingUrls.remove(url)
                Logger.e("Image $url already cached")
            } else {
                withContext(Dispatchers.IO) { downloadAndCacheBitmap(url) }
            }
        }
    }

    private suspend fun getBitmapFromCache(url: String): Bitmap? {
        val bitmapRef = memoryCache[url]
        // A cleared or absent soft reference yields null and sends the read on to the file.
        return bitmapRef?.get() ?: withContext(Dispatchers.IO) { getBitmapFromFileCache(url) }
    }

    private suspend fun getBitmapFromFileCache(url: String): Bitmap? {
        val file = withContext(Dispatchers.IO) { OpenImageFileTask(this@DefaultImageCacheManager, url).execute() }
        return BitmapFactory.decodeFile(file.absolutePath)
    }

    private suspend fun downloadAndCacheBitmap(url: String): Result<Bitmap> {
        downloadingUrls.add(url)
        val bitmap = try {
            withContext(Dispatchers.IO) { FetchBitmap(this@DefaultImageCacheManager, url).fetch() }
                ?.also { withContext(Dispatchers.IO) { PutBitmapToCacheTask(this@DefaultImageCacheManager, url, it).execute() } }
        } finally {
            // The finally block clears the mark even if fetching or storing throws, so a failed
            // url can be retried.
            downloadingUrls.remove(url)
        }
        return if (bitmap != null) {
            Result.Success(value = bitmap)
        } else {
            Result.Failure(message = "Failed to download and cache image")
        }
    }
}
