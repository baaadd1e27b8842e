/*
 * Maps an orientation string and a device-orientation flag to an Android screen orientation
 * constant, then applies it through the controller's orientation handler.
 */
package app.controller

import android.content.pm.ActivityInfo
import app.util.UrlHasher
import com.hyprmx.android.sdk.activity.HyprMXBaseViewController

class SetOrientationPropertiesContinuation(
    private val controller: HyprMXBaseViewController,
    private val orientation: String,
    private val useDeviceOrientation: Boolean
) {
    fun execute() {
        // Branches run in order: "portrait" and "landscape" always win; otherwise a false flag
        // locks to the current orientation, and only then does "none" allow sensor rotation. Any
        // other string with the flag true changes nothing.
        when {
            orientation == "portrait" -> {
                controller.orientationHandler.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }

            orientation == "landscape" -> {
                controller.orientationHandler.setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
            }

            !useDeviceOrientation -> { // Default to device orientation
                val orientation = UrlHasher.getScreenOrientation(controller.activity)
                controller.orientationHandler.setOrientation(orientation)
            }

            orientation == "none" -> {
                controller.orientationHandler.setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR)
            }
        }
    }


}
