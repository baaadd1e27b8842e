/*
 * Runs SdkHolder's shared settings against an AdServer on a free port. The server reads data files
 * from a temp directory named by the adserver.data property. Each test calls initialize and drains
 * the main looper until the listener records a new callback, then inspects the requests the server
 * recorded. The tests cover consent and mediation fields, bid tokens, script updates and
 * rollbacks, and video caching with audio callbacks. SdkHolder keeps its state between tests, so
 * stop advances the looper sixteen seconds, and the audio test removes its listener at the end.
 */
package app.core

import ad.device.DefaultEventController
import adserver.AdServer
import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Looper
import android.view.View
import app.util.UrlConfig
import app.util.UrlHasher
import com.hyprmx.android.R
import com.hyprmx.android.sdk.activity.HyprMXOfferViewerActivity
import consent.ConsentStatus
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowWebView
import org.robolectric.shadows.util.DataSource
import placement.PlacementType
import placement.PlacementListener

/** The host's settings and the server-driven work, through SdkHolder with the real script and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SdkSettingsTest {
    /**
     * Each init callback is appended in order. Helpers compare the list's size to know when a new
     * callback has arrived.
     */
    private val events = mutableListOf<String>()
    private val listener = object : SdkSettingsApi.InitListener {
        override fun onInitialized() { events += "initialized" }
        override fun onInitializationFailed() { events += "failed" }
    }
    /**
     * This is a single shared settings object, and its state outlives each test instance.
     */
    private val settings = SdkHolder.sdkSettings
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The directory is fixed under the temp dir, so files written by one test remain for the next
     * unless overwritten or deleted.
     */
    private val data = File(System.getProperty("java.io.tmpdir"), "adserver-settings").apply { mkdirs() }
    /**
     * Tests delete or check this file to tell whether an updated script has been kept.
     */
    private val stored = File(app.filesDir, "hyprMX_js/hyprMX_sdk_core.js")
    private val server: AdServer

    init {
        // Registers a WebView package so that queries for the current WebView package return it.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "webview" })
        // Reports 100000 total, free and available blocks for the data directory, so free-space
        // checks see room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000)
        File(data, "placements.json").writeText("""[{"id": 1, "name": "r", "type": "rewarded"}]""")
        // Each instance starts without script.json; the update test writes its own.
        File(data, "script.json").delete()
        // Placement r gets a vast_video offer whose media_url is relative to the server's base
        // URL, matching the 2000-byte video.mp4 written next.
        File(data, "offers.json").writeText("""{"r": {"id": "video-1", "type": "vast_video", "media_url": "media/video.mp4", "html": "<p>v</p>"}}""")
        File(data, "video.mp4").writeBytes(ByteArray(2000) { it.toByte() })
        System.setProperty("adserver.data", data.path)
        // Port 0 picks a free port, and UrlConfig.url then points the SDK's requests at it.
        server = AdServer.start(0)
        UrlConfig.url = server.baseUrl()
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("adserver.data")
        // Past any cool-down, for the next test on the same holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
    }

    /**
     * Drains the main looper every 5 ms until done holds or ten seconds pass. On timeout it
     * returns quietly, leaving the next assertion to fail.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun initialize(consent: ConsentStatus = ConsentStatus.CONSENT_GIVEN) {
        // Waits for one callback beyond those already recorded. With one event already in the
        // list, it waits until there are two.
        val count = events.size + 1
        settings.initialize(app, "distributor", "user", consent, false, listener)
        idleUntil { events.size >= count }
    }

    @Test
    fun biddingConsentMediationAndSharing() {
        // Mediation name and info are set before initialize so that they appear in the init
        // request.
        settings.setMediationName("mediator")
        settings.setMediationInfo("1.2", "3.4", "network")
        initialize(ConsentStatus.CONSENT_DECLINED)
        assertEquals(listOf("initialized"), events)
        // single fails if init was posted more than once or not at all.
        val init = server.requests.single { it.startsWith("POST /init") }
        // Declined consent reaches the init request as consent_status 2, while the later given
        // status appears as 1 in the offers request.
        assertTrue(init, init.contains("\"consent_status\":2"))
        assertTrue(init, init.contains("\"mediator\":{\"name\":\"mediator\",\"sdk_version\":\"1.2\",\"adapter_version\":\"3.4\"}"))

        // A later consent change reaches the script's next request.
        settings.setConsentStatus(ConsentStatus.CONSENT_GIVEN)
        // loadAd makes the script request offers, and that request carries the current consent.
        settings.getPlacement("r").loadAd()
        idleUntil { server.requests.any { it.startsWith("POST /offers") } }
        assertTrue(server.requests.single { it.startsWith("POST /offers") }.contains("\"consent_status\":1"))

        // The session token begins with the distributor id followed by a dot.
        val token = settings.getSessionToken()!!
        assertTrue(token.startsWith("distributor."))
        // A bid response is accepted only when its token equals the session token.
        assertTrue(settings.getPlacement("r").applyBidResponse("""{"token": "$token"}"""))
        assertFalse(settings.getPlacement("r").applyBidResponse("""{"token": "other"}"""))

        // The script's endpoint, not the default one.
        runBlocking { (SdkHolder.sdkController!!.eventController as DefaultEventController).requestSharingData("v1") }
        // requests.toString() is the failure message, listing every recorded request.
        assertTrue(server.requests.toString(), server.requests.any { it.startsWith("POST /sharing {\"viewing_id\":\"v1\"") })
    }

    @Test
    fun updatesTheScriptKeepingTheHostsPlacementThenRollsBackOn406() {
        // Removing any stored script makes this start use the packed one, version 1, while the
        // server offers version 2.
        stored.delete()
        File(data, "script.json").writeText("""{"version": 2}""")
        val heard = mutableListOf<String>()
        settings.initialize(app, "distributor", "user", ConsentStatus.CONSENT_GIVEN, false, listener)
        // The host takes its placement while the first script starts.
        idleUntil { settings.getState() == InitializationState.INITIALIZING }
        val placement = settings.getPlacement("r").setListener(Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(PlacementListener::class.java)) { _, method, _ -> heard += method.name; null } as PlacementListener)
        idleUntil { events.isNotEmpty() }
        assertEquals(listOf("initialized"), events)
        // The server recorded a download of core.js version 2, and the stored file ends with that
        // version's line.
        assertTrue(server.requests.contains("GET /core.js 2"))
        assertTrue(stored.readText().endsWith("Core.version = 2;\n"))
        // The new script's controller has the host's ids, each in its place.
        val update = server.requests.last { it.contains("\"script_version\":2") }
        assertTrue(update, update.contains("\"distributor_id\":\"distributor\",\"uid\":\"user\""))
        // After the update, the host still holds the same placement object, with its type kept.
        assertSame(placement, settings.getPlacement("r"))
        assertEquals(PlacementType.REWARDED, placement.type)
        placement.loadAd()
        idleUntil { heard.isNotEmpty() }
        // The listener set before the update still hears exactly one callback after loadAd.
        assertEquals(1, heard.size)

        // The stored script is refused: back to the packed one.
        File(data, "script.json").writeText("""{"reject": 2}""")
        // Initialization still succeeds. Afterwards no stored script remains, and the last init
        // request names script_version 1.
        initialize()
        assertEquals(listOf("initialized", "initialized"), events)
        assertFalse(stored.exists())
        assertTrue(server.requests.last { it.contains(" /init ") }.contains("\"script_version\":1"))

        // The packed script refused too: nothing to roll back to, reported as a client error.
        File(data, "script.json").writeText("""{"reject": 1}""")
        // With version 1 refused, the listener hears failed, and a client_errors request with the
        // rollback message follows.
        initialize()
        assertEquals("failed", events.last())
        val rollbackError = { server.requests.any { it.startsWith("POST /client_errors") && it.contains("Rollback requested against base SDK") } }
        idleUntil(rollbackError)
        assertTrue(rollbackError())
    }

    @Test
    fun videoOfferIsCachedAndTellsTheHostsAudioListener() {
        val audio = mutableListOf<String>()
        settings.setListener(object : SdkSettingsApi.EventListener {
            override fun onAudioStart() { audio += "start" }
            override fun onAudioEnd() { audio += "end" }
        })
        val media = "${server.baseUrl()}/media/video.mp4"
        // Robolectric's MediaPlayer needs media info for the exact path the cache writes:
        // hyprmx_cache/<md5 of the media URL>.0 under filesDir. Here the media is 1000 ms long
        // with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${app.filesDir.path}/hyprmx_cache/${UrlHasher.md5(media)}.0"), ShadowMediaPlayer.MediaInfo(1000, 0))
        initialize()
        val loaded = mutableListOf<String>()
        // The proxy records each PlacementListener method name and returns null for every call.
        val placement = settings.getPlacement("r").setListener(Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(PlacementListener::class.java)) { _, method, _ -> loaded += method.name; null } as PlacementListener)
        placement.loadAd()
        // Waits until getAdCacheState maps the offer id video-1 to true.
        idleUntil { runBlocking { settings.getAdCacheState() } == mapOf("video-1" to true) }
        assertEquals(listOf("onAdLoaded"), loaded)
        assertEquals(mapOf("video-1" to true), runBlocking { settings.getAdCacheState() })

        // Showing the ad leads to onAudioStart. The viewer activity is then built from the intent
        // it started.
        placement.showAd()
        idleUntil { audio.isNotEmpty() }
        assertEquals(listOf("start"), audio)
        val viewer = Robolectric.buildActivity(HyprMXOfferViewerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Clicking the view with id T1 leads to the onAudioEnd callback.
        viewer.findViewById<View>(R.id.T1)!!.performClick()
        idleUntil { audio.size == 2 }
        assertEquals(listOf("start", "end"), audio)
        // Removing the listener keeps later tests on the shared settings from writing into this
        // list.
        settings.setListener(null)
    }
}
