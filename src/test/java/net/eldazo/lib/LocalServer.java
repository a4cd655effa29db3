package net.eldazo.lib;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

/** A local HTTP server for replies the backend stand-in never gives (5xx, slow, not JSON). */
public final class LocalServer {
    private static HttpServer server;
    private static int paths;
    /** Body of the last request received. */
    public static volatile String lastBody;

    /** URL of a new path that answers with this status and body after delay ms. */
    public static synchronized String url(int status, String body, long delay) throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port. All paths share this one server, which
            // starts on the first call.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // Without its own executor the handlers run on the dispatcher thread, so one delayed
            // path would stall every other request.
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        // Each call gets a fresh path, because createContext refuses a path already in use.
        String path = "/p" + ++paths;
        server.createContext(path, ex -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            InputStream is = ex.getRequestBody();
            for (int b; (b = is.read()) != -1; ) in.write(b);
            // All paths share this field, so it holds whichever request was read last.
            lastBody = new String(in.toByteArray(), StandardCharsets.UTF_8);
            try {
                Thread.sleep(delay);
            } catch (InterruptedException ignored) {
            }
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }
}
