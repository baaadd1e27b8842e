package app.core

import ad.ui.AdContent
import ad.ui.RequiredInfoParser
import ad.ui.UiComponents
import app.ads.VastCache
import app.controller.BannerAdControllerFactory
import app.controller.ViewControllerChildModule
import app.controller.ViewControllerFactory
import app.util.ImageCacheManager
import app.viewability.AdSessionController
import app.webview.ResourceLoaderFactory
import fullscreen.PresentationEventHandler
import kotlinx.coroutines.CoroutineScope
import presentation.AdComponentFactory
import presentation.DefaultPresentationController
import presentation.PresentationListener
import presentation.ViewModelBinder

/**
 * The SDK's services, as the running controller exposes them. Declared early by the web-view and
 * presentation issues with the members they read (the factories of the screens a presentation
 * opens); the start issue adds the rest of what ServiceContainer overrides.
 */
interface AppModule {
    val scope: CoroutineScope
    val webViewFactory: ResourceLoaderFactory
    val adSession: AdSessionController?
    val presenterFactory: AdComponentFactory
    val imageCacheManager: ImageCacheManager
    val preloadedVastData: VastCache

    fun createBannerAd(
        activityResultListener: DefaultPresentationController,
        uiComponents: UiComponents,
    ): BannerAdControllerFactory

    fun createVastAd(
        activityResultListener: DefaultPresentationController,
        imageCacheManager: ImageCacheManager,
        preloadedVastData: VastCache,
        uiComponents: UiComponents,
        requiredInformation: List<RequiredInfoParser>,
    ): ViewControllerFactory

    fun createFullScreenAd(
        applicationModule: AppModule,
        ad: AdContent,
        activityResultListener: PresentationListener,
        eventPublisher: ViewModelBinder,
        fullScreenSharedConnector: PresentationEventHandler,
    ): ViewControllerChildModule
}
