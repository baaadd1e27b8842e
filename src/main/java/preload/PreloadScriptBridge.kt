package preload

import jsengine.JsEngine
import org.json.JSONObject

class PreloadScriptBridge(
    val jsEngine: JsEngine
) : PreloadEventSink {

    override fun setScreenSize(width: Int, height: Int) {
        // Width and height are interpolated into a constructor call for the script's controller.
        jsEngine.sendMessage("HYPRPreloadController", "new PreloadController($width, $height)")
    }

    override fun notifyCacheListener(obj: Any) {
        jsEngine.sendMessage("HYPRCacheListener", obj)
    }

   override fun notifyInstanceRemoved(viewModelIdentifier: String) {
        // quote() escapes the identifier into a JSON string literal, so quotes in it cannot break
        // the script.
        jsEngine.evaluateScript("HYPRPreloadController.nativePreloadDidRemove(${JSONObject.quote(viewModelIdentifier)})")
    }

   override fun notifyCachedVastOffer(cachedAdJSON: String, adToPreload: JSONObject) {
        // Both values are inserted as raw JSON; JSONObject.toString gives an object literal.
        jsEngine.evaluateScript("HYPRPreloadController.cachedVastOfferWithDirective($adToPreload, $cachedAdJSON)")
    }
}
