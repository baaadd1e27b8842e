package sdk.initialization

/**
 * Upgrade outcome: success carries a newCoreJS string, and failure takes an optional error
 * message.
 */
sealed class JsResult {
    class JsResultSuccess(
        val newCoreJS: String
    ) : JsResult()

    class JsResultFailure(
        error: String = "Error upgrading javascript with unsuccessful network response."
    ) : JsResult()
}
