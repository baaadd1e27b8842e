package app.survey

import android.os.Looper
import app.options.Platform
import app.options.Position
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * Shared ConfigParams for the survey tests.
 */
val testParams = ConfigParams(false, true, false, Position.RIGHT, 0, false, Platform.NATIVE)

/** Idles the main looper until the condition holds (background work posts its results there). */
fun waitUntil(condition: () -> Boolean) {
    // 500 rounds of idle, check and a 10 ms sleep give roughly 5 seconds before the test fails.
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("condition not met")
}
