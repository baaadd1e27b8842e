/*
 * Starts SdkHolder's shared settings against an AdServer on a free port and checks the reported
 * state, the placements and the request contents. The initialize helper drains the main looper
 * until the total number of recorded events reaches count or ten seconds pass. One test reads
 * placements from a temp data directory, then edits that file to check that a second start
 * replaces them. The other stops the server before starting, to check the failure and the refusals
 * that follow it. At its end, that test advances the looper past the refusal period.
 */
package app.core

import adserver.AdServer
import android.content.pm.PackageInfo
import android.os.Looper
import app.util.UrlConfig
import consent.ConsentStatus
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import placement.PlacementType

/** Initialization through SdkHolder with the real container, engine, packed script and stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SdkStartTest {
    private val events = mutableListOf<String>()
    private val listener = object : SdkSettingsApi.InitListener {
        override fun onInitialized() { events += "initialized" }
        override fun onInitializationFailed() { events += "failed" }
    }
    private val settings = SdkHolder.sdkSettings

    init {
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "webview" })
    }

    /**
     * count is a running total, not an increment: initialize(2) waits for a second event overall.
     */
    private fun initialize(count: Int) {
        settings.initialize(RuntimeEnvironment.getApplication(), "distributor", "user", ConsentStatus.CONSENT_GIVEN, false, listener)
        val end = System.currentTimeMillis() + 10_000
        while (events.size < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /**
     * Sorting makes the comparison independent of the order in which placements come back.
     */
    private fun placements() = settings.placements.map { "${it.name} ${it.type}" }.sorted()

    @Test
    fun initializesWithTheServersPlacementsAndTheirEdits() {
        val data = File(System.getProperty("java.io.tmpdir"), "adserver-test").apply { mkdirs() }
        // Type strings in lower and upper case both map to placement types, as the assertion below
        // shows.
        File(data, "placements.json").writeText("""[{"id": 1, "name": "r", "type": "rewarded"}, {"id": 2, "name": "i", "type": "INTERSTITIAL"}]""")
        System.setProperty("adserver.data", data.path)
        val server = AdServer.start(0)
        UrlConfig.url = server.baseUrl()
        try {
            initialize(1)
            assertEquals(listOf("initialized"), events)
            assertEquals(InitializationState.INITIALIZATION_COMPLETE, settings.getState())
            assertEquals(listOf("i INTERSTITIAL", "r REWARDED"), placements())
            // An unknown name still gives a placement, typed INVALID.
            assertEquals(PlacementType.INVALID, settings.getPlacement("none").type)
            // The script read the device parameters through the native parameter object.
            val init = server.requests.first { it.contains(" /init ") }
            assertTrue(init, init.contains("\"platform\":\"android\",\"bundle_id\":\"${RuntimeEnvironment.getApplication().packageName}\""))

            // After the file is rewritten, the second start keeps only the placement named new.
            File(data, "placements.json").writeText("""[{"id": 3, "name": "new", "type": "rewarded"}]""")
            initialize(2)
            assertEquals(listOf("initialized", "initialized"), events)
            assertEquals(listOf("new REWARDED"), placements())
        } finally {
            // The server and the property are cleared even when an assertion fails, so neither
            // carries into the next test.
            server.stop()
            System.clearProperty("adserver.data")
        }
    }

    @Test
    fun failsWithTheServerStoppedAndCoolsDown() {
        val server = AdServer.start(0)
        UrlConfig.url = server.baseUrl()
        // Stopping the server at once leaves UrlConfig pointing at a closed port, so the start
        // fails.
        server.stop()
        initialize(1)
        assertEquals(listOf("failed"), events)
        assertEquals(InitializationState.INITIALIZATION_FAILED, settings.getState())

        // At once again: refused by the cool-down, reported after a second.
        initialize(1)
        // The refusal reaches the listener only after one second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("failed", "failed"), events)
        // Another caller's listener hears its own refusal.
        val other = mutableListOf<String>()
        // A start through initializeWithDefaultConsent in the same period is refused too, and only
        // its own listener hears it.
        settings.initializeWithDefaultConsent(RuntimeEnvironment.getApplication(), "distributor", "user", object : SdkSettingsApi.InitListener {
            override fun onInitialized() { other += "initialized" }
            override fun onInitializationFailed() { other += "failed" }
        })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("failed"), other)
        assertEquals(listOf("failed", "failed"), events)
        // Advancing another fifteen seconds moves past the period in which starts are refused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
    }
}
