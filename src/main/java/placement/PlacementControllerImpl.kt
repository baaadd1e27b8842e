package placement

import app.util.Logger
import js.JsEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

/**
 * Keeps a registry of placements by name, fed both by JSON updates and by callbacks from the JS
 * engine, which run as coroutines on the main scope.
 */
class PlacementControllerImpl(private val jsEngine: JsEngine) : PlacementController,
	CoroutineScope {

	private val scope = MainScope()

	/**
	 * The placements known to this controller
	 */
	private val placements = LinkedHashSet<PlacementImpl>()

	init {
		// Registers this object with the engine under the name the page script calls back into, so
		// the callback methods below are reachable.
		jsEngine.addJavascriptInterface("HYPRPlacementListener", this)
	}

	override fun getPlacements(): LinkedHashSet<PlacementImpl> {
		return placements
	}

	override val coroutineContext: CoroutineContext
		get() = scope.coroutineContext

	// Escapes a value so it can be placed inside a single-quoted JS string literal.
	private fun escapeForJs(value: String): String {
		// Backslashes are escaped first; otherwise the backslashes added for quotes and newlines
		// would be doubled. For example a'b becomes a\'b.
		return value
			.replace("\\", "\\\\")
			.replace("'", "\\'")
			.replace("\n", "\\n")
			.replace("\r", "\\r")
	}

	override fun loadAd(placementName: String) {
		jsEngine.evaluate("HYPRPlacementController.loadAd('${escapeForJs(placementName)}')")
	}

	override fun isAdAvailable(placementName: String): Boolean {
		// The cast throws if the script returns anything other than a Boolean, including null.
		return jsEngine.evaluateWithResult("HYPRPlacementController.isAdAvailable('${escapeForJs(placementName)}')") as Boolean
	}

	/** PlacementController methods **/
	override fun updatePlacements(placementsJsonString: String, placementDelegator: PlacementImpl.PlacementDelegate) {
		val jsonArray = JSONArray(placementsJsonString)
		val parsedPlacements = ArrayList<PlacementImpl>(jsonArray.length())
		// Any entry whose type matches no PlacementType name (case-insensitive) throws, and
		// nothing from this call is merged into placements.
		0.until(jsonArray.length()).forEach {
			val json = JSONObject(jsonArray[it].toString())
			json.optLong("id")
			val type = json.optString("type")
			val name = json.optString("name")
			val placement = PlacementImpl(
				placementDelegator,
				PlacementType.values()
					.firstOrNull { placementType -> placementType.name.equals(type, ignoreCase = true) }
					?: throw IllegalArgumentException("Invalid PlacementImpl Type."),
				name
			)
			parsedPlacements.add(placement)
		}
		// Matching is by name only, so an existing object keeps its identity and listener, and
		// just takes the new type and delegate. Placements missing from the update are never
		// removed.
		parsedPlacements.toSet().forEach {
			// Check to see if this PlacementImpl is being tracked already
			val existingPlacement = placements.firstOrNull { existingPlacement ->
				existingPlacement.name == it.name
			}
			if (existingPlacement != null) {
				// This PlacementImpl is already being tracked, update the type and
				// the Placement Delegate.
				existingPlacement.type = it.type
				existingPlacement.delegate = placementDelegator
			} else {
				// This PlacementImpl is untracked, add it.
				placements.add(it)
			}
		}
	}

	override fun getOrCreatePlacement(placementName: String): PlacementImpl {
		// Find a placement with the same name and return it
		return placements.firstOrNull { it.name == placementName } ?: run {
			// An unknown name yields an INVALID placement with a no-op delegate, so load and show
			// report failure instead of reaching the engine. A later updatePlacements with that
			// name upgrades it in place.
			val newPlacement = PlacementImpl(
				NoOpPlacementDelegate(),
				PlacementType.INVALID, placementName
			)
			// Add the PlacementImpl to the placements set.
			placements.add(newPlacement)
			return@run newPlacement
		}
	}

	/** Listeners coming from webview **/
	@annotations2.MethodMarker
	override fun onAdCleared(placementName: String) {
		// Switches to the main scope, so registry access and listener calls happen there rather
		// than on the engine's calling thread.
		launch {
			Logger.debug("onAdCleared - $placementName")
			// Only ensures the placement exists. No listener is notified.
			getOrCreatePlacement(placementName)
		}
	}

	@annotations2.MethodMarker
	override fun onAdExpired(placementName: String) {
		launch {
			Logger.debug("onAdExpired - $placementName")
			val placement = getOrCreatePlacement(placementName)
			placement.listener?.onAdExpired(placement)
		}
	}

	@annotations2.MethodMarker
	override fun onLoadAdFailure(placementName: String, error: String) {
		launch {
			Logger.debug("onLoadAdFailure - $error")
			val placement = getOrCreatePlacement(placementName)
			placement.listener?.onAdLoadFailed(placement)
		}
	}

	@annotations2.MethodMarker
	override fun onLoadAdSuccess(placementName: String, success: Boolean) {
		launch {
			val placement = getOrCreatePlacement(placementName)
			val listener = placement.listener
			if (success) {
				listener?.onAdLoaded(placement)
			} else {
				listener?.onAdLoadFailed(placement)
			}
		}

	}
}
