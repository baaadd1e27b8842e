// Stand-in for the survey service's server (not to be had), for the examples and tests.
package survey

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The JDK's HttpServer on 127.0.0.1.
 * POST /v2/device/get/survey answers the survey JSON file (read anew on each request, so a person
 * can edit it); any other request is answered {}. Every request is kept and printed.
 */
class SurveyServer(private val dataFile: File) {
    /** Method, path and body of each request, in order. */
    val requests = CopyOnWriteArrayList<String>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** Starts on a free port; returns the address to give as the setting survey.host. */
    fun start(): String {
        server.createContext("/") { exchange ->
            val request = "${exchange.requestMethod} ${exchange.requestURI.path} ${exchange.requestBody.readBytes().decodeToString()}"
            requests.add(request)
            println("survey server received: $request")
            val answer = if (exchange.requestURI.path == "/v2/device/get/survey") dataFile.readBytes() else "{}".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        return "http://127.0.0.1:${server.address.port}"
    }

    fun stop() = server.stop(0)
}
