/*
 * Shows the given title in the presenter's view after resetting the presenter's finishing flag.
 */
package browser

import app.util.Logger

internal class TitleUpdate(
    private val title: String,
    private val presenter: HyprMXBrowserPresenter
) {

    fun update() {
        Logger.e("Updating title to ($title)")
        presenter.finishing = false
        presenter.view?.setTitleText(title)
    }
}
