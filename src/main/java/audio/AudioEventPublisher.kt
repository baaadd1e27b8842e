/*
 * Exposes itself to the JS engine under a fixed interface name and relays audio start and end
 * events to the configured listener.
 */
package audio

import app.core.SdkHolder
import js.JsEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AudioEventPublisher(jsEngine: JsEngine, private val scope: CoroutineScope): AudioListener, CoroutineScope by scope {

    init {
        jsEngine.addJavascriptInterface("HYPRAudioEventPublisherNative", this)
    }

    override fun onAudioEnd() {
        // Each relay runs in a new coroutine in the given scope, and is skipped when no listener
        // is set.
        launch {
            SdkHolder.SdkConfig.audioListener?.onAudioEnd()
        }
    }

    override fun onAudioStart() {
        launch {
            SdkHolder.SdkConfig.audioListener?.onAudioStart()
        }
    }
}
