package app.controller

import android.os.Bundle
import com.hyprmx.android.sdk.activity.HyprMXBaseViewController
import com.hyprmx.android.sdk.activity.HyprMXOfferViewerActivity
import com.hyprmx.android.sdk.activity.HyprMXVastViewController
import com.hyprmx.android.sdk.activity.HyprMXBaseFullScreenWebViewController
import com.hyprmx.android.sdk.activity.HyprMXSeltaNexViewController
import com.hyprmx.android.sdk.api.data.SeltaNexAd
import app.core.ViewControllerDependencies
import app.core.ViewControllerModule
import kotlinx.coroutines.Dispatchers

/**
 * The ad, ids, scopes and collaborators all come by delegation from viewControllerModule, so every
 * controller built here shares that module's dependencies.
 */
internal class ViewControllerFactory2(viewControllerModule: ViewControllerModule) : ViewControllerChildModule, ViewControllerDependencies by viewControllerModule {
    /**
     * Arguments are positional and several share types, so their order must follow each
     * controller's constructor exactly.
     */
    override fun createController(
        activity: HyprMXOfferViewerActivity,
        intentData: Bundle?,
        viewControllerListener: HyprMXBaseViewController.a_2
    ): HyprMXBaseViewController {
        // The controller is chosen by ad.type, and any type other than "web_traffic" or
        // "vast_video" falls back to the full-screen web controller. A "web_traffic" ad must be a
        // SeltaNexAd or the cast throws ClassCastException. Only the vast controller receives
        // Dispatchers.Main, playerState, videoProgressTracker and viewModel.
        return when (ad.type) {
            "web_traffic" -> HyprMXSeltaNexViewController(
                activity,
                intentData,
                adUnitId,
                placementName,
                ad as SeltaNexAd,
                viewControllerListener,
                coroutineContext,
                imageCacheManager,
                deviceInfo,
                activityResultListener,
                omidAdSession,
                clock,
                webViewProvider,
                scope,
                adConfig,
                storage,
                lifecycleObserver,
                fullScreenConnector
            )
            "vast_video" -> HyprMXVastViewController(
                activity,
                intentData,
                ad,
                Dispatchers.Main,
                coroutineContext,
                playerState,
                viewControllerListener,
                preloader,
                activityResultListener,
                videoProgressTracker,
                omidAdSession,
                viewModel,
                clock,
                scope,
                webViewProvider,
                storage,
                adConfig,
                deviceInfo,
                lifecycleObserver,
                fullScreenConnector
            )
            else -> HyprMXBaseFullScreenWebViewController(
                activity,
                intentData,
                ad,
                viewControllerListener,
                deviceInfo,
                preloader,
                activityResultListener,
                omidAdSession,
                clock,
                webViewProvider,
                scope,
                adConfig,
                storage,
                lifecycleObserver,
                fullScreenConnector
            )
        }
    }
}
