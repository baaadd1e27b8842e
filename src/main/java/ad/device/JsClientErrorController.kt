package ad.device

import app.util.ErrorType
import app.util.Logger
import js.JsEngine
import js.JsEngineListener
import org.json.JSONObject

internal class JsClientErrorController(private val jsEngine: JsEngine) : EventListener, JsEngineListener {

    /**
     * Forwards a client error to the JS side; the type goes in by its enum name and the code as a
     * bare number.
     */
    override fun onEvent(errorType: ErrorType, errorMessage: String, errorCode: Int) {
        // The message is quoted as a JS string literal so quotes or line breaks in it cannot break the script
        jsEngine.evaluate("HYPRErrorController.sendClientErrorCapture(${JSONObject.quote(errorMessage)},'${errorType.name}', $errorCode)")
    }

    /**
     * Script errors are only logged: sending them into the script would loop when the script's
     * error controller is what fails.
     */
    override fun onError(error: String) {
        Logger.error("Script error reported to the client error controller: $error")
    }
}
