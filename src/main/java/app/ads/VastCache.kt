package app.ads

import org.json.JSONObject

/** The offers already in the preload cache, handed to the script with the device parameters. */
interface VastCache {
    /** `{"preloaded_ads": [...]}`, or an empty object when nothing is cached. */
    suspend fun preload(): JSONObject
}
