/*
 * Stand-in for the shop's server, which can't be had: its state (accounts, cart, orders, cards,
 * coupons, gifts, points, tastings, shake prizes, comments) and every API endpoint the app calls.
 * Seeded from shop-data.json; all replies are made from this state.
 */
package com.sec.freshfood.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sec.freshfood.stubserver.StubServer.Ctx;
import com.sec.freshfood.stubserver.StubServer.Fail;
import com.sec.freshfood.stubserver.StubServer.Raw;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static com.sec.freshfood.stubserver.StubServer.md5;
import static com.sec.freshfood.stubserver.StubServer.obj;
import static com.sec.freshfood.stubserver.StubServer.phone;
import static com.sec.freshfood.stubserver.StubServer.unb64;

final class Shop {
    static final long DAY = 86400000L;

    interface H {
        Object run(Ctx c) throws Exception;
    }

    static final class Route {
        final String method, empty;
        final String[] segs;
        final H handler;

        Route(String spec, String empty, H handler) {
            String[] p = spec.split(" ", 2);
            this.method = p[0];
            this.segs = p[1].split("/");
            this.empty = empty;
            this.handler = handler;
        }
    }

    static final class User {
        final int id;
        final String phone;
        String pwd, nick, headimg = "", sex = "", email = "", cardNo = "", shakeDay = "";
        long birth;
        int points, shakeUsed;
        boolean regScored;
        List<String> pending;
        final Set<String> scanned = new HashSet<>();
        final TreeSet<String> signs = new TreeSet<>();
        final List<JsonObject> cart = new ArrayList<>(), addrs = new ArrayList<>(), coupons = new ArrayList<>(),
                gifts = new ArrayList<>(), scores = new ArrayList<>(), exchanges = new ArrayList<>(), shakes = new ArrayList<>(),
                redAcc = new ArrayList<>(), redSerial = new ArrayList<>();
        final Map<Integer, JsonObject> tastes = new HashMap<>();

        User(int id, String phone, String pwdMd5) {
            this.id = id;
            this.phone = phone;
            this.pwd = pwdMd5;
            this.nick = phone.substring(0, 3) + "****" + phone.substring(7);
        }
    }

    final JsonObject seed;
    final List<Route> routes = new ArrayList<>();
    final Map<Integer, JsonObject> prods = new LinkedHashMap<>();
    final Map<Long, JsonObject> skus = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    final Map<String, JsonObject> cards = new LinkedHashMap<>();
    final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
    final Map<Integer, JsonObject> tastings = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    final List<JsonObject> appraises = new ArrayList<>(), giftComments = new ArrayList<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Random rnd = new Random();
    int seq = 1000;

    Shop(JsonObject seed) {
        this.seed = seed;
        long start = System.currentTimeMillis();
        for (JsonObject p : list(seed, "products")) {
            prods.put(gi(p, "prodId"), p);
            for (JsonObject k : list(p, "skus")) {
                k.addProperty("_prodId", gi(p, "prodId"));
                skus.put(k.get("skuId").getAsLong(), k);
            }
        }
        for (JsonObject c : list(seed, "cards")) cards.put(gs(c, "cardNo"), c.deepCopy());
        for (JsonObject t : list(seed, "tastings")) {
            JsonObject x = t.deepCopy();
            x.addProperty("endTime", start + (long) (gd(t, "endDays") * DAY));
            tastings.put(gi(t, "id"), x);
        }
        for (JsonObject a : list(seed, "appraises")) {
            JsonObject x = a.deepCopy();
            x.addProperty("id", ++seq);
            x.addProperty("createTime", start - gi(a, "daysAgo") * DAY);
            x.remove("daysAgo");
            appraises.add(x);
        }
        for (JsonObject u : list(seed, "users")) {
            User x = new User(++seq, gs(u, "phone"), md5(gs(u, "password")));
            x.nick = gs(u, "nickname").isEmpty() ? x.nick : gs(u, "nickname");
            x.points = gi(u, "points");
            x.cardNo = gs(u, "cardNo");
            if (!x.cardNo.isEmpty()) cards.get(x.cardNo).addProperty("_uid", x.phone);
            users.put(x.phone, x);
        }
        routesUser();
        routesHome();
        routesCart();
        routesOrders();
        routesAddressCard();
        routesCoupons();
        routesPoints();
        routesTasteShake();
    }

    // ------------------------------------------------------------------------------ plumbing

    void on(String spec, String empty, H h) {
        routes.add(new Route(spec, empty, h));
    }

    Route find(Ctx c) {
        String[] p = c.path.split("/");
        for (Route r : routes) {
            if (!r.method.equals(c.method) || r.segs.length != p.length) continue;
            List<String> args = new ArrayList<>();
            boolean ok = true;
            for (int i = 0; i < p.length && ok; i++) {
                if (r.segs[i].equals("*")) args.add(p[i]);
                else ok = r.segs[i].equals(p[i]);
            }
            if (ok) {
                c.args = args;
                return r;
            }
        }
        return null;
    }

