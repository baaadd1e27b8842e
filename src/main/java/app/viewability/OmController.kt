/*
 * Drives Open Measurement ad sessions for one ad at a time: start() fills omSdkJs through
 * InitializeJob, then startSession wraps a WebView in an HtmlOmSession, or startNativeSession
 * wraps a VideoView in a NativeOmSession built from that script. Every call shares the single
 * adSession field: obstruction calls forward to it and do nothing while it is null, and endSession
 * ends and drops it so another start can succeed. Every AdSessionController method except
 * getMediaEvents first asserts that it runs on the main thread.
 */
package app.viewability

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.VideoView
import app.util.Logger
import threading.AssertionHandler
import com.iab.omid.library.jungroup.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.jungroup.adsession.Partner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import network.NetworkController
import org.json.JSONException
import tracking.MediaEvents
import vast2.VastAd
import kotlin.coroutines.CoroutineContext

/**
 * Controller class interacting with the Open Measurement SDK js libraries.
 */
internal class OmController(
    private val omPartner: Partner,
    val networkController: NetworkController,
    private val assert: AssertionHandler,
    val omSdkUrl: String,
    val context: Context,
    private val coroutineScope: CoroutineScope,
    val ioDispatcher: CoroutineDispatcher,
) : AdSessionController, CoroutineScope {
    /**
     * Delegating to the injected scope means coroutines launched on this controller run in that
     * scope's context and are cancelled along with its Job.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * Stays null until start() completes, and stays null if neither the cache nor the download
     * yields a script; startNativeSession refuses to start while it is null or empty.
     */
    var omSdkJs: String? = null

    /** Fetches the OM SDK script into omSdkJs, from the cache folder or from omSdkUrl. */
    suspend fun start() = InitializeJob(this).run()

    /**
     * While this is non-null, both start methods return early, so at most one session exists until
     * endSession runs.
     */
    private var adSession: AdSessionHolder? = null

    override fun endSession() {
        assert.runningOnMainThread()
        adSession?.endSession()
        // Clearing after ending lets a later startSession or startNativeSession be accepted.
        adSession = null
    }

    override fun registerObstruction(
        friendlyObstruction: View,
        purpose: FriendlyObstructionPurpose,
        description: String?
    ) {
        assert.runningOnMainThread()
        try {
            adSession?.registerObstruction(friendlyObstruction, purpose)
        } catch (e: IllegalArgumentException) {
            Logger.error("Error registering obstruction with error msg - ${e.localizedMessage}")
        }
    }

    override fun removeAllObstructions() {
        assert.runningOnMainThread()
        try {
            adSession?.removeAllObstructions()
        } catch (e: IllegalArgumentException) {
            Logger.error(
                "Error removing all friendly obstruction with error msg - ${e.localizedMessage}"
            )
        }
    }

    override fun removeObstruction(friendlyObstruction: View) {
        assert.runningOnMainThread()
        try {
            adSession?.removeObstruction(friendlyObstruction)
        } catch (e: IllegalArgumentException) {
            Logger.error("Error removing registered obstruction with error msg - ${e.localizedMessage}")
        }
    }

    override fun startSession(webView: WebView, sessionData: String) {
        assert.runningOnMainThread()
        if (adSession != null) {
            Logger.warning("Existing Ad Session already exists.")
            return
        }

        try {
            // A JSONException from the constructor leaves adSession null, but one thrown by
            // startSession(webView) comes after the assignment, so that session still blocks new
            // starts until endSession.
            HtmlOmSession(omPartner, sessionData).also {
                adSession = it
                it.startSession(webView)
            }
        } catch (e: JSONException) {
            Logger.warning("Error starting js om ad session - ${e.localizedMessage}")
        }
    }

    override fun startNativeSession(
        adView: VideoView,
        vastAd: VastAd,
        customData: String
    ): Boolean {
        assert.runningOnMainThread()
        if (adSession != null) {
            Logger.warning("Existing Ad Session already exists.")
            return false
        }
        // Rejects both null and "", which is what makes the non-null assertion below hold.
        if (omSdkJs.isNullOrEmpty()) {
            Logger.warning("OM JS does not exist or is empty")
            return false
        }

        try {
            NativeOmSession(
                omPartner, omSdkJs!!, vastAd, customData, assert
            ).also {
                adSession = it
                it.startSession(adView)
            }
        } catch (e: JSONException) {
            Logger.warning("Error starting native om ad session - ${e.localizedMessage}")
            return false
        }

        // True only when a native session was built and started without a JSONException.
        return true
    }

    /**
     * With no session, a fresh no-op object is returned, so callers never need a null check.
     */
    override fun getMediaEvents(adDurationInSeconds: Float): MediaEvents =
        adSession?.getMediaEvents(adDurationInSeconds) ?: NoOpMediaEvents()

    /** No-op [MediaEvents] returned when there is no active session. */
    private class NoOpMediaEvents : MediaEvents
}
