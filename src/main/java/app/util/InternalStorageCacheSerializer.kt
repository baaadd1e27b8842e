package app.util

import ad.device.EventListener
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

internal class InternalStorageCacheSerializer(
    private val journalName: String,
    private val clientErrorController: EventListener
) : CacheJournal {

    override suspend fun writeCacheJournalToStorage(
        context: Context,
        journal: String
    ) = withContext(Dispatchers.IO) {
        try {
            // MODE_PRIVATE replaces any existing file, so each call stores the whole journal
            // rather than appending to it.
            context.openFileOutput(journalName, Context.MODE_PRIVATE).use { fos ->
                fos.write(journal.toByteArray())
            }
            // Failures are reported only through this Boolean and are never thrown, so callers
            // must check it.
            true // wrote out successfully
        } catch (e: Exception) {
            logi("Exception writing cache journal to disk")
            false // we failed to write the file out
        }
    }

    override suspend fun loadCacheJournal(
        context: Context
    ) = withContext(Dispatchers.IO) {
        // Callers never get null: a missing file, an unreadable file or malformed JSON each yield
        // an empty JSONObject. Only the last two are logged and reported.
        try {
            // Read the JSON journal from the app's files directory
            val file = File(context.filesDir, journalName)

            // Don't attempt to read the file if it doesn't exist; an empty
            // journal is returned instead.
            if (!file.exists()) {
                JSONObject()
            } else {
                file.bufferedReader().use { reader ->
                    JSONObject(reader.readText())
                }
            }
        } catch (e: Exception) {
            ("Error loading $journalName from disk.").also {
                loge(it)
                clientErrorController.onEvent(ErrorType.HYPRErrorTypeFailureToLoad, it, 2)
            }

            JSONObject()
        }
    }

    override suspend fun deleteCacheJournal(
        context: Context
    ) = withContext(Dispatchers.IO) {
        // Returns false when nothing was deleted, including when the file was never written.
        File(context.filesDir, journalName).delete()
    }
}
