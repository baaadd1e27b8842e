/*
 * Starts the whole SDK against a local ad server, then opens the browser activity through the
 * launcher and checks both directions. Script calls on the view model's native object set the
 * title and the back button, and button presses reach the script view model's methods. The script
 * patches WebViewModel's prototype to record presses, so the test reads what the script side
 * heard.
 */
package browser

import adserver.AdServer
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import app.core.SdkHolder
import app.core.SdkSettingsApi
import app.util.UrlConfig
import com.hyprmx.android.R
import com.hyprmx.android.sdk.overlay.HyprMXBrowserActivity
import consent.ConsentStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/** The browser of a running SDK (real container, engine and packed script, started against the stand-in server). */
@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun startSdk() {
        // A web view package is set first so that web content counts as available during start-up.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "webview" })
        // Port 0 picks a free port; the server's base URL becomes the SDK's server address before
        // initialize.
        val server = AdServer.start(0)
        UrlConfig.url = server.baseUrl()
        var started = false
        SdkHolder.sdkSettings.initialize(app, "distributor", "user", ConsentStatus.CONSENT_GIVEN, false, object : SdkSettingsApi.InitListener {
            override fun onInitialized() { started = true }
            override fun onInitializationFailed() {}
        })
        // Polls for up to 10 seconds, idling the main looper each round; if initialization never
        // succeeds, started stays false and the loop runs until the deadline.
        val end = System.currentTimeMillis() + 10_000
        while (!started && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // The server is stopped once the loop ends, whether or not start-up finished.
        server.stop()
    }

    @Test
    fun launcherOpensTheBrowserWhoseBarTheViewModelDrivesAndHears() {
        startSdk()
        val engine = SdkHolder.controller()!!.jsEngine
        // The view model records the presses it hears.
        engine.evaluate("var heard = []; ['onNavigateBackPressed', 'onClose'].forEach(function (name) { WebViewModel.prototype[name] = function () { heard.push(name); }; });")

        BrowserLauncher(app).showHyprMXBrowser("vm1")
        // showHyprMXBrowser only starts an intent carrying the id as baseAdId; the activity is
        // built from that intent next.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(HyprMXBrowserActivity::class.java.name, intent.component!!.className)
        assertEquals("vm1", intent.getStringExtra("baseAdId"))

        val activity = Robolectric.buildActivity(HyprMXBrowserActivity::class.java, intent).setup().get()
        engine.evaluate("var browser = ViewModelController.model('vm1').nativeObject; browser.setHeader('Shop'); browser.setBackButtonEnabled(true);")
        // Idling applies the title and button state posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Shop", activity.findViewById<TextView>(R.id.browser_title)!!.text.toString())
        val back = activity.findViewById<Button>(R.id.browser_back)!!
        assertTrue(back.isEnabled)

        back.performClick()
        activity.findViewById<Button>(R.id.browser_close)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The presses arrive in order, back first and then close, and the close leaves the
        // activity finishing.
        assertEquals("onNavigateBackPressed,onClose", engine.evaluateWithResult("heard.join()"))
        assertTrue(activity.isFinishing)
    }
}
