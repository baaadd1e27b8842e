/*
 * Exercises the viewability controller in two ways. start downloads the measurement script over
 * HTTP into memory and into a cache file. A native session built from a VAST ad with one
 * verification resource starts once, forwards media events and ends. The OMID library is activated
 * before each test and its recorded list of calls is emptied first, because the session test
 * compares that list in full.
 */
package app.viewability

import android.widget.VideoView
import com.iab.omid.library.jungroup.Omid
import com.iab.omid.library.jungroup.adsession.Partner
import com.iab.omid.library.jungroup.b.f_2
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import network.HttpNetworkController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import threading.AssertionHandlerImpl
import vast2.AdVerification
import vast2.JavaScriptResource
import vast2.Linear
import vast2.VastAd
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class OmControllerTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * By default the script URL points at port 9 on the loopback address; the download test passes
     * its own URL and the session test assigns omSdkJs itself.
     */
    private fun controller(url: String = "http://127.0.0.1:9/omweb.js") = OmController(
        Partner("partner", "1.0"), HttpNetworkController(context), AssertionHandlerImpl(), url, context, MainScope(), Dispatchers.IO
    )

    @Before
    fun activate() {
        f_2.recorded.clear()
        Omid.activate(context)
    }

    @Test
    fun startFetchesTheOmScriptIntoTheCacheFolder() {
        // Port 0 lets the system pick a free port, read back through server.address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/om/omweb.js") { exchange ->
                val script = "var omid = 1;".toByteArray()
                exchange.sendResponseHeaders(200, script.size.toLong())
                exchange.responseBody.use { it.write(script) }
            }
            start()
        }
        try {
            val controller = controller("http://127.0.0.1:${server.address.port}/om/omweb.js")
            // start suspends, so runBlocking waits until the script is held in omSdkJs and written
            // under adkit_omsdk in the cache folder.
            runBlocking { controller.start() }
            assertEquals("var omid = 1;", controller.omSdkJs)
            assertEquals("var omid = 1;", File(context.cacheDir, "adkit_omsdk/omweb.js").readText())
        } finally {
            // Stopping with delay 0 ends the server at once, also when an assertion fails.
            server.stop(0)
        }
    }

    @Test
    fun aNativeSessionStartsOnceSendsItsEventsAndEnds() {
        val vastAd = VastAd(
            emptyList(), Linear(30000, 5000), emptyList(),
            listOf(AdVerification("vendor", listOf(JavaScriptResource("https://verify.test/omid.js", "omid", true)), emptyList(), "p=1"))
        )
        val controller = controller().apply { omSdkJs = "var omid = 1;" }
        // The first start returns true; the second returns false and adds no startSession entry.
        assertTrue(controller.startNativeSession(VideoView(context), vastAd, ""))
        // A second start while a session is held is refused, and the stand-in sees one session only.
        assertFalse(controller.startNativeSession(VideoView(context), vastAd, ""))
        runBlocking { controller.getMediaEvents(30f).firstQuartile() }
        controller.videoCompleted()
        controller.endSession()
        // The expected list fixes the order: one startSession, loaded with the 5000 given to
        // Linear shown as 5.0, impression, the quartile, complete and finish.
        assertEquals(
            listOf("startSession NATIVE VIDEO NATIVE", "loaded true 5.0", "impressionOccurred", "firstQuartile", "complete", "finishSession"),
            f_2.recorded
        )
    }
}
