// Stand-in for the app's backend (it can't be had here): a small in-memory HTTP server with the
// endpoints the app calls, plus a tile server answering a plain PNG for /{z}/{x}/{y}.png.
package com.example.mojaaplikacja.stubs;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.*;
import java.util.stream.Collectors;

/**
 * Runs an in-process HTTP server whose state lives in static in-memory tables, so every client in
 * the JVM sees the same users, dogs, events, alerts, trails and organizations until reset() clears
 * them and restarts ids at 1. start() creates the server once, on the port in stub.port or on a
 * free one, and later calls return the same port. Tile paths with an in-range z/x/y get one
 * prerendered PNG. Paths under /api/ are routed under LOCK by method and path shape, and need a
 * bearer token from login except for register and login. A Fail becomes its status code and any
 * other RuntimeException becomes 400, both with a JSON detail message.
 */
public final class BackendStub {
    private BackendStub() {}

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Pattern TILE = Pattern.compile("/(-?\\d{1,9})/(-?\\d{1,9})/(-?\\d{1,9})\\.png");
    private static final Object LOCK = new Object();
    private static HttpServer server;
    private static byte[] tilePng;

    // State. A Rec holds the JSON the API returns plus its owner, parent (dog of an event) and org shares.
    private static final class Table<T> extends LinkedHashMap<Integer, T> { int next; int newId() { return ++next; } }
    private static final class User { int id; String email, imie, salt, hash; boolean premium; }
    private static final class Rec { int owner, parent; JsonObject json; final Set<Integer> orgs = new HashSet<>(); }
    private static final class Org {
        final int id, admin; final String name; final Set<Integer> members = new HashSet<>();
        Org(int id, String name, int admin) { this.id = id; this.name = name; this.admin = admin; members.add(admin); }
    }
    private static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String detail) { super(detail, null, false, false); this.code = code; }
    }

    private static final Table<User> users = new Table<>();
    private static final Map<String, Integer> tokens = new HashMap<>();
    private static final Table<Rec> dogs = new Table<>(), events = new Table<>(), alerts = new Table<>(), trails = new Table<>();
    private static final Table<Org> orgs = new Table<>();

    public static synchronized int start() {
        if (server == null) {
            try {
                tilePng = renderTile();
                // Without TCP_NODELAY every response waits ~40 ms for a delayed ACK (headers and body go separately).
                if (System.getProperty("sun.net.httpserver.nodelay") == null) System.setProperty("sun.net.httpserver.nodelay", "true");
                String p = System.getProperty("stub.port");
                HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", p == null ? 0 : Integer.parseInt(p.trim())), 0);
                s.createContext("/", BackendStub::handle);
                s.setExecutor(Executors.newFixedThreadPool(4, r -> daemon(r, "backend-stub")));
                // Started from a daemon thread: the server's dispatcher thread inherits it, so the JVM can exit.
                Thread starter = daemon(s::start, "backend-stub-start");
                starter.start();
                starter.join();
                server = s;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
        return server.getAddress().getPort();
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    public static String baseUrl() { return "http://127.0.0.1:" + start() + "/"; }

    /** In-process only; throws IllegalArgumentException for an unknown email. */
    public static void setPremium(String email, boolean premium) {
        synchronized (LOCK) {
            User u = findUser(email);
            if (u == null) throw new IllegalArgumentException("No user " + email);
            u.premium = premium;
        }
    }

    public static void reset() {
        synchronized (LOCK) {
            tokens.clear();
            for (Table<?> t : List.of(users, dogs, events, alerts, trails, orgs)) { t.clear(); t.next = 0; }
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Matcher m = TILE.matcher(path);
            if (m.matches() && tileOk(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)))) {
                send(ex, 200, "image/png", tilePng);
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            int code = 200;
            Object out;
            try {
                if (!path.startsWith("/api/")) throw new Fail(404, "Not found");
                synchronized (LOCK) {
                    out = route(ex.getRequestMethod(), path.substring(5), query(ex.getRequestURI().getRawQuery()),
                            body, ex.getRequestHeaders().getFirst("Authorization"));
                }
            } catch (Fail f) {
                code = f.code;
                out = json("detail", f.getMessage());
            } catch (RuntimeException e) { // malformed JSON, wrong types, missing required fields
                code = 400;
                out = json("detail", "Bad request: " + e);
            }
            send(ex, code, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Object route(String method, String path, Map<String, String> q, String body, String auth) {
        // Integer segments become "#" (their values go to id); anything else must match literally.
        List<Integer> id = new ArrayList<>();
        StringBuilder shape = new StringBuilder(method);
        for (String seg : path.split("/")) {
            Integer n = parseInt(seg);
            if (n != null) id.add(n);
            shape.append(shape.length() == method.length() ? " " : "/").append(n != null ? "#" : seg);
        }
        String key = shape.toString();
        if (key.equals("POST users/register")) return register(obj(body));
        if (key.equals("POST users/login")) return login(obj(body));
        Integer uidOrNull = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        if (uidOrNull == null) throw new Fail(401, "Not authenticated");
        int uid = uidOrNull;
        User me = users.get(uid);
        switch (key) {
            case "GET users/me":
                return json("id", me.id, "email", me.email, "imie", me.imie, "is_premium", me.premium);
            case "POST sos/trigger": {
                JsonObject b = obj(body);
                Rec a = add(alerts, uid, 0, json("latitude", b.get("latitude").getAsDouble(),
                        "longitude", b.get("longitude").getAsDouble(), "is_active", true));
                return a.json;
            }
            case "GET sos/my-active":
                return alerts.values().stream().filter(a -> a.owner == uid && a.json.get("is_active").getAsBoolean())
                        .reduce((x, y) -> y).orElseThrow(() -> new Fail(404, "No active alert")).json;
            case "POST sos/#/resolve": {
                Rec a = alerts.get(id.get(0));
                if (a == null || a.owner != uid || !a.json.get("is_active").getAsBoolean()) throw new Fail(404, "Alert not found");
                a.json.addProperty("is_active", false);
                return json("message", "Alert resolved");
            }
            case "POST dogs": {
                JsonObject b = obj(body);
                if (blank(str(b, "name"))) throw new Fail(400, "Name is required");
                return add(dogs, uid, 0, json("name", b.get("name"), "gender", b.get("gender"), "birth_date", b.get("birth_date"),
                        "chip_number", b.get("chip_number"), "vaccination_expiry", b.get("vaccination_expiry"))).json;
            }
            case "GET dogs":
                return dogs.values().stream().filter(d -> d.owner == uid)
                        .map(d -> json("id", d.json.get("id"), "name", d.json.get("name"), "gender", d.json.get("gender"))).toList();
            case "GET dogs/#":
                return mine(dogs, id.get(0), uid, "Dog").json;
            case "DELETE dogs/#": {
                int dogId = mine(dogs, id.get(0), uid, "Dog").json.get("id").getAsInt();
                dogs.remove(dogId);
                events.values().removeIf(e -> e.parent == dogId);
                return json("message", "Dog deleted");
            }
            case "POST dogs/#/events": {
                int dogId = mine(dogs, id.get(0), uid, "Dog").json.get("id").getAsInt();
                JsonObject b = obj(body);
                if (blank(str(b, "event_type"))) throw new Fail(400, "event_type is required");
                try {
                    LocalDate.parse(String.valueOf(str(b, "event_date")));
                } catch (RuntimeException e) {
                    throw new Fail(400, "event_date must be yyyy-MM-dd");
                }
                return add(events, uid, dogId, json("event_type", b.get("event_type"), "event_date", b.get("event_date"),
                        "description", b.get("description"), "is_completed", false,
                        "reminder_enabled", has(b, "reminder_enabled") && b.get("reminder_enabled").getAsBoolean(),
                        "reminder_days", has(b, "reminder_days") ? b.get("reminder_days").getAsInt() : 0)).json;
            }
            case "GET dogs/#/events": {
                int dogId = mine(dogs, id.get(0), uid, "Dog").json.get("id").getAsInt();
                return events.values().stream().filter(e -> e.parent == dogId).map(e -> e.json)
                        .sorted(Comparator.comparing((JsonObject e) -> e.get("event_date").getAsString())
                                .thenComparingInt(e -> e.get("id").getAsInt())).toList();
            }
            case "POST dogs/#/events/#/complete": {
                mine(dogs, id.get(0), uid, "Dog");
                Rec e = events.get(id.get(1));
                if (e == null || e.parent != id.get(0)) throw new Fail(404, "Event not found");
                e.json.addProperty("is_completed", true);
                return e.json;
            }
            case "POST trails": {
                JsonObject t = obj(body).deepCopy();
                if (blank(str(t, "name"))) throw new Fail(400, "Name is required");
                Integer orgId = has(t, "organization_id") ? t.get("organization_id").getAsInt() : null;
                if (has(t, "dog_id")) t.get("dog_id").getAsInt(); // must be an integer
                if (orgId != null && (orgs.get(orgId) == null || !orgs.get(orgId).members.contains(uid)))
                    throw new Fail(403, "Not a member of this organization");
                if (!has(t, "timestamp")) t.addProperty("timestamp", System.currentTimeMillis());
                if (!has(t, "tracking_mode")) t.addProperty("tracking_mode", "human");
                if (!has(t, "points")) t.add("points", new JsonArray());
                if (!has(t, "waypoints")) t.add("waypoints", new JsonArray());
                t.add("rating", null);
                t.add("notes", null);
                Rec r = add(trails, uid, 0, t);
                if (orgId != null) r.orgs.add(orgId);
                return listItem(r);
            }
            case "GET trails": {
                Predicate<Rec> keep;
                switch (q.getOrDefault("filter_type", "mine")) {
                    case "mine" -> keep = t -> t.owner == uid;
                    case "dog" -> {
                        Integer dogId = parseInt(q.get("dog_id"));
                        if (dogId == null) throw new Fail(400, "dog_id is required");
                        keep = t -> t.owner == uid && has(t.json, "dog_id") && t.json.get("dog_id").getAsInt() == dogId;
                    }
                    case "organization" -> {
                        Set<Integer> mineOrgs = orgs.values().stream().filter(o -> o.members.contains(uid)).map(o -> o.id).collect(Collectors.toSet());
                        if (q.containsKey("organization_id")) {
                            Integer orgId = parseInt(q.get("organization_id"));
                            if (orgId == null) throw new Fail(400, "Bad organization_id");
                            if (!mineOrgs.contains(orgId)) throw new Fail(403, "Not a member of this organization");
                            keep = t -> t.orgs.contains(orgId);
                        } else {
                            keep = t -> !Collections.disjoint(t.orgs, mineOrgs);
                        }
                    }
                    default -> throw new Fail(400, "Unknown filter_type");
                }
                return trails.values().stream().filter(keep)
                        .sorted(Comparator.comparingLong((Rec t) -> t.json.get("timestamp").getAsLong())
                                .thenComparingInt(t -> t.json.get("id").getAsInt()).reversed())
                        .map(BackendStub::listItem).toList();
            }
            case "GET trails/#": {
                Rec t = trails.get(id.get(0));
                if (t == null || (t.owner != uid && t.orgs.stream().noneMatch(o -> orgs.get(o).members.contains(uid))))
                    throw new Fail(404, "Trail not found");
                JsonObject d = listItem(t);
                for (String k : List.of("points", "waypoints", "weather_code", "temperature", "humidity", "wind_speed", "wind_direction"))
                    d.add(k, t.json.get(k));
                return d;
            }
            case "PUT trails/#/rating": {
                Rec t = mine(trails, id.get(0), uid, "Trail");
                JsonObject b = obj(body);
                if (has(b, "rating")) {
                    int r = b.get("rating").getAsInt();
                    if (r < 1 || r > 5) throw new Fail(400, "Rating must be between 1 and 5");
                }
                t.json.add("rating", b.get("rating"));
                t.json.add("notes", b.get("notes"));
                return json("message", "Rating saved");
            }
            case "DELETE trails/#":
                trails.remove(mine(trails, id.get(0), uid, "Trail").json.get("id").getAsInt());
                return json("message", "Trail deleted");
            case "DELETE trails/#/organizations/#": {
                Rec t = trails.get(id.get(0));
                Org o = orgs.get(id.get(1));
                if (t == null || o == null) throw new Fail(404, "Not found");
                if (o.admin != uid) throw new Fail(403, "Only the organization admin can do this");
                if (!t.orgs.remove(o.id)) throw new Fail(404, "Trail is not shared with this organization");
                return json("message", "Trail removed from organization");
            }
            case "POST organizations": {
                JsonObject b = obj(body);
                if (blank(str(b, "name"))) throw new Fail(400, "Name is required");
                Org o = new Org(orgs.newId(), str(b, "name"), uid); // the creator is admin and member
                orgs.put(o.id, o);
                return json("id", o.id, "name", o.name, "admin_id", o.admin);
            }
            case "GET organizations":
                return orgs.values().stream().filter(o -> o.members.contains(uid))
                        .map(o -> json("id", o.id, "name", o.name, "is_admin", o.admin == uid)).toList();
            default:
                throw new Fail(404, "Not found");
        }
    }

    private static Object register(JsonObject b) {
        String email = str(b, "email"), password = str(b, "password");
        if (blank(email) || blank(password)) throw new Fail(400, "Email and password are required");
        if (findUser(email) != null) throw new Fail(400, "Email already registered");
        User u = new User();
        u.id = users.newId();
        u.email = email.trim().toLowerCase();
        u.imie = str(b, "imie");
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        u.salt = HexFormat.of().formatHex(salt);
        u.hash = hash(u.salt, password);
        users.put(u.id, u);
        return json("message", "User registered");
    }

    private static Object login(JsonObject b) {
        User u = findUser(str(b, "email"));
        String password = str(b, "password");
        if (u == null || password == null || !MessageDigest.isEqual(
                hash(u.salt, password).getBytes(StandardCharsets.UTF_8), u.hash.getBytes(StandardCharsets.UTF_8)))
            throw new Fail(401, "Incorrect email or password");
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.id);
        return json("access_token", token, "token_type", "bearer");
    }

    private static JsonObject listItem(Rec t) {
        User u = users.get(t.owner);
        Rec dog = has(t.json, "dog_id") ? dogs.get(t.json.get("dog_id").getAsInt()) : null;
        JsonObject j = t.json;
        return json("id", j.get("id"), "name", j.get("name"), "timestamp", j.get("timestamp"),
                "user_name", u.imie != null ? u.imie : u.email,
                "dog_name", dog != null && dog.owner == t.owner ? dog.json.get("name") : null,
                "tracking_mode", j.get("tracking_mode"), "rating", j.get("rating"), "notes", j.get("notes"));
    }

    // Stores a new record; its JSON gets "id" first.
    private static Rec add(Table<Rec> table, int owner, int parent, JsonObject fields) {
        Rec r = new Rec();
        r.owner = owner;
        r.parent = parent;
        r.json = json("id", table.newId());
        fields.entrySet().forEach(e -> r.json.add(e.getKey(), e.getValue()));
        table.put(r.json.get("id").getAsInt(), r);
        return r;
    }

    private static Rec mine(Table<Rec> table, int id, int uid, String what) {
        Rec r = table.get(id);
        if (r == null || r.owner != uid) throw new Fail(404, what + " not found");
        return r;
    }

    private static User findUser(String email) {
        if (email == null) return null;
        String e = email.trim().toLowerCase();
        return users.values().stream().filter(u -> u.email.equals(e)).findFirst().orElse(null);
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(salt.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(md.digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // json("k1", v1, "k2", v2, ...): values may be null, JsonElements, strings, numbers or booleans.
    private static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject obj(String body) {
        return body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
    }

    private static boolean has(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull(); }
    private static String str(JsonObject o, String k) { return has(o, k) ? o.get(k).getAsString() : null; }
    private static boolean blank(String s) { return s == null || s.isBlank(); }

    private static Integer parseInt(String s) {
        try {
            return s == null ? null : Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0 && i < kv.length() - 1)
                q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static boolean tileOk(int z, int x, int y) {
        return z >= 0 && z <= 20 && x >= 0 && y >= 0 && x < (1 << z) && y < (1 << z);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    // 256x256 light tile with a thin darker border.
    private static byte[] renderTile() throws IOException {
        BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 256; y++)
            for (int x = 0; x < 256; x++)
                img.setRGB(x, y, x == 0 || y == 0 || x == 255 || y == 255 ? 0xC8C2B0 : 0xE8E4D8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
