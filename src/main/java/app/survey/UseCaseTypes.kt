/*
 * Contracts for reporting, toggles and session tracking. ActionHandler receives a code with each
 * failure, and Logger takes a level, a message and an optional failure. SessionRecord bundles a
 * session's id and key with configuration values and the SDK version.
 */
package app.survey

/** Receives reports by level, in ReportLevel order: info, debug, error, fatal, warning. */
interface ActionHandler {
    fun onStart(code: Int, failure: Result.Failure)

    fun onStop()

    fun onPause(code: Int, failure: Result.Failure)

    fun onResume(code: Int, failure: Result.Failure)

    fun onUpdate(code: Int, failure: Result.Failure)
}

interface ToggleSource {
    fun isEnabled(): Result<Unit>
}

interface SessionTracker {
    fun getSessionId(): Int

    fun getSessionKey(): String
}

interface Reporter {
    fun track()
}

data class SessionRecord(val sessionId: Int, val sessionKey: String, val configKey: String, val configCode: Int, val sdkVersion: Int)

interface Logger {
    fun log(level: ErrorReport.ReportLevel, message: String, failure: Result.Failure?)
}
