// Stands in for CogniCare's REST back end (the real server can't be had): a small in-memory HTTP server for
// tests and runs by hand. This file holds the server, the router and the request/response types; the
// endpoints live in one class per area (AccountApi, DeviceApi, PatientApi, ...), each registered below.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class StubServer {

    /** One endpoint: gets the request, returns the response (or throws ApiError). */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** Thrown by handlers to answer with a status and {"message": ...}. */
    public static class ApiError extends RuntimeException {
        final int status;

        public ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final Gson GSON = new Gson();

    /** The in-memory data of this server instance (a new server starts empty). */
    public final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;

    /** Starts a server on 127.0.0.1 (port 0 = a free port) and returns its base URL, ending in "/". */
    public static String start(int port) {
        return startServer(port).url();
    }

    /** Like start, but hands back the server (for stop() or direct access to its store). */
    public static StubServer startServer(int port) {
        StubServer server = new StubServer();
        DeviceApi.register(server);
        AccountApi.register(server);
        PatientApi.register(server);
        SoothApi.register(server);
        EventsApi.register(server);
        ReportsApi.register(server);
        ResourcesApi.register(server);
        HomeApi.register(server);
        ShopApi.register(server);
        LikesApi.register(server);
        FormsApi.register(server);
        NotesApi.register(server);
        try {
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the stand-in server on port " + port, e);
        }
        server.http.createContext("/", server::serve);
        server.http.start(); // default executor: one thread, so handlers never run at the same time
        return server;
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }
    public void stop() { http.stop(0); }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("CogniCare stand-in server at " + start(port));
    }

    /**
     * Adds an endpoint. The pattern is the path as the app writes it ("userprofile/login", "/patient/{patientId}",
     * "Report/updateRecord"); a leading or trailing "/" does not matter, segments match case-sensitively and
     * "{name}" binds one segment. A query part ("/sooth/mood?start=true") must be present in the request too.
     * Where several routes match, the one with the most fixed parts wins.
     */
    public void register(String method, String pattern, Handler handler) {
        String[] pathAndQuery = pattern.split("\\?", 2);
        Route route = new Route();
        route.method = method;
        route.segments = segments(pathAndQuery[0], false);
        route.query = parseQuery(pathAndQuery.length > 1 ? pathAndQuery[1] : null);
        route.handler = handler;
        routes.add(route);
    }

    private static class Route {
        String method;
        List<String> segments;
        Map<String, String> query;
        Handler handler;

        /** Path parameters when this route matches, else null. */
        Map<String, String> match(String method, List<String> path, Map<String, String> query) {
            if (!this.method.equalsIgnoreCase(method) || path.size() != segments.size()) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < path.size(); i++) {
                String s = segments.get(i);
                if (s.startsWith("{") && s.endsWith("}")) params.put(s.substring(1, s.length() - 1), path.get(i));
                else if (!s.equals(path.get(i))) return null;
            }
            for (Map.Entry<String, String> e : this.query.entrySet()) {
                if (!e.getValue().equals(query.get(e.getKey()))) return null;
            }
            return params;
        }

        int fixedParts() {
            int n = query.size();
            for (String s : segments) if (!s.startsWith("{")) n++;
            return n;
        }
    }

    /** What a handler sees of the request. */
    public static class Request {
        public final String method, path;
        public final Map<String, String> params, query;
        public final byte[] raw;
        private final HttpExchange exchange;

        Request(HttpExchange exchange, String path, Map<String, String> params, Map<String, String> query,
                byte[] raw) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
            this.params = params;
            this.query = query;
            this.raw = raw;
        }

        public String param(String name) { return params.get(name); }
        public String query(String name) { return query.get(name); }
        public String header(String name) { return exchange.getRequestHeaders().getFirst(name); }
        public String body() { return new String(raw, StandardCharsets.UTF_8); }

        /** The body as JSON (JsonNull when empty); 400 when it is not JSON. */
        public JsonElement json() {
            if (body().trim().isEmpty()) return JsonNull.INSTANCE;
            try {
                return new JsonParser().parse(body());
            } catch (JsonSyntaxException e) {
                throw new ApiError(400, "The request body is not valid JSON");
            }
        }

        /** The body as a JSON object; 400 otherwise. */
        public JsonObject object() {
            JsonElement json = json();
            if (!json.isJsonObject()) throw new ApiError(400, "Expected a JSON object in the request body");
            return json.getAsJsonObject();
        }

        /** The parts of a multipart/form-data body, by part name. */
        public Map<String, Part> parts() {
            String type = header("Content-Type");
            int b = type == null ? -1 : type.indexOf("boundary=");
            if (b < 0) throw new ApiError(400, "Expected a multipart/form-data body");
            String delimiter = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
            String all = new String(raw, StandardCharsets.ISO_8859_1); // one char per byte, so bytes survive
            Map<String, Part> parts = new LinkedHashMap<>();
            for (String chunk : all.split(Pattern.quote(delimiter))) {
                int split = chunk.indexOf("\r\n\r\n");
                if (split < 0) continue; // the preamble and the closing "--"
                Part part = new Part();
                for (String line : chunk.substring(0, split).trim().split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-type:")) part.contentType = line.substring(13).trim();
                    if (lower.startsWith("content-disposition:")) {
                        part.name = attribute(line, "name");
                        part.filename = attribute(line, "filename");
                    }
                }
                String data = chunk.substring(split + 4);
                part.data = data.substring(0, Math.max(0, data.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
                if (part.name != null) parts.put(part.name, part);
            }
            return parts;
        }

        private static String attribute(String header, String name) {
            for (String piece : header.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(name + "=")) return piece.substring(name.length() + 1).replace("\"", "");
            }
            return null;
        }
    }

    /** One part of a multipart body. */
    public static class Part {
        public String name, filename, contentType;
        public byte[] data;
    }

    /** What a handler answers. */
    public static class Response {
        final int status;
        final String contentType;
        final byte[] bytes;
        final Map<String, String> headers = new LinkedHashMap<>();

        Response(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        /** Status plus a JSON body (a JsonElement, a Map/List or any Gson-able object). */
        public static Response json(int status, Object body) {
            String text = body instanceof JsonElement ? body.toString() : GSON.toJson(body);
            return new Response(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response ok(Object body) { return json(200, body); }

        public static Response error(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("message", message);
            return json(status, o);
        }

        public static Response bytes(String contentType, byte[] bytes) { return new Response(200, contentType, bytes); }

        /** Adds a response header (e.g. x-total-count); returns this response. */
        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            String rawPath = exchange.getRequestURI().getRawPath();
            List<String> path = segments(rawPath, true);
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Route best = null;
            Map<String, String> params = null;
            for (Route route : routes) {
                Map<String, String> p = route.match(exchange.getRequestMethod(), path, query);
                if (p != null && (best == null || route.fixedParts() > best.fixedParts())) {
                    best = route;
                    params = p;
                }
            }
            if (best == null) {
                response = Response.error(404, "No endpoint " + exchange.getRequestMethod() + " " + rawPath);
            } else {
                Request request = new Request(exchange, rawPath, params, query, readAll(exchange.getRequestBody()));
                response = best.handler.handle(request);
            }
        } catch (ApiError e) {
            response = Response.error(e.status, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.error(500, "Stand-in server error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        for (Map.Entry<String, String> h : response.headers.entrySet()) exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        exchange.sendResponseHeaders(response.status, response.bytes.length == 0 ? -1 : response.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.bytes);
        }
    }

    /** Path segments, empty ones dropped (so leading, trailing and double slashes don't matter). */
    private static List<String> segments(String path, boolean decode) {
        List<String> list = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) list.add(decode ? decode(s.replace("+", "%2B")) : s);
        }
        return list;
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) map.put(decode(pair), "");
            else map.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
