/*
 * Covers several survey parts in isolation. AppRunner runs a task off the main thread and delivers
 * its Result on the main looper, and ActionDispatcher maps each report level to one handler call.
 * PollfishListeners takes listeners from an activity, and RequestExecutor turns a malformed
 * request body into an error result. ListeningActivity implements two listener interfaces so that
 * bindListeners has something to adopt.
 */
package app.survey

import android.app.Activity
import android.os.Looper
import app.callback.ClosedListener
import app.callback.OpenedListener
import app.callback.SurveyReceivedListener
import app.model.SurveyInfo
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Both listener methods are empty; only the interfaces the activity implements matter to
 * bindListeners.
 */
class ListeningActivity : Activity(), OpenedListener, SurveyReceivedListener {
    override fun onOpened() {}

    override fun onSurveyReceived(surveyInfo: SurveyInfo?) {}
}

@RunWith(RobolectricTestRunner::class)
class SurveyPartsTest {
    @Test
    fun taskRunsOffTheMainThreadAndItsResultComesBackOnTheMainLooper() {
        // The shared instance gets a fresh RunnerDelegate before getOrCreateInstance is called.
        AppRunner.installDelegate(RunnerDelegate())
        var worker: Thread? = null
        var delivered: Pair<Thread, Result<Int>>? = null
        // The task gets 4 and returns Success(5), and the callback records the thread and the
        // result it received.
        AppRunner.getOrCreateInstance().runAsync({ p: Int -> worker = Thread.currentThread(); Result.Success(p + 1) }, 4) {
            delivered = Thread.currentThread() to it
        }
        waitUntil { delivered != null }
        assertEquals(Result.Success(5), delivered!!.second)
        assertSame(Looper.getMainLooper().thread, delivered!!.first)
        // The task ran on a thread other than the main thread that received the result.
        assertNotSame(worker, delivered!!.first)
    }

    @Test
    fun actionDispatcherRoutesEachReportLevelToItsHandler() {
        val calls = mutableListOf<String>()
        val handler = object : ActionHandler {
            override fun onStart(code: Int, failure: Result.Failure) { calls += "start $code" }
            override fun onStop() { calls += "stop" }
            override fun onPause(code: Int, failure: Result.Failure) { calls += "pause $code" }
            override fun onResume(code: Int, failure: Result.Failure) { calls += "resume $code" }
            override fun onUpdate(code: Int, failure: Result.Failure) { calls += "update $code" }
        }
        val dispatcher = ActionDispatcher(handler, AppRunner(RunnerDelegate()))
        // entries follow declaration order, and the expected list follows it too. Every level
        // passes code 1 except the stop level, which takes no code.
        for (level in ErrorReport.ReportLevel.entries) {
            assertEquals(Result.Success(Unit), dispatcher.dispatch(ReporterParams(level, Result.Failure.Text("x"))))
        }
        assertEquals(listOf("start 1", "stop", "pause 1", "resume 1", "update 1"), calls)
        // Null params dispatch nothing and give Failure.Idle.
        assertEquals(Result.Failure.Idle, dispatcher.dispatch(null))
    }

    @Test
    fun bindListenersAdoptsOnlyTheInterfacesTheActivityImplements() {
        val closed = ClosedListener {}
        // Only the closed listener is given. bindListeners fills the empty opened and received
        // slots from the activity and leaves the others null.
        val listeners = PollfishListeners(null, closed, null, null, null, null, null)
        val activity = Robolectric.buildActivity(ListeningActivity::class.java).get()
        listeners.bindListeners(activity)
        assertSame(activity, listeners.openedListener)
        assertSame(activity, listeners.surveyReceivedListener)
        assertSame(closed, listeners.closedListener)
        assertNull(listeners.surveyCompletedListener)
        assertNull(listeners.userRejectedSurveyListener)
    }

    @Test
    fun malformedRequestBodyGivesTheErrorResult() {
        val command = object : SurveyParams {
            // The body is not valid JSON, so execute ends with a JSONException.
            override val configuration = SdkConfiguration("key", "user", testParams, "http://127.0.0.1:9", "s")
            override val path = "/v2/device/set/survey/hidden"
            override fun getBody() = "{not json"
        }
        // The error result carries the command's path as its key and the command itself as its
        // payload.
        val result = RequestExecutor(Persistence()).execute(command) as Result.Failure.ErrorResult
        assertEquals(command.path, result.key)
        assertSame(command, result.payload)
        assertTrue(result.exception is JSONException)
    }
}
