/*
 * Builds the view controller for the offer viewer activity, choosing its class by the ad's type.
 * Each controller gets the activity, its intent data, the listener and a common set of shared
 * dependencies, and some controllers also get a few extras of their own.
 */
package app.controller

import android.os.Bundle
import com.hyprmx.android.sdk.activity.HyprMXBaseViewController
import com.hyprmx.android.sdk.activity.HyprMXOfferViewerActivity
import com.hyprmx.android.sdk.activity.HyprMXBaseFullScreenWebViewController
import com.hyprmx.android.sdk.activity.HyprMXVastViewController
import com.hyprmx.android.sdk.activity.HyprMXSeltaNexViewController
import ad.ui.AdWrapper
import app.core.ViewControllerDependencies
import app.core.ViewControllerModule

/**
 * Every dependency read below, such as ad, scope and webViewProvider, comes from
 * viewControllerModule through the ViewControllerDependencies delegation, so the factory keeps no
 * state of its own.
 */
internal class OfferViewerControllerFactory(viewControllerModule: ViewControllerModule) : ViewControllerChildModule, ViewControllerDependencies by viewControllerModule {
    /**
     * Each call builds a new controller. The vast controller also gets the video progress tracker,
     * network controller, preloader and thread assert, and the web traffic controller also gets
     * the image cache manager.
     */
    override fun createController(
        activity: HyprMXOfferViewerActivity,
        intentData: Bundle?,
        viewControllerListener: HyprMXBaseViewController.ViewControllerListener
    ): HyprMXBaseViewController {
        // The controller is chosen by ad.type; any type without a controller of its own gets the
        // full-screen web controller. A "web_traffic" ad must be an AdWrapper or the cast throws
        // ClassCastException.
        return when (ad.type) {
            "web_traffic" -> HyprMXSeltaNexViewController(
                activity,
                intentData,
                ad as AdWrapper,
                viewControllerListener,
                imageCacheManager,
                activityResultListener,
                omidAdSession,
                webViewProvider,
                scope,
                lifecycleObserver,
                fullScreenConnector,
                dialogPresenter,
                connectionProvider
            )
            "vast_video" -> HyprMXVastViewController(
                activity,
                intentData,
                ad,
                viewControllerListener,
                activityResultListener,
                omidAdSession,
                webViewProvider,
                scope,
                lifecycleObserver,
                fullScreenConnector,
                dialogPresenter,
                connectionProvider,
                videoProgressTracker,
                networkController,
                preloader,
                threadAssert
            )
            else -> HyprMXBaseFullScreenWebViewController(
                activity,
                intentData,
                ad,
                viewControllerListener,
                activityResultListener,
                omidAdSession,
                webViewProvider,
                scope,
                lifecycleObserver,
                fullScreenConnector,
                dialogPresenter,
                connectionProvider
            )
        }
    }
}
