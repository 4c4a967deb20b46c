/*
 * Stand-in for the app's backend, which no registry serves: a small HTTP server on the JDK's
 * com.sun.net.httpserver that keeps its data in memory, seeded from stubs/server/seed/*.json, and
 * answers in the envelope the app's beans read ({result, message, listdata, ...}). Each area of the app has
 * its endpoints in a class of its own here and its seed data in stubs/server/seed/<area>.json.
 * Paths follow the app's own form, /Controller/action/key/value/... (or index.php?s=/Module/Controller/action/...),
 * with form fields in POST bodies.
 * Run it alone with: java -cp <test class path> stubserver.StubBackend [port]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubBackend {

    /** One request: query and form fields, then the key/value pairs of the path after /Controller/action. */
    public static class Req {
        public final String route;
        public final Map<String, String> params = new HashMap<>();

        Req(String route) {
            this.route = route;
        }

        public String get(String key) {
            return params.get(key);
        }

        public int getInt(String key, int otherwise) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
        }
    }

    public interface Handler {
        /** Returns the body to send. */
        String handle(Req req);
    }

    private static final Path ROOT = Paths.get(System.getProperty("stub.root", "stubs/server"));
    public static final Gson GSON = new Gson();

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, JsonArray> tables = new LinkedHashMap<>();
    private final HttpServer server;

    public StubBackend(int port) throws IOException {
        try (DirectoryStream<Path> seeds = Files.newDirectoryStream(ROOT.resolve("seed"), "*.json")) {
            for (Path file : seeds) {
                try (Reader seed = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> table : new JsonParser().parse(seed).getAsJsonObject().entrySet()) {
                        table(table.getKey()).addAll(table.getValue().getAsJsonArray());
                    }
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        AdApi.register(this);
        ShellApi.register(this);
        AccountApi.register(this);
        AuthApi.register(this);
        FeedApi.register(this);
        CommentApi.register(this);
        EditorApi.register(this);
        SearchApi.register(this);
        ClassroomApi.register(this);
        SeriesApi.register(this);
        WatchApi.register(this);
        CampApi.register(this);
        TrainingApi.register(this);
        StoreApi.register(this);
        OrderApi.register(this);
        SignApi.register(this);
        MessageApi.register(this);
        CommentlibApi.register(this);
    }

    public void on(String route, Handler handler) {
        routes.put(route.toLowerCase(), handler);
    }

    /** The handler registered for a route, so that an area serving the same route can hand on what isn't its own. */
    public Handler handler(String route) {
        return routes.get(route.toLowerCase());
    }

    public synchronized JsonArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    /** The user whose authcode the request sends as its code field, or null. */
    public synchronized JsonObject user(Req req) {
        List<JsonObject> users = req.get("code") == null ? new ArrayList<>() : find("users", "authcode", req.get("code"));
        return users.isEmpty() ? null : users.get(0);
    }

    /** The rows of a table whose fields equal the given pairs (field, value, field, value, ...). */
    public synchronized List<JsonObject> find(String name, String... pairs) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : table(name)) {
            JsonObject row = element.getAsJsonObject();
            boolean match = true;
            for (int i = 0; i < pairs.length; i += 2) {
                JsonElement field = row.get(pairs[i]);
                match &= field != null && field.getAsString().equals(pairs[i + 1]);
            }
            if (match) {
                rows.add(row);
            }
        }
        return rows;
    }

    public static String ok(Object listdata) {
        JsonObject body = new JsonObject();
        body.addProperty("result", "0");
        body.addProperty("message", "");
        body.add("listdata", GSON.toJsonTree(listdata));
        return body.toString();
    }

    public static String fail(String result, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("result", result);
        body.addProperty("message", message);
        return body.toString();
    }

    public StubBackend start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        Path file = ROOT.resolve("files").resolve(path.substring(1)).normalize();
        if (file.startsWith(ROOT.resolve("files")) && Files.isRegularFile(file)) {
            body = Files.readAllBytes(file);
        } else {
            Map<String, String> fields = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), fields);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] sent = readAll(exchange.getRequestBody());
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(new String(sent, StandardCharsets.ISO_8859_1), type.replaceFirst(".*boundary=", ""), fields);
            } else {
                parseForm(new String(sent, StandardCharsets.UTF_8), fields);
            }
            String inner = path.replaceFirst("^/(\\w+\\.php)?/?", "");
            if (inner.isEmpty() && fields.containsKey("s")) {
                // index.php?s=/Module/Controller/action/... (or another *.php): routed as /Controller/action/...
                inner = fields.get("s").replaceFirst("^/?[^/]+/", "");
            }
            String[] parts = inner.split("/");
            String route = parts.length >= 2 ? "/" + parts[0] + "/" + parts[1] : "/" + parts[0];
            Req req = new Req(route);
            req.params.putAll(fields);
            for (int i = 2; i + 1 < parts.length; i += 2) {
                req.params.put(decode(parts[i]), decode(parts[i + 1]));
            }
            Handler handler = routes.get(route.toLowerCase());
            if (handler == null) {
                status = 404;
                body = fail("1", "no such path " + path).getBytes(StandardCharsets.UTF_8);
            } else {
                String answer;
                synchronized (this) {
                    answer = handler.handle(req);
                }
                body = answer.getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    /** The fields of a multipart body; a file part gives its file name. */
    private static void parseMultipart(String body, String boundary, Map<String, String> into) {
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?")
                    .matcher(end < 0 ? "" : part.substring(0, end));
            if (name.find()) {
                String value = name.group(3) != null ? name.group(3) : part.substring(end + 4).replaceFirst("\r\n$", "");
                into.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        StubBackend backend = new StubBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("stub backend at " + backend.url());
    }
}
