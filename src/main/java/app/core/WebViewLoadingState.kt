package app.core

/**
 * The loading state of a web view, read when asked.
 */
interface WebViewLoadingState {
    /**
     * Read at call time, not cached.
     */
    val progress: Int

    val currentUrl: String?
}
