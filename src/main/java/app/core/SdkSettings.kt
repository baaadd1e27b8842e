/*
 * Validates each initialize call, then on a main-thread coroutine builds a controller through the
 * factory and initializes it. The resulting controller sits in one field that the placement,
 * session-token, state, cache and consent queries read through. When an attempt fails, a 15-second
 * cooldown starts, and any initialize call during it is refused and reported as failed after one
 * second. Each new attempt cancels the coroutines this object launched and cleans up the previous
 * controller before replacing it. Mediation details are only stored in mediatorInfo and are not
 * read here.
 */
package app.core

import android.content.Context
import consent.ConsentStatus
import app.util.Logger
import app.util.isPreOreo
import app.webview.AvailabilityCheck
import app.webview.WebClientFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import placement.NoOpPlacementDelegate
import placement.Placement
import placement.PlacementImpl
import placement.PlacementType
import app.core.SdkController.ControllerResult

class SdkSettings @JvmOverloads constructor(
    private val controllerFactory: ServiceContainerFactoryContract = ServiceContainerFactory(),
    private val job: Job = SupervisorJob(),
    private val systemWebViewAvailability: AvailabilityCheck = WebClientFactory.create(),
    val mediatorInfo: MediatorInfo = MediatorInfo()
) : SdkSettingsApi {
    /**
     * Stays null until an attempt reaches the factory, and is then replaced on every attempt,
     * including failed ones.
     */
    private var controller: SdkController? = null
    /**
     * Set true only by a Failure result and reset 15 s later; initialize reads it to refuse new
     * attempts during that window.
     */
    var initializing = false
    var gdprApplies: Boolean = false
    var isAgeRestrictedUser = false
    var initListener: SdkSettingsApi.InitListener? = null
    var eventListener: SdkSettingsApi.EventListener? = null

    /**
     * Runs on the main thread under the injected job, so cancelChildren on that job stops
     * everything launched here.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    override val placements: Set<Placement>
        get() {
            // Yields an empty set when there is no controller or when any module along the chain
            // is null.
            return controller?.applicationModule?.placementController?.getPlacements() ?: setOf()
        }

    private fun coroutineInit(context: Context, distributorId: String, userId: String, consentStatus: ConsentStatus, listener: SdkSettingsApi.InitListener?) {
        // Stops coroutines this scope launched earlier, such as a pending cooldown reset or an
        // earlier attempt, before the new attempt starts.
        job.cancelChildren()
        scope.launch {
            Logger.awaitInitialization(context)
            initListener = listener
            // The old controller is cleaned up before the factory is called, but the field keeps
            // pointing to it until the new one is assigned.
            controller?.cleanup()
            withContext(Dispatchers.Main) {
                controller = controllerFactory.create(context.applicationContext, distributorId, userId, consentStatus)
                val createdController = controller
                val controllerResult = createdController?.initialize(null)

                when (controllerResult) {
                    is ControllerResult.Success -> {
                        // A Success result may carry a different controller than the one created,
                        // so the field takes the result's controller.
                        controller = controllerResult.controller
                        initializing = false
                        initListener?.onInitialized()
                    }

                    is ControllerResult.Pending -> {
                        // Pending keeps the created controller and notifies the listener exactly
                        // as Success does.
                        controller = createdController
                        initializing = false
                        initListener?.onInitialized()
                    }

                    is ControllerResult.Failure -> {
                        // Kept, so getState reports INITIALIZATION_FAILED; the next attempt
                        // cleans it up.
                        controller = createdController
                        // Example: a failure at t=0 makes every initialize call before t=15 s
                        // report failure one second after it is made.
                        initializing = true
                        scope.launch {
                            delay(15_000)
                            initializing = false
                        }
                        initListener?.onInitializationFailed()
                    }

                    // Reached only if the controller is null; no state changes and no listener is
                    // called.
                    null -> {}
                }
            }
        }
    }

    /**
     * gdprApplies is stored before any check, so it changes even when initialization is refused.
     * The OS and webview checks report failure at once, while a null id throws
     * IllegalStateException from checkNotNull.
     */
    override fun initialize(context: Context, distributorId: String?, userId: String?, consentStatus: ConsentStatus, gdprApplies: Boolean, listener: SdkSettingsApi.InitListener?) {
        this.gdprApplies = gdprApplies

        // do not allow initialization prior to 26
        if (isPreOreo) {
            Logger.error("HyprMX requires Android OS version API 26 or newer. SDK disabled.")
            listener?.onInitializationFailed()
            return
        }

        // check for proper web view availability
        if (!systemWebViewAvailability.isAvailable(context)) {
            Logger.error("HyprMX requires a system webview be enabled.  Please enable your system webview.")
            listener?.onInitializationFailed()
            return
        }

        checkNotNull(userId) { "userId must be non-null." }
        checkNotNull(distributorId) { "distributorId must be non-null." }

        // During the cooldown the attempt is dropped, and the stored initListener is left as it
        // was.
        if (initializing) {
            // During the cooldown, failure is reported after 1 s to the listener passed here.
            scope.launch {
                delay(1_000)
                Logger.info("HyprMX Initialization Failed recently, please wait before trying again.")
                listener?.onInitializationFailed()
            }
            return
        }

        coroutineInit(context, distributorId, userId, consentStatus, listener)
    }


    override fun initializeWithConsent(context: Context, distributorId: String?, userId: String?, consentStatus: ConsentStatus, initListener: SdkSettingsApi.InitListener?) {
        // gdprApplies is always false through this path and the next one.
        initialize(context, distributorId, userId, consentStatus, false, initListener)
    }

    override fun initializeWithDefaultConsent(context: Context, distributorId: String?, userId: String?, initListener: SdkSettingsApi.InitListener?) {
        initialize(context, distributorId, userId, ConsentStatus.CONSENT_STATUS_UNKNOWN, false, initListener)
    }

    suspend fun getAdCacheState(): Map<String, Boolean> {
        if (controller == null) return emptyMap()
        return controller?.applicationModule?.cacheController?.getAdCacheState() ?: emptyMap()
    }

    override fun getSessionToken(): String? {
        val tokenController = controller
        // A null controller skips the warning and reaches the else branch, where the safe call
        // yields null.
        if (tokenController != null && tokenController.initState != InitializationState.INITIALIZATION_COMPLETE) {
            Logger.warning("HyprMX is not initialized.  Please call HyprMX.initialize and wait for HyprMXInitializationListener.setInitializationComplete to proceed")
            Logger.error("HyprMX needs to be initialized before retrieving session token")
        } else {
            try {
                return controller?.biddingController?.getSessionToken()
            } catch (exception: Exception) {
                Logger.error("There was an error generating the session token")
            }
        }
        return null
    }

    override fun getPlacement(placementName: String): Placement {
        controller?.let {
            // Only logs a warning; the placement is still looked up or created.
            if (it.initState != InitializationState.INITIALIZATION_COMPLETE) {
                Logger.warning("HyprMX is not initialized.  Please call HyprMX.initialize and wait for HyprMXInitializationListener.setInitializationComplete to proceed")
            }

            // Falls back to an INVALID placement with a no-op delegate when the module has no
            // placement controller.
            return it.applicationModule.placementController?.getOrCreatePlacement(placementName) ?:
                PlacementImpl(NoOpPlacementDelegate(), PlacementType.INVALID, placementName)
        }

        // without a controller, return an invalid placement
        return PlacementImpl(NoOpPlacementDelegate(), PlacementType.INVALID, placementName)
    }

    override fun getState(): InitializationState {
        return controller?.initState ?: InitializationState.NOT_INITIALIZED
    }

    override fun setListener(listener: SdkSettingsApi.EventListener?) {
        eventListener = listener
    }

    override fun setMediationName(mediationName: String) {
        mediatorInfo.name = mediationName
    }

    override fun setConsentStatus(consentStatus: ConsentStatus) {
        // Before a controller exists, the status is dropped; it is not kept for a later attempt.
        controller?.applicationModule?.consentController?.setConsentStatus(consentStatus)
    }

    override fun setMediationInfo(version: String, adapterVersion: String, networkName: String) {
        mediatorInfo.sdkVersion = version
        mediatorInfo.adapterVersion = adapterVersion
        mediatorInfo.networkName = networkName
    }

    fun getController(): SdkController? {
        return controller
    }
}
