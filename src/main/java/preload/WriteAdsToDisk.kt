/*
 * Serializes every ad cache entry into one JSON object under the map's keys and writes it as the
 * ad cache journal. A successful write is logged, and a failed one is reported as a cache journal
 * error.
 */
package preload

import app.util.ErrorType
import app.util.Logger
import org.json.JSONObject

internal suspend fun writeAdsToDisk(cacheController: CacheController) {
    val cacheMap = cacheController.internalAdCacheMap
    val jsonObject = JSONObject()
    for (entry in cacheMap.entries) {
        jsonObject.put(entry.key, entry.value.toJson())
    }
    val jsonString = jsonObject.toString()
    // The background-thread check guards only the storage write, because the JSON above is built
    // before it runs.
    cacheController.assert.runningOnBackgroundThread()
    val success = cacheController.adCacheSerializer.writeCacheJournalToStorage(cacheController.appContext, jsonString)
    if (success) {
        Logger.debug("Cache Journal saved to file")
    } else {
        Logger.error("There was an error saving the Ad cache journal")
        cacheController.clientErrorController.onEvent(ErrorType.HYPRErrorTypeCacheJournal, "There was an error saving the Ad cache journal", 4)
    }
}
