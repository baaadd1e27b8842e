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
            // An undecodable file makes decodeFile return null. The resulting exception is
            // caught below and yields null, before the copy is opened.
            val bitmap = BitmapFactory.decodeFile(filePath)!!
            FileOutputStream(file).use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                it.flush()
            }

            file
        }
        catch (e: Exception) {
            error("Exception when trying to store a picture", e)
            null
        }

        // Null when the copy failed. Otherwise a media scan broadcast for the copy is sent before
        // returning its path.
        return imageFile?.run {
            val savedPath: String = path

            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).also {
                it.data = Uri.fromFile(File(savedPath))
                context.sendBroadcast(it)
            }

            savedPath
        }
    }
}
