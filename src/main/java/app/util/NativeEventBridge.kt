/*
 * Implements the URL filter by sending each check to the wrapped event publisher as a named method
 * call with a map of arguments. The two navigation checks expect a string reply, which
 * NavigationDecisionParser turns into a NavigationDecision that is logged by name. Window-open
 * attempts pass the reply back unparsed. Coroutine scope behaviour is delegated to the supplied
 * scope.
 */
package app.util

import kotlinx.coroutines.CoroutineScope
import presentation.EventPublisher

class NativeEventBridge(private val eventPublisher: EventPublisher, private val scope: CoroutineScope) : EventPublisher by eventPublisher, UrlFilter, CoroutineScope by scope {
    override fun shouldRedirectUrl(url: String, mimeType: String): NavigationDecision {
        val eventName = "shouldRedirectURL"
        val argumentMap = mapOf("url" to url, "mimeType" to mimeType)

        // The non-null cast throws when the reply is null or not a String, so this method never
        // parses a missing reply.
        val returnString = invokeMethodWithArgs(eventName, argumentMap) as String
        val decision = NavigationDecisionParser.parseNavigationDecision(returnString)
        debug("$eventName returned with ${decision.name}")

        return decision
    }

    override fun urlNavigationAttempt(url: String, isMainFrame: Boolean): NavigationDecision {
        val eventName = "urlNavigationAttempt"
        val argumentMap = mapOf("url" to url, "isMainFrame" to isMainFrame)

        val returnString = invokeMethodWithArgs(eventName, argumentMap) as String
        val decision = NavigationDecisionParser.parseNavigationDecision(returnString)
        debug("$eventName returned with ${decision.name}")

        return decision
    }

    override fun windowOpenAttempt(url: String): String? {
        val eventName = "windowOpenAttempt"
        val argumentMap = mapOf("url" to url)

        // A nullable cast, so a null reply is returned as null, while a non-string reply still
        // throws.
        return invokeMethodWithArgs(eventName, argumentMap) as String?
    }
}
