package app.util

/**
 * Outcome of an operation: Success carries a value, and Failure carries a message, code and cause,
 * logged on creation.
 */
sealed class Result<out T> {
    class Success<T>(val value: T) : Result<T>()
    class Failure(
        val message: String,
        val code: Int = 0,
        val exception: Throwable? = null
    ) : Result<Nothing>() {
        init {
            Logger.e("Failure( code = $code, message = $message )")
        }
    }
}
