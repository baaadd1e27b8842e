/*
 * Saves a remote or file picture into the public Pictures directory by enqueueing a
 * DownloadManager request, and returns only whether the request was queued, not whether the
 * download finished. Permission and url checks run first; each of them shows the failure toast and
 * returns a Failure. The file name comes from the url with a timestamp inserted before its
 * extension.
 */
package app.util

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.webkit.URLUtil
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Date

class StorePictureTask(private val context: Context, private val pictureStore: PictureStore, private val url: String) {

    suspend fun execute(): Result<String> {
        // Before Android Q, writing to a public directory needs the external storage permission;
        // from Q on this check is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            pictureStore.showFailureToast(context)
            return Result.Failure("Failed to download.  No external storage permission", 3)
        }
        // Only urls that are valid network urls or file urls go on to the download step.
        if (!URLUtil.isValidUrl(url) && !URLUtil.isFileUrl(url)) {
            Logger.logMessage("Picture URI is invalid")
            pictureStore.showFailureToast(context)
            return Result.Failure("Picture URI is invalid", 0)
        }
        try {
            // Append a timestamp to the file name
            var fileName = URLUtil.guessFileName(url, null, null)
            try {
                // For photo.png this gives photo-<yyyyMMdd_HHmmss>.png; a name with no dot yields
                // name-<stamp>.name, because both substring calls return the whole name.
                fileName = "${fileName.substringBeforeLast('.')}-${SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())}.${fileName.substringAfterLast('.')}"
            } catch (t: Exception) {
                // Falls back to the unmodified file name
            }
            val request = DownloadManager.Request(Uri.parse(url))
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, fileName)
            request.allowScanningByMediaScanner()
            // The MIME type is always image/jpeg, whatever the file extension.
            request.setMimeType("image/jpeg")
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION)
            request.setTitle(fileName)
            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            downloadManager.enqueue(request)
            // The empty success value only means the request was queued.
            return Result.Success("")
        } catch (t: Exception) {
            Logger.logMessage("Error making request to image url: " + t.message)
            return Result.Failure("Picture failed to download", 3)
        }
    }
}
