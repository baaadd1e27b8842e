/*
 * Holds the footer's display settings and builds them from a JSON object through Parser.parse,
 * which reads up to two entries of the "images" array into primary and secondary FooterImage
 * values and the rest from top-level keys. A null input yields the shared EMPTY instance, whose
 * textPreferred is true, while parsed footers always leave textPreferred false.
 */
package app.footer

import app.util.getStringOrNull
import org.json.JSONObject
import java.io.Serializable

/**
 * POJO representing JSON model for footer.
 */
class Footer(
    val text: String? = null,
    var backgroundColor: String? = null,
    val minHeight: Int = 0,
    val primaryImage: FooterImage? = null,
    val secondaryImage: FooterImage? = null,
    val textPreferred: Boolean = false,
    /** The footer takes the header's background colour (web-traffic offers). */
    val useHeaderColor: Boolean = false
) : Serializable {

    object Parser {
        fun parse(json: JSONObject?): Footer {
            if (json == null) {
                return EMPTY
            }
            var primaryImage: FooterImage? = null
            var secondaryImage: FooterImage? = null
            if (json.has("images")) {
                val array = json.getJSONArray("images")
                if (array.length() > 0) {
                    // Only the first two array entries are read; an entry that is not a JSON
                    // object fails this cast, and an entry without an "image" object leaves the
                    // slot null.
                    val image = array[0] as JSONObject
                    val jsonImage = image.optJSONObject("image")
                    if (jsonImage != null) {
                        // portrait_url is required and getString throws if it is absent, while
                        // height and width each fall back to 15 and link may be null.
                        primaryImage = FooterImage(
                            portraitUrl = jsonImage.getString("portrait_url"),
                            height = jsonImage.optInt("height", 15),
                            width = jsonImage.optInt("width", 15),
                            link = getStringOrNull("link", jsonImage)
                        )
                    }
                }
                if (array.length() > 1) {
                    val image = array[1] as JSONObject
                    val jsonImage = image.optJSONObject("image")
                    if (jsonImage != null) {
                        secondaryImage = FooterImage(
                            portraitUrl = jsonImage.getString("portrait_url"),
                            height = jsonImage.optInt("height", 15),
                            width = jsonImage.optInt("width", 15),
                            link = getStringOrNull("link", jsonImage)
                        )
                    }
                }
            }
            // optString returns an empty string rather than null for a missing key, so parsed text
            // and backgroundColor are never null; min_height defaults to 51 and textPreferred is
            // not read.
            return Footer(
                text = json.optString("text"),
                backgroundColor = json.optString("background_color"),
                minHeight = json.optInt("min_height", 51),
                primaryImage = primaryImage,
                secondaryImage = secondaryImage,
                useHeaderColor = json.optBoolean("use_header_color")
            )
        }
    }

    companion object {
        /**
         * With every other field defaulted, EMPTY has no text, images or colour and a minHeight of
         * 0, so the presenter shows it hidden.
         */
        val EMPTY = Footer(textPreferred = true)
    }
}