    User userByToken(String token) {
        String phone = token == null ? null : tokens.get(token.trim());
        return phone == null ? null : users.get(phone);
    }

    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        if (o != null && o.has(k) && o.get(k).isJsonArray()) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }

    static String gs(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double gd(JsonObject o, String k) {
        try {
            return Double.parseDouble(gs(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int gi(JsonObject o, String k) {
        return (int) gd(o, k);
    }

    static long gl(JsonObject o, String k) {
        return (long) gd(o, k);
    }

    /** A copy without the internal keys (those starting with "_"). */
    static JsonObject pub(JsonObject o) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getKey().startsWith("_")) r.add(e.getKey(), e.getValue());
        return r;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * Math.max(size, 1));
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(size, 1))));
    }

    static <T> List<T> newestFirst(List<T> l) {
        List<T> r = new ArrayList<>(l);
        Collections.reverse(r);
        return r;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static Fail fail(String message) {
        return new Fail(1, message);
    }

    String rule(String k) {
        return gs(seed.getAsJsonObject("rules"), k);
    }

    int setting(String k) {
        return gi(seed.getAsJsonObject("settings"), k);
    }

    JsonObject template(String key, String idKey, int id) {
        for (JsonObject t : list(seed, key)) if (gi(t, idKey) == id) return t;
        return null;
    }

    static List<String> strings(JsonElement e) {
        List<String> l = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsString());
        else if (e != null && e.isJsonPrimitive()) for (String s : e.getAsString().split(",")) if (!s.trim().isEmpty()) l.add(s.trim());
        return l;
    }

    void addScore(User u, int type, int score) {
        if (score == 0) return;
        u.points += score;
        u.scores.add(obj("type", type, "createTime", now(), "clazz", score > 0 ? 1 : 2, "score", Math.abs(score)));
    }

    /** Verifies and uses the SMS code sent to this phone. */
    void checkSms(String phone, String code, boolean consume) {
        String want = smsCodes.get(phone);
        if (want == null || !want.equals(code.trim())) throw fail("验证码错误");
        if (consume) smsCodes.remove(phone);
    }

    // ------------------------------------------------------------------------------ user

    private void routesUser() {
        on("POST /app/cxxuser/login", "{}", c -> {
            User u = users.get(phone(c.s("account")));
            if (u == null) throw new Fail(1001, "用户不存在");
            if (!unb64(c.s("passwd")).equalsIgnoreCase(u.pwd)) throw new Fail(1002, "账号或密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, u.phone);
            return obj("trackId", token);
        });
        on("GET /app/user/acc/*", "{}", c -> {
            String p = phone(c.arg(0));
            if (users.containsKey(p)) throw new Fail(1002, "该手机号已注册");
            throw new Fail(1001, "用户不存在");
        });
        on("GET /app/user/smsgcode/*", "{}", c -> {
            String p = phone(c.arg(0));
            if (!p.matches("\\d{11}")) throw fail("手机号格式不正确");
            String code = String.format("%06d", rnd.nextInt(1000000));
            smsCodes.put(p, code);
            StubServer.sms(p, code);
            return obj();
        });
        on("POST /app/user/register", "{}", c -> {
            String p = phone(c.s("account"));
            if (users.containsKey(p)) throw fail("该手机号已注册");
            String code = c.s("msgcode").trim().matches("\\d{6}") ? c.s("msgcode").trim() : unb64(c.s("msgcode"));
            String pw = unb64(c.s("passwd"));
            if (pw.isEmpty() || !pw.equalsIgnoreCase(unb64(c.s("chkpwd")))) throw fail("两次输入的密码不一致");
            checkSms(p, code, true);
            users.put(p, new User(++seq, p, pw.toLowerCase()));
            return obj();
        });
        on("POST /app/cxxuser/registerscore", "{}", c -> {
            User u = users.get(phone(c.s("account")));
            if (u == null) throw new Fail(1001, "用户不存在");
            if (!u.regScored) addScore(u, 2, setting("registerScore"));
            u.regScored = true;
            return obj("score", u.points);
        });
        on("POST /app/user/msgcode", "{}", c -> {
            checkSms(phone(c.s("account")), c.s("msgcode"), false);
            return obj();
        });
        on("POST /app/user/pwd", "{}", c -> {
            String p = phone(c.s("account"));
            User u = users.get(p);
            if (u == null) throw new Fail(1001, "用户不存在");
            String pw = unb64(c.s("passwd"));
            if (pw.isEmpty()) throw fail("请输入新密码");
            checkSms(p, c.s("msgcode"), true);
            u.pwd = pw.toLowerCase();
            tokens.values().removeIf(p::equals);
            return obj();
        });
        on("GET /app/user/ext", "{user:{}}", c -> {
            User u = c.user();
            return obj("user", obj("nickName", u.nick, "headimg", u.headimg, "sex", u.sex, "email", u.email,
                    "birth", u.birth == 0 ? "" : u.birth, "account", u.phone));
        });
        on("POST /app/user/ext", "{}", c -> {
            User u = c.user();
            if (!c.s("nickName").trim().isEmpty()) u.nick = c.s("nickName").trim();
            if (!c.s("headimg").trim().isEmpty() && !"null".equals(c.s("headimg"))) u.headimg = c.s("headimg").trim();
            JsonObject x = c.body.has("user") && c.body.get("user").isJsonObject() ? c.body.getAsJsonObject("user") : new JsonObject();
            if (x.has("sex")) u.sex = gs(x, "sex");
            if (x.has("email")) u.email = unb64(gs(x, "email"));
            String b = gs(x, "birth").trim();
            if (!b.isEmpty()) {
                String[] d = b.split("\\D+");
                if (d.length < 3) throw fail("生日格式不正确");
                u.birth = new SimpleDateFormat("yyyy-M-d").parse(d[0] + "-" + d[1] + "-" + d[2]).getTime();
            }
            return obj();
        });
        on("POST /plugins/ueditor/jsp/uploader.jsp", "{}", c -> {
            String ct = String.valueOf(c.ex.getRequestHeaders().getFirst("Content-Type"));
            int bi = ct.indexOf("boundary=");
            byte[] file = bi < 0 ? c.bytes : part(c.bytes, ("--" + ct.substring(bi + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1));
            if (file == null || file.length == 0) return Raw.json(obj("state", "FAIL"));
            boolean png = file.length > 4 && file[1] == 'P' && file[2] == 'N' && file[3] == 'G';
            String path = "/upload/" + c.query.getOrDefault("dirName", "file").replaceAll("[^\\w]", "") + "/" + (++seq) + (png ? ".png" : ".jpg");
            uploads.put(path, file);
            return Raw.json(obj("url", c.abs(path), "state", "SUCCESS"));
        });
        on("GET /app/user/info", "{needLogin:'1',cardId:'',nickname:'',headimg:'',signResult:0}", c -> {
            User u = c.user();
            return obj("nickname", u.nick, "headimg", u.headimg, "cardId", u.cardNo, "needLogin", "0",
                    "signResult", u.signs.contains(today()) ? 1 : 0, "score", u.points, "redBlance", redBalance(u));
        });
        on("GET /app/busi/ordercount", "{count:{NO_PAY:'0',NO_SEND_PROD:'0',SENDED_PROD:'0'}}", c -> {
            User u = c.user();
            int[] n = new int[4];
            for (JsonObject o : orders.values()) if (isGoods(o, u) && gi(o, "status") < 4) n[gi(o, "status")]++;
            return obj("count", obj("NO_PAY", "" + n[1], "NO_SEND_PROD", "" + n[2], "SENDED_PROD", "" + n[3]));
        });
        on("GET /app/ucard/balance", "{balance:-1}", c -> {
            User u = c.user();
            JsonObject card = card(u);
            return obj("balance", card == null ? -1 : gd(card, "balance"), "cardId", card == null ? "" : gs(card, "cardNo"),
                    "redBlance", redBalance(u));
        });
    }

    /** The content of the first file part of a multipart body. */
    static byte[] part(byte[] body, byte[] boundary) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String b = new String(boundary, StandardCharsets.ISO_8859_1);
        for (int at = s.indexOf(b); at >= 0; at = s.indexOf(b, at + b.length())) {
            int head = s.indexOf("\r\n\r\n", at);
            int next = s.indexOf("\r\n" + b, head);
            if (head < 0 || next < 0) break;
            if (s.substring(at, head).contains("filename=")) return s.substring(head + 4, next).getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    // ------------------------------------------------------------------------------ home, category

    JsonObject prodOut(JsonObject p) {
        double min = Double.MAX_VALUE, max = 0, vmin = Double.MAX_VALUE, vmax = 0, rmin = Double.MAX_VALUE, rmax = 0;
        int store = 0;
        long minSku = 0;
        for (JsonObject k : list(p, "skus")) {
            double pr = gd(k, "price"), v = gd(k, "vipPrice"), r = k.has("referPrice") ? gd(k, "referPrice") : pr;
            if (pr < min) {
                min = pr;
                minSku = gl(k, "skuId");
            }
            max = Math.max(max, pr);
            vmin = Math.min(vmin, v);
            vmax = Math.max(vmax, v);
            rmin = Math.min(rmin, r);
            rmax = Math.max(rmax, r);
            store += gi(k, "store");
        }
        int saled = gi(p, "_saled");
        return obj("prodId", gi(p, "prodId"), "prodName", gs(p, "prodName"), "brief", gs(p, "brief"), "album", gs(p, "album"),
                "cataId", gi(p, "cataId"), "descp", gs(p, "descp"), "status", gi(p, "status"),
                "minPrice", min, "maxPrice", max, "minVipPrice", vmin, "maxVipPrice", vmax, "minReferPrice", rmin, "maxReferPrice", rmax,
                "saled", saled, "virtureSaled", gi(p, "virtureSaled"), "sumSaled", saled + gi(p, "virtureSaled"), "sumStore", store,
                "minSkuId", minSku, "lastUpdate", gi(p, "lastUpdate"), "fullDiscount", 0);
    }

    List<JsonObject> prodsOf(JsonObject o) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : strings(o.get("prodIds"))) if (prods.containsKey(Integer.parseInt(id))) l.add(prodOut(prods.get(Integer.parseInt(id))));
        return l;
    }

    JsonObject iconOut(Ctx c, JsonObject b) {
        String page = gs(b, "page");
        JsonObject o = obj("iconId", gi(b, "iconId"), "iconTypeId", gi(b, "iconTypeId"), "iconName", gs(b, "iconName"),
                "iconIntroPic", gs(b, "iconIntroPic"), "iconDescpPic", gs(b, "iconDescpPic"), "descp", c.abs(gs(b, "descp")),
                "iconUrl", page.isEmpty() ? "" : c.abs(page), "iconWeight", gi(b, "iconWeight"), "status", 1, "prodList", prodsOf(b));
        if (gi(b, "iconTypeId") == 3) o.addProperty("iconDescpPic", c.abs(page));
        return o;
    }

    private void routesHome() {
        on("POST /app/home/prodlist", "{rstProdList:[]}", c -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : prods.values()) l.add(prodOut(p));
            int size = c.i("pagesize", 100);
            return obj("rstProdList", l.subList(Math.min(l.size(), c.i("index", 0) * size), Math.min(l.size(), (c.i("index", 0) + 1) * size)), "total", l.size());
        });
        on("GET /app/home/activity", "{activity:[]}", c -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : list(seed, "activities")) l.add(obj("actId", gi(a, "actId"), "actName", gs(a, "actName"), "actPic", c.abs(gs(a, "actPic"))));
            return obj("activity", l);
        });
        on("GET /app/home/banner", "{bannerList:[]}", c -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : list(seed, "banners")) {
                JsonObject o = iconOut(c, b);
                o.addProperty("iconWeight", String.valueOf(gi(b, "iconWeight")));
                o.remove("prodList");
                l.add(o);
            }
            return obj("bannerList", l);
        });
        on("GET /app/home/icon", "{iconList:[]}", c -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : list(seed, "icons")) l.add(iconOut(c, b));
            return obj("iconList", l);
        });
        on("GET /app/home/actbutton", "{shake:{imgUrl:'',isOpen:0},taste:{imgUrl:'',isOpen:0}}", c -> {
            JsonObject a = seed.getAsJsonObject("actButtons");
            return obj("shake", obj("imgUrl", c.abs(gs(a.getAsJsonObject("shake"), "imgUrl")), "isOpen", gi(a.getAsJsonObject("shake"), "isOpen")),
                    "taste", obj("imgUrl", c.abs(gs(a.getAsJsonObject("taste"), "imgUrl")), "isOpen", gi(a.getAsJsonObject("taste"), "isOpen")));
        });
        on("POST /cxxnewapp/icondetail", "{iconDetail:{descp:'',iconName:'',iconDescpPic:'',prodList:[]}}", c -> {
            for (JsonObject b : list(seed, "banners")) {
                if (gi(b, "iconId") == c.i("iconId", -1)) {
                    return obj("iconDetail", obj("iconId", gi(b, "iconId"), "iconName", gs(b, "iconName"), "descp", c.abs(gs(b, "descp")),
                            "iconDescpPic", gs(b, "iconDescpPic"), "prodList", prodsOf(b)));
                }
            }
            for (JsonObject b : list(seed, "icons")) if (gi(b, "iconId") == c.i("iconId", -1)) return obj("iconDetail", iconOut(c, b));
            throw fail("活动不存在");
        });
        on("GET /app/home/nav", "{}", c -> {
            List<JsonObject> navs = new ArrayList<>();
            for (JsonObject n : list(seed, "categories")) {
                List<JsonObject> secs = new ArrayList<>();
                int total = 0;
                for (JsonObject s : list(n, "secs")) {
                    List<JsonObject> ps = new ArrayList<>();
                    for (JsonObject p : prods.values()) if (gi(p, "cataId") == gi(s, "cataId")) ps.add(prodOut(p));
                    total += ps.size();
                    secs.add(obj("navId", gi(s, "navId"), "navName", gs(s, "navName"), "cataIds", gs(s, "cataId"), "navLevel", 2,
                            "navStyle", 0, "navType", 0, "parentNavId", gi(n, "navId"), "status", 1, "titleColor", "", "prodList", ps));
                }
                navs.add(obj("navId", gi(n, "navId"), "navName", gs(n, "navName"), "titleColor", "", "methodUrl", "", "methodType", "",
                        "parameters", "", "total", total, "page", 1, "pageSize", total, "secCataList", secs));
            }
            return Raw.json(obj("navList", navs));
        });
        on("GET /cxxnewapp/shop/pickself", "{pickself:[]}", c -> obj("pickself", shops(true)));
        on("GET /cxxact/cxxShops", "{shop:[]}", c -> obj("shop", shops(false)));
        on("GET /app/cxxbusi/setDelivTime/*/*", "{}", c -> {
            JsonArray a = new JsonArray();
            int i = 0;
            for (JsonElement e : seed.getAsJsonArray("delivTimes")) {
                i++;
                a.add(obj("delivTimeStart" + i, e.getAsJsonArray().get(0).getAsString(), "delivTimeEnd" + i, e.getAsJsonArray().get(1).getAsString()));
            }
            return a;
        });
    }

    List<JsonObject> shops(boolean pickself) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : list(seed, "shops")) if (!pickself || s.has("pickself") && s.get("pickself").getAsBoolean()) l.add(pub(s));
        return l;
    }

    // ------------------------------------------------------------------------------ cart

    JsonObject cartOut(User u, JsonObject line) {
        if (line.has("_giftId")) {
            JsonObject g = gift(u, gi(line, "_giftId"));
            return obj("cartId", gi(line, "cartId"), "skuId", 0, "prodName", gs(g, "giftName"), "skuPic", gs(g, "_pic"), "sum", 1,
                    "totalPrice", 0, "actPrice", 0, "totalVipPrice", 0, "store", 1, "actDesc", null, "limBuy", 0, "actStore", 0,
                    "giftProd", Collections.singletonList(obj("giftimgUrl", gs(g, "giftimgUrl"), "giftName", gs(g, "giftName"))));
        }
        JsonObject k = skus.get(gl(line, "skuId")), p = prods.get(gi(k, "_prodId"));
        int n = gi(line, "sum");
        double act = gd(k, "actPrice");
        return obj("cartId", gi(line, "cartId"), "skuId", gl(k, "skuId"), "prodId", gi(p, "prodId"),
                "prodName", gs(p, "prodName") + (gs(k, "skuName").isEmpty() ? "" : " " + gs(k, "skuName")), "skuPic", gs(p, "album").split(",")[0],
                "sum", n, "totalPrice", (act > 0 ? act : gd(k, "price")) * n, "actPrice", act, "totalVipPrice", (act > 0 ? Math.min(act, gd(k, "vipPrice")) : gd(k, "vipPrice")) * n,
                "store", gi(k, "store"), "actDesc", act > 0 ? gs(k, "actDesc") : null, "limBuy", gi(k, "limBuy"), "actStore", gi(k, "store"),
                "giftProd", null);
    }

    JsonObject cartLine(User u, String cartId) {
        for (JsonObject l : u.cart) if (gs(l, "cartId").equals(cartId.trim())) return l;
        throw new Fail(40063, "购物车中没有该商品");
    }

    /** Checks that this many units of the line's sku can be bought. */
    void checkStock(JsonObject line, int sum) {
        if (line.has("_giftId")) return;
        JsonObject k = skus.get(gl(line, "skuId")), p = prods.get(gi(k, "_prodId"));
        if (gi(p, "status") != 1) throw new Fail(40063, gs(p, "prodName") + " 已下架");
        if (sum > gi(k, "store")) throw new Fail(40063, gs(p, "prodName") + " 库存不足");
        if (gi(k, "limBuy") > 0 && sum > gi(k, "limBuy")) throw new Fail(40063, gs(p, "prodName") + " 限购" + gi(k, "limBuy") + "件");
    }

    private void routesCart() {
        on("POST /app/busi/cart", "{count:0}", c -> {
            User u = c.user();
            JsonObject k = skus.get((long) c.i("skuId", -1));
            if (k == null) throw fail("商品不存在");
            int sum = Math.max(1, c.i("sum", 1));
            JsonObject line = null;
            for (JsonObject l : u.cart) if (gl(l, "skuId") == gl(k, "skuId")) line = l;
            if (line == null) line = obj("cartId", ++seq, "skuId", gl(k, "skuId"), "sum", 0);
            checkStock(line, gi(line, "sum") + sum);
            line.addProperty("sum", gi(line, "sum") + sum);
            if (!u.cart.contains(line)) u.cart.add(line);
            return obj("count", u.cart.size(), "cartId", gi(line, "cartId"));
        });
        on("GET /app/busi/cart", "{carts:[],count:0}", c -> {
            User u = c.user();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject line : page(newestFirst(u.cart), c.i("page", 1), c.i("pageSize", 20))) l.add(cartOut(u, line));
            return obj("carts", l, "count", u.cart.size());
        });
        on("GET /app/busi/cartcount", "{count:0}", c -> obj("count", c.user().cart.size()));
        on("PUT /app/busi/cart", "{}", c -> {
            User u = c.user();
            List<String> ids = new ArrayList<>();
            for (JsonObject x : list(c.body, "upcart")) {
                JsonObject line = cartLine(u, gs(x, "cartId"));
                if (line.has("_giftId")) {
                    JsonObject g = gift(u, gi(line, "_giftId"));
                    if (giftState(g) != 0) throw new Fail(40062, "有小礼物已经失效了");
                } else {
                    int sum = Math.max(1, gi(x, "sum"));
                    checkStock(line, sum);
                    line.addProperty("sum", sum);
                }
                ids.add(gs(line, "cartId"));
            }
            if (ids.isEmpty()) throw fail("请选择要结算的商品");
            u.pending = ids;
            return obj("count", ids.size());
        });
        on("DELETE /app/busi/cart", "{count:0}", c -> {
            User u = c.user();
            List<String> ids = strings(c.body.get("cartIds"));
            u.cart.removeIf(l -> ids.contains(gs(l, "cartId")));
            return obj("count", u.cart.size());
        });
        on("PUT /app/busi/cartnum", "{}", c -> {
            User u = c.user();
            JsonObject line = cartLine(u, c.s("cartId"));
            int sum = Math.max(1, c.i("sum", 1));
            checkStock(line, sum);
            if (!line.has("_giftId")) line.addProperty("sum", sum);
            return cartOut(u, line);
        });
        on("GET /app/busi/cart/gift", "{cxxUserGiftList2:[]}", c -> {
            User u = c.user();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : u.gifts) if (giftState(g) == 0 && !inCart(u, g)) l.add(pub(g));
            return obj("cxxUserGiftList2", l);
        });
        on("POST /app/busi/cart/gift", "{count:0}", c -> {
            User u = c.user();
            for (String id : strings(c.body.get("giftIds"))) {
                JsonObject g = gift(u, Integer.parseInt(id));
                if (giftState(g) != 0) throw new Fail(40062, "有小礼物已经失效了");
                if (gl(g, "startTime") > now()) throw fail("该礼品未到使用期限，暂不能加入购物车哦");
                if (!inCart(u, g)) u.cart.add(obj("cartId", ++seq, "_giftId", gi(g, "id"), "sum", 1));
            }
            return obj("count", u.cart.size());
        });
    }

    boolean inCart(User u, JsonObject g) {
        for (JsonObject l : u.cart) if (gi(l, "_giftId") == gi(g, "id") && l.has("_giftId")) return true;
        return false;
    }

    // ------------------------------------------------------------------------------ orders, pay

    static final String[] STATUS = {"已取消", "待支付", "待发货", "已发货", "已完成"};

    boolean isGoods(JsonObject o, User u) {
        return gs(o, "_uid").equals(u.phone) && "goods".equals(gs(o, "_kind"));
    }

    JsonObject order(User u, String subsId) {
        try {
            JsonObject o = orders.get(Integer.parseInt(subsId.trim()));
            if (o != null && (u == null || gs(o, "_uid").equals(u.phone))) return o;
        } catch (NumberFormatException ignored) {
            // not an order id
        }
        throw fail("订单不存在");
    }

    void setStatus(JsonObject o, int st) {
        o.addProperty("status", st);
        o.addProperty("statusDesc", STATUS[st]);
        for (JsonElement e : o.getAsJsonArray("prodList")) {
            JsonObject l = e.getAsJsonObject();
            if (st >= 3 && gi(l, "appraiseStatus") < 0) l.addProperty("appraiseStatus", 0);
        }
    }

    /** What is due: card payments use the member prices. */
    static double due(JsonObject o, boolean vip) {
        if (!"goods".equals(gs(o, "_kind"))) return gd(o, "actualPrice");
        return Math.max(0, gd(o, vip ? "vipTotalPrice" : "totalPrice") + gd(o, "freightPrice") - gd(o, "reducouPrice") - gd(o, "feicouPrice") - gd(o, "redPacket"));
    }

    JsonObject newOrder(User u, String kind, double total) {
        int id = ++seq;
        JsonObject o = obj("subsId", id, "subsno", new SimpleDateFormat("yyyyMMdd").format(new Date()) + id, "createTime", now(),
                "payType", 0, "payTypeDesc", "", "totalPrice", total, "vipTotalPrice", total, "freightPrice", 0, "reducouPrice", 0,
                "feicouPrice", 0, "redPacket", 0, "fullDiscount", 0, "actualPrice", total, "payTime", 0, "doneTime", 0, "uid", u.id,
                "consignee", "", "consignPhone", "", "consignAddr", "", "remark", "", "delivTime", "", "subsAppriaseStatus", 0,
                "prodList", new JsonArray(), "giftList", new JsonArray(), "_uid", u.phone, "_kind", kind);
        setStatus(o, 1);
        orders.put(id, o);
        return o;
    }

    JsonObject orderOut(JsonObject o) {
        JsonObject r = pub(o);
        r.add("priceVo", obj("totalPrice", gd(o, "totalPrice"), "vipTotalPrice", gd(o, "vipTotalPrice"), "freightPrice", gd(o, "freightPrice"),
                "freightVipPrice", gd(o, "freightPrice"), "reducouPrice", gd(o, "reducouPrice"), "freicouPrice", gd(o, "feicouPrice"),
                "fullDiscount", 0, "actualPrice", due(o, false), "actualVipTotalPrice", due(o, true), "vipWelfare",
                gd(o, "totalPrice") - gd(o, "vipTotalPrice"), "welfare", gd(o, "reducouPrice") + gd(o, "feicouPrice") + gd(o, "redPacket")));
        return r;
    }

    /** A payment request for an outside payment service (Alipay 2, WeChat 4); the order stays unpaid until that service pays. */
    static JsonObject payRequest(String payType, List<JsonObject> os) {
        double sum = 0;
        StringBuilder no = new StringBuilder();
        for (JsonObject o : os) {
            sum += due(o, false);
            no.append(no.length() > 0 ? "_" : "").append(gs(o, "subsno"));
        }
        String amount = StubServer.num(sum).getAsString();
        // In this stub the Alipay order string holds only out_trade_no, total_amount and subject,
        // with no signature. A real Alipay app payment order string also carries the app id, the
        // method and a signature.
        if ("2".equals(payType)) return obj("orderInfo", "out_trade_no=" + no + "&total_amount=" + amount + "&subject=生鲜订单", "payType", payType);
        // In this stub appid, partnerid and sign are empty, and prepayid is built locally from the
        // order numbers. WeChat Pay's app payment instead needs the merchant's app id, partner id,
        // a signature and a prepay id issued by WeChat.
        return obj("appid", "", "partnerid", "", "prepayid", "prepay" + no, "package", "Sign=WXPay", "noncestr", md5(no + amount).substring(0, 16),
                "timestamp", String.valueOf(now() / 1000), "sign", "", "payType", payType, "totalFee", amount);
    }

    synchronized boolean markPaid(String subsId) {
        JsonObject o;
        try {
            o = order(null, subsId);
        } catch (Fail f) {
            return false;
        }
        if (gi(o, "status") != 1) return false;
        paid(o, gi(o, "payType"));
        return true;
    }

    synchronized boolean markShipped(String subsId) {
        JsonObject o;
        try {
            o = order(null, subsId);
        } catch (Fail f) {
            return false;
        }
        if (gi(o, "status") != 2 || !"goods".equals(gs(o, "_kind"))) return false;
        setStatus(o, 3);
        return true;
    }

    synchronized String issueCard(String psw, String phone, double balance) {
        String no;
        do {
            no = "8800" + String.format("%08d", rnd.nextInt(100000000));
        } while (cards.containsKey(no));
        cards.put(no, obj("cardNo", no, "psw", psw, "balance", balance, "name", "", "phone", phone, "email", "", "enable", 1));
        return no;
    }

    void paid(JsonObject o, int payType) {
        User u = users.get(gs(o, "_uid"));
        o.addProperty("payType", payType);
        o.addProperty("payTypeDesc", payType == 9 ? "会员卡支付" : payType == 4 ? "微信支付" : payType == 2 ? "支付宝支付" : "");
        o.addProperty("payTime", now());
        String kind = gs(o, "_kind");
        if ("goods".equals(kind)) {
            setStatus(o, 2);
            for (JsonElement e : o.getAsJsonArray("prodList")) {
                JsonObject l = e.getAsJsonObject(), p = prods.get(gi(l, "prodId"));
                if (p != null) p.addProperty("_saled", gi(p, "_saled") + gi(l, "skuNum"));
            }
            addScore(u, 1, (int) due(o, payType == 9));
            return;
        }
        double amount = gd(o, "actualPrice") + gd(o, "_giftMoney");
        JsonObject card;
        if ("newcard".equals(kind)) {
            String no;
            do {
                no = "8800" + String.format("%08d", rnd.nextInt(100000000));
            } while (cards.containsKey(no));
            card = obj("cardNo", no, "psw", gs(o, "_psw"), "balance", 0, "name", gs(o, "consignee"), "phone", gs(o, "consignPhone"),
                    "email", u.email, "enable", 1, "_uid", u.phone);
            cards.put(no, card);
            u.cardNo = no;
        } else {
            card = cards.get(gs(o, "_cardNo"));
        }
        card.addProperty("balance", Math.round((gd(card, "balance") + amount) * 100) / 100.0);
        records(card, "_pay").add(obj("amount", amount, "createTime", now()));
        setStatus(o, 4);
    }

    static JsonArray records(JsonObject card, String k) {
        if (!card.has(k)) card.add(k, new JsonArray());
        return card.getAsJsonArray(k);
    }

    private void routesOrders() {
        on("GET /app/busi/subs/settle", "{carts:[]}", c -> {
            User u = c.user();
            if (u.pending == null) throw fail("请先选择要结算的商品");
            List<JsonObject> l = new ArrayList<>();
            double total = 0, vip = 0;
            for (String id : u.pending) {
                JsonObject x = cartOut(u, cartLine(u, id));
                total += gd(x, "totalPrice");
                vip += gd(x, "totalVipPrice");
                l.add(x);
            }
            return obj("carts", l, "totalPrice", total, "vipTotalPrice", vip, "freightPrice", freight(total, false),
                    "freeFreight", setting("freeFreightOver"), "redBlance", redBalance(u), "isVip", card(u) == null ? 0 : 1);
        });
        on("POST /app/busi/subs", "{subsId:''}", c -> {
            User u = c.user();
            if (u.pending == null || u.pending.isEmpty()) throw fail("请先选择要结算的商品");
            List<JsonObject> lines = new ArrayList<>();
            for (String id : u.pending) lines.add(cartLine(u, id));
            boolean self = !c.s("pickShop").trim().isEmpty();
            JsonObject addr = null;
            if (!self) {
                for (JsonObject a : u.addrs) if (gs(a, "id").equals(c.s("addrId").trim())) addr = a;
                if (addr == null) throw fail("请选择收货地址");
            }
            JsonArray prodList = new JsonArray(), giftList = new JsonArray();
            double total = 0, vip = 0;
            for (JsonObject l : lines) {
                checkStock(l, gi(l, "sum"));
                JsonObject x = cartOut(u, l);
                if (l.has("_giftId")) {
                    JsonObject g = gift(u, gi(l, "_giftId"));
                    if (giftState(g) != 0) throw new Fail(40062, "有小礼物已经失效了");
                    giftList.add(pub(g));
                    continue;
                }
                total += gd(x, "totalPrice");
                vip += gd(x, "totalVipPrice");
                prodList.add(obj("prodId", gi(x, "prodId"), "skuId", gl(x, "skuId"), "skuName", gs(x, "prodName"), "skuNum", gi(x, "sum"),
                        "album", gs(x, "skuPic"), "unitPrice", gd(x, "totalPrice") / gi(x, "sum"), "vipPrice", gd(x, "totalVipPrice") / gi(x, "sum"),
                        "totalPrice", gd(x, "totalPrice"), "actTypeDesc", gs(x, "actDesc"), "appraiseStatus", -1));
            }
            double freight = freight(total, self), reduce = 0, freeFreight = 0;
            List<JsonObject> used = new ArrayList<>();
            for (String id : strings(c.body.get("couponIds"))) {
                JsonObject uc = userCoupon(u, id), t = template("coupons", "couponId", gi(uc, "_tpl"));
                if (couponState(uc) != 0 || gd(t, "reachMoney") > total) throw fail("优惠券不可用");
                if (gi(t, "couponType") == 1 ? freeFreight > 0 : reduce > 0) throw fail("每类优惠券只能使用一张");
                if (gi(t, "couponType") == 1 && freight == 0) continue;
                if (gi(t, "couponType") == 1) freeFreight = freight;
                else reduce = gd(t, "reduceMoney");
                used.add(uc);
            }
            reduce = Math.min(reduce, total);
            double red = "true".equals(c.s("redPacket")) ? Math.min(redBalance(u), total + freight - reduce - freeFreight) : 0;
            JsonObject shop = null;
            for (JsonObject s : list(seed, "shops")) if (gs(s, "shopName").equals(c.s("pickShop").trim()) || gs(s, "id").equals(c.s("pickShop").trim())) shop = s;
            if (self && shop == null) throw fail("请选择自提门店");
            JsonObject o = newOrder(u, "goods", total);
            for (JsonElement e : prodList) e.getAsJsonObject().addProperty("subsId", gi(o, "subsId"));
            JsonObject ca = addr == null ? null : addr.getAsJsonObject("consignAddr");
            JsonObject set = obj("vipTotalPrice", vip, "freightPrice", freight, "reducouPrice", reduce, "feicouPrice", freeFreight, "redPacket", red,
                    "consignee", addr == null ? u.nick : gs(addr, "consignName"), "consignPhone", addr == null ? u.phone : gs(addr, "consignTel"),
                    "consignAddr", addr == null ? gs(shop, "shopName") + " " + gs(shop, "address") : gs(ca, "prov") + gs(ca, "city") + gs(ca, "county") + gs(ca, "addr"),
                    "consignProvince", gi(addr, "consignProvince"), "consignCity", gi(addr, "consignCity"), "yourself", self ? 1 : 0,
                    "remark", c.s("remark"), "delivTime", c.s("delivTime").matches("\\d+") ? Long.parseLong(c.s("delivTime")) : 0,
                    "_delivText", c.s("delivTime"), "payType", c.i("payType", 0),
                    "prodList", prodList, "giftList", giftList);
            for (Map.Entry<String, JsonElement> e : set.entrySet()) o.add(e.getKey(), e.getValue());
            o.addProperty("actualPrice", due(o, false));
            JsonArray cids = new JsonArray();
            for (JsonObject uc : used) {
                uc.addProperty("_used", true);
                cids.add(gi(uc, "couponId"));
            }
            o.add("_coupons", cids);
            if (red > 0) spendRed(u, red, "下单抵扣");
            for (JsonObject l : lines) {
                if (l.has("_giftId")) {
                    JsonObject g = gift(u, gi(l, "_giftId"));
                    g.addProperty("status", 1);
                    g.addProperty("useTime", now());
                    g.addProperty("co_type", 2);
                } else {
                    JsonObject k = skus.get(gl(l, "skuId"));
                    k.addProperty("store", gi(k, "store") - gi(l, "sum"));
                }
            }
            u.cart.removeAll(lines);
            u.pending = null;
            if (due(o, false) == 0 && due(o, true) == 0) paid(o, gi(o, "payType"));
            return obj("subsId", String.valueOf(gi(o, "subsId")), "subsno", gs(o, "subsno"), "actualPrice", due(o, false),
                    "actualVipPrice", due(o, true), "count", u.cart.size());
        });
        on("GET /app/busi/subs", "{subsList:[],totalPage:0}", c -> {
            User u = c.user();
            int st = c.q("status", 99);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : newestFirst(new ArrayList<>(orders.values()))) {
                int s = gi(o, "status");
                if (isGoods(o, u) && s != 0 && (st == 99 || st == s || st == -3 && s == 4)) l.add(orderOut(o));
            }
            int size = c.q("pageSize", 20);
            return obj("subsList", page(l, c.q("page", 1), size), "totalPage", (l.size() + size - 1) / size, "total", l.size());
        });
        on("POST /app/busi/subs/confirm/ship/*", "{}", c -> {
            JsonObject o = order(c.user(), c.arg(0));
            if (gi(o, "status") != 3) throw fail("订单还未发货");
            setStatus(o, 4);
            o.addProperty("doneTime", now());
            double back = Math.floor(due(o, false) * setting("redPacketPercent")) / 100.0;
            if (back > 0) {
                User u = c.user();
                u.redAcc.add(obj("amount", back, "endTime", now() + 30 * DAY, "createTime", now()));
                u.redSerial.add(obj("amount", "+" + StubServer.num(back).getAsString(), "createTime", now(), "serialType", "下单返红包", "serialTypeId", 1));
            }
            return obj("status", 4, "statusDesc", STATUS[4]);
        });
        on("POST /app/busi/subs/cancel/*", "{}", c -> {
            User u = c.user();
            JsonObject o = order(u, c.arg(0));
            if (gi(o, "status") != 1 || !"goods".equals(gs(o, "_kind"))) throw fail("只能取消待支付的订单");
            setStatus(o, 0);
            for (JsonElement e : o.getAsJsonArray("prodList")) {
                JsonObject l = e.getAsJsonObject(), k = skus.get(gl(l, "skuId"));
                if (k != null) k.addProperty("store", gi(k, "store") + gi(l, "skuNum"));
            }
            for (JsonElement e : o.getAsJsonArray("_coupons")) userCoupon(u, e.getAsString()).addProperty("_used", false);
            for (JsonElement e : o.getAsJsonArray("giftList")) {
                JsonObject g = gift(u, gi(e.getAsJsonObject(), "id"));
                g.addProperty("status", 0);
                g.addProperty("co_type", 0);
            }
            if (gd(o, "redPacket") > 0) {
                u.redAcc.add(obj("amount", gd(o, "redPacket"), "endTime", now() + 30 * DAY, "createTime", now()));
                u.redSerial.add(obj("amount", "+" + gs(o, "redPacket"), "createTime", now(), "serialType", "订单取消退回", "serialTypeId", 3));
            }
            return obj("status", 0, "statusDesc", STATUS[0]);
        });
        on("GET /app/busi/subs/order/confirm/page/*", "{subs:{}}", c -> {
            JsonObject o = order(c.user(), c.arg(0));
            return obj("subs", obj("subsId", gs(o, "subsId"), "subsno", gs(o, "subsno"), "status", gi(o, "status"), "statusDesc", gs(o, "statusDesc"),
                    "totalPrice", gd(o, "totalPrice"), "vipTotalPrice", gd(o, "vipTotalPrice"), "redPacket", gd(o, "redPacket"),
                    "vipRedPacket", gd(o, "redPacket"), "freightPrice", gd(o, "freightPrice"), "fullDiscount", 0, "fullVipDiscount", 0,
                    "reducouPrice", gd(o, "reducouPrice"), "feicouPrice", gd(o, "feicouPrice"), "actualPrice", due(o, false),
                    "actualVipPrice", due(o, true)));
        });
        on("POST /app/cxxbusi/note", "{}", c -> {
            System.out.println("client note " + c.s("date") + ": " + c.s("note"));
            return obj();
        });
        on("POST /app/busi/subs/pay", "{}", c -> {
            User u = c.user();
            List<JsonObject> os = new ArrayList<>();
            for (String id : strings(c.body.get("subsIds"))) {
                JsonObject o = order(u, id);
                if (gi(o, "status") != 1) throw fail("订单状态已改变，无需支付");
                if ("9".equals(c.s("payType").trim()) && !"goods".equals(gs(o, "_kind"))) throw fail("会员卡不能用于充值");
                os.add(o);
            }
            if (os.isEmpty()) throw fail("订单不存在");
            String type = c.s("payType").trim();
            if (!"9".equals(type)) {
                for (JsonObject o : os) o.addProperty("payType", Integer.parseInt(type));
                return payRequest(type, os);
            }
            JsonObject card = card(u);
            if (card == null) throw fail("您还没有会员卡");
            checkCardPsw(card, c.s("pwd"));
            double sum = 0;
            for (JsonObject o : os) sum += due(o, true);
            if (sum > gd(card, "balance") + 1e-9) throw new Fail(2001, "会员卡余额不足");
            card.addProperty("balance", Math.round((gd(card, "balance") - sum) * 100) / 100.0);
            records(card, "_exp").add(obj("amount", sum, "createTime", now()));
            for (JsonObject o : os) paid(o, 9);
            return obj("balance", gd(card, "balance"), "status", 2, "paid", sum);
        });
        on("GET /app/busi/subs/*", "{subs:{}}", c -> {
            JsonObject r = orderOut(order(c.user(), c.arg(0)));
            r.addProperty("subsId", gs(r, "subsId"));
            return obj("subs", r);
        });
        on("POST /app/cxxbusi/subs/cash", "{}", c -> {
            User u = c.user();
            List<JsonObject> os = new ArrayList<>();
            for (String id : strings(c.body.get("subsIds"))) os.add(order(u, id));
            String type = c.s("payType").trim();
            if (os.isEmpty() || !"2".equals(type) && !"4".equals(type)) throw fail("请选择支付方式");
            for (JsonObject o : os) {
                if (gi(o, "status") != 1) throw fail("订单状态已改变，无需支付");
                o.addProperty("payType", Integer.parseInt(type));
            }
            return payRequest(type, os);
        });
    }

    double freight(double total, boolean self) {
        return self || total >= setting("freeFreightOver") ? 0 : setting("freight");
    }

    // ------------------------------------------------------------------------------ address, card

    JsonObject region(String id) {
        for (JsonObject p : list(seed, "regions")) {
            if (gs(p, "id").equals(id)) return p;
            for (JsonObject c : list(p, "cities")) {
                if (gs(c, "id").equals(id)) return c;
                for (JsonObject t : list(c, "counties")) if (gs(t, "id").equals(id)) return t;
            }
        }
        return null;
    }

    JsonObject card(User u) {
        return u.cardNo.isEmpty() ? null : cards.get(u.cardNo);
    }

    static void checkCardPsw(JsonObject card, String md5b64) {
        if (!unb64(md5b64).equalsIgnoreCase(md5(gs(card, "psw")))) throw new Fail(2002, "支付密码错误");
    }

    JsonObject bindCard(Ctx c, User u, boolean replace) {
        JsonObject card = cards.get(c.s("cardNo").trim());
        if (!replace && card(u) != null) throw fail("您已绑定会员卡");
        if (replace && card(u) == null) throw fail("您还没有会员卡");
        if (card == null) throw fail("会员卡不存在");
        if (!gs(card, "_uid").isEmpty()) throw fail("该会员卡已被绑定");
        if (!gs(card, "psw").equals(c.s("psw").trim())) throw fail("会员卡密码错误");
        if (!gs(card, "phone").isEmpty() && !gs(card, "phone").equals(c.s("phone").trim())) throw fail("手机号与会员卡不符");
        if (replace) {
            JsonObject old = card(u);
            card.addProperty("balance", Math.round((gd(card, "balance") + gd(old, "balance")) * 100) / 100.0);
            old.addProperty("balance", 0);
            old.addProperty("enable", 0);
            old.remove("_uid");
        }
        card.addProperty("_uid", u.phone);
        u.cardNo = gs(card, "cardNo");
        return obj("cardId", u.cardNo, "balance", gd(card, "balance"));
    }

    JsonObject recharge(String totalPrice) {
        for (JsonObject t : list(seed, "recharge")) if (gd(t, "startMoney") == Double.parseDouble("0" + totalPrice.trim().replaceAll("[^\\d.]", ""))) return t;
        throw fail("充值金额不正确");
    }

    private void routesAddressCard() {
        on("GET /app/user/deli", "{count:0,list:[]}", c -> {
            User u = c.user();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : u.addrs) l.add(pub(a));
            return obj("count", l.size(), "list", l);
        });
        on("POST /app/user/deli", "{}", c -> {
            User u = c.user();
            JsonObject d = c.body.has("delivery") && c.body.get("delivery").isJsonObject() ? c.body.getAsJsonObject("delivery") : new JsonObject();
            JsonObject a = null;
            if (c.i("oper_type", 0) == 1) {
                for (JsonObject x : u.addrs) if (gs(x, "id").equals(gs(d, "id"))) a = x;
                if (a == null) throw fail("地址不存在");
            }
            String name = unb64(gs(d, "consignName")), tel = phone(gs(d, "consignTel")), street = unb64(gs(d, "consignAddr"));
            JsonObject prov = region(gs(d, "consignProvince")), city = region(gs(d, "consignCity")), county = region(gs(d, "consignCounty"));
            if (name.isEmpty() || street.isEmpty()) throw fail("请填写收货人和详细地址");
            if (!tel.matches("\\d{11}")) throw fail("手机号格式不正确");
            if (prov == null || city == null) throw fail("请选择所在地区");
            if (a == null) {
                a = obj("id", String.valueOf(++seq));
                u.addrs.add(a);
            }
            boolean def = "true".equals(c.s("isdefault")) || u.addrs.size() == 1;
            JsonObject set = obj("consignName", name, "consignTel", tel, "consignIdno", gs(d, "consignIdno"),
                    "consignProvince", gs(d, "consignProvince"), "consignCity", gs(d, "consignCity"), "consignCounty", gs(d, "consignCounty"),
                    "isDefault", def || a.has("isDefault") && a.get("isDefault").getAsBoolean(),
                    "consignAddr", obj("prov", gs(prov, "name"), "city", gs(city, "name"), "county", gs(county, "name"), "addr", street));
            for (Map.Entry<String, JsonElement> e : set.entrySet()) a.add(e.getKey(), e.getValue());
            if (def) for (JsonObject x : u.addrs) x.addProperty("isDefault", x == a);
            return obj("id", gs(a, "id"));
        });
        on("POST /app/user/deli/def/*", "{}", c -> {
            User u = c.user();
            boolean found = false;
            for (JsonObject x : u.addrs) found |= gs(x, "id").equals(c.arg(0));
            if (!found) throw fail("地址不存在");
            for (JsonObject x : u.addrs) x.addProperty("isDefault", gs(x, "id").equals(c.arg(0)));
            return obj();
        });
        on("DELETE /app/user/deli/*", "{}", c -> {
            User u = c.user();
            if (!u.addrs.removeIf(x -> gs(x, "id").equals(c.arg(0)))) throw fail("地址不存在");
            boolean def = false;
            for (JsonObject x : u.addrs) def |= x.get("isDefault").getAsBoolean();
            if (!def && !u.addrs.isEmpty()) u.addrs.get(0).addProperty("isDefault", true);
            return obj();
        });
        on("GET /app/ucard/detail", "{ucv:{number:'',name:'',phone:'',email:'',enable:0}}", c -> {
            JsonObject card = card(c.user());
            if (card == null) throw fail("您还没有会员卡");
            return obj("ucv", obj("number", gs(card, "cardNo"), "name", gs(card, "name"), "phone", gs(card, "phone"),
                    "email", gs(card, "email"), "enable", gi(card, "enable"), "balance", gd(card, "balance")));
        });
        on("POST /app/ucard/psw", "{}", c -> {
            JsonObject card = card(c.user());
            if (card == null) throw fail("您还没有会员卡");
            checkCardPsw(card, c.s("psw"));
            return obj();
        });
        on("PUT /app/ucard/bind", "{}", c -> bindCard(c, c.user(), false));
        on("PUT /app/ucard/rebind", "{}", c -> bindCard(c, c.user(), true));
        on("POST /app/ucard/record/paylist", "{records:[]}", c -> cardRecords(c, "_pay"));
        on("POST /app/ucard/record/explist", "{records:[]}", c -> cardRecords(c, "_exp"));
        on("GET /app/ucard/*", "{}", c -> {
            JsonObject card = card(c.user());
            if (card == null || !gs(card, "cardNo").equals(c.arg(0).trim())) throw fail("会员卡不存在");
            JsonObject pc = pub(card);
            pc.remove("psw");
            return obj("card", pc, "balance", gd(card, "balance"), "cardId", gs(card, "cardNo"));
        });
        on("GET /app/cxxbusi/rechargetemplate", "{cxxCardCashList:[]}", c -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : list(seed, "recharge")) l.add(pub(t));
            return obj("cxxCardCashList", l);
        });
        on("POST /app/cxxbusi/subs/newcard", "{subsId:''}", c -> {
            User u = c.user();
            if (card(u) != null) throw fail("您已经拥有会员卡");
            String psw = c.s("psw").trim();
            if (!psw.matches("\\d{6}")) throw fail("支付密码须为6位数字");
            if (!psw.equals(c.s("rePsw").trim())) throw fail("两次输入的密码不一致");
            if (c.s("consignee").trim().isEmpty()) throw fail("请填写姓名");
            JsonObject t = recharge(c.s("totalPrice"));
            JsonObject o = newOrder(u, "newcard", gd(t, "startMoney"));
            o.addProperty("_giftMoney", gd(t, "giftMoney"));
            o.addProperty("_psw", psw);
            o.addProperty("consignee", c.s("consignee").trim());
            o.addProperty("consignPhone", c.s("consignPhone").trim().isEmpty() ? u.phone : c.s("consignPhone").trim());
            return obj("subsId", gs(o, "subsId"), "actualPrice", gd(o, "actualPrice"));
        });
        on("POST /app/cxxbusi/subs/card", "{subsId:''}", c -> {
            User u = c.user();
            JsonObject card = card(u);
            if (card == null || !gs(card, "cardNo").equals(c.s("cardId").trim())) throw fail("会员卡不存在");
            JsonObject t = recharge(c.s("totalPrice"));
            JsonObject o = newOrder(u, "topup", gd(t, "startMoney"));
            o.addProperty("_giftMoney", gd(t, "giftMoney"));
            o.addProperty("_cardNo", gs(card, "cardNo"));
            return obj("subsId", gs(o, "subsId"), "actualPrice", gd(o, "actualPrice"));
        });
    }

    JsonObject cardRecords(Ctx c, String k) {
        JsonObject card = card(c.user());
        if (card == null) throw fail("您还没有会员卡");
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : records(card, k)) l.add(e.getAsJsonObject());
        return obj("records", page(newestFirst(l), c.i("page", 1), c.i("pageSize", 10)));
    }

    // ------------------------------------------------------------------------------ coupons, red packets, gifts

    JsonObject grantCoupon(User u, int tplId) {
        JsonObject t = template("coupons", "couponId", tplId);
        if (t == null) return null;
        JsonObject uc = obj("couponId", ++seq, "_tpl", tplId, "receiveTime", now(), "expirationTime", now() + gi(t, "validDays") * DAY, "_used", false);
        u.coupons.add(uc);
        return uc;
    }

    JsonObject userCoupon(User u, String id) {
        for (JsonObject uc : u.coupons) if (gs(uc, "couponId").equals(id.trim())) return uc;
        throw fail("优惠券不存在");
    }

    /** 0 unused, 1 used, 2 expired. */
    static int couponState(JsonObject uc) {
        return uc.get("_used").getAsBoolean() ? 1 : gl(uc, "expirationTime") < now() ? 2 : 0;
    }

    JsonObject couponOut(JsonObject uc, boolean strings) {
        JsonObject t = template("coupons", "couponId", gi(uc, "_tpl"));
        return obj("couponId", strings ? gs(uc, "couponId") : gi(uc, "couponId"), "couponName", gs(t, "couponName"),
                "couponType", gi(t, "couponType"), "reachMoney", strings ? StubServer.num(gd(t, "reachMoney")).getAsString() : gd(t, "reachMoney"),
                "reduceMoney", strings ? StubServer.num(gd(t, "reduceMoney")).getAsString() : gd(t, "reduceMoney"),
                "expirationTime", gl(uc, "expirationTime"), "receiveTime", gl(uc, "receiveTime"), "validTime", gi(t, "validDays"), "brief", gs(t, "brief"));
    }

    double redBalance(User u) {
        double s = 0;
        for (JsonObject r : u.redAcc) if (gl(r, "endTime") > now()) s += gd(r, "amount");
        return Math.round(s * 100) / 100.0;
    }

    void spendRed(User u, double amount, String why) {
        double left = amount;
        for (JsonObject r : u.redAcc) {
            if (left <= 0 || gl(r, "endTime") <= now()) continue;
            double take = Math.min(left, gd(r, "amount"));
            r.addProperty("amount", Math.round((gd(r, "amount") - take) * 100) / 100.0);
            left -= take;
        }
        u.redAcc.removeIf(r -> gd(r, "amount") <= 0);
        u.redSerial.add(obj("amount", "-" + StubServer.num(amount).getAsString(), "createTime", now(), "serialType", why, "serialTypeId", 2));
    }

    JsonObject grantGift(Ctx c, User u, int type, String name, String pic, int srcId, int scoreNum, int praiseNum) {
        JsonObject g = obj("id", ++seq, "type", type, "giftName", name, "giftimgUrl", c.abs(pic), "_pic", pic, "createTime", now(),
                "startTime", now(), "expireTime", now() + setting("giftValidDays") * DAY, "useTime", 0, "scoreNum", scoreNum,
                "praiseNum", praiseNum, "needScore", scoreNum, "co_type", 0, "status", 0, "srcId", srcId, "uid", u.id,
                "account", u.phone, "goCart", 0, "string1", "");
        u.gifts.add(g);
        return g;
    }

    JsonObject gift(User u, int id) {
        for (JsonObject g : u.gifts) if (gi(g, "id") == id) return g;
        throw fail("礼品不存在");
    }

    /** 0 usable, 1 used, 2 expired. */
    static int giftState(JsonObject g) {
        return gi(g, "status") == 1 ? 1 : gl(g, "expireTime") < now() ? 2 : 0;
    }

    private void routesCoupons() {
        on("GET /cxxact/mycoupon/*", "{couponRuleList:[]}", c -> {
            User u = c.user();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject uc : newestFirst(u.coupons)) if (String.valueOf(couponState(uc)).equals(c.arg(0))) l.add(couponOut(uc, false));
            return obj("couponRuleList", l);
        });
        on("GET /cxxact/validcoupon", "{isVip:0,cxxUserCouponList:[]}", c -> {
            User u = c.user();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject uc : u.coupons) if (couponState(uc) == 0) l.add(couponOut(uc, true));
            return obj("isVip", card(u) == null ? 0 : 1, "cxxUserCouponList", l);
        });
        on("GET /cxxnewapp/scanscode", "{}", c -> {
            User u = c.user();
            String shop = c.query.getOrDefault("shopId", "");
            if (!u.scanned.add(shop)) throw new Fail(1004, "您已经领取过了");
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("scanCoupons")) l.add(couponOut(grantCoupon(u, e.getAsInt()), false));
            return obj("couponRuleList", l);
        });
        on("POST /app/activity/redpacket/info", "{serial:[],redBlance:0}", c -> {
            User u = c.user();
            return obj("serial", page(newestFirst(u.redSerial), c.i("page", 1), c.i("pageSize", 10)), "redBlance", redBalance(u));
        });
        on("POST /app/activity/redpacket/acc", "{list:[]}", c -> {
            User u = c.user();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject r : u.redAcc) {
                long left = gl(r, "endTime") - now();
                if (left > 0) l.add(obj("amount", gd(r, "amount"), "days", (left + DAY - 1) / DAY, "endTime", gl(r, "endTime")));
            }
            return obj("list", page(l, c.i("page", 1), c.i("pageSize", 10)), "redBlance", redBalance(u));
        });
        on("POST /app/cxxuser/getmygift/*", "{cxxUserGiftList:[]}", c -> {
            User u = c.user();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : newestFirst(u.gifts)) if (String.valueOf(giftState(g)).equals(c.arg(0))) l.add(pub(g));
            return obj("cxxUserGiftList", page(l, c.i("page", 1), c.i("pageSize", 1000)));
        });
        on("POST /app/cxxuser/tocomment", "{}", c -> {
            User u = c.user();
            JsonObject g = gift(u, c.i("srcId", -1));
            if (gi(g, "co_type") != 2) throw fail("该礼品不能评价");
            if (c.s("comment").trim().isEmpty()) throw fail("请输入评价内容");
            g.addProperty("co_type", 1);
            giftComments.add(obj("srcType", gi(g, "type"), "prodName", gs(g, "giftName"), "userHead", u.headimg.isEmpty() ? null : u.headimg,
                    "comment", c.s("comment").trim(), "createTime", now(), "imgUrl", c.s("imgUrl").trim().isEmpty() ? null : c.s("imgUrl").trim(),
                    "nickName", u.nick));
            return obj();
        });
        on("POST /app/cxxuser/evaluationrecord", "{cxxTasteCommentList:[]}", c -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : newestFirst(giftComments)) if (gi(x, "srcType") == c.i("srcType", -1) && gs(x, "prodName").equals(c.s("prodName"))) l.add(x);
            return obj("cxxTasteCommentList", l);
        });
        on("GET /prod/appraise/allAppraise/*", "{appraiseList:[],avgStar:0,allApprasieNum:0,imgNotNullNum:0,totalPage:0}", c -> {
            List<JsonObject> l = new ArrayList<>();
            double stars = 0;
            int withImg = 0;
            for (JsonObject a : newestFirst(appraises)) {
                if (!gs(a, "prodId").equals(c.arg(0))) continue;
                l.add(pub(a));
                stars += gd(a, "appraiseStar");
                if (!gs(a, "appraiseImg").isEmpty()) withImg++;
            }
            return obj("appraiseList", l, "avgStar", l.isEmpty() ? 0 : stars / l.size(), "allApprasieNum", l.size(), "imgNotNullNum", withImg,
                    "totalPage", l.isEmpty() ? 0 : 1);
        });
        on("GET /prod/appraise/quickAppraise", "{contentList:[]}", c -> obj("contentList", seed.get("quickAppraise")));
        on("POST /prod/appraise/commitAppraise", "{commit:0}", c -> {
            User u = c.user();
            JsonObject o = order(u, c.s("subsId")), line = null;
            for (JsonElement e : o.getAsJsonArray("prodList")) if (gs(e.getAsJsonObject(), "prodId").equals(c.s("prodId").trim())) line = e.getAsJsonObject();
            if (line == null || gi(o, "status") < 3) throw fail("该商品不能评价");
            if (gi(line, "appraiseStatus") == 1) throw fail("已经评价过了");
            int star = Math.max(0, Math.min(10, c.i("star", 10)));
            line.addProperty("appraiseStatus", 1);
            appraises.add(obj("id", ++seq, "prodId", gi(line, "prodId"), "prodName", c.s("prodName").isEmpty() ? gs(line, "skuName") : c.s("prodName"),
                    "appraiseContent", c.s("content"), "appraiseImg", c.s("img"), "appraiseStar", star, "createTime", now(),
                    "string1", u.headimg.isEmpty() ? null : u.headimg, "cxxreply", "", "appraiseStatus", 1, "appraiseSubsId", gi(o, "subsId"),
                    "appraiseUaccount", u.phone.substring(0, 3) + "****" + u.phone.substring(7), "checkStatus", 1));
            boolean all = true;
            for (JsonElement e : o.getAsJsonArray("prodList")) all &= gi(e.getAsJsonObject(), "appraiseStatus") == 1;
            if (all) o.addProperty("subsAppriaseStatus", 1);
            return obj("commit", 1);
        });
    }

    // ------------------------------------------------------------------------------ sign-in, points

    int streak(User u) {
        LocalDate d = LocalDate.now();
        if (!u.signs.contains(d.toString())) d = d.minusDays(1);
        int n = 0;
        for (; u.signs.contains(d.toString()); d = d.minusDays(1)) n++;
        return n;
    }

    JsonObject exchangeItem(String id) {
        for (JsonObject x : list(seed, "exchanges")) if (gs(x, "id").equals(id.trim())) return x;
        throw fail("兑换商品不存在");
    }

    private void routesPoints() {
        on("GET /cxxact/register", "{signHis:[],todaySign:1,continueStatus:'',rule:''}", c -> {
            User u = c.user();
            String month = today().substring(0, 8);
            List<String> days = new ArrayList<>();
            for (String d : u.signs) if (d.startsWith(month)) days.add(String.valueOf(Integer.parseInt(d.substring(8))));
            return obj("signHis", days, "todaySign", u.signs.contains(today()) ? 0 : 1, "continueStatus", "已经连续签到" + streak(u) + "天",
                    "rule", rule("signRule"), "score", u.points);
        });
        on("GET /cxxact/clickregister", "{continueStatus:'',couponRuleList:[]}", c -> {
            User u = c.user();
            if (!u.signs.add(today())) throw fail("今天已经签到过了");
            addScore(u, 3, setting("signScore"));
            int n = streak(u);
            List<JsonObject> won = new ArrayList<>();
            if (setting("signCouponEvery") > 0 && n % setting("signCouponEvery") == 0) {
                JsonObject uc = grantCoupon(u, setting("signCouponId"));
                if (uc != null) won.add(couponOut(uc, false));
            }
            return obj("continueStatus", "已经连续签到" + n + "天", "couponRuleList", won, "score", setting("signScore"));
        });
        on("GET /cxxact/scoreexchange", "{totalScore:0,slideInfo:[],cxxScoreExchangeList:[]}", c -> {
            User u = c.userOrNull();
            List<JsonObject> slides = new ArrayList<>(), items = new ArrayList<>();
            for (JsonObject s : list(seed, "mallSlides")) slides.add(obj("pic", c.abs(gs(s, "pic")), "redirectUrl", c.abs(gs(s, "redirectUrl"))));
            for (JsonObject x : list(seed, "exchanges")) {
                items.add(obj("id", gi(x, "id"), "title", gs(x, "title"), "score", gi(x, "score"), "imgUrl", c.abs(gs(x, "imgUrl")), "isVip", gi(x, "isVip")));
            }
            return obj("totalScore", u == null ? 0 : u.points, "slideInfo", slides.isEmpty() ? null : slides, "cxxScoreExchangeList", items);
        });
        on("POST /cxxact/exchangeinfo", "{exchangeInfo:{imgUrl:'',title:'',score:0,content:''}}", c -> {
            JsonObject x = exchangeItem(c.s("exchangeId"));
            return obj("exchangeInfo", obj("id", gi(x, "id"), "imgUrl", c.abs(gs(x, "imgUrl")), "title", gs(x, "title"), "score", gi(x, "score"),
                    "content", gs(x, "content"), "isVip", gi(x, "isVip")));
        });
        on("POST /cxxact/exchange", "{message:''}", c -> {
            User u = c.user();
            JsonObject x = exchangeItem(c.s("exchangeId"));
            int done = 0;
            for (JsonObject r : u.exchanges) if (gi(r, "_exId") == gi(x, "id")) done++;
            String msg;
            if (gi(x, "isVip") == 1 && card(u) == null) msg = "非会员不能兑换";
            else if (gi(x, "limit") > 0 && done >= gi(x, "limit")) msg = "超过兑换次数限制";
            else if (u.points < gi(x, "score")) msg = "积分不足";
            else {
                JsonObject rec = obj("_exId", gi(x, "id"), "imgUrl", c.abs(gs(x, "imgUrl")), "title", gs(x, "title"), "createTime", now());
                if (gi(x, "couponId") > 0) {
                    JsonObject uc = grantCoupon(u, gi(x, "couponId"));
                    rec.addProperty("_coupon", gs(uc, "couponId"));
                    addScore(u, 4, -gi(x, "score"));
                } else {
                    JsonObject g = grantGift(c, u, 1, gs(x, "title"), gs(x, "imgUrl"), gi(x, "id"), gi(x, "score"), 0);
                    rec.addProperty("_gift", gi(g, "id"));
                    addScore(u, 5, -gi(x, "score"));
                }
                u.exchanges.add(rec);
                msg = "兑换成功";
            }
            return obj("message", msg, "totalScore", u.points);
        });
        on("POST /cxxact/scoredetail", "{scoreList:[]}", c -> obj("scoreList", page(newestFirst(c.user().scores), c.i("page", 1), c.i("pageSize", 10))));
        on("POST /cxxact/scorelist", "{scoreExchangeList:[]}", c -> {
            User u = c.user();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject r : newestFirst(u.exchanges)) {
                JsonObject ref = r.has("_coupon") ? userCoupon(u, gs(r, "_coupon")) : gift(u, gi(r, "_gift"));
                int st = r.has("_coupon") ? couponState(ref) : giftState(ref);
                l.add(obj("imgUrl", gs(r, "imgUrl"), "title", gs(r, "title"), "couponStatus", st, "createTime", gl(r, "createTime"),
                        "expirationTime", r.has("_coupon") ? gl(ref, "expirationTime") : gl(ref, "expireTime")));
            }
            return obj("scoreExchangeList", page(l, c.i("page", 1), c.i("pageSize", 10)));
        });
        on("GET /cxxact/scorerule", "{consumeScoreRule:'',signScoreRule:''}", c ->
                obj("consumeScoreRule", rule("consumeScoreRule"), "signScoreRule", rule("signScoreRule")));
    }

    // ------------------------------------------------------------------------------ tasting, shake

    JsonObject taste(int id) {
        JsonObject t = tastings.get(id);
        if (t == null) throw fail("试吃活动不存在");
        return t;
    }

    JsonObject tastePart(User u, int id) {
        return u.tastes.computeIfAbsent(id, k -> obj("isPraising", 0, "isPraised", 0, "praisedNum", 0, "exchanged", 0));
    }

    JsonObject tasteOut(Ctx c, JsonObject t, User u) {
        JsonObject p = u == null ? obj() : tastePart(u, gi(t, "id"));
        int joined = 0;
        for (User x : users.values()) if (gi(x.tastes.get(gi(t, "id")), "isPraising") == 1) joined++;
        return obj("id", gi(t, "id"), "name", gs(t, "name"), "imgUrl", c.abs(gs(t, "imgUrl")), "num", gi(t, "num"), "praiseNum", gi(t, "praiseNum"),
                "score", gi(t, "score"), "type", gi(t, "type"), "isPraising", gi(p, "isPraising"), "isPraised", gi(p, "isPraised"),
                "praisedNum", gi(p, "praisedNum"), "joinedNum", joined, "endTime", gl(t, "endTime"), "price", gd(t, "price"),
                "showExchange", gi(t, "type") == 1 ? 1 : 0, "allowExchange", gi(p, "exchanged"), "descp", gs(t, "descp"));
    }

    /** A friend opened the shared like page of this user's tasting. */
    synchronized String praise(Ctx c, int tasteId, String phone) {
        User u = users.get(phone);
        JsonObject t = tastings.get(tasteId);
        if (u == null || t == null) return "活动不存在";
        JsonObject p = tastePart(u, tasteId);
        if (gi(p, "isPraising") != 1) return "该用户还没有参加这个活动";
        if (gl(t, "endTime") < now()) return "活动已结束";
        if (gi(p, "isPraised") == 1) return "已经集满" + gi(t, "praiseNum") + "个赞啦";
        p.addProperty("praisedNum", gi(p, "praisedNum") + 1);
        if (gi(p, "praisedNum") >= gi(t, "praiseNum") && gi(t, "num") > 0) {
            p.addProperty("isPraised", 1);
            t.addProperty("num", gi(t, "num") - 1);
            grantGift(c, u, 0, gs(t, "name"), gs(t, "imgUrl"), tasteId, 0, gi(t, "praiseNum"));
        }
        return "点赞成功，已集" + gi(p, "praisedNum") + "赞";
    }

    int shakesLeft(User u) {
        if (!u.shakeDay.equals(today())) {
            u.shakeDay = today();
            u.shakeUsed = 0;
        }
        return gi(seed.getAsJsonObject("shake"), "perDay") - u.shakeUsed;
    }

    private void routesTasteShake() {
        on("POST /app/cxxtaste/list", "{tasteList:[]}", c -> {
            User u = c.userOrNull();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : tastings.values()) if ((gl(t, "endTime") > now()) == (c.i("status", 1) == 1)) l.add(tasteOut(c, t, u));
            return obj("tasteList", page(l, c.i("page", 1), c.i("pageSize", 10)));
        });
        on("POST /app/cxxtaste/detail", "{tasteDetail:{descp:'',name:'',imgUrl:''}}", c -> obj("tasteDetail", tasteOut(c, taste(c.i("tasteId", -1)), c.userOrNull())));
        on("POST /app/cxxtaste/sharetaste", "{message:''}", c -> {
            User u = c.user();
            JsonObject t = taste(c.i("tasteId", -1));
            if (card(u) == null) return obj("message", "非会员不能参加");
            if (gl(t, "endTime") < now()) return obj("message", "活动已结束");
            return obj("oauthUrl", c.abs("pages/taste/praise.html?tasteId=" + gi(t, "id") + "&uid=" + u.phone), "title", "帮我点个赞，免费试吃" + gs(t, "name"),
                    "desc", "集满" + gi(t, "praiseNum") + "个赞即可免费试吃", "message", "生成成功");
        });
        on("POST /app/cxxtaste/scorexchange", "{message:''}", c -> {
            User u = c.user();
            JsonObject t = taste(c.i("tasteId", -1)), p = tastePart(u, gi(t, "id"));
            String msg;
            if (card(u) == null) msg = "非会员不能参加";
            else if (gi(t, "type") != 1) msg = "该试吃不能用积分兑换";
            else if (gi(p, "exchanged") == 1) msg = "您已经兑换过了";
            else if (gl(t, "endTime") < now()) msg = "活动已结束";
            else if (gi(t, "num") <= 0) msg = "试吃商品已经被领完了";
            else if (u.points < gi(t, "score")) msg = "积分不足";
            else {
                addScore(u, 5, -gi(t, "score"));
                t.addProperty("num", gi(t, "num") - 1);
                p.addProperty("exchanged", 1);
                grantGift(c, u, 0, gs(t, "name"), gs(t, "imgUrl"), gi(t, "id"), gi(t, "score"), 0);
                msg = "兑换成功，请在我的礼品中查看";
            }
            return obj("message", msg);
        });
        on("GET /app/cxxtaste/rule", "{descp:''}", c -> obj("descp", rule("tasteRule")));
        on("POST /app/cxxtaste/joinpraise", "{message:''}", c -> {
            User u = c.user();
            JsonObject t = taste(c.i("tasteId", -1)), p = tastePart(u, gi(t, "id"));
            if (gi(p, "isPraising") == 1) return obj("message", "您已经参加了，快邀请好友为您点赞吧");
            if (gl(t, "endTime") < now()) return obj("message", "活动已结束");
            p.addProperty("isPraising", 1);
            return obj("message", "参与成功，快邀请好友为您点赞吧");
        });
        on("POST /app/cxxshake/time", "{time:0}", c -> obj("time", shakesLeft(c.user())));
        on("POST /app/cxxshake/onlotto", "{time:0,shakeType:0,desc:''}", c -> {
            User u = c.user();
            if (shakesLeft(u) <= 0) throw fail("今天的次数已用完");
            u.shakeUsed++;
            List<JsonObject> prizes = list(seed.getAsJsonObject("shake"), "prizes");
            int total = 0;
            for (JsonObject p : prizes) total += gi(p, "weight");
            int r = rnd.nextInt(Math.max(total, 1));
            JsonObject won = prizes.get(prizes.size() - 1);
            for (JsonObject p : prizes) {
                if ((r -= gi(p, "weight")) < 0) {
                    won = p;
                    break;
                }
            }
            int type = gi(won, "shakeType");
            if (type >= 1 && type <= 3) {
                u.shakes.add(obj("id", gi(won, "id"), "string2", "G" + (++seq), "name", gs(won, "name"), "shakeType", type,
                        "imgUrl", c.abs(gs(won, "imgUrl")), "string1", "0", "createTime", now()));
            }
            return obj("time", shakesLeft(u), "shakeType", type, "prizeName", gs(won, "name"), "imgUrl", c.abs(gs(won, "imgUrl")), "desc", gs(won, "desc"));
        });
        on("POST /app/cxxshake/mygift", "{myGift:[]}", c -> obj("myGift", newestFirst(c.user().shakes)));
        on("POST /app/cxxshake/onreceive", "{status:0}", c -> {
            User u = c.user();
            JsonObject rec = null;
            for (JsonObject s : u.shakes) if (gs(s, "string2").equals(c.s("shakeGiftId").trim())) rec = s;
            if (rec == null) return obj("status", 0);
            if ("1".equals(gs(rec, "string1"))) return obj("status", 4);
            JsonObject prize = null;
            for (JsonObject p : list(seed.getAsJsonObject("shake"), "prizes")) if (gi(p, "id") == gi(rec, "id")) prize = p;
            int type = gi(rec, "shakeType");
            if (type == 1) {
                boolean ok = false;
                for (JsonObject a : u.addrs) ok |= gs(a, "id").equals(c.s("addrId").trim());
                if (!ok) return obj("status", 0);
                grantGift(c, u, 2, gs(prize, "name"), gs(prize, "imgUrl"), gi(prize, "id"), 0, 0).addProperty("_addrId", c.s("addrId").trim());
            } else if (type == 2) {
                addScore(u, 6, gi(prize, "points"));
            } else if (grantCoupon(u, gi(prize, "couponId")) == null) {
                return obj("status", 0);
            }
            rec.addProperty("string1", "1");
            return obj("status", type);
        });
        on("GET /app/cxxshake/desc", "{nowDesc:'',shakeProd:[{shakeProdList:[]}]}", c -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : list(seed.getAsJsonObject("shake"), "prizes")) {
                if (gi(p, "shakeType") >= 1) l.add(obj("name", gs(p, "name"), "imgUrl", c.abs(gs(p, "imgUrl")), "shakeType", gi(p, "shakeType")));
            }
            return obj("nowDesc", rule("shakeRule"), "shakeProd", Collections.singletonList(obj("shakeProdList", l)));
        });
    }
}
