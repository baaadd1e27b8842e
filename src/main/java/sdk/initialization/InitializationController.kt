/*
 * Runs initialization through a JavaScript engine. A suspending call stores its continuation,
 * evaluates a script, and waits until a JavaScript callback or an engine error resumes it with an
 * InitializationEvent. Only one continuation is held at a time. The first result clears it and
 * detaches the engine listener, and any later result is reported as an internal error instead. The
 * OMSDK, logging and sharing-endpoint callbacks never end the wait; they launch work on this
 * controller's named scope.
 */
package sdk.initialization

import ad.device.EventListener
import android.content.Context
import app.core.SdkHolder
import app.util.ErrorType
import app.util.Logger
import app.util.UrlConfig
import java.net.URL
import js.JsEngine
import js.JsEngineListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class InitializationController(
    private val jsEngine: JsEngine,
    private val errorCaptureController: EventListener,
    private val context: Context,
    scope: CoroutineScope
) : InitializationApi,
    InitializationApi.InitializationListener,
    JsEngineListener,
    CoroutineScope by(scope + CoroutineName("InitializationController")) {
    init {
        // Registering at construction means the listener methods can be reached from JavaScript
        // even before initialize runs.
        jsEngine.addJavascriptInterface("HYPRInitListener", this)
    }

    /**
     * Set by initialize and awaitUpgradeFailure and cleared by deliverResult. A new call replaces
     * any earlier value.
     */
    private var pendingContinuation: Continuation<InitializationEvent>? = null
    lateinit var initializationDelegator: InitializationDelegator

    override suspend fun initialize(initializationDelegator: InitializationDelegator): InitializationEvent = suspendCoroutine { continuation ->
        pendingContinuation = continuation

        this.initializationDelegator = initializationDelegator

        val url = URL(UrlConfig.baseUrl())
        // A base URL with host h and port 8443 gives "h:8443". With no explicit port, URL reports
        // -1, so the value is just "h".
        val serverUrl = if (url.port == -1) url.host else "${url.host}:${url.port}"
        // Added before evaluating the script so that an engine error raised during evaluation
        // reaches onError and resumes the caller.
        jsEngine.addListener(this)
        jsEngine.setGlobal(
            "HYPRInitializationController",
            "new InitializationController(\"$serverUrl\")"
        )
        // Nothing is returned here. The coroutine stays suspended until a callback or onError
        // calls deliverResult.
        jsEngine.evaluate("HYPRInitializationController.initialize();")
    }

    override suspend fun awaitUpgradeFailure(): InitializationEvent {
        return suspendCoroutine<InitializationEvent> {
            continuation ->
            val msg = "Could not go to the new version"
            Logger.logError(msg)
            // The continuation is stored before the script runs, so a reply to
            // javascriptUpgradeFailed can resume this call.
            pendingContinuation = continuation
            errorCaptureController.onEvent(
                ErrorType.HYPRErrorTypeSDKInternalError,
                msg,
                4
            )
            jsEngine.evaluate("HYPRInitializationController.javascriptUpgradeFailed('$msg');")
        }
    }

    override fun onError(error: String) {
        deliverResult(InitializationEvent.InitializationError(error))
    }

    private fun deliverResult(event: InitializationEvent) {
        // The field is nulled before resuming, so a duplicate or reentrant callback falls into the
        // run branch and is reported rather than resuming twice.
        pendingContinuation?.also { continuation ->
            pendingContinuation = null
            continuation.resume(event)
            jsEngine.removeListener(this)
        } ?: run {
            errorCaptureController.onEvent(
                ErrorType.HYPRErrorTypeSDKInternalError,
                "Initialization received complete already. Ignoring ${event.javaClass.simpleName}",
                4
            )
        }
    }

    override fun initializationFailed(error: String) {
        // An error mentioning 406 means the initialization was rejected
        if (error.contains("406")) {
            deliverResult(InitializationEvent.InitializationRejected)
        } else {
            deliverResult(InitializationEvent.InitializationError(error))
        }
    }

    override fun initializationSuccessWithPlacements(placementsJsonString: String, errorCode: Int) {
        // The error code is stored only when an sdkController exists; otherwise it is silently
        // skipped.
        SdkHolder.sdkController?.lastErrorCode = errorCode
        deliverResult(InitializationEvent.PlacementsReceived(placementsJsonString))
    }

    override fun initializeOMSDK(omSdkUrl: String, omPartnerName: String, omApiVersion: String) {
        // These callbacks return to JavaScript at once. They read the lateinit delegator, so they
        // require that initialize has already assigned it, or the access throws.
        launch {
            initializationDelegator.activateOpenMeasurement(omSdkUrl, omPartnerName, omApiVersion)
        }
    }

    override fun setEnableAllLogs(enabled: Boolean) {
        launch {
            Logger.setEnableAllLogs(context, enabled)
        }
    }

    override fun setSharingEndpoint(sharingEndpoint: String) {
        launch {
            initializationDelegator.onSharingEndpointReceived(sharingEndpoint)
        }
    }

    override fun updateJavascript(url: String, version: Int, coreJsVersion: Int) {
        Logger.logInfo("updateJavascript to version $version")
        // Only coreJsVersion travels in the event; version is used just for the log line.
        deliverResult(InitializationEvent.JavascriptUpdate(url, coreJsVersion))
    }
}
