package app.controller

import com.hyprmx.android.sdk.activity.HyprMXVastViewController

class VastDialogOkCallback(private val controller: HyprMXVastViewController) : () -> Unit {
    override fun invoke() {
        // Mirrors the error dialog OK action for VAST controllers.
        controller.presenter.onDialogOkPressed()
    }
}
