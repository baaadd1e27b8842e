// Stand-in for the ad service's server (outside code that can't be had), on the JDK's HttpServer
// at 127.0.0.1.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the core script's requests from the JSON files in a data folder (default stubs/adserver/data, or
 * -Dadserver.data), read on each request so that a person can edit them while it runs:
 * POST /init answers {"placements": <placements.json>, "om": <om.json, or null>}; POST /offers with {"placement": name, ...}
 * answers {"offer": <that name's entry in offers.json, or null>}. Each request is printed with its body.
 * An optional script.json asks for a script update or rejects a script version (see script());
 * GET /core.js serves the update; POST /sharing and /client_errors and a video's GET /track/<event>
 * are logged; GET /media/<file> serves that file of the data folder.
 */
public final class AdServer {
    private final HttpServer server;
    private final Path data;
    /** The requests heard so far, as "METHOD /path body". */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private AdServer(HttpServer server, Path data) {
        this.server = server;
        this.data = data;
    }

    /** Starts the server on the given port (0: a free one). */
    public static AdServer start(int port) throws IOException {
        Path data = Paths.get(System.getProperty("adserver.data", "stubs/adserver/data"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AdServer adServer = new AdServer(server, data);
        server.createContext("/init", adServer::init);
        server.createContext("/core.js", adServer::coreScript);
        server.createContext("/sharing", adServer::logged);
        server.createContext("/client_errors", adServer::logged);
        server.createContext("/media/", adServer::media);
        server.createContext("/track/", adServer::logged);
        server.createContext("/offers", adServer::offers);
        server.start();
        return adServer;
    }

    /** The address the SDK's UrlConfig points at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void init(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("[ad server] " + exchange.getRequestMethod() + " /init " + request);
        requests.add(exchange.getRequestMethod() + " /init " + request);
        if (script(exchange, request)) return;
        String placements = Files.readString(data.resolve("placements.json"));
        Path om = data.resolve("om.json");
        String omSettings = Files.exists(om) ? Files.readString(om) : "null";
        answer(exchange, 200, "{\"placements\": " + placements + ", \"om\": " + omSettings + "}");
    }

    /**
     * The data's script.json, when there: {"version": n} answers the init of an older script with
     * an update to n (GET /core.js?version=n); {"reject": n} answers the init of script version n
     * with 406. Returns whether it answered.
     */
    private boolean script(HttpExchange exchange, String request) throws IOException {
        Path file = data.resolve("script.json");
        if (!Files.exists(file)) return false;
        try {
            JSONObject script = new JSONObject(Files.readString(file));
            int version = new JSONObject(request).optInt("script_version", 1);
            if (version == script.optInt("reject", -1)) {
                answer(exchange, 406, "{\"error\": \"script version " + version + " rejected\"}");
            } else if (version < script.optInt("version", 0)) {
                int update = script.getInt("version");
                answer(exchange, 200, new JSONObject().put("update", new JSONObject()
                        .put("url", baseUrl() + "/core.js?version=" + update)
                        .put("version", update).put("timeout", 10)).toString());
            } else {
                return false;
            }
        } catch (JSONException e) {
            answer(exchange, 400, JSONObject.quote(e.getMessage()));
        }
        return true;
    }

    /** The packed stand-in script, ending with the version asked for. */
    private void coreScript(HttpExchange exchange) throws IOException {
        String version = exchange.getRequestURI().getQuery().replace("version=", "");
        System.out.println("[ad server] GET /core.js version " + version);
        requests.add("GET /core.js " + version);
        String script = Files.readString(Paths.get("stubs/assets/sdk_core.min.js"));
        answer(exchange, 200, script + "\nCore.version = " + version + ";\n");
    }

    private void logged(HttpExchange exchange) throws IOException {
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("[ad server] " + request);
        requests.add(request);
        answer(exchange, 200, "{}");
    }

    private void media(HttpExchange exchange) throws IOException {
        String name = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
        System.out.println("[ad server] GET /media/" + name);
        requests.add("GET /media/" + name);
        byte[] bytes = Files.readAllBytes(data.resolve(name));
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void offers(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("[ad server] " + exchange.getRequestMethod() + " /offers " + request);
        requests.add(exchange.getRequestMethod() + " /offers " + request);
        try {
            String placement = new JSONObject(request).optString("placement");
            JSONObject offers = new JSONObject(Files.readString(data.resolve("offers.json")));
            answer(exchange, 200, new JSONObject().put("offer", offers.has(placement) ? offers.get(placement) : JSONObject.NULL).toString());
        } catch (JSONException e) {
            answer(exchange, 400, JSONObject.quote(e.getMessage()));
        }
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
