/*
 * Builds a DefaultEventController from the three given dependencies and passes them through
 * unchanged; each call returns a new instance.
 */
package ad.device

import js.JsEngine
import network.NetworkController

object EventControllerFactory {
    fun createEventController(
        jsEngine: JsEngine,
        clientErrorController: EventListener,
        networkController: NetworkController
    ): DefaultEventController {
        return DefaultEventController(jsEngine, clientErrorController, networkController)
    }
}
