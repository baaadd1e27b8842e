/*
 * Turns an optional JSON string into the UI settings for the no-ad message and the user info form.
 * Every value that is missing, null or malformed is filled from built-in defaults. Parser.parse
 * reads the "user_info_form" and "no_ad" sections one after the other, each with its own fallback,
 * so a bad field in one section resets only that section. A top-level JSON error is logged and
 * resets both.
 */
package ad.ui

import app.util.Logger
import app.footer.Footer
import org.json.JSONException
import org.json.JSONObject

class UiComponents(
    val noAd: NoAdMessage,
    val userInfoForm: UserInfoForm,
) {
    /**
     * Parse never throws; every failure path falls back to the same built-in defaults, so callers
     * always get a usable UiComponents.
     */
    object Parser {
        fun parse(jsonString: String?): UiComponents {
            // A null input skips parsing and logging and returns the defaults directly.
            if (jsonString == null) {
                return UiComponents(
                    noAd = NoAdMessage(
                        "This ad is not available based on your response. Tap close or the back key to continue.",
                        "#282828",
                        18
                    ),
                    userInfoForm = UserInfoForm(
                        "",
                        "FFFFFF",
                        16,
                        Footer.EMPTY
                    )
                )
            }
            try {
                val components = JSONObject(jsonString)
                // The section is fetched outside the inner try. If "user_info_form" exists but is
                // not an object, getJSONObject throws a JSONException that reaches the outer
                // catch, and both sections become defaults, whatever "no_ad" holds.
                val userInfoForm: UserInfoForm = if (components.has("user_info_form")) {
                    val userInfoFormJson = components.getJSONObject("user_info_form")
                    // This catch takes any Exception, so an exception thrown by
                    // Footer.Parser.parse gives the default form instead of escaping.
                    try {
                        val title = userInfoFormJson.optString("title", "")
                        val titleColor =
                            userInfoFormJson.optString("title_color", "FFFFFF")
                        // optInt returns 16 when the key is missing or its value cannot be read as
                        // a number, so "title_size": "big" gives 16.
                        val titleSize = userInfoFormJson.optInt("title_size", 16)
                        UserInfoForm(
                            title,
                            titleColor,
                            titleSize,
                            Footer.Parser.parse(
                                json = userInfoFormJson.optJSONObject("footer")
                            )
                        )
                    } catch (e: Exception) {
                        UserInfoForm(
                            "",
                            "FFFFFF",
                            16,
                            Footer.EMPTY
                        )
                    }
                } else {
                    UserInfoForm(
                        "",
                        "FFFFFF",
                        16,
                        Footer.EMPTY
                    )
                }
                // Uses the same pattern as the form: a missing key gives defaults, and a value
                // that is not an object sends control to the outer catch.
                val noAd: NoAdMessage = if (components.has("no_ad")) {
                    val noAdJson = components.getJSONObject("no_ad")
                    // Unlike the form branch, this catch handles only JSONException.
                    try {
                        val title = noAdJson.optString(
                            "title",
                            "This ad is not available based on your response. Tap close or the back key to continue."
                        )
                        val titleColor =
                            noAdJson.optString("title_color", "#282828")
                        val titleSize = noAdJson.optInt("title_size", 18)

                        NoAdMessage(title, titleColor, titleSize)
                    } catch (e: JSONException) {
                        NoAdMessage(
                            "This ad is not available based on your response. Tap close or the back key to continue.",
                            "#282828",
                            18
                        )
                    }
                } else {
                    NoAdMessage(
                        "This ad is not available based on your response. Tap close or the back key to continue.",
                        "#282828",
                        18
                    )
                }
                return UiComponents(noAd, userInfoForm)
            } catch (e: JSONException) {
                // Reaching here means the string was not a JSON object or a section was not an
                // object; control falls through to the shared defaults below.
                Logger.log("Exception parsing UI Components")
            }
            return UiComponents(
                noAd = NoAdMessage(
                    "This ad is not available based on your response. Tap close or the back key to continue.",
                    "#282828",
                    18
                ),
                userInfoForm = UserInfoForm(
                    "",
                    "FFFFFF",
                    16,
                    Footer.EMPTY
                )
            )
        }
    }
}
