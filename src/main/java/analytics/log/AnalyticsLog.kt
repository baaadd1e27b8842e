package analytics.log

import com.amazon.aps.ads.o_2
import com.amazon.aps.shared.analytics.b_2
import com.amazon.aps.shared.analytics.c_2
import reporting.AnalyticsReporter

/**
 * All three levels go to the same call with the class name as tag, so the level is not passed on.
 */
fun Any.logDebug(message: String) = o_2.b(TAG, message)
fun Any.logInfo(message: String) = o_2.b(TAG, message)
fun Any.logWarning(message: String) = o_2.b(TAG, message)

/**
 * Uses the runtime class, so an anonymous class yields an empty name and a subclass yields its own
 * name.
 */
val Any.TAG: String
    get() = this::class.java.simpleName

/**
 * The receiver is ignored; it only makes the call available from any object.
 */
fun Any.logEvent(severity: b_2?, eventType: c_2?, errorDetails: String?) {
    AnalyticsReporter.logEvent(severity, eventType, errorDetails)
}

fun Any.logEventError(severity: b_2?, eventType: c_2?, errorDetails: String?, e: Exception?) {
    AnalyticsReporter.logEventWithException(severity, eventType, errorDetails, e)
}
