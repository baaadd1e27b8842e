package app.util

import android.content.Context
import org.json.JSONObject

/**
 * A JSON journal of a cache, kept in the app's files.
 */
interface CacheJournal {
    suspend fun writeCacheJournalToStorage(context: Context, journal: String): Boolean
    /**
     * Returns a non-null JSONObject, so callers need no null check.
     */
    suspend fun loadCacheJournal(context: Context): JSONObject
    suspend fun deleteCacheJournal(context: Context): Boolean
}
