/*
 * Replaces a running SdkController with a new one built from the same context, distributor id and
 * user id plus a given consent status, either from core script downloaded from a URL or, for a
 * rollback, with null passed instead of script text. The new controller is adopted only when its
 * initialize call reports Pending. In that case the old controller's placements are moved onto it.
 * Otherwise its script engine is closed and NoUpdate is returned.
 */
package sdk.initialization

import ad.device.EventListener
import app.core.SdkController
import app.core.CoreJsStorage
import app.util.ErrorType
import app.util.Logger
import consent.ConsentStatus
import kotlinx.coroutines.withTimeout
import network.NetworkController
import network.NetworkRequest
import network.NetworkResult

class UpdateController(
    private val networkController: NetworkController,
    private val storageHelper: CoreJsStorage,
    private val errorCaptureController: EventListener
) : UpdateService {

    override suspend fun sharedJSRollback(sdkController: SdkController,
                                          consentStatus: ConsentStatus): UpdateResult {
        Logger.log("Received SDK Rollback Message.")

        // When storage refuses a rollback, it is reported as an internal SDK error through the
        // event listener and the current controller is kept.
        if (!storageHelper.isRollbackAllowed()) {
            errorCaptureController.onEvent(
                    ErrorType.HYPRErrorTypeSDKInternalError,
                    "Rollback requested against base SDK",
                    3
            )
            return UpdateResult.NoUpdate
        }
        val externalController = SdkController(sdkController.applicationModule.context,
                sdkController.applicationModule.distributorId,
                sdkController.applicationModule.userId,
                consentStatus)
        return when (externalController.initialize(null)) {
            is SdkController.ControllerResult.Pending -> {
                // Move the existing placements over to the new controller
                movePlacements(sdkController, externalController)
                UpdateResult.Updated(externalController)
            }
            else -> {
                // The new controller is dropped here, so its script engine is closed before
                // NoUpdate is returned.
                externalController.applicationModule.jsEngine.close()
                UpdateResult.NoUpdate
            }
        }
    }

    /**
     * The host's placement objects (and their listeners) take the place of the new controller's
     * same-named ones, with their type, so the script's callbacks reach the host's listeners.
     */
    private fun movePlacements(from: SdkController, to: SdkController) {
        // This list is changed in place through remove and add, so getPlacements must hand back a
        // mutable list.
        val placements = to.applicationModule.placementController.getPlacements()
        from.applicationModule.placementController.getPlacements().forEach { placement ->
            placements.firstOrNull { it.name == placement.name }?.let {
                placement.type = it.type
                placements.remove(it)
            }
            // Every host placement is pointed at the new controller and added, even when the new
            // controller had no placement of that name.
            placement.delegate = to
            placements.add(placement)
        }
    }

    /**
     * timeout is in milliseconds here and is narrowed to Int for both the read and connect
     * timeouts.
     */
    suspend fun requestNewJavascript(url: String, timeout: Long): JsResult {
        val response = networkController.getRequest(
                url,
                NetworkRequest(readTimeout = timeout.toInt(), connectTimeout = timeout.toInt()))
        // Only a Success with a 2xx code yields the body. A Success with code 304, or any
        // non-Success result, gives JsResultFailure.
        return if (response is NetworkResult.Success &&
                response.code in 200..299) {
            JsResult.JsResultSuccess(response.body)
        } else {
            JsResult.JsResultFailure()
        }
    }

    suspend fun onUpdateJavascript(coreJs: String, sdkController: SdkController,
                                   consentStatus: ConsentStatus): UpdateResult {
        val externalController = SdkController(sdkController.applicationModule.context,
                sdkController.applicationModule.distributorId,
                sdkController.applicationModule.userId,
                consentStatus)
        return when (externalController.initialize(coreJs)) {
            is SdkController.ControllerResult.Pending -> {
                // Move the existing placements over to the new controller
                movePlacements(sdkController, externalController)
                UpdateResult.Updated(externalController)
            }
            else -> {
                externalController.applicationModule.jsEngine.close()
                UpdateResult.NoUpdate
            }
        }

    }

    override suspend fun updateJavascript(url: String, sdkController: SdkController,
                                          consentStatus: ConsentStatus, timeout: Long): UpdateResult {
        return try {
            // The caller's timeout is in seconds. With 5, the download plus controller
            // initialization must finish within 5000 ms, and 5000 is also passed as each network
            // timeout.
            withTimeout(timeout * 1000) {
                val javascriptResult = requestNewJavascript(url, timeout * 1000)
                // A failed download leaves the current controller in place.
                if (javascriptResult !is JsResult.JsResultSuccess) {
                    return@withTimeout UpdateResult.NoUpdate
                }

                val updateResult: UpdateResult =
                        onUpdateJavascript(javascriptResult.newCoreJS,
                                sdkController,
                                consentStatus)

                if (updateResult is UpdateResult.Updated) {
                    return@withTimeout updateResult
                } else {
                    return@withTimeout UpdateResult.NoUpdate
                }
            }
        } catch (e: Exception) {
            // Any exception, including the TimeoutCancellationException that withTimeout throws on
            // expiry, becomes UpdateFailed instead of propagating.
            UpdateResult.UpdateFailed
        }
    }
}
