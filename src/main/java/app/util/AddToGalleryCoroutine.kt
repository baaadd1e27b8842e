/*
 * Copies an image file into the shared Pictures/ collection through MediaStore on Android Q and
 * above. It inserts a pending row named after the file, then re-encodes the decoded bitmap into
 * that row's stream at quality 100. Last it clears the pending flag so other apps can see the
 * image; any exception is only logged.
 */
package app.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import java.io.File

internal suspend fun addToGalleryQandAbove(context: Context, filePath: String) =
    try {
        val fileExtension = File(filePath).extension
        // The suffix check ignores case, so "photo.PNG" gives PNG, while "gif" or "webp" fall back
        // to JPEG.
        val isPng = fileExtension.endsWith("png", true)

        val fileOutputType = if (isPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        val fileMimeType = if (isPng) "image/png" else "image/jpeg"

        val query =
            ContentValues().apply {
                put(MediaStore.Images.ImageColumns.DISPLAY_NAME, File(filePath).name)
                put(MediaStore.Images.ImageColumns.MIME_TYPE, fileMimeType)
                // This only works on Android Q and above
                put(MediaStore.Images.ImageColumns.RELATIVE_PATH, "Pictures/")
                put(MediaStore.Images.ImageColumns.IS_PENDING, 1)
            }

        val uri = context.contentResolver.insert(
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), query
        )
        uri?.let {
            context.contentResolver.openOutputStream(it)?.use { outputStream ->
                BitmapFactory.decodeFile(filePath)
                    .compress(fileOutputType, 100, outputStream)
            }
        }
        // Clearing first means the update changes only IS_PENDING and leaves the name, type and
        // path as inserted.
        query.clear()
        query.put(MediaStore.Images.ImageColumns.IS_PENDING, 0)
        uri?.let { context.contentResolver.update(it, query, null, null) }
    } catch (e: Exception) {
        Logger.i("Exception when trying to store a picture (Q and Above)", e)
    }
