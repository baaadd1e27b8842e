package ad.ui

import org.json.JSONObject
import preload.CacheControllerApi

/**
 * A cached offer, as kept in the ad cache journal: its tag url, parse state and media asset url.
 */
class AdCacheEntry(var identifier: String, val assetStore: CacheControllerApi) {
    var tagUrl: String? = null
    var lastParseDate: String? = null
    var tagParseFailures = 0
    var tagDownloadFailures = 0
    var vastJsonString: String? = null
    var mediaAssetUrl: String? = null

    /**
     * A null field is left out, since JSONObject.put with null removes the key.
     */
    fun toJson(): JSONObject = JSONObject()
        .put("identifier", identifier)
        .put("url", tagUrl)
        .put("last_parse_date", lastParseDate)
        .put("tag_parse_failures", tagParseFailures)
        .put("tag_download_failures", tagDownloadFailures)
        .put("vastJSONString", vastJsonString)
        .put("mediaAssetURL", mediaAssetUrl)

    fun toJsonString() = toJson().toString()

    /** The entry together with the cache state of its asset, as the script reads it. */
    fun getParameters(): JSONObject {
        val json = toJson()
        // With no asset cached for the identifier, the entry's own fields are returned alone.
        assetStore.getAssetForAd(identifier)?.let { asset ->
            val assetJson = AssetCacheEntry.toJson(asset)
            // Asset keys overwrite the entry's; both write mediaAssetURL, so the asset's URL wins.
            for (key in assetJson.keys()) json.put(key, assetJson.get(key))
        }
        return json
    }
}
