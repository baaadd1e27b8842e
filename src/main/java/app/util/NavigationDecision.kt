/*
 * Closed set of URL check outcomes, each with a fixed name string; only a redirect also carries
 * its target URL.
 */
package app.util

sealed class NavigationDecision(val name: String) {
    object NavigationAllowed : NavigationDecision("NAVIGATION_ALLOWED")
    class NavigationRedirected(val url: String) : NavigationDecision("NAVIGATION_REDIRECTED")
    object NavigationBlocked : NavigationDecision("NAVIGATION_BLOCKED")
    object OpenOutsideApplication : NavigationDecision("OPEN_OUTSIDE_APPLICATION")
}
