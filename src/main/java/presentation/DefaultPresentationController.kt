/*
 * Connects a JavaScript presentation controller running in the JS engine to the native Android
 * screens that show an ad, a required-information form or a no-offers page. In one direction, JS
 * calls the methods registered in init, which parse its JSON, build a screen controller through
 * the AppModule and start the matching activity with a new-task flag. In the other direction, the
 * suspend methods evaluate HYPRPresentationController scripts to report dismissals, cancellations,
 * completed forms and rewards back to JS. The shared state is the three static slots on
 * ScreenControllers: each slot is filled before its activity starts and all three are cleared on
 * dismissal or cancellation. Placement events are looked up by name through the
 * PresentationDelegator and forwarded to that placement's listener inside coroutines launched in
 * the injected scope.
 */
package presentation

import ad.ui.AdContent
import ad.ui.AdData
import ad.ui.AdWrapper
import ad.ui.CancellationDialog
import ad.ui.MraidAd
import ad.ui.Orientation
import ad.ui.RequiredInfoItem
import ad.ui.UiComponents
import android.content.Context
import android.content.Intent
import annotations2.MethodMarker
import threading.AssertionHandler
import com.hyprmx.android.sdk.activity.HyprMXNoOffersActivity
import com.hyprmx.android.sdk.activity.HyprMXOfferViewerActivity
import com.hyprmx.android.sdk.activity.HyprMXRequiredInformationActivity
import controller.ScreenControllers
import app.core.AppModule
import app.core.AdError
import ad.device.EventListener
import app.footer.Footer
import fullscreen.PresentationEventHandler
import js.JsEngine
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import placement.PlacementImpl
import placement.RewardPlacementListener
import app.powersave.PowerSaveModeListener
import app.util.ErrorType
import app.util.Logger
import app.util.Result
import app.util.UrlConfig
import app.util.UrlHasher
import app.util.getStringOrNull
import seltanex.header.SeltaNexHeader

/**
 * Implements both the JS-facing and the native-facing callbacks, so one instance carries a
 * presentation in both directions.
 */
class DefaultPresentationController(applicationModule: AppModule, userId: String, clientErrorController: EventListener, context: Context, jsEngine: JsEngine, presentationDelegator: PresentationDelegator, powerSaveModeListener: PowerSaveModeListener, assert: AssertionHandler, scope: CoroutineScope) : PresentationCallbacks, PresentationCallbacks.AdEventListener, PresentationListener, CoroutineScope {
    val applicationModule: AppModule
    /**
     * Receives every parsing and display error in this class as an event with level 2.
     */
    val clientErrorController: EventListener
    val context: Context
    val jsEngine: JsEngine
    val presentationDelegator: PresentationDelegator
    val assertionHandler: AssertionHandler
    /**
     * Reads the scope property rather than the constructor parameter, so every launch here runs
     * with the CoroutineName added in init.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Set once in init to the injected scope plus a CoroutineName, and never reassigned.
     */
    val scope: CoroutineScope

    /**
     * All three ScreenControllers controllers are cleared before JS is told, so no stale controller
     * survives into the next presentation.
     */
    override suspend fun adDismissed(cancelled: Boolean) {
        ScreenControllers.offerViewerController = null
        ScreenControllers.requiredInfoController = null
        ScreenControllers.noOffersController = null
        // The Boolean is concatenated as its text, so adDismissed(false) evaluates
        // "HYPRPresentationController.adDismissed(false);".
        jsEngine.evaluate("HYPRPresentationController.adDismissed(" + cancelled + ");")
    }

