/*
 * Runs the SDK's startup and ad operations. initialize loads a core JavaScript bundle, either a
 * newly fetched one or the stored one, into the JS engine and prepares caching, consent and device
 * info. It then asks the initialization controller for an event, which decides whether placements
 * are installed, a newer core is fetched through updateJavascript, or the core is rolled back.
 * Results come back as ControllerResult, and most services come from the AppModule delegate, so
 * this class and the presentation controller share that module's state, scope and engine.
 * initialize must run before showAd, and cleanup ends the work by closing the engine and
 * cancelling the shared scope.
 */
package app.core

import android.content.Context
import android.text.TextUtils
import bidding.BiddingController
import com.iab.omid.library.jungroup.Omid
import com.iab.omid.library.jungroup.adsession.Partner
import consent.ConsentStatus
import app.core.InitializationState.INITIALIZATION_COMPLETE
import app.core.InitializationState.INITIALIZATION_FAILED
import app.core.InitializationState.INITIALIZING
import app.core.InitializationState.NOT_INITIALIZED
import app.core.SdkController.ControllerResult.Failure
import app.core.SdkController.ControllerResult.Pending
import app.core.SdkController.ControllerResult.Success
import sdk.initialization.InitializationDelegator
import sdk.initialization.InitializationEvent
import sdk.initialization.UpdateResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import placement.Placement
import placement.PlacementImpl
import presentation.DefaultPresentationController
import presentation.PresentationCallbacks
import presentation.PresentationDelegator
import app.util.Logger
import app.viewability.AdSessionController
import app.viewability.OmController

/**
 * Interface members for AppModule, bidding and coroutine scope are forwarded to applicationModule,
 * so every launch here runs in that module's scope and is cancelled when cleanup cancels it.
 */
