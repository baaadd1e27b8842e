/*
 * Drives an HTML offer through the full-screen viewer activity against a small script view model.
 * The tests check what reaches the view model and what the activity shows. Each test builds a
 * DefaultPresentationController over the module below, asks it to display view model vm1, and
 * starts the activity from the intent the controller launched. The script keeps the native object
 * it is handed in nat and appends each invoked method to log. command calls a method on nat and
 * drains the main looper, and openOffer saves the opening's log and then empties it, so later
 * assertions see only the test's own events.
 */
package com.hyprmx.android.sdk.activity

import ad.device.EventListener
import ad.ui.AdContent
import android.app.AlertDialog
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.controller.OfferViewerControllerFactory
import app.core.AdError
import app.core.AppModule
import app.core.FullScreenAdDelegate
import app.powersave.PowerSaveModeListener
import app.util.AlertDialogPresenter
import app.webview.PreloadedWebView
import app.viewability.AdSessionController
import app.viewability.OmController
import app.webview.ResourceLoaderFactory
import com.hyprmx.android.R
import com.iab.omid.library.jungroup.Omid
import com.iab.omid.library.jungroup.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.jungroup.adsession.Partner
import com.iab.omid.library.jungroup.adsession.l_2
import com.iab.omid.library.jungroup.b.f_2
import fullscreen.FullScreenPresenterAdapter
import fullscreen.PresentationEventHandler
import js.JsEngineFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import network.ConnectionProvider
import network.HttpNetworkController
import network.NetworkStateListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import placement.PlacementType
import placement.NoOpPlacementDelegate
import placement.Placement
import placement.PlacementImpl
import placement.RewardPlacementListener
import presentation.DefaultPresentationController
import presentation.PresentationDelegator
import presentation.PresentationListener
import presentation.ViewModelBinder
import threading.AssertionHandlerImpl

