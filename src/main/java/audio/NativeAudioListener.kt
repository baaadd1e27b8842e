package audio

import js.JsEngine
import java.lang.ref.WeakReference

class NativeAudioListener(jsEngine: JsEngine, audioManager: VolumeController) : AudioSessionApi {

    /**
     * Held weakly so this bridge does not keep the manager alive. Once the manager is collected,
     * every call falls back to its default value.
     */
    private val audioManagerRef = WeakReference(audioManager)

    init {
        // Registers this object with the script engine under that name, which is the name scripts
        // call.
        jsEngine.addJavascriptInterface("HYPRNativeAudioListener", this)
    }

    override fun setActive(active: Boolean, forcePlayback: Long) {
        audioManagerRef.get()?.setMuted(active)
    }

    override fun startAudioSession(): String? {
        audioManagerRef.get()?.startAudioSession()
        return null
    }

    // the category is always reported as the music stream while the manager is alive
    override fun getAudioCategory(): String = audioManagerRef.get()?.run {
        getAudioCategory()
        "STREAM_MUSIC"
    } ?: "Unknown"

    override fun getVolume(): Double = audioManagerRef.get()?.volume ?: 0.0

    override fun getIsMuted(): Boolean {
        audioManagerRef.get()?.getIsMuted()
        return false
    }
}
