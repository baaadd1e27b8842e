package app.util

/**
 * Decides what a web view does with a URL it is about to load, download or open in a new window.
 */
interface UrlFilter {
    fun shouldRedirectUrl(url: String, mimeType: String): NavigationDecision

    /**
     * isMainFrame tells a top-level page load from a load inside a frame.
     */
    fun urlNavigationAttempt(url: String, isMainFrame: Boolean): NavigationDecision

    /** The URL a new window opens, or null. */
    fun windowOpenAttempt(url: String): String?
}
