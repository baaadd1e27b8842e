/*
 * One interface through which the SDK's parts reach shared services: the context, ids, coroutine
 * scope, and the network, script, cache, consent, placement, preload and bidding controllers. The
 * members are read-only properties except adSession, which setOmController replaces. The three
 * create methods build per-screen factories around a presentation controller. createFullScreenAd
 * also takes an AppModule argument besides being a member of one.
 */
package app.core

import ad.device.EventListener
import ad.device.ParameterController
import ad.device.SharingClient
import ad.ui.AdContent
import ad.ui.RequiredInfoItem
import ad.ui.UiComponents
import android.content.Context
import app.ads.VastCache
import app.controller.NoOffersViewControllerFactory
import app.controller.ViewControllerChildModule
import app.controller.ViewControllerFactory
import app.powersave.PowerSaveModeListener
import app.util.ImageCacheManager
import app.util.PictureStorage
import app.viewability.AdSessionController
import app.webview.ResourceLoaderFactory
import bidding.BiddingController
import consent.ConsentController
import consent.ConsentStatus
import fullscreen.PresentationEventHandler
import js.JsEngine
import kotlinx.coroutines.CoroutineScope
import network.NetworkController
import placement.PlacementController
import preferences.PreferenceController
import preload.CacheControllerApi
import preload.PreloadApi
import preload.VastStateListener
import presentation.AdComponentFactory
import presentation.DefaultPresentationController
import presentation.PresentationListener
import presentation.ViewModelBinder
import sdk.initialization.InitializationApi
import sdk.initialization.UpdateService
import threading.AssertionHandler

/**
 * The SDK's services, as ServiceContainer builds them and the running controller exposes them.
 */
interface AppModule {
    val context: Context
    val distributorId: String
    val userId: String
    /**
     * Shared by every open ad: FullScreenAdDelegate hands it on and builds each ad's lifecycle
     * proxy on it.
     */
    val scope: CoroutineScope
    val threadAssert: AssertionHandler
    val networkController: NetworkController
    val jsEngine: JsEngine
    val errorCaptureController: EventListener
    val powerSaveModeListener: PowerSaveModeListener
    val cacheController: CacheControllerApi
    val initializationController: InitializationApi
    val preferenceController: PreferenceController
    val consentStatus: ConsentStatus
    val consentController: ConsentController
    val storageHelper: CoreJsStorage
    val eventController: SharingClient
    val placementController: PlacementController
    val parameterController: ParameterController
    val preloadController: PreloadApi
    val updateController: UpdateService
    val storePictureManager: PictureStorage
    val biddingController: BiddingController
    val vastStateListener: VastStateListener
    val webViewFactory: ResourceLoaderFactory
    /**
     * Null until a session is set. FullScreenAdDelegate copies it once when built, so a later
     * setOmController does not reach an ad that is already open.
     */
    val adSession: AdSessionController?

    fun setOmController(omController: AdSessionController?)
    val presenterFactory: AdComponentFactory
    val imageCacheManager: ImageCacheManager
    val preloadedVastData: VastCache

    /**
     * The screen's message comes from uiComponents.noAd, and the presentation controller receives
     * the screen's dismissal.
     */
    fun createNoOffersControllerFactory(
        activityResultListener: DefaultPresentationController,
        uiComponents: UiComponents,
    ): NoOffersViewControllerFactory

    /**
     * The image cache and preloaded offers arrive as arguments, even though the module also
     * exposes both as properties.
     */
    fun createRequiredInfoControllerFactory(
        activityResultListener: DefaultPresentationController,
        imageCacheManager: ImageCacheManager,
        preloadedVastData: VastCache,
        uiComponents: UiComponents,
        requiredInformation: List<RequiredInfoItem>,
    ): ViewControllerFactory

    /**
     * Returns the child module whose createController builds the offer-viewer controller. The ad,
     * listener and event handlers belong to this one ad, and the services come from
     * applicationModule.
     */
    fun createFullScreenAd(
        applicationModule: AppModule,
        ad: AdContent,
        activityResultListener: PresentationListener,
        eventPublisher: ViewModelBinder,
        fullScreenSharedConnector: PresentationEventHandler,
    ): ViewControllerChildModule
}
