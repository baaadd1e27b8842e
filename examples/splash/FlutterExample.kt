/*
 * Attaches a splash-screen plugin and an app-check plugin to an engine bound to an activity, then
 * drives both over method channels. After each splash call the main looper is idled, so the dialog
 * state can be inspected and saved. For the token channel, a message handler counts incoming
 * events. The test calls "listen", has the provider issue the configured number of forced tokens,
 * calls "cancel", then issues one more. The final event count shows whether that last token still
 * reached the channel.
 */
package splash

import screens.saveScreen
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.check.token.AppCheck
import appcheck.SafetyNetProviderFactory
import appcheck2.AppCheckPlugin
import com.google.firebase.FirebaseApp
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Example host of the two plugins: attaches them to the stand-in engine with an activity, sends the
 * splash channel's method calls (-Dflutter.methods, default show,hide,unknown), then listens to the
 * token channel while the provider issues tokens (-Dflutter.tokens, default 2) and issues one more
 * after cancelling.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FlutterExample {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The app is initialized before AppCheck.getInstance, and the provider factory is set
        // before any token is requested.
        FirebaseApp.initializeApp()
        val appCheck = AppCheck.getInstance()
        appCheck.setTokenProviderFactory(SafetyNetProviderFactory.getInstance())
        val engine = FlutterEngine()
        engine.addPlugin(FlutterSplashScreenPlugin())
        engine.addPlugin(AppCheckPlugin())
        // The activity is attached only after both plugins have been added.
        engine.attachToActivity(activity)

        val splash = MethodChannel(engine.appMessenger, "flutter_splash_screen")
        for (method in System.getProperty("flutter.methods", "show,hide,unknown").split(",")) {
            println("sending \"$method\" on flutter_splash_screen")
            // Each answer is printed through its own printer, labelled with the channel and
            // method.
            splash.invokeMethod(method, null, printer("flutter_splash_screen \"$method\""))
            shadowOf(Looper.getMainLooper()).idle()
            println("after \"$method\": ${screen(method)}")
        }

        val tokenChannel = AppCheckPlugin.TOKEN_CHANNEL
        var events = 0
        // Each message is taken to be a List and its first element is printed. `events` counts
        // every message.
        engine.appMessenger.setMessageHandler(tokenChannel) { message, _ ->
            events++
            println("$tokenChannel event: ${(message as List<*>)[0]}")
        }
        val tokens = MethodChannel(engine.appMessenger, tokenChannel)
        tokens.invokeMethod("listen", null, printer("$tokenChannel \"listen\""))
        repeat(Integer.getInteger("flutter.tokens", 2)) {
            // `.result` is read straight away, so the token task must already be complete when
            // getToken returns.
            println("provider issued token ${appCheck.getToken(true).result.token}")
        }
        tokens.invokeMethod("cancel", null, printer("$tokenChannel \"cancel\""))
        println("provider issued token ${appCheck.getToken(true).result.token} after cancel; events received: $events")
        // The engine is torn down at the end of the test.
        engine.destroy()
    }

    /**
     * This prints whichever of the three outcomes the plugin reports.
     */
    private fun printer(what: String) = object : MethodChannel.Result {
        override fun success(result: Any?) = println("$what answered success($result)")
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
            println("$what answered error($errorCode, $errorMessage)")
        override fun notImplemented() = println("$what answered notImplemented")
    }

    /** What the screen shows: the splash dialog, saved as a PNG, or the bare activity. */
    private fun screen(method: String): String {
        // This reports no dialog when none has been created or the latest one is no longer
        // showing.
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog == null || !dialog.isShowing) return "no splash dialog showing"
        val decor = dialog.window!!.decorView
        // The first child of the dialog's content frame is the view that gets described.
        val content = decor.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        val file = saveScreen(decor, "flutter-splash-$method")
        return "splash dialog showing (cancelable ${shadowOf(dialog).isCancelable}): ${describe(content)} " +
            "in a ${decor.width}x${decor.height} window, saved to $file"
    }

    /**
     * Only the RGB bits of the colour are kept, so 0xFFFF0000 prints "#FF0000". Without a
     * ColorDrawable background the colour part is left out.
     */
    private fun describe(view: View) = "${view.javaClass.simpleName} ${view.width}x${view.height}" +
        ((view.background as? ColorDrawable)?.let { " colour #%06X".format(it.color and 0xFFFFFF) } ?: "")
}
