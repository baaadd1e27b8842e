package preload

import ad.ui.AdCacheEntry
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import app.util.Logger
import app.util.getStringOrNull

/**
 * Attempts to load the state of the ad cache from disk.
 */
class LoadAdCacheMapCoroutine(val cacheController: CacheController) :
  suspend (CoroutineScope) -> MutableMap<String, AdCacheEntry> {

  override suspend fun invoke(scope: CoroutineScope): MutableMap<String, AdCacheEntry> {
    // Read the ad cache journal.
    val journal = cacheController.adCacheSerializer.loadCacheJournal(cacheController.appContext)
    Logger.debug("populateAdCacheJournal: $journal")
    // Reconstruct the entries from the journal.
    val adEntryMap = mutableMapOf<String, AdCacheEntry>()
    // Each journal value is itself a JSON string that must be parsed again.
    for (key in journal.keys()) {
      val stringEntry = journal.getString(key)

      // Create a new cache entry
      try {
        val json = JSONObject(stringEntry)
        // A malformed value or a missing or mistyped required field ends up in the catch below.
        val entry = AdCacheEntry(json.getString("identifier"), cacheController)
        // assign values
        entry.tagUrl = json.getString("url")
        entry.lastParseDate = getStringOrNull("last_parse_date", json)
        entry.tagParseFailures = json.getInt("tag_parse_failures")
        entry.tagDownloadFailures = json.getInt("tag_download_failures")
        entry.vastJsonString = getStringOrNull("vastJSONString", json)
        entry.mediaAssetUrl = getStringOrNull("mediaAssetURL", json)

        adEntryMap[key] = entry
      } catch (e: Exception) {
        // A failed entry keeps its key with a placeholder identifier, so the map stays non-empty
        // and the clear below is not triggered.
        adEntryMap[key] = AdCacheEntry("JSON deserialization error", cacheController)
      }
    }
    // check the journal count, if it's non-zero, ensure the cache is not empty
    if (cacheController.diskLruCacheHelper.size > 0 && adEntryMap.isEmpty()) {
      Logger.warn("Error loading ad cache state from disk. Clearing cache.")
      cacheController.diskLruCacheHelper.clearAllCache()
      adEntryMap.clear()
    }

    return adEntryMap
  }
}
