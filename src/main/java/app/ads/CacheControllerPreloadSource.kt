/*
 * Adapts a CacheControllerApi into a VastCache whose preload builds its payload through
 * AdPreloader.
 */
package app.ads

import org.json.JSONObject
import preload.CacheControllerApi

class CacheControllerPreloadSource(override val cacheController: CacheControllerApi) : VastCache {
    override suspend fun preload(): JSONObject = AdPreloader.preload(this)
}
