/*
 * Streams an input into a disk cache entry under a key, stopping early if the calling scope is
 * cancelled. The input stream is always closed, and whatever was written is committed in the
 * finally block. The entry is then read back, so a write that the library discarded counts as a
 * failure.
 */
package preload

import com.jakewharton.disklrucache.DiskLruCache
import app.util.Logger
import java.io.BufferedOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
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
    // The use block below never runs on this path, so the stream is closed here.
    if (!withContext(Dispatchers.IO) { preload.IsInitializedSuspend(helper)() }) {
        inputStream.close()
        return false
    }
    return inputStream.use {
        var editor: DiskLruCache.Editor? = null
        try {
            // edit gives null while another edit of the same key is open, so the put fails without
            // writing anything.
            editor = helper.diskCache?.edit(key) ?: return@use false
            BufferedOutputStream(editor.newOutputStream(0)).use { output ->
                inputStream.copy(output) { !scope.isActive }
            }
            // A cancelled scope still commits the partial data but reports false.
            scope.isActive
        } catch (e: Exception) {
            Logger.w("Unable to finish writing to DiskLruCache with exception: " + e.message)
            false
        } finally {
            // Commit whatever was written; a failed commit overrides the result.
            try {
                editor?.commit()
                // The library drops an entry whose writes failed when it is committed.
                if (editor != null && helper.diskCache?.get(key)?.use { true } != true) {
                    Logger.w("There was an error during writing to the disk. key: $key")
                    return@use false
                }
            } catch (e: Exception) {
                Logger.w("Unable to put to DiskLruCache with exception: " + e.message)
                try {
                    editor?.abort()
                } catch (ignored: IOException) {
                }
                return@use false
            }
        }
    }
}

/** Copies to [output] until the stream ends or [isCancelled] answers true. */
private fun InputStream.copy(output: OutputStream, isCancelled: () -> Boolean) {
    // With the default 8192-byte buffer, a 20000-byte stream is copied in reads of 8192, 8192 and
    // 3616 bytes before read returns -1.
    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
    while (!isCancelled()) {
        val count = read(buffer)
        if (count < 0) return
        output.write(buffer, 0, count)
    }
}
