/*
 * Holds per-request options that HttpNetworkController applies to each HttpURLConnection before
 * sending.
 */
package network

/**
 * Timeouts are milliseconds, so 30000 waits 30 seconds; additionalHeaders can replace the default
 * headers.
 */
class NetworkRequest(
    val followRedirects: Boolean = true,
    val readTimeout: Int = 30000,
    val connectTimeout: Int = 30000,
    val additionalHeaders: Map<String, String> = hashMapOf(),
)
