// Stand-in for the app's server, which can't be had (it is the server that commands the watches).
// An in-memory HTTP server on loopback (127.0.0.1) for tests: it keeps what the app sends and
// answers the endpoints of com.elrono.network.ApiService from that state. JDK + Gson only.
// Start: java -cp gson-2.10.1.jar:<classes> standin.server.AppServer [port]   (default 8080, 0 = any)
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class AppServer {

    /** Error codes sent in {"code": ..., "error": ...}. The app treats -1, -8 and -9 specially; these avoid them. */
    public static final int MISSING_FIELD = 1, BAD_VERIFY_CODE = 2, ALREADY_REGISTERED = 3, BAD_LOGIN = 4, NOT_FOUND = 5, INTERNAL = 99;

    /** An application error: answered as HTTP 500 with {"code": code, "error": message}. */
    public static final class ApiError extends RuntimeException {
        public final int code;
        public final JsonObject data;                           // more fields of the answer, or null
        public ApiError(int code, String message) { this(code, message, null); }
        public ApiError(int code, String message, JsonObject data) { super(message); this.code = code; this.data = data; }
    }

    /** Thrown by {@link Request#me()} when no valid token was sent: answered as HTTP 403 with {}. */
    public static final class Forbidden extends RuntimeException {
        Forbidden() { super("login required"); }
    }

    /**
     * Returns the response body: a JsonElement as is, a String as a JSON string, null as {},
     * anything else through Gson. May throw ApiError or Forbidden.
     */
    public interface Handler { Object handle(Request r); }

    /** One incoming request, already parsed. */
    public static final class Request {
        public final String method, path;                       // path without leading slash
        public final Map<String, String> pathParams = new HashMap<>(), query = new HashMap<>(), form = new HashMap<>();
        public JsonElement json;                                // body when content-type is JSON, else null
        public byte[] body;                                     // raw body (a multipart upload reads it)
        public String contentType;
        public JsonObject user;                                 // stored person of the bearer token, or null
        public com.sun.net.httpserver.Headers headers;         // the request's headers

        Request(String method, String path) { this.method = method; this.path = path; }

        /** The current user (the live stored object); throws Forbidden (403) when not logged in. */
        public JsonObject me() { if (user == null) throw new Forbidden(); return user; }

        /** A form field that must be present and non-empty, else ApiError MISSING_FIELD. */
        public String field(String name) {
            String v = form.get(name);
            if (v == null || v.isEmpty()) throw new ApiError(MISSING_FIELD, name + " is required");
            return v;
        }
    }

    private record Route(String method, String[] parts, Handler handler) {}

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private final ThreadLocal<byte[]> raw = new ThreadLocal<>();

    // In-memory state. All access goes through synchronized methods (one request at a time).
    final Map<String, JsonObject> persons = new LinkedHashMap<>();   // id -> person
    final Map<String, String> idByMobile = new HashMap<>();          // mobile -> person id
    private final Map<String, String> passwords = new HashMap<>();           // person id -> password
    private final Map<String, String> tokens = new HashMap<>();              // token -> person id
    private final Map<String, String> verifyCodes = new HashMap<>();         // mobile -> last code
    final Map<String, byte[]> files = new HashMap<>();               // file id -> uploaded bytes
    private final JsonArray channels = new JsonArray();                      // the guardian channels on offer

    /** A response body sent as the bytes it holds (a downloaded file), not as JSON. */
    public record Raw(byte[] bytes) {}

    // ---- lifecycle -----------------------------------------------------------------------

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static AppServer start(int port) throws IOException {
        AppServer s = new AppServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::exchange);
        s.http.start();
        return s;
    }

    /** Base URL with trailing slash, e.g. "http://127.0.0.1:8080/" (Retrofit's base URL). */
    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) throws IOException {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("AppServer listening on " + s.url());
    }

    private AppServer() {
        GuardianRoutes.register(this);
        ClockRoutes.register(this);
        OrderRoutes.register(this);
        SosRoutes.register(this);
        TabRoutes.register(this);
        ServerRoutes.register(this);
        XimaRoutes.register(this);
        TrackRoutes.register(this);
        ImRoutes.register(this);
        UtilRoutes.register(this);
        UpdateRoutes.register(this);
        PayRoutes.register(this);
        HealthRoutes.register(this);
        WardRoutes.register(this);
        UserRoutes.register(this);
        for (String name : new String[]{"Community care", "School", "Family doctor"}) {
            JsonObject c = new JsonObject();
            c.addProperty("id", "c" + newId());
            c.addProperty("description", name);
            channels.add(c);
        }
        route("POST", "auth/sendVerifyCode", this::sendVerifyCode);
        route("POST", "user/createClient", this::createClient);
        route("POST", "auth/clientAuth", this::clientAuth);
        route("POST", "user/resetPassword", this::resetPassword);
        route("GET", "user/me", r -> { JsonObject me = r.me().deepCopy(); me.addProperty("deposit", PayRoutes.DEPOSIT); return me; });
        route("GET", "countrycode", r -> countryCodes());
        route("PUT", "person/{id}", this::updatePerson);
        route("POST", "file/upload", this::upload);
        route("GET", "files/{id}", r -> new Raw(files.get(r.pathParams.get("id"))));
        route("GET", "person/getAllGuardianChannels", r -> channels);
        route("POST", "person/addGuardianChannel", r -> setChannel(r, true));
        route("POST", "person/removeGuardianChannel", r -> setChannel(r, false));
    }

    // The endpoints of each area of the app live in a class of their own in this package, with a
    // static register(AppServer) that adds its routes; the constructor calls each of them.

    // ---- accessors for tests ---------------------------------------------------------------

    /** The last verify code sent to this mobile and not yet used, or null. */
    public synchronized String lastVerifyCode(String mobile) { return verifyCodes.get(mobile); }

    /** A copy of the stored person with this mobile, or null. */
    public synchronized JsonObject personByMobile(String mobile) {
        String id = idByMobile.get(mobile);
        return id == null ? null : persons.get(id).deepCopy();
    }

    /** A copy of the stored person with this id, or null. */
    public synchronized JsonObject person(String id) {
        JsonObject p = persons.get(id);
        return p == null ? null : p.deepCopy();
    }

    /** Registers a free watch with this IMEI (and device type, e.g. "A"), as the factory does; a copy of it. */
    public synchronized JsonObject addDevice(String imei, String type) { return WardRoutes.addDevice(this, imei, type, 0); }

    /** The same, with a deposit (yuan) due before the watch is bound. */
    public synchronized JsonObject addDevice(String imei, String type, double deposit) { return WardRoutes.addDevice(this, imei, type, deposit); }

    /** A copy of the stored watch with this IMEI, or null. */
    public synchronized JsonObject device(String imei) { return WardRoutes.deviceByImei(this, imei); }

    // ---- endpoints -------------------------------------------------------------------------

    private Object sendVerifyCode(Request r) {
        String mobile = r.field("mobile");
        String code = String.format("%06d", random.nextInt(1_000_000));
        verifyCodes.put(mobile, code);
        System.out.println("[AppServer] verify code for " + mobile + ": " + code);
        return "ok";
    }

    private Object createClient(Request r) {
        String mobile = r.field("mobile"), password = r.field("password");
        if (idByMobile.containsKey(mobile)) throw new ApiError(ALREADY_REGISTERED, "mobile already registered");
        useVerifyCode(mobile, r.form.get("code"));
        JsonObject p = new JsonObject();
        String id = newId();
        p.addProperty("id", id);
        p.addProperty("owner", id);                     // the user account the person belongs to: itself
        p.addProperty("name", mobile);
        p.addProperty("mobile", mobile);
        p.addProperty("headImg", "");
        p.addProperty("rongToken", randomToken());
        p.add("unGuardians", new JsonArray());
        JsonObject relation = new JsonObject();
        relation.addProperty("isMain", true);
        p.add("personRelation", relation);
        p.addProperty("balance", 0);
        p.addProperty("deposit", 0);
        p.add("guardianChannels", new JsonArray());
        persons.put(id, p);
        idByMobile.put(mobile, id);
        passwords.put(id, password);
        newToken(p);
        return p;
    }

    private Object clientAuth(Request r) {
        String id = idByMobile.get(r.form.get("identifier"));
        if (id == null || !passwords.get(id).equals(r.form.get("password")))
            throw new ApiError(BAD_LOGIN, "wrong mobile or password");
        JsonObject p = persons.get(id);
        newToken(p);
        return p;
    }

    private Object resetPassword(Request r) {
        String mobile = r.field("mobile"), password = r.field("newPassword");
        String id = idByMobile.get(mobile);
        if (id == null) throw new ApiError(BAD_LOGIN, "mobile not registered");
        useVerifyCode(mobile, r.form.get("code"));
        passwords.put(id, password);
        return "ok";
    }

    private static Object countryCodes() {
        JsonArray list = new JsonArray();
        for (String[] c : new String[][]{{"中国大陆", "+86"}, {"香港", "+852"}, {"澳门", "+853"}, {"台湾", "+886"}}) {
            JsonObject o = new JsonObject();
            o.addProperty("name", c[0]);
            o.addProperty("code", c[1]);
            list.add(o);
        }
        return list;
    }

    /** Stores the fields sent for the person (the caller itself or one of its wards). */
    private Object updatePerson(Request r) {
        r.me();
        JsonObject p = storedPerson(r.pathParams.get("id"));
        for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
            if (!List.of("id", "token", "rongToken", "mobile").contains(e.getKey())) p.add(e.getKey(), e.getValue());
        }
        return p;
    }

    /** Keeps the first part of a multipart upload; answers {"file": id, "files": [{"filename": id}]}. */
    private Object upload(Request r) {
        r.me();
        String type = r.contentType == null ? "" : r.contentType;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        int start = body.indexOf("\r\n\r\n") + 4, end = body.indexOf("\r\n" + boundary, start);
        if (start < 4 || end < 0) throw new ApiError(MISSING_FIELD, "no file");
        String id = "f" + newId();
        files.put(id, body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
        JsonObject o = new JsonObject(), f = new JsonObject();
        o.addProperty("file", id);
        f.addProperty("filename", id);        // the app reads {"files": [{"filename"}]} (bean/ImageFiles)
        JsonArray list = new JsonArray();
        list.add(f);
        o.add("files", list);
        return o;
    }

    /** Offers a channel that comes without a description, ahead of the others. */
    public synchronized void offerChannelWithoutDescription() {
        JsonObject c = new JsonObject();
        c.addProperty("id", "c" + newId());
        channels.add(c);
        for (int i = 1; i < channels.size(); i++) channels.add(channels.remove(0));
    }

    /** Adds a channel to the current user's channels, or removes it. */
    private Object setChannel(Request r, boolean add) {
        String id = r.field("channelId");
        JsonObject channel = null;
        for (JsonElement c : channels) if (c.getAsJsonObject().get("id").getAsString().equals(id)) channel = c.getAsJsonObject();
        if (channel == null) throw new ApiError(NOT_FOUND, "no such channel");
        JsonArray mine = r.me().getAsJsonArray("guardianChannels");
        mine.remove(channel);
        if (add) mine.add(channel);
        return null;
    }

    // ---- helpers for endpoints -------------------------------------------------------------

    /** Checks and consumes the verify code (single use); ApiError BAD_VERIFY_CODE otherwise. */
    private void useVerifyCode(String mobile, String code) {
        if (code == null || !code.equals(verifyCodes.get(mobile)))
            throw new ApiError(BAD_VERIFY_CODE, "wrong verify code");
        verifyCodes.remove(mobile);
    }

    /** Gives the person a fresh token (earlier tokens stay valid, like other logged-in devices). */
    private void newToken(JsonObject person) {
        String token = randomToken();
        tokens.put(token, person.get("id").getAsString());
        person.addProperty("token", token);
    }

    String newId() { return String.valueOf(ids.incrementAndGet()); }

    /** The stored person with this id (the live object); ApiError NOT_FOUND when there is none. */
    JsonObject storedPerson(String id) {
        JsonObject p = persons.get(id);
        if (p == null) throw new ApiError(NOT_FOUND, "no such person");
        return p;
    }

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    /** The time as the app's dates travel (its DateSerializer): "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", UTC. */
    static String iso(long millis) { return ISO.format(Instant.ofEpochMilli(millis)); }

    /** The time now, as {@link #iso(long)}. */
    static String now() { return iso(System.currentTimeMillis()); }

    static String randomToken() { return UUID.randomUUID().toString().replace("-", ""); }

    // ---- routing ---------------------------------------------------------------------------

    /** Adds a route: method and a path relative to the root, with {name} segments, e.g. "person/{id}". */
    public synchronized void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method.toUpperCase(), split(pattern), handler));
    }

    private static String[] split(String path) {
        String p = path.replaceAll("/+", "/").replaceAll("^/|/$", "");
        return p.isEmpty() ? new String[0] : p.split("/");
    }

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            body = dispatch(ex);
            if (body == null) { status = 404; body = error(404, "no route " + ex.getRequestMethod() + " " + ex.getRequestURI()); }
        } catch (Forbidden e) {
            status = 403; body = "{}";
        } catch (ApiError e) {
            status = 500; body = error(e.code, e.getMessage(), e.data);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500; body = error(INTERNAL, String.valueOf(e));
        }
        byte[] bytes = raw.get() != null ? raw.get() : body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", raw.get() != null ? "application/octet-stream" : "application/json; charset=utf-8");
        raw.remove();
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private static String error(int code, String message) { return error(code, message, null); }

    /** {"code": code, "error": message} and the extra fields, if any. */
    private static String error(int code, String message, JsonObject extra) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("error", message);
        if (extra != null) extra.entrySet().forEach(d -> e.add(d.getKey(), d.getValue().deepCopy()));
        return GSON.toJson(e);
    }

    /** Finds the route, builds the request and runs the handler; null when no route matches. */
    private synchronized String dispatch(HttpExchange ex) throws IOException {
        String[] parts = split(ex.getRequestURI().getRawPath());
        for (int i = 0; i < parts.length; i++) parts[i] = decode(parts[i].replace("+", "%2B"));   // "+" is literal in paths
        Request r = new Request(ex.getRequestMethod().toUpperCase(), String.join("/", parts));
        // The route with the most literal segments wins: "person/getAllGuardianChannels" over "person/{id}".
        Route route = routes.stream().filter(rt -> rt.method.equals(r.method) && match(rt.parts, parts, new HashMap<>()))
                .max(Comparator.comparingLong(rt -> Arrays.stream(rt.parts).filter(p -> !p.startsWith("{")).count()))
                .orElse(null);
        if (route == null) return null;
        match(route.parts, parts, r.pathParams);

        parseForm(ex.getRequestURI().getRawQuery(), r.query);
        r.body = ex.getRequestBody().readAllBytes();
        r.headers = ex.getRequestHeaders();
        r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String type = r.contentType == null ? "" : r.contentType.toLowerCase();
        String text = new String(r.body, StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) parseForm(text, r.form);
        if (type.contains("json") && !text.isBlank()) r.json = JsonParser.parseString(text);

        String auth = ex.getRequestHeaders().getFirst("Authorization");     // "Bearer <token>" or "Bearer null"
        if (auth != null && auth.startsWith("Bearer ")) {
            String id = tokens.get(auth.substring(7).trim());
            r.user = id == null ? null : persons.get(id);
        }

        Object result = route.handler.handle(r);
        if (result == null) return "{}";
        if (result instanceof Raw file) {
            if (file.bytes() == null) throw new ApiError(NOT_FOUND, "no such file");
            raw.set(file.bytes());
            return "";
        }
        if (result instanceof JsonElement e) return GSON.toJson(e);
        return GSON.toJson(result);    // a String becomes a JSON string, e.g. "ok" -> "\"ok\""
    }

    private static boolean match(String[] pattern, String[] parts, Map<String, String> params) {
        if (pattern.length != parts.length) return false;
        Map<String, String> found = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            if (p.startsWith("{") && p.endsWith("}")) found.put(p.substring(1, p.length() - 1), parts[i]);
            else if (!p.equals(parts[i])) return false;
        }
        params.putAll(found);
        return true;
    }

    /** Parses a=1&b=2 (URL-encoded, UTF-8) into the map; a repeated name keeps its last value. */
    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }
}
