/*
 * Pushes a back-button enabled state to the presenter's view, after resetting the presenter's
 * finishing flag.
 */
package browser

import app.util.Logger

internal class BackButtonUpdate(
    private val enabled: Boolean,
    private val presenter: HyprMXBrowserPresenter
) {

    fun update() {
        Logger.e("Updating back navigation to ($enabled)")
        presenter.finishing = false
        presenter.view?.setBackButtonEnabled(enabled)
    }

}
