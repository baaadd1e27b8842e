package splash

import android.app.Activity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import v5.FlutterPlugin
import w5.ActivityAware
import w5.ActivityPluginBinding

/**
 * Bridges the "flutter_splash_screen" method channel to SplashDialog. Show and hide both act on
 * the activity captured at attach time, or at reattach after a configuration change.
 */
class FlutterSplashScreenPlugin :
    FlutterPlugin,
    MethodChannel.MethodCallHandler,
    ActivityAware {
    private lateinit var channel: MethodChannel
    /**
     * Set in onAttachedToActivity. A show or hide that arrives before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity


    private fun hideSplash() {
        SplashDialog.hideDialog(activity)
    }


    private fun showSplash() {
        SplashDialog.showDialog(activity)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // The detach callbacks leave this unchanged; a reattach after a configuration change
        // replaces it with the new activity.
        this.activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        this.activity = binding.activity
    }

    override fun onDetachedFromActivity() {
    }


    override fun onAttachedToEngine(
        flutterPluginBinding: FlutterPlugin.FlutterPluginBinding
    ) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_splash_screen")
        channel.setMethodCallHandler(this)

    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(
        methodCall: MethodCall,
        result: MethodChannel.Result
    ) {
        // "show" and "hide" are answered with success, any other method with notImplemented.
        when (methodCall.method) {
            "show" -> { showSplash(); result.success(null) }
            "hide" -> { hideSplash(); result.success(null) }
            else -> result.notImplemented()
        }
    }

    
}
