/*
 * Before each test the setup writes placement and offer JSON files for a local AdServer and starts
 * it. It then points UrlConfig at the server and waits until the SDK's init listener fires, and
 * the server stops after each test. Tests load and show placements, open the viewer from the
 * started intent and check the listener events. These events accumulate in one list across all
 * calls within a test.
 */
package placement

import adserver.AdServer
import android.app.AlertDialog
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.core.AdError
import app.core.SdkHolder
import app.core.SdkSettingsApi
import app.util.UrlConfig
import app.webview.PreloadedWebView
import com.hyprmx.android.R
import com.hyprmx.android.sdk.activity.HyprMXOfferViewerActivity
import consent.ConsentStatus
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowWebView

/** Loading, availability and showing through SdkHolder, with the real container, script and stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PlacementAdsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()
    /**
     * Records each callback as a short string, e.g. 'rewarded coins 5' or 'display error
     * DISPLAY_ERROR'.
     */
    private val listener = object : RewardPlacementListener {
        override fun onAdLoaded(placement: Placement) { events += "loaded" }
        override fun onAdLoadFailed(placement: Placement) { events += "load failed" }
        override fun onAdExpired(placement: Placement) { events += "expired" }
        override fun onAdStarted(placement: Placement) { events += "started" }
        override fun onAdDisplayError(placement: Placement, error: AdError) { events += "display error $error" }
        override fun onAdClosed(placement: Placement, finished: Boolean) { events += "closed $finished" }
        override fun onAdRewarded(placement: Placement, rewardName: String, rewardValue: Int) { events += "rewarded $rewardName $rewardValue" }
    }
    private lateinit var server: AdServer

    /**
     * Drains the main looper and sleeps 5 ms until done holds or 10 s of real time pass. On
     * timeout it returns silently, and the next assertion reports the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Before
    fun initialize() {
        // Gives WebView a current package for code that asks for one.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "webview" })
        val data = File(System.getProperty("java.io.tmpdir"), "adserver-ads-test").apply { mkdirs() }
        // Four placements: r is rewarded, while i, i2 and b are interstitial.
        File(data, "placements.json").writeText("""[{"id": 1, "name": "r", "type": "rewarded"}, {"id": 2, "name": "i", "type": "interstitial"},
            {"id": 3, "name": "i2", "type": "interstitial"}, {"id": 4, "name": "b", "type": "interstitial"}]""")
        // Offers: r gives a reward of coins 5, i2 expires after 60 s, and b has a cancellation
        // dialog and catalog tracking arguments 0, t, v. i has no offer.
        File(data, "offers.json").writeText("""{"r": {"id": "o1", "type": "html", "reward": {"name": "coins", "value": 5}, "html": "<p>r</p>"},
            "i2": {"id": "o2", "type": "html", "expires_in_seconds": 60},
            "b": {"id": "o3", "type": "html", "cancellation_dialog": {"message": "Leave?", "exit": "Leave", "continue": "Stay"},
              "actions": {"startCatalogDurationTracking": [0, "t", "v"]}}}""")
        // The server reads its data directory from this property.
        System.setProperty("adserver.data", data.path)
        server = AdServer.start(0)
        // The SDK sends its requests to this server.
        UrlConfig.url = server.baseUrl()
        var initialized = false
        SdkHolder.sdkSettings.initialize(app, "distributor", "user", ConsentStatus.CONSENT_GIVEN, false, object : SdkSettingsApi.InitListener {
            override fun onInitialized() { initialized = true }
            override fun onInitializationFailed() {}
        })
        // Tests begin only once the SDK reports it is initialized.
        idleUntil { initialized }
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("adserver.data")
    }

    @Test
    fun loadsShowsAndClosesTheServersOffer() {
        val placement = SdkHolder.sdkSettings.getPlacement("r").setListener(listener)
        // Nothing is available before loading; after the first event, loaded, the offer is.
        assertFalse(placement.isAdAvailable())
        placement.loadAd()
        idleUntil { events.isNotEmpty() }
        assertTrue(placement.isAdAvailable())

        placement.showAd()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val viewer = Robolectric.buildActivity(HyprMXOfferViewerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = viewer.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        assertEquals("<p>r</p>", shadowOf((root.getChildAt(0) as PreloadedWebView).webView).lastLoadDataWithBaseURL.data)
        // Clicking T1 closes the ad: start, reward and a close with finished true follow the load.
        viewer.findViewById<View>(R.id.T1)!!.performClick()
        idleUntil { events.size == 4 }
        assertEquals(listOf("loaded", "started", "rewarded coins 5", "closed true"), events)
        assertTrue(viewer.isFinishing)
        // A shown offer is used up.
        assertFalse(placement.isAdAvailable())
    }

    /** Loads and shows the placement; returns its offer viewer. */
    private fun open(name: String): HyprMXOfferViewerActivity {
        val placement = SdkHolder.sdkSettings.getPlacement(name).setListener(listener)
        placement.loadAd()
        idleUntil { events.isNotEmpty() }
        placement.showAd()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(HyprMXOfferViewerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    @Suppress("DEPRECATION")
    fun backShowsTheOffersCancellationDialogWhoseExitClosesTheAd() {
        val viewer = open("b")
        // With a cancellation dialog, back only shows the dialog, and the viewer keeps running.
        viewer.onBackPressed()
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Leave?", shadowOf(dialog).message)
        assertFalse(viewer.isFinishing)
        // The positive button closes with finished false and no reward.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { events.size == 3 }
        assertEquals(listOf("loaded", "started", "closed false"), events)
        assertTrue(viewer.isFinishing)
    }

    @Test
    @Suppress("DEPRECATION")
    fun backWithoutACancellationDialogClosesTheAd() {
        val viewer = open("r")
        // Without a dialog, back closes at once with finished false.
        viewer.onBackPressed()
        idleUntil { events.size == 3 }
        assertEquals(listOf("loaded", "started", "closed false"), events)
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun theCatalogDurationReachesTheSharingEndpointAtTheClose() {
        val viewer = open("b")
        val root = viewer.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        (root.getChildAt(0) as PreloadedWebView).listener!!.handleFlag("action:startCatalogDurationTracking", true)
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        viewer.findViewById<View>(R.id.T1)!!.performClick()
        idleUntil { server.requests.any { it.startsWith("POST /sharing") } }
        // One sharing request carries the token t and viewing id v from the offer's action
        // arguments, and the duration in seconds, 3.
        assertEquals(listOf("""POST /sharing {"token":"t","duration":"3","viewing_id":"v"}"""), server.requests.filter { it.startsWith("POST /sharing") })
    }

    @Test
    fun anOfferNotShownExpires() {
        val placement = SdkHolder.sdkSettings.getPlacement("i2").setListener(listener)
        placement.loadAd()
        idleUntil { events.isNotEmpty() }
        // At 59 s of the 60 s lifetime the offer is still available; the next second expires it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertTrue(placement.isAdAvailable())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("loaded", "expired"), events)
        assertFalse(placement.isAdAvailable())
    }

    @Test
    fun placementsWithoutAnOfferFailToLoadAndToShow() {
        // i has no offer and unknown is not a placement; events accumulate across both rounds.
        for (name in listOf("i", "unknown")) {
            val placement = SdkHolder.sdkSettings.getPlacement(name).setListener(listener)
            placement.loadAd()
            idleUntil { events.lastOrNull() == "load failed" }
            placement.showAd()
            idleUntil { events.last() == "closed false" }
        }
        // i fails display with DISPLAY_ERROR and no start. unknown is started first and then fails
        // with PLACEMENT_DOES_NOT_EXIST. Both close with finished false.
        assertEquals(
            listOf(
                "load failed", "display error DISPLAY_ERROR", "closed false",
                "load failed", "started", "display error PLACEMENT_DOES_NOT_EXIST", "closed false",
            ),
            events,
        )
    }
}
