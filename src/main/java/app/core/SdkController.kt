package app.core

import android.content.Context
import android.text.TextUtils
import bidding.ConsentDelegate
import com.iab.omid.library.jungroup.Omid
import com.iab.omid.library.jungroup.adsession.Partner
import consent.ConsentStatus
import core.AdStateListener.INITIALIZATION_COMPLETE
import core.AdStateListener.INITIALIZATION_FAILED
import core.AdStateListener.INITIALIZING
import core.AdStateListener.NOT_INITIALIZED
import app.core.SdkController.ControllerResult.Failure
import app.core.SdkController.ControllerResult.Pending
import app.core.SdkController.ControllerResult.Success
import initialization.InitResult
import initialization.InitializationDelegate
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
import viewability.OmSession

internal class SdkController(
    context: Context,
    distributorId: String,
    userId: String,
    consentStatus: ConsentStatus,
    private val applicationModule: AppModule
) :
    AppModule by applicationModule,
    InitializationDelegate,
    PlacementImpl.PlacementDelegate,
    PresentationDelegator,
    ConsentDelegate by applicationModule.consentDelegate,
    CoroutineScope by applicationModule.coroutineScope {

    sealed class ControllerResult {
        class Success(val controller: SdkController) : ControllerResult()
        object Pending : ControllerResult()
        object Failure : ControllerResult()
    }

    var lastErrorCode: Int? = null

    private var initState = NOT_INITIALIZED
    private lateinit var coreJS: String
    private val listeners = arrayListOf<WeakReference<SdkListener>>()
    private lateinit var presentationController: PresentationCallbacks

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
            ApplicationModuleImpl(
                context.applicationContext,
                distributorId, userId, consentStatus
            )
        )

    override fun loadAd(placementName: String) =
        placementController.loadAd(placementName)

    override fun isAdAvailable(placementName: String): Boolean =
        placementController.isAdAvailable(placementName)

    /**
     * The state check only logs a warning; the ad is still requested when initialization is
     * incomplete.
     */
    override fun showAd(placementName: String) {
        if (initState != INITIALIZATION_COMPLETE) {
            Logger.warn(
                "HyprMX is not initialized.  Please call HyprMX.initialize and wait for " +
                    "HyprMXInitializationListener.setInitializationComplete to proceed"
            )
        }
        // The cast throws ClassCastException if the placement controller returns a Placement that
        // is not a PlacementImpl.
        val placement = placementController.getPlacement(placementName) as PlacementImpl
        launch {
            presentationController.showFullscreenAd(placement)
        }
    }

    /**
     * Like showAd, this only warns when not initialized and still returns the placement.
     */
    override fun getPlacement(placementName: String): Placement {
        if (initState != INITIALIZATION_COMPLETE) {
            Logger.warn(
                "HyprMX is not initialized.  Please call HyprMX.initialize and wait for " +
                    "HyprMXInitializationListener.setInitializationComplete to proceed"
            )
        }
        return placementController.getPlacement(placementName)
    }

    suspend fun updateJavascript(bid: String, version: Long): ControllerResult {
        // When the repository reports Updated, the controller it returns replaces this one and is
        // handed back as Success.
        val status = consentRepository.update(bid, this, consentStatus, version)
        if (status is UpdateResult.Updated) {
            return Success(status.controller)
        }

        // If no update was applied, placements are fetched again so the current controller can
        // still finish; any result other than Placements is a failure.
        val result = requestFactory.fetch()
        if (result !is InitResult.Placements) {
            return Failure
        }

        initializePlacements(result.configData)
        // Pending means this controller finished loading placements and no replacement controller
        // was produced.
        return Pending
    }

    suspend fun initialize(bid: String?): ControllerResult {
        setInitState(INITIALIZING)
        presentationController = DefaultPresentationController(
            applicationModule,
            userId,
            storage,
            appContext,
            fileStore,
            this,
            eventPublisher,
            assertHelper,
            coroutineScope
        )
        coreJsStorage.initialize()
        try {
            // Without a new core JS, the stored one is used.
            coreJS = bid ?: coreJsStorage.read()
        } catch (ex: FileNotFoundException) {
            Logger.error("Failed to find file exception: ${ex.localizedMessage}")
            setInitState(INITIALIZATION_FAILED)
            return Failure
        }

        // A false result from load aborts before any listener registration or main-thread setup
        // runs.
        fileStore.load(coreJS).also {
            if (!it) {
                Logger.error("There was a failure loading the shared JS")
                setInitState(INITIALIZATION_FAILED)
                return Failure
            }
        }
        Logger.debug("Shared JS successfully loaded")
        cacheController.setListener(requestParameterManager)
        // Part of the setup has to run on the main thread.
        withContext(Dispatchers.Main) {
            cacheController.initialize()
            preloadController.reset()
        }
        consentController.start()
        deviceInfoProvider.load()
        jsStateController.start()

        // A non-null bid means this run is loading a newly fetched core JS, so the upgrade path is
        // taken, which treats a further Update or Rollback as failure instead of recursing.
        val result = if (bid == null) initializeBase() else initializeFromUpgrade()
        if (result is Failure) {
            setInitState(INITIALIZATION_FAILED)
            fileStore.release()
            return result
        }
        setInitState(INITIALIZATION_COMPLETE)
        // Only an upgrade has new core JS to persist; the base path releases the file store and
        // returns here.
        if (bid == null) {
            fileStore.release()
            return result
        }

        Logger.debug("writeCoreJSToFile")
        // The state is already INITIALIZATION_COMPLETE at this point, so a failed write returns
        // Failure without moving the state to INITIALIZATION_FAILED.
        if (!coreJsStorage.write(bid)) {
            Logger.error("There was a failure storing the core to disk")
            return Failure
        }
        Logger.debug("Successfully save update.")
        fileStore.release()

        return result
    }

    /**
     * Cache shutdown runs on the IO dispatcher; the scope is cancelled last so nothing launched
     * from it outlives the cleanup.
     */
    suspend fun cleanup() {
        withContext(Dispatchers.IO) {
            cacheController.cancelDownloads(null)
            cacheController.close()
        }
        // Listeners already garbage collected are skipped because their weak references return
        // null.
        listeners.forEach { it.get()?.onCleanup() }
        listeners.clear()
        sessionStore.clear()
        eventPublisher.clear()
        fileStore.close()
        // After this the controller's scope is cancelled, so later launch calls such as showAd or
        // onSharingEndpointReceived start no work.
        coroutineScope.cancel()
    }

    private suspend fun initializePlacements(configData: String) {
        try {
            placementController.load(configData)
        } catch (e: JSONException) {
            Logger.error("Exception parsing placements")
        }
    }

    /**
     * Any exception from the request is logged and mapped to Failure, so callers only see a
     * ControllerResult.
     */
    private suspend fun initializeBase(): ControllerResult {
        try {
            val initResult = requestFactory.request(this)
            when (initResult) {
                is InitResult.Placements -> {
                    initializePlacements(initResult.configData)
                }
                is InitResult.Update -> {
                    // An Update response recurses into the update flow, whose Success carries a
                    // different controller.
                    return updateJavascript(
                        initResult.updateBid,
                        initResult.version
                    )
                }
                is InitResult.Rollback -> {
                    return rollbackCoreJS()
                }
                is InitResult.Error -> {
                    return Failure
                }
            }
        } catch (ex: Exception) {
            Logger.error("Exception initializing HyprMX: ${ex.localizedMessage}")
            return Failure
        }
        // Reached only after placements were loaded; a JSONException while parsing them is logged
        // but still ends in Pending.
        return Pending
    }

    suspend fun initializeFromUpgrade(): ControllerResult {
        val upgradeResult = requestFactory.request(this)
        when (upgradeResult) {
            is InitResult.Update -> {
                Logger.error("Upgrade called during upgrade.")
                return Failure
            }
            is InitResult.Rollback -> {
                Logger.error("Rollback called during upgrade.")
                return Failure
            }
            is InitResult.Placements -> {
                initializePlacements(upgradeResult.configData)
            }
            is InitResult.Error -> {
                Logger.error("Initialization failed during upgrade.")
                return Failure
            }
        }
        return Pending
    }

    internal suspend fun rollbackCoreJS(): ControllerResult {
        val status = consentRepository.rollback(this, consentStatus)
        return when (status) {
            is UpdateResult.Updated -> Success(status.controller)
            else -> Failure
        }
    }

    /**
     * Must be called on the main thread; OMID activation and the session are set up here.
     */
    override fun activateOpenMeasurement(
        omSdkUrl: String,
        omPartnerName: String,
        omApiVersion: String
    ) {
        assertHelper.assertMainThread()
        val context = appContext
        val networkController = applicationModule.networkController
        val assertHelper = applicationModule.assertHelper
        assertHelper.assertMainThread()
        // An IllegalArgumentException from activation leaves omSession set to null rather than
        // propagating.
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
                    // An empty partner name or API version is turned into an exception so both
                    // cases share the logging path below and yield a null session.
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
                    OmSession(
                        it,
                        networkController,
                        assertHelper,
                        omSdkUrl,
                        context,
                        coroutineScope,
                        Dispatchers.IO
                    )
                }?.also {
                    // The session starts asynchronously in its own scope; omSession is assigned
                    // before start completes.
                    it.launch {
                        it.start()
                    }
                }
            }
        }
        // Always overwritten, so a failed activation clears any previous session.
        omSession = newOmSession
    }

    /**
     * Backed by the application module, so the value is shared with everything holding that
     * module.
     */
    override var omSession: OmSession? // may be null if OpenMeasurement is not active
        get() = applicationModule.omSession
        set(session) {
            applicationModule.omSession = session
        }

    override fun onSharingEndpointReceived(sharingEndpoint: String) {
        launch { placementStore.setSharingEndpoint(sharingEndpoint) }
    }

    /**
     * No transition is validated; any state may follow any other and each change is logged.
     */
    fun setInitState(state: AdStateListener) {
        Logger.debug("Initialization Status transitioning from $initState to $state")
        initState = state
    }

    /**
     * Held weakly, so a listener with no other strong reference may be collected and then misses
     * onCleanup.
     */
    fun addListener(listener: SdkListener) {
        listeners.add(WeakReference(listener))
    }
}
