package start

import screens.saveScreen
import adserver.AdServer
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.VideoView
import app.core.AdError
import app.survey.PageTextShadow
import app.core.SdkHolder
import app.core.SdkSettingsApi
import app.util.UrlConfig
import app.webview.PreloadedWebView
import com.hyprmx.android.R
import com.hyprmx.android.sdk.activity.HyprMXNoOffersActivity
import com.hyprmx.android.sdk.activity.HyprMXOfferViewerActivity
import com.hyprmx.android.sdk.activity.HyprMXRequiredInformationActivity
import com.hyprmx.android.sdk.header.SeltaNexHeaderFragment
import com.hyprmx.android.sdk.overlay.HyprMXBrowserActivity
import com.iab.omid.library.jungroup.b.f_2
import consent.ConsentStatus
import java.io.File
import java.net.URI
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import placement.Placement
import placement.RewardPlacementListener

/** The host: one line of text telling how the SDK's start went. */
class StartHostActivity : Activity() {
    lateinit var status: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        status = TextView(this).apply { text = "Starting the ad SDK" }
        setContentView(status)
    }
}

/**
 * Starts the stand-in ad server (-Dstart.server=false: stopped), initializes the ad SDK with the ids
 * from -Dstart.distributorId / -Dstart.userId, and prints each callback, the state, the placements
 * the server sent and the placement named by -Dstart.placement, which it then loads and shows (the
 * offer viewer's screen saved, its close button pressed).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PageTextShadow::class])
class StartExample {
    private val host = Robolectric.buildActivity(StartHostActivity::class.java).setup().get()
    private val settings = SdkHolder.sdkSettings
    /**
     * Both init callbacks count here; initialize() waits for exactly one more than it found.
     */
    private var callbacks = 0
    /**
     * SystemClock under Robolectric moves only with the looper, so the printed delay is looper
     * time. For example, 30 turns of 10 ms print 300 ms.
     */
    private var startedAt = 0L
    private val listener = object : SdkSettingsApi.InitListener {
        override fun onInitialized() { callbacks++; println("  onInitialized") }
        override fun onInitializationFailed() { callbacks++; println("  onInitializationFailed (${SystemClock.uptimeMillis() - startedAt} ms after initialize)") }
    }

    @Test
    fun run() {
        // The Robolectric device has free storage for the video cache and plays cached media.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000)
        // Every media file opened reports 1000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // The Robolectric device has a system web view, as the SDK requires.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.android.webview" })
        // The server is always started and then stopped if off, so UrlConfig still names a port
        // where nothing answers.
        val server = AdServer.start(0)
        UrlConfig.url = server.baseUrl()
        val serverOn = System.getProperty("start.server", "true").toBoolean()
        if (!serverOn) server.stop()
        println("stand-in ad server ${server.baseUrl()} (${if (serverOn) "running" else "stopped"})")

        initialize()
        // The state is compared by name. Only a failed first initialize gets one retry, at once.
        if (settings.getState().name == "INITIALIZATION_FAILED") {
            println("initialize again at once")
            initialize()
        }
        val placements = settings.placements.joinToString { "${it.name} (${it.type})" }
        println("placements: $placements")
        val name = System.getProperty("start.placement", "unknown_placement")
        println("getPlacement($name): type ${settings.getPlacement(name).type}")
        host.status.text = "State ${settings.getState()}\nPlacements: $placements"
        screen()
        // The placement is shown only after a complete initialization.
        if (settings.getState().name == "INITIALIZATION_COMPLETE") showPlacement(name)
        // When off, the server was already stopped before initialize.
        if (serverOn) server.stop()
    }

    private fun initialize() {
        val distributorId = System.getProperty("start.distributorId", "example-distributor")
        val userId = System.getProperty("start.userId", "example-user")
        println("initialize($distributorId, $userId)")
        // The target is one more than the count now, so a retry waits for its own callback, not
        // the first one's.
        val expected = callbacks + 1
        startedAt = SystemClock.uptimeMillis()
        settings.initialize(host, distributorId, userId, ConsentStatus.CONSENT_STATUS_UNKNOWN, false, listener)
        val end = System.currentTimeMillis() + 15_000
        while (callbacks < expected && System.currentTimeMillis() < end) {
            // The looper's clock moves 10 ms a turn, so the cool-down's delayed answer comes too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        println("state ${settings.getState()}")
    }

    /** Prints the host's text and saves the screen as a PNG under target/examples/. */
    private fun screen() {
        val decor = host.window.decorView
        println("screen StartHostActivity: \"${host.status.text.toString().replace("\n", " / ")}\"")
        println("saved ${saveScreen(decor, "start")}")
    }

    // Loading and showing the placement: each callback of its listener, the offer viewer's screen.
    private val adEvents = mutableListOf<String>()
    /**
     * Every event goes through adEvent; the waits below search adEvents by prefix.
     */
    private val placementListener = object : RewardPlacementListener {
        override fun onAdLoaded(placement: Placement) = adEvent("onAdLoaded ${placement.name}")
        override fun onAdLoadFailed(placement: Placement) = adEvent("onAdLoadFailed ${placement.name}")
        override fun onAdExpired(placement: Placement) = adEvent("onAdExpired ${placement.name}")
        override fun onAdStarted(placement: Placement) = adEvent("onAdStarted ${placement.name}")
        override fun onAdDisplayError(placement: Placement, error: AdError) = adEvent("onAdDisplayError ${placement.name} $error")
        override fun onAdClosed(placement: Placement, finished: Boolean) = adEvent("onAdClosed ${placement.name} finished=$finished")
        override fun onAdRewarded(placement: Placement, rewardName: String, rewardValue: Int) =
            adEvent("onAdRewarded ${placement.name} $rewardName $rewardValue")
    }

    private fun adEvent(text: String) {
        adEvents += text
        println("  $text")
    }

    /**
     * Each turn moves the looper [step] ms, 10 by default, and runs what falls due. The cap is 10
     * s of real time, and timing out does not fail the test.
     */
    private fun idleUntil(step: Long = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            Thread.sleep(5)
        }
    }

    private fun save(activity: Activity, name: String) = println("saved ${saveScreen(activity.window.decorView, name)}")

    /**
     * Plays a video offer: Robolectric's player decodes nothing, so the host gives it the duration
     * the offer's VAST data names and moves its position on, half a second a step, to the end.
     */
    private fun playVideo(name: String, activity: Activity, video: VideoView) {
        // The offer must be in offers.json with vast.Ad.Linear, or this throws.
        val linear = offer(name)!!.getJSONObject("vast").getJSONObject("Ad").getJSONObject("Linear")
        val player = shadowOf(video)
        println("video ${player.videoPath}: duration ${linear.getLong("Duration")} ms, skip offset ${linear.optLong("skipoffset")} ms")
        player.setDuration(linear.getLong("Duration").toInt())
        // Robolectric's player prepares nothing, so the view's prepared listener is called by hand
        // once the duration is set.
        player.onPreparedListener.onPrepared(null)
        val timer = activity.findViewById<TextView>(R.id.H2)!!
        var saved = false
        // Positions go in steps of 500 ms up to the duration: 1000 ms gives 0, 500 and 1000.
        for (position in 0..video.duration step 500) {
            video.seekTo(position)
            // Each step gets 500 ms of looper time: 10 turns of 50 ms.
            idleUntil(500)
            val skip = activity.findViewById<View>(R.id.z2)
            // The timer and skip state print only every 2500 ms, to keep the log short.
            if (position % 2500 == 0) println("  at $position ms: timer ${timer.text}, skip button ${if (skip?.visibility == View.VISIBLE) "shown" else "hidden"}")
            // The screen is saved only the first time the skip view is visible.
            if (!saved && skip?.visibility == View.VISIBLE) {
                println("  skip button shown at $position ms")
                save(activity, "start-video")
                saved = true
            }
        }
        player.onCompletionListener.onCompletion(null)
        idleUntil(1000)
    }

    /** Moves the looper's clock on by [millis], letting the tracking requests' answers in. */
    private fun idleUntil(millis: Long) {
        // Time goes in 50 ms turns and any remainder is dropped: 1000 gives 20 turns, 200 gives 4,
        // 30 gives none. A call without a lambda resolves to this overload.
        repeat((millis / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    /** Loads the placement, asks its availability, shows it and presses the offer viewer's close button. */
    private fun showPlacement(name: String) {
        val placement = settings.getPlacement(name).setListener(placementListener)
        println("loadAd($name)")
        placement.loadAd()
        // The first event is either the load or its failure.
        idleUntil { adEvents.isNotEmpty() }
        // A video offer's media is downloaded into the cache after the load.
        idleUntil { runBlocking { settings.getAdCacheState() }.values.all { it } }
        // start.showAfter is in seconds; 0 shows at once.
        val showAfter = System.getProperty("start.showAfter", "0").toLong()
        if (showAfter > 0) {
            println("letting $showAfter s pass before the show")
            idleUntil(showAfter * 1000)
        }
        println("isAdAvailable($name): ${placement.isAdAvailable()}")
        println("showAd($name)")
        placement.showAd()
        val app = host.application
        // The show ends either with a close and no screen, or with a started activity.
        idleUntil { adEvents.any { it.startsWith("onAdClosed") } || shadowOf(app).peekNextStartedActivity() != null }
        // With no activity started, or when beforeOffer ends the show, nothing more is done.
        val intent = beforeOffer(placement, shadowOf(app).nextStartedActivity ?: return) ?: return
        val viewer = Robolectric.buildActivity(HyprMXOfferViewerActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val root = viewer.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        // A video offer puts its VideoView first; the web view is then child 1, otherwise child 0.
        val video = root.getChildAt(0) as? VideoView
        video?.let { playVideo(name, viewer.get(), it) }
        // Robolectric's web view records its page and background colour but draws neither.
        val webView = shadowOf((root.getChildAt(if (video != null) 1 else 0) as PreloadedWebView).webView)
        // #%08X includes the alpha byte.
        println("screen HyprMXOfferViewerActivity: web view with background #%08X and page \"%s\"; close button %s"
            .format(webView.backgroundColor, if (video != null) webView.lastLoadedUrl else webView.lastLoadDataWithBaseURL?.data,
                root.findViewById<View>(R.id.T1) != null))
        save(viewer.get(), "start-offer")
        (0 until root.childCount).map(root::getChildAt).filterIsInstance<SeltaNexHeaderFragment>().firstOrNull()
            ?.let { webTraffic(viewer.get(), it, webView) }
        val offer = offer(name)
        // Only a non-video offer's page gets its links pressed.
        if (video == null) pageLinks(viewer.get(), (root.getChildAt(0) as PreloadedWebView).webView, offer)
        // Exiting by back applies only to html offers with start.back set; otherwise the press
        // below ends the offer.
        if (System.getProperty("start.back", "false").toBoolean() && offer?.optString("type") == "html") {
            backKey(viewer.get(), exit = true)
        } else {
            println("pressing the close button")
            root.findViewById<View>(R.id.T1)?.performClick()
        }
        // onAdClosed marks the offer's end.
        idleUntil { adEvents.any { it.startsWith("onAdClosed") } }
        println("offer viewer finishing: ${viewer.get().isFinishing}")
        println("Open Measurement stand-in recorded: ${f_2.recorded}; OM script cached: ${File(app.cacheDir, "adkit_omsdk/omweb.js").exists()}")
        viewer.pause().stop().destroy()
    }

    /**
     * A web-traffic offer: each page's countdown waited out (the looper's clock a quarter second a
     * turn), then next while next shows, finish and the header's close pressed.
     */
    private fun webTraffic(viewer: Activity, header: SeltaNexHeaderFragment, webView: ShadowWebView) {
        // Each screen is printed and saved under start-[step].
        fun screen(step: String) {
            println("screen $step: header #%08X \"%s\", %d page indicators, countdown \"%s\", next %s, finish %s; page %s".format(
                (header.background as ColorDrawable).color, header.titleView.text, header.pageIndicators.childCount,
                if (header.countDownView.isShown) header.countDownView.text else "", header.nextButton.isShown,
                header.finishButton.isShown, webView.lastLoadedUrl))
            save(viewer, "start-$step")
        }
        var page = 1
        screen("web-traffic-page-1")
        while (true) {
            // 250 ms a turn lets each page's countdown run out in a few turns.
            idleUntil(250) { header.nextButton.isShown || header.finishButton.isShown }
            // Finish without next marks the last page.
            if (!header.nextButton.isShown) break
            // The first next screen is saved as web-traffic-next, later ones as web-traffic-next-2
            // and so on.
            screen(if (page == 1) "web-traffic-next" else "web-traffic-next-$page")
            println("pressing next")
            header.nextButton.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            screen("web-traffic-page-${++page}")
        }
        println("pressing finish")
        header.finishButton.performClick()
        // The thank-you screen follows once finish is hidden.
        idleUntil { !header.finishButton.isShown }
        screen("web-traffic-thank-you")
        println("pressing the header's close button")
        header.closeButton.performClick()
    }

    /** The placement's offer in the server's offers.json (null: none). */
    private fun offer(name: String) =
        JSONObject(File(System.getProperty("adserver.data", "stubs/adserver/data"), "offers.json").readText()).optJSONObject(name)

    /**
     * Presses each link of an offer's page as the web view would: the script decides (the in-app
     * browser, the calendar request, the share sheet, the open ad's commands), and the example prints
     * what each one started or showed. An offer with a cancellation dialog first gets the back key.
     */
    private fun pageLinks(viewer: Activity, page: WebView, offer: JSONObject?) {
        // A page loaded by URL has no data to read links from and is skipped.
        val loaded = shadowOf(page).lastLoadDataWithBaseURL ?: return
        if (offer?.has("cancellation_dialog") == true) backKey(viewer, exit = false)
        // Only href values in double quotes are found, in page order.
        for (href in Regex("href=\"([^\"]+)\"").findAll(loaded.data).map { it.groupValues[1] }) {
            val url = URI(loaded.baseUrl).resolve(href).toString()
            println("pressing the page's link $url")
            shown(viewer) { press(page, url) }
            // nextStartedActivity consumes the intent; a link that started nothing moves on.
            val intent = shadowOf(host.application).nextStartedActivity ?: continue
            // Calendar extras print sorted by key. Intents for the browser activity are handed to
            // browser().
            when (intent.action) {
                Intent.ACTION_INSERT -> println("  calendar intent ${intent.action} ${intent.type}: " +
                    intent.extras!!.keySet().sorted().joinToString { "$it=${intent.extras!!.get(it)}" })
                Intent.ACTION_CHOOSER -> intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.let {
                    if (it.action == Intent.ACTION_SEND) println("  share sheet: text \"${it.getStringExtra(Intent.EXTRA_TEXT)}\"")
                    else println("  started a chooser of ${it.action} ${it.type}")
                }
                else -> if (intent.component?.className == HyprMXBrowserActivity::class.java.name) browser(intent) else println("  started ${intent.action} ${intent.dataString}")
            }
        }
    }

    /**
     * Runs [step] and prints what it showed on [viewer]: dialogs (then dismissed), a toast, the
     * screen's requested orientation, the permissions asked for.
     */
    private fun shown(viewer: Activity, step: () -> Unit) {
        // The counts taken before [step] let only what it caused be printed.
        val dialogs = ShadowDialog.getShownDialogs().size
        val toasts = ShadowToast.shownToastCount()
        val orientation = viewer.requestedOrientation
        val permissions = shadowOf(viewer).lastRequestedPermission
        step()
        idleUntil(200)
        // Every new dialog must be an AlertDialog; each is dismissed so the next link starts
        // clear.
        for (dialog in ShadowDialog.getShownDialogs().drop(dialogs)) {
            printDialog(dialog as AlertDialog)
            dialog.dismiss()
        }
        if (ShadowToast.shownToastCount() > toasts) println("  toast \"${ShadowToast.getTextOfLatestToast()}\"")
        // The name is found by reflection as the first SCREEN_ORIENTATION_ constant with the
        // requested value.
        if (viewer.requestedOrientation != orientation) println("  requested orientation " + ActivityInfo::class.java.fields
            .first { it.name.startsWith("SCREEN_ORIENTATION_") && it.getInt(null) == viewer.requestedOrientation }.name)
        // A request counts as new only if it is a different object from the one seen before
        // [step].
        shadowOf(viewer).lastRequestedPermission?.takeIf { it !== permissions }
            ?.let { println("  permissions asked for: ${it.requestedPermissions.joinToString()} (request ${it.requestCode})") }
    }

    private fun printDialog(dialog: AlertDialog) {
        // Buttons print in positive, negative, neutral order; hidden ones are left out.
        val buttons = listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL)
            .mapNotNull { dialog.getButton(it)?.takeIf { button -> button.visibility == View.VISIBLE }?.text }
        // An empty title prints nothing.
        val title = shadowOf(dialog).title?.takeIf { it.isNotEmpty() }?.let { "\"$it\": " } ?: ""
        println("  dialog $title\"${shadowOf(dialog).message}\", buttons ${buttons.joinToString { "\"$it\"" }}")
    }

    /**
     * Presses the back key on the offer viewer; on a cancellation dialog the example presses continue
     * (or, with [exit], exit) and prints whether the offer is still open.
     */
    private fun backKey(viewer: Activity, exit: Boolean) {
        val dialogs = ShadowDialog.getShownDialogs().size
        println("pressing back")
        @Suppress("DEPRECATION") viewer.onBackPressed()
        idleUntil(200)
        // With no new dialog, back was handled without asking and nothing is pressed.
        val dialog = ShadowDialog.getShownDialogs().drop(dialogs).lastOrNull() as AlertDialog? ?: return
        printDialog(dialog)
        // Exit presses the positive button, continue the negative one.
        val button = dialog.getButton(if (exit) AlertDialog.BUTTON_POSITIVE else AlertDialog.BUTTON_NEGATIVE)
        println("  pressing \"${button.text}\"")
        button.performClick()
        idleUntil(200)
        println("  the offer is ${if (viewer.isFinishing) "closing" else "still open"}")
    }

    /** A press on a link: the web view's client decides, and a link it lets through loads. */
    private fun press(webView: WebView, url: String) {
        // The press is reported as a tapped, main-frame GET that is not a redirect.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // When the client does not take the link, it loads in the web view, as a real tap would.
        if (!webView.webViewClient.shouldOverrideUrlLoading(webView, request)) webView.loadUrl(url)
    }

    /**
     * The in-app browser: the example follows the page's first link (read from the server), presses
     * back, then close, and prints what the browser's view model heard. Robolectric's web view loads
     * nothing, keeps no history and reports no load: the example records each page it loads in the
     * history and reports each load (the page that back returns to too), as a web view does.
     */
    private fun browser(intent: Intent) {
        // The intent must carry baseAdId or this throws; it also names the view model read at the
        // end.
        val id = intent.getStringExtra("baseAdId")!!
        val controller = Robolectric.buildActivity(HyprMXBrowserActivity::class.java, intent).setup()
        val activity = controller.get()
        idleUntil(200)
        val page = (activity.findViewById<ViewGroup>(R.id.browser_page)!!.getChildAt(0) as PreloadedWebView).webView
        fun loaded(newPage: Boolean) {
            // Only new pages join the history. The page back returns to reports its load again
            // without a new entry.
            if (newPage) shadowOf(page).pushEntryToHistory(page.url)
            // Robolectric's web view reports no load, so onPageFinished is called by hand after
            // each one.
            page.webViewClient.onPageFinished(page, page.url)
            idleUntil(200)
        }
        fun screen(step: String) = println("  screen HyprMXBrowserActivity (%s): title \"%s\", back %s, forward %s; page %s".format(step,
            activity.findViewById<TextView>(R.id.browser_title)!!.text, activity.findViewById<View>(R.id.browser_back)!!.isEnabled,
            activity.findViewById<View>(R.id.browser_forward)!!.isEnabled, page.url))
        loaded(true)
        screen("opened for view model $id")
        save(activity, "start-browser")
        // The page is fetched from the server over the network, since the web view loads nothing
        // itself.
        val link = Regex("href=\"([^\"]+)\"").find(URL(page.url).readText())?.groupValues?.get(1)
        if (link != null) {
            println("  following the page's link $link")
            press(page, URI(page.url).resolve(link).toString())
            loaded(true)
            screen("after the link")
        }
        println("  pressing back")
        activity.findViewById<View>(R.id.browser_back)!!.performClick()
        idleUntil(200)
        loaded(false)
        screen("after back")
        println("  pressing close")
        activity.findViewById<View>(R.id.browser_close)!!.performClick()
        idleUntil(200)
        println("  browser finishing: ${activity.isFinishing}; its view model heard: " +
            SdkHolder.controller()!!.jsEngine.evaluateWithResult("ViewModelController.models['$id'].heard.join(', ')"))
        controller.pause().stop().destroy()
    }

    /**
     * The screens the script may open before an offer: the no-offers screen (saved, then back
     * pressed) ends the show; the required-information form is saved, its footer's link tapped and
     * back pressed, then, after a new load and show, its number items get "30" and it is submitted.
     * Returns the offer viewer's intent (or none).
     */
    private fun beforeOffer(placement: Placement, intent: Intent): Intent? {
        val form = intent.component?.className == HyprMXRequiredInformationActivity::class.java.name
        // Any other screen is returned as it is, as the offer viewer's intent.
        if (!form && intent.component?.className != HyprMXNoOffersActivity::class.java.name) return intent
        val controller = if (form) Robolectric.buildActivity(HyprMXRequiredInformationActivity::class.java, intent).setup()
            else Robolectric.buildActivity(HyprMXNoOffersActivity::class.java, intent).setup()
        val activity = controller.get()
        // The footer's image is awaited before printing, so it appears in the printed views.
        val image = if (form) footerImage(activity) else null
        printViews(activity)
        save(activity, if (form) "start-required-info" else "start-no-offers")
        if (image != null) {
            println("tapping the footer's image")
            image.performClick()
            shadowOf(host.application).nextStartedActivity?.let { println("  started ${it.action} ${it.dataString}") }
        }
        println("pressing back")
        @Suppress("DEPRECATION") activity.onBackPressed()
        idleUntil { adEvents.any { it.startsWith("onAdClosed") } }
        println("${activity.javaClass.simpleName} finishing: ${activity.isFinishing}")
        controller.pause().stop().destroy()
        // A form leads to a new load and show; the no-offers screen ends the show with null.
        return if (form) submitForm(placement) else null
    }

    /** Loads and shows the placement again, fills its form's number items with "30" and submits it. */
    private fun submitForm(placement: Placement): Intent? {
        // Clearing the events makes the wait below see this load, not the first.
        adEvents.clear()
        println("loadAd(${placement.name}) again")
        placement.loadAd()
        idleUntil { adEvents.isNotEmpty() }
        println("showAd(${placement.name}) again")
        placement.showAd()
        val app = host.application
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val controller = Robolectric.buildActivity(HyprMXRequiredInformationActivity::class.java,
            shadowOf(app).nextStartedActivity ?: return null).setup()
        val views = views(controller.get().window.decorView)
        // Only inputs whose type is exactly TYPE_CLASS_NUMBER are filled; a type with flags is
        // skipped.
        for (input in views.filterIsInstance<EditText>().filter { it.inputType == android.text.InputType.TYPE_CLASS_NUMBER }) {
            // The label is the view just before the input in tree order; the cast throws if it is
            // not a TextView.
            println("filling \"30\" into the input of \"${(views[views.indexOf(input) - 1] as TextView).text}\"")
            input.setText("30")
        }
        println("pressing submit")
        // first throws if no button has the submit label.
        views.filterIsInstance<Button>().first { it.text == controller.get().getString(R.string.required_info_submit) }.performClick()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        println("form finishing: ${controller.get().isFinishing}; the script received " +
            SdkHolder.controller()!!.jsEngine.evaluateWithResult("JSON.stringify(RequiredInfo.received)"))
        controller.pause().stop().destroy()
        // This is the activity the form's submission started, or null.
        return shadowOf(app).nextStartedActivity
    }

    /** Waits for the footer's image, which the footer fetches from the server. */
    private fun footerImage(activity: Activity): ImageView? {
        var image: ImageView? = null
        idleUntil {
            // Only a shown image with a bitmap counts; after 10 s without one this returns null.
            image = views(activity.window.decorView).filterIsInstance<ImageView>().firstOrNull { it.isShown && it.drawable is BitmapDrawable }
            image != null
        }
        return image
    }

    /**
     * Pre-order: each view comes before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** Prints what the screen shows: its texts (colour and size), inputs, buttons and images. */
    private fun printViews(activity: Activity) {
        // isShown needs every ancestor visible too. EditText and Button are tested before
        // TextView, which both extend.
        val shown = views(activity.window.decorView).filter { it.isShown }.mapNotNull { view ->
            when (view) {
                is EditText -> "[input, type ${view.inputType}, hint \"${view.hint ?: ""}\"]"
                is Button -> "[button \"${view.text}\"]"
                is TextView -> if (view.text.isEmpty()) null else "\"%s\" (#%08X, %.0f px)".format(view.text, view.currentTextColor, view.textSize)
                is RadioGroup -> "[choice of ${view.childCount}]"
                is ImageView -> (view.drawable as? BitmapDrawable)?.bitmap?.let { "[image ${it.width}x${it.height}]" }
                else -> null
            }
        }
        println("screen ${activity.javaClass.simpleName}: ${shown.joinToString(", ")}")
    }
}
