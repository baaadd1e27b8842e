/*
 * Holds the display settings for a paged web-traffic header and builds them from JSON. The parser
 * reads each field with the strict org.json accessors, so a missing or mistyped key aborts the
 * whole parse with JSONException rather than falling back field by field; the spinner tint is read
 * through getStringOrNull instead. A null object yields a fixed default header.
 * SeltaNexHeaderPresenterImpl consumes these values, passing color strings to
 * DisplayUtils.parseColor and using countDownText as a String.format pattern.
 */
package seltanex.header

import app.util.getStringOrNull
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

/**
 * Immutable structure representing the header for web traffic
 */
data class SeltaNexHeader(
    val bgColor: String,
    val titleText: String,
    val nextButtonText: String,
    val finishButtonText: String,
    val countDownText: String,
    val finishButtonMinWidth: Int,
    val finishButtonMinHeight: Int,
    val nextButtonMinWidth: Int,
    val nextButtonMinHeight: Int,
    val nextButtonColor: String,
    val finishButtonColor: String,
    val pageIndicatorColor: String,
    val pageIndicatorSelectedColor: String,
    val minimumHeaderHeight: Int,
    val closeButtonColor: String,
    val chevronColor: String,
    /**
     * A color used to tint the spinner/chevron, or null if none is given.
     */
    val spinnerColor: String?
) : Serializable {
    /**
     * Parse an immutable SeltaNexHeader from a JSONObject.
     */
    object SeltaNexHeaderParser {

        /**
         * Parse the supplied JSON into a SeltaNexHeader
         * @param headerJSON the json, or null to use the default header
         * @return the SeltaNexHeader
         */
        @Throws(JSONException::class)
        fun parse(headerJSON: JSONObject?): SeltaNexHeader {
            // A null object is the only way to get the built-in defaults; a non-null object
            // missing any required key throws instead of being partly defaulted.
            return if (headerJSON != null) {
                // Required keys: getString throws JSONException when the key is absent, so the
                // order of these reads only decides which missing key is reported first.
                val backgroundColor = headerJSON.getString("header_background_color")
                val titleText = headerJSON.getString("title_text")
                val nextButtonText = headerJSON.getString("next_button_text")
                val finishButtonText = headerJSON.getString("finish_button_text")
                val countDownText = headerJSON.getString("countdown_text")
                // The size object is looked up again for each dimension; both keys must hold
                // integers, and an absent or non-object size entry throws.
                val finishButtonMinWidth = headerJSON.getJSONObject("finish_button_minimum_size").getInt("width")
                val finishButtonMinHeight = headerJSON.getJSONObject("finish_button_minimum_size").getInt("height")
                val nextButtonMinWidth = headerJSON.getJSONObject("next_button_minimum_size").getInt("width")
                val nextButtonMinHeight = headerJSON.getJSONObject("next_button_minimum_size").getInt("height")
                val nextButtonColor = headerJSON.getString("next_button_color")
                val finishButtonColor = headerJSON.getString("finish_button_color")
                val pageIndicatorColor = headerJSON.getString("page_indicator_color")
                val pageIndicatorSelectedColor =
                    headerJSON.getString("page_indicator_color_selected")
                // A plain integer that the presenter passes to the view's minimum header height
                // unchanged.
                val minimumHeaderHeight = headerJSON.getInt("minimum_header_height")
                val closeButtonColor = headerJSON.getString("close_button_color")
                val chevronColor = headerJSON.getString("chevron_color")
                // Read through getStringOrNull rather than getString, matching the nullable field;
                // when it ends up null the presenter hides the chevron instead of tinting it.
                val spinnerColor = getStringOrNull("spinner_tint_color", headerJSON)

                SeltaNexHeader(
                    bgColor = backgroundColor,
                    titleText = titleText,
                    nextButtonText = nextButtonText,
                    finishButtonText = finishButtonText,
                    countDownText = countDownText,
                    finishButtonMinWidth = finishButtonMinWidth,
                    finishButtonMinHeight = finishButtonMinHeight,
                    nextButtonMinWidth = nextButtonMinWidth,
                    nextButtonMinHeight = nextButtonMinHeight,
                    nextButtonColor = nextButtonColor,
                    finishButtonColor = finishButtonColor,
                    pageIndicatorColor = pageIndicatorColor,
                    pageIndicatorSelectedColor = pageIndicatorSelectedColor,
                    minimumHeaderHeight = minimumHeaderHeight,
                    closeButtonColor = closeButtonColor,
                    chevronColor = chevronColor,
                    spinnerColor = spinnerColor
                )
            } else {
                // Default header: colors are hex digits without '#', later handed to
                // DisplayUtils.parseColor, and texts carry inline HTML font tags. The countdown
                // text's %s is filled by String.format, so time "12" shows as <font
                // color='#5D5D5D'><b>12</b></font>. A spinner color is set, so the chevron is
                // shown tinted.
                SeltaNexHeader(
                    bgColor = "D9D9D9",
                    titleText = "<font color='#3a3a3a'>Some websites</font>",
                    nextButtonText = "<font color='#ffffff'>Next</font>",
                    finishButtonText = "<font color='#ffffff'>Finish</font>",
                    countDownText = "<font color='#5D5D5D'><b>%s</b></font>",
                    finishButtonMinWidth = 60,
                    finishButtonMinHeight = 20,
                    nextButtonMinWidth = 60,
                    nextButtonMinHeight = 20,
                    nextButtonColor = "527FBD",
                    finishButtonColor = "527FBD",
                    pageIndicatorColor = "AAAAAA",
                    pageIndicatorSelectedColor = "527FBD",
                    minimumHeaderHeight = 55,
                    closeButtonColor = "5D5D5D",
                    chevronColor = "ffffff",
                    spinnerColor = "737373"
                )
            }
        }
    }
}
