/*
 * Runs scripts in a real engine and checks that native bridges registered on it call back into the
 * program. A timer started from script calls the named function only after its delay has passed on
 * the main looper. console.log output lands in the Logger with an engine prefix.
 */
package app.util

import android.os.Looper
import js.JsEngineFactory
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScriptBridgesTest {
    @Test
    fun nativeTimerCallsScriptFunctionAfterItsDelay() {
        val engine = JsEngineFactory.create()
        // The result is not stored; creating the bridge is what makes HYPRNativeTimer callable
        // from the script below.
        NativeTimerBridge(engine, MainScope())
        engine.load("var fired = 0; function onTimer() { fired++; }")
        engine.evaluate("HYPRNativeTimer.startNativeTimer('t', 500, 'onTimer')")
        // 400 of the 500 ms pass, so fired stays 0; the next 100 ms reach 500 and the function
        // runs once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(0, (engine.evaluateWithResult("fired") as Number).toInt())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(1, (engine.evaluateWithResult("fired") as Number).toInt())
    }

    @Test
    fun consoleLogFromScriptReachesLogger() {
        val engine = JsEngineFactory.create()
        JsConsoleBridge(engine)
        engine.evaluate("console.log('x from script')")
        // The message is stored behind the "AdEngine: " prefix.
        assertTrue(Logger.messages().contains("AdEngine: x from script"))
    }
}
