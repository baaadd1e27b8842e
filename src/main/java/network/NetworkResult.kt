/*
 * Holds the outcome of a request. Success carries the code, typed body, headers and length.
 * Failure carries a message and code.
 */
package network

sealed class NetworkResult<T> {
    abstract val code: Int

    class Success<T>(
            override val code: Int,
            val body: T,
            val headers: Map<String, List<String>>,
            val contentLength: Long) : NetworkResult<T>()

    class Failure<T>(val errorMessage: String, override val code: Int) : NetworkResult<T>()
}
