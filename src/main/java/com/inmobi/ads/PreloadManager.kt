/*
 * Interface that splits work into separate load and preload steps.
 */
package com.inmobi.ads

import org.json.JSONException

interface PreloadManager {
    fun load()
    /**
     * Java callers must handle JSONException from preload.
     */
    @Throws(JSONException::class)
    fun preload()
}
