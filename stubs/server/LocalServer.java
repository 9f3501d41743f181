package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's own server, which can't be had: a small local replacement on the JDK's
 * HttpServer. It listens at every port the app's URLs name (80, 81, 8384), on the address that the
 * hosts file beside this class (-Djdk.net.hosts.file) gives the URLs' host names (127.0.0.1). Each answer is
 * computed from the request and the server's state (Accounts, DialStore, DeviceServices); the
 * catalogues come from stubs/server/data/*.json. Routes go by path; the host name is not needed
 * to tell them apart.
 */
public final class LocalServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final int[] PORTS = {80, 81, 8384};
    /** Kept in the system properties so that every class loader of this JVM sees one server. */
    private static final String KEY = "server.LocalServer.instances";

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();

    private LocalServer() {
        Accounts accounts = new Accounts();
        accounts.register(this);
        new DialStore(accounts).register(this);
        new DeviceServices().register(this);
    }

    /** Starts listening, once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (System.getProperties().get(KEY) != null) {
            return;
        }
        LocalServer server = new LocalServer();
        List<HttpServer> running = new ArrayList<>();
        try {
            InetAddress address = InetAddress.getByName("app-api.example");
            for (int port : PORTS) {
                HttpServer http = HttpServer.create(new InetSocketAddress(address, port), 0);
                http.createContext("/", server::handle);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "LocalServer-" + port);
                    t.setDaemon(true);
                    return t;
                }));
                http.start();
                running.add(http);
            }
        } catch (IOException e) {
            running.forEach(h -> h.stop(0));
            throw new IllegalStateException(e instanceof BindException
                    ? "a port of the local server is taken: " + e.getMessage() : e.toString(), e);
        }
        System.getProperties().put(KEY, running);
    }

    public static synchronized void stop() {
        Object running = System.getProperties().remove(KEY);
        if (running != null) {
            for (Object http : (List<?>) running) {
                ((HttpServer) http).stop(0);
            }
        }
    }

    // ---- routing ----

    interface Route {
        /** Returns an object to send as JSON, or a Raw. */
        Object handle(Request request) throws Exception;
    }

    /** An answer that is not JSON: a file. */
    static final class Raw {
        final byte[] bytes;
        final String type;

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    static final class Upload {
        final String fileName;
        final String type;
        final byte[] bytes;

        Upload(String fileName, String type, byte[] bytes) {
            this.fileName = fileName;
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final class Request {
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, Upload> uploads = new HashMap<>();

        Request(String path) {
            this.path = path;
        }

        String get(String name) {
            return params.get(name);
        }

        int getInt(String name, int fallback) {
            String v = params.get(name);
            try {
                return v == null || v.isEmpty() ? fallback : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    void routePrefix(String prefix, Route route) {
        prefixRoutes.put(prefix, route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            Request request = parse(exchange);
            Route route = routes.get(request.path);
            if (route == null) {
                for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                    if (request.path.startsWith(e.getKey())) {
                        route = e.getValue();
                        break;
                    }
                }
            }
            if (route == null) {
                status = 404;
                answer = fail(404, "no such path: " + request.path);
            } else {
                synchronized (this) {
                    answer = route.handle(request);
                }
                if (answer == null) {
                    status = 404;
                    answer = fail(404, "not found: " + request.path);
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = fail(500, String.valueOf(e));
        }
        byte[] body;
        String type;
        if (answer instanceof Raw) {
            body = ((Raw) answer).bytes;
            type = ((Raw) answer).type;
        } else {
            body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        // read from the raw target: URI would take a path starting "//" for a host name
        String target = exchange.getRequestURI().toString();
        int query = target.indexOf('?');
        Request request = new Request((query < 0 ? target : target.substring(0, query)).replaceAll("/{2,}", "/"));
        parseForm(query < 0 ? null : target.substring(query + 1), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return request;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), request);
        }
        return request;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body: text parts go to params, file parts to uploads. */
    private static void parseMultipart(byte[] body, String boundary, Request into) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;  // past CRLF
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);  // less CRLF
                String name = headerValue(headers, "name");
                String fileName = headerValue(headers, "filename");
                if (fileName == null) {
                    into.params.put(name, new String(content, StandardCharsets.UTF_8));
                } else {
                    String type = null;
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) {
                            type = line.substring(13).trim();
                        }
                    }
                    into.uploads.put(name, new Upload(fileName, type, content));
                }
            }
            start = next;
        }
    }

    private static String headerValue(String headers, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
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

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    // ---- helpers for the services ----

    static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("msg", "success");
        answer.put("data", data);
        return answer;
    }

    static Map<String, Object> okList(List<?> page, int count) {
        Map<String, Object> answer = ok(page);
        answer.put("count", count);
        return answer;
    }

    static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", null);
        return answer;
    }

    /** Reads stubs/server/data/name (paths are relative to the project's root, the working folder). */
    static JsonElement data(String name) {
        try (Reader reader = Files.newBufferedReader(new File("stubs/server/data", name).toPath())) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException("local server data missing: " + name, e);
        }
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain picture: a rounded shape of the given colour on a clear ground, as PNG. */
    static Raw png(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(rgb));
        int arc = Math.min(width, height) / 3;
        g.fillRoundRect(width / 10, height / 10, width * 8 / 10, height * 8 / 10, arc, arc);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Raw(out.toByteArray(), "image/png");
    }
}
