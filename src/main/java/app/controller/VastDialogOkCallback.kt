/*
 * When invoked as a no-argument function, reports an error dialog OK press to the VAST
 * controller's presenter.
 */
package app.controller

import com.hyprmx.android.sdk.activity.HyprMXVastViewController

internal class VastDialogOkCallback(private val controller: HyprMXVastViewController) : () -> Unit, DismissCallback {
    override fun invoke() {
        controller.presenter.onErrorDialogOkPressed()
    }
}
