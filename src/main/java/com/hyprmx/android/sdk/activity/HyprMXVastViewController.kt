package com.hyprmx.android.sdk.activity

import ad.ui.AdContent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import app.controller.CompleteVideoContinuation
import app.controller.VastDialogOkCallback
import app.controller.VastMediaContinuation
import app.controller.trackVideoProgress
import app.controller.updateDuration
import app.lifecycle.LifecycleObserver
import app.ui.MessageLayout
import app.ui.SkipButtonView
import app.ui.VideoControlsBar
import app.util.DialogPresenter
import app.viewability.AdSessionController
import app.webview.ResourceLoaderFactory
import fullscreen.PresentationEvents
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import network.ConnectionProvider
import network.NetworkController
import org.json.JSONException
import org.json.JSONObject
import preload.CacheControllerApi
import presentation.PresentationListener
import threading.AssertionHandler
import tracking.VastTracker
import vast2.VastAd

/**
 * The screen of a VAST video ad: the ad's media file, taken from the preload cache, plays in a
 * VideoView under the controls bar (timer) and the skip button; its progress goes to the tracker
 * vastTracker (and through it to the Open Measurement session's media events), and when it ends
 * the thank-you page is shown in the ad's web view.
 */
internal class HyprMXVastViewController(
    activity: AppCompatActivity,
    savedInstanceState: Bundle?,
    ad: AdContent,
    viewControllerListener: ViewControllerListener,
    activityResultListener: PresentationListener,
    omidAdSession: AdSessionController?,
    webViewProvider: ResourceLoaderFactory,
    scope: CoroutineScope,
    lifecycleObserver: LifecycleObserver,
    fullScreenConnector: PresentationEvents,
    dialogPresenter: DialogPresenter,
    connectionProvider: ConnectionProvider,
    val vastTracker: VastTracker,
    val networkController: NetworkController,
    private val preloader: CacheControllerApi,
    private val assert: AssertionHandler,
) : HyprMXBaseViewController(
    activity, savedInstanceState, ad, viewControllerListener, activityResultListener, omidAdSession,
    webViewProvider, scope, lifecycleObserver, fullScreenConnector, dialogPresenter, connectionProvider,
), SkipButtonView.SkipControllerListener {
    private lateinit var videoView: VideoView
    private lateinit var controls: VideoControlsBar

    /** The skip button, when the ad has a skip offset. */
    var skipButton: SkipButtonView? = null

    /** The message shown while the connection is lost. */
    var noConnectionMessage: View? = null

    /** The video player; once stopped, playback does not resume. */
    val player = Player()

    /** The countdown loop, the progress loop and the thank-you page's coroutine. */
    var countDownJob: Job? = null
    var progressJob: Job? = null
    var thankYouJob: Job? = null

    fun getVideoView(): VideoView = videoView

    fun getControls(): VideoControlsBar = controls

    /** Keeps the screen on while the video plays. */
    fun keepScreenOn(playing: Boolean) {
        videoView.keepScreenOn = playing
    }

    inner class Player {
        fun stop() = videoView.stopPlayback()
    }

    override fun onCreate() {
        super.onCreate()
        val root = getRootLayout()
        root.setBackgroundColor(Color.BLACK)
        videoView = VideoView(activity)
        root.addView(videoView, centered(RelativeLayout.LayoutParams.MATCH_PARENT))
        adWebView.visibility = View.GONE
        root.addView(adWebView, centered(RelativeLayout.LayoutParams.MATCH_PARENT))
        controls = VideoControlsBar(activity, false)
        root.addView(controls, VideoControlsBar.BottomLayoutFactory.createBottomLayoutParams(activity))
        noConnectionMessage = MessageLayout(activity, assert).also { root.addView(it, centered(RelativeLayout.LayoutParams.WRAP_CONTENT)) }
        launch { suspendCoroutineUninterceptedOrReturn<Any?> { startVideoSetUp(this@HyprMXVastViewController, it) } }
    }

    /**
     * Reads the cached offer, adds its VAST tracking to vastTracker and starts the cached media
     * file; an offer whose media file is not in the cache, or whose VAST data does not parse, is
     * reported to the view model.
     */
    private suspend fun setUpVideo() {
        val entry = preloader.getAd(ad.id)
        val vastJson = entry.vastJsonString
        val mediaAssetUrl = entry.mediaAssetUrl
        val mediaPath = if (vastJson == null || mediaAssetUrl == null) null else preloader.prepareAd(activity, mediaAssetUrl) as String?
        if (mediaPath == null) {
            presenter.onVastVideoNotFound()
            return
        }
        val vastAd = try {
            VastAd.Parser.parse(JSONObject(vastJson))
        } catch (e: JSONException) {
            presenter.reportError("Invalid VAST data: ${e.message}")
            return
        }
        block(VastMediaContinuation(this, vastAd, null))(this)
        val skipOffset = vastAd.linear.skipOffset.toInt()
        if (skipOffset > 0) {
            skipButton = SkipButtonView(activity, skipOffset, assert).also { skip ->
                skip.skipControllerListener = this
                skip.setOnClickListener {
                    launch {
                        vastTracker.onSkip()
                        block(CompleteVideoContinuation(this@HyprMXVastViewController, true, null))(this)
                    }
                }
                val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                getRootLayout().addView(skip, params)
            }
        }
        videoView.setOnPreparedListener {
            keepScreenOn(true)
            videoView.start()
            val omSession = adSessionController?.takeIf { it.startNativeSession(videoView, vastAd, presenter.getOpenMeasurementCustomData()) }
            countDownJob = launch { updateDuration(this@HyprMXVastViewController) }
            progressJob = launch {
                // The session's media events go to vastTracker before the first progress tick.
                omSession?.let { vastTracker.track(it.getMediaEvents(videoView.duration / 1000f)) }
                trackVideoProgress(this@HyprMXVastViewController)
            }
            launch { vastTracker.onImpression() }
        }
        videoView.setOnCompletionListener { launch(block = block(CompleteVideoContinuation(this, false, null))) }
        videoView.setOnErrorListener { _, _, _ ->
            dialogPresenter.showDialog(activity, VastDialogOkCallback(this))
            true
        }
        videoView.setVideoPath(mediaPath)
    }

    /** Once the skip offset is reached, the back button may leave the ad. */
    override fun onSkip() {
        closable = true
    }

    override fun onNetworkStateChanged(isConnected: Boolean) {
        super.onNetworkStateChanged(isConnected)
        noConnectionMessage?.visibility = if (isConnected) View.INVISIBLE else View.VISIBLE
    }

    private fun centered(size: Int) = RelativeLayout.LayoutParams(size, size).apply { addRule(RelativeLayout.CENTER_IN_PARENT) }

    companion object {
        /** The video setup with the caller's continuation (VideoSetupContinuation resumes through it). */
        fun startVideoSetUp(controller: HyprMXVastViewController, continuation: Continuation<Any?>): Any? =
            suspend { controller.setUpVideo() }.startCoroutineUninterceptedOrReturn(continuation)

        /** A coroutine body given as Any, as the suspend lambda of a scope that it is. */
        @Suppress("UNCHECKED_CAST")
        fun block(body: Any) = body as suspend CoroutineScope.() -> Unit
    }
}
