package ad.ui

import org.json.JSONArray
import org.json.JSONObject

/**
 * A media asset in the disk cache, as kept in the asset cache journal, with the offers that use it.
 */
class AssetCacheEntry(var url: String) {
    var length = 0L
    var mediaDownloadFailures = 0
    var lastCacheDate: String? = null
    var cacheComplete = false
    val preloadedOffers: MutableList<String> = mutableListOf()

    companion object {
        // mediaAssetURL is also an AdCacheEntry key, so a merge in getParameters overwrites that
        // entry's value. The offers list is copied into the array here.
        fun toJson(entry: AssetCacheEntry): JSONObject = JSONObject()
            .put("mediaAssetURL", entry.url)
            .put("Length", entry.length)
            .put("media_download_failures", entry.mediaDownloadFailures)
            .put("LastCacheDate", entry.lastCacheDate)
            .put("CacheComplete", entry.cacheComplete)
            .put("PreloadedOffers", JSONArray(entry.preloadedOffers))
    }
}
