package preload

import app.util.DiskLruCache
import app.util.Logger
import java.io.BufferedOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal suspend fun putToDiskCacheWork(
    helper: DiskLruCacheHelperImpl,
    scope: CoroutineScope,
    inputStream: InputStream,
    key: String,
): Boolean {
    if (!withContext(Dispatchers.IO) { preload.IsInitializedSuspend() }) {
        // The stream is closed here too, so it is closed on every path.
        inputStream.close()
        return false
    }
    return inputStream.use {
        var editor: DiskLruCache.Editor? = null
        try {
            // A null editor or missing cache gives false, and nothing is committed.
            editor = helper.diskCache?.edit(key) ?: return@use false
            BufferedOutputStream(editor.newOutputStream(0)).use { output ->
                inputStream.copy(output) { !scope.isActive }
            }
            // A cancelled copy stops early and reports false, though the partial data is still
            // committed below.
            scope.isActive
        } catch (e: Exception) {
            Logger.w("Unable to finish writing to DiskLruCache with exception: " + e.message)
            false
        } finally {
            // Commit whatever was written; a failed commit overrides the result.
            try {
                editor?.commit()
                if (editor?.hasErrors() == true) {
                    Logger.w("There was an error during writing to the disk. key: $key")
                    // A return from finally replaces the result of the try block.
                    return@use false
                }
            } catch (e: Exception) {
                Logger.w("Unable to put to DiskLruCache with exception: " + e.message)
                try {
                    // Abort errors are ignored, so the result stays false.
                    editor?.abort()
                } catch (ignored: IOException) {
                }
                return@use false
            }
        }
    }
}
