/*
 * Watches system settings to follow music-stream volume and serves volume queries for the JS
 * bridge. Construction creates a NativeAudioListener that routes script calls back here.
 * setActive(true) registers the lazily built observer and setActive(false) removes it. On each
 * change the observer sends the current level, with the maximum captured when the observer was
 * built, directly to the supplied listener.
 */
package audio

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.core.content.ContextCompat
import js.JsEngine

class SystemAudioController(private val appContext: Context,
                            private val volumeChangeListener:
                                VolumeChangeListener, jsEngine: JsEngine)
    : VolumeController, VolumeChangeListener {

    private val volumeObserverLazy = lazy {
        // The Handler on the main looper makes onChange run on the main thread. The lazy wrapper
        // means no observer or AudioManager exists until first use.
        VolumeObserver(appContext, Handler(Looper.getMainLooper()))
    }

    init {
        // the listener registers itself with the js engine
        NativeAudioListener(jsEngine, this)
    }

    override fun setActive(active: Boolean) {
        if (active) {
            // Descendant notifications are on, so any change under system settings fires onChange,
            // not just volume changes.
            appContext.contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserverLazy.value)
        } else {
            appContext.contentResolver.unregisterContentObserver(volumeObserverLazy.value)
        }
    }

    override fun getIsMuted() {
        // Returns nothing and only forces the observer to be created; the same holds for
        // getAudioCategory.
        volumeObserverLazy.value
    }

    override fun getAudioCategory() {
        volumeObserverLazy.value
    }

    override fun getVolume(): Double =
        with(volumeObserverLazy.value) {
            // The level is converted to Double before dividing, so 5 of 15 gives about 0.333
            // rather than 0.
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toDouble() /
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        }

    override fun startAudioSession() {}

    inner class VolumeObserver(private val context: Context,
                               handler: Handler) : ContentObserver(handler) {

        /**
         * The non-null assertion throws if no AudioManager is available for this context.
         */
        private val audioManagerLazy = lazy { ContextCompat.getSystemService(context, AudioManager::class.java)!! }
        val audioManager: AudioManager
            get() = audioManagerLazy.value

        /**
         * Read once when the observer is built, so later changes to the maximum are not seen by
         * onChange.
         */
        private val lastVolume = Volume(getCurrentVolume(audioManager), getMaxVolume(audioManager))

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            // Forwards straight to the volume change listener, bypassing this class's onVolumeChanged.
            volumeChangeListener.onVolumeChanged(Volume(
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                lastVolume.maxVolumeLevel,
                lastVolume.minVolumeLevel))
        }

        fun getCurrentVolume(audioManager: AudioManager)
                = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

        fun getMaxVolume(audioManager: AudioManager) =
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

    }

    /**
     * Volumes passed in from outside are forwarded unchanged; the observer does not route through
     * here.
     */
    override fun onVolumeChanged(volume: Volume) {
        volumeChangeListener.onVolumeChanged(volume)
    }

}
