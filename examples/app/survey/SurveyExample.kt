/*
 * Runs the survey SDK end to end under Robolectric and prints each step. SurveyHostActivity
 * collects every SDK callback in its `callbacks` list, and PageTextShadow draws the loaded HTML as
 * plain text so the saved screens show the page. The test starts the local server and initializes
 * the SDK. Then, for each scripted action, it shows the survey, triggers the action through the
 * page's JavaScript bridge or the back key, and prints the screen and callbacks. At the end it
 * hides the survey and waits until the server has heard the "/hidden" request before stopping it.
 */
package app.survey

import screens.saveScreen
import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.text.Html
import android.text.StaticLayout
import android.text.TextPaint
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.R
import app.callback.ClosedListener
import app.callback.OpenedListener
import app.callback.SurveyCompletedListener
import app.callback.SurveyNotAvailableListener
import app.callback.SurveyReceivedListener
import app.callback.UserNotEligibleListener
import app.callback.UserRejectedSurveyListener
import app.model.SurveyInfo
import app.options.Platform
import app.options.Position
import com.pollfish.internal.PollfishOverlayActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import survey.SurveyServer
import java.io.File
import java.time.Duration

/** A host app of the survey part: a title over a panel; it listens to every callback and prints it. */
class SurveyHostActivity : AppCompatActivity(), OpenedListener, ClosedListener, SurveyCompletedListener,
    SurveyReceivedListener, SurveyNotAvailableListener, UserNotEligibleListener, UserRejectedSurveyListener {
    /**
     * Every listener method appends one line here. The test waits for this list to become
     * non-empty after init, and pressBack compares its size before and after a dialog press.
     */
    val callbacks = mutableListOf<String>()
    /**
     * This is assigned only in onCreate, so it can be read only after the activity has been set
     * up. In panel mode the test hands this frame to SurveySdk.init.
     */
    lateinit var panel: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The grey background keeps the panel's area visible in the saved screens even while it
        // holds no views.
        panel = FrameLayout(this).apply { setBackgroundColor(Color.LTGRAY) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(this@SurveyHostActivity).apply { text = "Host app"; textSize = 24f; setTextColor(Color.BLACK) })
            // The width is MATCH_PARENT (-1), and the height is 0 with weight 1f, so the panel
            // takes all the vertical space left below the title.
            addView(panel, LinearLayout.LayoutParams(-1, 0, 1f))
        })
    }

    /**
     * This both records and prints the callback, so the console and the `callbacks` list always
     * hold the same sequence.
     */
    private fun print(callback: String) {
        callbacks += callback
        println("host callback: $callback")
    }

    override fun onOpened() = print("opened")
    override fun onClosed() = print("closed")
    override fun onSurveyCompleted(surveyInfo: SurveyInfo) = print("completed $surveyInfo")
    override fun onSurveyReceived(surveyInfo: SurveyInfo?) = print("survey received $surveyInfo")
    override fun onSurveyNotAvailable() = print("survey not available")
    override fun onUserNotEligible() = print("user not eligible")
    override fun onUserRejectedSurvey() = print("rejected")
}

@ForType(View::class)
interface ViewFrame {
    @Direct
    fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean
}

/** Stand-in for the browser engine's drawing (Robolectric lays out and draws no web page): the page's text. */
@Implements(WebView::class)
class PageTextShadow : ShadowWebView() {
    /**
     * This forwards WebView's setFrame to View's own setFrame, so the web view gets real layout
     * bounds. onDraw reads those bounds back as realView.width.
     */
    @Implementation
    protected fun setFrame(left: Int, top: Int, right: Int, bottom: Int) = reflector(ViewFrame::class.java, realView).setFrame(left, top, right, bottom)

    @Implementation
    override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        // ViewGroups start with willNotDraw set, and then onDraw is skipped. Clearing it once a
        // page is loaded lets the onDraw below run.
        realView.setWillNotDraw(false)
    }

    @Implementation
    protected fun onDraw(canvas: Canvas) {
        // Without a page loaded through loadDataWithBaseURL, nothing is drawn. Flag 0 is
        // FROM_HTML_MODE_LEGACY.
        val text = Html.fromHtml(lastLoadDataWithBaseURL?.data ?: return, 0)
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 20f; color = Color.BLACK }
        // The text wraps at the web view's current width and is drawn from its top-left corner.
        StaticLayout.Builder.obtain(text, 0, text.length, paint, realView.width).build().draw(canvas)
    }
}

