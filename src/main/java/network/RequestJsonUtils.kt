/*
 * Moves request data between JSON and Kotlin: headers go into a "headers" object for JS, and the
 * JS config string becomes a NetworkRequest.
 */
package network

import org.json.JSONObject

/**
 * Convert the headers map into a json object and puts into a container
 */
internal fun JSONObject.putHeaders(headers: Map<String, List<String>>) {
    val headersJSONObj = JSONObject()
    // All values of a header are joined with ", ", so ["a","b"] becomes "a, b".
    headers.entries.forEach { header ->
        headersJSONObj.put(header.key ?: "", header.value.joinToString())
    }

    put("headers", headersJSONObj)
}

internal fun String.parseRequestConfig(): NetworkRequest {
    // A missing or mistyped field throws JSONException, which JsRequestBridge catches and reports
    // to its callback as code -1.
    val json = JSONObject(this)
    val connectionFollowRedirects = json.getBoolean("followRedirect")
    val connectionReadTimeout = json.getInt("readTimeout")
    val connectionTimeout = json.getInt("connectionTimeout")

    // Add headers
    val headers = json.getJSONObject("headers")
    val headersMap = mutableMapOf<String, String>()
    headers.keys().forEach { key ->
        val value = headers.getString(key)
        headersMap[key] = value
    }

    return NetworkRequest(connectionFollowRedirects, connectionReadTimeout, connectionTimeout, headersMap)
}
