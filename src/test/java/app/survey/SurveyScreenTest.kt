/*
 * Checks two survey screen parts on one Robolectric activity: AlertDialogPresenter's buttons and
 * SurveyView's full-screen video handling. find walks the view tree depth first and returns the
 * first TextView whose text matches. The video test hands a plain View to the page's
 * WebChromeClient as a custom view. It follows that view into a VideoContainer over the content
 * view, then back out when the video completes.
 */
package app.survey

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.TextView
import app.functions.NoArgFunction
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SurveyScreenTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Returns null when no TextView in the subtree has exactly this text.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun dialogsSecondButtonDismissesItAndRunsItsCallback() {
        var ran = false
        val presenter = AlertDialogPresenter(activity)
        // The NoArgFunction follows the two button labels, and the last argument is null.
        presenter.showDialog("Leave?", "Answers are lost", "Stay", "Leave", object : NoArgFunction<Unit> {
            override fun invoke() { ran = true }
        }, null)
        assertTrue(presenter.dialog.isShowing)
        // Clicking the Stay button closes the dialog and runs the function.
        find(presenter.dialog.window!!.decorView, "Stay")!!.performClick()
        assertFalse(presenter.dialog.isShowing)
        assertTrue(ran)
    }

    @Test
    fun pagesCustomViewGoesFullScreenUntilItsVideoCompletes() {
        // Sets a known orientation to return to after full screen.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val bus = ObservableEventBus()
        val manager = SurveyManager(bus, SdkConfiguration("key", "user", testParams, "http://127.0.0.1:9", "s"))
        // The survey's videoColor becomes the container's background.
        manager.survey = parseSurvey(JSONObject("""{"videoColor":"#112233"}"""))
        val client = shadowOf(SurveyView(activity, manager, bus)).webChromeClient
        val video = View(activity)
        var hidden = false
        // The callback sets hidden, so the test can see that onCustomViewHidden was called.
        client.onShowCustomView(video, WebChromeClient.CustomViewCallback { hidden = true })
        // The video sits two levels under the container, which is added to the activity's content
        // view.
        val container = video.parent.parent as VideoContainer
        assertSame(activity.findViewById<ViewGroup>(android.R.id.content), container.parent)
        assertEquals(0xFF112233.toInt(), (container.background as ColorDrawable).color)
        // While full screen, the orientation is locked.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.requestedOrientation)
        (client as FullscreenVideoClient).onCompletion(null)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertNull(container.parent)
        assertNull(video.parent)
        assertTrue(hidden)
    }
}
