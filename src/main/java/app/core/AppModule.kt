package app.core

import ad.ui.AdContent
import ad.ui.RequiredInfoParser
import ad.ui.UiComponents
import app.ads.VastCache
import app.controller.BannerAdControllerFactory
import app.controller.ViewControllerChildModule
import app.controller.ViewControllerFactory
import app.util.ImageCacheManager
import fullscreen.PresentationEventHandler
import presentation.DefaultPresentationController
import presentation.PresentationListener
import presentation.ViewModelBinder

/** The SDK's services, and the factories of the screens a presentation opens. */
interface AppModule {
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
