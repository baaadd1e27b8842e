package app.survey

/**
 * Outcome of a step of the survey part: a value, or a failure with its code.
 */
sealed class Result<out T> {
    data class Success<out T>(val value: T) : Result<T>()

    /**
     * Codes: Idle 0, Text 1, Thrown 2, ErrorResult 3. Result<Nothing> lets one failure stand in
     * any Result<T>.
     */
    sealed class Failure(val code: Int) : Result<Nothing>() {
        /** Nothing to work on (a missing input). */
        data object Idle : Failure(0)

        data class Text(val message: String) : Failure(1)

        data class Thrown(val exception: Exception) : Failure(2)

        /** A request that could not be sent: its key (path), what was sent, and why. */
        data class ErrorResult(val key: String, val payload: Any, val exception: Exception) : Failure(3)
    }
}
