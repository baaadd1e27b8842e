package preload

import js.JsEngine

/**
 * Creates a new [JsVastCacheStateUpdater] instance with the supplied [JsEngine].
 */
fun createVastStateListener(jsEngine: JsEngine): VastStateListener = JsVastCacheStateUpdater(jsEngine)
