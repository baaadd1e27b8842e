package preload

import ad.ui.AssetCacheEntry
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import app.util.Logger
import app.util.getStringOrNull

/**
 * Attempts to load the state of the asset cache from disk.
 */
class LoadAssetCacheMapCoroutine(val cacheController: CacheController) :
  suspend (CoroutineScope) -> MutableMap<String, AssetCacheEntry> {

  override suspend fun invoke(scope: CoroutineScope): MutableMap<String, AssetCacheEntry> {
    Logger.debug("loadAssetCacheMap")
    val journal = cacheController.assetCacheSerializer.loadCacheJournal(cacheController.appContext)
    Logger.debug("populateAssetCacheJournal: $journal")
    // populate and hydrate the map
    val assetEntryMap = mutableMapOf<String, AssetCacheEntry>()

    // Each journal value is a nested JSON string; a malformed one gets the placeholder below.
    for (key in journal.keys()) {
      val stringEntry = journal.getString(key)

      // Create a new cache entry
      try {
        val json = JSONObject(stringEntry)
        val entry = AssetCacheEntry(json.getString("mediaAssetURL"))

        // Optional fields default to 0 or false when absent; only the URL is required.
        entry.length = json.optLong("Length")
        entry.mediaDownloadFailures = json.optInt("media_download_failures")
        entry.lastCacheDate = getStringOrNull("LastCacheDate", json)
        entry.cacheComplete = json.optBoolean("CacheComplete")

        // Offers are the ad ids referencing this asset; an asset without them is removed by
        // cleanup.
        val offersArray = json.optJSONArray("PreloadedOffers")
        if (offersArray != null) {
          for (i in 0 until offersArray.length()) {
            entry.preloadedOffers.add(offersArray.getString(i))
          }
        }
        assetEntryMap[key] = entry
      } catch (e: Exception) {
        // Placeholder entry keeps the key; it has no offers, so cleanup would remove it.
        assetEntryMap[key] = AssetCacheEntry("JSON deserialization error")
      }
    }

    // If the journal count is > 0 and assetEntryMap is empty, clear
    if (cacheController.diskLruCacheHelper.size > 0 && assetEntryMap.isEmpty()) {
      Logger.warn("Error loading asset cache state from disk. Clearing cache.")
      cacheController.diskLruCacheHelper.clearAllCache()
      assetEntryMap.clear()
    }

    return assetEntryMap
  }
}
