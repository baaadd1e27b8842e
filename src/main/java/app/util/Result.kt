package app.util

sealed class Result<out T> {
    class StorePictureSuccess<T>(val value: T) : Result<T>()
    class StorePictureFailure(
        val message: String,
        val code: Int = 0,
        val cause: Throwable? = null
    ) : Result<Nothing>() {
        init {
            Logger.e("Failure( code = $code, message = $message )")
        }
    }
}
