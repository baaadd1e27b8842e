package network

/**
 * The script's network requests (the global HYPRNativeNetworkController): each ends in
 * `callback(id, {code, body, headers})`, or `callback(id, {code, error})`.
 */
interface JsNetworkController {
    /**
     * The id ties the answer to this request and is what abortRequest takes; callback names the
     * script function.
     */
    fun request(id: String, url: String, body: String?, method: String, connectionConfiguration: String, callback: String)

    fun abortRequest(id: String)
}
