package app.survey

import android.app.Activity
import app.model.SurveyInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import survey.SurveyServer

@RunWith(RobolectricTestRunner::class)
class SurveySdkTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val events = mutableListOf<String>()

    private fun start(answer: String): SurveyServer {
        val server = SurveyServer(folder.newFile().apply { writeText(answer) })
        System.setProperty(SurveySdk.HOST_SETTING, server.start())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val listeners = PollfishListeners(null, null, null, { events += "received $it" }, { events += "not available" }, null, null)
        SurveySdk.init(activity, "key", "user-1", testParams, listeners)
        waitUntil { events.isNotEmpty() }
        return server
    }

    @Test
    fun startReceivesTheServersSurveyAndHidingPostsTheBaseParams() {
        val server = start(
            """{"containsSurvey":true,"surveyPrice":120,"surveyIncidenceRate":50,"surveyLengthOfInterview":5,
            "surveyClass":"A","rewardName":"coins","rewardValue":10,"remainingCompletes":3}"""
        )
        assertEquals(listOf("received ${SurveyInfo(120, 50, 5, "A", "coins", 10, 3)}"), events)
        SurveySdk.hide()
        waitUntil { server.requests.size == 2 }
        val (method, path, body) = server.requests[1].split(" ", limit = 3)
        assertEquals("POST /v2/device/set/survey/hidden", "$method $path")
        assertEquals("key user-1", JSONObject(body).let { "${it["api_key"]} ${it["user_id"]}" })
        server.stop()
    }

    @Test
    fun noSurveyInTheAnswerTellsTheHostNotAvailable() {
        start("""{"containsSurvey":false}""").stop()
        assertEquals(listOf("not available"), events)
    }
}
