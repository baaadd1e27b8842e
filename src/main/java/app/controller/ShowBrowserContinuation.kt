/*
 * Holds a controller and a URL, and on execute opens that URL in the controller platform's
 * browser.
 */
package app.controller

import com.hyprmx.android.sdk.activity.HyprMXBaseViewController

class ShowBrowserContinuation(
    private val controller: HyprMXBaseViewController,
    private val url: String
) {
    fun execute() {
        controller.platform.showHyprMXBrowser(url)
    }
}
