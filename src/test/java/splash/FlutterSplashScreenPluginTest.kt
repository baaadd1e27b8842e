package splash

import android.app.Activity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The splash channel as the engine joins it: hide, show and other methods. */
@RunWith(RobolectricTestRunner::class)
class FlutterSplashScreenPluginTest {
    @Test
    fun showsAndHidesTheSplashDialog() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val engine = FlutterEngine()
        engine.addPlugin(FlutterSplashScreenPlugin())
        engine.attachToActivity(activity)
        val channel = MethodChannel(engine.appMessenger, "flutter_splash_screen")
        val answers = mutableListOf<String>()
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) { answers += "success" }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answers += "error $errorMessage" }
            override fun notImplemented() { answers += "notImplemented" }
        }

        channel.invokeMethod("hide", null, result)
        assertNull(ShadowDialog.getLatestDialog())

        channel.invokeMethod("show", null, result)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(shadowOf(dialog).isCancelable)
        channel.invokeMethod("hide", null, result)
        assertFalse(dialog.isShowing)
        channel.invokeMethod("hide", null, result)

        channel.invokeMethod("version", null, result)
        assertEquals(listOf("notImplemented"), answers)
    }
}