@RunWith(RobolectricTestRunner::class)
class OfferViewerTest {
    // The test's own core script: a view model that logs its events and closes the ad when dismissed.
    private val engine = JsEngineFactory.create().apply {
        // For any id the view model reports adCompleted true and payoutComplete false. invoke
        // appends the method name, plus the event name when args carry one, e.g. 'onLifecycleEvent
        // onStart'. adDismissed logs its flag and then calls HYPRPresentationListener.adFinished
        // with 'p', the name of the placement below.
        load(
            """
            var log = [], nat = null, props = { payoutComplete: false, adCompleted: true };
            var ViewModelController = {
              getProperty: function (id, name) { return props[name]; },
              invoke: function (id, method, args) { log.push(method + (args && args.event ? ' ' + args.event : '')); return null; },
              setNativeObject: function (id, obj) { nat = obj; }
            };
            var HYPRPresentationController = {
              adDismissed: function (cancelled) { log.push('dismissed ' + cancelled); HYPRPresentationListener.adFinished('p'); }
            };
            """
        )
    }
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Finished flag of each onAdClosed call, in order; the closing test expects exactly one entry,
     * true.
     */
    private val closed = mutableListOf<Boolean>()
    /**
     * Rewarded placement named p; onAdClosed is the only callback that records anything, and the
     * others do nothing.
     */
    private val placement = PlacementImpl(NoOpPlacementDelegate(), PlacementType.REWARDED, "p").apply {
        setListener(object : RewardPlacementListener {
            override fun onAdRewarded(placement: Placement, rewardName: String, rewardValue: Int) {}
            override fun onAdStarted(placement: Placement) {}
            override fun onAdClosed(placement: Placement, finished: Boolean) { closed += finished }
            override fun onAdDisplayError(placement: Placement, error: AdError) {}
            override fun onAdLoaded(placement: Placement) {}
            override fun onAdLoadFailed(placement: Placement) {}
            override fun onAdExpired(placement: Placement) {}
        })
    }
    // The module's other services are not used here.
    private val unused = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppModule::class.java)) { _, _, _ -> error("not used") } as AppModule
    private val module = object : AppModule by unused {
        // Main dispatcher, so work launched in this scope runs when the tests drain the main
        // looper.
        override val scope = CoroutineScope(Dispatchers.Main)
        // Each request for a web view gets a new PreloadedWebView, which the first test finds as
        // the root layout's first child.
        override val webViewFactory = ResourceLoaderFactory { _, _ -> PreloadedWebView(app) }
        // Measurement controller through which the last test starts and ends a session.
        override val adSession: AdSessionController =
            OmController(Partner("p", "1"), HttpNetworkController(app), AssertionHandlerImpl(), "", app, scope, Dispatchers.IO)
        // Wraps a FullScreenAdDelegate with a real dialog presenter, whose dialogs the second test
        // clicks, and a connection provider that never reports changes.
        override fun createFullScreenAd(
            applicationModule: AppModule, ad: AdContent, activityResultListener: PresentationListener,
            eventPublisher: ViewModelBinder, fullScreenSharedConnector: PresentationEventHandler,
        ) = OfferViewerControllerFactory(
            FullScreenAdDelegate(
                applicationModule, ad, activityResultListener, AlertDialogPresenter(), NoConnectionChanges, tracking.VideoTrackingDelegate(),
                eventPublisher, fullScreenSharedConnector,
            )
        )
    }

    /**
     * Keeps no listeners, so no network state change ever reaches the viewer.
     */
    private object NoConnectionChanges : ConnectionProvider {
        override fun addListener(listener: NetworkStateListener) {}
        override fun removeListener(listener: NetworkStateListener) {}
    }

    /**
     * Displays an html offer for view model vm1, then starts the activity from the launched
     * intent; setup takes it through create, start and resume.
     */
    private fun openOffer(): HyprMXOfferViewerActivity {
        val presentation = DefaultPresentationController(
            module, "user", EventListener { _, _, _ -> }, app, engine, PresentationDelegator { placement },
            object : PowerSaveModeListener { override val isPowerSaveModeOn = false }, AssertionHandlerImpl(), module.scope,
        )
        presentation.onDisplayAd("vm1", "", """{"id":"1","type":"html"}""")
        // nextStartedActivity removes the intent from the application's queue as it returns it.
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(HyprMXOfferViewerActivity::class.java, intent).setup().get().also {
            // Saved before the log is cleared: the lifecycle events sent while the activity came
            // up.
            opened = log()
            engine.evaluate("log = [];")
        }
    }

    /**
     * Log text captured by openOffer; null until openOffer runs.
     */
    private var opened: Any? = null

    private fun command(script: String) {
        // Calls the native object the view model stored in nat; draining the main looper afterward
        // lets UI work posted by the call finish before the test looks.
        engine.evaluate("nat.$script;")
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The log joined with commas, e.g. 'onErrorDialogOKPressed,nativeClosePressed'.
     */
    private fun log() = engine.evaluateWithResult("log.join()")

    @Test
    fun htmlOfferOpensTheWebViewAndHandsTheViewModelTheAdapter() {
        val activity = openOffer()
        // The content view holds one RelativeLayout, and its first child is expected to be the
        // offer's web view.
        val root = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as RelativeLayout
        assertTrue(root.getChildAt(0) is PreloadedWebView)
        // setNativeObject handed the view model a FullScreenPresenterAdapter.
        assertTrue(engine.evaluateWithResult("nat") is FullScreenPresenterAdapter)
        // Only start and resume reach the view model during setup.
        assertEquals("onLifecycleEvent onStart,onLifecycleEvent onResume", opened)
    }

    @Test
    fun dialogsCustomCloseOrientationAndToast() {
        val activity = openOffer()
        command("showErrorDialog('Oops')")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Oops", shadowOf(dialog).message)
        // The error dialog's negative button reports onErrorDialogOKPressed.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("onErrorDialogOKPressed", log())

        command("useCustomClose(true)")
        // With custom close on, the view with id T1 exists and its click sends nativeClosePressed;
        // turning custom close off removes that view.
        activity.findViewById<View>(R.id.T1)!!.performClick()
        assertEquals("onErrorDialogOKPressed,nativeClosePressed", log())
        command("useCustomClose(false)")
        assertEquals(null, activity.findViewById<View>(R.id.T1))

        // 'landscape' with the first argument false gives SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
        command("setOrientationProperties(false, 'landscape')")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)

        // showToast takes a string resource id and shows that string.
        command("showToast(${R.string.store_picture_failed})")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.store_picture_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun closingTheAdFinishesTheActivityAndTheListenerHearsTheClose() {
        val activity = openOffer()
        // closeAdExperience finishes the activity and dismisses with cancelled false. The script's
        // adFinished call then ends in onAdClosed with finished true.
        command("closeAdExperience()")
        assertTrue(activity.isFinishing)
        assertEquals("dismissed false", log())
        assertEquals(listOf(true), closed)
    }

    @Test
    fun theWebOfferMeasuresItsSessionWithTheCustomCloseViewAsACloseAdObstruction() {
        // The library is activated and its recorded calls are cleared, so only this test's session
        // events are compared.
        Omid.activate(app)
        f_2.recorded.clear()
        val activity = openOffer()
        // forVideo false leads to the 'startSession HTML DEFINED_BY_JAVASCRIPT NONE' record
        // checked at the end.
        command("startOMSession('{\"forVideo\":false}')")
        // The session is read as the last entry of that list, so it has to be the one just
        // started.
        val session = com.iab.omid.library.jungroup.b.a_2.c.b.last() as l_2
        command("useCustomClose(true)")
        val closeView = activity.findViewById<View>(R.id.T1)
        // The custom close view is the session's only friendly obstruction, with purpose CLOSE_AD.
        assertEquals(listOf(closeView to FriendlyObstructionPurpose.CLOSE_AD), session.c.map { it.a.get() to it.purpose })
        command("useCustomClose(false)")
        // Turning custom close off also removes its obstruction.
        assertTrue(session.c.isEmpty())
        command("endOMSession()")
        // Ending the session adds finishSession right after the start record, with nothing
        // recorded between them.
        assertEquals(listOf("startSession HTML DEFINED_BY_JAVASCRIPT NONE", "finishSession"), f_2.recorded)
    }
}
