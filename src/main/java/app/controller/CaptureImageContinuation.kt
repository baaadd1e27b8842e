/*
 * Holds a controller and, when executed, asks it to capture an image using the controller's own
 * activity.
 */
package app.controller

import com.hyprmx.android.sdk.activity.HyprMXBaseViewController

class CaptureImageContinuation(
    private val controller: HyprMXBaseViewController
) {
    fun execute() {
        controller.captureImage(controller.activity)
    }
}
