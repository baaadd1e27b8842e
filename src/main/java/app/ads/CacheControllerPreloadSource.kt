package app.ads

import org.json.JSONObject
import preload.CacheController2

/**
 * Delegates to AdPreloader, which reads entries from this same cacheController.
 */
class CacheControllerPreloadSource(override val cacheController: CacheController2) : VastCache {
    override suspend fun preload(): JSONObject = AdPreloader.preload(this)
}
