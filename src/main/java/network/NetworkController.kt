package network

import java.io.InputStream

/**
 * HTTP requests of the SDK. Each one ends in a [NetworkResult]: Success with the code, body and
 * headers, or Failure with the error text.
 */
interface NetworkController {
    suspend fun getRequest(url: String, config: NetworkRequest): NetworkResult<String>

    suspend fun postRequest(url: String, body: String, config: NetworkRequest): NetworkResult<String>

    /** Sends [body] (POST, PUT and PATCH only) with [method] and reads the response with [block]. */
    suspend fun <T> request(url: String, body: String?, method: String, config: NetworkRequest, block: suspend (InputStream) -> T): NetworkResult<T>
}
