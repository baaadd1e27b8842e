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

/**
 * Stand-in for the ad service's server, on the JDK's HttpServer at 127.0.0.1. It answers the core
 * script's requests from the JSON files in a data folder (default stubs/adserver/data, or
 * -Dadserver.data), read on each request so that a person can edit them while it runs:
 * POST /init answers {"placements": <placements.json>, "om": <om.json, or null without it>};
 * GET /om/<name> serves the Open Measurement script om/<name>. Each request is printed with its body.
 */
public final class AdServer {
    private final HttpServer server;
    private final Path data;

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
        server.createContext("/om/", adServer::omScript);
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
        String placements = Files.readString(data.resolve("placements.json"));
        Path om = data.resolve("om.json");
        String omSettings = Files.exists(om) ? Files.readString(om) : "null";
        answer(exchange, 200, "{\"placements\": " + placements + ", \"om\": " + omSettings + "}");
    }

    private void omScript(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.out.println("[ad server] " + exchange.getRequestMethod() + " " + path);
        Path script = data.resolve("om").resolve(Paths.get(path).getFileName().toString());
        if (Files.exists(script)) {
            answer(exchange, 200, Files.readString(script));
        } else {
            answer(exchange, 404, "{}");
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
