/*
 * Turns the ads in the cache controller's ad map into a JSON payload: preload hands off to
 * buildPreloadPayload, which gets an array from collectAds and stores it under "preloaded_ads".
 */
package app.ads

import org.json.JSONArray
import org.json.JSONObject

object AdPreloader {
    suspend fun preload(vastCache: VastCache): JSONObject = buildPreloadPayload(vastCache)

    private suspend fun collectAds(vastCache: VastCache): JSONArray {
        // Map keys are dropped, and the array follows the map's iteration order.
        return JSONArray().also { array ->
            vastCache.cacheController.getAdCacheMap().forEach { (_, ad) ->
                array.put(ad.toJson())
            }
        }
    }

    private suspend fun buildPreloadPayload(vastCache: VastCache): JSONObject {
        val payload = JSONObject()
        val ads = collectAds(vastCache)
        // An empty list of cached ads leaves the payload without the key.
        if (ads.length() == 0) {
            return payload
        }
        payload.put("preloaded_ads", ads)
        return payload
    }
}
