/*
 * Checks under Robolectric that an AppCompat activity starts, that R resolves the app name string,
 * and that DisplayUtils.dpToPx agrees with density times dp.
 */
package app

import androidx.appcompat.app.AppCompatActivity
import app.util.DisplayUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The build's set-up under Robolectric: an AppCompat activity, the generated R and project code. */
@RunWith(RobolectricTestRunner::class)
class BuildSetupTest {
    @Test
    fun appCompatActivityReadsResourcesThroughR() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        assertEquals("SDK host", activity.getString(R.string.app_name))
        // The expected value rounds by adding 0.5 before truncating. At density 1.5, 10 dp gives
        // 15.5, which is kept as 15.
        assertEquals((10 * activity.resources.displayMetrics.density + 0.5f).toInt(), DisplayUtils.dpToPx(10, activity))
    }
}
