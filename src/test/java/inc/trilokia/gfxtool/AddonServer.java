package inc.trilokia.gfxtool;

import com.sun.net.httpserver.HttpServer;

import inc.trilokia.gfxtool.utils.Constant;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Serves the add-ons server stand-in (stubs/addon.json, or a given body) on 127.0.0.1 with the
 * JDK's HttpServer and points Constant.ADDONS_URL at it.
 */
public final class AddonServer {

    private AddonServer() {
    }

    public static HttpServer serveStub() throws IOException {
        // The path is relative, so it resolves against the working directory; tests must run from
        // the project root.
        return serve(new String(Files.readAllBytes(Paths.get("stubs", "addon.json")), StandardCharsets.UTF_8));
    }

    public static HttpServer serve(String body) throws IOException {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, so several servers never clash; the real port
        // is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/addon.json", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length is the UTF-8 byte count, not the character count; "é" is one character
            // but two bytes.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // This static field is changed for the whole JVM until someone sets it back.
        Constant.ADDONS_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/addon.json";
        return server;
    }
}
