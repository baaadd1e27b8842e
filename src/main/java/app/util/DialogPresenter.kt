package app.util

import androidx.appcompat.app.AppCompatActivity
import app.controller.DismissCallback

/**
 * Shows a one-button dialog over an activity.
 */
interface DialogPresenter {
    /**
     * Needs an AppCompatActivity, so a plain Activity cannot host the dialog.
     */
    fun showDialog(activity: AppCompatActivity, onClickAction: DismissCallback)
    fun dismiss()
    fun isShowing(): Boolean
}
