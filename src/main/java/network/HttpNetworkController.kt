package network

import android.content.Context
import android.os.Build
import android.webkit.WebSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.io.readText
import java.io.InputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

/**
 * Each request opens its own HttpURLConnection on Dispatchers.IO and disconnects it afterwards.
 */
internal class HttpNetworkController(private val context: Context) : network.NetworkController {

    /**
     * Performs a GET request given a [url] and a [config]
     * and returns the result as a [String]
     *
     * @param url The url of the request
     * @param config The configuration options for the request
     * @return the results of the request
     */
    override suspend fun getRequest(url: String, config: network.NetworkRequest): network.NetworkResult<String> {
        return request(url, null, "GET", config) { inputStream ->
            inputStream.readText()
        }
    }

    /**
     * Performs a request given a [url], [body], [method] and a [config]
     * and returns the result of type [T].
     *
     * @param url The url of the request
     * @param body The optional body of the request
     * @param method The request method
     * @param config The configuration options for the request
     * @param block A block function to process the inputStream of type [T]
     * @return a [network.NetworkResult] of type [T]
     */
    override suspend fun <T> request(url: String, body: String?, method: String, config: network.NetworkRequest, block: suspend (InputStream) -> T): network.NetworkResult<T> {
        return withContext(Dispatchers.IO) {
            // Declared outside the try so Failure can carry any code read before the exception. 0
            // means no code was obtained.
            var responseCode = 0
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    connection.apply {
                        instanceFollowRedirects = config.followRedirects
                        readTimeout = config.readTimeout
                        connectTimeout = config.connectTimeout
                        // HttpURLConnection rejects "PATCH" as a request method, so it is sent as
                        // POST with an override header naming PATCH.
                        if (method == "PATCH") {
                            requestMethod = "POST"
                            setRequestProperty("X-HTTP-Method-Override", "PATCH")
                        } else {
                            requestMethod = method
                        }
                        setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent(context))
                        setRequestProperty("Accept", "*/*")
                        setRequestProperty("Accept-Language", "en-us")
                        // These are set after the defaults, so a config header with the same name
                        // replaces User-Agent, Accept or Accept-Language.
                        for ((key, value) in config.additionalHeaders) {
                            setRequestProperty(key, value)
                        }
                    }
                    // A body is written only for POST, PUT and PATCH. A body passed with any other
                    // method is ignored.
                    when (method) {
                        "POST", "PUT", "PATCH" -> if (null != body) {
                            // The length must be counted in encoded bytes, not chars. For example,
                            // "é" is 1 char but 2 UTF-8 bytes.
                            val bytes = body.toByteArray(Charsets.UTF_8)
                            connection.setFixedLengthStreamingMode(bytes.size)
                            connection.doOutput = true
                            // use closes the stream, which completes the fixed-length body.
                            OutputStreamWriter(connection.outputStream, Charsets.UTF_8).use {
                                it.write(body)
                            }
                        }
                    }
                    // contentLengthLong needs API 24 and does not overflow past 2^31-1 bytes.
                    // Either value is -1 when the length is unknown.
                    val responseContentLength = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) connection.contentLengthLong else connection.contentLength.toLong()
                    // Read before the body so the status is recorded even when getInputStream
                    // throws for an error response.
                    responseCode = connection.responseCode
                    val response = block(connection.inputStream)
                    val headers = connection.headerFields
                    network.NetworkResult.Success(responseCode, response, headers, responseContentLength)
                } finally {
                    // Always record the response code and release the connection; after a failed
                    // connect reading the code throws again, and the first exception is kept.
                    runCatching { responseCode = connection.responseCode }
                    connection.disconnect()
                }
            } catch (ex: Exception) {
                // Every exception, including error statuses surfaced by getInputStream, becomes a
                // Failure holding the exception text.
                network.NetworkResult.Failure(ex.toString(), responseCode)
            }
        }
    }

    /**
     * Performs a POST request given a [url], [body] and a [config]
     * and returns the result as a [String].
     *
     * @param url The url of the request
     * @param body The body of the request
     * @param config The configuration options for the request
     * @return a [network.NetworkResult] of type [String]
     */
    override suspend fun postRequest(url: String, body: String, config: network.NetworkRequest): network.NetworkResult<String> {
        return request(url, body, "POST", config) { inputStream ->
            inputStream.readText()
        }
    }
}
