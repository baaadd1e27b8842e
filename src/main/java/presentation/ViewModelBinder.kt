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

    override fun setId(str: String) {
        viewModelId = str
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> getProperty(str: String): T =
        jsEngine.evaluateWithResult("$CONTROLLER.getProperty(${quote(viewModelId)}, ${quote(str)})") as T

    override fun invokeMethod(str: String): Any? = invokeMethodWithArgs(str, null)

    override fun invokeMethodWithArgs(str: String, map: Map<String, Any?>?): Any? {
        val args = map?.let { JSONObject(it).toString() } ?: "null"
        return jsEngine.evaluateWithResult("$CONTROLLER.invoke(${quote(viewModelId)}, ${quote(str)}, $args)")
    }

    override fun attachScope(scope: CoroutineScope) = onMessage(scope)

    override fun onMessage(obj: Any) {
        jsEngine.addJavascriptInterface(NATIVE_OBJECT, obj)
        jsEngine.evaluate("$CONTROLLER.setNativeObject(${quote(viewModelId)}, $NATIVE_OBJECT);")
    }

    override fun destroy() {
        jsEngine.evaluate("$CONTROLLER.setNativeObject(${quote(viewModelId)}, null);")
    }

    private fun quote(value: String) = JSONObject.quote(value)

    private companion object {
        const val CONTROLLER = "ViewModelController"
        const val NATIVE_OBJECT = "ViewModelNativeObject"
    }
}
