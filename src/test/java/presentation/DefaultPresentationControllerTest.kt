/*
 * Checks that the presentation controller relays a fullscreen ad's lifecycle from the core script
 * to the placement's listener, and that it opens or refuses the offer viewer. A small script in
 * the test's own engine plays a rewarded ad whenever asked to show one. Listener events are logged
 * as strings, and client errors are logged as "type code message". The app module is a proxy that
 * throws on every call except createFullScreenAd, which records the ad and returns a marker
 * factory.
 */
package presentation

import ad.device.EventListener
import ad.ui.AdContent
import ad.ui.AdWrapper
import app.controller.ViewControllerChildModule
import app.core.AdError
import app.core.AppModule
import app.powersave.PowerSaveModeListener
import app.util.ErrorType
import android.content.Intent
import com.hyprmx.android.sdk.activity.HyprMXOfferViewerActivity
import controller.ScreenControllers
import js.JsEngineFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import placement.PlacementType
import placement.NoOpPlacementDelegate
import placement.Placement
import placement.PlacementImpl
import placement.RewardPlacementListener
import threading.AssertionHandlerImpl

@RunWith(RobolectricTestRunner::class)
class DefaultPresentationControllerTest {
    // The test's own core script: showing an ad answers with the lifecycle of a rewarded ad.
    private val script = """
        var log = [];
        var HYPRPresentationController = {
          showFullscreenAd: function (name) {
            log.push('show ' + name);
            HYPRPresentationListener.adStarted(name);
            HYPRPresentationListener.adRewarded(name, 'coins', 5);
            HYPRPresentationListener.adFinished(name);
            HYPRPresentationListener.adDisplayError(name, 'broken');
          },
          adDismissed: function (cancelled) { log.push('dismissed ' + cancelled); }
        };
    """
    /**
     * JUnit builds a new test instance for each test, so every test starts with a fresh engine and
     * empty logs.
     */
    private val engine = JsEngineFactory.create().apply { load(script) }
    private val events = mutableListOf<String>()
    private val errors = mutableListOf<String>()
    private val placement = PlacementImpl(NoOpPlacementDelegate(), PlacementType.REWARDED, "p")
    /**
     * Never asked to create a controller; it serves only as an identity that the test checks was
     * handed to ScreenControllers.
     */
    private val viewerFactory = object : ViewControllerChildModule {
        override fun createController(
            activity: HyprMXOfferViewerActivity, intentData: android.os.Bundle?,
            viewControllerListener: com.hyprmx.android.sdk.activity.HyprMXBaseViewController.ViewControllerListener,
        ) = error("not used")
    }
    private val ads = mutableListOf<AdContent>()
    // The module's other services are not used here.
    private val unused = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppModule::class.java)) { _, _, _ -> error("not used") } as AppModule
    /**
     * Delegates all of AppModule to the throwing proxy, so any call other than createFullScreenAd
     * fails the test.
     */
    private val module = object : AppModule by unused {
        override fun createFullScreenAd(
            applicationModule: AppModule, ad: AdContent, activityResultListener: PresentationListener,
            eventPublisher: ViewModelBinder, fullScreenSharedConnector: fullscreen.PresentationEventHandler,
        ): ViewControllerChildModule = viewerFactory.also { ads += ad }
    }
    /**
     * The delegator answers every lookup with the single placement "p", power-save mode reports
     * off, and the unconfined scope starts the controller's coroutines in the calling thread.
     */
    private val controller = DefaultPresentationController(
        module, "user", EventListener { type, message, code -> errors += "$type $code $message" },
        RuntimeEnvironment.getApplication(), engine, PresentationDelegator { placement },
        object : PowerSaveModeListener { override val isPowerSaveModeOn = false },
        AssertionHandlerImpl(), CoroutineScope(Dispatchers.Unconfined),
    )

    init {
        placement.setListener(object : RewardPlacementListener {
            override fun onAdRewarded(placement: Placement, rewardName: String, rewardValue: Int) { events += "rewarded $rewardName $rewardValue" }
            override fun onAdStarted(placement: Placement) { events += "started ${placement.name}" }
            override fun onAdClosed(placement: Placement, finished: Boolean) { events += "closed $finished" }
            override fun onAdDisplayError(placement: Placement, error: AdError) { events += "display error $error" }
            override fun onAdLoaded(placement: Placement) {}
            override fun onAdLoadFailed(placement: Placement) {}
            override fun onAdExpired(placement: Placement) {}
        })
    }

    @Test
    fun showingAPlacementRunsTheScriptWhoseEventsReachTheListener() {
        runBlocking { controller.showFullscreenAd(placement) }
        assertEquals("show p", engine.evaluateWithResult("log.join()"))
        // The script's calls arrive in order: adFinished comes through as onAdClosed(finished =
        // true), and adDisplayError comes through as the DISPLAY_ERROR display error.
        assertEquals(listOf("started p", "rewarded coins 5", "closed true", "display error DISPLAY_ERROR"), events)
        // The same display error is also reported as a client error with code 2 and the script's
        // message.
        assertEquals(listOf("${ErrorType.HYPRErrorAdDisplay} 2 adDisplayError with error: broken"), errors)
    }

    @Test
    fun displayAdOpensTheOfferViewerOrDismissesABadOffer() {
        controller.onDisplayAd("vm1", "", """{"id":"1","type":"web_traffic"}""")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(HyprMXOfferViewerActivity::class.java.name, intent.component!!.className)
        // The activity is started from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        assertSame(viewerFactory, ScreenControllers.offerViewerController)
        assertTrue(ads.single() is AdWrapper)

        // For unparseable offer JSON, the script hears adDismissed(false), the shared viewer slot
        // is emptied, and one JSON parsing error is reported.
        controller.onDisplayAd("vm2", "", "{bad")
        // The log holds only the dismissal, because onDisplayAd adds nothing to it.
        assertEquals("dismissed false", engine.evaluateWithResult("log.join()"))
        assertEquals(null, ScreenControllers.offerViewerController)
        assertEquals(1, errors.size)
        assertTrue(errors[0].startsWith("${ErrorType.HYPRErrorTypeJSONParsingFailure} 2 "))
    }
}
