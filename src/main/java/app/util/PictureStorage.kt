package app.util

import android.content.Context

/**
 * Stores the picture at a URL in the device's pictures.
 */
interface PictureStorage {
    /**
     * Suspending; success and failure both come back as a Result.
     */
    suspend fun storePicture(context: Context, url: String): Result<String>
}
