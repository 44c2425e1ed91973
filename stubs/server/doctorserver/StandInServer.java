/*
 * Stand-in for the app's server (not part of the app): an HTTP server on this machine that the
 * JVM's proxy setting sends the app's fixed addresses to. It keeps its tables in memory, loaded
 * from a JSON seed file, and each endpoint does its work on them. Answers are NetEntity JSON:
 * code "0" for success, message, data and the other fields the callers read.
 */
package doctorserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class StandInServer {

    /** One request: its parameters (jsonString's fields and the plain form fields) and files. */
    public static class Req {
        public final JsonObject params = new JsonObject();
        public final Map<String, String> files = new LinkedHashMap<>();

        public String s(String key) {
            JsonElement e = params.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public String s(String key, String def) {
            String v = s(key);
            return v == null || v.isEmpty() ? def : v;
        }

        public int page() {
            return Integer.parseInt(s("currentPage", "1"));
        }
    }

    public interface Endpoint {
        JsonObject handle(Req r) throws Exception;
    }

    public static final int PAGE_SIZE = 10;
    private static final Gson gson = new Gson();
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    public final Map<String, Endpoint> endpoints = new HashMap<>();
    /** SMS codes sent, by phone: the last code each phone was sent. */
    public final Map<String, String> sms = new HashMap<>();
    final Random random = new Random();
    private final File uploads;
    private HttpServer http;

    public StandInServer(JsonObject seed) throws IOException {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : e.getValue().getAsJsonArray())
                rows.add(row.getAsJsonObject());
            tables.put(e.getKey(), rows);
        }
        uploads = Files.createTempDirectory("standin-uploads").toFile();
        AccountApi.register(this);
        PatientsApi.register(this);
        ConsultApi.register(this);
        VideoApi.register(this);
        SurgeryApi.register(this);
        CardsApi.register(this);
        MoneyApi.register(this);
        DiscoverApi.register(this);
        CommunityApi.register(this);
        MeetingApi.register(this);
        ProfileApi.register(this);
    }

    public static void main(String[] args) throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(new File(args[0]).toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        StandInServer s = new StandInServer(seed);
        int port = s.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("stand-in server on 127.0.0.1:" + port);
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String name, Endpoint e) {
        endpoints.put(name, e);
    }

    private void serve(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=UTF-8";
        int status = 200;
        try {
            if (path.startsWith("/upload/")) {
                File f = new File(uploads, new File(path).getName());
                if (f.isFile()) {
                    out = Files.readAllBytes(f.toPath());
                    type = "application/octet-stream";
                } else {
                    status = 404;
                    out = new byte[0];
                }
            } else {
                String name = new File(path).getName().replace(".do", "");
                Endpoint e = endpoints.get(name);
                JsonObject answer;
                if (e == null) {
                    status = 404;
                    answer = fail("1", "未知接口 " + path);
                } else {
                    synchronized (this) {
                        answer = e.handle(parse(x));
                    }
                }
                if (answer.has("html")) {
                    type = "text/html; charset=UTF-8";
                    out = answer.get("html").getAsString().getBytes(StandardCharsets.UTF_8);
                } else {
                    out = answer.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            status = 500;
            out = fail("1", "服务器错误").toString().getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(out);
        }
    }

    private Req parse(HttpExchange x) throws IOException {
        Req r = new Req();
        String query = x.getRequestURI().getRawQuery();
        if (query != null)
            form(r, query);
        byte[] body = readAll(x.getRequestBody());
        String ct = x.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/form-data")) {
            multipart(r, body, ct.substring(ct.indexOf("boundary=") + 9));
        } else if (body.length > 0) {
            form(r, new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private void field(Req r, String key, String value) {
        if ("jsonString".equals(key)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(value).getAsJsonObject().entrySet())
                r.params.add(e.getKey(), e.getValue());
        } else {
            r.params.addProperty(key, value);
        }
    }

    private void form(Req r, String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty())
                continue;
            int i = pair.indexOf('=');
            try {
                field(r, URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (IOException ignore) {
            }
        }
    }

    private void multipart(Req r, byte[] body, String boundary) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0)
                continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attr(headers, "name");
            String filename = attr(headers, "filename");
            if (name == null)
                continue;
            if (filename != null) {
                String stored = System.nanoTime() + "_" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
                Files.write(new File(uploads, stored).toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
                r.files.put(name, "/upload/" + stored);
            } else {
                field(r, name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    /** Where an uploaded file was kept, by the path the server answered with. */
    public File uploaded(String path) {
        return new File(uploads, new File(path).getName());
    }

    // ---- tables ----

    public List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null)
            tables.put(name, t = new ArrayList<>());
        return t;
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table))
            if (p.test(row))
                out.add(row);
        return out;
    }

    public JsonObject find(String table, String key, String value) {
        if (value == null)
            return null;
        for (JsonObject row : table(table))
            if (value.equals(str(row, key)))
                return row;
        return null;
    }

    /** A field (nameKey) of the row found, or "" when there is none. */
    public String name(String table, String key, String value, String nameKey) {
        JsonObject row = find(table, key, value);
        return row == null ? "" : str(row, nameKey);
    }

    /** Adds a row with the next free id (under idKey) and returns it. */
    public JsonObject insert(String table, String idKey, JsonObject row) {
        int max = 0;
        for (JsonObject r : table(table)) {
            try {
                max = Math.max(max, Integer.parseInt(str(r, idKey)));
            } catch (NumberFormatException ignore) {
            }
        }
        row.addProperty(idKey, String.valueOf(max + 1));
        table(table).add(row);
        return row;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ---- answers ----

    public static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("success", "1");
        o.addProperty("message", "成功");
        if (data != null)
            o.add("data", data);
        return o;
    }

    /** Success with the message the app shows. */
    public static JsonObject ok(JsonElement data, String message) {
        JsonObject o = ok(data);
        o.addProperty("message", message);
        return o;
    }

    public static JsonObject fail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("success", "0");
        o.addProperty("message", message);
        return o;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows)
            a.add(r);
        return a;
    }

    /** Each row as the function gives it. */
    public static JsonArray map(JsonArray rows, java.util.function.Function<JsonObject, JsonObject> f) {
        JsonArray out = new JsonArray();
        rows.forEach(r -> out.add(f.apply(r.getAsJsonObject())));
        return out;
    }

    /** One page (currentPage, PAGE_SIZE rows) of the rows. */
    public static JsonArray page(List<JsonObject> rows, Req r) {
        int from = Math.min(rows.size(), (r.page() - 1) * PAGE_SIZE);
        return array(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    /** A copy of the row with only the given keys. */
    public static JsonObject pick(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys)
            if (row.has(k))
                o.add(k, row.get(k));
        return o;
    }

    public String code() {
        return String.format("%06d", random.nextInt(1000000));
    }

    static Gson gson() {
        return gson;
    }
}
