/*
 * Serves the driver app's HTTP routes from one in-memory state. The constructor loads the seed,
 * resolving relative dates and @FILE placeholders. It then registers the route table and starts a
 * JDK HttpServer on the loopback address with a daemon pool of eight threads. Each exchange reads
 * the body up to MAX_UPLOAD + 1 bytes and matches routes in the order they were registered. It
 * runs authorization and the handler inside one lock on this, so handlers and the synchronized
 * public accessors see consistent maps. A Fail becomes its status with {success:false, error}.
 * Parsing errors become 400, and anything else becomes 500.
 */
package com.zalmerex.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A stand-in for the backend of the ZalmeRex driver app. The real server can't be had here, so
 * this small in-memory HTTP server (JDK HttpServer, bound to 127.0.0.1) answers every route of
 * the app's {@code core/network/ApiEndpoints.kt} with the JSON field names of the app's DTOs.
 * It keeps real state, seeded from {@code stubs/seed.json} (dates there are relative to today,
 * e.g. {@code "@D+1 08:30"}): NextAuth-like CSRF and session cookies, account states and roles,
 * TOTP 2FA, missions and stops, the shift (ONLINE / PAUSED / OFFLINE), delivery notes (CMR)
 * moving DRAFT → IN_TRANSIT → DELIVERED with PDFs built from the note, driver documents, uploads
 * served back by absolute URL, GPS positions, push tokens and password-reset tokens.
 *
 * <p>In tests: {@code BackendStub stub = BackendStub.start(); stub.baseUrl(); ... stub.stop();}
 * <br>As a program: {@code java -cp ... com.zalmerex.stubs.BackendStub [port] [seed.json]}
 * prints the base URL, then keeps serving.
 */
public final class BackendStub {
    static final String SESSION_COOKIE = "next-auth.session-token", CSRF_COOKIE = "next-auth.csrf-token";
    static final Duration SESSION_TTL = Duration.ofDays(30), RESET_TTL = Duration.ofHours(1);
    static final int MAX_UPLOAD = 25 * 1024 * 1024;
    static final Set<String> MUTATING = Set.of("POST", "PATCH", "PUT", "DELETE");
    static final List<String> DOC_TYPES = List.of("DRIVER_LICENSE", "DRIVER_CARD", "FIMO_FCO",
            "ADR_CERTIFICATE", "MEDICAL_FITNESS", "NATIONAL_ID", "EMPLOYMENT_CONTRACT");
    static final Map<String, Set<String>> MISSION_FLOW = Map.of(
            "PENDING", Set.of("ASSIGNED", "IN_TRANSIT", "CANCELLED"),
            "ASSIGNED", Set.of("IN_TRANSIT", "CANCELLED"),
            "IN_TRANSIT", Set.of("ARRIVED", "CANCELLED"),
            "ARRIVED", Set.of("COMPLETED", "CANCELLED"));
    /** The fields of the app's StandaloneDeliveryNoteRequest, copied as sent. */
    static final List<String> STANDALONE_FIELDS = List.of("missionType", "benneType", "dischargeAddress",
            "cmrCreationPlace", "cmrCreatedAt", "merchandiseType", "merchandiseWeight", "merchandiseVolume",
            "packagingType", "packagingCount", "marksAndNumbers", "originLabel", "originAddress",
            "destinationLabel", "destinationAddress", "shipperName", "consigneeName", "vehiclePlate",
            "trailerPlate", "freightCost", "freightPayment", "noTransshipment", "freightChargesDetails",
            "cashOnDelivery", "declaredValue", "insuranceInstructions", "transportDeadline",
            "documentsAttached", "customsDocuments", "carrierReserves", "specialInstructions", "notes");

    private final HttpServer server;
    private final ExecutorService pool;
    private final String baseUrl;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final byte[] csrfSecret = new byte[32];
    private final ZoneId zone = ZoneId.systemDefault();
    private final List<Route> routes = new ArrayList<>();
    private volatile boolean csrfCheck = true, verbose;

    // ── State, guarded by this ──
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, JsonObject> vehicles = new LinkedHashMap<>(), trailers = new LinkedHashMap<>(),
            customers = new LinkedHashMap<>(), locations = new LinkedHashMap<>(), benne = new LinkedHashMap<>(),
            missions = new LinkedHashMap<>(), notes = new LinkedHashMap<>(), documents = new LinkedHashMap<>(),
            openShifts = new HashMap<>(), pushTokens = new LinkedHashMap<>();
    private final Map<String, JsonArray> attachments = new HashMap<>();
    private final List<JsonObject> shiftHistory = new ArrayList<>(), positions = new ArrayList<>();
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    private String carrier = "", organizationId;
    private int noteCounter = 500;

    // ───────────────────────────── Lifecycle ─────────────────────────────

    /** Starts on a free port of 127.0.0.1 with the default seed (stubs/seed.json). */
    public static BackendStub start() { return start(0, null); }

    /** Starts on {@code port} (0 = free port) with the given seed file (null = default). */
    public static BackendStub start(int port, Path seed) {
        try {
            return new BackendStub(port, seed == null ? defaultSeed() : Files.readString(seed));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BackendStub(int port, String seedJson) throws IOException {
        random.nextBytes(csrfSecret);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        loadSeed(seedJson);
        registerRoutes();
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::exchange);
        server.start();
    }

    public String baseUrl() { return baseUrl; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Turns the X-CSRF-Token check on mutating routes on or off (on by default). */
    public void setCsrfCheck(boolean on) { csrfCheck = on; }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? Path.of(args[1]) : null);
        stub.verbose = true;
        System.out.println(stub.baseUrl());
        synchronized (stub) {
            for (Account a : stub.accounts.values())
                System.out.printf("  %-45s %-9s %-10s%s%n", a.email, a.status, a.role, a.totpSecret != null ? " 2FA" : "");
        }
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        Thread.currentThread().join();
    }

