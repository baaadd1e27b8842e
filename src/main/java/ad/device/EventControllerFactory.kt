package ad.device

import engine.JsEngine
import network.NetworkController

/**
 * Builds the default event controller, returning the concrete type rather than only its interface.
 */
fun createEventController(
    jsEngine: JsEngine,
    clientErrorController: EventListener,
    networkController: NetworkController
): DefaultEventController {
    return DefaultEventController(jsEngine, clientErrorController, networkController)
}
