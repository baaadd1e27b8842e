/*
 * Exposes this object to the JavaScript engine as console, so script calls to debug, error, log
 * and warn are forwarded to Logger under the AdEngine tag, and messages returns the logged text.
 */
package app.util

import annotations2.MethodMarker as JsExposed
import js.JsEngine

class JsConsoleBridge(jsEngine: JsEngine) : JsConsoleSink {

    init {
        // Registration happens during construction, so the bridge is reachable from script as soon
        // as the object exists.
        jsEngine.addJavascriptInterface("console", this)
    }

    @JsExposed
    override fun debug(message: String) {
        Logger.debug("AdEngine", message)
    }

    @JsExposed
    override fun error(message: String) {
        Logger.error("AdEngine", message)
    }

    @JsExposed
    override fun  log(message: String) {
        // Script log calls are recorded at info level.
        Logger.info("AdEngine", message)
    }

    @JsExposed
    override fun messages(): String {
        return Logger.messages()
    }

    @JsExposed
    override fun warn(message: String) {
        Logger.warn("AdEngine", message)
    }
}
