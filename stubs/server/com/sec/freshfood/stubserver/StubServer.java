/*
 * Stand-in for the shop's server, which can't be had: a small HTTP server (JDK HttpServer) that
 * answers the app's API calls and web pages from in-memory state seeded from shop-data.json.
 * Test scope only. Start: main(), or start(port) from a test (port 0 = any free port).
 * Settings: -Dfreshfood.server.port (default 8089), -Dfreshfood.server.data (the seed file).
 * start() sets -Dfreshfood.server to its base URL, which points constant/Declare at it.
 */
package com.sec.freshfood.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {
    public static final String PROP = "freshfood.server";
    public static final String PORT_PROP = "freshfood.server.port";
    public static final String DATA_PROP = "freshfood.server.data";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    static final String OK_MESSAGE = "正确执行";
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    private static volatile StubServer current;
    private static byte[] placeholder;

    private final HttpServer http;
    final Shop shop;
    final Pages pages;

    private StubServer(HttpServer http, Shop shop) {
        this.http = http;
        this.shop = shop;
        this.pages = new Pages(shop);
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) and points freshfood.server at it. */
    public static synchronized StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer s = new StubServer(http, new Shop(loadSeed()));
        http.createContext("/", s::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        System.setProperty(PROP, s.baseUrl());
        current = s;
        System.out.println("Shop stand-in listening on " + s.baseUrl());
        return s;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(PORT_PROP, 8089));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL with a trailing slash, e.g. http://127.0.0.1:8089/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
        if (current == this) current = null;
    }

    /** The server started last, or null. */
    public static StubServer current() {
        return current;
    }

    /** The last SMS code generated for this phone (11 digits), or null. */
    public static String lastSmsCode(String phone) {
        return SMS_CODES.get(phone);
    }

    static void sms(String phone, String code) {
        SMS_CODES.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
    }

    /** Marks an unpaid order (goods, top-up or new card) of the last started server as paid, as a payment service would. */
    public static boolean markPaid(String subsId) {
        return current != null && current.shop.markPaid(subsId);
    }

    /** Seeds the draws (shake prizes) of the last started server, so that a test's draws repeat. */
    public static void seedDraws(long seed) {
        if (current != null) current.shop.rnd.setSeed(seed);
    }

    /** Marks a paid order of the last started server as shipped (what the shop does). */
    public static boolean markShipped(String subsId) {
        return current != null && current.shop.markShipped(subsId);
    }

    /** Issues a member card that no account holds yet, as a shop counter would; its number, or null. */
    public static String issueCard(String psw, String phone, double balance) {
        return current == null ? null : current.shop.issueCard(psw, phone, balance);
    }

    private static JsonObject loadSeed() throws IOException {
        String p = System.getProperty(DATA_PROP);
        List<File> tries = new ArrayList<>();
        if (p != null) tries.add(new File(p));
        tries.add(new File("stubs/server/shop-data.json"));
        try {
            File d = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; d != null; d = d.getParentFile()) tries.add(new File(d, "stubs/server/shop-data.json"));
        } catch (Exception ignored) {
        }
        for (File f : tries) {
            if (f.isFile()) return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        InputStream in = StubServer.class.getResourceAsStream("/shop-data.json");
        if (in == null) throw new IOException("shop-data.json not found; set -D" + DATA_PROP);
        try (InputStream r = in) {
            return JsonParser.parseString(new String(r.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------------------------- transport

    /** A handler's answer that is sent as it is, not wrapped in the envelope. */
    static final class Raw {
        final String type;
        final byte[] data;

        Raw(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }

        static Raw json(JsonElement e) {
            return new Raw("application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Raw html(String s) {
            return new Raw("text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A business failure: replied with HTTP 200, this code and message, and the route's empty body. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request. */
    static final class Ctx {
        String method, path, base, raw, token;
        Map<String, String> query = new LinkedHashMap<>();
        List<String> args = new ArrayList<>();
        JsonObject body = new JsonObject(), head = new JsonObject();
        byte[] bytes;
        HttpExchange ex;
        Shop shop;

        Shop.User userOrNull() {
            return shop.userByToken(token);
        }

        Shop.User user() {
            Shop.User u = userOrNull();
            if (u == null) throw new Fail(10001, "登录已失效，请重新登录");
            return u;
        }

        String arg(int i) {
            return args.get(i);
        }

        String s(String k) {
            JsonElement e = body.get(k);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(s(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int q(String k, int def) {
            try {
                return Integer.parseInt(query.getOrDefault(k, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Absolute URL on this server for a relative path. */
        String abs(String rel) {
            return rel == null || rel.isEmpty() || rel.startsWith("http") ? rel : base + (rel.startsWith("/") ? rel.substring(1) : rel);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Ctx c = new Ctx();
            c.ex = ex;
            c.shop = shop;
            c.method = ex.getRequestMethod().toUpperCase();
            URI uri = ex.getRequestURI();
            String rawPath = uri.getRawAuthority() != null && uri.getScheme() == null ? "/" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
            c.path = dec(rawPath.replace("+", "%2B")).replaceAll("/{2,}", "/");
            String host = ex.getRequestHeaders().getFirst("Host");
            c.base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
            String rq = ex.getRequestURI().getRawQuery();
            if (rq != null) {
                for (String kv : rq.split("&")) {
                    int eq = kv.indexOf('=');
                    c.query.putIfAbsent(dec(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : dec(kv.substring(eq + 1)));
                }
            }
            try (InputStream in = ex.getRequestBody()) {
                c.bytes = in.readAllBytes();
            }
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            c.raw = ct.startsWith("multipart/") ? "" : new String(c.bytes, StandardCharsets.UTF_8);
            String json = c.raw.trim().isEmpty() ? c.query.get("reqBody") : c.raw;
            if (json != null && json.trim().startsWith("{")) {
                try {
                    JsonObject all = JsonParser.parseString(json).getAsJsonObject();
                    c.body = all.has("reqBody") && all.get("reqBody").isJsonObject() ? all.getAsJsonObject("reqBody") : all;
                    if (all.has("reqHeader") && all.get("reqHeader").isJsonObject()) c.head = all.getAsJsonObject("reqHeader");
                } catch (RuntimeException ignored) {
                    // not JSON: the handler sees an empty body
                }
            }
            c.token = ex.getRequestHeaders().getFirst("trackId");
            if (c.token == null || c.token.isEmpty() || "null".equals(c.token)) c.token = cookie(ex, "trackId");
            if (c.token == null) c.token = c.query.get("trackId");
            Raw r = route(c);
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(200, r.data.length == 0 ? -1 : r.data.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(r.data);
            }
        } catch (NotFound e) {
            byte[] b = ("not found: " + ex.getRequestURI()).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(404, b.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(b);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    static final class NotFound extends RuntimeException {
    }

    private Raw route(Ctx c) throws Exception {
        String p = c.path;
        if (p.startsWith("/pages/")) {
            synchronized (shop) {
                return Raw.html(pages.page(c));
            }
        }
        if (p.startsWith("/upload/") && "GET".equals(c.method)) {
            byte[] f = shop.uploads.get(p);
            if (f != null) return new Raw(p.endsWith(".png") ? "image/png" : "image/jpeg", f);
        }
        if ("GET".equals(c.method) && p.matches("(?i).*\\.(png|jpe?g|gif|webp)$")) return new Raw("image/png", placeholder());
        Shop.Route rt = shop.find(c);
        if (rt == null) throw new NotFound();
        Object out;
        try {
            synchronized (shop) {
                out = rt.handler.run(c);
            }
        } catch (Fail f) {
            return Raw.json(envelope(f.code, f.getMessage(), JsonParser.parseString(rt.empty).getAsJsonObject()));
        }
        if (out instanceof Raw) return (Raw) out;
        if (out instanceof JsonArray) return Raw.json((JsonArray) out);
        return Raw.json(envelope(0, OK_MESSAGE, out == null ? new JsonObject() : (JsonObject) out));
    }

    static JsonObject envelope(int code, String message, JsonObject body) {
        return obj("respHeader", obj("resultCode", code, "message", message), "respBody", body);
    }

    private static String cookie(HttpExchange ex, String name) {
        List<String> all = ex.getRequestHeaders().get("Cookie");
        if (all != null) {
            for (String h : all) {
                for (String kv : h.split(";")) {
                    String[] p = kv.trim().split("=", 2);
                    if (p.length == 2 && p[0].equals(name)) return p[1];
                }
            }
        }
        return null;
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static synchronized byte[] placeholder() throws IOException {
        if (placeholder == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xE8F5E9));
            g.fillRect(0, 0, 64, 64);
            g.setColor(new Color(0x66BB6A));
            g.fillOval(16, 16, 32, 32);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            placeholder = out.toByteArray();
        }
        return placeholder;
    }

    // ---------------------------------------------------------------------------------- helpers

    /** A JSON object from key/value pairs; numbers with no fraction are written as integers. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return num(((Number) v).doubleValue());
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(json(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonPrimitive num(double v) {
        double r = Math.round(v * 100) / 100.0;
        return r == Math.rint(r) && Math.abs(r) < 1e15 ? new JsonPrimitive((long) r) : new JsonPrimitive(r);
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 as the app sends it (line breaks, trailing newline): decoded, or the trimmed text if it isn't Base64. */
    static String unb64(String s) {
        String t = s == null ? "" : s.replaceAll("\\s", "");
        try {
            return new String(Base64.getDecoder().decode(t), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return t;
        }
    }

    /** A phone number sent plain or as Base64. */
    static String phone(String s) {
        String t = s == null ? "" : s.trim();
        return t.matches("\\d{11}") ? t : unb64(t);
    }
}
