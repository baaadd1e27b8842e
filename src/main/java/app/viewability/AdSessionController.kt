package app.viewability

import android.view.View
import android.webkit.WebView
import android.widget.VideoView
import com.iab.omid.library.jungroup.adsession.FriendlyObstructionPurpose
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import tracking.MediaEvents
import vast2.VastAd

/** The Open Measurement side of an open ad, as its view controllers use it; OmController implements it. */
interface AdSessionController {
    fun endSession()

    fun registerObstruction(friendlyObstruction: View, purpose: FriendlyObstructionPurpose, description: String?)

    fun removeAllObstructions()

    fun removeObstruction(friendlyObstruction: View)

    fun startSession(webView: WebView, sessionData: String)

    fun startNativeSession(adView: VideoView, vastAd: VastAd, customData: String): Boolean

    /**
     * videoCompleted passes 0f as the duration.
     */
    fun getMediaEvents(adDurationInSeconds: Float): MediaEvents

    /**
     * This default only forwards, so implementations override registerObstruction and both names
     * follow it.
     */
    fun registerFriendlyObstruction(friendlyObstruction: View, purpose: FriendlyObstructionPurpose, description: String?) =
        registerObstruction(friendlyObstruction, purpose, description)

    /**
     * This default likewise forwards to removeObstruction.
     */
    fun removeFriendlyObstruction(friendlyObstruction: View) = removeObstruction(friendlyObstruction)

    /** Sends the session's complete event; it does not suspend, so it is sent before the caller ends the session. */
    fun videoCompleted() =
        suspend { getMediaEvents(0f).complete() }.startCoroutine(Continuation(EmptyCoroutineContext) {})
}
