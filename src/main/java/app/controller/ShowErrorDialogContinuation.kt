/*
 * Builds a non-cancellable error alert whose single OK button dismisses it and notifies the
 * controller's presenter.
 */
package app.controller

import android.app.AlertDialog
import android.content.DialogInterface
import app.util.DialogClickForwarder
import com.hyprmx.android.sdk.activity.HyprMXBaseViewController

class ShowErrorDialogContinuation(
    private val controller: HyprMXBaseViewController,
    private val message: String
) {
    fun execute() {
        val clickListener = DialogInterface.OnClickListener { dialog, which ->
            onOkClicked(controller, dialog, which)
        }
        // The click listener is wrapped in a DialogClickForwarder, which is attached to the dialog
        // only after the dialog exists.
        val clickForwarder = DialogClickForwarder(clickListener)

        // Only a negative button is set, labelled with the platform's OK string; with back and
        // outside-touch cancelling both disabled, that button is the only way to close the dialog.
        val dialog: AlertDialog =
            AlertDialog.Builder(controller.activity)
                .setMessage(message)
                .setNegativeButton(
                    controller.activity.getString(android.R.string.ok),
                    clickForwarder
                )
                .setCancelable(false)
                .create()

        dialog.setCanceledOnTouchOutside(false)
        if (!controller.activity.isFinishing) {
            dialog.show()
        }
        // Attachment happens even when the dialog was not shown.
        clickForwarder.attachToDialog(dialog)
    }

    companion object {
        /**
         * The click lambda calls this with its captured controller; the dialog is dismissed first,
         * then the OK press is reported.
         */
        fun onOkClicked(controller: HyprMXBaseViewController, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            controller.presenter.onErrorDialogOkPressed()
        }
    }
}
