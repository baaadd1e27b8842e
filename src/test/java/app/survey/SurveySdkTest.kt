/*
 * Drives SurveySdk end to end against a SurveyServer whose answer comes from a temp file. The
 * server's address is passed through the HOST_SETTING system property. start builds listeners that
 * append to events, calls SurveySdk.init and waits for the first event. The tests cover a received
 * survey opening the overlay and hiding it posting a request, an answer with no survey, and a
 * survey shown in a host panel that completes through the page's JavaScript bridge.
 */
package app.survey

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import app.model.SurveyInfo
import com.pollfish.internal.PollfishOverlayActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import survey.SurveyServer

@RunWith(RobolectricTestRunner::class)
class SurveySdkTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val events = mutableListOf<String>()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Matches the survey JSON field by field: price 120, incidence 50, length 5, class A, reward
     * coins worth 10, and 3 completes left. Events compare it by its string form.
     */
    private val info = SurveyInfo(120, 50, 5, "A", "coins", 10, 3)
    private val survey = """{"containsSurvey":true,"surveyPrice":120,"surveyIncidenceRate":50,"surveyLengthOfInterview":5,
        "surveyClass":"A","rewardName":"coins","rewardValue":10,"remainingCompletes":3,"content":"<p>Q1</p>"}"""

    /**
     * The answer file holds what the server returns. The panel, when given, is where the survey is
     * shown.
     */
    private fun start(answer: String, panel: ViewGroup? = null): SurveyServer {
        val server = SurveyServer(folder.newFile().apply { writeText(answer) })
        System.setProperty(SurveySdk.HOST_SETTING, server.start())
        val listeners = PollfishListeners(
            { events += "opened" }, { events += "closed" }, { events += "completed $it" },
            { events += "received $it" }, { events += "not available" }, null, null,
        )
        SurveySdk.init(activity, "key", "user-1", testParams, listeners, panel)
        // Returns once any listener has fired, whether received or not available.
        waitUntil { events.isNotEmpty() }
        return server
    }

    @Test
    fun startReceivesTheServersSurveyShowOpensTheOverlayAndHidingPostsTheBaseParams() {
        val server = start(survey)
        assertEquals(listOf("received $info"), events)
        // A controller holding the application's context starts the overlay too, in a new task.
        OverlayController(SurveySdk.manager, ObservableEventBus(), activity.application)
        SurveySdk.show()
        // Two activities were started: one from show through the activity, and one from the
        // controller holding the application.
        val started = List(2) { shadowOf(activity).nextStartedActivity }
        assertEquals(setOf(PollfishOverlayActivity::class.java.name), started.map { it.component!!.className }.toSet())
        assertEquals(setOf(0, Intent.FLAG_ACTIVITY_NEW_TASK), started.map { it.flags }.toSet())
        SurveySdk.hide()
        // The first request fetched the survey, and the second is the hide.
        waitUntil { server.requests.size == 2 }
        // limit 3 keeps any spaces in the body inside the third part.
        val (method, path, body) = server.requests[1].split(" ", limit = 3)
        assertEquals("POST /v2/device/set/survey/hidden", "$method $path")
        // The body's api_key and user_id are the ones passed to init.
        assertEquals("key user-1", JSONObject(body).let { "${it["api_key"]} ${it["user_id"]}" })
        server.stop()
    }

    @Test
    fun noSurveyInTheAnswerTellsTheHostNotAvailable() {
        start("""{"containsSurvey":false}""").stop()
        assertEquals(listOf("not available"), events)
    }

    @Test
    fun surveyInAPanelCompletesFromThePageAndLeavesThePanelEmpty() {
        val panel = FrameLayout(activity).also { activity.setContentView(it) }
        start(survey, panel).stop()
        SurveySdk.show()
        waitUntil { "opened" in events }
        val page = SurveySdk.manager.webView!!
        // The page sits inside a wrapper whose parent is the host's panel.
        assertSame(panel, page.parent.parent)
        // The survey's content is loaded into the page as data.
        assertEquals("<p>Q1</p>", shadowOf(page).lastLoadDataWithBaseURL.data)
        (shadowOf(page).getJavascriptInterface("SurveyBridge") as SurveyView.Bridge).complete()
        waitUntil { "closed" in events }
        assertEquals(listOf("received $info", "opened", "completed $info", "closed"), events)
        // After closing, the panel has no children left.
        assertEquals(0, panel.childCount)
    }
}
