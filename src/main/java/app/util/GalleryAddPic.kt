/*
 * Adds an existing, non-empty file at filePath to the device gallery on the IO dispatcher, using
 * addToGalleryQandAbove on Android Q and later and SaveToGalleryTask on older versions.
 */
package app.util

import android.content.Context
import android.os.Build
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun galleryAddPic(
    context: Context,
    filePath: String,
) {
    val file = File(filePath)
    if (file.exists().not() || file.length() == 0L) {
        Logger.debug("No file found to save.")
        return
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        withContext(Dispatchers.IO) {
            addToGalleryQandAbove(context, filePath)
        }
    } else {
        withContext(Dispatchers.IO) {
            SaveToGalleryTask(context, filePath).execute()
        }
    }
}
