/*
 * Checks the launcher's platform actions. A calendar JSON becomes an insert intent with times,
 * availability and recurrence rule, while an event without a start starts nothing. The share sheet
 * wraps a send intent, and a presented overlay holds back the custom tab. The launcher's callback
 * records each completed action, so the tests can see whether an action finished.
 */
package browser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.calendar.CalendarEventParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlatformActionsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val completed = mutableListOf<String>()
    private val launcher = BrowserLauncher(context).apply {
        callback = object : BrowserLauncher.LauncherCallback {
            override fun onPresented() {}
            override fun onClosed() {}
            override fun onActionCompleted() { completed += "done" }
        }
    }

    @Test
    fun calendarRequestStartsAnInsertIntent() {
        launcher.createCalendarEvent(
            """{"description": "Party", "start": "2024-05-01T10:00:00Z", "end": "2024-05-01T11:00:00Z", "transparency": "transparent",
                "recurrence": {"frequency": "weekly", "interval": 2, "daysInWeek": [1, 3]}}"""
        )
        val intent = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals("vnd.android.cursor.item/event", intent.type)
        assertEquals("Party", intent.getStringExtra("title"))
        // The end is one hour after the start, 3600000 ms later; transparent maps to availability
        // 1, and weekly, interval 2 and days 1 and 3 become FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE;.
        assertEquals(1714557600000L, intent.getLongExtra("beginTime", 0))
        assertEquals(1714561200000L, intent.getLongExtra("endTime", 0))
        assertEquals(1, intent.getIntExtra("availability", -1))
        assertEquals("FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE;", intent.getStringExtra("rrule"))
        // Completion is reported once, for the started intent.
        assertEquals(listOf("done"), completed)
    }

    @Test
    fun eventWithoutStartIsRefused() {
        // Without a start field the parser throws with this message.
        val error = assertThrows(IllegalArgumentException::class.java) {
            CalendarEventParser().parseEvent("""{"description": "Party"}""")
        }
        assertEquals("missing description or start fields", error.message)
        // The launcher lets no error escape: no activity starts and no completion is reported.
        launcher.createCalendarEvent("""{"description": "Party"}""")
        assertNull(shadowOf(context).nextStartedActivity)
        assertEquals(emptyList<String>(), completed)
    }

    @Test
    fun shareSheetCarriesTheText() {
        // The view controller's launcher starts from its activity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        BrowserLauncher(activity).openShareSheet("look at this")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("look at this", send.getStringExtra(Intent.EXTRA_TEXT))

        // From the application context the chooser starts in a new task.
        launcher.openShareSheet("look at this")
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, and the
        // launcher sets it in this case.
        assertTrue(shadowOf(context).nextStartedActivity.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun presentedOverlayBlocksTheCustomTab() {
        val overlay = BrowserLauncher(context, overlayEnabled = true)
        // While the overlay is presented, showPlatformBrowser starts nothing; once that is
        // cleared, the same call opens the URL.
        overlay.setOverlayPresented(true)
        overlay.showPlatformBrowser("https://example.com")
        assertNull(shadowOf(context).nextStartedActivity)
        overlay.setOverlayPresented(false)
        overlay.showPlatformBrowser("https://example.com")
        assertEquals(Uri.parse("https://example.com"), shadowOf(context).nextStartedActivity.data)
    }
}
