/*
 * Turns controller events into calls on the script engine, addressing a script-side object held in
 * the global HYPRPreloadController.
 */
package preload

import js.JsEngine
import org.json.JSONObject

class PreloadScriptBridge(
    val jsEngine: JsEngine
) : PreloadEventSink {

    override fun setScreenSize(width: Int, height: Int) {
        jsEngine.setGlobal("HYPRPreloadController", "new PreloadController($width, $height)")
    }

    override fun notifyCacheListener(listener: Any) {
        jsEngine.addJavascriptInterface("HYPRCacheListener", listener)
    }

   override fun notifyInstanceRemoved(viewModelIdentifier: String) {
        // JSONObject.quote escapes the identifier into a string literal, so quotes in it cannot
        // break the script.
        jsEngine.evaluate("HYPRPreloadController.nativePreloadDidRemove(${JSONObject.quote(viewModelIdentifier)})")
    }

   override fun notifyCachedVastOffer(cachedAdJSON: String, adToPreload: JSONObject) {
        // adToPreload is embedded through its toString as an object literal, while cachedAdJSON is
        // inserted as given.
        jsEngine.evaluate("HYPRPreloadController.cachedVastOfferWithDirective($adToPreload, $cachedAdJSON)")
    }
}
