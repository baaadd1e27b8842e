/*
 * Models an ad-id lookup result: either an id with its tracking-limit flag, or unavailable.
 */
package app.util

sealed class AdIdResult {
    class AdIdInfo(val googleAdId: String, val limitAdTracking: Boolean) : AdIdResult()
    class AdIdUnavailable : AdIdResult() {
        companion object {
            val EMPTY = AdIdUnavailable()
        }
    }
}