class SdkController(
    context: Context,
    distributorId: String,
    userId: String,
    consentStatus: ConsentStatus,
    val applicationModule: AppModule
) :
    AppModule by applicationModule,
    InitializationDelegator,
    PlacementImpl.PlacementDelegate,
    PresentationDelegator,
    BiddingController by applicationModule.biddingController,
    CoroutineScope by applicationModule.scope {

    /**
     * Success wraps the controller that an update or rollback returned, Pending is returned when
     * this instance finished by installing placements itself, and Failure when setup or the update
     * chain stopped.
     */
    sealed class ControllerResult {
        class Success(val controller: SdkController) : ControllerResult()
        object Pending : ControllerResult()
        object Failure : ControllerResult()
    }

    var lastErrorCode: Int? = null

    /**
     * Written only through setInitState, so every transition is logged; showAd and getPlacement
     * only warn when it is not INITIALIZATION_COMPLETE and never block.
     */
    var initState = NOT_INITIALIZED
        private set
    /**
     * Set in initialize before jsEngine.load; reading it before then would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var coreJS: String
    /**
     * Held weakly so registering does not keep a listener alive; cleared references are skipped by
     * cleanup through get()?.
     */
    private val listeners = arrayListOf<WeakReference<SdkEventListener>>()
    /**
     * Created at the start of initialize; calling showAd before any initialize call would fail on
     * this uninitialized property inside the launched coroutine.
     */
    private lateinit var presentationController: PresentationCallbacks

    /**
     * Builds the AppModule from the application context rather than the given one, so the module
     * is not tied to a short-lived component's context.
     */
    constructor(
        context: Context,
        distributorId: String,
        userId: String,
        consentStatus: ConsentStatus
    ) :
        this(
            context,
            distributorId,
            userId,
            consentStatus,
            ServiceContainer.create(
                context.applicationContext,
                distributorId, userId, consentStatus
            )
        )

    override fun loadAd(placementName: String) =
        placementController.loadAd(placementName)

    override fun isAdAvailable(placementName: String): Boolean =
        placementController.isAdAvailable(placementName)

    /**
     * The placement is resolved right away, but the fullscreen presentation runs in a coroutine on
     * the module scope, so this returns before the ad is shown. The cast relies on the placement
     * controller handing out PlacementImpl instances; any other type would throw
     * ClassCastException.
     */
    override fun showAd(placementName: String) {
        if (initState != INITIALIZATION_COMPLETE) {
            Logger.warn(
                "HyprMX is not initialized.  Please call HyprMX.initialize and wait for " +
                    "HyprMXInitializationListener.setInitializationComplete to proceed"
            )
        }
        val placement = placementController.getOrCreatePlacement(placementName) as PlacementImpl
        launch {
            presentationController.showFullscreenAd(placement)
        }
    }

    /**
     * Returns an existing or new placement even before initialization completes; only a warning is
     * logged.
     */
    override fun getPlacement(placementName: String): Placement {
        if (initState != INITIALIZATION_COMPLETE) {
            Logger.warn(
                "HyprMX is not initialized.  Please call HyprMX.initialize and wait for " +
                    "HyprMXInitializationListener.setInitializationComplete to proceed"
            )
        }
        return placementController.getOrCreatePlacement(placementName)
    }

    /**
     * Asks the update controller to fetch the core at url with this controller as the base. An
     * Updated status is wrapped in Success. Otherwise it waits for the initialization controller
     * to report how the failed upgrade ended: only PlacementsReceived lets this controller
     * continue, installing those placements and returning Pending, and any other event gives
     * Failure.
     */
    suspend fun updateJavascript(url: String, version: Long): ControllerResult {
        val status = updateController.updateJavascript(url, this, consentStatus, version)
        if (status is UpdateResult.Updated) {
            return Success(status.hyprMXController)
        }

        val result = initializationController.awaitUpgradeFailure()
        if (result !is InitializationEvent.PlacementsReceived) {
            return Failure
        }

        initializePlacements(result.placementJSON)
        return Pending
    }

    /**
     * Example: with newCoreJs null, the stored core is loaded, initializeBase runs, and on a
     * non-Failure result the state becomes complete and the engine is released without writing
     * anything to disk. With a new core string, initializeFromUpgrade runs and the string is saved
     * only after a non-Failure result, so a core that failed to initialize is never stored.
     */
    suspend fun initialize(newCoreJs: String?): ControllerResult {
        setInitState(INITIALIZING)
        // Built on every call, so a second initialize replaces the presentation controller.
        presentationController = DefaultPresentationController(
            applicationModule,
            userId,
            errorCaptureController,
            context,
            jsEngine,
            this,
            powerSaveModeListener,
            threadAssert,
            scope
        )
        storageHelper.clearStorage()
        try {
            // Without a new core JS, the stored one is used.
            coreJS = newCoreJs ?: storageHelper.loadCoreJs()
        } catch (ex: FileNotFoundException) {
            Logger.error("Failed to find file exception: ${ex.localizedMessage}")
            // Only a missing file is caught here; the state is marked failed before returning.
            setInitState(INITIALIZATION_FAILED)
            return Failure
        }

        // A false return from load ends initialization before any cache, consent or device setup
        // runs.
        jsEngine.load(coreJS).also {
            if (!it) {
                Logger.error("There was a failure loading the shared JS")
                setInitState(INITIALIZATION_FAILED)
                return Failure
            }
        }
        Logger.debug("Shared JS successfully loaded")
        // Registered before cacheController.initialize so the listener is attached when the cache
        // starts.
        cacheController.setListener(vastStateListener)
        // Part of the setup has to run on the main thread.
        withContext(Dispatchers.Main) {
            cacheController.initialize()
            preloadController.reset()
        }
        consentController.start()
        parameterController.fetchDeviceInfo()

        // A non-null newCoreJs means this run is loading a newly fetched core JS, so the upgrade
        // path is taken, which treats a further Update or Rollback as failure instead of recursing.
        val result = if (newCoreJs == null) initializeBase() else initializeFromUpgrade()
        // Failure from either path marks the state failed and frees the engine; Success and
        // Pending both count as complete.
        if (result is Failure) {
            setInitState(INITIALIZATION_FAILED)
            jsEngine.release()
            return result
        }
        setInitState(INITIALIZATION_COMPLETE)
        // The stored core is already on disk, so nothing is written for it.
        if (newCoreJs == null) {
            jsEngine.release()
            return result
        }

        Logger.debug("writeCoreJSToFile")
        // saveCoreJsFile reports failure by returning false.
        if (!storageHelper.saveCoreJsFile(newCoreJs)) {
            Logger.error("There was a failure storing the core to disk")
            jsEngine.release()
            return Failure
        }
        Logger.debug("Successfully save update.")
        jsEngine.release()

        return result
    }

    /**
     * Cache downloads are cancelled and the cache closed on the IO dispatcher before listeners
     * receive onCleanup. The scope is cancelled last, which also cancels jobs launched here, such
     * as pending presentations or sharing endpoint updates.
     */
    suspend fun cleanup() {
        withContext(Dispatchers.IO) {
            cacheController.cancelDownloads(null)
            cacheController.close()
        }
        listeners.forEach { it.get()?.onCleanup() }
        listeners.clear()
        jsEngine.close()
        scope.cancel()
    }

    /**
     * Malformed placement JSON is logged and swallowed, so callers still return Pending.
     */
    private suspend fun initializePlacements(configData: String) {
        try {
            placementController.updatePlacements(configData, this)
        } catch (e: JSONException) {
            Logger.error("Exception parsing placements")
        }
    }

    /**
     * Used when running with the stored core. A JavascriptUpdate event leads to updateJavascript
     * and a rejection leads to rollbackCoreJS, each of which may return Success with another
     * controller. Any exception thrown by initialization, the update or the rollback becomes
     * Failure.
     */
    private suspend fun initializeBase(): ControllerResult {
        try {
            val initResult = initializationController.initialize(this)
            when (initResult) {
                is InitializationEvent.PlacementsReceived -> {
                    initializePlacements(initResult.placementJSON)
                }
                is InitializationEvent.JavascriptUpdate -> {
                    return updateJavascript(
                        initResult.coreJSURL,
                        initResult.coreJsVersion.toLong()
                    )
                }
                is InitializationEvent.InitializationRejected -> {
                    return rollbackCoreJS()
                }
                is InitializationEvent.InitializationError -> {
                    return Failure
                }
            }
        } catch (ex: Exception) {
            Logger.error("Exception initializing HyprMX: ${ex.localizedMessage}")
            return Failure
        }
        return Pending
    }

    /**
     * Unlike initializeBase, this does not catch exceptions, so they propagate to initialize's
     * caller; only PlacementsReceived leads to Pending.
     */
    suspend fun initializeFromUpgrade(): ControllerResult {
        val upgradeResult = initializationController.initialize(this)
        when (upgradeResult) {
            is InitializationEvent.JavascriptUpdate -> {
                Logger.error("Upgrade called during upgrade.")
                return Failure
            }
            is InitializationEvent.InitializationRejected -> {
                Logger.error("Rollback called during upgrade.")
                return Failure
            }
            is InitializationEvent.PlacementsReceived -> {
                initializePlacements(upgradeResult.placementJSON)
            }
            is InitializationEvent.InitializationError -> {
                Logger.error("Initialization failed during upgrade.")
                return Failure
            }
        }
        return Pending
    }

    /**
     * Any UpdateResult other than Updated counts as Failure.
     */
    internal suspend fun rollbackCoreJS(): ControllerResult {
        val status = updateController.sharedJSRollback(this, consentStatus)
        return when (status) {
            is UpdateResult.Updated -> Success(status.hyprMXController)
            else -> Failure
        }
    }

    /**
     * Must run on the main thread, as checked through threadAssert. The session is built in steps:
     * activate the library, make a Partner from a non-empty name and version, then create an
     * OmController and start it. A failed step leaves null, which is still assigned to omSession
     * and clears any earlier session. Example: an empty omApiVersion throws inside the when, is
     * caught and logged, and omSession becomes null.
     */
    override fun activateOpenMeasurement(
        omSdkUrl: String,
        omPartnerName: String,
        omApiVersion: String
    ) {
        threadAssert.runningOnMainThread()
        val networkController = applicationModule.networkController
        val assertHelper = applicationModule.threadAssert
        assertHelper.runningOnMainThread()
        val activated = try {
            Omid.activate(context)
            true
        } catch (iae: IllegalArgumentException) {
            Logger.error("Open Measurement SDK failed to activate with exception: ${iae.localizedMessage}")
            false
        }
        val newOmSession = when {
            !activated -> {
                Logger.error("Open Measurement SDK failed to activate")
                null
            }
            else -> {
                try {
                    when {
                        TextUtils.isEmpty(omPartnerName) -> {
                            throw IllegalArgumentException("Name is null or empty")
                        }
                        TextUtils.isEmpty(omApiVersion) -> {
                            throw IllegalArgumentException("Version is null or empty")
                        }
                        else -> Partner(
                            omPartnerName,
                            omApiVersion
                        )
                    }
                } catch (iae: IllegalArgumentException) {
                    Logger.error("Error creating Open Measurement Partner with error: ${iae.localizedMessage}")
                    null
                }?.let {
                    OmController(
                        it,
                        networkController,
                        assertHelper,
                        omSdkUrl,
                        context,
                        scope,
                        Dispatchers.IO
                    )
                }?.also {
                    // start runs in a coroutine, so omSession is assigned before the controller
                    // finishes starting.
                    it.launch {
                        it.start()
                    }
                }
            }
        }
        omSession = newOmSession
    }

    /**
     * Has no backing field; reads and writes go to applicationModule, so anything else holding the
     * module sees the same session.
     */
    var omSession: AdSessionController? // may be null if OpenMeasurement is not active
        get() = applicationModule.adSession
        set(session) {
            applicationModule.setOmController(session)
        }

    /**
     * Returns at once; the endpoint is stored by a coroutine on the module scope.
     */
    override fun onSharingEndpointReceived(sharingEndpoint: String) {
        launch { eventController.setSharingEndpoint(sharingEndpoint) }
    }

    fun setInitState(state: InitializationState) {
        Logger.debug("Initialization Status transitioning from $initState to $state")
        initState = state
    }

    /**
     * Duplicates are not filtered, so a listener added twice receives onCleanup twice.
     */
    fun addListener(listener: SdkEventListener) {
        listeners.add(WeakReference(listener))
    }
}