    private static String defaultSeed() throws IOException {
        String prop = System.getProperty("zalmerex.stub.seed");
        if (prop != null) return Files.readString(Path.of(prop));
        for (Path dir = Path.of("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            for (Path p : List.of(dir.resolve("stubs/seed.json"), dir.resolve("seed.json")))
                if (Files.isRegularFile(p)) return Files.readString(p);
        }
        try (InputStream in = BackendStub.class.getResourceAsStream("seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        throw new IOException("stubs/seed.json not found (set -Dzalmerex.stub.seed=PATH)");
    }

    // ───────────────────────────── Accessors for tests ─────────────────────────────

    /** GPS positions received, oldest first. */
    public synchronized List<JsonObject> positions() { return copies(positions); }

    /** Push tokens registered ({token, platform, accountId, email, updatedAt}). */
    public synchronized List<JsonObject> pushTokens() { return copies(pushTokens.values()); }

    /** Uploaded files ({key, url, fileName, contentType, size, accountId, uploadedAt}), seed files excluded. */
    public synchronized List<JsonObject> uploads() {
        List<JsonObject> out = new ArrayList<>();
        for (Upload u : uploads.values())
            if (u.accountId != null) out.add(u.describe());
        return out;
    }

    /** Bytes of an upload, by key or absolute URL; null if unknown. */
    public synchronized byte[] uploadBytes(String keyOrUrl) { return fileBytes(keyOrUrl); }

    /** The last password-reset token issued for this e-mail (what the reset link carries), or null. */
    public synchronized String lastResetToken(String email) {
        Account a = byEmail(email);
        return a == null ? null : a.resetToken;
    }

    /** The reset link an e-mail would carry, or null. */
    public synchronized String lastResetLink(String email) {
        String t = lastResetToken(email);
        return t == null ? null : baseUrl + "/reset-password?token=" + t;
    }

    /** The account as the profile route shows it, plus status; null if unknown. */
    public synchronized JsonObject account(String email) {
        Account a = byEmail(email);
        if (a == null) return null;
        JsonObject o = a.profile();
        o.addProperty("status", a.status);
        return o;
    }

    public synchronized JsonObject mission(String id) { return missions.containsKey(id) ? missionView(missions.get(id)) : null; }

    public synchronized JsonObject deliveryNote(String id) { return notes.containsKey(id) ? noteView(notes.get(id)) : null; }

    /** The driver's open shift, or null when off duty. */
    public synchronized JsonObject shift(String email) {
        Account a = byEmail(email);
        JsonObject s = a == null ? null : openShifts.get(a.id);
        return s == null ? null : s.deepCopy();
    }

    /** The current RFC 6238 code (HMAC-SHA1, 30 s, 6 digits) for a base32 secret. */
    public static String totp(String base32Secret) { return totpAt(base32Secret, Instant.now().getEpochSecond() / 30); }

    // ───────────────────────────── Routes ─────────────────────────────

    private void registerRoutes() {
        // Auth (public)
        route("GET", "/api/auth/csrf", false, this::csrf);
        route("POST", "/api/auth/callback/credentials", false, this::login);
        route("GET", "/api/auth/session", false, this::session);
        route("POST", "/api/auth/forgot-password", false, this::forgotPassword);
        route("POST", "/api/auth/reset-password", false, this::resetPassword);
        route("GET", "/files/(.+)", false, this::file);
        route("GET", "/stub/positions", false, r -> array(positions));
        route("GET", "/stub/push-tokens", false, r -> array(pushTokens.values()));
        route("GET", "/stub/uploads", false, r -> el(uploads()));
        route("GET", "/stub/reset-token", false, r -> obj("email", r.q("email"), "token", lastResetToken(r.q("email")),
                "link", lastResetLink(r.q("email"))));
        // Everything else needs a driver's session
        route("POST", "/api/ping", true, r -> obj("success", true, "pong", now()));
        route("GET", "/api/missions", true, this::missionList);
        route("GET", "/api/missions/{id}", true, r -> data(missionView(ownMission(r))));
        route("PATCH", "/api/missions/{id}/status", true, this::missionStatus);
        route("POST", "/api/missions/{id}/pickup", true, this::missionPickup);
        route("PATCH", "/api/missions/{id}/stops/{stopId}", true, this::markStop);
        route("GET", "/api/missions/{id}/attachments", true,
                r -> data(attachments.getOrDefault(ownMission(r).get("id").getAsString(), new JsonArray())));
        route("GET", "/api/driver/shift/current", true, this::shiftCurrent);
        route("POST", "/api/driver/shift/start", true, this::shiftStart);
        route("POST", "/api/driver/shift/pause", true, r -> shiftMove(r, "ONLINE", "PAUSED"));
        route("POST", "/api/driver/shift/resume", true, r -> shiftMove(r, "PAUSED", "ONLINE"));
        route("POST", "/api/driver/shift/end", true, r -> shiftMove(r, null, "ENDED"));
        route("GET", "/api/fleet", true, r -> data(project(vehicles.values(), "id", "plateNumber", "brand", "model", "type")));
        route("GET", "/api/fleet/trailers", true, r -> data(project(trailers.values(), "id", "plateNumber", "brand", "type")));
        route("GET", "/api/fleet/{id}", true, this::vehicleDetail);
        route("GET", "/api/benne-merchandises", true, r -> data(array(benne.values())));
        route("GET", "/api/customers", true, r -> data(array(customers.values())));
        route("GET", "/api/locations", true, r -> data(array(locations.values())));
        route("GET", "/api/driver/documents", true, this::documentList);
        route("POST", "/api/driver/documents", true, this::documentCreate);
        route("PATCH", "/api/driver/documents/{id}", true, this::documentUpdate);
        route("GET", "/api/settings/profile", true, r -> data(r.user.profile()));
        route("PATCH", "/api/settings/profile", true, this::profileUpdate);
        route("POST", "/api/settings/2fa/setup", true, this::twoFactorSetup);
        route("POST", "/api/settings/2fa/verify", true, this::twoFactorVerify);
        route("POST", "/api/settings/2fa/disable", true, this::twoFactorDisable);
        route("GET", "/api/settings/export-data", true, this::exportData);
        route("POST", "/api/settings/delete-account", true, this::deleteAccount);
        route("GET", "/api/delivery-notes", true, this::noteList);
        route("POST", "/api/delivery-notes/standalone", true, this::noteCreate);
        route("GET", "/api/delivery-notes/{id}", true, r -> data(noteView(ownNote(r))));
        route("DELETE", "/api/delivery-notes/{id}", true, this::noteDelete);
        route("POST", "/api/delivery-notes/{id}/pickup-arrival", true, r -> noteArrival(r, "DRAFT", "pickup"));
        route("POST", "/api/delivery-notes/{id}/delivery-arrival", true, r -> noteArrival(r, "IN_TRANSIT", "delivery"));
        route("POST", "/api/delivery-notes/{id}/pickup-complete", true, this::notePickupComplete);
        route("POST", "/api/delivery-notes/{id}/validate", true, this::noteValidate);
        route("POST", "/api/delivery-notes/{id}/regenerate-pdf", true, this::notePdf);
        route("POST", "/api/tracking/position", true, this::position);
        route("POST", "/api/device/push-token", true, this::pushToken);
        route("POST", "/api/upload", true, this::upload);
    }

    // ── Auth ──

    private Object csrf(Req r) {
        String t = verifiedCsrf(r.cookies.get(CSRF_COOKIE));
        if (t == null) t = HexFormat.of().formatHex(randomBytes(32));
        Res res = json(200, obj("csrfToken", t));
        res.cookies.add(csrfCookie(t));
        return res;
    }

    /** Answers in the shapes AuthManager.login tells apart (see the class comment there). */
    private Object login(Req r) {
        Map<String, String> f = r.form();
        String csrf = verifiedCsrf(r.cookies.get(CSRF_COOKIE));
        if (csrf == null || !csrf.equals(f.get("csrfToken"))) return json(403, obj("error", "MissingCSRF", "ok", false));
        Account a = byEmail(f.get("email"));
        if (a == null || a.status.equals("DELETED") || !a.checkPassword(f.getOrDefault("password", "")))
            return json(401, obj("error", "CredentialsSignin", "ok", false, "status", 401));
        if (a.status.equals("PENDING"))
            return json(403, obj("error", "ACCOUNT_PENDING", "message", "Compte en attente de validation", "ok", false));
        if (a.status.equals("SUSPENDED"))
            return json(403, obj("error", "ACCOUNT_SUSPENDED", "message", "Compte suspendu", "ok", false));
        if (a.totpSecret != null) {
            String code = f.get("totpCode");
            if (code == null || code.isBlank()) return json(401, obj("error", "2FA_REQUIRED", "ok", false));
            if (!totpValid(a.totpSecret, code)) return json(401, obj("error", "2FA_INVALID", "ok", false));
        }
        Session s = new Session(HexFormat.of().formatHex(randomBytes(32)), a.id, csrf, Instant.now().plus(SESSION_TTL));
        sessions.put(s.token, s);
        Res res = json(200, obj("ok", true, "status", 200, "url", baseUrl + "/"));
        res.cookies.add(SESSION_COOKIE + "=" + s.token + "; Path=/; HttpOnly; SameSite=Lax; Max-Age=" + SESSION_TTL.toSeconds());
        return res;
    }

    /** The session's user, or {} without one; also re-sends the session's CSRF cookie. */
    private Object session(Req r) {
        Session s = liveSession(r);
        if (s == null) return new JsonObject();
        Res res = json(200, obj("user", accounts.get(s.accountId).user(), "expires", s.expires.toString()));
        res.cookies.add(csrfCookie(s.csrf));
        return res;
    }

    private Object forgotPassword(Req r) {
        String email = str(r.json(), "email");
        if (email == null || !email.contains("@")) throw fail(400, "Adresse e-mail invalide");
        Account a = byEmail(email);
        if (a != null && !a.status.equals("DELETED")) {
            a.resetToken = Base64.getUrlEncoder().withoutPadding().encodeToString(randomBytes(24));
            a.resetExpires = Instant.now().plus(RESET_TTL);
            if (verbose) System.out.println("[reset] " + a.email + " -> " + baseUrl + "/reset-password?token=" + a.resetToken);
        }
        return ok(); // same answer whether or not the address is known
    }

    private Object resetPassword(Req r) {
        JsonObject b = r.json();
        String token = str(b, "token"), pw = firstStr(b, "newPassword", "password");
        Account a = token == null ? null : accounts.values().stream()
                .filter(x -> token.equals(x.resetToken)).findFirst().orElse(null);
        if (a == null || a.resetExpires.isBefore(Instant.now())) throw fail(400, "Lien invalide ou expiré");
        checkNewPassword(pw);
        a.setPassword(pw);
        a.resetToken = null;
        sessions.values().removeIf(s -> s.accountId.equals(a.id));
        return ok();
    }

    // ── Missions ──

    private Object missionList(Req r) {
        String from = date(r.q("from")), to = date(r.q("to"));
        Set<String> status = csv(r.q("status"));
        List<JsonObject> list = missions.values().stream()
                .filter(m -> r.user.id.equals(str(m, "driverId")))
                .filter(m -> inRange(str(m, "plannedDate"), from, to))
                .filter(m -> status.isEmpty() || status.contains(str(m, "status")))
                .sorted(Comparator.comparing((JsonObject m) -> str(m, "plannedDate"), Comparator.nullsLast(Comparator.naturalOrder()))
                        .thenComparing(m -> num(m, "sequenceOrder", 1e9))
                        .thenComparing(m -> String.valueOf(str(m, "pickupTime"))))
                .toList();
        int limit = Math.max(1, Math.min(500, r.qInt("limit", 50))), page = Math.max(1, r.qInt("page", 1));
        JsonArray out = new JsonArray();
        list.stream().skip((long) (page - 1) * limit).limit(limit).forEach(m -> out.add(missionView(m)));
        return obj("success", true, "data", out, "pagination", obj("page", page, "limit", limit,
                "total", list.size(), "totalPages", (list.size() + limit - 1) / limit));
    }

    private Object missionStatus(Req r) {
        JsonObject m = ownMission(r);
        String to = str(r.json(), "status"), from = str(m, "status");
        if (to == null || !MISSION_FLOW.containsKey(to) && !Set.of("COMPLETED", "CANCELLED").contains(to)) throw fail(400, "Statut inconnu : " + to);
        if (to.equals(from)) return ok();
        if (!MISSION_FLOW.getOrDefault(from, Set.of()).contains(to))
            throw fail(409, "Transition impossible : " + from + " → " + to);
        if (to.equals("ARRIVED") && !bool(m, "pickupDone")) throw fail(409, "Chargement non confirmé");
        m.addProperty("status", to);
        m.addProperty(to.toLowerCase(Locale.ROOT).replace("_t", "T") + "At", now()); // inTransitAt, arrivedAt…
        return ok();
    }

    private Object missionPickup(Req r) {
        JsonObject m = ownMission(r);
        if (!"IN_TRANSIT".equals(str(m, "status"))) throw fail(409, "La mission n'est pas en cours");
        JsonElement done = r.json().get("pickupDone");
        m.addProperty("pickupDone", done == null || done.isJsonNull() || done.getAsBoolean());
        m.addProperty("pickupConfirmedAt", now());
        return ok();
    }

    private Object markStop(Req r) {
        JsonObject m = ownMission(r);
        JsonElement done = r.json().get("done");
        for (JsonElement e : m.getAsJsonArray("stops")) {
            JsonObject stop = e.getAsJsonObject();
            if (!r.param(1).equals(str(stop, "id"))) continue;
            boolean d = done == null || done.isJsonNull() || done.getAsBoolean();
            stop.addProperty("done", d);
            stop.add("doneAt", d ? el(now()) : JsonNull.INSTANCE);
            return obj("success", true, "stop", stop.deepCopy());
        }
        throw fail(404, "Étape inconnue");
    }

    // ── Shift ──

    private Object shiftCurrent(Req r) {
        JsonObject s = openShifts.get(r.user.id);
        long worked = s == null ? 0 : workedMinutes(s);
        LocalDate today = LocalDate.now(zone);
        for (JsonObject h : shiftHistory)
            if (r.user.id.equals(str(h, "driverId")) && today.equals(localDate(str(h, "startedAt")))) worked += workedMinutes(h);
        return data(obj("status", s == null ? "OFFLINE" : str(s, "status"), "shift", s == null ? null : s.deepCopy(),
                "workedMinutes", worked, "autoDisconnected", false));
    }

    private Object shiftStart(Req r) {
        JsonObject open = openShifts.get(r.user.id);
        if (open != null) { // an open shift is resumed rather than duplicated
            if ("PAUSED".equals(str(open, "status"))) shiftMove(r, "PAUSED", "ONLINE");
            return obj("success", true, "shift", open.deepCopy(), "resumed", true);
        }
        JsonObject b = r.json();
        String vehicleId = str(b, "vehicleId"), plate = str(b, "vehiclePlate"), brand = str(b, "vehicleBrand");
        JsonObject v = vehicleId != null ? vehicles.get(vehicleId) : plate == null ? null : vehicles.values().stream()
                .filter(x -> plateKey(str(x, "plateNumber")).equals(plateKey(plate))).findFirst().orElse(null);
        if (vehicleId != null && v == null) throw fail(404, "Véhicule inconnu");
        if (v != null) {
            String vid = str(v, "id");
            if (openShifts.values().stream().anyMatch(s -> vid.equals(str(s, "vehicleId"))))
                throw fail(409, "Véhicule déjà utilisé par un autre chauffeur");
        }
        String vehiclePlate = v != null ? str(v, "plateNumber") : plate;
        if (vehiclePlate == null || vehiclePlate.isBlank()) throw fail(400, "Véhicule requis");
        String trailerPlate = str(b, "trailerPlate");
        JsonObject t = str(b, "trailerId") == null ? null : trailers.get(str(b, "trailerId"));
        JsonObject shift = obj("id", id("shf"), "status", "ONLINE", "startedAt", now(), "endedAt", null,
                "vehicleId", v == null ? null : str(v, "id"), "vehiclePlate", vehiclePlate.trim(),
                "vehicleBrand", brand != null ? brand : v == null ? null : str(v, "brand"),
                "trailerId", t == null || trailerPlate == null ? null : str(t, "id"), "trailerPlate", trailerPlate,
                "pausedAt", null, "vehicle", obj("id", v == null ? null : str(v, "id"), "plateNumber", vehiclePlate.trim()),
                "driverId", r.user.id, "pausedSeconds", 0);
        openShifts.put(r.user.id, shift);
        return obj("success", true, "shift", shift.deepCopy(), "resumed", false);
    }

    /** Moves the open shift from {@code from} (null = any) to {@code to}: pause, resume or end. */
    private Object shiftMove(Req r, String from, String to) {
        JsonObject s = openShifts.get(r.user.id);
        if (s == null) throw fail(409, "Aucun service en cours");
        String status = str(s, "status");
        if (from != null && !from.equals(status)) throw fail(409, "Service " + status + " : action impossible");
        if ("PAUSED".equals(status)) {
            long paused = Duration.between(Instant.parse(str(s, "pausedAt")), Instant.now()).toSeconds();
            s.addProperty("pausedSeconds", s.get("pausedSeconds").getAsLong() + paused);
            s.add("pausedAt", JsonNull.INSTANCE);
        }
        s.addProperty("status", to);
        if (to.equals("PAUSED")) s.addProperty("pausedAt", now());
        if (to.equals("ENDED")) {
            s.addProperty("endedAt", now());
            shiftHistory.add(openShifts.remove(r.user.id));
        }
        return ok();
    }

    private long workedMinutes(JsonObject s) {
        Instant end = str(s, "endedAt") != null ? Instant.parse(str(s, "endedAt"))
                : str(s, "pausedAt") != null ? Instant.parse(str(s, "pausedAt")) : Instant.now();
        return Math.max(0, Duration.between(Instant.parse(str(s, "startedAt")), end).toSeconds()
                - s.get("pausedSeconds").getAsLong()) / 60;
    }

    // ── Fleet, documents ──

    private Object vehicleDetail(Req r) {
        JsonObject v = vehicles.get(r.param(0));
        if (v == null) throw fail(404, "Véhicule inconnu");
        JsonObject out = v.deepCopy();
        for (JsonElement d : out.getAsJsonArray("documents"))
            d.getAsJsonObject().addProperty("status", expiryStatus(str(d.getAsJsonObject(), "expiresAt")));
        return data(out);
    }

    private Object documentList(Req r) {
        JsonArray out = new JsonArray();
        documents.values().stream().filter(d -> r.user.id.equals(str(d, "driverId"))).forEach(d -> out.add(documentView(d)));
        return data(out);
    }

    private Object documentCreate(Req r) {
        JsonObject b = r.json();
        String type = firstStr(b, "type", "documentType"), url = str(b, "fileUrl");
        if (type == null || !DOC_TYPES.contains(type)) throw fail(400, "Type de document inconnu : " + type);
        if (url == null || url.isBlank()) throw fail(400, "Fichier requis");
        JsonObject d = obj("id", id("ddoc"), "driverId", r.user.id, "type", type, "name", str(b, "name"),
                "createdAt", now(), "issuedAt", str(b, "issuedAt"));
        applyDocumentFile(d, b);
        documents.put(str(d, "id"), d);
        return data(documentView(d));
    }

    private Object documentUpdate(Req r) {
        JsonObject d = documents.get(r.param(0));
        if (d == null || !r.user.id.equals(str(d, "driverId"))) throw fail(404, "Document inconnu");
        applyDocumentFile(d, r.json());
        d.addProperty("updatedAt", now());
        return ok();
    }

    private void applyDocumentFile(JsonObject d, JsonObject b) {
        put(d, "fileUrl", first(b, "fileUrl"));
        put(d, "fileName", first(b, "fileName"));
        put(d, "mimeType", first(b, "mimeType"));
        put(d, "fileSize", first(b, "fileSize", "sizeBytes"));
        String exp = str(b, "expiresAt");
        if (exp != null) d.addProperty("expiresAt", date(exp.length() >= 10 ? exp.substring(0, 10) : exp));
    }

    private JsonObject documentView(JsonObject d) {
        JsonObject o = d.deepCopy();
        o.addProperty("status", expiryStatus(str(d, "expiresAt")));
        return o;
    }

    private String expiryStatus(String expiresAt) {
        LocalDate exp = localDate(expiresAt), today = LocalDate.now(zone);
        return exp == null || exp.isAfter(today.plusDays(30)) ? "VALID" : exp.isBefore(today) ? "EXPIRED" : "EXPIRING_SOON";
    }

    // ── Settings, 2FA ──

    private Object profileUpdate(Req r) {
        JsonObject b = r.json();
        Account a = r.user;
        String pw = str(b, "newPassword");
        if (pw != null) {
            if (!a.checkPassword(String.valueOf(str(b, "currentPassword")))) throw fail(400, "Mot de passe actuel incorrect");
            checkNewPassword(pw);
        }
        if (b.has("phone")) {
            String phone = str(b, "phone");
            if (phone != null && !phone.isBlank() && !phone.matches("[+0-9 ().-]{6,20}")) throw fail(400, "Numéro invalide");
            a.phone = phone == null || phone.isBlank() ? null : phone.trim();
        }
        if (str(b, "firstName") != null) a.firstName = str(b, "firstName");
        if (str(b, "lastName") != null) a.lastName = str(b, "lastName");
        if (pw != null) a.setPassword(pw);
        return ok();
    }

    private Object twoFactorSetup(Req r) {
        Account a = r.user;
        a.pendingTotpSecret = base32Encode(randomBytes(20));
        String label = "ZalmeRex:" + a.email;
        return data(obj("secret", a.pendingTotpSecret, "qrCode", null, "otpauthUrl", "otpauth://totp/" + label
                .replace("@", "%40") + "?secret=" + a.pendingTotpSecret + "&issuer=ZalmeRex&algorithm=SHA1&digits=6&period=30"));
    }

    private Object twoFactorVerify(Req r) {
        Account a = r.user;
        if (a.pendingTotpSecret == null) throw fail(400, "Aucune configuration 2FA en cours");
        if (!totpValid(a.pendingTotpSecret, String.valueOf(str(r.json(), "code")))) throw fail(400, "Code invalide");
        a.totpSecret = a.pendingTotpSecret;
        a.pendingTotpSecret = null;
        return ok();
    }

    private Object twoFactorDisable(Req r) {
        if (!r.user.checkPassword(String.valueOf(str(r.json(), "password")))) throw fail(400, "Mot de passe incorrect");
        r.user.totpSecret = r.user.pendingTotpSecret = null;
        return ok();
    }

    private Object exportData(Req r) {
        String uid = r.user.id;
        JsonArray ms = new JsonArray(), ns = new JsonArray(), ds = new JsonArray(), shifts = new JsonArray();
        missions.values().stream().filter(m -> uid.equals(str(m, "driverId"))).forEach(m -> ms.add(missionView(m)));
        notes.values().stream().filter(n -> uid.equals(str(n, "driverId"))).forEach(n -> ns.add(noteView(n)));
        documents.values().stream().filter(d -> uid.equals(str(d, "driverId"))).forEach(d -> ds.add(documentView(d)));
        shiftHistory.stream().filter(s -> uid.equals(str(s, "driverId"))).forEach(s -> shifts.add(s.deepCopy()));
        if (openShifts.containsKey(uid)) shifts.add(openShifts.get(uid).deepCopy());
        JsonObject out = obj("exportedAt", now(), "profile", r.user.profile(), "missions", ms, "deliveryNotes", ns,
                "documents", ds, "shifts", shifts,
                "positions", array(positions.stream().filter(p -> uid.equals(str(p, "accountId"))).toList()),
                "pushTokens", array(pushTokens.values().stream().filter(p -> uid.equals(str(p, "accountId"))).toList()));
        Res res = json(200, out);
        res.headers.put("Content-Disposition", "attachment; filename=\"zalmerex_export.json\"");
        return res;
    }

    private Object deleteAccount(Req r) {
        Account a = r.user;
        if (!a.checkPassword(String.valueOf(str(r.json(), "password")))) throw fail(400, "Mot de passe incorrect");
        if (openShifts.containsKey(a.id)) shiftMove(r, null, "ENDED");
        a.status = "DELETED";
        a.phone = a.totpSecret = a.pendingTotpSecret = a.resetToken = null;
        sessions.values().removeIf(s -> s.accountId.equals(a.id));
        pushTokens.values().removeIf(p -> a.id.equals(str(p, "accountId")));
        return ok();
    }

    // ── Delivery notes ──

    private Object noteList(Req r) {
        Set<String> status = csv(r.q("status"));
        String from = date(r.q("from")), to = date(r.q("to")), field = r.q("dateField") == null ? "createdAt" : r.q("dateField");
        if (!Set.of("createdAt", "pickupAt", "deliveryAt").contains(field)) throw fail(400, "dateField inconnu");
        int limit = Math.max(1, Math.min(500, r.qInt("limit", 50)));
        JsonArray out = new JsonArray();
        notes.values().stream()
                .filter(n -> r.user.id.equals(str(n, "driverId")))
                .filter(n -> status.isEmpty() || status.contains(str(n, "status")))
                .filter(n -> r.q("missionId") == null || r.q("missionId").equals(str(n, "missionId")))
                .filter(n -> (from == null && to == null) || inRange(dayOf(str(n, field)), from, to))
                .sorted(Comparator.comparing((JsonObject n) -> String.valueOf(str(n, field))).reversed())
                .limit(limit).forEach(n -> out.add(summary(n)));
        return data(out);
    }

    private Object noteCreate(Req r) {
        JsonObject b = r.json(), n = new JsonObject();
        for (String f : STANDALONE_FIELDS) put(n, f, first(b, f));
        String id = id("dn");
        n.addProperty("id", id);
        n.addProperty("reference", "CMR-" + LocalDate.now(zone).toString().replace("-", "") + "-" + (++noteCounter));
        n.addProperty("status", "DRAFT");
        n.addProperty("isStandalone", true);
        n.addProperty("createdAt", now());
        n.addProperty("driverId", r.user.id);
        n.addProperty("carrier", carrier);
        JsonObject shift = openShifts.get(r.user.id);
        if (str(n, "vehiclePlate") == null && shift != null) put(n, "vehiclePlate", shift.get("vehiclePlate"));
        if (str(n, "trailerPlate") == null && shift != null) put(n, "trailerPlate", shift.get("trailerPlate"));
        if (str(n, "missionType") == null) n.addProperty("missionType", "STANDARD");
        notes.put(id, n);
        return data(summary(n));
    }

    private Object noteDelete(Req r) {
        JsonObject n = ownNote(r);
        if (!bool(n, "isStandalone") || !"DRAFT".equals(str(n, "status")))
            throw fail(409, "Seule une lettre de voiture autonome en brouillon peut être supprimée");
        notes.remove(str(n, "id"));
        return ok();
    }

    /** pickup-arrival (note in DRAFT) and delivery-arrival (note IN_TRANSIT): {timestamp, latitude?, longitude?}. */
    private Object noteArrival(Req r, String needed, String phase) {
        JsonObject n = ownNote(r), b = r.json();
        if (!needed.equals(str(n, "status"))) throw fail(409, "Lettre de voiture " + str(n, "status") + " : arrivée impossible");
        n.addProperty(phase + "ArrivalAt", str(b, "timestamp") != null ? str(b, "timestamp") : now());
        put(n, phase + "Latitude", first(b, "latitude"));
        put(n, phase + "Longitude", first(b, "longitude"));
        return ok();
    }

    /** Accepts both body shapes: the online one (DeliveryViewModel) and the offline replay (OfflineSyncManager). */
    private Object notePickupComplete(Req r) {
        JsonObject n = ownNote(r), b = r.json();
        if (!"DRAFT".equals(str(n, "status"))) throw fail(409, "Enlèvement déjà validé");
        put(n, "pickupArrivalAt", first(b, "pickupArrivalAt"));
        String ts = firstStr(b, "pickupTimestamp");
        n.addProperty("pickupTimestamp", ts != null ? ts : now());
        n.addProperty("pickupAt", str(n, "pickupTimestamp"));
        put(n, "pickupContactName", first(b, "pickupContactName", "shipperContactName"));
        put(n, "pickupSignatureContact", first(b, "pickupSignatureContact", "shipperSignature"));
        put(n, "pickupSignatureDriver", first(b, "pickupSignatureDriver", "driverSignaturePickup"));
        put(n, "pickupLatitude", first(b, "pickupLatitude", "latitude"));
        put(n, "pickupLongitude", first(b, "pickupLongitude", "longitude"));
        n.addProperty("status", "IN_TRANSIT");
        JsonObject m = missions.get(str(n, "missionId"));
        if (m != null) {
            m.addProperty("pickupDone", true);
            if (Set.of("PENDING", "ASSIGNED").contains(str(m, "status"))) m.addProperty("status", "IN_TRANSIT");
        }
        return ok();
    }

    private Object noteValidate(Req r) {
        JsonObject n = ownNote(r), b = r.json();
        if (!"IN_TRANSIT".equals(str(n, "status"))) throw fail(409, "Lettre de voiture " + str(n, "status") + " : livraison impossible");
        put(n, "deliveryArrivalAt", first(b, "deliveryArrivalAt"));
        String ts = firstStr(b, "deliveryTimestamp");
        n.addProperty("deliveryTimestamp", ts != null ? ts : now());
        n.addProperty("deliveryAt", str(n, "deliveryTimestamp"));
        put(n, "noRecipient", first(b, "noRecipient"));
        put(n, "deliveryContactName", first(b, "deliveryContactName", "recipientName"));
        put(n, "deliverySignatureContact", first(b, "deliverySignatureContact", "recipientSignature"));
        put(n, "deliverySignatureDriver", first(b, "deliverySignatureDriver", "driverSignature"));
        put(n, "deliveryLatitude", first(b, "deliveryLatitude", "latitude"));
        put(n, "deliveryLongitude", first(b, "deliveryLongitude", "longitude"));
        JsonElement photos = first(b, "deliveryPhotos", "photos");
        if (photos != null) {
            JsonArray all = n.has("deliveryPhotos") ? n.getAsJsonArray("deliveryPhotos") : new JsonArray();
            all.addAll(photos.getAsJsonArray());
            n.add("deliveryPhotos", all);
        }
        n.addProperty("status", "DELIVERED");
        JsonObject m = missions.get(str(n, "missionId"));
        if (m != null && !"CANCELLED".equals(str(m, "status")) && notes.values().stream()
                .filter(x -> str(m, "id").equals(str(x, "missionId"))).allMatch(x -> "DELIVERED".equals(str(x, "status")))) {
            m.addProperty("status", "COMPLETED");
            m.addProperty("completedAt", now());
        }
        return ok();
    }

    private Object notePdf(Req r) {
        JsonObject n = ownNote(r);
        byte[] pdf = CmrPdf.note(noteView(n), this::fileBytes);
        Upload u = store("pdf/" + id("cmr") + "/CMR-" + safeName(str(n, "reference")) + ".pdf", "application/pdf", pdf, r.user.id);
        n.addProperty("pdfUrl", u.url());
        return data(obj("pdfBase64", Base64.getEncoder().encodeToString(pdf), "pdfUrl", u.url()));
    }

    // ── Tracking, device, upload, files ──

    private Object position(Req r) {
        JsonObject b = r.json();
        JsonElement lat = b.get("latitude"), lon = b.get("longitude");
        if (lat == null || lon == null || lat.isJsonNull() || lon.isJsonNull()
                || Math.abs(lat.getAsDouble()) > 90 || Math.abs(lon.getAsDouble()) > 180) throw fail(400, "Coordonnées invalides");
        JsonObject shift = openShifts.get(r.user.id);
        positions.add(obj("accountId", r.user.id, "email", r.user.email, "latitude", lat, "longitude", lon,
                "speed", first(b, "speed", "speedKmh"), "heading", first(b, "heading"),
                "accuracy", first(b, "accuracy", "accuracyM"), "missionId", first(b, "missionId"),
                "shiftId", shift == null ? null : str(shift, "id"), "receivedAt", now()));
        return ok();
    }

    private Object pushToken(Req r) {
        JsonObject b = r.json();
        String token = str(b, "token");
        if (token == null || token.isBlank()) throw fail(400, "Jeton requis");
        pushTokens.put(token, obj("token", token, "platform", str(b, "platform") != null ? str(b, "platform") : "android",
                "accountId", r.user.id, "email", r.user.email, "updatedAt", now()));
        return ok();
    }

    private Object upload(Req r) {
        String type = r.headers.getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data")) throw fail(400, "multipart/form-data attendu");
        if (r.body.length > MAX_UPLOAD) throw fail(413, "Fichier trop volumineux");
        Part p = Part.parse(type, r.body).get("file");
        if (p == null || p.data.length == 0) throw fail(400, "Partie « file » manquante ou vide");
        String name = p.fileName == null ? "fichier" : p.fileName;
        Upload u = store("uploads/" + id("up") + "/" + safeName(name), p.contentType, p.data, r.user.id);
        u.fileName = name;
        return obj("success", true, "data", obj("url", u.url(), "key", u.key));
    }

    private Object file(Req r) {
        byte[] data = fileBytes(r.param(0));
        if (data == null) throw fail(404, "Fichier inconnu");
        Res res = new Res(200, uploads.get(r.param(0)).contentType, data);
        res.headers.put("Cache-Control", "private, max-age=3600");
        return res;
    }

    private Upload store(String key, String contentType, byte[] data, String accountId) {
        Upload u = new Upload(key, contentType == null ? "application/octet-stream" : contentType, accountId);
        u.data = data;
        uploads.put(key, u);
        return u;
    }

    /** Bytes of a stored file by key or absolute URL; seed placeholders are drawn on first use. */
    private byte[] fileBytes(String keyOrUrl) {
        if (keyOrUrl == null) return null;
        String key = keyOrUrl.startsWith(baseUrl + "/files/") ? keyOrUrl.substring(baseUrl.length() + 7) : keyOrUrl;
        Upload u = uploads.get(key);
        if (u == null) return null;
        if (u.data == null) u.data = CmrPdf.placeholder(u.fileName, u.contentType);
        return u.data;
    }

    // ───────────────────────────── Views ─────────────────────────────

    private JsonObject missionView(JsonObject m) {
        JsonObject o = m.deepCopy();
        JsonArray dn = new JsonArray();
        notes.values().stream().filter(n -> str(m, "id").equals(str(n, "missionId"))).forEach(n -> dn.add(summary(n)));
        o.add("deliveryNotes", dn);
        return o;
    }

    private JsonObject summary(JsonObject n) {
        JsonObject o = project(List.of(n), "id", "reference", "status", "isStandalone", "missionId", "originLabel",
                "destinationLabel", "merchandiseType", "createdAt", "pickupAt", "deliveryAt").get(0).getAsJsonObject();
        JsonObject m = missions.get(str(n, "missionId"));
        if (m != null) o.add("missionReference", m.get("reference"));
        return o;
    }

    /** The full note, plus the derived fields DeliveryNoteDetailScreen reads (not yet in the DTO). */
    private JsonObject noteView(JsonObject n) {
        JsonObject o = n.deepCopy();
        Account driver = accounts.get(str(n, "driverId"));
        String driverName = driver == null ? null : driver.name();
        put(o, "pickupLabel", n.get("originLabel"));
        put(o, "pickupAddress", n.get("originAddress"));
        put(o, "deliveryLabel", n.get("destinationLabel"));
        put(o, "deliveryAddress", n.get("destinationAddress"));
        put(o, "pickupCompany", n.get("shipperName"));
        put(o, "deliveryCompany", n.get("consigneeName"));
        put(o, "grossWeight", n.get("merchandiseWeight"));
        put(o, "netVolume", n.get("merchandiseVolume"));
        if (str(n, "pickupTimestamp") != null) {
            o.addProperty("pickupDriver", driverName);
            o.addProperty("pickupSigned", str(n, "pickupSignatureContact") != null);
        }
        if (str(n, "deliveryTimestamp") != null) {
            o.addProperty("deliveryDriver", driverName);
            o.addProperty("deliverySigned", str(n, "deliverySignatureContact") != null);
        }
        return o;
    }

    private JsonObject ownMission(Req r) {
        JsonObject m = missions.get(r.param(0));
        if (m == null || !r.user.id.equals(str(m, "driverId"))) throw fail(404, "Mission inconnue");
        return m;
    }

    private JsonObject ownNote(Req r) {
        JsonObject n = notes.get(r.param(0));
        if (n == null || !r.user.id.equals(str(n, "driverId"))) throw fail(404, "Lettre de voiture inconnue");
        return n;
    }

    // ───────────────────────────── Seed ─────────────────────────────

    private static final Pattern DAY = Pattern.compile("@D([+-]\\d+)?(?: (\\d\\d:\\d\\d))?");

    /** Resolves "@D+N" (a date), "@D+N HH:mm" (an ISO instant) and "@FILE name" (a served placeholder file). */
    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(x -> o.add(x.getKey(), resolve(x.getValue())));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(resolve(x)));
            return a;
        }
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) return e;
        String s = e.getAsString();
        Matcher m = DAY.matcher(s);
        if (m.matches()) {
            LocalDate d = LocalDate.now(zone).plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
            return el(m.group(2) == null ? d.toString() : d.atTime(LocalTime.parse(m.group(2))).atZone(zone).toInstant().toString());
        }
        if (s.startsWith("@FILE ")) {
            String name = s.substring(6).trim();
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/pdf";
            Upload u = new Upload("seed/" + safeName(name), type, null);
            u.fileName = name;
            uploads.put(u.key, u);
            return el(u.url());
        }
        return e;
    }

    private void loadSeed(String json) {
        JsonObject s = resolve(JsonParser.parseString(json)).getAsJsonObject();
        JsonObject org = s.getAsJsonObject("organization");
        carrier = str(org, "name");
        organizationId = str(org, "id");
        for (JsonElement e : s.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.id = str(o, "id");
            a.organizationId = organizationId;
            a.email = str(o, "email");
            a.firstName = str(o, "firstName");
            a.lastName = str(o, "lastName");
            a.phone = str(o, "phone");
            a.role = str(o, "role");
            a.status = str(o, "status");
            a.totpSecret = str(o, "totpSecret");
            a.setPassword(str(o, "password"));
            accounts.put(a.id, a);
        }
        index(s, "vehicles", vehicles);
        index(s, "trailers", trailers);
        index(s, "customers", customers);
        index(s, "locations", locations);
        index(s, "benneMerchandises", benne);
        index(s, "driverDocuments", documents);
        index(s, "missions", missions);
        for (JsonObject m : missions.values()) {
            for (String side : List.of("origin", "destination")) {
                JsonObject loc = locations.get(str(m, side)).deepCopy();
                loc.remove("id");
                if (!loc.has("country")) loc.addProperty("country", "France");
                m.add(side, loc);
                m.add(side + "Label", loc.get("label"));
                m.add(side + "City", loc.get("city"));
                m.addProperty(side + "Address", address(loc));
            }
            JsonObject c = customers.get(str(m, "customerId")), v = vehicles.get(str(m, "vehicleId"));
            if (c != null) m.add("customer", obj("id", c.get("id"), "name", c.get("name"), "displayName", c.get("name"),
                    "email", c.get("email"), "phone", c.get("phone")));
            if (v != null) m.add("vehicle", obj("id", v.get("id"), "make", v.get("brand"), "model", v.get("model"),
                    "licensePlate", v.get("plateNumber")));
            for (JsonElement st : m.has("stops") ? m.getAsJsonArray("stops") : new JsonArray()) {
                JsonObject stop = st.getAsJsonObject(), loc = locations.get(str(stop, "location"));
                if (loc != null) for (String k : List.of("label", "address", "city", "latitude", "longitude")) put(stop, k, loc.get(k));
                stop.remove("location");
                if (!stop.has("done")) stop.addProperty("done", false);
            }
            if (!m.has("stops")) m.add("stops", new JsonArray());
            JsonElement att = m.remove("attachments");
            if (att != null) attachments.put(str(m, "id"), att.getAsJsonArray());
        }
        index(s, "deliveryNotes", notes);
        for (JsonObject n : notes.values()) {
            JsonObject m = missions.get(str(n, "missionId"));
            n.addProperty("isStandalone", m == null);
            if (!n.has("carrier")) n.addProperty("carrier", carrier);
            if (m == null) continue;
            JsonObject v = vehicles.get(str(m, "vehicleId")), c = customers.get(str(m, "customerId"));
            Object[] derived = {"driverId", m.get("driverId"), "originLabel", m.get("originLabel"),
                "originAddress", m.get("originAddress"), "destinationLabel", m.get("destinationLabel"),
                "destinationAddress", m.get("destinationAddress"), "missionType", m.get("missionType"),
                "benneType", m.get("benneType"), "merchandiseType", m.get("merchandiseType"),
                "merchandiseWeight", m.get("merchandiseWeight"), "merchandiseVolume", m.get("merchandiseVolume"),
                "packagingType", m.get("packagingType"), "packagingCount", m.get("packagingCount"),
                "marksAndNumbers", m.get("marksAndNumbers"), "shipperName", c == null ? null : c.get("name"),
                "consigneeName", m.get("destinationLabel"), "vehiclePlate", v == null ? null : v.get("plateNumber"),
                "cmrCreationPlace", m.get("originCity"), "cmrCreatedAt", n.get("createdAt")};
            for (int i = 0; i < derived.length; i += 2)
                if (!n.has((String) derived[i])) put(n, (String) derived[i], (JsonElement) derived[i + 1]);
        }
    }

    private static void index(JsonObject seed, String key, Map<String, JsonObject> into) {
        if (seed.has(key)) for (JsonElement e : seed.getAsJsonArray(key)) into.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
    }

    private static String address(JsonObject loc) {
        return String.join(", ", List.of(String.valueOf(str(loc, "address")), str(loc, "postalCode") + " " + str(loc, "city")));
    }

    // ───────────────────────────── HTTP plumbing ─────────────────────────────

    interface Handler { Object handle(Req r) throws Exception; }

    record Route(String method, Pattern pattern, boolean auth, Handler handler) {}

    private void route(String method, String path, boolean auth, Handler h) {
        routes.add(new Route(method, Pattern.compile(path.replaceAll("\\{\\w+}", "([^/]+)")), auth, h));
    }

    private void exchange(HttpExchange ex) throws IOException {
        Res res;
        try {
            res = dispatch(ex);
        } catch (Fail f) {
            res = json(f.status, obj("success", false, "error", f.getMessage()));
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException
                 | ClassCastException | DateTimeParseException e) {
            res = json(400, obj("success", false, "error", "Requête invalide : " + e.getMessage()));
        } catch (Exception e) {
            res = json(500, obj("success", false, "error", e.toString()));
        }
        if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + res.status);
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", res.type);
        res.headers.forEach(h::set);
        res.cookies.forEach(c -> h.add("Set-Cookie", c));
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (var out = ex.getResponseBody()) {
            out.write(res.body);
        }
    }

    private Res dispatch(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readNBytes(MAX_UPLOAD + 1);
        }
        boolean pathKnown = false;
        for (Route rt : routes) {
            Matcher m = rt.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!rt.method.equals(method)) continue;
            String[] params = new String[m.groupCount()];
            for (int i = 0; i < params.length; i++) params[i] = URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8);
            Req r = new Req(method, params, parseQuery(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders(), body,
                    cookies(ex.getRequestHeaders()));
            synchronized (this) {
                if (rt.auth) authorize(r);
                Object out = rt.handler.handle(r);
                return out instanceof Res res ? res : json(200, (JsonElement) out);
            }
        }
        throw fail(pathKnown ? 405 : 404, pathKnown ? "Méthode non permise" : "Route inconnue : " + path);
    }

    /** Session cookie required (401), driver role required (403), and X-CSRF-Token on mutating calls (403). */
    private void authorize(Req r) {
        Session s = liveSession(r);
        if (s == null) throw fail(401, "Non authentifié");
        r.user = accounts.get(s.accountId);
        if (!"DRIVER".equals(r.user.role)) throw fail(403, "Réservé aux chauffeurs");
        if (csrfCheck && MUTATING.contains(r.method)) {
            String h = r.headers.getFirst("X-CSRF-Token");
            String t = h == null ? null : URLDecoder.decode(h, StandardCharsets.UTF_8).split("\\|")[0];
            if (!s.csrf.equals(t)) throw fail(403, "Jeton CSRF manquant ou invalide");
        }
    }

    private Session liveSession(Req r) {
        Session s = sessions.get(r.cookies.get(SESSION_COOKIE));
        if (s == null) return null;
        Account a = accounts.get(s.accountId);
        if (s.expires.isBefore(Instant.now()) || a == null || !a.status.equals("ACTIVE")) {
            sessions.remove(s.token);
            return null;
        }
        return s;
    }

    private String csrfCookie(String token) {
        return CSRF_COOKIE + "=" + token + "%7C" + csrfHash(token) + "; Path=/; HttpOnly; SameSite=Lax";
    }

    /** The token of a csrf cookie value ("token%7Chash") whose hash checks out, else null. */
    private String verifiedCsrf(String cookie) {
        if (cookie == null) return null;
        String[] p = URLDecoder.decode(cookie, StandardCharsets.UTF_8).split("\\|");
        return p.length == 2 && MessageDigest.isEqual(p[1].getBytes(), csrfHash(p[0]).getBytes()) ? p[0] : null;
    }

    private String csrfHash(String token) { return sha256(HexFormat.of().formatHex(csrfSecret) + token); }

    final class Req {
        final String method;
        final String[] params;
        final Map<String, String> query, cookies;
        final Headers headers;
        final byte[] body;
        Account user;

        Req(String method, String[] params, Map<String, String> query, Headers headers, byte[] body, Map<String, String> cookies) {
            this.method = method; this.params = params; this.query = query; this.headers = headers; this.body = body; this.cookies = cookies;
        }

        String param(int i) { return params[i]; }

        String q(String k) { return query.get(k); }

        int qInt(String k, int def) { return q(k) == null ? def : Integer.parseInt(q(k)); }

        JsonObject json() {
            String s = new String(body, StandardCharsets.UTF_8);
            if (s.isBlank()) return new JsonObject();
            JsonElement e = JsonParser.parseString(s);
            if (!e.isJsonObject()) throw fail(400, "Objet JSON attendu");
            return e.getAsJsonObject();
        }

        Map<String, String> form() { return parseQuery(new String(body, StandardCharsets.UTF_8)); }
    }

    static final class Res {
        final int status;
        final String type;
        final byte[] body;
        final List<String> cookies = new ArrayList<>();
        final Map<String, String> headers = new LinkedHashMap<>();

        Res(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    static final class Fail extends RuntimeException {
        final int status;

        private static final long serialVersionUID = 1L;

        Fail(int status, String msg) { super(msg); this.status = status; }
    }

    static Fail fail(int status, String msg) { return new Fail(status, msg); }

    private Res json(int status, JsonElement body) {
        return new Res(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject ok() { return obj("success", true); }

    static JsonObject data(JsonElement d) { return obj("success", true, "data", d); }

    // ───────────────────────────── Accounts, sessions, uploads ─────────────────────────────

    static final class Account {
        String id, organizationId, email, salt, hash, firstName, lastName, phone, role, status, totpSecret, pendingTotpSecret, resetToken;
        Instant resetExpires;

        void setPassword(String pw) {
            salt = UUID.randomUUID().toString();
            hash = sha256(salt + pw);
        }

        boolean checkPassword(String pw) { return MessageDigest.isEqual(hash.getBytes(), sha256(salt + pw).getBytes()); }

        String name() { return (firstName + " " + lastName).trim(); }

        JsonObject user() {
            return obj("id", id, "name", name(), "email", email, "role", role, "organizationId", organizationId,
                    "firstName", firstName, "lastName", lastName, "phone", phone);
        }

        JsonObject profile() {
            JsonObject o = user();
            o.addProperty("totpEnabled", totpSecret != null);
            return o;
        }
    }

    record Session(String token, String accountId, String csrf, Instant expires) {}

    final class Upload {
        final String key, contentType, accountId;
        final String uploadedAt = now();
        String fileName;
        byte[] data;

        Upload(String key, String contentType, String accountId) {
            this.key = key; this.contentType = contentType; this.accountId = accountId;
            this.fileName = key.substring(key.lastIndexOf('/') + 1);
        }

        String url() { return baseUrl + "/files/" + key; }

        JsonObject describe() {
            return obj("key", key, "url", url(), "fileName", fileName, "contentType", contentType,
                    "size", data == null ? null : data.length, "accountId", accountId, "uploadedAt", uploadedAt);
        }
    }

    /** One part of a multipart/form-data body. */
    record Part(String name, String fileName, String contentType, byte[] data) {
        static Map<String, Part> parse(String contentType, byte[] body) {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (!bm.find()) throw fail(400, "boundary manquant");
            byte[] delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            Map<String, Part> parts = new HashMap<>();
            byte[] padded = new byte[body.length + 2]; // lets the first delimiter match like the others
            padded[0] = '\r'; padded[1] = '\n';
            System.arraycopy(body, 0, padded, 2, body.length);
            int pos = indexOf(padded, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 >= padded.length || padded[start] == '-') break;
                start += 2;
                int next = indexOf(padded, delim, start), headEnd = indexOf(padded, "\r\n\r\n".getBytes(), start);
                if (next < 0 || headEnd < 0 || headEnd > next) throw fail(400, "multipart mal formé");
                String head = new String(padded, start, headEnd - start, StandardCharsets.UTF_8);
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head),
                        type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                if (name.find()) parts.put(name.group(1), new Part(name.group(1), file.find() ? file.group(1) : null,
                        type.find() ? type.group(1).trim() : null, Arrays.copyOfRange(padded, headEnd + 4, next)));
                pos = next;
            }
            return parts;
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = from; i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    private Account byEmail(String email) {
        if (email == null) return null;
        return accounts.values().stream().filter(a -> a.email.equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }

    private static void checkNewPassword(String pw) {
        if (pw == null || pw.length() < 8) throw fail(400, "Le mot de passe doit contenir au moins 8 caractères");
    }

    // ───────────────────────────── TOTP (RFC 6238) ─────────────────────────────

    static String totpAt(String base32Secret, long step) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(base32Decode(base32Secret), "HmacSHA1"));
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
            int o = h[h.length - 1] & 0xf;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format("%06d", bin % 1_000_000);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean totpValid(String secret, String code) {
        String c = code.replace(" ", "");
        if (!c.matches("\\d{6}")) return false;
        long step = Instant.now().getEpochSecond() / 30;
        for (long d = -1; d <= 1; d++) if (totpAt(secret, step + d).equals(c)) return true;
        return false;
    }

    private static final String B32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    static byte[] base32Decode(String s) {
        String in = s.replace("=", "").replace(" ", "").toUpperCase(Locale.ROOT);
        byte[] out = new byte[in.length() * 5 / 8];
        int buf = 0, bits = 0, n = 0;
        for (char ch : in.toCharArray()) {
            int v = B32.indexOf(ch);
            if (v < 0) throw new IllegalArgumentException("base32 invalide : " + ch);
            buf = (buf << 5) | v;
            bits += 5;
            if (bits >= 8) { out[n++] = (byte) (buf >> (bits - 8)); bits -= 8; }
        }
        return out;
    }

    static String base32Encode(byte[] data) {
        StringBuilder sb = new StringBuilder();
        int buf = 0, bits = 0;
        for (byte b : data) {
            buf = (buf << 8) | (b & 0xff);
            bits += 8;
            while (bits >= 5) { sb.append(B32.charAt((buf >> (bits - 5)) & 31)); bits -= 5; }
        }
        if (bits > 0) sb.append(B32.charAt((buf << (5 - bits)) & 31));
        return sb.toString();
    }

    // ───────────────────────────── Small helpers ─────────────────────────────

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Collection<?> c) {
            JsonArray a = new JsonArray();
            c.forEach(x -> a.add(el(x)));
            return a;
        }
        throw new IllegalArgumentException(v.getClass().getName());
    }

    static JsonArray array(Collection<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(x -> a.add(x.deepCopy()));
        return a;
    }

    static JsonArray project(Collection<JsonObject> items, String... keys) {
        JsonArray a = new JsonArray();
        for (JsonObject x : items) {
            JsonObject o = new JsonObject();
            for (String k : keys) put(o, k, x.get(k));
            a.add(o);
        }
        return a;
    }

    static List<JsonObject> copies(Collection<JsonObject> items) { return items.stream().map(JsonObject::deepCopy).toList(); }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean bool(JsonObject o, String k) { return "true".equals(str(o, k)); }

    static double num(JsonObject o, String k, double def) { return str(o, k) == null ? def : o.get(k).getAsDouble(); }

    /** The first of these keys present with a non-null value. */
    static JsonElement first(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k) && !o.get(k).isJsonNull()) return o.get(k);
        return null;
    }

    static String firstStr(JsonObject o, String... keys) {
        JsonElement e = first(o, keys);
        return e == null ? null : e.getAsString();
    }

    /** Sets o[k] = v unless v is absent or null. */
    static void put(JsonObject o, String k, JsonElement v) {
        if (v != null && !v.isJsonNull()) o.add(k, v.deepCopy());
    }

    static String sha256(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    static String id(String prefix) { return prefix + "-" + UUID.randomUUID().toString().substring(0, 8); }

    static String now() { return Instant.now().toString(); }

    static String safeName(String s) { return s == null ? "fichier" : s.replaceAll("[^A-Za-z0-9._-]", "_"); }

    static String plateKey(String p) { return p == null ? "" : p.replaceAll("[^A-Za-z0-9]", "").toUpperCase(Locale.ROOT); }

    static Set<String> csv(String s) {
        return s == null || s.isBlank() ? Set.of() : Set.of(s.toUpperCase(Locale.ROOT).replace(" ", "").split(","));
    }

    /** Checks a yyyy-MM-dd query value (400 if malformed); null stays null. */
    static String date(String s) { return s == null || s.isBlank() ? null : LocalDate.parse(s).toString(); }

    static boolean inRange(String day, String from, String to) {
        return day != null && (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0);
    }

    /** The local day (yyyy-MM-dd) of a date or ISO instant, or null. */
    private String dayOf(String s) {
        LocalDate d = localDate(s);
        return d == null ? null : d.toString();
    }

    private LocalDate localDate(String s) {
        if (s == null || s.length() < 10) return null;
        try {
            return s.length() == 10 ? LocalDate.parse(s) : Instant.parse(s).atZone(zone).toLocalDate();
        } catch (DateTimeParseException e) {
            try {
                return LocalDate.parse(s.substring(0, 10));
            } catch (DateTimeParseException e2) {
                return null;
            }
        }
    }

    static Map<String, String> parseQuery(String q) {
        Map<String, String> m = new LinkedHashMap<>();
        if (q == null || q.isEmpty()) return m;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static Map<String, String> cookies(Headers h) {
        Map<String, String> m = new HashMap<>();
        for (String line : h.getOrDefault("Cookie", List.of()))
            for (String c : line.split(";")) {
                int i = c.indexOf('=');
                if (i > 0) m.put(c.substring(0, i).trim(), c.substring(i + 1).trim());
            }
        return m;
    }
}
