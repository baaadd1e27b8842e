package app.util

/**
 * The script's console: its messages go to [Logger], and [messages] hands back the recent ones.
 */
interface JsConsoleSink {
    fun debug(message: String)
    fun error(message: String)
    fun log(message: String)
    /**
     * Gives the recent messages as one String, not as a list.
     */
    fun messages(): String
    fun warn(message: String)
}