    /**
     * Called from JS with the offer JSON; on success it opens the offer viewer, and on any parse
     * failure it reports adDismissed(false) back to JS instead.
     */
    override fun onDisplayAd(viewModelId: String, viewType: String, offerJson: String) {
        // Parses the offer JSON into the ad model matching its type
        val adResult = try {
            // getString throws JSONException when the key is missing, so id and type are required
            // and abort the whole parse; the opt and getStringOrNull fields are optional.
            val json = JSONObject(offerJson)
            val id = json.getString("id")
            getStringOrNull("title", json)
            getStringOrNull("description", json)
            val type = json.getString("type")
            // When the catalog frame URL is absent, optValidUrl is given the configured base URL
            // plus /embedded_offers/player as its fallback.
            val catalogFrameUrl = UrlHasher.optValidUrl(json, "catalog_frame_url", UrlConfig.baseUrl() + "/embedded_offers/player", clientErrorController)
            getStringOrNull("reward_token", json)
            json.optBoolean("show_close_button")
            // Defaults to 8 and is reused as the default for the MRAID page-ready timeout below.
            val offerInitiationTimeout = json.optInt("offer_initiation_timeout_in_seconds", 8)
            val allowedOrientation = json.optString("allowed_orientation", "")
            // Only exact lower-case matches select a fixed orientation, so "Portrait" or a missing
            // key both give ANY.
            val orientation = when (allowedOrientation) {
                "portrait" -> Orientation.PORTRAIT
                "landscape" -> Orientation.LANDSCAPE
                else -> Orientation.ANY
            }
            json.optInt("webview_timeout", 1200)
            val cancellationDialogJson = getStringOrNull("cancellation_dialog", json)
            // The dialog needs all three keys message, exit and continue; a missing key is caught
            // here and gives a Failure without failing the ad itself.
            val cancellationDialogResult = if (cancellationDialogJson.isNullOrEmpty()) {
                Result.Failure("String is null or empty", 0, null)
            } else {
                try {
                    val dialogJson = JSONObject(cancellationDialogJson)
                    val messageText = dialogJson.getString("message")
                    val exitText = dialogJson.getString("exit")
                    val continueText = dialogJson.getString("continue")
                    Result.Success(CancellationDialog(messageText, exitText, continueText))
                } catch (e: JSONException) {
                    Result.Failure("Exception parsing cancellation dialog", 0, e)
                }
            }
            if (cancellationDialogResult is Result.Success<*>) {
                val cancellationDialog = cancellationDialogResult.value as CancellationDialog
            }
            val userAgent = getStringOrNull("user_agent", json)
            val ad = AdData(id, type, catalogFrameUrl, orientation, userAgent)
            // Typed as Any so that it can hold the plain AdData, an AdWrapper or an MraidAd; any
            // type other than web_traffic or mraid keeps the plain AdData.
            var adContent: Any = ad
            if (type == "web_traffic") {
                json.optBoolean("skip_proscenium")
                json.optBoolean("skip_thank_you_screen")
                val header = SeltaNexHeader.SeltaNexHeaderParser.parse(json.optJSONObject("web_traffic_header"))
                val footer = Footer.Parser.parse(json.optJSONObject("footer"))
                // The footer may take its color from the header
                if (footer.useHeaderColor) {
                    footer.backgroundColor = header.bgColor
                }
                adContent = AdWrapper(ad, header, footer)
            } else if (type == "mraid") {
                // An MRAID offer without a valid preload URL gets "about:blank" as its preload
                // page.
                val preloadPlayerUrl = UrlHasher.optValidUrl(json, "preload_player_url", "about:blank", clientErrorController)
                json.optInt("preloaded_mraid_page_ready_timeout", offerInitiationTimeout)
                adContent = MraidAd(ad, preloadPlayerUrl)
            }
            Result.Success(adContent)
        } catch (e: RuntimeException) {
            Logger.exception("Exception was thrown parsing Ad: ", e)
            // Both catch branches log the exception, report the same JSON-parsing event and return
            // a Failure; they differ only in the failure message.
            clientErrorController.onEvent(ErrorType.HYPRErrorTypeJSONParsingFailure, e.message!!, 2)
            Result.Failure("Runtime exception thrown while parsing ad", 0, e)
        } catch (e: JSONException) {
            Logger.exception("Exception was thrown parsing Ad: ", e)
            clientErrorController.onEvent(ErrorType.HYPRErrorTypeJSONParsingFailure, e.message!!, 2)
            Result.Failure("JSON Exception thrown while parsing ad", 0, e)
        }
        // On success the viewer controller is stored on ScreenControllers before the activity starts, so
        // the activity can find it when it is created.
        if (adResult is Result.Success<*>) {
            val viewerIntent = Intent(context, HyprMXOfferViewerActivity::class.java)
            // A new task, because the context here need not be an Activity.
            viewerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The same adapter is passed both directly and wrapped in a PresentationEventHandler,
            // so both paths use one view model id.
            val viewModelAdapter = ViewModelBinder(jsEngine, viewModelId, null)
            // This instance is passed as the callbacks, so the viewer's later dismiss and cancel
            // calls come back through this class.
            ScreenControllers.offerViewerController = applicationModule.createFullScreenAd(
                applicationModule,
                adResult.value as AdContent,
                this,
                viewModelAdapter,
                PresentationEventHandler(viewModelAdapter)
            )
            context.startActivity(viewerIntent)
        } else if (adResult is Result.Failure) {
            // adDismissed is a suspend function, so it runs in a coroutine; this clears all three
            // controller slots and tells JS the ad was not cancelled.
            launch {
                adDismissed(false)
            }
        }
    }

