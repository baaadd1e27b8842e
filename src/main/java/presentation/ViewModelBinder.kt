package presentation

import js.JsEngine
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * The native side of one view model in the script, found by its id. The script defines
 * `ViewModelController` with:
 * - `getProperty(id, name)`: the view model's property;
 * - `invoke(id, method, args)`: calls the view model's method with an object of named arguments
 *   (or null) and returns its result;
 * - `setNativeObject(id, object)`: hands the view model the native object that carries out its
 *   commands (null releases it).
 */
class ViewModelBinder(
    private val jsEngine: JsEngine,
    private var viewModelId: String,
    scope: CoroutineScope?,
) : EventPublisher {
    override fun getId() = viewModelId

    override fun setId(id: String) {
        // Every later call uses the new id, including destroy, so the view model under the old id
        // is not released by this binder.
        viewModelId = id
    }

    /**
     * The cast is unchecked. Because of erasure, a wrong T fails where the value is used, not
     * here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> getProperty(name: String): T =
        jsEngine.evaluateWithResult("$CONTROLLER.getProperty(${quote(viewModelId)}, ${quote(name)})") as T

    override fun invokeMethod(method: String): Any? = invokeMethodWithArgs(method, null)

    override fun invokeMethodWithArgs(method: String, args: Map<String, Any?>?): Any? {
        // With no arguments, the script gets the literal null. Otherwise the map becomes a JSON
        // object, so its values must be ones JSONObject can hold.
        val argsJson = args?.let { JSONObject(it).toString() } ?: "null"
        return jsEngine.evaluateWithResult("$CONTROLLER.invoke(${quote(viewModelId)}, ${quote(method)}, $argsJson)")
    }

    override fun attachScope(scope: CoroutineScope) = onMessage(scope)

    override fun onMessage(nativeObject: Any) {
        // The interface is registered before setNativeObject runs, so the name exists when the
        // script reads it. Every binder uses the same global name.
        jsEngine.addJavascriptInterface(NATIVE_OBJECT, nativeObject)
        jsEngine.evaluate("$CONTROLLER.setNativeObject(${quote(viewModelId)}, $NATIVE_OBJECT);")
    }

    override fun destroy() {
        jsEngine.evaluate("$CONTROLLER.setNativeObject(${quote(viewModelId)}, null);")
    }

    /**
     * Makes a quoted JS string literal with escapes, so an id like a"b becomes "a\"b" and cannot
     * break the expression.
     */
    private fun quote(value: String) = JSONObject.quote(value)

    private companion object {
        const val CONTROLLER = "ViewModelController"
        const val NATIVE_OBJECT = "ViewModelNativeObject"
    }
}
