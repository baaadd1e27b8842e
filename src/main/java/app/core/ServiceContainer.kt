/*
 * Builds and holds the shared services of the ad library and exposes them through the AppModule
 * interface, along with factories for full-screen view controllers. The companion create function
 * builds each service around one JavaScript engine, one main-thread coroutine scope, one HTTP
 * network controller and one client error controller, then passes them all positionally to the
 * constructor. Most services take the JavaScript engine, so the engine and its error listener are
 * set up first. The class's only var is the ad session, which create leaves empty and
 * setOmController can replace later.
 */
package app.core

import android.content.Context
import android.os.PowerManager
import app.controller.NoOffersViewControllerFactory
import app.controller.NoOffersControllerFactory
import app.controller.RequiredInfoViewControllerFactory
import app.controller.ViewControllerChildModule
import app.controller.ViewControllerFactory
import app.controller.OfferViewerControllerFactory
import tracking.VideoTrackingDelegate
import ad.ui.RequiredInfoItem
import app.powersave.PowerSaveModeListener
import app.powersave.PowerSaveModeListenerFactory
import app.util.AlertDialogPresenter
import app.util.ConnectionInfoFactory
import app.util.ConnectionInfo
import app.util.ImageCacheManager
import app.util.DefaultImageCacheManager
import app.util.JsConsoleBridge
import app.util.JsConsoleSink
import app.util.NativeTimerBridge
import app.util.PictureStorage
import app.util.PictureStore
import app.util.TimerBridge
import app.webview.ResourceLoaderFactory
import app.webview.WebViewModelFactory
import app.viewability.AdSessionController
import ad.device.EventControllerFactory
import ad.device.EventListener
import ad.device.JsClientErrorController
import ad.device.ParameterController
import ad.device.ParameterControllerImpl
import ad.device.SharingClient
import ad.ui.AdContent
import ad.ui.UiComponents
import audio.AudioEventPublisher
import audio.AudioListener
import audio.SystemAudioController
import audio.VolumeChangeListener
import audio.VolumeChangeReporter
import audio.VolumeController
import bidding.BiddingController
import bidding.BiddingControllerFactory
import consent.ConsentController
import consent.ConsentControllerImpl
import consent.ConsentStatus
import fullscreen.PresentationEventHandler
import js.JsEngine
import js.JsEngineFactory
import network.ConnectionProviderFactory
import network.HttpNetworkController
import network.JsNetworkController
import network.JsRequestBridge
import network.NetworkController
import placement.PlacementController
import placement.PlacementControllerImpl
import preferences.LocalStorageController
import preferences.PreferenceController
import preferences.PreferenceControllerImpl
import preload.CacheController
import preload.CacheControllerApi
import preload.PreloadApi
import preload.PreloadController
import preload.VastStateListener
import preload.createVastStateListener
import presentation.AdComponentFactory
import presentation.AdComponentFactoryImpl
import presentation.DefaultPresentationController
import presentation.PresentationListener
import presentation.ViewModelBinder
import sdk.initialization.InitializationApi
import sdk.initialization.InitializationController
import sdk.initialization.UpdateController
import sdk.initialization.UpdateService
import app.ads.CacheControllerPreloadSource
import app.ads.VastCache
import threading.AssertionHandler
import threading.AssertionHandlerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.plus

/**
 * Each override val exposes the instance handed in unchanged, so every consumer of this AppModule
 * shares the same service objects.
 */
