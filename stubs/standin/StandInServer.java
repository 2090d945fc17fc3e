/*
 * STAND-IN base of the app's three servers (account/data, document/labeling, log upload), which
 * can't be reached from here. Each stand-in is a small HTTP server on this machine only
 * (127.0.0.1, a free port unless one is given) built on the JDK's com.sun.net.httpserver.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one HTTP server on the loopback address, hands every request to {@link #handle} and keeps
 * a log of the requests it answered ("METHOD /path -> status").
 */
public abstract class StandInServer {
    protected static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final String name;
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private ExecutorService executor;

    protected StandInServer(String name) {
        this.name = name;
    }

    /**
     * Starts listening on 127.0.0.1 at the port (0 picks a free one).
     */
    public synchronized void start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException(name + " already started");
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::dispatch);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /**
     * The base URL the app is pointed at, e.g. http://127.0.0.1:40123/ .
     */
    public synchronized String url() {
        if (server == null) {
            throw new IllegalStateException(name + " not started");
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String name() {
        return name;
    }

    /** The requests answered so far, oldest first. */
    public List<String> requestLog() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String line = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath();
        int status;
        try {
            status = handle(exchange);
        } catch (RuntimeException e) {
            status = 500;
            sendText(exchange, 500, "text/plain", e.toString());
        } finally {
            exchange.close();
        }
        requestLog.add(line + " -> " + status);
    }

    /**
     * Answers one request and returns the HTTP status sent.
     */
    protected abstract int handle(HttpExchange exchange) throws IOException;

    // ---- helpers for the servers ----

    protected static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }

    /** The path below the server's root, without the leading '/'. */
    protected static String path(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.startsWith("/") ? path.substring(1) : path;
    }

    /** Query or form parameters, decoded; the last of repeated names wins. */
    protected static Map<String, String> params(String encoded) {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    protected static int sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        return sendBytes(exchange, status, "application/json; charset=utf-8",
                GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    protected static int sendText(HttpExchange exchange, int status, String type, String text) throws IOException {
        return sendBytes(exchange, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    protected static int sendBytes(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        return status;
    }
}
