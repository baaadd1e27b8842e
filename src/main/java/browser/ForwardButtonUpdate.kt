/*
 * Pushes a forward-button enabled state to the presenter's view.
 */
package browser

import app.util.Logger

internal class ForwardButtonUpdate(
    private val enabled: Boolean,
    private val presenter: HyprMXBrowserPresenter
) {

    fun update() {
        Logger.e("Updating forward navigation to ($enabled)")
        presenter.finishing = false
        // A null view leaves the button unchanged.
        presenter.view?.setForwardButtonEnabled(enabled)
    }
}
