/*
 * Shows a web traffic offer with its header in the viewer activity and checks the header's look
 * and its countdown, next and finish controls against a script view model. openWebTraffic displays
 * view model vm1 with the header settings below and starts the activity. Through the native object
 * it asks for a two-page header and the first page, then returns the single header child of the
 * root. The view model answers every property with false and logs each invoked method except
 * lifecycle events, so the log holds only what the header sends.
 */
package com.hyprmx.android.sdk.activity

import ad.device.EventListener
import ad.ui.AdContent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.ViewGroup
import app.controller.OfferViewerControllerFactory
import app.core.AppModule
import app.core.FullScreenAdDelegate
import app.powersave.PowerSaveModeListener
import app.util.AlertDialogPresenter
import app.util.DefaultImageCacheManager
import app.webview.PreloadedWebView
import app.webview.ResourceLoaderFactory
import com.hyprmx.android.sdk.header.SeltaNexHeaderFragment
import fullscreen.PresentationEventHandler
import java.time.Duration
import js.JsEngineFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import network.ConnectionProvider
import network.HttpNetworkController
import network.NetworkStateListener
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
import presentation.DefaultPresentationController
import presentation.PresentationDelegator
import presentation.PresentationListener
import presentation.ViewModelBinder
import threading.AssertionHandlerImpl

@RunWith(RobolectricTestRunner::class)
class WebTrafficTest {
    // The test's own view model: it logs the events it is sent and keeps the native object.
    private val engine = JsEngineFactory.create().apply {
        // Lifecycle events are left out of the log, so it is empty when each test begins.
        load(
            """
            var log = [], nat = null;
            var ViewModelController = {
              getProperty: function (id, name) { return false; },
              invoke: function (id, method, args) { if (method != 'onLifecycleEvent') log.push(method); return null; },
              setNativeObject: function (id, obj) { nat = obj; }
            };
            var HYPRPresentationController = { adDismissed: function (cancelled) {} };
            """
        )
    }
    private val app = RuntimeEnvironment.getApplication()
    private val unused = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppModule::class.java)) { _, _, _ -> error("not used") } as AppModule
    private val module = object : AppModule by unused {
        override val scope = CoroutineScope(Dispatchers.Main)
        override val webViewFactory = ResourceLoaderFactory { _, _ -> PreloadedWebView(app) }
        // No measurement controller, so no session is started for this offer.
        override val adSession = null
        override val imageCacheManager = DefaultImageCacheManager(app, HttpNetworkController(app))
        override fun createFullScreenAd(
            applicationModule: AppModule, ad: AdContent, activityResultListener: PresentationListener,
            eventPublisher: ViewModelBinder, fullScreenSharedConnector: PresentationEventHandler,
        ) = OfferViewerControllerFactory(
            FullScreenAdDelegate(
                applicationModule, ad, activityResultListener, AlertDialogPresenter(),
                object : ConnectionProvider {
                    override fun addListener(listener: NetworkStateListener) {}
                    override fun removeListener(listener: NetworkStateListener) {}
                },
                tracking.VideoTrackingDelegate(), eventPublisher, fullScreenSharedConnector,
            )
        )
    }
    /**
     * Colours are six-digit hex without alpha; countdown_text has a %s that the seconds left fill
     * in, e.g. '1 s'.
     */
    private val header = """{"header_background_color":"102030","title_text":"Visit","next_button_text":"Next",
        "finish_button_text":"Finish","countdown_text":"%s s","finish_button_minimum_size":{"width":60,"height":20},
        "next_button_minimum_size":{"width":60,"height":20},"next_button_color":"527FBD","finish_button_color":"527FBD",
        "page_indicator_color":"AAAAAA","page_indicator_color_selected":"527FBD","minimum_header_height":55,
        "close_button_color":"5D5D5D","chevron_color":"FFFFFF"}"""

    private fun openWebTraffic(): SeltaNexHeaderFragment {
        DefaultPresentationController(
            module, "user", EventListener { _, _, _ -> }, app, engine, PresentationDelegator {
                PlacementImpl(NoOpPlacementDelegate(), PlacementType.REWARDED, it)
            },
            object : PowerSaveModeListener { override val isPowerSaveModeOn = false }, AssertionHandlerImpl(), module.scope,
        ).onDisplayAd("vm1", "", """{"id":"1","type":"web_traffic","web_traffic_header":$header}""")
        val activity = Robolectric.buildActivity(HyprMXOfferViewerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Asks for two pages in the header, then loads about:blank as page index 0.
        command("showSeltaNexHeader(2)")
        command("loadSeltaNexPage('about:blank', 0)")
        val root = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        // single() fails unless exactly one root child is a SeltaNexHeaderFragment.
        return (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<SeltaNexHeaderFragment>().single()
    }

    private fun command(script: String) {
        // Calls the native object stored in nat, then drains the main looper so UI work posted by
        // the call has run.
        engine.evaluate("nat.$script;")
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun log() = engine.evaluateWithResult("log.join()")

    @Test
    fun headerTakesItsColourAndTitleFromTheOffer() {
        val header = openWebTraffic()
        // 102030 becomes the opaque colour 0xFF102030.
        assertEquals(0xFF102030.toInt(), (header.background as ColorDrawable).color)
        assertEquals("Visit", header.titleView.text.toString())
        // One indicator per page asked for by showSeltaNexHeader(2).
        assertEquals(2, header.pageIndicators.childCount)
    }

    @Test
    fun countdownCompletesThePageThenNextAndFinishReachTheViewModel() {
        val header = openWebTraffic()
        engine.evaluate("nat.startCountDownTimer(3);")
        // At 2999 ms the countdown shows 1 s and nothing has been sent. One more millisecond
        // completes 3000 ms and sends seltaNexPageMinTimeComplete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999))
        assertEquals("1 s", header.countDownView.text.toString())
        assertEquals("", log())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals("seltaNexPageMinTimeComplete", log())

        // Each button is shown before it is clicked, and each click appends its event after the
        // earlier ones.
        command("showNextButton()")
        header.nextButton.performClick()
        command("showFinishButton()")
        header.finishButton.performClick()
        assertEquals("seltaNexPageMinTimeComplete,didTapNext,didTapFinish", log())
    }
}
