/*
 * Drives the no-offers screen and the required-information form end to end.
 * DefaultPresentationController is built over a reflective AppModule, a script engine that logs
 * presentation callbacks, a local HTTP server serving a PNG, and an unconfined coroutine scope.
 * Each test calls showNoAd or showRequiredInfo and takes the intent the controller started from
 * the application's shadow. It then builds that activity with Robolectric and acts on its views.
 * Results are read back from the script's log array, which holds every callback the controller has
 * made into the engine so far in that test instance.
 */
package app.controller

import ad.device.EventListener
import ad.ui.RequiredInfoItem
import ad.ui.UiComponents
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.ads.VastCache
import app.core.AppModule
import app.powersave.PowerSaveModeListener
import app.util.ImageCacheManager
import app.util.DefaultImageCacheManager
import com.hyprmx.android.sdk.activity.HyprMXNoOffersActivity
import com.hyprmx.android.sdk.activity.HyprMXRequiredInformationActivity
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import js.JsEngineFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import network.HttpNetworkController
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import placement.PlacementImpl
import presentation.DefaultPresentationController
import presentation.PresentationDelegator
import presentation.PresentationListener
import threading.AssertionHandlerImpl

@RunWith(RobolectricTestRunner::class)
class NoOffersAndRequiredInfoTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The script defines HYPRPresentationController with three handlers, each pushing one entry
     * onto log. This lets the tests see which callback the controller invoked and with what
     * argument.
     */
    private val engine = JsEngineFactory.create().apply {
        load(
            """
            var log = [];
            var HYPRPresentationController = {
              adDismissed: function (c) { log.push('dismissed ' + c); },
              requiredInfoPresentationCompletedWithParams: function (p) { log.push(JSON.stringify(p)); },
              requiredInfoPresentationCancelled: function () { log.push('cancelled'); }
            };
            """
        )
    }
    /**
     * Unconfined starts coroutine work on the calling thread, so work that does not suspend has
     * finished before the next assertion reads the log.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * Port 0 lets the system pick a free port. The footer URL reads it back from server.address,
     * and tearDown stops the server after each test.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // A 4×4 ARGB bitmap compressed to PNG gives real image bytes that can be decoded into a
        // BitmapDrawable.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // Each request to /icon.png gets status 200 with the exact byte length, and use closes the
        // body after writing.
        createContext("/icon.png") { ex -> ex.sendResponseHeaders(200, png.size.toLong()); ex.responseBody.use { it.write(png) } }
        start()
    }
    /**
     * The real image cache runs over the real HTTP controller, so the footer image goes through an
     * actual network fetch from the local server.
     */
    private val images: ImageCacheManager = DefaultImageCacheManager(context, HttpNetworkController(context))
    /**
     * Only preload is reachable here, and it returns an empty JSONObject. Reading cacheController
     * throws.
     */
    private val vastCache = object : VastCache {
        override val cacheController get() = error("not used")
        override suspend fun preload() = JSONObject()
    }

    // The module's screen factories as the service container builds them; nothing else is used.
    private val module = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppModule::class.java)) { _, method, args ->
        when (method.name) {
            "getImageCacheManager" -> images
            "getPreloadedVastData" -> vastCache
            "createNoOffersControllerFactory" -> NoOffersControllerFactory(args[0] as PresentationListener, args[1] as UiComponents, scope)
            "createRequiredInfoControllerFactory" -> @Suppress("UNCHECKED_CAST") RequiredInfoViewControllerFactory(
                args[0] as PresentationListener, args[1] as ImageCacheManager, args[2] as VastCache, args[3] as UiComponents,
                args[4] as List<RequiredInfoItem>, scope,
            )
            else -> error("not used")
        }
    } as AppModule
    /**
     * The controller receives the proxy module, the logging engine, and a delegator that wraps
     * each placement name in a rewarded PlacementImpl. Power save is reported off.
     */
    private val presentation = DefaultPresentationController(
        module, "user", EventListener { _, _, _ -> }, context, engine,
        PresentationDelegator { PlacementImpl(placement.NoOpPlacementDelegate(), placement.PlacementType.REWARDED, it) },
        object : PowerSaveModeListener { override val isPowerSaveModeOn = false }, AssertionHandlerImpl(), scope,
    )

    @After
    fun tearDown() = server.stop(0)

    /**
     * Joins the script's log entries with '|', so two callbacks read as "first|second".
     */
    private fun log() = engine.evaluateWithResult("log.join('|')")

    /**
     * Builds a depth-first, pre-order list of the view and all its descendants. For a group with
     * children A and B, the order is the group, A with its subtree, then B.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /**
     * Returns the first descendant of type T that passes test. first throws when none does, which
     * fails the test.
     */
    private inline fun <reified T : View> View.find(test: (T) -> Boolean = { true }) = all().filterIsInstance<T>().first(test)

    @Test
    fun noOffersShowsTheTitleAndBackReportsTheDismissal() {
        // The no-ad JSON sets the title text, the colour #FF0000 and the size 20.
        presentation.showNoAd("""{"no_ad":{"title":"Sorry","title_color":"#FF0000","title_size":20}}""")
        // showNoAd only starts the activity. The intent is taken from the application shadow and
        // built through setup so its views exist.
        val intent = shadowOf(context).nextStartedActivity
        val activity = Robolectric.buildActivity(HyprMXNoOffersActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        // The title's colour string must come out as opaque red, 0xFFFF0000.
        assertEquals(0xFFFF0000.toInt(), root.find<TextView> { it.text == "Sorry" }.currentTextColor)

        // Back finishes the screen and reports the dismissal to the script with false.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals("dismissed false", log())
    }

    /**
     * Shows a form with one NaturalNumber field named age and a footer whose single image points
     * at the local server. It then builds the activity from the started intent.
     */
    private fun openForm(): HyprMXRequiredInformationActivity {
        val footer = """{"text":"Terms apply","background_color":"FFFFFF","images":[{"image":
            {"portrait_url":"http://127.0.0.1:${server.address.port}/icon.png","width":20,"height":20,"link":"https://example.com/terms"}}]}"""
        presentation.showRequiredInfo(
            """[{"name":"age","type":"NaturalNumber","title":"Your age"}]""",
            """{"user_info_form":{"title":"About you","footer":$footer}}""",
        )
        val intent = shadowOf(context).nextStartedActivity
        return Robolectric.buildActivity(HyprMXRequiredInformationActivity::class.java, intent).setup().get()
    }

    @Test
    fun formSubmitsTheAnswersAndBackCancels() {
        val activity = openForm()
        val root = activity.window.decorView
        // find throws if no view carries the field's title, so this line alone checks that the
        // title is shown.
        root.find<TextView> { it.text == "Your age" }
        root.find<EditText>().setText("30")
        // Submitting passes the answers to the script as a JSON object keyed by field name.
        root.find<Button> { it.text == "Submit" }.performClick()
        assertTrue(activity.isFinishing)
        assertEquals("""{"age":"30"}""", log())

        // A second form runs on the same controller. Back cancels it, and the cancellation is
        // appended after the earlier answers.
        val other = openForm()
        other.onBackPressed()
        assertTrue(other.isFinishing)
        assertEquals("""{"age":"30"}|cancelled""", log())
    }

    @Test
    fun footerShowsTextAndImageAndOpensItsLink() {
        val root = openForm().window.decorView
        // The image arrives from a background network load. The main looper is drained every 10 ms
        // for up to ten seconds until a visible ImageView holds a bitmap.
        val deadline = System.currentTimeMillis() + 10000
        var image: ImageView? = null
        while (image == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            image = root.all().filterIsInstance<ImageView>().firstOrNull { it.visibility == View.VISIBLE && it.drawable is BitmapDrawable }
        }
        root.find<TextView> { it.text == "Terms apply" }
        // Clicking the image starts an ACTION_VIEW intent for the footer link.
        image!!.performClick()
        val opened = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/terms", opened.dataString)
    }
}
