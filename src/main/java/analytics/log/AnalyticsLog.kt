/*
 * Extension functions on any object forward messages to Logger; the level helpers tag by runtime
 * class name, while the event helpers build one untagged line from severity, type and details.
 */
package analytics.log

import app.util.Logger

/**
 * Each level goes to [Logger] with the class name as tag.
 */
fun Any.logDebug(message: String) = Logger.debug(TAG, message)
fun Any.logInfo(message: String) = Logger.info(TAG, message)
fun Any.logWarning(message: String) = Logger.warn(TAG, message)

val Any.TAG: String
    get() = this::class.java.simpleName

fun Any.logEvent(severity: Any?, eventType: Any?, errorDetails: String?) {
    Logger.info("$severity $eventType: $errorDetails")
}

fun Any.logEventError(severity: Any?, eventType: Any?, errorDetails: String?, e: Exception?) {
    // A non-null exception is appended in parentheses through its toString; a null one appends
    // nothing.
    Logger.error("$severity $eventType: $errorDetails" + (e?.let { " ($it)" } ?: ""))
}
