package ad.device

import app.util.ErrorType
import engine.JsEngine
import org.json.JSONObject

internal class JsClientErrorController(private val jsEngine: JsEngine) : EventListener {

    /**
     * Forwards a client error to the JS side; the type goes in by its enum name and the code as a
     * bare number.
     */
    override fun onEvent(hyprMXErrorType: ErrorType, errorMessage: String, errorCode: Int) {
        val errorTypeName = hyprMXErrorType.name
        // The message is quoted as a JS string literal so quotes or line breaks in it cannot break the script
        jsEngine.evaluateScript("HYPRErrorController.sendClientErrorCapture(${JSONObject.quote(errorMessage)},'$errorTypeName', $errorCode)")
    }
}
