// Stands in for the app's cloud in tests: REST API + OAuth token host, event websocket, the camera SDK's API and
// video hosts, the payment page and the fixed connectivity probes; in-memory state seeded from stubs/cloud/seed.json.
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.eclipse.jetty.http.HttpHeader;
import org.eclipse.jetty.io.Content;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.Callback;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.server.WebSocketUpgradeHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class CloudStandIn {

    // =====================================================================================
    // Launcher
    // =====================================================================================

    /** Folder made by make-cert.sh (keystore.p12, truststore.p12, hosts); system property cloud.dir. */
    static String dir() { return System.getProperty("cloud.dir", "target/cloud"); }
    static String seedPath() { return System.getProperty("cloud.seed", "stubs/cloud/seed.json"); }
    static int httpPort() { return Integer.getInteger("cloud.httpPort", 80); }
    static int httpsPort() { return Integer.getInteger("cloud.httpsPort", 443); }

    /**
     * Starts the stand-in once per JVM (and not at all if one already answers) as a child process with this
     * JVM's class path; the child ends when this JVM does. Returns once it answers.
     */
    public static synchronized void start() {
        if (ping()) return;
        try {
            File log = new File(dir(), "standin.log");
            List<String> cmd = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "-cp", System.getProperty("java.class.path"), "-Dcloud.dir=" + dir(), "-Dcloud.seed=" + seedPath(),
                    "-Dcloud.httpPort=" + httpPort(), "-Dcloud.httpsPort=" + httpsPort(),
                    CloudStandIn.class.getName(), "--watch-stdin"));
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
            for (int i = 0; i < 300 && p.isAlive(); i++) {
                if (ping()) return;
                Thread.sleep(100);
            }
            throw new IllegalStateException("cloud stand-in did not start, see " + log);
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls a control endpoint (e.g. control("modes", "{\"stream\":\"timeout\"}")) over plain HTTP; returns the body. */
    public static String control(String name, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + httpPort() + "/_standin/" + name).openConnection(Proxy.NO_PROXY);
            c.setConnectTimeout(2000);
            c.setReadTimeout(10000);
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream o = c.getOutputStream()) { o.write(json.getBytes(StandardCharsets.UTF_8)); }
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean ping() {
        try { return "ok".equals(control("ping", null)); } catch (RuntimeException e) { return false; }
    }

    /** Runs the stand-in in this process; with --watch-stdin it exits when its standard input closes (parent gone). */
    public static void main(String[] args) throws Exception {
        CloudStandIn s = new CloudStandIn(seedPath());
        Server server = new Server();
        HttpConfiguration plain = new HttpConfiguration();
        plain.setSendServerVersion(false);
        HttpConfiguration secure = new HttpConfiguration(plain);
        secure.addCustomizer(new SecureRequestCustomizer(false));
        SslContextFactory.Server ssl = new SslContextFactory.Server();
        ssl.setKeyStorePath(new File(dir(), "keystore.p12").getAbsolutePath());
        ssl.setKeyStorePassword(System.getProperty("cloud.storepass", "changeit"));
        ServerConnector https = new ServerConnector(server, ssl, new HttpConnectionFactory(secure));
        ServerConnector http = new ServerConnector(server, new HttpConnectionFactory(plain));
        https.setHost("127.0.0.1");
        https.setPort(httpsPort());
        http.setHost("127.0.0.1");
        http.setPort(httpPort());
        server.addConnector(https);
        server.addConnector(http);
        WebSocketUpgradeHandler ws = WebSocketUpgradeHandler.from(server, c -> {
            c.setIdleTimeout(Duration.ofMinutes(30));
            c.addMapping("/events/websocket", (rq, rs, cb) -> s.new Sock(form(rq.getHttpURI().getQuery()).get("token")));
        });
        ws.setHandler(new Handler.Abstract() {
            @Override public boolean handle(Request rq, Response rs, Callback cb) { return s.handle(rq, rs, cb); }
        });
        server.setHandler(ws);
        server.start();
        new Thread(() -> s.rtmp(Integer.getInteger("cloud.rtmpPort", 1935)), "rtmp").start();
        System.out.println("cloud stand-in up: https 127.0.0.1:" + httpsPort() + ", http 127.0.0.1:" + httpPort());
        if (List.of(args).contains("--watch-stdin")) {
            while (System.in.read() >= 0) { /* parent still there */ }
            System.exit(0);
        }
        server.join();
    }

    // =====================================================================================
    // State
    // =====================================================================================

    private final String seed;
    private final Object lock = new Object();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private final List<Route> routes = new ArrayList<>();
    private final List<Sock> socks = new CopyOnWriteArrayList<>();
    private JsonObject db;
    private Map<String, String[]> tokens;          // access token -> {user_id, expiry epoch s}
    private Map<String, String> refresh, codes;    // refresh token / authorization code -> user_id
    private Map<String, byte[]> photos;
    private Map<String, JsonObject> payments;
    private Map<String, Integer> exports;          // exported clip file -> its length in seconds
    private JsonObject modes;
    private JsonArray log, events, acks;
    private List<Runnable> held;
    private final long t0 = System.currentTimeMillis() / 60000 * 60;

    CloudStandIn(String seedFile) throws IOException {
        this.seed = new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8);
        reset();
        routes();
    }

    private void reset() throws IOException {
        db = parse(seed).getAsJsonObject();
        tokens = new HashMap<>();
        refresh = new HashMap<>();
        codes = new HashMap<>();
        photos = new HashMap<>();
        payments = new LinkedHashMap<>();
        exports = new HashMap<>();
        modes = new JsonObject();
        log = new JsonArray();
        events = new JsonArray();
        acks = new JsonArray();
        held = new ArrayList<>();
        for (JsonElement b : db.getAsJsonArray("sites")) {
            JsonObject bundle = b.getAsJsonObject();
            for (JsonElement d : bundle.getAsJsonArray("devices")) fillDevice(bundle, d.getAsJsonObject());
        }
    }

    // =====================================================================================
    // HTTP plumbing
    // =====================================================================================

    interface Fn { Object run(Ctx c) throws Exception; }

    static final class Route {
        final String method; final Pattern path; final boolean auth; final Fn fn;
        Route(String method, String template, boolean auth, Fn fn) {
            this.method = method; this.auth = auth; this.fn = fn;
            this.path = Pattern.compile(template.replaceAll("\\{\\w+\\}", "([^/]+)"));
        }
    }

    /** An error answer: status and body {"message": key, ...}. */
    static final class Fail extends RuntimeException {
        final int status; final JsonObject body;
        Fail(int status, String message, Object... more) {
            super(message);
            this.status = status;
            this.body = o(more);
            body.addProperty("message", message);
        }
    }

    /** The cloud's answer to one invalid field. */
    static Fail invalid(String field, String value, String reason) {
        return new Fail(400, "error.invalid_arguments", "data", o("invalid_fields", arrOf(o("field", field, "invalid_value", value, "reason", reason))));
    }

    /** A raw answer. */
    static final class Out {
        final int status; final String type; final byte[] body; final String location;
        Out(int status, String type, byte[] body, String location) { this.status = status; this.type = type; this.body = body; this.location = location; }
        Out(int status, String type, String body) { this(status, type, body.getBytes(StandardCharsets.UTF_8), null); }
    }

    final class Ctx {
        final String method, path;
        final Map<String, String> query;
        final JsonObject p = new JsonObject();
        final Request rq;
        final byte[] raw;
        String[] v;
        JsonObject user;

        Ctx(Request rq) throws IOException {
            this.rq = rq;
            method = rq.getMethod();
            path = rq.getHttpURI().getDecodedPath();
            query = form(rq.getHttpURI().getQuery());
            query.forEach((k, val) -> { if (!k.equals("access_token")) put(p, k, val); });
            String type = String.valueOf(rq.getHeaders().get(HttpHeader.CONTENT_TYPE));
            ByteBuffer buf = Content.Source.asByteBuffer(rq);
            raw = new byte[buf.remaining()];
            buf.get(raw);
            String body = type.contains("multipart") ? "" : new String(raw, StandardCharsets.UTF_8);
            if (type.contains("json") && !body.isBlank()) {
                JsonElement e = parse(body);
                if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(en -> p.add(en.getKey(), en.getValue()));
            } else if (type.contains("x-www-form-urlencoded")) {
                form(body).forEach((k, val) -> put(p, k, val));
            }
        }

        String s(String k) { return str(p, k); }
        /** The content of a multipart body's part of that name, or null. */
        byte[] part(String name) {
            String type = String.valueOf(rq.getHeaders().get(HttpHeader.CONTENT_TYPE)), text = new String(raw, StandardCharsets.ISO_8859_1);
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (!b.find()) return null;
            for (String part : text.split(Pattern.quote("--" + b.group(1)))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0 || !part.substring(0, head).contains("name=\"" + name + "\"")) continue;
                return part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);   // less the CRLF before the next boundary
            }
            return null;
        }
        String token() {
            String t = query.get("access_token");
            String h = rq.getHeaders().get(HttpHeader.AUTHORIZATION);
            return t != null ? t : h != null && h.startsWith("Bearer ") ? h.substring(7) : null;
        }
        String uid() { return str(user, "user_id"); }
        /** The site bundle named by the first path variable, if this user is one of its members. */
        JsonObject bundle() {
            JsonObject b = bundleOf(v[0]);
            if (b == null || member(b, uid()) == null) throw new Fail(404, "error.not_found");
            return b;
        }
        JsonObject device(JsonObject b, String id) {
            JsonObject d = find(b.getAsJsonArray("devices"), "device_id", id);
            if (d == null) throw new Fail(404, "error.not_found");
            return d;
        }
    }

    /** Form or query decoding; a key ending in [] collects its values into a JSON array text. */
    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String val = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            if (k.endsWith("[]")) {
                k = k.substring(0, k.length() - 2);
                JsonArray a = m.containsKey(k) ? parse(m.get(k)).getAsJsonArray() : new JsonArray();
                a.add(val);
                val = a.toString();
            }
            m.put(k, val);
        }
        return m;
    }

    /** Keys whose form values are JSON objects or arrays that loopj sends as their JSON text. */
    static final List<String> STRUCTURED = List.of("settings", "profiles", "days", "geofence", "params", "data", "options", "detection_regions");

    /** Form values arrive as text: booleans, null and the JSON text of structured values are restored. */
    static void put(JsonObject p, String k, String val) {
        JsonElement e = new JsonPrimitive(val);
        if (val.equals("true") || val.equals("false")) e = new JsonPrimitive(Boolean.parseBoolean(val));
        else if (val.equals("null")) e = JsonNull.INSTANCE;
        else if (STRUCTURED.contains(k)) {
            try { e = parse(val); } catch (RuntimeException ignored) { /* plain text */ }
        }
        p.add(k, e);
    }

    boolean handle(Request rq, Response rs, Callback cb) {
        Out out;
        String line = rq.getMethod() + " " + rq.getHttpURI().getPath();
        JsonObject entry = o("request", line);
        try {
            Ctx c = new Ctx(rq);
            entry.add("params", c.p);
            synchronized (lock) { out = dispatch(c); }
        } catch (Fail f) {
            out = new Out(f.status, "application/json", f.body.toString());
        } catch (Exception e) {
            e.printStackTrace();
            out = new Out(500, "application/json", o("message", "error.technical").toString());
        }
        entry.addProperty("status", out.status);
        synchronized (lock) {
            if (!line.contains("/_standin/")) log.add(entry);
            while (log.size() > 2000) log.remove(0);
        }
        rs.setStatus(out.status);
        rs.getHeaders().put(HttpHeader.CONTENT_TYPE, out.type);
        rs.getHeaders().put(HttpHeader.CONTENT_LENGTH, out.body.length);
        if (out.location != null) rs.getHeaders().put(HttpHeader.LOCATION, out.location);
        rs.write(true, ByteBuffer.wrap(out.body), cb);
        return true;
    }

    private Out dispatch(Ctx c) throws Exception {
        if (c.path.startsWith("/_standin/")) return reply(control(c));
        if (!"ok".equals(mode("offline", "ok")) && c.path.equals("/library/test/success.html")) return new Out(503, "text/plain", "offline");
        for (Route r : routes) {
            Matcher m = r.path.matcher(c.path);
            if (!r.method.equals(c.method) || !m.matches()) continue;
            c.v = new String[m.groupCount()];
            for (int i = 0; i < c.v.length; i++) c.v[i] = m.group(i + 1);
            if (r.auth) c.user = authUser(c.token());
            return reply(r.fn.run(c));
        }
        throw new Fail(404, "error.not_found");
    }

    private static Out reply(Object r) {
        if (r instanceof Out) return (Out) r;
        return new Out(200, "application/json", (r == null ? new JsonObject() : (JsonElement) r).toString());
    }

    /** The user id of a known access token not yet expired, else null. */
    private String uidOf(String token) {
        String[] t = token == null ? null : tokens.get(token);
        return t != null && Long.parseLong(t[1]) >= now() ? t[0] : null;
    }

    private JsonObject authUser(String token) {
        String uid = uidOf(token);
        if (uid == null) throw new Fail(401, "error.unauthorized");
        return user(uid);
    }

    private void on(String method, String template, Fn fn) { routes.add(new Route(method, template, true, fn)); }
    private void open(String method, String template, Fn fn) { routes.add(new Route(method, template, false, fn)); }

    // =====================================================================================
    // Routes (hosts.md §1.4)
    // =====================================================================================

    private void routes() {
        // A. token (SSO_URL already ends in /oauth, so the app posts to /oauth/oauth/v2/token) and SDK web login
        open("POST", "/oauth/v2/token", this::token);
        open("POST", "/oauth/oauth/v2/token", this::token);
        open("GET", "/oauth/v2/auth", c -> signIn(c, ""));
        open("POST", "/oauth/v2/auth", this::webLogin);

        // B, C. dictionary, user, photos, app info
        open("GET", "/v3/dictionary/{id}/{lang}", c -> {   // the language asked ("fr_FR" or "fr"), else English
            JsonObject all = db.getAsJsonObject("dictionary");
            String lang = c.v[1].split("_")[0].toLowerCase();
            return all.has(lang) ? all.get(lang) : all.get("en");
        });
        open("POST", "/v3/user/password/send", c -> {
            if (userByName(c.s("username")) == null) throw new Fail(404, "error.user.not_found");
            return null;
        });
        open("POST", "/v3/user/register", this::register);
        on("GET", "/v3/user", c -> userJson(c.user));
        on("PUT", "/v3/user/{user}", this::updateUser);
        on("PUT", "/v3/user/{user}/password", c -> {
            JsonObject u = self(c);
            if (!c.s("old_password").equals(str(u, "password"))) throw new Fail(400, "error.invalid_password");
            return set(u, "password", c.s("new_password"));
        });
        on("POST", "/v3/user/{user}/activation/send", c -> { set(managed(c), "activation_sent", true); return null; });
        on("POST", "/v3/user/{user}/mobile", c -> {   // a phone the user has already registered (its phone id) keeps its mobile
            JsonObject mobiles = obj(self(c), "mobiles");
            for (Map.Entry<String, JsonElement> m : mobiles.entrySet())
                if (c.s("phone_id") != null && c.s("phone_id").equals(str(m.getValue().getAsJsonObject(), "phone_id"))) { m.setValue(c.p); return o("mobile_id", m.getKey()); }
            return o("mobile_id", add(mobiles, "m", c.p));
        });
        on("DELETE", "/v3/user/{user}/mobile/{mobile}", c -> { obj(self(c), "mobiles").remove(c.v[1]); return null; });
        on("POST", "/v3/user/{user}/feedback", c -> { arr(db, "feedback").add(c.p); return null; });
        on("POST", "/v3/photo", c -> {
            String id = id("ph");
            photos.put(id, Base64.getMimeDecoder().decode(c.s("base64_raw")));
            return o("photo_id", id);
        });
        on("GET", "/v3/photo/{photo}", c -> {
            byte[] b = photos.get(c.v[0]);
            if (b == null) throw new Fail(404, "error.not_found");
            return new Out(200, b.length > 1 && (b[0] & 0xff) == 0xff ? "image/jpeg" : "image/png", b, null);
        });
        on("GET", "/v3/info", c -> db.getAsJsonObject("info"));

        // D. sites
        on("GET", "/v3/site", c -> {   // the SDK's view: {items:[{site_id,label,timezone,devices}]}
            JsonArray items = new JsonArray();
            for (JsonObject b : sitesOf(c.uid())) {
                JsonObject s = site(b);
                items.add(o("site_id", str(s, "site_id"), "label", str(s, "label"), "timezone", str(s, "timezone"), "devices", b.get("devices")));
            }
            return o("items", items);
        });
        on("POST", "/v3/site", this::createSite);
        on("PUT", "/v3/site/{site}", c -> {
            JsonObject b = c.bundle(), s = site(b);
            c.p.entrySet().forEach(e -> { if (!e.getKey().matches("site_id|token|short_site_id")) s.add(e.getKey(), e.getValue()); });
            return siteFor(b, c.uid());
        });
        on("DELETE", "/v3/site/{site}", c -> { remove(db.getAsJsonArray("sites"), c.bundle()); return null; });
        on("PUT", "/v3/site/{site}/security", this::security);
        on("POST", "/v3/site/{site}/panic", c -> {
            JsonObject b = c.bundle();
            String type = c.s("type") == null ? "panic" : c.s("type");
            later(b, "alarm", () -> {
                // the app sends the panic mode ("alarm" = loud, "silent"); the cloud's alarm is a panic either way
                JsonObject alarm = o("alarm_type", "panic", "mode", type, "start_at", iso(now()), "end_at", iso(now() + 180));
                site(b).add("alarm", alarm);
                history(b, c.uid(), "history.panic", "alarm");
                emit(b, "alarm.panic", "start_at", str(alarm, "start_at"), "end_at", str(alarm, "end_at"));
            });
            return null;
        });
        on("PUT", "/v3/site/{site}/alarm/stop", c -> {
            JsonObject b = c.bundle();
            later(b, "alarm", () -> { site(b).add("alarm", JsonNull.INSTANCE); emit(b, "alarm.end"); });
            return null;
        });
        on("PUT", "/v3/site/{site}/privacy", c -> {
            JsonObject b = c.bundle();
            boolean active = "active".equals(c.s("state"));
            later(b, "privacy", () -> {   // privacy closes the site's camera shutters, and opens them again when it ends
                site(b).addProperty("privacy_active", active);
                emit(b, "site.privacy", "active", active);
                for (JsonElement d : b.getAsJsonArray("devices")) if ("camera".equals(type(d.getAsJsonObject()))) shutter(b, d.getAsJsonObject(), !active);
            });
            return null;
        });
        on("GET", "/v3/site/{site}/history", this::history);
        on("POST", "/v3/site/{site}/alexa-passcode", c -> set(c.bundle(), "alexa_passcode", c.s("passcode")));

        // E. site users
        on("GET", "/v3/site/{site}/user", c -> {
            JsonArray items = new JsonArray();
            for (JsonElement m : c.bundle().getAsJsonArray("members")) items.add(userSite(m.getAsJsonObject()));
            return o("items", items);
        });
        on("PUT", "/v3/site/{site}/user/{user}", c -> {
            JsonObject m = memberOr404(c.bundle(), c.v[1]);
            for (String k : new String[]{"invitation_status", "profiles", "geofence"}) if (c.p.has(k)) m.add(k, c.p.get(k));
            return userSite(m);
        });
        on("DELETE", "/v3/site/{site}/user/{user}", c -> { JsonObject b = c.bundle(); remove(b.getAsJsonArray("members"), memberOr404(b, c.v[1])); return null; });
        on("POST", "/v3/site/{site}/invitation", this::invite);
        on("POST", "/v3/user-guest", c -> {
            c.v = new String[]{c.s("site_id")};
            JsonObject b = c.bundle();
            JsonObject u = o("user_id", id("u"), "username", null, "password", null, "display_name", c.s("display_name"),
                    "photo_id", c.s("photo_id"), "locale", str(c.user, "locale"), "activated", false);
            db.getAsJsonArray("users").add(u);
            JsonElement profiles = c.p.has("profiles") ? c.p.get("profiles") : parse("[{\"type\":\"guest\",\"enabled\":true}]");
            b.getAsJsonArray("members").add(o("user_id", str(u, "user_id"), "profiles", profiles, "invitation_status", "accepted",
                    "invited_by", str(c.user, "display_name"), "is_present", "false", "geofence", null));
            return o("user_id", str(u, "user_id"), "display_name", str(u, "display_name"), "photo_id", str(u, "photo_id"));
        });
        on("POST", "/v3/site/{site}/user/{user}/action", c -> {
            JsonObject b = c.bundle();
            JsonObject m = memberOr404(b, c.v[1]);
            String action = String.valueOf(c.s("action"));
            if (action.equals("alexaSelect")) set(c.user, "alexa_selected_site_id", c.v[0]);
            else if (action.matches("checkin|checkout")) {
                m.addProperty("is_present", String.valueOf(action.equals("checkin")));
                later(b, "presence", () -> emit(b, action.equals("checkin") ? "presence_in" : "presence_out", "user_id", c.v[1]));
            } else throw invalid("action", action, "error.invalid_arguments");
            return null;
        });

        // F. devices
        on("GET", "/v3/site/{site}/device", c -> o("items", c.bundle().get("devices")));
        on("PUT", "/v3/site/{site}/device/{device}", this::updateDevice);
        on("POST", "/v3/site/{site}/device/{device}/uninstall", c -> {
            JsonObject b = c.bundle();
            remove(b.getAsJsonArray("devices"), c.device(b, c.v[1]));
            later(b, "uninstall", () -> emit(b, "device.uninstall.ok", "device_id", c.v[1]));
            return null;
        });
        on("GET", "/v3/site/{site}/device-compatible", c -> {   // what the site's devices allow: a hub, then sirens, then what a siren sounds for
            JsonArray devices = c.bundle().getAsJsonArray("devices"), items = new JsonArray();
            boolean hub = find(devices, "device_definition", "box") != null || find(devices, "device_definition", "allinone") != null;
            List<String> defs = new ArrayList<>(List.of(hub ? "mss_camera" : "mss_plug", hub ? "mss_siren" : "mss_camera"));
            if (hub) defs.addAll(List.of("mss_outdoor_siren", "mss_extender"));
            if (hub && find(devices, "device_definition", "siren") != null) defs.addAll(List.of("mss_pir", "mss_tag", "mss_remote"));
            for (String d : defs) items.add(o("device", o("device_definition_id", d, "type", typeOf(d))));
            return o("items", items);
        });
        on("POST", "/v3/site/{site}/device-install/{type}", this::install);
        on("DELETE", "/v3/site/{site}/device-install/{type}", c -> {
            JsonObject b = c.bundle();
            JsonObject pending = obj(b, "installing");
            if (pending.remove(c.v[1]) != null) emit(b, "box.learn.stop");
            return null;
        });
        on("POST", "/v3/site/{site}/device/{device}/calibration", c -> {
            JsonObject b = c.bundle();
            c.device(b, c.v[1]);
            later(b, "calibration", () -> emit(b, "calibration.progress", "device_id", c.v[1], "status", "start"));
            return null;
        });
        on("POST", "/v3/site/{site}/device/{device}/calibration/stop", c -> { c.device(c.bundle(), c.v[1]); return null; });
        on("POST", "/v3/site/{site}/device/{device}/sound/{sound}", c -> { c.device(c.bundle(), c.v[1]); return null; });
        on("POST", "/v3/site/{site}/device/diagnosis", c -> diagnosis(c, "device.testing.start", true));
        on("POST", "/v3/site/{site}/device/diagnosis/extend", c -> diagnosis(c, "device.testing.restart", false));
        on("POST", "/v3/site/{site}/device/diagnosis/stop", c -> diagnosis(c, "device.testing.stop", false));
        on("POST", "/v3/site/{site}/device/{device}/action", this::action);

        // F2. third-party camera cloud (the camera SDK stand-in's server; the site's short id and site token sign in)
        open("GET", "/closeli/{site}/cameras", c -> {
            JsonArray cams = new JsonArray();
            for (JsonElement e : closeliSite(c).getAsJsonArray("devices")) {
                JsonObject d = e.getAsJsonObject();
                if (!"camera".equals(type(d)) && !"allinone".equals(type(d)) || def(d).matches("mss_camera_galtalor_1|mss_aio_1")) continue;
                cams.add(o("src_id", str(d, "provider_id"), "name", str(d, "label"), "online", !"true".equals(str(d.getAsJsonObject("status"), "device_lost")),
                        "version", str(d, "version"), "firmware_version", str(d, "firmware_version"), "cvr_span", d.has("cvr_span") ? d.get("cvr_span") : j(0)));
            }
            return o("cameras", cams);
        });
        open("GET", "/closeli/{site}/clip/{src}/{file}", c -> {
            if (find(closeliSite(c).getAsJsonArray("devices"), "provider_id", c.v[1]) == null) throw new Fail(404, "error.not_found");
            String[] span = c.v[2].replace(".mp4", "").split("_");   // {id}_{name}_{start ms}_{end ms}.mp4
            return new Out(200, "video/mp4", mp4((int) ((Long.parseLong(span[span.length - 1]) - Long.parseLong(span[span.length - 2])) / 1000)), null);
        });

        // G. scenarios
        on("GET", "/v3/site/{site}/scenario", c -> o("items", c.bundle().get("scenarios")));
        on("POST", "/v3/site/{site}/scenario", c -> {
            JsonObject sc = o("scenario_id", id("sc"), "status", "active", "enabled", true);
            merge(sc, pick(c.p, "time", "days", "security_level", "enabled"));
            arr(c.bundle(), "scenarios").add(sc);
            return sc;
        });
        on("PUT", "/v3/site/{site}/scenario/{scenario}", c -> merge(scenario(c), pick(c.p, "time", "days", "security_level", "enabled")));
        on("DELETE", "/v3/site/{site}/scenario/{scenario}", c -> { remove(arr(c.bundle(), "scenarios"), scenario(c)); return null; });

        // H. plans, invoices, payment, partner services
        on("GET", "/v3/site/{site}/invoice", c -> {
            JsonArray items = new JsonArray();
            for (JsonElement i : arr(c.bundle(), "invoices")) {
                JsonObject inv = copy(i.getAsJsonObject());
                inv.addProperty("invoice_url", "https://" + apiHost() + "/v3/site/" + c.v[0] + "/invoice/" + str(inv, "invoice_id") + "/pdf");
                items.add(inv);
            }
            return o("items", items);
        });
        open("GET", "/v3/site/{site}/invoice/{invoice}/pdf", c -> new Out(200, "application/pdf", pdf("Invoice " + c.v[1]), null));
        on("GET", "/v3/site/{site}/plan/current", c -> c.bundle().get("plan"));
        on("GET", "/v3/site/{site}/plan/available", c -> {   // the button the app shows follows the site's plan
            JsonObject plan = obj(c.bundle(), "plan");
            JsonArray items = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("available_plans")) {
                JsonObject p = copy(e.getAsJsonObject());
                boolean current = str(p, "code").equals(str(plan, "code"));
                p.addProperty("button_type", !current ? (price(p, "month") == 0 ? "select" : "subscribe") : "cancelling".equals(str(plan, "status")) ? "abort_cancelling" : "current");
                items.add(p);
            }
            return o("items", items);
        });
        on("DELETE", "/v3/site/{site}/plan/unsubscribe", c -> { obj(c.bundle(), "plan").addProperty("status", "active"); return null; });   // renews at the end of its term
        on("POST", "/v3/site/{site}/plan/checkout", this::checkout);
        on("POST", "/v3/site/{site}/payment-method/update", c -> o("location", payment(c.bundle(), o("kind", "card"))));
        open("GET", "/pay/{payment}", c -> {
            JsonObject p = payments.get(c.v[0]);
            if (p == null) throw new Fail(404, "error.not_found");
            return p.get("paid").getAsBoolean() ? html(200, "OK", "Payment accepted.") : html(402, "UNPAID", "The payment was not made.");
        });
        on("GET", "/v3/site/{site}/service", c -> c.bundle().get("services"));
        on("POST", "/v3/site/{site}/service/{name}", c -> {
            if (!c.v[1].matches("axa|cops|sotel")) throw new Fail(404, "error.not_found");
            check("service");   // mode "service":"fail": the partner service is not updated
            JsonObject sv = obj(obj(c.bundle(), "services"), c.v[1]);
            sv.addProperty("name", c.v[1]);
            if (c.p.has("data")) sv.add("data", c.p.get("data"));
            if (c.s("status") != null) sv.addProperty("status", c.s("status"));
            return sv;
        });
        on("GET", "/v3/site/{site}/authority-search", c -> {   // the authorities of the site's département (zip), else of its city
            JsonObject s = site(c.bundle());
            String zip = String.valueOf(str(s, "zip_code")), city = String.valueOf(str(s, "city"));
            JsonArray items = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("authorities")) {
                JsonObject a = e.getAsJsonObject();
                if (zip.length() >= 2 ? str(a, "zip_code").startsWith(zip.substring(0, 2)) : city.equalsIgnoreCase(str(a, "city")))
                    items.add(pick(a, "description", "phone"));
            }
            return o("items", items);
        });
        on("GET", "/v3/site/{site}/page/camera-plans", c -> { c.bundle(); return html(200, "Camera plans", "Recorded video plans for " + c.query.get("camera_ids")); });

        // I. Nest (third-party sign-in: the start page asks for the thermostat account's sign-in, seeded in nest_accounts)
        on("GET", "/nest/v1/site/{site}", c -> nest(c));
        on("GET", "/nest/v1/site/{site}/structure", c -> o("items", obj(c.bundle(), "nest").get("structures")));
        on("PUT", "/nest/v1/site/{site}", c -> {
            JsonObject n = nest(c);
            if (c.s("nest_structure_id") != null && find(arr(obj(c.bundle(), "nest"), "structures"), "structure_id", c.s("nest_structure_id")) == null)
                throw new Fail(404, "error.not_found");
            merge(n, pick(c.p, "nest_structure_id", "allow_away", "allow_home", "enable_siren_notification", "report_into_stream"));
            if (c.s("nest_structure_id") != null) n.addProperty("status", "linked");
            return n;
        });
        on("DELETE", "/nest/v1/site/{site}", c -> {   // unlinking forgets the account's structures and the options
            obj(c.bundle(), "nest").add("structures", new JsonArray());
            return merge(nest(c), o("status", "linkable", "nest_structure_id", null, "allow_away", false, "allow_home", false,
                    "enable_siren_notification", false, "report_into_stream", false));
        });
        on("GET", "/nest/v1/site/{site}/start", c -> { nest(c); return nestSignIn(""); });
        on("POST", "/nest/v1/site/{site}/start", c -> {   // the sign-in form posts back here
            JsonObject n = nest(c), account = find(arr(db, "nest_accounts"), "username", c.s("username"));
            if (account == null || !str(account, "password").equals(c.s("password"))) return nestSignIn("Wrong e-mail or password.");
            obj(c.bundle(), "nest").add("structures", account.get("structures"));
            if ("linkable".equals(str(n, "status"))) n.addProperty("status", "incomplete");
            return html(200, "OK", "Nest account linked.");
        });

        // J. video endpoints on the API host
        on("POST", "/video/site/{site}/qrcode", this::qrcode);
        on("POST", "/video/site/{site}/device/{device}/snapshot", c -> {
            JsonObject b = c.bundle();
            c.device(b, c.v[1]);
            check("snapshot");
            if ("1".equals(c.s("refresh"))) later(b, "snapshot", () -> emit(b, "snapshotready", "device_id", c.v[1]));
            return new Out(200, "image/png", png(64, 36, null), null);
        });
        on("GET", "/video/site/{site}/device/{device}/video_export", c -> {
            JsonObject b = c.bundle();
            c.device(b, c.v[1]);
            check("export");
            if (!String.valueOf(c.s("date")).matches("\\d+") || !String.valueOf(c.s("duration")).matches("[1-9]\\d*"))
                throw invalid("duration", c.s("duration"), "error.invalid_arguments");
            String file = c.v[1] + "-" + c.s("date") + "-" + c.s("duration") + ".mp4", url = "https://" + videoHost() + "/export/" + file;
            exports.put(file, Integer.parseInt(c.s("duration")));   // the span asked for, in seconds
            later(b, "export", () -> emit(b, "videoexportready", "device_id", c.v[1], "export_download_url", url));
            return null;
        });
        on("GET", "/video/site/{site}/device/{device}/timeline/events/{event}/{format}", c -> {
            c.device(c.bundle(), c.v[1]);
            if (!c.v[2].matches("ev-" + Pattern.quote(c.v[1]) + "-[01]")) throw new Fail(404, "error.not_found");   // the events timeline() lists
            switch (c.v[3]) {
                case "gif": return new Out(200, "image/gif", GIF, null);
                case "sprite": return new Out(200, "image/png", png(160, 90, null), null);
                case "video": return new Out(200, "video/mp4", mp4(30), null);
                default: throw new Fail(404, "error.not_found");
            }
        });
        open("GET", "/export/{file}", c -> {
            if (!exports.containsKey(c.v[0])) throw new Fail(404, "error.not_found");
            return new Out(200, "video/mp4", mp4(exports.get(c.v[0])), null);
        });

        // K. "camera API" (video host): timeline, HLS, push-to-talk
        on("GET", "/site/{site}/timeline/{device}", c -> timeline(c, false));
        on("GET", "/site/{site}/device/{device}/timeline/events/{type}", c -> timeline(c, true));
        on("GET", "/site/{site}/timeline/{device}/sequence/{seq}/master.m3u8", c -> {
            c.device(c.bundle(), c.v[1]);   // the recording from starttime to endtime (seconds), in segments of 10 s
            long span = Long.parseLong(c.query.getOrDefault("endtime", "0")) - Long.parseLong(c.query.getOrDefault("starttime", "0"));
            StringBuilder m3u = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
            for (long i = 0; i * 10 < span; i++)
                m3u.append("#EXTINF:").append(Math.min(10, span - i * 10)).append(".0,\nseg").append(i).append(".ts?access_token=").append(c.token()).append('\n');
            return new Out(200, "application/vnd.apple.mpegurl", m3u.append("#EXT-X-ENDLIST\n").toString());
        });
        on("GET", "/site/{site}/timeline/{device}/sequence/{seq}/{segment}", c -> { c.device(c.bundle(), c.v[1]); return new Out(200, "video/mp2t", TS, null); });
        on("POST", "/site/{site}/camera/{device}/ptt", c -> {   // the recorded clip (part "file") is played by the camera
            JsonObject d = c.device(c.bundle(), c.v[1]);
            byte[] clip = c.part("file");
            if (clip == null || clip.length == 0) throw invalid("file", null, "error.invalid_arguments");
            return set(d, "last_ptt_bytes", clip.length);
        });

        // Fixed probes and the plug's own page (the plug page is reached through a setting pointing at 127.0.0.1)
        open("GET", "/library/test/success.html", c -> html(200, "Success", "Success"));
        open("GET", "/", c -> html(200, "Home", "ok"));
        open("GET", "/galtalor.html", c -> html(200, "Link", "ok"));
        open("GET", "/legal/terms", c -> html(200, "Terms of use", "These terms of use apply to the app and its cloud services."));
        open("GET", "/help/{page}", c -> {   // the help, FAQ and product pages the app links to (seed "help_pages": path -> title)
            String title = str(db.getAsJsonObject("help_pages"), c.v[0]);
            if (title == null) throw new Fail(404, "error.not_found");
            return html(200, title, title + ".");
        });
        open("POST", "/galtalor.html", c -> {   // the plug is given the home network, joins it and reports to the cloud
            db.add("plug_wifi", pick(c.p, "ssid", "security"));
            boolean installing = false;
            for (JsonElement e : db.getAsJsonArray("sites")) {
                JsonObject b = e.getAsJsonObject(), pending = obj(b, "installing");
                String mac = str(pending, "mss_plug");
                installing |= mac != null;
                if (mac != null) later(b, "install", () -> {
                    if (pending.remove("mss_plug") == null) return;
                    emit(b, "box.update.progress", "progress", 10);
                    emit(b, "box.update.progress", "progress", 50);
                    newDevice(b, "mss_plug", mac, null);
                    emit(b, "device.install.buzzPlug.confirmedByBox");
                });
            }
            for (JsonElement e : db.getAsJsonArray("sites")) {   // none pending: the installed plug (the first site's) changes its Wi-Fi
                JsonObject b = e.getAsJsonObject(), plug = find(b.getAsJsonArray("devices"), "device_definition", "box");
                if (installing || plug == null) continue;
                installing = true;
                String ssid = c.s("ssid");
                later(b, "install", () -> {
                    obj(obj(plug, "settings"), "global").addProperty("wifi_ssid", ssid);
                    emit(b, "box.update.progress", "progress", 100);
                });
            }
            return html(200, "Link", "ok");
        });
    }

    // =====================================================================================
    // Handlers
    // =====================================================================================

    private Object token(Ctx c) {
        String grant = String.valueOf(c.s("grant_type")), uid;
        switch (grant) {
            case "password": {
                JsonObject u = userByName(c.s("username"));
                if (u == null || str(u, "password") == null || !str(u, "password").equals(c.s("password")))
                    throw new Fail(400, "invalid_grant", "error", "invalid_grant", "error_description", "Invalid username and password combination");
                uid = str(u, "user_id");
                break;
            }
            case "refresh_token": uid = refresh.remove(String.valueOf(c.s("refresh_token"))); break;
            case "authorization_code": uid = codes.remove(String.valueOf(c.s("code"))); break;
            default: throw new Fail(400, "unsupported_grant_type", "error", "unsupported_grant_type");
        }
        if (uid == null) throw new Fail(400, "invalid_grant", "error", "invalid_grant", "error_description", "Invalid or expired grant");
        long life = (modes.has("token_lifetime") ? modes : db).get("token_lifetime").getAsLong();
        String access = id("at"), rt = id("rt");
        tokens.put(access, new String[]{uid, String.valueOf(now() + life)});
        refresh.put(rt, uid);
        return o("access_token", access, "refresh_token", rt, "expires_in", life, "token_type", "bearer", "scope", "api.full");
    }

    private Object webLogin(Ctx c) {
        JsonObject u = userByName(c.s("username"));
        if (u == null || !String.valueOf(c.s("password")).equals(str(u, "password"))) return signIn(c, "Wrong e-mail or password.");
        String code = id("code");
        codes.put(code, str(u, "user_id"));
        String redirect = c.s("redirect_uri");
        // The redirect carries only the new code, unlike an OAuth 2.0 authorization server, which
        // must also return the client's state parameter when the sign-in request carried one.
        return new Out(302, "text/plain", new byte[0], redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code);
    }

    /** The thermostat account's sign-in page, after a message; its form posts back to the page's address. */
    private static Out nestSignIn(String message) {
        return html(200, "Nest sign in", message + "<form method='post'><input name='username'><input name='password' type='password'>"
                + "<button>Sign in</button></form>");
    }

    /** The SDK's web sign-in page (its query kept in hidden fields), after a message. */
    private static Out signIn(Ctx c, String message) {
        return html(200, "Sign in", message + "<form method='post'>" + hidden(c.query)
                + "<input name='username'><input name='password' type='password'><button>Sign in</button></form>");
    }

    private Object register(Ctx c) {
        String name = c.s("username"), pw = c.s("password");
        JsonArray bad = new JsonArray();
        if (name == null || !name.contains("@")) bad.add(o("field", "username", "invalid_value", name, "reason", "error.invalid_email"));
        if (pw == null || pw.length() < 6) bad.add(o("field", "password", "invalid_value", "", "reason", "error.invalid_password"));
        if (bad.size() > 0) throw new Fail(400, "error.invalid_arguments", "data", o("invalid_fields", bad));
        if (userByName(name) != null) throw new Fail(400, "error.user.already_used");
        return userJson(newUser(name, pw, null, null, c.s("locale") == null ? "en_US" : c.s("locale")));
    }

    /** A new, not yet activated account. */
    private JsonObject newUser(String name, String pw, String displayName, String photoId, String locale) {
        JsonObject u = o("user_id", id("u"), "username", name, "password", pw, "firstname", null, "lastname", null, "display_name", displayName,
                "phone", null, "photo_id", photoId, "locale", locale, "activated", false, "alexa_selected_site_id", null);
        db.getAsJsonArray("users").add(u);
        return u;
    }

    private Object updateUser(Ctx c) {
        JsonObject u = managed(c);
        if (c.s("username") != null) {
            if (!String.valueOf(c.s("control_pwd")).equals(str(u, "password"))) throw new Fail(400, "error.invalid_password");
            JsonObject other = userByName(c.s("username"));
            if (other != null && other != u) throw new Fail(400, "error.user.already_used");
            u.addProperty("username", c.s("username"));
            u.addProperty("activated", false);
        }
        merge(u, pick(c.p, "firstname", "lastname", "display_name", "phone", "photo_id", "locale"));
        return userJson(u);
    }

    private Object createSite(Ctx c) {
        String sid = id("s");
        JsonObject s = o("site_id", sid, "short_site_id", String.valueOf(100000 + db.getAsJsonArray("sites").size() + 1),
                "token", "site-token-" + sid, "security_level", "disarmed", "alarm", null, "read_only", false, "mfa_available", false,
                "mfa_enabled", false, "presence_enabled", false, "shutter_automatic_enabled", false, "privacy_active", false, "kids_enabled", false,
                "alexa_state", "unlinked", "smoke_alarm_listening_enabled", false,
                "diagnosis", o("device_diagnosis_available", false, "device_diagnosis_expired", false, "main_message", null, "main_message_vars", new JsonObject()));
        merge(s, pick(c.p, "label", "address1", "address2", "zip_code", "city", "region", "country", "timezone", "police_phone_number"));
        s.addProperty("name", str(s, "label"));
        JsonObject plan = parse(seed).getAsJsonObject().getAsJsonArray("sites").get(0).getAsJsonObject().getAsJsonObject("plan");   // as seeded, not as bought since
        merge(plan, o("code", "essential", "name", "Essential", "price", 0));
        obj(plan, "cvr_status").add("cameras", new JsonArray());
        JsonObject b = o("site", s, "members", arrOf(o("user_id", c.uid(), "profiles", parse("[{\"type\":\"owner\",\"enabled\":true}]"),
                        "invitation_status", "accepted", "invited_by", null, "is_present", "true", "geofence", null)),
                "devices", new JsonArray(), "scenarios", new JsonArray(),
                "history", new JsonArray(), "plan", plan, "invoices", new JsonArray(),
                "services", parse("{\"axa\":{\"name\":\"axa\",\"status\":\"inactive\",\"data\":{}},\"cops\":{\"name\":\"cops\",\"status\":\"inactive\",\"data\":{}},\"sotel\":{\"name\":\"sotel\",\"status\":\"inactive\",\"data\":{}}}"),
                "nest", o("info", o("status", "linkable"), "structures", new JsonArray()));
        db.getAsJsonArray("sites").add(b);
        return siteFor(b, c.uid());
    }

    private Object security(Ctx c) {
        JsonObject b = c.bundle();
        String level = c.s("status");
        if (level == null || !level.matches("armed|partial|disarmed"))
            throw invalid("status", level, "error.invalid_arguments");
        check("security");
        later(b, "security", () -> {
            site(b).addProperty("security_level", level);
            history(b, c.uid(), "history.security." + level, "security");
            emit(b, "security.level.change", "security_level", level);
        });
        return null;
    }

    private Object history(Ctx c) {
        check("history");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : arr(c.bundle(), "history")) {
            JsonObject h = e.getAsJsonObject();
            String at = str(h, "occurred_at");
            if (c.s("message_type") != null && !c.s("message_type").equals(str(h, "message_type"))) continue;
            if (c.s("date_min") != null && at.compareTo(c.s("date_min")) < 0) continue;
            if (c.s("date_max") != null && at.compareTo(c.s("date_max")) > 0) continue;
            if (c.s("start_after") != null && at.compareTo(c.s("start_after")) <= 0) continue;
            if (c.s("end_before") != null && at.compareTo(c.s("end_before")) >= 0) continue;
            all.add(h);
        }
        all.sort((x, y) -> str(x, "occurred_at").compareTo(str(y, "occurred_at")) * ("1".equals(c.s("order")) ? 1 : -1));
        int limit = c.s("limit") == null ? all.size() : Math.min(all.size(), Integer.parseInt(c.s("limit")));
        JsonArray items = new JsonArray();
        all.subList(0, limit).forEach(items::add);
        return o("items", items);
    }

    private Object invite(Ctx c) {
        JsonObject b = c.bundle();
        String email = c.s("email");
        if (email == null || !email.contains("@"))
            throw invalid("email", email, "error.invalid_email");
        JsonObject u = userByName(email);
        if (u == null) u = newUser(email, null, c.s("display_name"), c.s("photo_id"), str(c.user, "locale"));
        if (member(b, str(u, "user_id")) != null) throw new Fail(400, "error.user.already_used");
        JsonObject m = o("user_id", str(u, "user_id"), "profiles", c.p.get("profiles"), "invitation_status", "pending",
                "invited_by", str(c.user, "display_name"), "is_present", "false", "geofence", null);
        b.getAsJsonArray("members").add(m);
        return userSite(m);
    }

    private Object updateDevice(Ctx c) {
        JsonObject b = c.bundle(), d = c.device(b, c.v[1]);
        if (c.s("label") != null) d.addProperty("label", c.s("label"));
        if (c.p.has("settings") && c.p.get("settings").isJsonObject()) {
            JsonObject settings = c.p.getAsJsonObject("settings");
            merge(obj(d, "settings"), settings);
            JsonObject g = settings.getAsJsonObject("global");
            if (g != null && "camera".equals(type(d))) {
                JsonObject ev = new JsonObject();
                if (g.has("sound_recording_enabled")) ev.addProperty("sound_recording_enabled", g.get("sound_recording_enabled").getAsBoolean() ? 1 : 0);
                if (g.has("hdvideo_enabled")) ev.add("hd_video_enabled", g.get("hdvideo_enabled"));
                if (g.has("video_mode")) ev.add("video_mode", g.get("video_mode"));
                if (!ev.entrySet().isEmpty()) later(b, "setting", () -> emitObj(b, "device.setting.change", merge(ev, o("device_id", c.v[1]))));
            }
        }
        return d;
    }

    private Object install(Ctx c) {
        JsonObject b = c.bundle();
        String def = c.v[1];
        if (typeOf(def) == null) throw new Fail(400, "error.invalid_arguments");
        JsonObject pending = obj(b, "installing");
        pending.addProperty(def, true);
        String mac = c.s("mac"), support = c.s("tag_support_type");
        if (def.equals("mss_plug")) {   // the plug reports in once the app has given it the home network (POST /galtalor.html)
            check("install");
            pending.addProperty(def, String.valueOf(mac));
            return null;
        }
        if ("fail".equals(mode("install", "ok"))) {   // the hub cannot enter learn mode
            pending.remove(def);
            later(b, "", () -> emit(b, "box.learn.fail"));
            return null;
        }
        emit(b, "box.learn.start");
        later(b, "install", () -> {
            if (pending.remove(def) == null) return;
            JsonObject d = newDevice(b, def, mac, support);
            emit(b, "device.install.ok", "device_id", str(d, "device_id"), "device_definition_id", def);
        });
        return null;
    }

    private Object action(Ctx c) {
        JsonObject b = c.bundle(), d = c.device(b, c.v[1]);
        String id = c.v[1], a = String.valueOf(c.s("action"));
        JsonObject status = obj(d, "status");
        switch (a) {
            case "test_mfa": later(b, "mfa", () -> {   // the test measures the box's Wi-Fi; a box offline (lost, or its Wi-Fi at 0 %) does not answer
                boolean online = !status.get("device_lost").getAsBoolean() && status.get("wifi_level_percent").getAsInt() > 0;
                status.addProperty("mfa_last_test_at", iso(now()));
                status.addProperty("mfa_quality_percent", online ? status.get("wifi_level_percent").getAsInt() : 0);
                if (online) emit(b, "mfa.test.success", "device_id", id);
            }); break;
            case "test_start": later(b, "pirtest", () -> {   // the box waits for the PIR, which joins the test a moment later
                emit(b, "pir.detection.test.waitingForDevice", "device_id", id);
                later(b, "pirtest", () -> emit(b, "pir.detection.test.start", "device_id", id));
            }); break;
            case "test_stop": later(b, "pirtest", () -> emit(b, "pir.detection.test.stop", "device_id", id)); break;
            case "shutter_open": case "shutter_close": {
                check("shutter");
                later(b, "shutter", () -> shutter(b, d, a.equals("shutter_open")));
                break;
            }
            case "mounted": status.addProperty("mounted_at", iso(now())); break;
            case "firmware_update_start": later(b, "firmware", () -> {
                for (int p : new int[]{50, 100}) emit(b, "device.firmware.update.progress", "device_id", id, "device_definition_id", def(d), "progress", p, "remaining", (100 - p) / 10, "total", 10);
                d.addProperty("update_available", false);
                emit(b, "device.firmware.update.success", "device_id", id);
            }); break;
            case "stream_start": {
                check("stream");
                if (status.get("device_lost").getAsBoolean()) throw new Fail(503, "error.technical");   // a lost camera streams nothing
                later(b, "stream", () -> emit(b, "video.stream.ready", "device_id", id, "stream_url", "rtmp://" + videoHost() + "/live/" + c.v[0] + "/" + id));
                break;
            }
            case "enable_mic": case "disable_mic": {
                boolean on = a.equals("enable_mic");
                later(b, "mic", () -> { obj(obj(d, "settings"), "global").addProperty("sound_recording_enabled", on); emit(b, "device.setting.change", "device_id", id, "sound_recording_enabled", on ? 1 : 0); });
                break;
            }
            default:   // test_extend, sound_test, range_test_start/stop, autoprotection_pause, stream_stop, reboot, halt, ...: accepted
        }
        return null;
    }

    /** Opens or closes a camera's privacy shutter, with the events the camera sends for it. */
    private void shutter(JsonObject b, JsonObject d, boolean open) {
        String state = open ? "opened" : "closed", id = str(d, "device_id");
        obj(d, "status").addProperty("shutter_state", state);
        obj(d, "status").addProperty(open ? "last_shutter_opened_at" : "last_shutter_closed_at", iso(now()));
        emit(b, "camera.shutter", "device_id", id, "state", state);
        emit(b, open ? "camerastatus.shutter.open" : "camerastatus.shutter.close", "device_id", id);
    }

    private Object diagnosis(Ctx c, String key, boolean withStatus) {
        JsonObject b = c.bundle();
        check("diagnosis");
        later(b, "diagnosis", () -> {
            for (JsonElement e : b.getAsJsonArray("devices")) emit(b, key, "device_id", str(e.getAsJsonObject(), "device_id"));
        });
        if (withStatus) later(b, "diagnosis_status", () -> {   // what the test measures: the site's findings (mode diagnosis_findings overrides)
            modes.remove("diagnosis_state");
            JsonObject found = modes.has("diagnosis_findings") ? modes.getAsJsonObject("diagnosis_findings") : obj(b, "diagnosis_findings");
            for (JsonElement e : b.getAsJsonArray("devices")) {
                JsonObject d = e.getAsJsonObject(), st = d.getAsJsonObject("status");
                if (found.has(str(d, "device_id"))) merge(st, found.getAsJsonObject(str(d, "device_id")));
                st.addProperty("last_status_at", iso(now()));
                emitObj(b, "device.status", merge(copy(st), o("device_id", str(d, "device_id"))));
            }
            boolean warn = found.size() > 0;
            merge(obj(site(b), "diagnosis"), o("device_diagnosis_expired", false, "main_status", warn ? "device-warning" : "ok", "main_message", warn ? "diagnosis.warning" : "diagnosis.ok"));
        });
        return null;
    }

    private Object checkout(Ctx c) {
        JsonObject b = c.bundle();
        check("checkout");
        JsonObject plan = offer(c.s("name"));
        if (plan == null) throw invalid("name", c.s("name"), "error.invalid_arguments");
        JsonObject pay = o("kind", "checkout", "code", str(plan, "code"), "period", c.s("period"), "options", c.p.get("options"));
        String status = obj(b, "plan").get("price").getAsInt() == 0 ? "immediate_new" : "immediate_update";
        for (JsonElement cam : cvr(pay) == null ? new JsonArray() : arr(cvr(pay), "cameras")) c.device(b, cam.getAsString());
        if (price(plan, c.s("period")) + cameraPrices(plan, cvr(pay)).stream().mapToInt(Integer::intValue).sum() == 0) {
            applyPayment(b, pay);
            return o("location", "", "status", status);
        }
        return o("location", payment(b, pay), "status", status);
    }

    private String payment(JsonObject b, JsonObject pay) {
        String id = id("pay");
        merge(pay, o("id", id, "site_id", str(site(b), "site_id"), "paid", false));
        payments.put(id, pay);
        return "https://" + System.getProperty("cloud.payHost", "payment.service.example") + "/pay/" + id;
    }

    /** Only reached from the control endpoint (a test saying the payment was made) or for a free plan. */
    private void applyPayment(JsonObject b, JsonObject pay) {
        JsonObject plan = obj(b, "plan");
        if ("card".equals(str(pay, "kind"))) {
            plan.addProperty("card_expires_at", iso(now() + 3L * 365 * 86400));
            return;
        }
        JsonObject offer = offer(str(pay, "code"));
        int price = price(offer, str(pay, "period"));
        merge(plan, o("code", str(offer, "code"), "name", str(offer, "name"), "price", price, "prices", offer.get("prices"),
                "currency", str(offer, "currency")));
        for (String service : List.of("emergency_status", "pro_monitoring_status")) {   // the offer's services (with their provider) and no others
            JsonObject brought = offer.has("services") ? offer.getAsJsonObject("services").getAsJsonObject(service) : null, status = obj(plan, service);
            merge(status, o("available", brought != null, "displayed", brought != null || "true".equals(str(status, "displayed"))));
            if (brought != null) merge(status, brought);
        }
        JsonObject cvr = cvr(pay), rec = obj(plan, "cvr_status");   // the recording bought: its days and cameras (none without the option)
        List<Integer> prices = cameraPrices(offer, cvr);
        List<String> chosen = new ArrayList<>();
        if (cvr != null) for (JsonElement e : arr(cvr, "cameras")) chosen.add(e.getAsString());
        merge(rec, o("available", cvr != null, "cvr_span", cvr == null ? 0 : cvr.get("cvr_span").getAsInt()));
        for (JsonElement e : arr(rec, "cameras")) {
            int i = chosen.indexOf(str(e.getAsJsonObject(), "device_id"));
            merge(e.getAsJsonObject(), o("cvr_active", i >= 0, "price", i >= 0 ? prices.get(i) : 0));
            if (i >= 0) price += prices.get(i);
        }
        String renews = ISO.format(Instant.ofEpochSecond(now()).atOffset(ZoneOffset.UTC).plus(1, "year".equals(str(pay, "period")) ? ChronoUnit.YEARS : ChronoUnit.MONTHS));
        merge(plan, o("status", price > 0 ? "active" : "free", "end_term", price > 0 ? renews : null));   // a paid plan renews a period after its purchase
        if (price > 0) arr(b, "invoices").add(o("invoice_id", id("inv"), "paid_on", iso(now()), "amount", price, "sub_total", price * 5 / 6,
                "tax", price - price * 5 / 6, "tax_inclusive", true, "currency", str(offer, "currency")));
    }

    /** The available plan of that code (any case). */
    private JsonObject offer(String code) {
        for (JsonElement e : db.getAsJsonArray("available_plans"))
            if (code != null && code.equalsIgnoreCase(str(e.getAsJsonObject(), "code"))) return e.getAsJsonObject();
        return null;
    }

    /** The checkout's recording option ({"name":"cvr", "cvr_span", "cameras"}), or null. */
    private static JsonObject cvr(JsonObject pay) {
        if (pay.get("options") != null && pay.get("options").isJsonArray())
            for (JsonElement e : pay.getAsJsonArray("options")) if ("cvr".equals(str(e.getAsJsonObject(), "name"))) return e.getAsJsonObject();
        return null;
    }

    /** The monthly price of each camera of the recording option, in its order (the first at the first-camera price), from the offer's option of that span. */
    private static List<Integer> cameraPrices(JsonObject offer, JsonObject cvr) {
        List<Integer> r = new ArrayList<>();
        if (cvr == null) return r;
        JsonObject option = null;
        for (JsonElement e : arr(offer, "cvr_options")) if (e.getAsJsonObject().get("cvr_span").getAsInt() == cvr.get("cvr_span").getAsInt()) option = e.getAsJsonObject();
        if (option == null) throw invalid("options", cvr.toString(), "error.invalid_arguments");
        for (int i = 0; i < arr(cvr, "cameras").size(); i++) r.add(price(o("prices", option.get(i == 0 ? "first_camera_prices" : "other_camera_prices")), "month"));
        return r;
    }

    private static int price(JsonObject offer, String period) {
        for (JsonElement e : offer.getAsJsonArray("prices"))
            if (period == null || period.equals(str(e.getAsJsonObject(), "period"))) return e.getAsJsonObject().get("price").getAsInt();
        return 0;
    }

    /** The code a camera shows itself: the posted Wi-Fi and the site's token, as a QR code. */
    private Object qrcode(Ctx c) throws WriterException {
        JsonObject b = c.bundle();
        check("qrcode");
        if (c.s("wifi_s_s_i_d") == null || c.s("wifi_s_s_i_d").isEmpty()) throw invalid("wifi_s_s_i_d", c.s("wifi_s_s_i_d"), "error.invalid_arguments");
        String code = o("ssid", c.s("wifi_s_s_i_d"), "password", c.s("wifi_password"), "site_token", str(site(b), "token")).toString();
        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 0, 0);
        return new Out(200, "image/png", png(m.getWidth() * 4, m.getHeight() * 4, m), null);
    }

    /** A camera (its MAC) read a code of qrcode() and joins: an installed one of that site changed its Wi-Fi, any other is new. */
    private Object scanned(String mac, String text) {
        JsonObject code = parse(text).getAsJsonObject(), b = null;
        for (JsonElement e : db.getAsJsonArray("sites"))
            if (str(site(e.getAsJsonObject()), "token").equals(str(code, "site_token"))) b = e.getAsJsonObject();
        if (b == null || mac == null) throw new Fail(404, "error.not_found");
        JsonObject site = b, known = find(b.getAsJsonArray("devices"), "mac", mac);
        if (known != null && !"camera".equals(type(known))) throw new Fail(400, "error.invalid_arguments");
        later(b, "qrcode", () -> {
            JsonObject d = known != null ? known : newDevice(site, "mss_camera_galtalor_1", mac, null);
            obj(obj(d, "settings"), "global").addProperty("wifi_ssid", str(code, "ssid"));
            if (known != null) emit(site, "device.wifi.ok", "device_id", str(d, "device_id"));
            else emit(site, "device.install.ok", "device_id", str(d, "device_id"), "device_definition_id", def(d));
        });
        return null;
    }

    private Object timeline(Ctx c, boolean eventsWanted) {
        JsonObject b = c.bundle();
        c.device(b, c.v[1]);
        long from = Long.parseLong(c.query.getOrDefault("starttime", "0")), to = Long.parseLong(c.query.getOrDefault("endtime", String.valueOf(Long.MAX_VALUE / 2)));
        JsonArray out = new JsonArray();
        if (!eventsWanted) {
            long start = t0 - 3600;
            if (start < to && start + 1800 > from) out.add(o("sequence_id", "seq-" + c.v[1] + "-1", "start_time", start, "duration", 1800, "delay", 0));
            return out;
        }
        String type = c.v[2];
        for (int i = 0; i < 2; i++) {
            long at = t0 - 3000 + i * 1800;
            String mt = i == 0 ? "security" : "diagnosis";
            if (at < from || at > to || !(type.equals("all") || type.equals(mt))) continue;
            out.add(o("camera_event_u_u_i_d", "ev-" + c.v[1] + "-" + i, "camera_id", c.v[1], "device_id", c.v[1], "site_id", c.v[0],
                    "event", "alarm.trespass.infraredImageDetection", "message_type", mt, "security_level", 2, "occurred_at", at, "end_at", at + 30, "has_media", true));
        }
        return out;
    }

    // =====================================================================================
    // Control endpoints (tests only): /_standin/...
    // =====================================================================================

    private Object control(Ctx c) throws IOException {
        switch (c.path.substring("/_standin/".length())) {
            case "ping": return new Out(200, "text/plain", "ok");
            case "reset": reset(); return null;
            case "scan": return scanned(c.s("mac"), c.s("code"));   // {"mac":..., "code": the text a camera read from the QR code}
            case "modes":   // {"stream":"timeout", "install":"fail", "service":"fail", "history":"fail", "offline":"on", "delay_ms":50, "token_lifetime":5,
                            //  "diagnosis_state":"expired", "diagnosis_findings":{"d-tag":{"recalibration_required":true}}}; null removes
                c.p.entrySet().forEach(e -> { if (e.getValue().isJsonNull()) modes.remove(e.getKey()); else modes.add(e.getKey(), e.getValue()); });
                return modes;
            case "release": List<Runnable> r = new ArrayList<>(held); held.clear(); r.forEach(Runnable::run); return o("released", r.size());
            case "expire-tokens":   // every access token becomes stale (open sockets are told so); {"refresh":true} drops refresh tokens too
                tokens.clear();
                if ("true".equals(c.s("refresh"))) refresh.clear();
                for (Sock s : socks) s.session.sendText("websocket.error.token", org.eclipse.jetty.websocket.api.Callback.NOOP);
                return null;
            case "push": {   // sends one websocket message as the cloud would (site_id defaults to the first site)
                JsonObject ev = copy(c.p);
                if (!ev.has("site_id")) ev.addProperty("site_id", str(site(db.getAsJsonArray("sites").get(0).getAsJsonObject()), "site_id"));
                return o("sent", send(ev));
            }
            case "pay": {   // marks a payment (by "id", else the latest unpaid one) as made, and applies it
                JsonObject pay = null;
                for (JsonObject p : payments.values()) if (c.s("id") == null ? !p.get("paid").getAsBoolean() : c.s("id").equals(str(p, "id"))) pay = p;
                if (pay == null) throw new Fail(404, "error.not_found");
                pay.addProperty("paid", true);
                applyPayment(bundleOf(str(pay, "site_id")), pay);
                return pay;
            }
            case "merge":   // merges "value" into the first site's records (e.g. {"value":{"plan":{"status":"cancelling"}}})
                return merge(db.getAsJsonArray("sites").get(0).getAsJsonObject(), c.p.getAsJsonObject("value"));
            case "state": return o("db", db, "modes", modes, "held", held.size(), "sockets", socks.size(), "payments", payments.size());
            case "photo": return new Out(200, "text/plain", Base64.getEncoder().encodeToString(photos.getOrDefault(c.s("id"), new byte[0])));   // {"id":...}: the stored bytes, base64
            case "log": return log;
            case "events": return events;
            case "acks": return acks;
            default: throw new Fail(404, "error.not_found");
        }
    }

    private String mode(String flow, String dflt) { return modes.has(flow) ? modes.get(flow).getAsString() : dflt; }

    /**
     * The media server on the RTMP port, serving plain bytes (RtmpClient stands in for the RTMP client): the client
     * sends its stream's path (/live/{site}/{device}) as one line; a camera of that site with its shutter open streams
     * MPEG-TS null packets until the client hangs up, any other path is closed at once. Logged as "RTMP path".
     */
    void rtmp(int port) {
        try (java.net.ServerSocket server = new java.net.ServerSocket(port, 50, java.net.InetAddress.getLoopbackAddress())) {
            while (true) {
                java.net.Socket client = server.accept();
                new Thread(() -> {
                    try (java.net.Socket sock = client) {
                        sock.setSoTimeout(10000);
                        String path = new java.io.BufferedReader(new java.io.InputStreamReader(sock.getInputStream(), StandardCharsets.US_ASCII)).readLine();
                        String[] p = String.valueOf(path).split("/");
                        boolean live;
                        synchronized (lock) {
                            JsonObject b = p.length == 4 && p[1].equals("live") ? bundleOf(p[2]) : null;
                            JsonObject d = b == null ? null : find(b.getAsJsonArray("devices"), "device_id", p[3]);
                            live = d != null && "opened".equals(str(d.getAsJsonObject("status"), "shutter_state"));
                            log.add(o("request", "RTMP " + path, "status", live ? 200 : 404));
                        }
                        while (live) {
                            sock.getOutputStream().write(TS);
                            Thread.sleep(500);
                        }
                    } catch (IOException | InterruptedException e) {
                        // the client hung up
                    }
                }, "rtmp-client").start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The site whose short id is the first path variable, when the query's token is its site token. */
    private JsonObject closeliSite(Ctx c) {
        for (JsonElement e : db.getAsJsonArray("sites")) {
            JsonObject site = site(e.getAsJsonObject());
            if (c.v[0].equals(str(site, "short_site_id")) && c.query.containsKey("token") && c.query.get("token").equals(str(site, "token"))) return e.getAsJsonObject();
        }
        throw new Fail(401, "error.unauthorized");
    }

    /** Mode "fail" for a flow: the request itself is refused as the cloud does when a device cannot be reached. */
    private void check(String flow) { if ("fail".equals(mode(flow, "ok"))) throw new Fail(503, "error.technical"); }

    /** Runs the cloud's answer (state change + events) a little later, or holds it when the flow's mode is "timeout". */
    private void later(JsonObject b, String flow, Runnable r) {
        if ("timeout".equals(mode(flow, "ok"))) { held.add(r); return; }
        long delay = modes.has("delay_ms") ? modes.get("delay_ms").getAsLong() : 300;
        timer.schedule(() -> { synchronized (lock) { try { r.run(); } catch (RuntimeException e) { e.printStackTrace(); } } }, delay, TimeUnit.MILLISECONDS);
    }

    // =====================================================================================
    // Websocket (hosts.md §2)
    // =====================================================================================

    public final class Sock implements Session.Listener.AutoDemanding {
        final String token;
        volatile Session session;
        volatile String uid;

        Sock(String token) { this.token = token; }

        @Override public void onWebSocketOpen(Session s) {
            session = s;
            synchronized (lock) { uid = uidOf(token); }
            if (uid == null) {
                s.sendText("websocket.error.token", org.eclipse.jetty.websocket.api.Callback.from(s::close, x -> s.close()));
                return;
            }
            socks.add(this);
        }

        @Override public void onWebSocketText(String text) {
            try {
                JsonObject m = parse(text).getAsJsonObject();
                if (m.has("ack")) synchronized (lock) { acks.add(m); }
            } catch (RuntimeException ignored) { /* not JSON: ignored */ }
        }

        @Override public void onWebSocketClose(int code, String reason) { socks.remove(this); }
        @Override public void onWebSocketError(Throwable cause) { socks.remove(this); }
    }

    private void emit(JsonObject b, String key, Object... kv) { emitObj(b, key, o(kv)); }

    /** An event of the site, with the time it occurred: two occurrences differ (the app drops a repeat of the last 30 s). */
    private void emitObj(JsonObject b, String key, JsonObject fields) {
        JsonObject ev = o("key", key, "site_id", str(site(b), "site_id"), "occurred_at", Instant.now().toString());
        merge(ev, fields);
        send(ev);
    }

    /** Sends one message (with a fresh message_id) to every open socket of a member of its site. */
    private int send(JsonObject ev) {
        if (!ev.has("message_id")) ev.addProperty("message_id", UUID.randomUUID().toString());
        events.add(ev);
        while (events.size() > 2000) events.remove(0);
        JsonObject b = bundleOf(str(ev, "site_id"));
        int n = 0;
        for (Sock s : socks) {
            if (b != null && member(b, s.uid) == null || !s.session.isOpen()) continue;
            s.session.sendText(ev.toString(), org.eclipse.jetty.websocket.api.Callback.NOOP);
            n++;
        }
        return n;
    }

    // =====================================================================================
    // Model helpers
    // =====================================================================================

    private JsonObject userByName(String name) {
        for (JsonElement e : db.getAsJsonArray("users")) {
            String n = str(e.getAsJsonObject(), "username");
            if (n != null && n.equalsIgnoreCase(name)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject user(String uid) { return find(db.getAsJsonArray("users"), "user_id", uid); }
    private JsonObject bundleOf(String siteId) { return find(db.getAsJsonArray("sites"), "site", siteId); }

    private JsonObject self(Ctx c) {
        if (!c.v[0].equals(c.uid())) throw new Fail(403, "error.unauthorized");
        return c.user;
    }

    /** The user named by the path: the caller, or a member of a site the caller owns (an owner edits and re-invites its users). */
    private JsonObject managed(Ctx c) {
        if (c.v[0].equals(c.uid())) return c.user;
        for (JsonObject b : sitesOf(c.uid()))
            if (member(b, c.v[0]) != null && member(b, c.uid()).get("profiles").toString().contains("\"owner\""))
                return user(c.v[0]);
        throw new Fail(403, "error.unauthorized");
    }

    private List<JsonObject> sitesOf(String uid) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("sites")) if (member(e.getAsJsonObject(), uid) != null) r.add(e.getAsJsonObject());
        return r;
    }

    private static JsonObject site(JsonObject b) { return b.getAsJsonObject("site"); }
    private static JsonObject member(JsonObject b, String uid) { return uid == null ? null : find(b.getAsJsonArray("members"), "user_id", uid); }

    private static JsonObject memberOr404(JsonObject b, String uid) {
        JsonObject m = member(b, uid);
        if (m == null) throw new Fail(404, "error.not_found");
        return m;
    }

    /** The account as GET /v3/user returns it: its fields and its sites as seen by it. */
    private JsonObject userJson(JsonObject u) {
        JsonObject r = copy(u);
        r.remove("password");
        r.remove("mobiles");
        JsonArray sites = new JsonArray();
        for (JsonObject b : sitesOf(str(u, "user_id"))) {
            JsonObject s = siteFor(b, str(u, "user_id"));
            if ("expired".equals(mode("diagnosis_state", ""))) merge(obj(s, "diagnosis"),   // last test out of date (until a new one runs)
                    o("device_diagnosis_expired", true, "main_status", "device-warning", "main_message", "diagnosis.expired"));
            sites.add(s);
        }
        r.add("sites", sites);
        return r;
    }

    private static JsonObject siteFor(JsonObject b, String uid) {
        JsonObject s = copy(site(b)), m = member(b, uid);
        s.add("profiles", m.get("profiles"));
        s.add("invitation", o("invitation_status", str(m, "invitation_status"), "invited_by", str(m, "invited_by")));
        s.add("geofence", m.get("geofence"));
        return s;
    }

    private JsonObject userSite(JsonObject m) {
        JsonObject u = user(str(m, "user_id"));
        JsonObject r = pick(u, "user_id", "username", "firstname", "lastname", "display_name", "phone", "photo_id", "locale");
        return merge(r, pick(m, "profiles", "invitation_status", "is_present", "geofence"));
    }

    private JsonObject nest(Ctx c) { return obj(obj(c.bundle(), "nest"), "info"); }

    private JsonObject scenario(Ctx c) {
        JsonObject sc = find(arr(c.bundle(), "scenarios"), "scenario_id", c.v[1]);
        if (sc == null) throw new Fail(404, "error.not_found");
        return sc;
    }

    private void history(JsonObject b, String uid, String key, String type) {
        JsonObject u = user(uid);
        arr(b, "history").add(o("message_key", key, "message_type", type, "message_vars", o("user", u == null ? "" : str(u, "display_name")),
                "occurred_at", iso(now()), "origin", o("user_id", uid)));
    }

    static String typeOf(String def) {
        switch (def) {
            case "mss_plug": return "box";
            case "mss_pir": return "pir";
            case "mss_tag": return "tag";
            case "mss_siren": case "mss_outdoor_siren": return "siren";
            case "mss_remote": return "remote";
            case "mss_extender": return "extender";
            case "mss_camera": case "mss_camera_galtalor_1": return "camera";
            case "mss_aio_1": return "allinone";
            default: return null;
        }
    }

    private static String type(JsonObject d) { return str(d.getAsJsonObject("device_definition"), "type"); }
    private static String def(JsonObject d) { return str(d.getAsJsonObject("device_definition"), "device_definition_id"); }

    private JsonObject newDevice(JsonObject b, String def, String mac, String support) {
        JsonObject d = o("device_id", id("d"), "label", def.replace("mss_", "").replace('_', ' '), "mac", mac,
                "device_definition", o("device_definition_id", def, "type", typeOf(def)));
        if (support != null) obj(obj(d, "settings"), "global").addProperty("support_type", support);
        if (def.equals("mss_plug") && find(b.getAsJsonArray("devices"), "device_definition", "box") == null) d.addProperty("master", true);
        b.getAsJsonArray("devices").add(d);
        fillDevice(b, d);
        return d;
    }

    /** Fills what every device carries (ids, settings groups with a global one, status) where the seed leaves it out. */
    private void fillDevice(JsonObject b, JsonObject d) {
        JsonObject box = find(b.getAsJsonArray("devices"), "device_definition", "box");
        String type = type(d);
        boolean powered = "box".equals(type) || "camera".equals(type) || "extender".equals(type);   // mains-powered
        def(d, "site_id", str(site(b), "site_id"));
        def(d, "box_id", box == null ? null : str(box, "device_id"));
        def(d, "version", "1.0.0");
        def(d, "mac", String.format("AABBCC%06X", Math.abs(str(d, "device_id").hashCode()) & 0xffffff));
        def(d, "provider_id", null);
        def(d, "update_available", false);
        def(d, "master", false);
        def(d, "into_subscription", false);
        JsonObject st = obj(d, "settings");
        for (String k : new String[]{"global", "armed", "partial", "disarmed"}) obj(st, k);
        JsonObject s = obj(d, "status");
        String now = iso(now());
        Object[] dflt = {"battery_level", 100, "battery_level_state", "ok", "rlink_quality", -60, "rlink_quality_percent", 90,
                "wifi_level_percent", 90, "power_mode", powered ? "current" : "battery", "temperature", 20, "last_status_at", now,
                "last_online_at", now, "mfa_quality_percent", 0, "recalibration_required", false, "device_lost", false};
        for (int i = 0; i < dflt.length; i += 2) def(s, (String) dflt[i], dflt[i + 1]);
        if ("camera".equals(type)) def(s, "shutter_state", "opened");
        if ("camera".equals(type) && "opened".equals(str(s, "shutter_state"))) def(s, "last_shutter_opened_at", now);   // the SDK reads privacy from these times
    }

    private String apiHost() { return System.getProperty("cloud.apiHost", "api.vendor.example"); }
    private String videoHost() { return System.getProperty("cloud.videoHost", "video.service.example"); }

    // =====================================================================================
    // JSON helpers (Gson)
    // =====================================================================================

    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) r.add((String) kv[i], j(kv[i + 1]));
        return r;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        return new JsonPrimitive(v.toString());
    }

    static JsonArray arrOf(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonObject()) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static void def(JsonObject o, String k, Object v) { if (!o.has(k)) o.add(k, j(v)); }

    static Object set(JsonObject o, String k, Object v) { o.add(k, j(v)); return null; }

    static String add(JsonObject o, String prefix, JsonElement v) {
        String id = id(prefix);
        o.add(id, v);
        return id;
    }

    /** Finds the array item whose key equals value; for a nested object key ("site", "device_definition") its id/type is compared. */
    static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            JsonObject x = e.getAsJsonObject();
            JsonElement f = x.get(key);
            String got = f != null && f.isJsonObject() ? str(f.getAsJsonObject(), key.equals("site") ? "site_id" : "type") : str(x, key);
            if (value != null && value.equals(got)) return x;
        }
        return null;
    }

    static void remove(JsonArray a, JsonElement item) {
        for (Iterator<JsonElement> it = a.iterator(); it.hasNext(); ) if (it.next() == item) it.remove();
    }

    static JsonObject copy(JsonObject o) { return parse(o.toString()).getAsJsonObject(); }

    @SuppressWarnings("deprecation")
    static JsonElement parse(String s) { return new JsonParser().parse(s); }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) if (src.has(k)) r.add(k, src.get(k));
        return r;
    }

    /** Deep merge: objects merge key by key, anything else replaces. */
    static JsonObject merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            JsonElement old = into.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            else into.add(e.getKey(), e.getValue());
        }
        return into;
    }

    static String id(String prefix) { return prefix + "-" + UUID.randomUUID().toString().replace("-", "").substring(0, 12); }
    static long now() { return System.currentTimeMillis() / 1000; }
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    static String iso(long s) { return ISO.format(Instant.ofEpochSecond(s).atOffset(ZoneOffset.UTC)); }

    // =====================================================================================
    // Pages and media placeholders (made here; nothing is fetched)
    // =====================================================================================

    static Out html(int status, String title, String body) {
        return new Out(status, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>" + title + "</title></head><body>" + body + "</body></html>");
    }

    static String hidden(Map<String, String> q) {
        StringBuilder sb = new StringBuilder();
        q.forEach((k, v) -> sb.append("<input type='hidden' name='").append(k).append("' value='").append(v.replace("'", "&#39;")).append("'>"));
        return sb.toString();
    }

    /** A small grey PNG, or a QR code's modules (4 px each, black on white). */
    static byte[] png(int w, int h, BitMatrix qr) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) raw.write(qr == null ? 128 : qr.get(x / 4, y / 4) ? 0 : 255);
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw.toByteArray()); }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** 1x1 grey GIF. */
    static final byte[] GIF = Base64.getDecoder().decode("R0lGODlhAQABAIAAAICAgAAAACH5BAAAAAAALAAAAAABAAEAAAICRAEAOw==");

    /** An MP4 of its file-type box and a movie header of that length (timescale 1 s): a placeholder, not playable media. */
    static byte[] mp4(int seconds) {
        return ByteBuffer.allocate(24 + 108).putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(512)
                .put("isomiso2".getBytes(StandardCharsets.US_ASCII)).putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII))
                .putInt(0).putInt(0).putInt(0).putInt(1).putInt(seconds).putInt(0x10000).putShort((short) 0x100).array();
    }

    /** One MPEG-TS segment of null packets (sync byte 0x47, PID 0x1FFF): a placeholder segment. */
    static final byte[] TS = ts();

    private static byte[] ts() {
        byte[] b = new byte[188 * 4];
        java.util.Arrays.fill(b, (byte) 0xff);
        for (int i = 0; i < b.length; i += 188) { b[i] = 0x47; b[i + 1] = 0x1f; b[i + 2] = (byte) 0xff; b[i + 3] = 0x10; }
        return b;
    }

    static byte[] pdf(String text) {
        String stream = "BT /F1 18 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(sb.length());
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format("%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