    /**
     * The name is placed inside single quotes, so a placement named rewarded evaluates
     * HYPRPresentationController.showFullscreenAd('rewarded');.
     */
    override suspend fun showFullscreenAd(placement: PlacementImpl) {
        jsEngine.evaluate(
            "HYPRPresentationController.showFullscreenAd('" + placement.name + "');"
        )
    }

    override suspend fun requiredInfoPresentationCancelled() {
        jsEngine.evaluate("HYPRPresentationController.requiredInfoPresentationCancelled();")
    }

    /**
     * infoJson is inserted into the script as is, so it must be text JS can evaluate as an
     * argument, such as a JSON object.
     */
    override suspend fun requiredInfoPresentationCompleted(infoJson: String) {
        jsEngine.evaluate(
            "HYPRPresentationController.requiredInfoPresentationCompletedWithParams($infoJson);"
        )
    }

    @MethodMarker
    override fun adCanceled(placementName: String) {
        launch {
            // The delegator must return a PlacementImpl for this name, because the cast throws
            // otherwise; the same lookup and cast are repeated in each placement callback below.
            val placement = presentationDelegator.getPlacement(placementName) as PlacementImpl
            // Closed with false, unlike adFinished, and the ScreenControllers controllers are cleared only
            // after the listener hears of it.
            placement.listener?.onAdClosed(placement, false)
            ScreenControllers.offerViewerController = null
            ScreenControllers.requiredInfoController = null
            ScreenControllers.noOffersController = null
        }
    }

    @MethodMarker
    override fun adDisplayError(placementName: String, errorMsg: String) {
        launch {
            val message = "adDisplayError with error: " + errorMsg
            Logger.error(message)
            val placement = presentationDelegator.getPlacement(placementName) as PlacementImpl
            placement.listener?.onAdDisplayError(placement, AdError.DISPLAY_ERROR)
            clientErrorController.onEvent(ErrorType.HYPRErrorAdDisplay, message, 2)
        }
    }

    @MethodMarker
    override fun adFinished(placementName: String) {
        launch {
            val placement = presentationDelegator.getPlacement(placementName) as PlacementImpl
            placement.listener?.onAdClosed(placement, true)
        }
    }

    @MethodMarker
    override fun adRewarded(placementName: String, rewardName: String, rewardValue: Int) {
        launch {
            val placement = presentationDelegator.getPlacement(placementName) as PlacementImpl
            val listener = placement.listener
            // Only listeners that implement RewardPlacementListener hear of the reward; any other
            // listener is skipped without notice.
            if (listener is RewardPlacementListener) {
                listener.onAdRewarded(placement, rewardName, rewardValue)
            }
        }
    }

