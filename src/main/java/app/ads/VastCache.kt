package app.ads

import org.json.JSONObject
import preload.CacheControllerApi

/** The offers already in the preload cache, handed to the script with the device parameters. */
interface VastCache {
    /**
     * The cache whose offers preload reports.
     */
    val cacheController: CacheControllerApi

    /** `{"preloaded_ads": [...]}`, or an empty object when nothing is cached. */
    suspend fun preload(): JSONObject
}
