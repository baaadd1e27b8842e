package preload

import js.JsEngine

/**
 * Creates a new [JsBridge] instance with the supplied [JsEngine].
 */
fun createController(jsEngine: JsEngine): JsBridge = JsBridge(jsEngine)
