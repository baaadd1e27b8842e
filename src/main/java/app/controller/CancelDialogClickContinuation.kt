/*
 * Holds a controller and, when executed, tells its presenter that the cancel dialog's exit was
 * pressed.
 */
package app.controller

import com.hyprmx.android.sdk.activity.HyprMXBaseViewController

class CancelDialogClickContinuation(
    private val controller: HyprMXBaseViewController
) {
    fun execute() {
        controller.presenter.onCancelDialogExitPressed()
    }
}
