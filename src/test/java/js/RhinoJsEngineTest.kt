/*
 * Checks how the script engine calls registered Kotlin objects, sets globals and reports script
 * errors to listeners instead of throwing.
 */
package js

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RhinoJsEngineTest {
    /**
     * Records its three arguments in call order, so the test sees the types they arrive as.
     */
    class Receiver {
        val calls = mutableListOf<Any>()
        fun take(text: String, number: Int, flag: Boolean) {
            calls.addAll(listOf(text, number, flag))
        }
    }

    @Test
    fun scriptCallsRegisteredObjectAndReturnsValues() {
        val engine = JsEngineFactory.create()
        val receiver = Receiver()
        engine.addJavascriptInterface("Native", receiver)
        assertTrue(engine.load("function send(n) { Native.take('a' + n, n * 2, n > 1); }"))
        // send(3) passes 'a3', 3 * 2 = 6 as an Int and 3 > 1 as true.
        engine.evaluate("send(3)")
        assertEquals(listOf("a3", 6, true), receiver.calls)
        assertEquals(true, engine.evaluateWithResult("1<2"))
        // The second argument is evaluated as script, so 'v' + 1 becomes v1.
        engine.setGlobal("Counter", "{ value: 'v' + 1 }")
        assertEquals("v1", engine.evaluateWithResult("Counter.value"))
    }

    @Test
    fun scriptErrorsReachListenersInsteadOfThrowing() {
        val engine = JsEngineFactory.create()
        val errors = mutableListOf<String>()
        engine.addListener(object : JsEngineListener {
            override fun onError(error: String) { errors += error }
        })
        // A syntax error makes load return false and reports one error.
        assertFalse(engine.load("function broken( {"))
        assertEquals(1, errors.size)
        // A runtime error yields null and a second report.
        assertEquals(null, engine.evaluateWithResult("undefinedName.call()"))
        assertEquals(2, errors.size)
        // After close, evaluating reports nothing more, so the count stays at 2.
        engine.close()
        engine.evaluate("undefinedName.call()")
        assertEquals(2, errors.size)
    }
}
