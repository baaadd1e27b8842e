package app.util

import android.graphics.Bitmap

/**
 * Images by URL, kept in memory and on disk.
 */
interface ImageCacheManager {
    suspend fun loadImage(url: String): Result<Bitmap>
    /**
     * Returns nothing; use loadImage when the bitmap or its failure is needed.
     */
    suspend fun preloadImage(url: String)
}
