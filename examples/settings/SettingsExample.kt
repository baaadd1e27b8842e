package settings

import screens.saveScreen
import adserver.AdServer
import android.app.Activity
import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Looper
import android.view.View
import app.core.InitializationState
import app.core.SdkHolder
import app.core.SdkSettingsApi
import app.util.UrlConfig
import com.hyprmx.android.R
import com.hyprmx.android.sdk.activity.HyprMXOfferViewerActivity
import consent.ConsentStatus
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowWebView
import placement.PlacementListener

/**
 * The host's settings and the server-driven work: mediation (-Dsettings.mediation) and consent
 * (-Dsettings.consent) given before initialize, the session token and a bid applied to the placement
 * -Dsettings.placement, a script update to version -Dsettings.update (the server's script.json in a
 * copy of the data folder -Dadserver.data, under target/examples/settings-data), the placement's load
 * heard by the listener set while the first script started, then a 406 for the new version: the
 * rollback to the packed script. Then the video offer of -Dsettings.video loads (its media cached:
 * the cache report), shows (PNG target/examples/settings-video.png) and closes, the host's audio
 * listener hearing its sound start and end. The server prints each request it hears.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsExample {
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * This holds the SDK's single settings object; both initialize calls go to it.
     */
    private val settings = SdkHolder.sdkSettings
    /**
     * The server's data is copied here, so script.json can be rewritten without touching the
     * stubs.
     */
    private val data = File("target/examples/settings-data")
    /**
     * This is a getter, so the file is looked up again on every use.
     */
    private val stored get() = File(host.filesDir, "hyprMX_js/hyprMX_sdk_core.js")
    /**
     * One counter serves the init listener and both placement listeners. The waits expect: 1 after
     * the first initialize, 2 after the load, 3 after the second initialize, 4 after the video
     * load, and at least 7 after the show.
     */
    private var heard = 0
    private val listener = object : SdkSettingsApi.InitListener {
        override fun onInitialized() { heard++; println("  onInitialized") }
        override fun onInitializationFailed() { heard++; println("  onInitializationFailed") }
    }

    @Test
    fun run() {
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.android.webview" })
        // Copy the data, then point adserver.data at the copy. Both must happen before
        // AdServer.start for the server to read it.
        File(System.getProperty("adserver.data", "stubs/adserver/data")).copyRecursively(data, overwrite = true)
        System.setProperty("adserver.data", data.path)
        // Port 0 lets the system choose any free port; baseUrl() gives the one chosen.
        val server = AdServer.start(0)
        UrlConfig.url = server.baseUrl()
        val version = System.getProperty("settings.update", "2")
        // script.json is written before initialize, so the first run already sees the update.
        script("""{"version": $version}""")

        settings.setMediationName(System.getProperty("settings.mediation", "example-mediation"))
        settings.setMediationInfo("1.0", "2.0", "example-network")
        val consent = ConsentStatus.valueOf(System.getProperty("settings.consent", "CONSENT_GIVEN"))
        println("initialize with $consent")
        settings.initialize(host, "example-distributor", "example-user", consent, false, listener)
        // The placement listener is set once the state reaches INITIALIZING, while the first
        // script is starting.
        idleUntil { settings.getState() == InitializationState.INITIALIZING }
        val name = System.getProperty("settings.placement", "rewarded_placement")
        // The proxy prints and counts every PlacementListener call and returns null.
        val placement = settings.getPlacement(name).setListener(Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(PlacementListener::class.java)) { _, method, _ -> println("  $name: ${method.name}"); heard++; null } as PlacementListener)
        idleUntil { heard == 1 }
        println("state ${settings.getState()}; stored script: ${storedVersion()}")

        val token = settings.getSessionToken()
        println("session token: $token")
        println("bid response with that token applied to $name: accepted ${placement.applyBidResponse("""{"token": "$token", "price": 1.5}""")}")
        println("load $name")
        placement.loadAd()
        idleUntil { heard == 2 }

        // The rewritten script.json makes the server refuse the new version, so the second
        // initialize rolls back to the packed script.
        script("""{"reject": $version}""")
        println("initialize again")
        settings.initialize(host, "example-distributor", "example-user", consent, false, listener)
        idleUntil { heard == 3 }
        println("state ${settings.getState()}; stored script: ${storedVersion()}")
        video()
        server.stop()
    }

    /** Loads the video offer of -Dsettings.video, prints the cache report, shows the offer and closes it. */
    private fun video() {
        val name = System.getProperty("settings.video", "video_placement")
        settings.setListener(object : SdkSettingsApi.EventListener {
            override fun onAudioStart() { println("  host audio listener: onAudioStart") }
            override fun onAudioEnd() { println("  host audio listener: onAudioEnd"); heard++ }
        })
        // Free space on Robolectric's disk, and a length for each media file its player opens.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000)
        // Every media file opened reports 15000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(15000, 0) }
        val placement = settings.getPlacement(name).setListener(Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(PlacementListener::class.java)) { _, method, _ -> println("  $name: ${method.name}"); heard++; null } as PlacementListener)
        println("load $name")
        placement.loadAd()
        // Four callbacks and at least one cached entry mean the video offer has loaded and its
        // media is stored.
        idleUntil { heard == 4 && runBlocking { settings.getAdCacheState() }.values.any { it } }
        // getAdCacheState suspends, so it is run blocking on this thread.
        println("getAdCacheState: ${runBlocking { settings.getAdCacheState() }}")
        println("show $name")
        placement.showAd()
        // The SDK starts the viewer from the application, not from the host activity.
        idleUntil { shadowOf(host.application).peekNextStartedActivity() != null }
        val viewer = Robolectric.buildActivity(HyprMXOfferViewerActivity::class.java, shadowOf(host.application).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("saved ${saveScreen(viewer.window.decorView, "settings-video")}; press the close button")
        viewer.findViewById<View>(R.id.T1)!!.performClick()
        // This waits for at least three callbacks beyond the video load's fourth. Extra ones are
        // allowed.
        idleUntil { heard >= 7 }
    }

    private fun script(json: String) {
        println("script.json: $json")
        File(data, "script.json").writeText(json)
    }

    /**
     * This gives the last line of the stored script, or notes that none is stored.
     */
    private fun storedVersion() =
        if (stored.exists()) stored.readLines().last() else "none (the packed one runs)"

    /**
     * idle() runs only tasks already due and does not move the looper's clock. The cap is 15 s of
     * real time, and timing out does not fail the test.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }
}
