/*
 * Builds a script that dispatches a window CustomEvent with the given name and detail string, and
 * passes it to the JS evaluator.
 */
package app.util

import org.json.JSONObject
import app.webview.WebViewController as JsEvaluator

class SendCustomEventTask(
        private val eventSink: JsEvaluator,
        private val eventName: String,
        private val eventDetail: String
) {

    fun execute() {
        eventSink.onMessage("window.dispatchEvent(new CustomEvent(${JSONObject.quote(eventName)}, { detail: ${JSONObject.quote(eventDetail)} }));")
    }
}
