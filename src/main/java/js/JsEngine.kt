package js

/**
 * The script engine the SDK's core script runs in. Native objects are registered as script globals
 * and the script calls their public methods; native code evaluates calls into the script. Script
 * errors never throw: they go to the [JsEngineListener]s. It may be called from any thread.
 */
interface JsEngine {
    /** Runs [script] in the global scope; false (and the listeners hear why) when it fails. */
    fun load(script: String): Boolean

    /**
     * The result is discarded; errors go only to the listeners.
     */
    fun evaluate(script: String)

    /** The value of [script]: a String, Boolean, Number or native object, or null. */
    fun evaluateWithResult(script: String): Any?

    /** Sets the global [name] to the value of the script [expression]. */
    fun setGlobal(name: String, expression: String)

    /** Registers [obj] as the global [name], so the script can call its public methods. */
    fun addJavascriptInterface(name: String, obj: Any)

    /** Calls the global function [functionName] with no arguments. */
    fun callFunction(functionName: String)

    fun addListener(listener: JsEngineListener)

    fun removeListener(listener: JsEngineListener)

    /** Hands back what the engine holds for the calling thread between calls; it stays usable. */
    fun release()

    /** Drops the script's globals; every later call does nothing. */
    fun close()
}

interface JsEngineListener {
    /**
     * Called on the thread that ran the failing script.
     */
    fun onError(error: String)
}

object JsEngineFactory {
    /**
     * The only engine made here is Rhino; callers see it only as JsEngine.
     */
    fun create(): JsEngine = RhinoJsEngine()
}
