/*
 * Sends script requests through JsRequestBridge to a local HTTP server and checks the result
 * objects the script's callback receives. The server answers /echo with the request method and
 * body. The script's send calls HYPRNativeNetworkController.request with a shared config and names
 * done as the callback, which stores each result under its id. result polls the engine until that
 * id appears, then reads one field.
 */
package network

import com.sun.net.httpserver.HttpServer
import js.JsEngineFactory
import kotlinx.coroutines.MainScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class JsRequestBridgeTest {
    /**
     * Bound to loopback on a port the system picks; /echo replies 200 with the method, a space and
     * the body.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/echo") { exchange ->
            val reply = "${exchange.requestMethod} ${exchange.requestBody.readBytes().decodeToString()}".toByteArray()
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        start()
    }
    private val engine = JsEngineFactory.create().apply {
        // Built for its effect on the engine; the script reaches it as
        // HYPRNativeNetworkController.
        JsRequestBridge(HttpNetworkController(RuntimeEnvironment.getApplication()), this, MainScope())
        load(
            "var results = {}; function done(id, result) { results[id] = result; }\n" +
            "var config = JSON.stringify({followRedirect: true, readTimeout: 5000, connectionTimeout: 5000, headers: {}});\n" +
            "function send(id, url, body, method) { HYPRNativeNetworkController.request(id, url, body, method, config, 'done'); }"
        )
    }

    @After
    fun stop() = server.stop(0)

    private fun result(id: String, field: String): Any? {
        // The request finishes on another thread, so this polls every 20 ms for up to 10 s of real
        // time and reads the field even on timeout.
        val deadline = System.currentTimeMillis() + 10_000
        while (engine.evaluateWithResult("'$id' in results") != true && System.currentTimeMillis() < deadline) Thread.sleep(20)
        return engine.evaluateWithResult("results['$id'].$field")
    }

    @Test
    fun scriptRequestsEndInItsCallback() {
        val url = "http://127.0.0.1:${server.address.port}/echo"
        engine.evaluate("send('get', '$url', null, 'GET'); send('post', '$url', 'a body', 'POST')")
        assertEquals(200, (result("get", "code") as Number).toInt())
        // A GET without a body is echoed as 'GET ' with a trailing space.
        assertEquals("GET ", result("get", "body"))
        assertEquals(200, (result("post", "code") as Number).toInt())
        assertEquals("POST a body", result("post", "body"))
        engine.evaluate("send('patch', '$url', 'a body', 'PATCH')")
        // A PATCH request reaches the server as a POST carrying its body.
        assertEquals("POST a body", result("patch", "body"))
        engine.evaluate("HYPRNativeNetworkController.request('no config', '$url', null, 'GET', '{}', 'done')")
        // A config of '{}' ends with code -1.
        assertEquals(-1, (result("no config", "code") as Number).toInt())

        // A socket is opened and closed to get a port with nothing listening, and the request's
        // error text names ConnectException.
        val closedPort = ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
        engine.evaluate("send('closed', 'http://127.0.0.1:$closedPort/echo', null, 'GET')")
        assertTrue((result("closed", "error") as String).contains("ConnectException"))
    }
}
