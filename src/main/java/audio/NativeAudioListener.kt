package audio

import js.JsEngine
import java.lang.ref.WeakReference

class NativeAudioListener(jsEngine: JsEngine, volumeController: VolumeController) : AudioSessionApi {

    /**
     * Held weakly so this bridge does not keep the controller alive. Once the controller is collected,
     * every call falls back to its default value.
     */
    private val volumeControllerRef = WeakReference(volumeController)

    init {
        // Registers this object with the script engine under that name, which is the name scripts
        // call.
        jsEngine.addJavascriptInterface("HYPRNativeAudioListener", this)
    }

    override fun setActive(active: Boolean, forcePlayback: Long) {
        volumeControllerRef.get()?.setActive(active)
    }

    override fun startAudioSession(): String? {
        volumeControllerRef.get()?.startAudioSession()
        return null
    }

    // the category is always reported as the music stream while the controller is alive
    override fun getAudioCategory(): String = volumeControllerRef.get()?.run {
        getAudioCategory()
        "STREAM_MUSIC"
    } ?: "Unknown"

    override fun getVolume(): Double = volumeControllerRef.get()?.volume ?: 0.0

    override fun getIsMuted(): Boolean {
        volumeControllerRef.get()?.getIsMuted()
        return false
    }
}
