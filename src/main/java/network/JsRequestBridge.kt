/*
 * Lets JavaScript in a JsEngine make network requests. request launches a coroutine on the IO
 * dispatcher, which runs NetworkController with the parsed config and reads the body as text. It
 * then reports back by evaluating a call to the named JS callback with the id and a JSON result.
 * pendingRequests maps each id to its job so abortRequest can cancel it.
 */
package network

import annotations2.MethodMarker as Javascript
import app.io.readText
import js.JsEngine
import app.util.Logger
import java.util.Collections
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

class JsRequestBridge(private val networkController: NetworkController,
                      private val jsEngine: JsEngine,
                      private val coroutineScope: CoroutineScope,
                      private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) : JsNetworkController {

    /**
     * Synchronized because it is written both by the JS-facing methods and by the IO coroutine.
     * Entries are set to null rather than removed, so keys of finished ids stay in the map.
     */
    private val pendingRequests: MutableMap<String, Job?> = Collections.synchronizedMap(mutableMapOf())

    init {
        jsEngine.addJavascriptInterface("HYPRNativeNetworkController", this)
    }

    /**
     * Cancels the coroutine job for an id
     */
    @Javascript
    override fun abortRequest(id: String) {
        // For an unknown or already finished id the value is null, so nothing is cancelled.
        pendingRequests[id]?.cancel()
        pendingRequests[id] = null
    }

    /**
     * Makes a network request from JS
     */
    @Javascript
    override fun request(id: String, url: String, body: String?, method: String, connectionConfiguration: String, callback: String) {
        pendingRequests[id] = coroutineScope.launch(ioDispatcher) {
            try {
                Logger.info("Network request $id to $url with method $method")
                val networkResult = networkController.request(url, body, method, connectionConfiguration.parseRequestConfig()) { stream ->
                    stream.use { it.readText() }
                }

                when (networkResult) {
                    is NetworkResult.Success -> {
                        Logger.info("Network response returned with ${networkResult.body}")
                        val retVal = JSONObject()
                        retVal.putHeaders(networkResult.headers)
                        retVal.put("code", networkResult.code)
                        retVal.put("body", networkResult.body)
                        // The id is quoted as a JS string literal and the JSONObject prints as an
                        // object literal, giving for example cb("7", {"code":200,...});.
                        jsEngine.evaluate("$callback(${JSONObject.quote(id)}, $retVal);")
                    }

                    is NetworkResult.Failure -> {
                        val retVal = JSONObject()
                        retVal.put("code", networkResult.code)
                        retVal.put("error", networkResult.errorMessage)
                        jsEngine.evaluate("$callback(${JSONObject.quote(id)}, $retVal);")
                    }
                }
            } catch (ex: CancellationException) {
                // Rethrown so that an aborted request ends without the error callback below being
                // invoked.
                throw ex
            } catch (ex: Exception) {
                Logger.error("Error making request to url: " + ex.message)
                val retVal = JSONObject()
                retVal.put("code", -1)
                retVal.put("error", "Exception making network request")
                jsEngine.evaluate("$callback(${JSONObject.quote(id)}, $retVal);")
            }

            // Runs after any outcome except cancellation, which skips it, but abortRequest has
            // already set the entry to null.
            pendingRequests[id] = null
        }
    }
}
