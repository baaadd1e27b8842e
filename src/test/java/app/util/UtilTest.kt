/*
 * Checks small utilities in isolation under Robolectric: MD5 hex formatting, parsing of navigation
 * decisions with their fallbacks, and connection type from the shadowed connectivity service. It
 * also covers copying a picture into the public Pictures folder with a broadcast, the logger's
 * recent-message buffer, and advertising-ID lookup driven by system properties. Each test sets up
 * its own input, and the advertising-ID test clears its properties again.
 */
package app.util

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Environment
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class UtilTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun md5IsHexOfTheDigest() {
        // The digest is 16 bytes, so its lowercase hex is exactly 32 characters with leading zeros
        // kept.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", UrlHasher.md5("abc"))
    }

    @Test
    fun navigationDecisionsParse() {
        val redirected = NavigationDecisionParser.parseNavigationDecision("""{"decision":"NAVIGATION_REDIRECTED","url":"https://a"}""")
        assertEquals("https://a", (redirected as NavigationDecision.NavigationRedirected).url)
        assertSame(NavigationDecision.NavigationBlocked, NavigationDecisionParser.parseNavigationDecision("""{"decision":"NAVIGATION_BLOCKED"}"""))
        // A redirect without a url falls back to allowed, as does text that is not JSON; the
        // object decisions are singletons, hence assertSame.
        assertSame(NavigationDecision.NavigationAllowed, NavigationDecisionParser.parseNavigationDecision("""{"decision":"NAVIGATION_REDIRECTED"}"""))
        assertSame(NavigationDecision.NavigationAllowed, NavigationDecisionParser.parseNavigationDecision("{not json"))
    }

    @Test
    fun connectionTypeFromTheActiveNetwork() {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!
        val shadowConnectivity = shadowOf(connectivityManager)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        // Wi-Fi transport plus the internet and validated capabilities on the active network yield
        // "WIFI".
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowConnectivity.setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
        val connectionInfo = ConnectionInfoFactory.createConnectionInfo(context)
        assertEquals("WIFI", connectionInfo.connectionType)

        // The same connectionInfo is read again after the change, so connectionType is worked out
        // on each read rather than fixed at creation; with no default network and no active
        // network info it reports "Undetermined".
        shadowConnectivity.setDefaultNetworkActive(false)
        shadowConnectivity.setActiveNetworkInfo(null)
        assertEquals("Undetermined", connectionInfo.connectionType)
    }

    @Test
    fun pictureSavedBeforeQIsTheCopyInPicturesAndScanned() {
        val source = File(context.cacheDir, "shot.jpg").apply { writeBytes(ByteArray(10)) }
        val copy = File(Environment.getExternalStorageDirectory(), "Pictures/shot.jpg")
        // execute returns the path of the copy under external Pictures, keeping the source's file
        // name.
        assertEquals(copy.path, SaveToGalleryTask(context, source.path).execute())
        // The last broadcast's data is the copy's file Uri.
        assertEquals(Uri.fromFile(copy), shadowOf(context).broadcastIntents.last().data)
    }

    @Test
    fun loggerHandsBackRecentMessages() {
        Logger.e("x")
        // Only the ending of the last line is checked, because each message carries a prefix
        // before ": " and earlier tests may have logged too.
        assertTrue(Logger.messages().lines().last().endsWith(": x"))
    }

    @Test
    fun gaidFromTheClientOrUnavailable() = runBlocking {
        // The finally block clears both properties so the final check and later tests see none.
        System.setProperty("gaid.id", "id-1")
        System.setProperty("gaid.limitAdTracking", "true")
        try {
            val info = GaidFetcher.retrieveGaid(context) as AdIdResult.AdIdInfo
            assertEquals("id-1", info.googleAdId)
            assertTrue(info.limitAdTracking)
        } finally {
            System.clearProperty("gaid.id")
            System.clearProperty("gaid.limitAdTracking")
        }
        // With the properties cleared the result is the shared EMPTY unavailable value, compared
        // by identity.
        assertSame(AdIdResult.AdIdUnavailable.EMPTY, GaidFetcher.retrieveGaid(context))
    }
}
