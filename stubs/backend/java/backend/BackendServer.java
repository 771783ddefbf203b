/*
 * Stand-in for the app's REST backend, and for the YouTube Data and Wikipedia APIs that the app
 * calls: a small working replacement on localhost (JDK HTTP server + Gson), serving the data of
 * stubs/backend/data.json. The API answers at "/", YouTube at "/youtube/", Wikipedia at "/wiki/".
 * Start: mvn -q exec:java -Dexec.args=8080 (0 picks a free port); tests call start(0) and stop().
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes each request by matching its path, with outer slashes trimmed, against regexes in
 * registration order: the first route whose pattern and method both match handles it, a path match
 * with only other methods gives 405, and no match gives 404. Every handler runs while holding the
 * server's lock, so requests are handled one at a time. Routes that are not open answer 401 when
 * the bearer token yields no account. A NO_CONTENT result gives 204, a Raw result keeps its own
 * content type, and a POSTed JsonObject marked _created gives 201 with that key removed. Errors
 * become JSON bodies, with IllegalArgumentException giving 400 and any other runtime exception
 * 500.
 */
public class BackendServer {

    /** An answer other than 2xx: the status and a JSON body {"error", "message"}. */
    public static class HttpError extends RuntimeException {
        final int status;
        final String code;

        public HttpError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One request: its path groups, query, body and the account of its bearer token. */
    public static class Req {
        public final String method;
        public final String[] groups;
        public final Map<String, List<String>> query;
        public final JsonElement body;
        /** The body as sent: the bytes of a file, when it is not JSON. */
        public final byte[] bytes;
        public final String baseUrl;
        final String token;
        Accounts.Account account;

        Req(String method, String[] groups, Map<String, List<String>> query, JsonElement body, byte[] bytes,
            String baseUrl, String token) {
            this.method = method;
            this.groups = groups;
            this.query = query;
            this.body = body;
            this.bytes = bytes;
            this.baseUrl = baseUrl;
            this.token = token;
        }

        public String param(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        /** The ids given as name, name[] or comma-separated; null when none is given. */
        public List<Integer> ints(String name) {
            List<Integer> ids = new ArrayList<>();
            for (String key : new String[]{name, name + "[]"}) {
                for (String value : query.getOrDefault(key, List.of())) {
                    for (String part : value.split(",")) {
                        if (!part.isBlank()) ids.add(Integer.parseInt(part.trim()));
                    }
                }
            }
            return ids.isEmpty() ? null : ids;
        }

        public int group(int i) {
            return Integer.parseInt(groups[i]);
        }

        public JsonObject bodyObject() {
            if (body == null || !body.isJsonObject()) throw new HttpError(400, "invalid_request", "a JSON object body is required");
            return body.getAsJsonObject();
        }

        public Accounts.Account account() {
            if (account == null) throw new HttpError(401, "unauthorized", "a valid bearer token is required");
            return account;
        }
    }

    interface Handler {
        Object handle(Req req);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean open;
        final Handler handler;

        Route(String method, String regex, boolean open, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.open = open;
            this.handler = handler;
        }
    }

    /** A reply with its own content type (images). */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A 204 reply. */
    static final Object NO_CONTENT = new Object();

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });
    final Catalog catalog;
    final Accounts accounts;
    private final Api api;

    public BackendServer(int port) throws IOException {
        JsonObject data;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        catalog = new Catalog(data);
        accounts = new Accounts(data, catalog);
        api = new Api(this);
        api.register();
        new ThirdParty(this).register();
        new Chat(this, data).register();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
    }

    /** Starts a server on the port (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** A meme upload as stored (its submission and status); null when there is none. */
    public JsonObject memeUpload(int id) {
        return api.memeUpload(id);
    }

    /** The file sent to a meme upload's address; null when none was kept. */
    public byte[] memeUploadFile(int id) {
        return api.memeUploadFile(id);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The API's base URL, ending with "/"; YouTube's is url() + "youtube/", Wikipedia's url() + "wiki/". */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    void route(String method, String regex, Handler handler) {
        routes.add(new Route(method, regex, false, handler));
    }

    /** A route that needs no bearer token. */
    void open(String method, String regex, Handler handler) {
        routes.add(new Route(method, regex, true, handler));
    }

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] bytes;
        try {
            Object result = dispatch(ex);
            if (result == NO_CONTENT) {
                status = 204;
                bytes = new byte[0];
            } else if (result instanceof Raw) {
                type = ((Raw) result).type;
                bytes = ((Raw) result).bytes;
            } else {
                if (ex.getRequestMethod().equals("POST") && result instanceof JsonObject
                        && ((JsonObject) result).has("_created")) {
                    ((JsonObject) result).remove("_created");
                    status = 201;
                }
                bytes = String.valueOf(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            status = e.status;
            JsonObject error = new JsonObject();
            error.addProperty("error", e.code);
            error.addProperty("message", e.getMessage());
            bytes = error.toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = e instanceof IllegalArgumentException ? 400 : 500;
            JsonObject error = new JsonObject();
            error.addProperty("error", status == 400 ? "invalid_request" : "server_error");
            error.addProperty("message", String.valueOf(e));
            bytes = error.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, status == 204 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
        Map<String, List<String>> query = parseQuery(ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(raw);
        // A file (an image, say) is kept as bytes; any other body is read as JSON.
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JsonElement body = type != null && !type.contains("json") ? null : readBody(raw);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : null;
        boolean pathFound = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) continue;
            pathFound = true;
            if (!route.method.equals(ex.getRequestMethod())) continue;
            String[] groups = new String[m.groupCount()];
            for (int i = 0; i < groups.length; i++) {
                groups[i] = URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8);
            }
            Req req = new Req(ex.getRequestMethod(), groups, query, body, raw.toByteArray(), url(), token);
            synchronized (this) {
                req.account = token == null ? null : accounts.byToken(token);
                if (!route.open) req.account();
                return route.handler.handle(req);
            }
        }
        throw pathFound ? new HttpError(405, "method_not_allowed", ex.getRequestMethod() + " /" + path)
                : new HttpError(404, "not_found", "/" + path);
    }

    static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return query;
    }

    private static JsonElement readBody(ByteArrayOutputStream out) {
        String text = out.toString(StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return null;
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw new HttpError(400, "invalid_request", "the body is not JSON");
        }
    }

    static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) array.add(item);
        return array;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend on " + backend.url() + "  (YouTube: " + backend.url() + "youtube/, Wikipedia: "
                + backend.url() + "wiki/); Ctrl-C stops it");
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            backend.stop();
        }
    }
}
