/*
 * Every alias method funnels into the private write. Each message first enters a bounded in-memory
 * buffer under a lock, and then goes to android.util.Log unless it is debug output while full
 * logging is off. The switch starts false, so debug output before awaitInitialization never
 * reaches Log.
 */
package app.util

import android.content.Context
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The SDK's log: writes to android.util.Log and keeps the most recent messages, which [messages]
 * hands back (the script's console reads them). Debug messages reach Log only once all logs are
 * enabled; that setting is kept in the app's preferences.
 */
object Logger {
    private const val TAG = "AdSdk"
    /**
     * Once the buffer is full, each new message evicts the oldest one.
     */
    private const val MAX_MESSAGES = 200
    private const val PREFERENCES = "app.util.Logger"
    private const val ENABLE_ALL_LOGS = "enable_all_logs"

    private val recent = ArrayDeque<String>()

    /**
     * Volatile because awaitInitialization writes the flag from an IO thread while any thread may
     * read it.
     */
    @Volatile
    var enableAllLogs = false
        private set

    /**
     * Reads the saved switch on Dispatchers.IO; until this finishes, enableAllLogs keeps its false
     * default.
     */
    suspend fun awaitInitialization(context: Context) = withContext(Dispatchers.IO) {
        enableAllLogs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(ENABLE_ALL_LOGS, false)
    }

    fun setEnableAllLogs(context: Context, enabled: Boolean) {
        enableAllLogs = enabled
        // The field is set first so the change takes effect at once; apply saves the preference
        // asynchronously.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(ENABLE_ALL_LOGS, enabled).apply()
    }

    fun messages(): String = synchronized(recent) { recent.joinToString("\n") }

    private fun write(priority: Int, tag: String, message: String, throwable: Throwable? = null) {
        // The priority indexes the string, so Log.ERROR (6) picks 'E'. Only DEBUG, INFO, WARN and
        // ERROR are passed here, which keeps the index in range.
        val level = "  VDIWE"[priority]
        synchronized(recent) {
            if (recent.size == MAX_MESSAGES) recent.removeFirst()
            recent.addLast("$level/$tag: $message" + (throwable?.let { " ($it)" } ?: ""))
        }
        // Debug messages are still buffered above, so messages() includes them even when Log does
        // not.
        if (priority <= Log.DEBUG && !enableAllLogs) return
        // A throwable's stack trace is appended to the Log text, while the buffer keeps only its
        // toString.
        Log.println(priority, tag, if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable))
    }

    fun debug(message: String) = write(Log.DEBUG, TAG, message)
    fun debug(tag: String, message: String) = write(Log.DEBUG, tag, message)
    fun log(message: String) = write(Log.DEBUG, TAG, message)
    fun logMessage(message: String) = write(Log.DEBUG, TAG, message)

    fun i(message: String) = write(Log.INFO, TAG, message)
    fun i(message: String, throwable: Throwable) = write(Log.INFO, TAG, message, throwable)
    fun info(message: String) = write(Log.INFO, TAG, message)
    fun info(tag: String, message: String) = write(Log.INFO, tag, message)
    fun logInfo(message: String) = write(Log.INFO, TAG, message)

    fun w(message: String) = write(Log.WARN, TAG, message)
    fun warn(message: String) = write(Log.WARN, TAG, message)
    fun warn(tag: String, message: String) = write(Log.WARN, tag, message)
    fun warning(message: String) = write(Log.WARN, TAG, message)

    fun e(message: String) = write(Log.ERROR, TAG, message)
    fun e(message: String, throwable: Throwable) = write(Log.ERROR, TAG, message, throwable)
    fun error(message: String) = write(Log.ERROR, TAG, message)
    fun error(tag: String, message: String) = write(Log.ERROR, tag, message)
    fun error(message: String, throwable: Throwable) = write(Log.ERROR, TAG, message, throwable)
    fun logError(message: String) = write(Log.ERROR, TAG, message)
    fun exception(message: String, throwable: Throwable) = write(Log.ERROR, TAG, message, throwable)
    fun logException(message: String, throwable: Throwable) = write(Log.ERROR, TAG, message, throwable)
}

/**
 * Top-level shorthands that forward to the matching Logger methods.
 */
fun logi(message: String) = Logger.i(message)
fun loge(message: String) = Logger.e(message)
fun debug(message: String) = Logger.debug(message)
fun warning(message: String) = Logger.warning(message)
fun error(message: String, throwable: Throwable) = Logger.error(message, throwable)
