/*
 * Caches a bitmap under its url twice: as a soft reference in the memory map and as a PNG file in
 * the cache directory named by the url's hash code.
 */
package app.util

import android.graphics.Bitmap
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.SoftReference

internal class PutBitmapToCacheTask(private val cacheManager: DefaultImageCacheManager, private val url: String, private val bitmap: Bitmap) {

    fun execute() {
        // The memory entry is set before the disk write, so it remains even when writing fails.
        cacheManager.memoryCache[url] = SoftReference(bitmap)
        try {

            val bos = BufferedOutputStream(
                FileOutputStream(File(cacheManager.context.cacheDir,
                url.hashCode().toString())), 65535)

            bos.use {
                // PNG is lossless, so the quality argument 0 is ignored; use closes the stream
                // even if compress throws.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, it)
                it.flush()
            }
        } catch (e: IOException) {
            Logger.logException("Exception storing the image $url to disk", e)
        }
    }
}
