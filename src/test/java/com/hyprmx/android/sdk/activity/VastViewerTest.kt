/*
 * Plays a VAST video offer in the viewer activity from a cached entry. The test checks the
 * countdown, the skip button, the tracking requests, the measurement session events and the error
 * reported at the end. The cache proxy supplies the entry and the local file path. The network
 * controller records each GET URL into sent, and the script view model logs each invoked method
 * with its JSON arguments. The single test drives the shadowed VideoView by hand: it sets the
 * duration, fires the prepared listener, seeks, advances the main looper clock and fires the
 * completion listener, checking the views after each step.
 */
package com.hyprmx.android.sdk.activity

import ad.device.EventListener
import ad.ui.AdCacheEntry
import android.os.Looper
import android.view.View
import android.widget.VideoView
import app.controller.OfferViewerControllerFactory
import app.core.AppModule
import app.core.FullScreenAdDelegate
import app.util.AlertDialogPresenter
import app.powersave.PowerSaveModeListener
import app.ui.SkipButtonView
import app.webview.PreloadedWebView
import app.viewability.AdSessionController
import app.viewability.OmController
import app.webview.ResourceLoaderFactory
import com.iab.omid.library.jungroup.Omid
import com.iab.omid.library.jungroup.adsession.Partner
import com.iab.omid.library.jungroup.b.f_2
import com.hyprmx.android.R
import js.JsEngineFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import network.ConnectionProvider
import network.HttpNetworkController
import network.NetworkController
import network.NetworkStateListener
import network.NetworkRequest
import network.NetworkResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import placement.PlacementType
import placement.NoOpPlacementDelegate
import placement.PlacementImpl
import preload.CacheControllerApi
import presentation.DefaultPresentationController
import presentation.PresentationDelegator
import threading.AssertionHandlerImpl
import tracking.VideoTrackingDelegate
import java.io.InputStream
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VastViewerTest {
    // A view model that logs the events it is sent; it gives no thank-you URL and empty OM custom data.
    private val engine = JsEngineFactory.create().apply {
        // thankYouUrl is null, so completion ends in a reportError call. invoke answers
        // openMeasurementCustomData with an empty string and every other method with null.
        load(
            """
            var log = [], props = { payoutComplete: false, adCompleted: true, thankYouUrl: null };
            var ViewModelController = {
              getProperty: function (id, name) { return props[name]; },
              invoke: function (id, method, args) { log.push(method + (args ? ' ' + JSON.stringify(args) : '')); return method == 'openMeasurementCustomData' ? '' : null; },
              setNativeObject: function (id, obj) {}
            };
            """
        )
    }
    private val app = RuntimeEnvironment.getApplication()
    /**
     * URL of each GET the viewer sends through the network controller, in order.
     */
    private val sent = mutableListOf<String>()
    /**
     * getAd returns an entry for the requested id holding a media URL and a VAST document: 20000
     * ms long, skip offset 5000 ms, with start and complete trackings. prepareAd gives the local
     * path the VideoView is expected to play, and any other call throws.
     */
    private val cache = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CacheControllerApi::class.java)) { proxy, method, args ->
        when (method.name) {
            "getAd" -> AdCacheEntry(args[0] as String, proxy as CacheControllerApi).apply {
                mediaAssetUrl = "http://t/video.mp4"
                vastJsonString = """{"Ad":{"Linear":{"Duration":20000,"skipoffset":5000,"Trackings":[
                    {"event":"start","value":"http://t/start"},{"event":"complete","value":"http://t/complete"}]}}}"""
            }
            "prepareAd" -> "/cache/video.mp4"
            else -> error("not used")
        }
    } as CacheControllerApi
    /**
     * Every call on this proxy throws, so only the overrides below can be reached.
     */
    private val unused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppModule::class.java)) { _, _, _ -> error("not used") } as AppModule
    private val module = object : AppModule by unused {
        override val scope = CoroutineScope(Dispatchers.Main)
        override val webViewFactory = ResourceLoaderFactory { _, _ -> PreloadedWebView(app) }
        override val adSession: AdSessionController = OmController(
            Partner("partner", "1.0"), HttpNetworkController(app), AssertionHandlerImpl(), "", app, scope, Dispatchers.IO
        ).apply { omSdkJs = "var omid = 1;" }
        override val cacheController = cache
        override val threadAssert = AssertionHandlerImpl()
        // Each GET is recorded and answered 200 with an empty body; the other two request methods
        // throw.
        override val networkController = object : NetworkController {
            override suspend fun getRequest(url: String, config: NetworkRequest): NetworkResult<String> {
                sent += url
                return NetworkResult.Success(200, "", emptyMap(), 0)
            }
            override suspend fun postRequest(url: String, body: String, config: NetworkRequest) = error("not used")
            override suspend fun <T> request(url: String, body: String?, method: String, config: NetworkRequest, block: suspend (InputStream) -> T) =
                error("not used")
        }
        override fun createFullScreenAd(
            applicationModule: AppModule, ad: ad.ui.AdContent, activityResultListener: presentation.PresentationListener,
            eventPublisher: presentation.ViewModelBinder, fullScreenSharedConnector: fullscreen.PresentationEventHandler,
        ) = OfferViewerControllerFactory(
            FullScreenAdDelegate(
                applicationModule, ad, activityResultListener, AlertDialogPresenter(), NoConnectionChanges, VideoTrackingDelegate(),
                eventPublisher, fullScreenSharedConnector,
            )
        )
    }

    private object NoConnectionChanges : ConnectionProvider {
        override fun addListener(listener: NetworkStateListener) {}
        override fun removeListener(listener: NetworkStateListener) {}
    }

    @Test
    fun videoPlaysWithTimerAndSkipThenCompletionWithoutThankYouUrlReportsTheError() {
        Omid.activate(app)
        f_2.recorded.clear()
        val presentation = DefaultPresentationController(
            module, "user", EventListener { _, _, _ -> }, app, engine,
            PresentationDelegator { PlacementImpl(NoOpPlacementDelegate(), PlacementType.REWARDED, "p") },
            object : PowerSaveModeListener { override val isPowerSaveModeOn = false }, AssertionHandlerImpl(), module.scope,
        )
        // Type vast_video makes the viewer build a VideoView for the cached entry.
        presentation.onDisplayAd("vm1", "", """{"id":"1","type":"vast_video"}""")
        val activity = Robolectric.buildActivity(HyprMXOfferViewerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        // Draining the looper lets the viewer finish building its views before they are looked up.
        looper.idle()
        val root = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as android.view.ViewGroup
        val video = root.getChildAt(0) as VideoView
        val player = shadowOf(video)
        // The player got the path returned by prepareAd, not the remote media URL.
        assertEquals("/cache/video.mp4", player.videoPath)
        // The shadow plays no media, so the duration and the prepared callback are supplied by
        // hand.
        player.setDuration(20000)
        player.onPreparedListener.onPrepared(null)
        // At 5500 ms of 20000 the remaining-time text reads 00:14 after 600 ms of clock. 5500 is
        // past the 5000 ms skip offset, so the skip button is visible with label Skip.
        video.seekTo(5500)
        looper.idleFor(Duration.ofMillis(600))
        assertEquals("00:14", activity.findViewById<android.widget.TextView>(R.id.H2)!!.text)
        val skip = activity.findViewById<SkipButtonView>(R.id.z2)!!
        assertEquals(View.VISIBLE, skip.visibility)
        assertEquals("Skip", skip.label.text)

        // Seeking to 16000 passes 15000 ms, the third quartile of 20000, before completion fires.
        video.seekTo(16000)
        looper.idleFor(Duration.ofMillis(600))
        player.onCompletionListener.onCompletion(null)
        looper.idle()
        // Exactly the start and complete tracking URLs were requested, in that order.
        assertEquals(listOf("http://t/start", "http://t/complete"), sent)
        // The Open Measurement session gets start and each quartile once, and complete once.
        assertEquals(
            listOf("startSession", "loaded", "impressionOccurred", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "finishSession"),
            f_2.recorded.map { it.substringBefore(' ') }
        )
        // With no thank-you URL, the view model's last call is reportError with this message.
        assertEquals("reportError {\"errorMessage\":\"Thank You URL is missing.\"}", engine.evaluateWithResult("log[log.length - 1]"))
    }
}
