package app.viewability

import android.view.View
import android.webkit.WebView
import com.iab.omid.library.jungroup.adsession.FriendlyObstructionPurpose

/** The Open Measurement session of the open ad, as the view controllers use it. */
interface AdSessionController {
    fun startSession(webView: WebView, sessionData: String)

    fun endSession()

    fun registerObstruction(friendlyObstruction: View, purpose: FriendlyObstructionPurpose, description: String?)

    fun removeObstruction(friendlyObstruction: View)
}
