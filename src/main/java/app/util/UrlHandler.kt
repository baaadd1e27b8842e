package app.util

/**
 * Opens a link that the user tapped in a text.
 */
fun interface UrlHandler {
    /**
     * A fun interface, so Kotlin callers may pass a lambda.
     */
    fun handleUrl(url: String)
}
