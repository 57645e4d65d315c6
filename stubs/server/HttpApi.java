/*
 * Routes each request by path prefix: file paths go to the lookup set by serveFiles, API paths go
 * to the endpoint registered under the rest of the path, and anything else gets an HTTP 404
 * envelope. For an API call, query-string fields are parsed first and body fields second, so a
 * body field overwrites a query field of the same name. A handled call always gets HTTP 200, with
 * the endpoint's own status only inside the envelope, while an exception anywhere in dispatch gets
 * HTTP 500. Routes and the file lookup may be set before or after start, and calling start again
 * returns the port already bound.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend replacement (stands in for the app's server): the HTTP plumbing.
 * Endpoints are registered by their path relative to the base path /api/; the body of a call is
 * read as application/x-www-form-urlencoded or multipart/form-data (the query string too), and
 * every answer is the JSON {"status": int, "time_usage": null, "data": ...}. Paths under /files/
 * are served as plain files from a lookup.
 */
public class HttpApi {
    public static final String BASE_PATH = "/api/";
    public static final String FILES_PATH = "/files/";

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("(?i)(?:^|;)\\s*filename=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private volatile FileLookup files;
    private HttpServer server;
    private ExecutorService executor;

    /** Finds the file served at /files/{name}, or null. */
    public interface FileLookup {
        Upload find(String name);
    }

    /** Registers an endpoint under its path relative to /api/, e.g. "user/signin". */
    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    public void serveFiles(FileLookup lookup) {
        this.files = lookup;
    }

    /** Starts listening on 127.0.0.1; port 0 takes a free port. Returns the bound port. */
    public synchronized int start(int port) throws IOException {
        if (server != null) {
            return port();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "backend-http");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
        server.start();
        return port();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** "http://127.0.0.1:port" */
    public String origin() {
        return "http://127.0.0.1:" + port();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (path.startsWith(FILES_PATH)) {
                serveFile(exchange, URLDecoder.decode(path.substring(FILES_PATH.length()), "UTF-8"));
            } else if (path.startsWith(BASE_PATH)) {
                serveApi(exchange, path.substring(BASE_PATH.length()));
            } else {
                System.out.println("[server] " + exchange.getRequestMethod() + " " + path + " -> 404");
                writeJson(exchange, 404, envelope(404, null));
            }
        } catch (Exception e) {
            System.out.println("[server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " failed: " + e);
            e.printStackTrace(System.out);
            writeJson(exchange, 500, envelope(500, null));
        } finally {
            exchange.close();
        }
    }

    private void serveApi(HttpExchange exchange, String path) throws Exception {
        Endpoint endpoint = routes.get(path);
        if (endpoint == null) {
            System.out.println("[server] " + exchange.getRequestMethod() + " " + BASE_PATH + path + " -> no such endpoint");
            writeJson(exchange, 404, envelope(404, null));
            return;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, Upload> uploads = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseUrlEncoded(query, fields);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && body.length > 0) {
            String type = contentType.toLowerCase();
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1), fields);
            } else if (type.startsWith("multipart/form-data")) {
                Matcher m = BOUNDARY.matcher(contentType);
                if (m.find()) {
                    parseMultipart(body, m.group(1) != null ? m.group(1) : m.group(2), fields, uploads);
                }
            }
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        Request request = new Request(exchange.getRequestMethod(), path, fields, uploads,
                host != null ? "http://" + host : origin());
        Reply reply = endpoint.handle(request);
        System.out.println("[server] " + request.method + " " + BASE_PATH + path + " " + fields.keySet()
                + (uploads.isEmpty() ? "" : " files " + uploads.keySet()) + " -> " + reply.status);
        writeJson(exchange, 200, envelope(reply.status, reply.data));
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        FileLookup lookup = files;
        Upload file = lookup == null ? null : lookup.find(name);
        System.out.println("[server] " + exchange.getRequestMethod() + " " + FILES_PATH + name + " -> "
                + (file == null ? "404" : file.bytes.length + " bytes"));
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type",
                file.contentType != null ? file.contentType : "application/octet-stream");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.bytes.length));
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        exchange.sendResponseHeaders(200, file.bytes.length == 0 ? -1 : file.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file.bytes);
        }
    }

    private JsonObject envelope(int status, Object data) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.add("time_usage", JsonNull.INSTANCE);
        json.add("data", data == null ? JsonNull.INSTANCE : gson.toJsonTree(data));
        return json;
    }

    private void writeJson(HttpExchange exchange, int httpCode, JsonObject json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpCode, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Adds the fields of "a=1&b=x%20y" to the map (percent-decoded as UTF-8, '+' as space). */
    public static void parseUrlEncoded(String text, Map<String, String> fields) throws UnsupportedEncodingException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            fields.put(name, value);
        }
    }

    /**
     * Splits a multipart/form-data body at its boundary: parts with a filename go into uploads
     * (kept as bytes), the others into fields as UTF-8 text.
     */
    public static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, Upload> uploads) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            pos += delimiter.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
                break;
            }
            if (pos + 1 < body.length && body[pos] == '\r' && body[pos + 1] == '\n') {
                pos += 2;
            }
            int headersEnd = indexOf(body, headerEnd, pos);
            if (headersEnd < 0) {
                break;
            }
            String headers = new String(body, pos, headersEnd - pos, StandardCharsets.UTF_8);
            int contentStart = headersEnd + headerEnd.length;
            int contentEnd = indexOf(body, nextDelimiter, contentStart);
            if (contentEnd < 0) {
                break;
            }
            byte[] content = Arrays.copyOfRange(body, contentStart, contentEnd);
            String name = null;
            String fileName = null;
            String partType = null;
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String header = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (header.equalsIgnoreCase("Content-Disposition")) {
                    Matcher n = NAME.matcher(value);
                    if (n.find()) {
                        name = n.group(1);
                    }
                    Matcher f = FILE_NAME.matcher(value);
                    if (f.find()) {
                        fileName = f.group(1);
                    }
                } else if (header.equalsIgnoreCase("Content-Type")) {
                    partType = value;
                }
            }
            if (name != null) {
                if (fileName != null) {
                    uploads.put(name, new Upload(fileName, partType, content));
                } else {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = contentEnd + 2;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
