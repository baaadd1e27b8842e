package app.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.FileOutputStream

class SaveToGalleryTask(private val context: Context, private val filePath: String) {

    @Suppress("DEPRECATION")
    fun execute(): String? {

        // The shared Pictures directory on external storage is created when missing.
        val root: File = File(Environment.getExternalStorageDirectory(), "Pictures")
        if (!root.exists()) {
            root.mkdirs()
        }

        // The source file name is reused, so an existing file with that name is overwritten.
        val mediaFileName = File(filePath).name
        val imageFile: File? = try {
            val file = File(root, mediaFileName)
            FileOutputStream(file).also {
                // An undecodable file makes decodeFile return null. The resulting exception is
                // caught below and yields null.
                val bitmap = BitmapFactory.decodeFile(filePath)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                it.flush()
                it.close()
            }

            file
        }
        catch (e: Exception) {
            error("Exception when trying to store a picture", e)
            null
        }

        // Null when the copy failed. Otherwise a media scan broadcast is sent before returning the
        // path.
        return imageFile?.run {
            val savedPath: String = filePath

            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).also {
                it.data = Uri.fromFile(File(savedPath))
                context.sendBroadcast(it)
            }

            savedPath
        }
    }
}