    @MethodMarker
    override fun adStarted(placementName: String) {
        launch {
            val placement = presentationDelegator.getPlacement(placementName) as PlacementImpl
            placement.listener?.onAdStarted(placement)
        }
    }

    override suspend fun notifyAdRewarded() {
        // Runs in the native-to-JS direction, reporting a reward to the JS controller, unlike
        // adRewarded which carries a reward from JS to the listener.
        jsEngine.evaluate("HYPRPresentationController.adRewarded();")
    }

    @MethodMarker
    override fun showNoAd(uiComponentsString: String) {
        launch {
            val intent = Intent(context, HyprMXNoOffersActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The no-offers controller is stored before the activity starts, so the activity can
            // find it when it is created.
            ScreenControllers.noOffersController = applicationModule.createNoOffersControllerFactory(this@DefaultPresentationController, UiComponents.Parser.parse(uiComponentsString))
            context.startActivity(intent)
        }
    }

    @MethodMarker
    override fun showRequiredInfo(requiredInfoString: String, uiComponentsString: String) {
        launch {
            val intent = Intent(context, HyprMXRequiredInformationActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The first entry that fails to parse fails the whole list
            val requiredInfoResult = if (requiredInfoString.isNullOrEmpty()) {
                Result.Failure("No required info to parse.", 0, null)
            } else {
                try {
                    run {
                        // Malformed array text throws JSONException here and gives a Failure with
                        // code 1, unlike the item failures, which keep their own code.
                        val array = JSONArray(requiredInfoString)
                        val list = ArrayList<Any?>()
                        for (i in 0 until array.length()) {
                            // Each element is turned back into text and parsed separately; with
                            // three entries where the second fails, the result is that entry's
                            // Failure and the third entry is never read.
                            val entryResult = RequiredInfoItem.fromJson(array.get(i).toString())
                            if (entryResult is Result.Success<*>) {
                                list.add(entryResult.value)
                            } else if (entryResult is Result.Failure) {
                                // Leaves only the run block, not the coroutine, so the failure
                                // becomes the value of requiredInfoResult.
                                return@run Result.Failure(entryResult.message, entryResult.code, entryResult.exception)
                            }
                        }
                        Result.Success(list)
                    }
                } catch (e: JSONException) {
                    Result.Failure("Exception parsing required information.", 1, e)
                }
            }
            // The controller is stored on ScreenControllers before the activity is started, for the same
            // reason as in onDisplayAd.
            if (requiredInfoResult is Result.Success<*>) {
                // The list was built as ArrayList<Any?>, so it needs an unchecked cast to the item
                // type the factory takes.
                @Suppress("UNCHECKED_CAST")
                ScreenControllers.requiredInfoController = applicationModule.createRequiredInfoControllerFactory(
                    this@DefaultPresentationController,
                    applicationModule.imageCacheManager,
                    applicationModule.preloadedVastData,
                    UiComponents.Parser.parse(uiComponentsString),
                    requiredInfoResult.value as List<RequiredInfoItem>
                )
                context.startActivity(intent)
            } else if (requiredInfoResult is Result.Failure) {
                Logger.debug("Cancelling ad because Required Information is Invalid. " + requiredInfoResult.message)
                // Invalid required information never opens the form; JS is told the presentation
                // was cancelled instead.
                requiredInfoPresentationCancelled()
            }
        }
    }

    /**
     * The fields are assigned first, and the object is then exposed to the JS engine as
     * HYPRPresentationListener, so calls from JS reach an instance whose fields are already set.
     */
    init {
        this.applicationModule = applicationModule
        this.clientErrorController = clientErrorController
        this.context = context
        this.jsEngine = jsEngine
        this.presentationDelegator = presentationDelegator
        this.assertionHandler = assert
        this.scope = scope + CoroutineName("DefaultPresentationController")
        jsEngine.addJavascriptInterface("HYPRPresentationListener", this)
    }
}
