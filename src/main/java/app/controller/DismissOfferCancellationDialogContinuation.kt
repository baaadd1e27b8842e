/*
 * Closes the controller's offer cancellation dialog if one is set, then clears the controller's
 * reference to it.
 */
package app.controller

import android.app.Dialog
import app.util.Logger
import com.hyprmx.android.sdk.activity.HyprMXBaseViewController

class DismissOfferCancellationDialogContinuation(
    private val controller: HyprMXBaseViewController
) {
    fun execute() {
        Logger.debug("dismissOfferCancellationDialog")
        val dialog: Dialog? = controller.offerCancellationDialog
        dialog?.dismiss()
        // The reference is cleared whether or not a dialog existed, so execute can run more than
        // once without error.
        controller.offerCancellationDialog = null
    }
}
