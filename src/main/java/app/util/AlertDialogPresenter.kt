/*
 * Shows a single-button alert that cannot be cancelled, and picks its message by whether the
 * active network reports a connection. It keeps the dialog it created so that dismiss and
 * isShowing act on the most recent one. Pressing the button dismisses the dialog and then runs the
 * supplied callback.
 */
package app.util

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import androidx.appcompat.app.AppCompatActivity
import app.controller.DismissCallback
import com.hyprmx.android.R

class AlertDialogPresenter : DialogPresenter {

    private var dialog: AlertDialog? = null

    override fun showDialog(activity: AppCompatActivity, onClickAction: DismissCallback) {
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // A null active network counts as not connected, which selects the second string resource.
        val isConnected = networkInfo?.isConnected == true
        val dialogMessageId =
            if (isConnected) R.string.J else R.string.V

        val clickListener = DialogInterface.OnClickListener { dialogInterface, _ ->
            if (dialog?.isShowing == true) {
                dialogInterface.dismiss()
            }
            dialogInterface.dismiss()
            onClickAction.invoke()
        }

        val dialogClickForwarder = DialogClickForwarder(clickListener)
        val alertDialog = AlertDialog.Builder(activity)
            .setMessage(activity.getString(dialogMessageId))
            .setNegativeButton(activity.getString(android.R.string.ok), dialogClickForwarder)
            .setCancelable(false)
            .create()
        // Together with setCancelable(false), neither outside touches nor back presses can close
        // the dialog, so the button is the only path to the callback.
        alertDialog.setCanceledOnTouchOutside(false)
        // A finishing activity gets no dialog shown, but the dialog is still stored below, so
        // isShowing then reports false.
        if (!activity.isFinishing) {
            alertDialog.show()
        }
        dialogClickForwarder.attachToDialog(alertDialog)
        dialog = alertDialog
    }

    override fun dismiss() {
        dialog?.dismiss()
    }

    /**
     * Returns false before any showDialog call.
     */
    override fun isShowing(): Boolean {
        return dialog?.isShowing ?: false
    }
}
