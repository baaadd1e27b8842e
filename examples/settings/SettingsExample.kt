package settings

import adserver.AdServer
import android.app.Activity
import android.content.pm.PackageInfo
import android.os.Looper
import app.core.InitializationState
import app.core.SdkHolder
import app.core.SdkSettingsApi
import app.util.UrlConfig
import consent.ConsentStatus
import java.io.File
import java.lang.reflect.Proxy
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import placement.PlacementListener

/**
 * The host's settings and the server-driven work: mediation (-Dsettings.mediation) and consent
 * (-Dsettings.consent) given before initialize, the session token and a bid applied to the placement
 * -Dsettings.placement, a script update to version -Dsettings.update (the server's script.json in a
 * copy of the data folder -Dadserver.data, under target/examples/settings-data), the placement's load
 * heard by the listener set while the first script started, then a 406 for the new version: the
 * rollback to the packed script. The server prints each request it hears.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsExample {
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val settings = SdkHolder.sdkSettings
    private val data = File("target/examples/settings-data")
    private val stored get() = File(host.filesDir, "hyprMX_js/hyprMX_sdk_core.js")
    private var heard = 0
    private val listener = object : SdkSettingsApi.InitListener {
        override fun onInitialized() { heard++; println("  onInitialized") }
        override fun onInitializationFailed() { heard++; println("  onInitializationFailed") }
    }

    @Test
    fun run() {
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.android.webview" })
        File(System.getProperty("adserver.data", "stubs/adserver/data")).copyRecursively(data, overwrite = true)
        System.setProperty("adserver.data", data.path)
        val server = AdServer.start(0)
        UrlConfig.url = server.baseUrl()
        val version = System.getProperty("settings.update", "2")
        script("""{"version": $version}""")

        settings.setMediationName(System.getProperty("settings.mediation", "example-mediation"))
        settings.setMediationInfo("1.0", "2.0", "example-network")
        val consent = ConsentStatus.valueOf(System.getProperty("settings.consent", "CONSENT_GIVEN"))
        println("initialize with $consent")
        settings.initialize(host, "example-distributor", "example-user", consent, false, listener)
        idleUntil { settings.getState() == InitializationState.INITIALIZING }
        val name = System.getProperty("settings.placement", "rewarded_placement")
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

        script("""{"reject": $version}""")
        println("initialize again")
        settings.initialize(host, "example-distributor", "example-user", consent, false, listener)
        idleUntil { heard == 3 }
        println("state ${settings.getState()}; stored script: ${storedVersion()}")
        server.stop()
    }

    private fun script(json: String) {
        println("script.json: $json")
        File(data, "script.json").writeText(json)
    }

    private fun storedVersion() =
        if (stored.exists()) stored.readLines().last() else "none (the packed one runs)"

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }
}
