/*
 * Exercises the video cache controller under Robolectric against a local HTTP server whose paths
 * serve a whole file, a file cut short, and a file held back until the test lets it go. Each test
 * builds controllers with controller() and runs their suspend calls through onMain, which pumps
 * the paused main looper until the call ends. A JavaScript engine stubs the core script and
 * collects the cache states the controller reports, while client errors from the controller and
 * from its thread checks gather in one list.
 */
package preload

import ad.device.EventListener
import ad.ui.AdCacheEntry
import ad.ui.AssetCacheEntry
import android.os.Environment
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.util.ImageCacheManager
import app.util.UrlHasher
import com.sun.net.httpserver.HttpServer
import js.JsEngineFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import network.NetworkController
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.util.DataSource
import threading.AssertionHandlerImpl
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class CacheControllerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * 3000 bytes that /video.mp4 serves in full, so a completed asset's length must equal
     * media.size.
     */
    private val media = ByteArray(3000) { (it % 251).toByte() }
    private val shortHits = AtomicInteger()
    private val slowStarted = CountDownLatch(1)
    /**
     * Keeps the /slow.mp4 body unsent until the test counts this latch down, or for at most 20
     * seconds.
     */
    private val slowRelease = CountDownLatch(1)
    private lateinit var server: HttpServer
    private lateinit var base: String
    private val engine = JsEngineFactory.create()

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/video.mp4") { ex ->
            ex.sendResponseHeaders(200, media.size.toLong())
            ex.responseBody.use { it.write(media) }
        }
        // Declares 3000 bytes but writes only 1000 and then closes, so every download from this
        // path ends short.
        server.createContext("/short.mp4") { ex ->
            shortHits.incrementAndGet()
            ex.sendResponseHeaders(200, media.size.toLong())
            ex.responseBody.write(media, 0, 1000)
            ex.close()
        }
        server.createContext("/slow.mp4") { ex ->
            ex.sendResponseHeaders(200, media.size.toLong())
            slowStarted.countDown()
            slowRelease.await(20, TimeUnit.SECONDS)
            ex.responseBody.use { it.write(media) }
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
        // Makes StatFs report 100000 blocks on the data directory, all free and available, so any
        // free-space check made there sees room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000)
        // Stub of the script side: each cache state the controller sends is appended to states,
        // and tests read the last one.
        engine.load("var states = []; var HYPRRequestParameterManager = { updateVastCacheState: function (s) { states.push(s); } };")
    }

    @After
    fun tearDown() = server.stop(0)

    // The SDK's own HTTP client (internal to the main module, so made by name).
    private val network = Class.forName("network.HttpNetworkController").getConstructor(android.content.Context::class.java)
        .newInstance(context) as NetworkController

    // The client errors the cache reports, its thread checks' included, as the SDK joins them.
    private val errors = mutableListOf<String>()
    private val clientErrors = EventListener { _, message, _ -> errors += message }

    /**
     * Builds a fresh controller on each call, reporting to the shared error list and writing
     * states into the engine. The journal test builds two of them over the same files.
     */
    private fun controller() = CacheController(clientErrors, context, network, MainScope(), AssertionHandlerImpl().apply { setErrorListener(clientErrors) })
        .also { it.setListener(createVastStateListener(engine)) }

    /** Runs [block] on the main dispatcher, letting the main looper run until it ends. */
    private fun <T> onMain(block: suspend CoroutineScope.() -> T): T {
        val result = MainScope().async(block = block)
        val deadline = System.currentTimeMillis() + 20000
        // Robolectric's main looper runs posted work only when it is idled, so the main
        // dispatcher's coroutine moves on only inside this loop.
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // await returns the block's value or rethrows what the block threw, which fails the test
        // here.
        return runBlocking { result.await() }
    }

    @Test
    fun cachesAnOffersAssetAndTellsTheScript() {
        val url = "$base/video.mp4"
        // This is the file the disk cache should hold for this URL: its MD5 key plus .0 in the
        // cache directory. prepareAd must return exactly this path.
        val path = "${context.filesDir.path}/hyprmx_cache/${UrlHasher.md5(url)}.0"
        // Registers that path with ShadowMediaPlayer as 1000 ms long with no prepare delay, so a
        // MediaPlayer pointed at it can prepare under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(1000, 0))
        val cache = controller()
        onMain { cache.initialize() }
        onMain { cache.commitAd("ad1", AdCacheEntry("ad1", cache).apply { tagUrl = "$base/tag"; mediaAssetUrl = url }) }
        onMain { cache.startVideoCacheJob(url, "ad1") }

        val asset = onMain { cache.getAssetByUrl(url) }
        assertTrue(asset.cacheComplete)
        assertEquals(media.size.toLong(), asset.length)
        assertTrue(asset.lastCacheDate!!.matches(Regex("""\d{4}-\d\d-\d\dT\d\d:\d\d:\d\dZ""")))
        assertEquals(path, onMain { cache.prepareAd(context, url) })
        assertEquals(mapOf("ad1" to true), onMain { cache.getAdCacheState() })
        assertEquals(true, engine.evaluateWithResult("states[states.length - 1].CacheComplete && states[states.length - 1].identifier == 'ad1'"))
        assertEquals(emptyList<String>(), errors)
    }

    @Test
    fun shortDownloadIsRetriedTwiceThenLeftFailed() {
        val url = "$base/short.mp4"
        val cache = controller()
        onMain { cache.initialize() }
        onMain { cache.startVideoCacheJob(url, "ad1") }

        val asset = onMain { cache.getAssetByUrl(url) }
        // Three hits are one first try plus two retries, and each one gets 1000 of the 3000
        // declared bytes.
        assertEquals(3, shortHits.get())
        assertEquals(3, asset.mediaDownloadFailures)
        assertFalse(asset.cacheComplete)
        // A failed download leaves no disk cache entry under its key.
        assertFalse(onMain { cache.diskLruCacheHelper.containsKeyDiskCache(UrlHasher.md5(url)) })
    }

    @Test
    fun anAdsDownloadIsCancelledByItsId() {
        val cache = controller()
        onMain { cache.initialize() }
        // This is launched rather than run through onMain, because onMain would wait on a download
        // that the server holds open.
        val download = MainScope().launch { cache.startVideoCacheJob("$base/slow.mp4", "ad1") }
        // The idle lets the coroutine send its request, and the latch then confirms the server
        // thread has received it.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(slowStarted.await(20, TimeUnit.SECONDS))
        onMain { cache.cancelDownloads("ad1") }
        // Frees the server thread after the cancel, so it does not sit out its 20-second bound.
        slowRelease.countDown()
        onMain { download.join() }
        // The caller's job ends cancelled, which shows that cancelling by ad id reached the
        // coroutine running the download.
        assertTrue(download.isCancelled)
    }

    @Test
    fun journalsAreReloadedAndUnusedAssetsRemoved() {
        // No server path serves these URLs. Their bytes are put into the disk cache directly, so
        // nothing is downloaded.
        val used = "$base/used.mp4"
        val unused = "$base/unused.mp4"
        val first = controller()
        onMain {
            first.initialize()
            first.commitAd("ad1", AdCacheEntry("ad1", first).apply { tagUrl = "$base/tag"; mediaAssetUrl = used })
            for (url in listOf(used, unused)) {
                first.diskLruCacheHelper.putToDiskCache(UrlHasher.md5(url), media.inputStream())
                first.commitAsset(url, AssetCacheEntry(url).apply { cacheComplete = true; if (url == used) preloadedOffers.add("ad1") })
            }
        }
        // The second controller must rebuild its ad and asset maps from the journals that this one
        // wrote.
        first.close()

        val second = controller()
        onMain { second.initialize() }
        assertEquals("$base/tag", second.getAdCacheMap().getValue("ad1").tagUrl)
        assertEquals(mapOf("ad1" to true), onMain { second.getAdCacheState() })
        assertEquals(listOf("ad1"), onMain { second.getAssetByUrl(used) }.preloadedOffers)
        // After reload, the asset map holds only the used asset's key and the unused asset's file
        // is gone from disk. The two assets differ only in whether preloadedOffers lists ad1.
        assertEquals(listOf(UrlHasher.md5(used)), second.internalAssetCacheMap.keys.toList())
        assertFalse(onMain { second.diskLruCacheHelper.containsKeyDiskCache(UrlHasher.md5(unused)) })
    }

    @Test
    fun aTruncatedJournalEntryLeavesTheOthersLoaded() {
        val url = "$base/video.mp4"
        val entry = AssetCacheEntry.toJson(AssetCacheEntry(url).apply { preloadedOffers.add("ad1") })
        // A hand-written asset journal: one valid entry under the URL's MD5 key, and k2 holding
        // JSON cut off mid-string.
        File(context.filesDir, "hyprmx_cache_journal_internal_asset")
            .writeText(JSONObject().put(UrlHasher.md5(url), entry).put("k2", "{\"mediaAssetURL\": \"$base").toString())
        val cache = controller()
        onMain { cache.initialize() }
        assertEquals(listOf("ad1"), onMain { cache.getAssetByUrl(url) }.preloadedOffers)
    }

    @Test
    fun putWorksAfterClearingAllCaches() {
        val cache = controller()
        onMain { cache.initialize() }
        assertTrue(onMain { cache.diskLruCacheHelper.putToDiskCache("k1", media.inputStream()) })
        // After clearing, k1 reads back with length 0. A new put must still succeed and read back
        // at its full length.
        assertTrue(onMain { cache.clearCache() })
        assertEquals(0L, onMain { cache.diskLruCacheHelper.getLength("k1") })
        assertTrue(onMain { cache.diskLruCacheHelper.putToDiskCache("k2", media.inputStream()) })
        assertEquals(media.size.toLong(), onMain { cache.diskLruCacheHelper.getLength("k2") })
    }

    @Test
    fun preloadedWebViewIsHandedOutOnceAndTheScriptHearsOfIt() {
        // Only this constructor creates removed, which records each id passed to
        // nativePreloadDidRemove.
        engine.load("function PreloadController(w, h) { this.removed = []; this.nativePreloadDidRemove = function (id) { this.removed.push(id); }; }")
        // The image cache class is internal to the main module, so its four-argument constructor
        // is found and called by reflection.
        val images = Class.forName("app.util.DefaultImageCacheManager").constructors.first { it.parameterCount == 4 }
            .newInstance(context, network, HashMap<String, Any>(), 3) as ImageCacheManager
        val preload = PreloadController(engine, controller(), images, context, MainScope())
        preload.reset()
        preload.storeInstance("v1")
        shadowOf(Looper.getMainLooper()).idle()

        assertNotNull(preload.getVastOffer("v1"))
        assertNull(preload.getVastOffer("v1"))
        // removed holding v1 shows that the script object was told of the handout.
        assertEquals("v1", engine.evaluateWithResult("HYPRPreloadController.removed.join()"))
    }
}
