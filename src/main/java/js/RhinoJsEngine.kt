package js

import app.util.Logger
import org.mozilla.javascript.Context
import org.mozilla.javascript.RhinoException
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.Undefined
import org.mozilla.javascript.WrapFactory
import org.mozilla.javascript.Wrapper
import java.util.concurrent.CopyOnWriteArraySet

/**
 * [JsEngine] on Rhino in interpreted mode (no classes are generated, as Android requires). Each
 * call enters a Context on the calling thread and leaves it again, so nothing is held between
 * calls; a script calling back into native code that evaluates again re-enters on the same thread.
 */
internal class RhinoJsEngine : JsEngine {
    private val listeners = CopyOnWriteArraySet<JsEngineListener>()
    /**
     * Java strings, numbers and booleans handed to the script arrive as script primitives, not
     * wrapped Java objects.
     */
    private val wrapFactory = WrapFactory().apply { isJavaPrimitiveWrap = false }
    /**
     * Made in the constructor; null after close, which makes every later call return early.
     */
    private var scope: ScriptableObject? = inContext { it.initStandardObjects() }

    /**
     * One script at a time per engine; the lock is reentrant, so a script's callback into native
     * code can evaluate again on the same thread.
     */
    @Synchronized
    override fun load(script: String): Boolean = run(script, "sdk_core.js") != null

    @Synchronized
    override fun evaluate(script: String) {
        run(script, "evaluate")
    }

    @Synchronized
    override fun evaluateWithResult(script: String): Any? {
        // Undefined and null both become null, wrapped native objects are unwrapped, and script
        // strings become String.
        return when (val result = run(script, "evaluate")) {
            null, is Undefined -> null
            is Wrapper -> result.unwrap()
            is CharSequence -> result.toString()
            else -> result
        }
    }

    @Synchronized
    override fun setGlobal(name: String, expression: String) {
        // The expression is pasted as script text: setGlobal("x", "'a'") runs x = 'a';, so a
        // string value needs its own quotes.
        run("$name = $expression;", name)
    }

    @Synchronized
    override fun addJavascriptInterface(name: String, obj: Any) {
        val global = scope ?: return
        inContext { ScriptableObject.putProperty(global, name, Context.javaToJS(obj, global)) }
    }

    /**
     * The name is pasted as script text: "f" runs f().
     */
    override fun callFunction(functionName: String) = evaluate("$functionName()")

    /**
     * Copy-on-write: listeners can be added or removed while an error is delivered, and the same
     * listener is kept once.
     */
    override fun addListener(listener: JsEngineListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: JsEngineListener) {
        listeners.remove(listener)
    }

    // Each call leaves its Context before it returns, so no thread holds the engine here.
    override fun release() {}

    @Synchronized
    override fun close() {
        // Errors after close have no listener; run returns before it anyway.
        scope = null
        listeners.clear()
    }

    /** Runs [script]; its result, or null after an error (reported) or [close]. */
    private fun run(script: String, sourceName: String): Any? {
        val global = scope ?: return null
        return try {
            // A null result becomes Undefined, so null from run means only an error or close.
            inContext { it.evaluateString(global, script, sourceName, 1, null) ?: Undefined.instance }
        } catch (e: RhinoException) {
            // For example "message (sdk_core.js:12)".
            val error = "${e.details()} (${e.sourceName()}:${e.lineNumber()})"
            Logger.error("Script error: $error")
            listeners.forEach { it.onError(error) }
            null
        }
    }

    private fun <T> inContext(block: (Context) -> T): T {
        // A nested enter on the same thread returns the same Context, and the exit in finally
        // always pairs it.
        val context = Context.enter()
        try {
            context.optimizationLevel = -1
            context.languageVersion = Context.VERSION_ES6
            context.wrapFactory = wrapFactory
            return block(context)
        } finally {
            Context.exit()
        }
    }
}
