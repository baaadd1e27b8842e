/*
 * Maps a url to its cache-directory file, named by the url's hash code, as PutBitmapToCacheTask
 * writes it.
 */
package app.util

import java.io.File

internal class OpenImageFileTask(private val cacheManager: DefaultImageCacheManager, private val url: String){

    fun execute(): File {
        return File(cacheManager.context.cacheDir, url.hashCode().toString())
    }
}
