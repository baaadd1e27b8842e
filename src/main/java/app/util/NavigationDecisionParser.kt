/*
 * Turns a JSON navigation decision string into a NavigationDecision, falling back to
 * NavigationAllowed whenever the input is malformed, lacks a decision, names an unknown decision
 * or asks for a redirect without a url.
 */
package app.util

import org.json.JSONException
import org.json.JSONObject

object NavigationDecisionParser {

    fun parseNavigationDecision(rawDecision: String): NavigationDecision {
        return try {
            val decision = JSONObject(rawDecision)
            // getString throws JSONException when the key is missing, which the catch below turns
            // into NavigationAllowed.
            val decisionString = decision.getString("decision")
            // The url is optional and only used by the redirect case.
            val url = decision.getStringOrNull("url")
            when (decisionString) {
                "NAVIGATION_ALLOWED" -> {
                    NavigationDecision.NavigationAllowed
                }
                "NAVIGATION_BLOCKED" -> {
                    NavigationDecision.NavigationBlocked
                }
                "NAVIGATION_REDIRECTED" -> {
                    if (url != null) {
                        NavigationDecision.NavigationRedirected(url)
                    } else {
                        NavigationDecision.NavigationAllowed
                    }
                }
                "OPEN_OUTSIDE_APPLICATION" -> {
                    NavigationDecision.OpenOutsideApplication
                }
                else -> {
                    NavigationDecision.NavigationAllowed
                }
            }
        } catch (e: JSONException) {
            NavigationDecision.NavigationAllowed
        }
    }
}
