/*
 * The offer-viewer activity passes itself, its intent extras (which may be null) and a listener,
 * and receives the controller that drives it.
 */
package app.controller

import android.os.Bundle
import com.hyprmx.android.sdk.activity.HyprMXBaseViewController
import com.hyprmx.android.sdk.activity.HyprMXOfferViewerActivity

/** Builds the view controller of the offer-viewer screen. */
interface ViewControllerChildModule {
    fun createController(
        activity: HyprMXOfferViewerActivity,
        intentData: Bundle?,
        viewControllerListener: HyprMXBaseViewController.ViewControllerListener
    ): HyprMXBaseViewController
}