/**
 * Runs the survey part against the stand-in server, which answers the file -Dsurvey.data
 * (default stubs/survey/data/survey.json); -Dsurvey.mode=panel shows the survey in the host's panel
 * instead of its overlay screen. The page's buttons are pressed by calling its bridge; the back key and
 * the dialog's buttons on the overlay screen; the page's video is a blank view handed to its web chrome client.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PageTextShadow::class])
class SurveyExample {
    /**
     * This prints the view tree depth-first and adds two spaces of indent per level. A SurveyView
     * prints its page text with newlines turned into " | " and is not descended into. A
     * VideoContainer prints its child count and its background colour, keeping only the RGB bits
     * (0xFF000000 prints #000000).
     */
    private fun describe(view: View, indent: String = "  ") {
        val what = when (view) {
            is SurveyView -> "survey page: " + Html.fromHtml(shadowOf(view).lastLoadDataWithBaseURL.data, 0).toString().trim().replace("\n", " | ")
            is VideoContainer -> "${view.childCount} children, colour " + String.format("#%06X", (view.background as ColorDrawable).color and 0xFFFFFF)
            is TextView -> "text: ${view.text}"
            else -> if (view is ViewGroup) "${view.childCount} children" else ""
        }
        println("$indent${view.javaClass.simpleName} $what")
        if (view is ViewGroup && view !is SurveyView) for (i in 0 until view.childCount) describe(view.getChildAt(i), "$indent  ")
    }

    /**
     * This prints the content tree of `activity`, then saves the whole decor view as a PNG named
     * `name`.
     */
    private fun showScreen(activity: Activity, name: String) {
        println("screen ${activity.javaClass.simpleName}:")
        describe(activity.findViewById<View>(android.R.id.content)!!)
        println("saved ${saveScreen(activity.window.decorView, name)}")
    }

    /**
     * This collects the TextView texts in depth-first order. pressBack relies on that order to
     * read the dialog's title, message and buttons.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }

    /**
     * This returns the first TextView in depth-first order whose text equals `text`, or null when
     * there is none.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** The back key on the overlay screen, then the press of the dialog's button [answer]. */
    private fun pressBack(host: SurveyHostActivity, screen: Activity, answer: Int) {
        println("the user presses back")
        // A full down/up pair is sent because an activity acts on the back key only when an up
        // follows a tracked down.
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // The condition is never true, so all 10 rounds run. That moves the looper clock 200 ms
        // forward and lets the dialog appear.
        waitFor(10) { false }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Destructuring needs at least four non-empty texts; with fewer it throws.
        val (title, message, first, second) = texts(dialog.window!!.decorView).filter { it.isNotEmpty() }
        println("dialog: title \"$title\", message \"$message\", buttons [$first] [$second]")
        // Only the "stay" answer saves the dialog, so one dialog PNG is written per run.
        if (answer == R.string.survey_leave_stay) println("saved ${saveScreen(dialog.window!!.decorView, "survey-overlay-dialog")}")
        // The count before the press lets the last line report only the callbacks that this answer
        // caused.
        val heard = host.callbacks.size
        println("the user presses ${screen.getString(answer)}")
        // The button is found by its localized label; a missing label throws here.
        find(dialog.window!!.decorView, screen.getString(answer))!!.performClick()
        waitFor(50) { false }
        println("after ${screen.getString(answer)}: dialog showing: ${dialog.isShowing}, overlay screen finishing: ${screen.isFinishing}, host callbacks: ${host.callbacks.size - heard}")
    }

    /**
     * This is true only while the overlay screen has requested SCREEN_ORIENTATION_LOCKED.
     */
    private fun locked(screen: Activity) = screen.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LOCKED

    /** The page's video in full screen as the web view hands it over, until the video ends. */
    private fun playVideo(screen: Activity, name: String) {
        val survey = SurveySdk.manager.survey!!
        // The web view's chrome client must be a FullscreenVideoClient, or this cast throws.
        val client = shadowOf(SurveySdk.manager.webView).webChromeClient as FullscreenVideoClient
        var hidden = false
        println("the page's video goes full screen (survey videoEnabled=${survey.videoEnabled}, videoColor=${survey.videoColor})")
        // A blank View stands in for the video surface. The callback flips `hidden` when the
        // client asks the web view to hide its custom view.
        client.onShowCustomView(View(screen), WebChromeClient.CustomViewCallback { hidden = true })
        waitFor(50) { false }
        showScreen(screen, name)
        println("orientation locked: ${locked(screen)}")
        println("the page's video ends")
        // This calls the client's completion handler with no player.
        client.onCompletion(null)
        waitFor(50) { false }
        println("the page is back (web view told the video view is hidden: $hidden, orientation locked: ${locked(screen)}):")
        describe(screen.findViewById<View>(android.R.id.content)!!)
    }

    /**
     * Each try idles the main looper for 20 ms of clock, then checks `condition`, then sleeps 10
     * ms of real time so background threads such as the server can progress. With the default 1000
     * tries it gives up silently after about 20 s of looper time.
     */
    private fun waitFor(tries: Int = 1000, condition: () -> Boolean) {
        repeat(tries) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun run() {
        val server = SurveyServer(File(System.getProperty("survey.data", "stubs/survey/data/survey.json")))
        // The server's address is put in the system property before SurveySdk.init runs.
        System.setProperty(SurveySdk.HOST_SETTING, server.start())
        val mode = System.getProperty("survey.mode", "overlay")
        val host = Robolectric.buildActivity(SurveyHostActivity::class.java).setup().get()
        // The sixth argument is true only in panel mode.
        val params = ConfigParams(false, true, false, Position.RIGHT, 0, mode == "panel", Platform.NATIVE)
        val panel = if (mode == "panel") host.panel else null
        // The host activity is passed first, and the panel is null in overlay mode. The listener
        // holder gets seven nulls.
        SurveySdk.init(host, "example-api-key", "example-user", params, PollfishListeners(null, null, null, null, null, null, null), panel)
        // This waits for the first callback, whatever it is, before reading `manager.survey`.
        waitFor { host.callbacks.isNotEmpty() }
        // Overlay mode gets six actions and panel mode five, because only the overlay screen has
        // the back key and its dialog. "hide" always comes last.
        val actions = listOf("complete", "reject", "close", "notEligible") + (if (panel == null) listOf("back") else listOf()) + "hide"
        // Without a survey the loop is skipped and the test goes straight to hiding.
        for (action in if (SurveySdk.manager.survey == null) listOf() else actions) {
            println("host shows the survey ($mode)")
            SurveySdk.show()
            // In overlay mode the test builds the overlay activity from the intent the host
            // started; in panel mode the host itself is the screen.
            val screen = if (panel != null) host else Robolectric.buildActivity(PollfishOverlayActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            waitFor(50) { false }
            showScreen(screen, "survey-$mode-$action")
            // The bridge is fetched again on each pass from the web view current at that time.
            val bridge = shadowOf(SurveySdk.manager.webView).getJavascriptInterface("SurveyBridge") as SurveyView.Bridge
            if (action != "hide" && action != "back") println("the page calls SurveyBridge.$action()")
            when (action) {
                "complete" -> bridge.complete()
                "reject" -> bridge.reject()
                "close" -> bridge.close()
                "notEligible" -> bridge.notEligible()
                "back" -> for (answer in listOf(R.string.survey_leave_stay, R.string.survey_leave_close)) pressBack(host, screen, answer)
            }
            if (action == "hide") {
                // Playing the video ends the loop, so the "after" line is not printed for "hide".
                playVideo(screen, "survey-$mode-video")
                break
            }
            waitFor(50) { false }
            println("after $action: " + if (panel != null) "panel has ${panel.childCount} views" else "overlay screen finishing: ${screen.isFinishing}")
        }
        println("hiding the survey")
        SurveySdk.hide()
        // This waits, with up to 1000 tries, for any request whose text contains "/hidden".
        waitFor { server.requests.any { it.contains("/hidden") } }
        if (panel != null) println("after hide: panel has ${panel.childCount} views")
        server.stop()
    }
}
