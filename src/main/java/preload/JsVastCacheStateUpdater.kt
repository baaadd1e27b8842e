/*
 * Forwards each VAST cache state, spliced unquoted into a JavaScript call, to the engine.
 */
package preload

import js.JsEngine

class JsVastCacheStateUpdater(val jsEngine: JsEngine) : VastStateListener {
    override fun onMessage(adState: String) {
        jsEngine.evaluate("HYPRRequestParameterManager.updateVastCacheState(${adState});")
    }
}
