/*
 * Reads a string value, giving null for an absent key or JSON null.
 */
package app.util

import org.json.JSONObject

internal fun JSONObject.getStringOrNull(key: String) =
    if (this.isNull(key)) null else this.getString(key)

internal fun getStringOrNull(key: String, json: JSONObject) = json.getStringOrNull(key)
