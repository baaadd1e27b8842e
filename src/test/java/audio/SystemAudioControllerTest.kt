/*
 * Checks that the native audio listener, switched on and off from script, reports music-stream
 * volume to HYPRAudioStatusManager.onVolumeChange as a fraction of the stream maximum. Changes are
 * made on the shadowed audio manager and announced through a system settings notification. The
 * main looper is then idled so the change is handled.
 */
package audio

import android.media.AudioManager
import android.os.Looper
import android.provider.Settings
import js.JsEngineFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SystemAudioControllerTest {
    @Test
    fun scriptWatchesTheVolumeWhileActive() {
        val engine = JsEngineFactory.create()
        engine.load("var volumes = []; var HYPRAudioStatusManager = { onVolumeChange: function (v) { volumes.push(v); } };")
        val context = RuntimeEnvironment.getApplication()
        // The script's listener holds the controller weakly: the container keeps it, here the test does.
        val controller = SystemAudioController(context, VolumeChangeReporter(engine), engine)
        val audioManager = context.getSystemService(AudioManager::class.java)!!
        // Sets the level, notifies the system settings URI, and idles the main looper so the
        // change is handled before the assertion.
        val changeVolumeTo = { level: Int ->
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0)
            context.contentResolver.notifyChange(Settings.System.CONTENT_URI, null)
            shadowOf(Looper.getMainLooper()).idle()
        }

        engine.evaluate("HYPRNativeAudioListener.setActive(true, 0)")
        assertEquals(15, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
        changeVolumeTo(7)
        // With 15 steps, level 7 reports 7/15, about 0.4667.
        assertEquals(7.0 / 15, engine.evaluateWithResult("volumes[0]") as Double, 1e-6)
        engine.evaluate("HYPRNativeAudioListener.setActive(false, 0)")
        changeVolumeTo(3)
        // After setActive(false) the script hears nothing more and volumes keeps one entry, yet
        // controller.volume still follows the level: 3/15 = 0.2.
        assertEquals(1.0, engine.evaluateWithResult("volumes.length") as Double, 0.0)
        assertEquals(3.0 / 15, controller.volume, 1e-6)
    }
}
