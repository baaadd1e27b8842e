package app.survey

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import survey.SurveyServer
import java.io.File

/** A host app of the survey part: it listens to every callback and prints it. */
class SurveyHostActivity : AppCompatActivity(), OpenedListener, ClosedListener, SurveyCompletedListener,
    SurveyReceivedListener, SurveyNotAvailableListener, UserNotEligibleListener, UserRejectedSurveyListener {
    val callbacks = mutableListOf<String>()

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

/**
 * Runs the survey part against the stand-in server, which answers the file -Dsurvey.data
 * (default stubs/survey/data/survey.json).
 */
@RunWith(RobolectricTestRunner::class)
class SurveyExample {
    private fun waitFor(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun run() {
        val server = SurveyServer(File(System.getProperty("survey.data", "stubs/survey/data/survey.json")))
        System.setProperty(SurveySdk.HOST_SETTING, server.start())
        val host = Robolectric.buildActivity(SurveyHostActivity::class.java).setup().get()
        val params = ConfigParams(false, true, false, Position.RIGHT, 0, false, Platform.NATIVE)
        SurveySdk.init(host, "example-api-key", "example-user", params, PollfishListeners(null, null, null, null, null, null, null))
        waitFor { host.callbacks.isNotEmpty() }
        println("hiding the survey")
        SurveySdk.hide()
        waitFor { server.requests.size == 2 }
        server.stop()
    }
}
