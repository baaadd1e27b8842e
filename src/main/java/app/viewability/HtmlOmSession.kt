/*
 * Opens a measurement session for an HTML ad shown in a WebView, configured from a JSON string.
 * startSession parses sessionData and picks the last configuration argument from the forVideo
 * flag. It then builds an HTML AdSessionContext around the WebView and stores the result of l_2 in
 * session. Finally it passes the view to updateView and calls a() on the stored session, while
 * clearSession and getSession only reset or read that field.
 */
package app.viewability

import android.view.View
import android.webkit.WebView
import app.util.Logger
import app.util.getStringOrNull
import com.iab.omid.library.jungroup.adsession.AdSession
import com.iab.omid.library.jungroup.adsession.AdSessionConfiguration
import com.iab.omid.library.jungroup.adsession.AdSessionContext
import com.iab.omid.library.jungroup.adsession.AdSessionContextType
import com.iab.omid.library.jungroup.adsession.CreativeType
import com.iab.omid.library.jungroup.adsession.ImpressionType
import com.iab.omid.library.jungroup.adsession.Owner
import com.iab.omid.library.jungroup.adsession.Partner
import com.iab.omid.library.jungroup.adsession.l_2
import com.iab.omid.library.jungroup.d.d_2
import org.json.JSONObject

class HtmlOmSession(
    @JvmField
    val omPartner: Partner,
    @JvmField
    val sessionData: String,
) : OmSession {

    @JvmField
    var session: AdSession? = null

    override fun startSession(adView: View) {
        val sessionJson = JSONObject(sessionData)

        // getBoolean throws JSONException when forVideo is missing, and that, like a parse failure
        // above, is not caught here.
        val isVideo = sessionJson.getBoolean("forVideo")
        val customData = getStringOrNull("customData", sessionJson)
        val owner = when (isVideo) {
            true -> Owner.JAVASCRIPT
            else -> Owner.NONE
        }

        // A view that is not a WebView fails this cast before any session work starts.
        val adWebView = adView as WebView

        try {
            d_2.a("Partner is null", omPartner)
            d_2.a("WebView is null", adWebView)
            // Null customData is allowed and only length over 256 is rejected, so 300 characters
            // leads to the logged error below and no new session.
            if (customData != null && customData.length > 256) {
                throw IllegalArgumentException("CustomReferenceData is greater than 256 characters")
            }
            val context =
                AdSessionContext(
                    omPartner,
                    adWebView,
                    null,
                    null,
                    customData,
                    AdSessionContextType.HTML,
                )

            val config = AdSessionConfiguration.a(
                CreativeType.DEFINED_BY_JAVASCRIPT,
                ImpressionType.DEFINED_BY_JAVASCRIPT,
                Owner.JAVASCRIPT,
                owner,
            )

            if (!com.iab.omid.library.jungroup.a_2.a.a) {
                throw IllegalStateException("Method called before OM SDK activation")
            }
            session = l_2(
                config,
                context,
            )
        } catch (e: IllegalArgumentException) {
            // Only IllegalArgumentException is handled, so the IllegalStateException above reaches
            // the caller and skips updateView; on a handled failure session keeps its earlier
            // value.
            Logger.error("Error creating or configuring open measurement ad session: " + e.localizedMessage)
        }

        updateView(adView)

        getSession()?.a()
    }

    override fun clearSession() {
        session = null
    }

    override fun getSession(): AdSession? {
        return session
    }

}