class ServiceContainer(
    private val applicationContext: Context,
    override val distributorId: String,
    override val userId: String,
    override val scope: CoroutineScope,
    override val threadAssert: AssertionHandler,
    override val networkController: NetworkController,
    connectionInfo: ConnectionInfo,
    override val jsEngine: JsEngine,
    override val errorCaptureController: EventListener,
    override val powerSaveModeListener: PowerSaveModeListener,
    override val cacheController: CacheControllerApi,
    override val preloadedVastData: VastCache,
    override val initializationController: InitializationApi,
    override val preferenceController: PreferenceController,
    override val consentStatus: ConsentStatus,
    override val consentController: ConsentController,
    override val storageHelper: CoreJsStorage,
    localStorageController: LocalStorageController,
    override val eventController: SharingClient,
    override val placementController: PlacementController,
    override val parameterController: ParameterController,
    audioManagerShared: VolumeChangeListener,
    private val audioManager: VolumeController,
    override val imageCacheManager: ImageCacheManager,
    override val preloadController: PreloadApi,
    override val updateController: UpdateService,
    adSession: AdSessionController?,
    override val storePictureManager: PictureStorage,
    private val consoleLog: JsConsoleSink,
    private val timerController: TimerBridge,
    jsNetworkController: JsNetworkController,
    override val biddingController: BiddingController,
    override val vastStateListener: VastStateListener,
    override val presenterFactory: AdComponentFactory,
    override val webViewFactory: ResourceLoaderFactory,
    private val audioEventPublisher: AudioListener,
) : AppModule {
    // Returns the context given at construction; this class does not convert it to the application
    // context, so whoever calls create decides its lifetime.
    override val context: Context get() = applicationContext

    // Starts as the value passed in, which create sets to null. The private setter means outside
    // code can change it only through setOmController.
    override var adSession: AdSessionController? = adSession
        private set

    // Replaces the session unconditionally; passing null clears it.
    override fun setOmController(omController: AdSessionController?) {
        adSession = omController
    }

    // Each call returns a new factory bound to this container's shared coroutine scope.
    override fun createNoOffersControllerFactory(
        activityResultListener: DefaultPresentationController,
        uiComponents: UiComponents,
    ): NoOffersViewControllerFactory =
        NoOffersControllerFactory(activityResultListener, uiComponents, scope)

    // The imageCacheManager and preloadedVastData parameters shadow the container's properties of
    // the same names, so the factory gets the caller's instances rather than this container's;
    // only scope comes from the container.
    override fun createRequiredInfoControllerFactory(
        activityResultListener: DefaultPresentationController,
        imageCacheManager: ImageCacheManager,
        preloadedVastData: VastCache,
        uiComponents: UiComponents,
        requiredInformation: List<RequiredInfoItem>,
    ): ViewControllerFactory =
        RequiredInfoViewControllerFactory(
            activityResultListener,
            imageCacheManager,
            preloadedVastData,
            uiComponents,
            requiredInformation,
            scope,
        )

    // Each call builds a fresh delegate with its own dialog presenter. The connection provider is
    // built from the passed module's context, not from this container's.
    override fun createFullScreenAd(
        applicationModule: AppModule,
        ad: AdContent,
        activityResultListener: PresentationListener,
        eventPublisher: ViewModelBinder,
        fullScreenSharedConnector: PresentationEventHandler,
    ): ViewControllerChildModule =
        OfferViewerControllerFactory(
            FullScreenAdDelegate(
                applicationModule,
                ad,
                activityResultListener,
                AlertDialogPresenter(),
                ConnectionProviderFactory.create(applicationModule.context),
                VideoTrackingDelegate(),
                eventPublisher,
                fullScreenSharedConnector,
            ),
        )

    companion object {
        // Wires the whole service graph, and the order matters: each service is built after the
        // ones it takes as arguments. For example, preloadedVastData needs cacheController, and
        // parameterController needs preloadedVastData, powerSaveModeListener and connectionInfo.
        fun create(
            context: Context,
            distributorId: String,
            userId: String,
            consentStatus: ConsentStatus,
        ): ServiceContainer {
            // MainScope uses a SupervisorJob on Dispatchers.Main, so coroutines in this shared
            // scope run on the main thread and one failing child does not cancel its siblings. The
            // name only labels the coroutines.
            val scope = MainScope() + CoroutineName("HyprMXController")
            val threadAssert = AssertionHandlerImpl()
            val networkController = HttpNetworkController(context)
            val connectionInfo = ConnectionInfoFactory.createConnectionInfo(context)
            val jsEngine = JsEngineFactory.create()
            // The error controller is registered with the JS engine and with the thread assertion
            // handler before any dependent service is built, so both report to it from the start.
            val clientErrorController = JsClientErrorController(jsEngine)
            jsEngine.addListener(clientErrorController)
            threadAssert.setErrorListener(clientErrorController)
            // The system-service lookup is cast to a non-null PowerManager, so a null result would
            // throw here and abort create.
            val powerSaveModeListener = PowerSaveModeListenerFactory.createPowerSaveModeListener(
                context,
                context.getSystemService(Context.POWER_SERVICE) as PowerManager,
                scope,
            )
            // Receives the same clientErrorController, networkController, scope and threadAssert
            // instances wired above rather than its own copies.
            val cacheController = CacheController(
                clientErrorController,
                context,
                networkController,
                scope,
                threadAssert,
            )

            // Wraps cacheController instead of keeping separate state; that same cacheController
            // instance is also given to preloadController.
            val preloadedVastData = CacheControllerPreloadSource(cacheController)
            val initializationController =
                InitializationController(jsEngine, clientErrorController, context, scope)
            val preferenceController = PreferenceControllerImpl(context, jsEngine, scope, threadAssert)
            val consentController = ConsentControllerImpl(jsEngine, consentStatus, scope)
            // This one StorageHelper is exposed as storageHelper and also given to
            // UpdateController, so both share it.
            val storageHelper = StorageHelper(context)
            val localStorageController = LocalStorageController(context, jsEngine)
            val eventController =
                EventControllerFactory.createEventController(
                    jsEngine,
                    clientErrorController,
                    networkController,
                )
            val placementController = PlacementControllerImpl(jsEngine)
            val parameterController =
                ParameterControllerImpl(
                    context,
                    jsEngine,
                    preloadedVastData,
                    powerSaveModeListener,
                    connectionInfo,
                    scope,
                )
            // A single VolumeChangeReporter is shared: it goes into SystemAudioController and is
            // also passed to the constructor as audioManagerShared.
            val audioManagerShared =
                VolumeChangeReporter(jsEngine)
            val audioController =
                SystemAudioController(context, audioManagerShared, jsEngine)
            val imageCacheManager = DefaultImageCacheManager(context, networkController)
            val preloadController = PreloadController(
                jsEngine,
                cacheController,
                imageCacheManager,
                context,
                scope,
            )
            val updateController =
                UpdateController(networkController, storageHelper, clientErrorController)
            // The ad session starts empty; one can be supplied later through setOmController.
            val adSession = null
            val consoleLog = JsConsoleBridge(jsEngine)
            val timerController = NativeTimerBridge(jsEngine, scope)
            val jsNetworkController = JsRequestBridge(networkController, jsEngine, scope)
            val biddingController = BiddingControllerFactory.create(jsEngine)
            val vastStateListener = createVastStateListener(jsEngine)
            val presenterFactory = AdComponentFactoryImpl(jsEngine, scope)
            val webViewFactory = WebViewModelFactory(
                context,
                preloadController,
            )
            val audioEventPublisher = AudioEventPublisher(
                jsEngine,
                scope,
            )

            // Arguments are positional. Parameters of the same type, such as distributorId and
            // userId, could be swapped without a compile error, so keep this call's order in step
            // with the constructor.
            return ServiceContainer(
                context,
                distributorId,
                userId,
                scope,
                threadAssert,
                networkController,
                connectionInfo,
                jsEngine,
                clientErrorController,
                powerSaveModeListener,
                cacheController,
                preloadedVastData,
                initializationController,
                preferenceController,
                consentStatus,
                consentController,
                storageHelper,
                localStorageController,
                eventController,
                placementController,
                parameterController,
                audioManagerShared,
                audioController,
                imageCacheManager,
                preloadController,
                updateController,
                adSession,
                PictureStore(),
                consoleLog,
                timerController,
                jsNetworkController,
                biddingController,
                vastStateListener,
                presenterFactory,
                webViewFactory,
                audioEventPublisher,
            )
        }
    }
}
