/*
 * Drives the splash screen plugin through its flutter_splash_screen method channel on an engine
 * attached to a Robolectric activity, recording each reply as a string. show and hide put up and
 * take down a dialog on the attached activity. Other methods are answered as not implemented.
 */
package splash

import android.app.Activity
import android.content.ContextWrapper
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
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
    private val controller = Robolectric.buildActivity(Activity::class.java).setup()
    private val plugin = FlutterSplashScreenPlugin()
    private val engine = FlutterEngine().apply { addPlugin(plugin); attachToActivity(controller.get()) }
    private val channel = MethodChannel(engine.appMessenger, "flutter_splash_screen")
    private val answers = mutableListOf<String>()
    private val result = object : MethodChannel.Result {
        override fun success(result: Any?) { answers += "success" }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answers += "error $errorMessage" }
        override fun notImplemented() { answers += "notImplemented" }
    }

    @Test
    fun showsAndHidesTheSplashDialog() {
        // A hide before any show still succeeds and creates no dialog.
        channel.invokeMethod("hide", null, result)
        assertNull(ShadowDialog.getLatestDialog())

        channel.invokeMethod("show", null, result)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The splash dialog cannot be cancelled by the user.
        assertFalse(shadowOf(dialog).isCancelable)
        channel.invokeMethod("hide", null, result)
        assertFalse(dialog.isShowing)
        // A second hide on an already dismissed dialog also answers success.
        channel.invokeMethod("hide", null, result)

        channel.invokeMethod("version", null, result)
        // Four successes for hide, show, hide and hide, then notImplemented for version.
        assertEquals(listOf("success", "success", "success", "success", "notImplemented"), answers)
    }

    @Test
    fun afterARotationShowAndHideUseTheNewActivity() {
        // A rotation recreates the activity; the engine detaches its plugins and reattaches them.
        plugin.onDetachedFromActivityForConfigChanges()
        val rotated = controller.recreate().get()
        // The reattach hands the plugin a binding whose activity is the recreated one.
        plugin.onReattachedToActivityForConfigChanges { rotated }

        channel.invokeMethod("show", null, result)
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog's context wraps the recreated activity, so show used the new activity and not
        // the one that was replaced.
        assertSame(rotated, (dialog.context as ContextWrapper).baseContext)
        channel.invokeMethod("hide", null, result)
        assertFalse(dialog.isShowing)
    }
}
