package splash

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import java.lang.ref.WeakReference
import kotlin.jvm.JvmOverloads
import org.devio.flutter.flutter_splash_screen.R

/**
 * Process-wide slot that holds the most recently created splash dialog.
 */
object SplashDialog {
    private var dialog: Dialog? = null
    /**
     * Weak, so keeping the last shown-on activity here does not stop it being garbage collected.
     * hideDialog falls back to it when given null.
     */
    private var activityRef: WeakReference<Activity>? = null

    private fun configureWindow(dialog: Dialog) {
        dialog.window?.let { window ->
            // Set full screen mode
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window.decorView.setPadding(0, 0, 0, 0)
            window.decorView.setBackgroundColor(Color.WHITE)

            // Configure layout parameters for full screen
            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT

            // On Android 9.0+, handle cutout modes and system UI
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val lp = window.attributes
                lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = lp
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            window.attributes = params
        }
    }

    private fun dismissDialog(activity: Activity) {
        dialog?.let {
            // Dismiss is skipped for a finishing or destroyed activity, whose window may already
            // be gone. The reference is cleared either way, so a repeated hide does nothing.
            if (it.isShowing) {
                // Check if activity is finishing or destroyed before dismissing
                if (!activity.isFinishing && !activity.isDestroyed) {
                    it.dismiss()
                }
                dialog = null
            }
        }
    }

    /**
     * Hide the splash dialog
     */
    fun hideDialog(activity: Activity?) {
        // With no activity passed and none remembered from the last show, there is nothing to
        // hide.
        val targetActivity = activity ?: activityRef?.get() ?: return
        
        // Dialog work must run on the UI thread, so callers may arrive from any thread.
        targetActivity.runOnUiThread {
            dismissDialog(targetActivity)
        }
    }

    private fun createAndShowDialog(
        activity: Activity,
        dialogStyle: Int,
        isFullscreen: Boolean
    ) {
        // Check if activity is still valid before showing dialog
        if (activity.isFinishing) return

        dialog = Dialog(activity, dialogStyle)

        if (isFullscreen) {
            dialog?.let { configureWindow(it) }
        }

        dialog?.setContentView(R.layout.splash_screen)
        dialog?.setCancelable(false)
        
        // A freshly built Dialog is not showing yet, so this shows it.
        if (dialog?.isShowing == false) {
            dialog?.show()
        }
    }

    private fun showDialogWithStyle(
        activity: Activity?,
        dialogStyle: Int,
        isFullscreen: Boolean
    ) {
        if (activity == null) return
        
        // Keep weak reference to activity; the dialog of an earlier show is dismissed first
        val previousActivity = activityRef?.get()
        activityRef = WeakReference(activity)
        
        activity.runOnUiThread {
            previousActivity?.let { dismissDialog(it) }
            createAndShowDialog(activity, dialogStyle, isFullscreen)
        }
    }

    /**
     * Show the splash dialog
     * @param activity The activity to show the dialog on
     * @param isFullscreen Whether to show in fullscreen mode
     */
    @JvmOverloads
    fun showDialog(activity: Activity?, isFullscreen: Boolean = false) {
        showDialogWithStyle(activity, R.style.SplashDialogTheme, isFullscreen)
    }
}
