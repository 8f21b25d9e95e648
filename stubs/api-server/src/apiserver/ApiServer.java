/*
 * Stand-in for the app's own backend, which can't be had: a small in-memory HTTP server (JDK
 * HttpServer + Gson) that serves the paths the app calls, in the envelope
 * {appCode, appMesg, success, result}, computing each answer from what it was sent and stored.
 * A request without a known `token` header gets E800000. Codes it "sends" (SMS, image code) are
 * printed to stdout and readable through lastSmsCode(phone) / lastImgCode(). Payments stay unpaid.
 * Fixed lists (dictionary, regions, banner, packages, payment types, fees, share card, appraisal
 * tags, reward rate, latest version) come from data.json beside it. Also stands in for the OSS
 * upload host (PUT stores, GET serves) and the WeChat OAuth host (sns/oauth2/access_token, sns/userinfo).
 */
package apiserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.*;

public final class ApiServer {
    interface Fn { Object run(Q q) throws Exception; }
    static final class Err extends Exception { final String code; Err(String c, String m) { super(m); code = c; } }
    static class M extends LinkedHashMap<String, Object> {}
    static M m(Object... kv) { M r = new M(); for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]); return r; }

    static final Gson G = new Gson();
    static final Set<String> OPEN = Set.of("user/sendMobileCode", "user/registerPhone", "user/login", "user/imgCodeSwitch",
            "user/refreshImgCode", "user/resetPwd", "system/version/queryVersionByApp", "api/user/fegin/register",
            "api/user/fegin/forgetPassword", "user/dictionary/field", "user/dictionary/fieldValIsTrue", "user/region/child",
            "user/region/tree", "sns/oauth2/access_token", "sns/userinfo");
    static final Set<String> RAW = Set.of("sns/oauth2/access_token", "sns/userinfo");
    static final String[] PUB = {"nickname", "avatar", "sex", "height", "weight", "job", "annualSalary", "regionId", "cityName",
            "provinceName", "introduction", "constellation", "friendCats", "expectedCats", "auditStatus", "vip", "goddess", "real", "stealth"};
    static final String[] EDIT = {"annualSalary", "avatar", "constellation", "expectedCats", "friendCats", "height", "introduction",
            "job", "lat", "lng", "nickname", "qq", "wechat"};

    final HttpServer hs; final ExecutorService ex = Executors.newCachedThreadPool(); final JsonObject data; final Random rnd = new Random();
    final Map<String, Fn> routes = new HashMap<>();
    final Map<String, M> users = new LinkedHashMap<>(); final Map<String, String> tokens = new HashMap<>(), sms = new HashMap<>(), wx = new HashMap<>();
    final Map<String, Integer> tries = new HashMap<>(); final Set<String> imgCodes = new HashSet<>(), follows = new LinkedHashSet<>(), viewed = new HashSet<>(), unlocked = new HashSet<>();
    final List<M> blocks = new ArrayList<>(), reports = new ArrayList<>(), moments = new ArrayList<>(), likes = new ArrayList<>(),
            enters = new ArrayList<>(), media = new ArrayList<>(), grants = new ArrayList<>(), msgs = new ArrayList<>(),
            orders = new ArrayList<>(), logs = new ArrayList<>(), withdraws = new ArrayList<>(), actions = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> certifyIds = new HashMap<>(); // face-check id -> the user who started it
    final List<M> appraisals = new ArrayList<>();
    String lastImg; long seq = 10000;

    public static ApiServer start(int port) throws IOException { return new ApiServer(port); }
    public String baseUrl() { return "http://127.0.0.1:" + hs.getAddress().getPort() + "/"; }
    public void stop() { hs.stop(0); ex.shutdownNow(); }
    public synchronized String lastSmsCode(String phone) { return sms.get(phone); }
    public synchronized String lastImgCode() { return lastImg; }

    public static void main(String[] a) throws Exception {
        ApiServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 18080);
        System.out.println("[api-server] stand-in backend at " + s.baseUrl());
        Thread.currentThread().join();
    }

    ApiServer(int port) throws IOException {
        Path f = Paths.get(System.getProperty("apiserver.data", "stubs/api-server/data.json"));
        data = JsonParser.parseString(Files.readString(f)).getAsJsonObject();
        files.put("source/logo.png", Files.readAllBytes(f.resolveSibling("logo.png"))); // the logo on share cards
        routes();
        hs = HttpServer.create(new InetSocketAddress(port), 0);
        hs.createContext("/", this::serve);
        hs.setExecutor(ex);
        hs.start();
    }

    /** One request: its path, query/form fields, JSON body and the user its token names. */
    static final class Q {
        String path, method, host, version; final Map<String, String> p = new HashMap<>(); JsonElement j; M u; byte[] raw; String type;
        String s(String k) {
            if (p.containsKey(k)) return p.get(k);
            String v = js(j, k);
            return v != null || j == null || !j.isJsonObject() ? v : js(j.getAsJsonObject().get("param"), k);
        }
        String s(String k, String d) { String v = s(k); return v == null || v.isEmpty() ? d : v; }
        int n(String k, int d) { try { return (int) Double.parseDouble(s(k)); } catch (Exception e) { return d; } }
        int page() { return Math.max(1, n("page", n("pageNo", n("startNo", 1)))); }
        int size() { return Math.max(1, n("size", n("pageSize", 20))); }
        String uid() { return (String) u.get("id"); }
    }

    static String js(JsonElement e, String k) {
        if (e == null || !e.isJsonObject() || !e.getAsJsonObject().has(k) || e.getAsJsonObject().get(k).isJsonNull()) return null;
        JsonElement v = e.getAsJsonObject().get(k);
        return v.isJsonPrimitive() ? num(v.getAsString()) : v.toString();
    }
    static String num(String s) { return s.matches("-?\\d+\\.0") ? s.substring(0, s.length() - 2) : s; }
    static Object val(JsonElement v) {
        if (v == null || v.isJsonNull()) return null;
        if (!v.isJsonPrimitive()) return v;
        JsonPrimitive p = v.getAsJsonPrimitive();
        if (!p.isNumber()) return p.isBoolean() ? p.getAsBoolean() : p.getAsString();
        double d = p.getAsDouble();
        return d == Math.rint(d) ? (Object) (long) d : d;
    }
    static int toInt(Object o) { try { return (int) Double.parseDouble(String.valueOf(o).replaceAll("[^0-9.\\-].*", "")); } catch (Exception e) { return 0; } }
    static double dbl(String s) { try { return Double.parseDouble(s); } catch (Exception e) { return 0; } }
    static String money(double d) { return String.format(Locale.ROOT, "%.2f", d); }
    /** Coins go out as whole numbers, as the app reads them (toInt()). */
    static String coins(double d) { return String.valueOf((long) d); }
    static String str(Object o) { return o == null ? "" : String.valueOf(o); }
    static Map<String, String> form(String s) {
        Map<String, String> r = new HashMap<>();
        if (s != null) for (String kv : s.split("&")) if (!kv.isEmpty()) {
            int i = kv.indexOf('=');
            r.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return r;
    }
    String id() { return String.valueOf(++seq); }
    /** Times go out in seconds, as the app's screens read them. */
    static long now() { return System.currentTimeMillis() / 1000; }
    void on(String path, Fn f) { routes.put(path, f); }
    static Err err(String msg) { return new Err("E800001", msg); }

    void serve(HttpExchange x) throws IOException {
        Q q = new Q();
        q.method = x.getRequestMethod();
        URI uri = x.getRequestURI(); // a target "//a/b" parses as authority "a": keep it in the path
        q.path = ((uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "") + uri.getRawPath()).replaceAll("/+", "/").replaceFirst("^/", "");
        q.host = "http://" + x.getRequestHeaders().getFirst("Host");
        q.version = x.getRequestHeaders().getFirst("version");
        q.raw = x.getRequestBody().readAllBytes();
        q.type = str(x.getRequestHeaders().getFirst("Content-Type"));
        q.p.putAll(form(x.getRequestURI().getRawQuery()));
        String body = new String(q.raw, StandardCharsets.UTF_8).trim();
        if (q.type.contains("x-www-form-urlencoded")) q.p.putAll(form(body));
        else if (body.startsWith("{") || body.startsWith("[")) q.j = JsonParser.parseString(body);
        int status = 200; byte[] out; String ctype = "application/json; charset=UTF-8", code = "S0000";
        synchronized (this) {
            Fn f = routes.get(q.path);
            // An upload signed with the keys from media/oss/token is stored here without its
            // signature, key or bucket being checked, where OSS would verify the signature.
            if (f == null && "PUT".equals(q.method)) {
                files.put(q.path, q.raw);
                // OSS gives the content's MD5 as the ETag of a simple upload; this ETag is the hex
                // of Arrays.hashCode of the bytes instead, so it won't equal an MD5 the client
                // works out.
                x.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(Arrays.hashCode(q.raw)).toUpperCase() + "\"");
                out = new byte[0]; code = "stored " + q.raw.length + " bytes";
            } else if (f == null && files.containsKey(q.path)) {
                out = files.get(q.path); code = "file";
                ctype = str(URLConnection.guessContentTypeFromName(q.path));
                if (ctype.isEmpty()) ctype = "application/octet-stream";
            } else {
                Object res = null; String msg = "成功";
                String tok = x.getRequestHeaders().getFirst("token");
                q.u = tok == null ? null : users.get(tokens.get(tok));
                try {
                    if (f == null) { status = 404; throw new Err("404", "接口不存在: /" + q.path); }
                    if (q.u == null && !OPEN.contains(q.path)) throw new Err("E800000", "登录已失效，请重新登录");
                    res = f.run(q);
                } catch (Err e) { code = e.code; msg = e.getMessage(); } catch (Exception e) { e.printStackTrace(); code = "E0000"; msg = "服务器错误: " + e; }
                out = (RAW.contains(q.path) ? G.toJson(res) : G.toJson(m("appCode", code, "appMesg", msg, "success", "S0000".equals(code), "result", res))).getBytes(StandardCharsets.UTF_8);
                if (!"S0000".equals(code)) code += " " + msg;
            }
        }
        System.out.println("[api-server] " + q.method + " /" + q.path + " -> " + code);
        x.getResponseHeaders().add("Content-Type", ctype);
        x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream o = x.getResponseBody()) { o.write(out); }
    }

    // ---- accounts ----
    M newUser(String mobile) {
        String id = id();
        M u = m("id", id, "mobile", str(mobile), "pwd", "", "imPwd", UUID.randomUUID().toString(), "nickname", "用户" + id, "avatar", "", "sex", 0, "birthday", 0L,
                "height", "", "weight", null, "job", "", "annualSalary", "", "regionId", "0", "cityName", "", "provinceName", "", "qq", "",
                "wechat", "", "introduction", "", "constellation", "", "friendCats", "", "expectedCats", "", "auditStatus", 0,
                "userType", 0, "vip", 0, "goddess", 0, "real", 0, "stealth", 0, "inviteCode", "YW" + id, "inviter", null, "created", now(),
                "alipayAccount", "", "alipayName", "", "open", null,
                "priv", m("albumGrantPush", "1", "albumType", "0", "allowVideo", "1", "chatPush", "1", "commentPush", "1", "hideDistance", "0",
                        "hideIndex", "0", "hideSnsAccount", "0", "likePush", "1", "momentJoinPush", "1", "newMomentPush", "1", "opened", "1"));
        users.put(id, u);
        sys(id, "欢迎加入", "欢迎来到约玩，完善资料可以让更多人认识你。");
        return u;
    }
    M byMobile(String mobile) { return users.values().stream().filter(u -> !str(mobile).isEmpty() && mobile.equals(u.get("mobile"))).findFirst().orElse(null); }
    boolean needImg(String mobile) { return tries.getOrDefault(str(mobile), 0) >= 3; }
    void checkImg(String mobile, String code) throws Err {
        if (needImg(mobile) && (code == null || !imgCodes.remove(code))) throw new Err("E800029", "请输入图形验证码");
    }
    void checkSms(String mobile, String type, String code) throws Err {
        String want = sms.get(mobile + ":" + type);
        if (want == null || !want.equals(code)) throw new Err("E800003", "短信验证码错误");
        sms.remove(mobile + ":" + type);
    }
    M login(M u) {
        tokens.values().remove(u.get("id"));
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, (String) u.get("id"));
        tries.remove(str(u.get("mobile")));
        M r = pubAll(u);
        r.put("token", t); r.put("password", u.get("imPwd")); /* the IM account's */ r.put("username", u.get("nickname")); r.put("birthday", str(u.get("birthday")));
        r.put("replenishInfo", toInt(u.get("sex")) == 0); r.put("subAccounts", List.of());
        return r;
    }
    static M pubAll(M u) { M r = new M(); r.putAll(u); for (String k : new String[]{"pwd", "imPwd", "priv", "open", "inviter", "created", "cursor"}) r.remove(k); return r; }
    static int age(M u) {
        long b = ((Number) u.get("birthday")).longValue();
        if (b == 0) return 0;
        Calendar c = Calendar.getInstance(), n = Calendar.getInstance(); c.setTimeInMillis(b * 1000);
        int a = n.get(Calendar.YEAR) - c.get(Calendar.YEAR);
        return n.get(Calendar.DAY_OF_YEAR) < c.get(Calendar.DAY_OF_YEAR) ? a - 1 : a;
    }
    M me(Q q) {
        M r = pubAll(q.u);
        r.put("age", age(q.u)); r.put("albumType", toInt(priv(q.u).get("albumType")));
        r.put("broadcastFee", data.get("broadcastFee").getAsString());
        r.put("visitCnt", "0"); r.put("countViewMedia", String.valueOf(media.stream().filter(x -> q.uid().equals(x.get("userId"))).count()));
        r.put("token", tokens.entrySet().stream().filter(e -> e.getValue().equals(q.uid())).map(Map.Entry::getKey).findFirst().orElse(""));
        if (q.u.get("inviter") != null) r.put("inviteUser", card(users.get(q.u.get("inviter")), q));
        r.put("tags", tags(q.uid()));
        return r;
    }
    /** The appraisal tags (data.json), each with how many appraisals gave it to the user. */
    List<M> tags(String uid) {
        List<M> r = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("userTags")) r.add(m("code", js(e, "code"), "name", js(e, "name"), "rgba", js(e, "rgba"), "num",
                appraisals.stream().filter(a -> uid.equals(a.get("friendId")) && Arrays.asList(str(a.get("tags")).split(",")).contains(js(e, "code"))).count()));
        return r;
    }
    static M priv(M u) { return (M) u.get("priv"); }
    void sys(String to, String title, String content) {
        msgs.add(m("id", id(), "kind", "sys", "to", to, "from", "0", "title", title, "content", content, "gmtCreated", now(), "type", 1,
                "status", 0, "readFlag", 0, "nickName", "系统消息", "headUrl", "", "day", 0));
    }

    // ---- users ----
    boolean blocked(String a, String b) { return blocks.stream().anyMatch(x -> a.equals(x.get("userId")) && b.equals(x.get("friendId")) || b.equals(x.get("userId")) && a.equals(x.get("friendId"))); }
    Double dist(Q q, M u) {
        double la1 = dbl(q.s("lat", q.s("latitude", str(q.u == null ? null : q.u.get("lat"))))),
                lo1 = dbl(q.s("lon", q.s("lng", q.s("longitude", str(q.u == null ? null : q.u.get("lng")))))),
                la2 = dbl(str(u.get("lat"))), lo2 = dbl(str(u.get("lng")));
        if (la1 == 0 && lo1 == 0 || la2 == 0 && lo2 == 0) return null;
        double r = Math.PI / 180, h = Math.pow(Math.sin((la2 - la1) * r / 2), 2) + Math.cos(la1 * r) * Math.cos(la2 * r) * Math.pow(Math.sin((lo2 - lo1) * r / 2), 2);
        return (double) Math.round(12742000 * Math.asin(Math.sqrt(h)));
    }
    List<M> mediaOf(String uid) { return media.stream().filter(x -> uid.equals(x.get("userId"))).collect(Collectors.toList()); }
    /** A user as others see him: the fields of FriendVo, CustomerVo, IndexUserInfoVo and ProfileFriendResp. */
    M card(M u, Q q) {
        M c = new M(); String id = (String) u.get("id");
        for (String k : PUB) c.put(k, u.get(k));
        c.put("id", id); c.put("userId", id); c.put("friendId", id); c.put("age", age(u));
        c.put("attention", q.u != null && follows.contains(q.uid() + ">" + id) ? 1 : 0);
        M pv = priv(u); int hide = toInt(pv.get("hideDistance"));
        Double d = hide == 1 ? null : dist(q, u);
        c.put("hideDistance", hide); c.put("distance", d); c.put("distanceSort", d); c.put("hideIndex", toInt(pv.get("hideIndex")));
        c.put("albumType", toInt(pv.get("albumType"))); c.put("opened", toInt(pv.get("opened"))); c.put("allowVideo", toInt(pv.get("allowVideo")));
        List<M> ms = mediaOf(id); M first = ms.isEmpty() ? null : ms.get(0);
        c.put("medias", ms); c.put("mediaMulti", ms.size() > 1 ? 1 : 0);
        c.put("mediaUrl", first == null ? u.get("avatar") : first.get("mediaUrl")); c.put("mediaType", first == null ? 0 : first.get("mediaType"));
        c.put("authentication", str(u.get("auditStatus")));
        return c;
    }
    M user(String id) throws Err { M u = users.get(str(id)); if (u == null) throw err("用户不存在"); return u; }
    List<M> others(Q q, boolean index) {
        String sex = q.s("sex"), city = q.s("cityId"); // city -1 is the app's "near me"
        return users.values().stream().filter(u -> !u.get("id").equals(q.uid()) && !blocked(q.uid(), (String) u.get("id"))
                        && (!index || toInt(priv(u).get("hideIndex")) == 0)
                        && (!"1".equals(sex) && !"2".equals(sex) || sex.equals(str(u.get("sex"))))
                        && (city == null || city.isEmpty() || "-1".equals(city) || city.equals(u.get("regionId")) || city.equals(parent(str(u.get("regionId"))))))
                .sorted(Comparator.comparing(u -> -((Number) u.get("created")).longValue())).collect(Collectors.toList());
    }
    M page(Q q, List<?> all) {
        int pg = q.page(), sz = q.size();
        return m("page", pg, "pageNum", (all.size() + sz - 1) / sz, "size", sz, "total", all.size(), "datas", slice(all, pg, sz));
    }
    static List<?> slice(List<?> all, int pg, int sz) { int f = Math.min(all.size(), (pg - 1) * sz); return new ArrayList<>(all.subList(f, Math.min(all.size(), f + sz))); }
    List<M> cards(Q q, List<M> us) { return us.stream().map(u -> card(u, q)).collect(Collectors.toList()); }
    List<M> followList(Q q, boolean mine) {
        return follows.stream().map(s -> s.split(">")).filter(p -> (mine ? p[0] : p[1]).equals(q.uid()))
                .map(p -> users.get(mine ? p[1] : p[0])).filter(u -> !blocked(q.uid(), (String) u.get("id"))).map(u -> card(u, q)).collect(Collectors.toList());
    }

    // ---- regions and fixed data ----
    JsonObject region(String id) {
        for (JsonElement e : data.getAsJsonArray("regions")) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }
    String parent(String id) { JsonObject r = region(id); return r == null ? null : r.get("parentId").getAsString(); }
    M regionVo(JsonObject r, boolean deep) {
        List<JsonObject> chain = new ArrayList<>();
        for (JsonObject c = r; c != null; c = region(c.get("parentId").getAsString())) chain.add(0, c);
        M v = m("id", r.get("id").getAsString(), "items", deep ? regionChildren(r.get("id").getAsString(), true) : null); // shallow: left out, "not loaded yet" to the pickers
        String[][] keys = {{"province", "provinceName"}, {"city", "cityName"}, {"district", "districtName"}};
        for (int i = 0; i < chain.size() && i < 3; i++) { v.put(keys[i][0], chain.get(i).get("id").getAsString()); v.put(keys[i][1], chain.get(i).get("name").getAsString()); }
        return v;
    }
    List<M> regionChildren(String pid, boolean deep) {
        List<M> r = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("regions")) if (e.getAsJsonObject().get("parentId").getAsString().equals(pid)) r.add(regionVo(e.getAsJsonObject(), deep));
        return r;
    }
    JsonArray dict(String tag) {
        JsonArray r = new JsonArray(), src = data.getAsJsonObject("dictionary").getAsJsonArray(str(tag));
        if (src != null) for (int i = 0; i < src.size(); i++) {
            JsonObject o = src.get(i).getAsJsonObject().deepCopy();
            if (!o.has("fieldId")) o.addProperty("fieldId", tag + "_" + (i + 1));
            if (!o.has("fieldVal")) o.addProperty("fieldVal", o.get("fieldName").getAsString());
            o.addProperty("fieldNameZh", o.get("fieldName").getAsString()); o.addProperty("fieldTag", tag); o.addProperty("parentId", "0");
            r.add(o);
        }
        return r;
    }
    JsonObject pick(String list, String key, String id) {
        for (JsonElement e : data.getAsJsonArray(list)) if (e.getAsJsonObject().get(key).getAsString().equals(str(id))) return e.getAsJsonObject();
        return null;
    }

    // ---- moments ----
    M moment(String id) throws Err { return moments.stream().filter(x -> x.get("id").equals(str(id))).findFirst().orElseThrow(() -> err("内容不存在")); }
    List<M> likesOf(String mid, int status) { return likes.stream().filter(l -> l.get("momentId").equals(mid) && toInt(l.get("status")) == status).collect(Collectors.toList()); }
    List<M> entersOf(String mid) { return enters.stream().filter(l -> l.get("momentId").equals(mid)).collect(Collectors.toList()); }
    M mv(M mo, Q q) {
        M r = new M(); r.putAll(mo); String mid = (String) mo.get("id"); M a = users.get(mo.get("userId"));
        for (String k : new String[]{"nickname", "avatar", "sex", "real", "goddess", "auditStatus"}) r.put(k, a.get(k));
        r.put("isVIP", a.get("vip")); r.put("headerUrl", a.get("avatar"));
        List<M> ls = likesOf(mid, 1), en = entersOf(mid);
        r.put("thumbUp", ls.size()); r.put("likeCount", ls.size()); r.put("commentCount", likesOf(mid, 2).size()); r.put("enterNum", en.size());
        r.put("headUrlList", en.stream().map(e -> str(users.get(e.get("userId")).get("avatar"))).collect(Collectors.toList()));
        r.put("isSelf", a.get("id").equals(q.uid()));
        r.put("isLike", ls.stream().anyMatch(l -> l.get("userId").equals(q.uid())) ? 1 : 2);
        r.put("isEnter", en.stream().anyMatch(l -> l.get("userId").equals(q.uid())) ? 1 : 2);
        M at = m("lat", mo.get("lat"), "lng", mo.get("lon")); Double d = dist(q, at);
        r.put("distance", d == null ? null : String.valueOf(d.longValue()));
        return r;
    }
    M create(Q q) {
        M mo = new M();
        if (q.j != null && q.j.isJsonObject()) for (Map.Entry<String, JsonElement> e : q.j.getAsJsonObject().entrySet()) mo.put(e.getKey(), val(e.getValue()));
        String fee = data.get("broadcastFee").getAsString(), day = str(mo.get("activityTime"));
        if (day.matches("\\d{4}-\\d{2}-\\d{2}")) // a chosen date is kept in seconds, as the lists read it
            mo.put("activityTime", String.valueOf(java.time.LocalDate.parse(day).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond()));
        mo.put("id", id()); mo.put("userId", q.uid()); mo.put("createTime", now()); mo.put("isShow", 1); mo.put("status", 1);
        if (str(mo.get("regionId")).isEmpty()) { JsonObject r = region(str(mo.get("regionValue"))); mo.put("regionId", r == null ? "" : r.get("name").getAsString()); } // the rows print it: the city's name
        mo.put("payStatus", fee.isEmpty() || toInt(mo.get("type")) != 1 ? 1 : 0); // type 1: the paid form, unpaid until its order is paid
        moments.add(0, mo);
        sys(q.uid(), "发布成功", "你的" + (toInt(mo.get("messageType")) == 1 ? "广播" : "动态") + "已发布" + (toInt(mo.get("payStatus")) == 1 ? "" : "，支付后展示"));
        return mo;
    }
    List<M> visibleMoments(Q q) {
        String user = q.s("userId"), topic = q.s("topic"), region = q.s("regionValue"), id = q.s("id"), sex = q.s("sex");
        return moments.stream().filter(mo -> (toInt(mo.get("payStatus")) == 1 || mo.get("userId").equals(q.uid())) && !blocked(q.uid(), (String) mo.get("userId"))
                && (user == null || user.isEmpty() || user.equals(mo.get("userId"))) && (topic == null || topic.isEmpty() || topic.equals(str(mo.get("topic"))))
                && (region == null || region.isEmpty() || str(mo.get("regionValue")).contains(region)) && (id == null || id.isEmpty() || id.equals(mo.get("id")))
                && (sex == null || !"1".equals(sex) && !"2".equals(sex) || sex.equals(str(users.get(mo.get("userId")).get("sex")))))
                .sorted(order(q)).map(mo -> mv(mo, q)).collect(Collectors.toList());
    }
    /** The feed's order: timeType 1 ("new meet") by the activity time, soonest first and undated last; otherwise newest published first. */
    static Comparator<M> order(Q q) {
        return "1".equals(q.s("timeType")) ? Comparator.comparingDouble(mo -> dbl(str(mo.get("activityTime"))) == 0 ? Double.MAX_VALUE : dbl(str(mo.get("activityTime"))))
                : Comparator.comparingLong(mo -> -((Number) mo.get("createTime")).longValue());
    }
    M relation(M l, Q q) {
        M u = users.get(l.get("userId")), r = card(u, q), mo = moments.stream().filter(x -> x.get("id").equals(l.get("momentId"))).findFirst().orElse(new M());
        r.putAll(l); r.put("birthday", str(u.get("birthday"))); r.put("mobile", ""); r.put("realname", ""); r.put("isFocus", toInt(r.get("attention")) == 1);
        r.put("isSecrecyDistance", toInt(r.get("hideDistance")) == 1); r.put("distance", r.get("distance") == null ? 0.0 : r.get("distance"));
        r.put("photo", str(l.get("photo"))); r.put("readFlag", toInt(l.get("readFlag"))); r.put("img", str(mo.get("img"))); r.put("description", str(mo.get("content")));
        r.put("content", str(l.get("msg"))); r.put("stealth", str(u.get("stealth")));
        return r;
    }

    // ---- pay ----
    double sum(String kind, String uid) { return logs.stream().filter(l -> kind.equals(l.get("kind")) && uid.equals(l.get("userId"))).mapToDouble(l -> dbl(str(l.get("changeAmt")))).sum(); }
    void addLog(String kind, String uid, double amt, String event, String remark) {
        double before = sum(kind, uid);
        logs.add(0, m("id", id(), "kind", kind, "userId", uid, "changeAmt", "coin".equals(kind) ? coins(amt) : money(amt), "changeType", amt >= 0 ? "1" : "2", "changeEvent", event, "remark", remark,
                "changeBeforeBalance", money(before), "changeAfterBalance", money(before + amt), "changeBeforeCoin", coins(before), "changeAfterCoin", coins(before + amt),
                "gmtCreated", String.valueOf(now())));
        if (amt > 0 && "balance".equals(kind)) // an income reminder for money coming in
            msgs.add(m("id", id(), "kind", "income", "to", uid, "from", "0", "userId", uid, "title", "收益提醒", "content", remark + " +" + money(amt),
                    "gmtCreated", now(), "nickname", "系统消息", "avatar", "", "readFlag", 0));
    }
    /** Rewards are balance or coin log entries with event REWARD, credited for an invited user's paid orders (see paid). */
    List<M> rewards(String uid, String child) {
        return logs.stream().filter(l -> "REWARD".equals(l.get("changeEvent")) && uid.equals(l.get("userId")) && (child == null || child.equals(l.get("childUserId")))).collect(Collectors.toList());
    }
    /** The start, in seconds, of the period an income query's timeType names: 1 today, 2 this month, otherwise all. */
    static long since(Q q) {
        java.time.LocalDate d = java.time.LocalDate.now(); String t = q.s("timeType", "");
        return t.equals("1") || t.equals("2") ? (t.equals("1") ? d : d.withDayOfMonth(1)).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond() : 0;
    }
    /** The rewards as the income lists read them (the date they were made), settled at once (rewardStatus 1), filtered by findType (1 balance, 2 coins), rewardType, rewardStatus and timeType. */
    List<M> rewardVos(Q q, String child) {
        String find = q.s("findType"), type = q.s("rewardType"), status = q.s("rewardStatus");
        return rewards(q.uid(), child).stream().filter(l -> Long.parseLong(str(l.get("gmtCreated"))) >= since(q) && (find == null || find.equals("1") == "balance".equals(l.get("kind")))
                && (type == null || type.equals(str(l.getOrDefault("rewardType", 3)))) && (status == null || status.equals("1"))).map(l -> {
            M invited = users.get(l.get("childUserId")); boolean coin = "coin".equals(l.get("kind"));
            return m("id", l.get("id"), "gmtCreated", new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(str(l.get("gmtCreated"))) * 1000)), "userId", l.get("userId"), "invitedUserId", l.get("childUserId"), "nickName", invited == null ? "" : invited.get("nickname"),
                    "rewardBalance", coin ? "0.00" : l.get("changeAmt"), "rewardCoin", coin ? l.get("changeAmt") : "0", "rewardStatus", 1, "rewardType", l.getOrDefault("rewardType", 3));
        }).collect(Collectors.toList());
    }
    double reward(String uid, String child) { return rewards(uid, child).stream().filter(l -> "balance".equals(l.get("kind"))).mapToDouble(l -> dbl(str(l.get("changeAmt")))).sum(); }
    /** A paid order: the post it paid for shows, a red-packet photo (spend 7) stays open to this viewer, and the payer's inviter gets a share of it (in the currency paid) as a reward, type 2 for VIP and coins, else 3. */
    void paid(Q q, boolean coins, double amt, int spend) {
        moments.stream().filter(mo -> mo.get("id").equals(q.s("broadcastId"))).forEach(mo -> mo.put("payStatus", 1));
        if (spend == 7) unlocked.add(q.uid() + "/" + q.s("photoId"));
        M inv = users.get(str(q.u.get("inviter")));
        double r = amt * data.get("inviteRewardRate").getAsDouble();
        if (inv == null || (coins ? Math.floor(r) : r) <= 0) return;
        addLog(coins ? "coin" : "balance", (String) inv.get("id"), coins ? Math.floor(r) : r, "REWARD", "返利");
        logs.get(0).put("childUserId", q.uid()); logs.get(0).put("rewardType", spend == 0 || spend == 1 ? 2 : 3);
    }
    M wallet(M u) {
        String id = (String) u.get("id"); double bal = sum("balance", id), coin = sum("coin", id);
        return m("id", id, "userId", id, "balance", money(bal), "canWithdrawBalance", money(bal), "coin", coins(coin), "canWithdrawCoin", coins(coin),
                "alipayAccount", u.get("alipayAccount"), "alipayName", u.get("alipayName"), "vipFlag", str(u.get("vip")), "surplusDays", "0",
                "canWithdrawCount", String.valueOf(Math.max(0, 3 - withdraws.stream().filter(w -> id.equals(w.get("userId"))).count())),
                "totalWithdrawCount", String.valueOf(withdraws.stream().filter(w -> id.equals(w.get("userId"))).count()), "gmtCreated", str(u.get("created")));
    }
    Object withdraw(Q q, String kind, double amt) throws Err {
        JsonObject cfg = data.getAsJsonObject("withdrawConfig");
        double rate = cfg.get(kind.equals("coin") ? "coinWithdrawRate" : "balanceWithdrawRate").getAsDouble();
        if (amt <= 0) throw err("请输入提现金额");
        if (amt > sum(kind, q.uid())) throw err(kind.equals("coin") ? "可提现金币不足" : "可提现余额不足");
        if (str(q.u.get("alipayAccount")).isEmpty()) throw err("请先绑定支付宝");
        addLog(kind, q.uid(), -amt, "WITHDRAW", "提现申请");
        withdraws.add(0, m("id", id(), "kind", kind, "userId", q.uid(), "applyAmt", kind.equals("coin") ? coins(amt) : money(amt), "handlingFeeRate", String.valueOf(rate),
                "handlingFeeAmt", money(amt * rate), "realAmt", money(amt * (1 - rate)), "withdrawStatus", "0", "alipayAccount", q.u.get("alipayAccount"),
                "alipayName", q.u.get("alipayName"), "gmtCreated", now()));
        sys(q.uid(), "提现申请", "提现申请已提交，金额 " + money(amt));
        return "提现申请已提交";
    }

    static String png(String code) throws IOException {
        String font = "111101101101111010110010010111111001111100111111001111001111101101111001001111100111001111111100111101111111001001001001111101111101111111101111001111";
        int s = 6; BufferedImage b = new BufferedImage((code.length() * 4 + 1) * s, 7 * s, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = b.getGraphics(); g.setColor(java.awt.Color.WHITE); g.fillRect(0, 0, b.getWidth(), b.getHeight()); g.setColor(java.awt.Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) for (int k = 0; k < 15; k++)
            if (font.charAt((code.charAt(i) - '0') * 15 + k) == '1') g.fillRect((i * 4 + 1 + k % 3) * s, (k / 3 + 1) * s, s, s);
        ByteArrayOutputStream o = new ByteArrayOutputStream(); javax.imageio.ImageIO.write(b, "png", o);
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(o.toByteArray());
    }
    /** An 18-character ID number: a real birth date, not in the future, and the check digit of the first 17. */
    static boolean idNumber(String no) {
        if (!no.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2}; int sum = 0;
        for (int i = 0; i < 17; i++) sum += (no.charAt(i) - '0') * w[i];
        try { return "10X98765432".charAt(sum % 11) == no.charAt(17) && !java.time.LocalDate.parse(no.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE).isAfter(java.time.LocalDate.now()); }
        catch (java.time.DateTimeException e) { return false; }
    }
    static int cmpVersion(String a, String b) {
        String[] x = str(a).split("\\."), y = str(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) { int d = toInt(i < x.length ? x[i] : "0") - toInt(i < y.length ? y[i] : "0"); if (d != 0) return d; }
        return 0;
    }

    void routes() {
        // accounts
        on("user/imgCodeSwitch", q -> needImg(q.s("mobile")));
        on("user/refreshImgCode", q -> {
            lastImg = String.format("%04d", rnd.nextInt(10000)); imgCodes.add(lastImg);
            System.out.println("[api-server] image code (" + q.s("type") + "): " + lastImg);
            return m("imgCode", png(lastImg));
        });
        on("user/sendMobileCode", q -> {
            String mobile = q.s("mobile", ""), type = q.s("type", "USER_REGISTER");
            if (!mobile.matches("1\\d{10}")) throw err("请输入正确的手机号");
            if ("USER_RESET".equals(type) && byMobile(mobile) == null) throw err("该手机号未注册");
            checkImg(mobile, q.s("imgCode"));
            tries.merge(mobile, 1, Integer::sum);
            String code = String.format("%06d", rnd.nextInt(1000000));
            sms.put(mobile, code); sms.put(mobile + ":" + type, code);
            System.out.println("[api-server] SMS code for " + mobile + " (" + type + "): " + code);
            return "验证码已发送";
        });
        on("user/registerPhone", q -> {
            String mobile = q.s("mobile", "");
            if (byMobile(mobile) != null) throw new Err("E800021", "该手机号已注册，请直接登录");
            if (q.s("pwd", "").length() < 6) throw err("密码至少6位");
            checkSms(mobile, "USER_REGISTER", q.s("code"));
            M u = newUser(mobile); u.put("pwd", q.s("pwd"));
            String inv = q.s("inviteCode");
            users.values().stream().filter(x -> x != u && str(inv).equalsIgnoreCase(str(x.get("inviteCode")))).findFirst().ifPresent(x -> u.put("inviter", x.get("id")));
            tries.remove(mobile);
            return login(u);
        });
        on("user/login", q -> {
            String channel = q.s("channel", "phone");
            if ("phone".equals(channel)) {
                String mobile = q.s("mobile", "");
                checkImg(mobile, q.s("code"));
                M u = byMobile(mobile);
                if (u == null || !str(u.get("pwd")).equals(q.s("pwd"))) { tries.merge(mobile, 1, Integer::sum); throw new Err("E800002", "账号或密码错误"); }
                return login(u);
            }
            String open = q.s("unionId", q.s("openId", ""));
            if (open.isEmpty()) throw err("授权信息缺失");
            String key = channel + ":" + open;
            M u = users.values().stream().filter(x -> key.equals(x.get("open"))).findFirst().orElse(null);
            if (u == null) { u = newUser(null); u.put("open", key); if (q.s("nickname") != null) u.put("nickname", q.s("nickname")); }
            return login(u);
        });
        on("user/resetPwd", q -> {
            M u = byMobile(q.s("mobile"));
            if (u == null) throw err("该手机号未注册");
            checkSms(q.s("mobile"), "USER_RESET", q.s("code"));
            u.put("pwd", q.s("pwd")); tokens.values().remove(u.get("id"));
            return "密码已重置";
        });
        on("api/user/fegin/forgetPassword", q -> {
            M u = byMobile(q.s("mobile"));
            if (u == null) throw err("该手机号未注册");
            if (!q.s("smsCode", "-").equals(sms.get(q.s("mobile")))) throw new Err("E800003", "短信验证码错误");
            u.put("pwd", q.s("newPwd"));
            return "密码已重置";
        });
        on("api/user/fegin/register", q -> {
            String mobile = q.s("mobile", "");
            if (byMobile(mobile) != null) throw new Err("E800021", "该手机号已注册，请直接登录");
            if (!q.s("smsCode", "-").equals(sms.get(mobile))) throw new Err("E800003", "短信验证码错误");
            newUser(mobile).put("pwd", q.s("password"));
            return "注册成功";
        });
        on("user/updatePwd", q -> {
            if (!str(q.u.get("pwd")).equals(q.s("pwd"))) throw err("原密码错误");
            q.u.put("pwd", q.s("newPwd"));
            return "密码已修改";
        });
        on("user/bindPhone", q -> {
            M other = byMobile(q.s("mobile"));
            if (other != null && other != q.u) throw new Err("E800021", "该手机号已绑定其他账号");
            checkSms(q.s("mobile"), "USER_BIND_PHONE", q.s("code"));
            q.u.put("mobile", q.s("mobile"));
            if (q.s("pwd") != null) q.u.put("pwd", q.s("pwd"));
            return "绑定成功";
        });
        on("user/profile", this::me);
        on("user/updateUserInfo", q -> {
            for (String k : EDIT) if (q.s(k) != null) q.u.put(k, q.s(k));
            if (q.s("weight") != null) q.u.put("weight", q.s("weight").isEmpty() ? null : q.s("weight")); // as sent; none is no weight
            String b = q.s("birthday");
            if (b != null && !b.isEmpty()) q.u.put("birthday", b.matches("\\d+") ? Long.parseLong(b) : new SimpleDateFormat("yyyy-MM-dd").parse(b).getTime() / 1000);
            JsonObject r = region(q.s("regionId", "-"));
            if (r != null) { M v = regionVo(r, false); q.u.put("regionId", v.get("id")); q.u.put("provinceName", str(v.get("provinceName"))); q.u.put("cityName", str(v.get("cityName") == null ? v.get("provinceName") : v.get("cityName"))); }
            return "保存成功";
        });
        on("user/updateUserInfoBySex", q -> {
            int sex = q.n("sex", 0);
            if (sex != 1 && sex != 2) throw err("请选择性别");
            if (toInt(q.u.get("sex")) != 0) throw err("性别已设置，不能修改");
            q.u.put("sex", sex);
            return wallet(q.u);
        });
        on("user/private/setting/get", q -> priv(q.u));
        on("user/private/setting/update", q -> { for (String k : new ArrayList<>(priv(q.u).keySet())) if (q.s(k) != null) priv(q.u).put(k, q.s(k)); return "保存成功"; });
        // The ID check is the vendor's service, which can't be had: it judges the name and the ID number as sent.
        on("api/user/settings/identityVerificationApp", q -> {
            String name = q.s("realName", ""), no = q.s("idCard", "").toUpperCase(Locale.ROOT);
            if (!name.matches("[\\p{IsHan}·]{2,20}")) throw err("请输入正确的姓名");
            if (!idNumber(no)) throw err("身份证号码有误");
            q.u.put("realname", name); q.u.put("idCard", no);
            return "认证成功";
        });
        on("user/update/location", q -> { q.u.put("lat", q.s("lat", q.s("latitude"))); q.u.put("lng", q.s("lng", q.s("lon", q.s("longitude")))); return null; });
        on("user/applyInviteCode", q -> {
            q.u.put("inviteApplication", m("channel", q.s("channel"), "city", q.s("city"), "wechat", q.s("wechat")));
            if (q.s("recommender", "").isEmpty()) return null; // the recommender is optional
            M inv = users.values().stream().filter(x -> q.s("recommender").equalsIgnoreCase(str(x.get("inviteCode")))).findFirst().orElseThrow(() -> err("邀请码不存在"));
            if (inv == q.u) throw err("不能填写自己的邀请码");
            q.u.put("inviter", inv.get("id"));
            return null;
        });
        on("user/viewInviteCode", q -> m("inviteCode", q.u.get("inviteCode")));
        on("user/invite/index", q -> slice(cards(q, users.values().stream().filter(x -> q.uid().equals(x.get("inviter")) && (q.s("sex") == null || q.s("sex").equals(str(x.get("sex"))))).collect(Collectors.toList())), q.page(), q.size()));
        on("user/invite/count", q -> m("inviteQty", String.valueOf(users.values().stream().filter(x -> q.uid().equals(x.get("inviter"))).count()),
                "rewardQty", money(reward(q.uid(), null)), "unRewardQty", "0.00"));
        on("user/audit/code", q -> "提交成功");
        // The face check is a device and a vendor service that can't be had: a check this user started
        // (the id issued to them) passes and marks them real, as the vendor does for a live face; any other id fails.
        on("user/audit/certifyId", q -> { String id = id(); certifyIds.put(id, q.uid()); return id; });
        on("user/audit/verify", q -> {
            boolean passed = q.uid().equals(certifyIds.get(q.s("certifyId", "-")));
            if (passed) { certifyIds.remove(q.s("certifyId")); q.u.put("real", 1); }
            return m("certifyId", q.s("certifyId"), "passed", passed ? "T" : "F");
        });
        on("user/audit/commit", q -> { q.u.put("auditStatus", 4); /* under review, as the Me page reads it */ q.u.put("auditVideo", q.s("auditVideo")); sys(q.uid(), "认证申请", "认证资料已提交，等待审核"); return "提交成功"; });
        on("user/startApp", q -> "ok");
        on("user/stealth/monitor", q -> q.u.get("stealth"));
        // users
        on("search/indexSearch/indexSearch", q -> {
            List<M> all = others(q, true); int sz = q.size(), from = q.s("refreshFlag", "false").equals("true") ? 0 : (int) q.u.getOrDefault("cursor", 0);
            if (from >= all.size()) from = 0;
            q.u.put("cursor", from + sz);
            return m("cleanFlag", from == 0, "scrollId", String.valueOf(from + sz), "indexUserInfoVoList", cards(q, new ArrayList<>(all.subList(from, Math.min(all.size(), from + sz)))));
        });
        on("search/indexSearch/indexNewer", q -> page(q, cards(q, others(q, true))));
        on("search/indexSearch/indexVip", q -> page(q, cards(q, others(q, true).stream().filter(u -> toInt(u.get("vip")) == 1).collect(Collectors.toList()))));
        on("search/indexSearch/indexGoddess", q -> page(q, cards(q, others(q, true).stream().filter(u -> toInt(u.get("goddess")) == 1).collect(Collectors.toList()))));
        on("search/indexSearch/user/keyword", q -> {
            String kw = q.s("keyword", "");
            return m("datas", slice(cards(q, others(q, false).stream().filter(u -> !kw.isEmpty() && (str(u.get("nickname")).contains(kw) || kw.equals(u.get("id")))).collect(Collectors.toList())), q.page(), q.size()));
        });
        on("user/friend/profile", q -> {
            M u = user(q.s("friendId", q.s("userId", q.s("id")))), c = card(u, q);
            List<M> ms = new ArrayList<>(); for (M x : mediaOf((String) u.get("id"))) ms.add(mediaView(x, q));
            c.put("medias", ms); c.put("remaining", 0); c.put("hideSnsAccount", toInt(priv(u).get("hideSnsAccount")));
            c.put("newMoments", moments.stream().anyMatch(x -> x.get("userId").equals(u.get("id"))));
            c.put("tags", tags((String) u.get("id")));
            return c;
        });
        on("user/friend/appraise", q -> {
            M u = user(q.s("friendId"));
            if (u == q.u) throw err("不能评价自己");
            if (q.s("tags", "").isEmpty()) throw err("请选择标签");
            appraisals.removeIf(a -> q.uid().equals(a.get("userId")) && u.get("id").equals(a.get("friendId"))); // one appraisal a user, the latest
            appraisals.add(m("id", id(), "userId", q.uid(), "friendId", u.get("id"), "tags", q.s("tags"), "anonymous", q.n("anonymous", 0), "gmtCreated", now()));
            return "评价成功";
        });
        on("user/friend/attention", q -> {
            M u = user(q.s("friendId"));
            if (u == q.u) throw err("不能关注自己");
            if (blocked(q.uid(), (String) u.get("id"))) throw err("对方已被拉黑");
            if (follows.add(q.uid() + ">" + u.get("id"))) {
                sys((String) u.get("id"), "新的关注", q.u.get("nickname") + " 关注了你");
                actions.add(m("id", id(), "userId", q.uid(), "friendId", u.get("id"), "actionType", "follow", "gmtCreated", now()));
            }
            return null;
        });
        on("user/friend/cancelAttention", q -> { follows.remove(q.uid() + ">" + q.s("friendId")); return null; });
        on("user/friend/index", q -> slice(followList(q, true), q.page(), q.size()));
        on("user/friend/attention/index", q -> slice(followList(q, false), q.page(), q.size()));
        on("message/sys/msgGz", q -> slice(followList(q, false), q.page(), q.size()));
        on("user/feedback/deFriend", q -> {
            M u = user(q.s("friendId"));
            if (u == q.u) throw err("不能拉黑自己");
            if (blocks.stream().noneMatch(b -> q.uid().equals(b.get("userId")) && u.get("id").equals(b.get("friendId"))))
                blocks.add(0, m("id", id(), "userId", q.uid(), "friendId", u.get("id"), "gmtCreated", now()));
            follows.remove(q.uid() + ">" + u.get("id")); follows.remove(u.get("id") + ">" + q.uid());
            return "已拉黑";
        });
        on("user/feedback/cancelDeFriend", q -> {
            String id = q.s("id", q.s("friendId", "-"));
            blocks.removeIf(b -> q.uid().equals(b.get("userId")) && (id.equals(b.get("id")) || id.equals(b.get("friendId"))));
            return "已取消拉黑";
        });
        on("user/feedback/deFriendList", q -> page(q, blocks.stream().filter(b -> q.uid().equals(b.get("userId"))).map(b -> {
            M u = users.get(b.get("friendId"));
            return m("id", b.get("id"), "friendId", u.get("id"), "nickname", u.get("nickname"), "avatar", u.get("avatar"), "authentication", str(u.get("auditStatus")), "vip", str(u.get("vip")));
        }).collect(Collectors.toList())));
        Fn report = q -> {
            if (q.s("dataId", q.s("objectId", "")).isEmpty()) throw err("举报对象不能为空");
            M r = m("id", id(), "userId", q.uid(), "gmtCreated", now()); if (q.j != null && q.j.isJsonObject()) for (Map.Entry<String, JsonElement> e : q.j.getAsJsonObject().entrySet()) r.put(e.getKey(), val(e.getValue()));
            reports.add(r);
            sys(q.uid(), "举报已受理", "我们已收到你的举报，将尽快处理");
            return "举报成功";
        };
        on("user/feedback/report", report);
        on("api/check/report/member", report);
        on("user/friend/createAction", q -> { actions.add(m("id", id(), "userId", q.uid(), "friendId", q.s("friendId"), "actionType", q.s("actionType"), "gmtCreated", now())); return null; });
        // moments
        on("media/moments/v2/create", q -> { M mo = create(q); return m("momentId", mo.get("id"), "payStatus", mo.get("payStatus")); });
        on("media/moments/create", q -> create(q).get("id"));
        on("media/moments/v2/list", q -> page(q, visibleMoments(q).stream().filter(mo -> toInt(mo.get("messageType")) != 3).collect(Collectors.toList()))); // broadcasts and statuses
        on("media/moments/list", q -> page(q, visibleMoments(q).stream().filter(mo -> toInt(mo.get("messageType")) == 3).collect(Collectors.toList()))); // the square's moments
        on("media/moments/v2/MyList", q -> { // one row per sign-up to the caller's own broadcasts, with the joiner
            List<M> rows = new ArrayList<>();
            for (M mo : moments) if (mo.get("userId").equals(q.uid())) for (M e : entersOf((String) mo.get("id"))) {
                M r = mv(mo, q), j = users.get(e.get("userId"));
                r.put("userId", j.get("id")); r.put("nickname", j.get("nickname")); r.put("avatar", j.get("avatar")); r.put("createTime", e.get("createTime"));
                rows.add(r);
            }
            rows.sort(Comparator.comparing(r -> -((Number) r.get("createTime")).longValue()));
            return page(q, rows);
        });
        on("media/moments/findOne", q -> { M mo = moment(q.s("momentId", q.s("id"))); return mv(mo, q); });
        on("media/moments/thumbUp", q -> {
            M mo = moment(q.s("momentId")); String mid = (String) mo.get("id"); int status = q.n("status", 1);
            boolean own = mo.get("userId").equals(q.uid());
            if (status == 2) {
                if (q.s("msg", "").trim().isEmpty()) throw err("评论内容不能为空");
                likes.add(m("id", id(), "momentId", mid, "userId", q.uid(), "status", 2, "msg", q.s("msg"), "createTime", now(), "readFlag", 0));
                return m("momentId", mid, "status", 2, "flag", 1, "count", likesOf(mid, 2).size());
            }
            boolean had = likes.removeIf(l -> l.get("momentId").equals(mid) && l.get("userId").equals(q.uid()) && toInt(l.get("status")) == 1);
            if (!had) likes.add(m("id", id(), "momentId", mid, "userId", q.uid(), "status", 1, "msg", own ? "" : "赞了你的内容", "createTime", now(), "readFlag", 0));
            return m("momentId", mid, "status", 1, "flag", had ? 0 : 1, "count", likesOf(mid, 1).size()); // an un-like is a like with its flag off
        });
        on("media/moments/thumbUpList", q -> {
            M mo = moment(q.s("id", q.s("momentId")));
            return page(q, likesOf((String) mo.get("id"), q.n("status", 1)).stream().sorted(Comparator.comparing(l -> -((Number) l.get("createTime")).longValue())).map(l -> relation(l, q)).collect(Collectors.toList()));
        });
        on("media/moments/enter", q -> {
            M mo = moment(q.s("momentId")); String mid = (String) mo.get("id");
            if (mo.get("userId").equals(q.uid())) throw err("不能报名自己的广播");
            if (entersOf(mid).stream().noneMatch(e -> e.get("userId").equals(q.uid())))
                enters.add(m("id", id(), "momentId", mid, "userId", q.uid(), "photo", q.s("photo", ""), "msg", "报名了你的广播", "createTime", now(), "readFlag", 0));
            return m("userId", q.uid(), "momentId", mid, "count", entersOf(mid).size(), "flag", 1, "msg", "报名成功");
        });
        on("media/moments/cancel", q -> {
            String mid = (String) moment(q.s("momentId")).get("id");
            enters.removeIf(e -> e.get("momentId").equals(mid) && e.get("userId").equals(q.uid()));
            return m("userId", q.uid(), "momentId", mid, "count", entersOf(mid).size(), "flag", 0, "msg", "已取消报名");
        });
        on("media/moments/enterList", q -> {
            M mo = moment(q.s("id", q.s("momentId")));
            return page(q, entersOf((String) mo.get("id")).stream().map(e -> relation(e, q)).collect(Collectors.toList()));
        });
        on("media/moments/enterList/delete", q -> {
            M mo = moment(q.s("momentId"));
            if (!mo.get("userId").equals(q.uid())) throw err("无权操作");
            enters.removeIf(e -> e.get("momentId").equals(mo.get("id")));
            return null;
        });
        on("media/moments/likeList/delete", q -> {
            M mo = moment(q.s("momentId"));
            if (!mo.get("userId").equals(q.uid())) throw err("无权操作");
            likes.removeIf(e -> e.get("momentId").equals(mo.get("id")) && toInt(e.get("status")) == 1);
            return null;
        });
        on("media/moments/enterRead", q -> { enters.stream().filter(e -> e.get("id").equals(q.s("id"))).forEach(e -> e.put("readFlag", 1)); return "ok"; });
        on("media/moments/delete", q -> {
            M mo = moment(q.s("id"));
            if (!mo.get("userId").equals(q.uid())) throw err("只能删除自己的内容");
            moments.remove(mo); likes.removeIf(l -> l.get("momentId").equals(mo.get("id"))); enters.removeIf(l -> l.get("momentId").equals(mo.get("id")));
            return null;
        });
        on("media/moments/v2dynamicMes", q -> {
            Set<String> mine = moments.stream().filter(mo -> mo.get("userId").equals(q.uid())).map(mo -> (String) mo.get("id")).collect(Collectors.toSet());
            Stream<M> followed = actions.stream().filter(a -> "follow".equals(a.get("actionType")) && q.uid().equals(a.get("friendId")) && follows.contains(a.get("userId") + ">" + q.uid()))
                    .map(a -> m("id", a.get("id"), "userId", a.get("userId"), "momentId", 0, "status", 3, "msg", "关注了你", "createTime", a.get("gmtCreated"), "readFlag", 0));
            // likes (1), comments (2) and follows (3); sign-ups are the broadcast messages' (v2/MyList)
            return page(q, Stream.concat(likes.stream().filter(l -> mine.contains(l.get("momentId")) && !l.get("userId").equals(q.uid())), followed)
                    .sorted(Comparator.comparing(l -> -((Number) l.get("createTime")).longValue())).map(l -> relation(l, q)).collect(Collectors.toList()));
        });
        // messages
        on("message/sys/msgSys", q -> page(q, msgs.stream().filter(x -> "sys".equals(x.get("kind")) && q.uid().equals(x.get("to"))).collect(Collectors.toList())));
        on("api/user/my/getSysMessage", q -> page(q, msgs.stream().filter(x -> "sys".equals(x.get("kind")) && q.uid().equals(x.get("to")))
                .map(x -> m("id", Integer.parseInt((String) x.get("id")), "gmtCreated", (Long) x.get("gmtCreated") * 1000, "gmtModified", (Long) x.get("gmtCreated") * 1000, "message", x.get("content"), // this route's reader takes milliseconds
                        "messageTite", x.get("title"), "state", x.get("readFlag"), "userId", x.get("to"))).collect(Collectors.toList())));
        on("message/sys/msgSy", q -> slice(msgs.stream().filter(x -> "income".equals(x.get("kind")) && q.uid().equals(x.get("to"))).collect(Collectors.toList()), q.page(), q.size()));
        on("message/sys/msg/clean", q -> { String kind = q.n("type", 2) == 1 ? "income" : "sys"; msgs.removeIf(x -> kind.equals(x.get("kind")) && q.uid().equals(x.get("to"))); return "已清空"; });
        on("message/countUnReadMsg", q -> (int) msgs.stream().filter(x -> q.uid().equals(x.get("to")) && toInt(x.get("readFlag")) == 0).count());
        on("message/sys/msg/v2viewMes", q -> {
            boolean toMe = q.n("type", 1) == 1;
            return page(q, grants.stream().filter(g -> q.uid().equals(g.get(toMe ? "to" : "from"))).map(g -> {
                M r = new M(); r.putAll(g); M o = users.get(g.get(toMe ? "from" : "to"));
                r.put("headUrl", o.get("avatar")); r.put("nickName", o.get("nickname")); r.put("photo", o.get("avatar"));
                return r;
            }).collect(Collectors.toList()));
        });
        on("message/sys/msg/viewRead", q -> { grants.stream().filter(g -> g.get("id").equals(q.s("id"))).forEach(g -> g.put("readFlag", 1)); return "ok"; });
        // album media and view grants
        on("media/user/upload", q -> {
            if (q.j == null || !q.j.isJsonArray()) throw err("请选择要上传的文件");
            for (JsonElement e : q.j.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject(); String url = js(o, "mediaUrl");
                if (url == null || url.isEmpty()) throw err("文件地址为空");
                media.add(m("id", id(), "userId", q.uid(), "mediaUrl", url, "mediaType", toInt(js(o, "mediaType")), "viewType", toInt(js(o, "viewType")),
                        "amount", dbl(js(o, "amount")), "mediaIndex", str(js(o, "mediaIndex")), "auditStatus", "1", "gmtCreated", String.valueOf(now())));
            }
            return null;
        });
        on("media/user/my", q -> slice(mediaOf(q.uid()).stream().map(x -> mediaView(x, q)).collect(Collectors.toList()), q.page(), q.size()));
        on("media/user/friend", q -> slice(mediaOf(user(q.s("friendId")).get("id").toString()).stream().map(x -> mediaView(x, q)).collect(Collectors.toList()), q.page(), q.size()));
        on("media/user/delete", q -> {
            Set<String> ids = new HashSet<>(); if (q.j != null && q.j.isJsonArray()) for (JsonElement e : q.j.getAsJsonArray()) ids.add(num(e.getAsString()));
            media.removeIf(x -> q.uid().equals(x.get("userId")) && ids.contains(x.get("id")));
            return "删除成功";
        });
        on("media/user/updateViewType", q -> {
            Set<String> ids = new HashSet<>(); JsonElement a = q.j == null ? null : q.j.getAsJsonObject().get("mediaIds");
            if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) ids.add(num(e.getAsString()));
            media.stream().filter(x -> q.uid().equals(x.get("userId")) && ids.contains(x.get("id"))).forEach(x -> { x.put("viewType", q.n("viewType", 0)); x.put("amount", dbl(q.s("amount"))); });
            return null;
        });
        on("media/user/view", q -> {
            M x = media.stream().filter(y -> y.get("id").equals(num(q.s("mediaId")))).findFirst().orElseThrow(() -> err("文件不存在"));
            viewed.add(q.uid() + "/" + x.get("id")); // seen once: a burn-after-reading item stays burned for this viewer
            return mediaView(x, q);
        });
        on("media/user/video", q -> { List<M> ms = mediaOf((String) user(q.s("friendId")).get("id")); return ms.stream().filter(x -> toInt(x.get("mediaType")) == 1).findFirst().orElse(ms.isEmpty() ? null : ms.get(0)); });
        on("media/user/viewGrant", q -> {
            M u = user(q.s("friendId", q.s("userId")));
            if (grants.stream().anyMatch(g -> q.uid().equals(g.get("from")) && u.get("id").equals(g.get("to")) && toInt(g.get("status")) != 2)) return "已申请";
            grants.add(0, m("id", id(), "kind", "apply", "from", q.uid(), "to", u.get("id"), "title", "查看相册申请", "content", q.u.get("nickname") + " 申请查看你的相册",
                    "type", 1, "status", 0, "readFlag", 0, "gmtCreated", now(), "day", 0));
            return "申请已发送";
        });
        on("media/user/checkGrant", q -> granted(q.uid(), q.s("friendId", q.s("userId", ""))));
        on("media/user/auditGrant", q -> {
            M g = grants.stream().filter(x -> q.uid().equals(x.get("to")) && str(q.s("friendId")).equals(x.get("from")) && toInt(x.get("status")) == 0).findFirst().orElseThrow(() -> err("申请不存在"));
            int st = q.n("status", 0); if (st != 1 && st != 2) throw err("操作无效");
            g.put("status", st);
            sys((String) g.get("from"), "相册申请" + (st == 1 ? "已通过" : "被拒绝"), q.u.get("nickname") + (st == 1 ? " 同意了你查看相册的申请" : " 拒绝了你查看相册的申请"));
            return st == 1 ? "已同意" : "已拒绝";
        });
        on("media/user/clearViewFriend", q -> { grants.removeIf(g -> q.uid().equals(g.get("to"))); return null; });
        // uploads
        on("media/oss/token", q -> m("accessKeyId", "stub-" + q.uid(), "accessKeySecret", Integer.toHexString(q.uid().hashCode()), "securityToken",
                tokens.entrySet().stream().filter(e -> e.getValue().equals(q.uid())).map(Map.Entry::getKey).findFirst().orElse(""),
                "expiration", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date((now() + 3600) * 1000)), "endpoint", q.host, "bucket", "uploads"));
        on("api/system/file/uploadImage", q -> {
            String b = new String(q.raw, StandardCharsets.ISO_8859_1), bound = "--" + q.type.replaceAll(".*boundary=", "");
            int s = b.indexOf("\r\n\r\n") + 4, e = b.indexOf("\r\n" + bound, s);
            if (s < 4 || e < 0) throw err("文件为空");
            String name = b.replaceAll("(?s).*?filename=\"([^\"]*)\".*", "$1");
            String key = "uploads/" + id() + "-" + (name.equals(b) ? "file" : name.replaceAll("[^\\w.]", ""));
            files.put(key, Arrays.copyOfRange(q.raw, s, e));
            return q.host + "/" + key;
        });
        // fixed data
        on("user/dictionary/field", q -> dict(q.s("fieldTag")));
        on("user/dictionary/fieldValIsTrue", q -> dict(q.s("fieldTag")));
        on("user/region/child", q -> regionChildren(q.s("regionId", "0"), false));
        on("user/region/tree", q -> regionChildren("0", true));
        on("media/banner/index", q -> {
            JsonArray r = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("banners")) if (js(e, "position").equals(q.s("position", js(e, "position"))) && js(e, "type").equals(q.s("type", js(e, "type")))) r.add(e);
            return r;
        });
        on("pay/userVip/findVipList", q -> data.get("vipPackages"));
        on("pay/user/coinConfig/findCoinConfigList", q -> data.get("coinConfigs"));
        on("pay/pay/findPaymentTypeList", q -> {
            JsonArray r = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("paymentTypes")) if (q.s("spendType") == null || e.getAsJsonObject().getAsJsonArray("spendTypes").contains(new JsonPrimitive(Math.min(2, Math.max(0, q.n("spendType", 2)))))) r.add(e);
            return r;
        });
        on("pay/feeSetting/findWithdrawConfig", q -> data.get("withdrawConfig"));
        on("pay/feeSetting/findFeeSetting", q -> data.get("feeSetting"));
        on("media/shareConfig/getEnableShareConfig", q -> data.get("shareConfig"));
        on("media/shareConfig/shareEvent", q -> { actions.add(m("id", id(), "userId", q.uid(), "actionType", "share:" + q.s("type"), "gmtCreated", now())); return null; });
        on("system/version/queryVersionByApp", q -> {
            String latest = data.get("latestVersion").getAsString(), mine = q.s("versions", str(q.version));
            boolean newer = cmpVersion(latest, mine) > 0;
            return m("verId", 1, "versions", newer ? latest : mine, "type", 0, "client", 3, "appCode", q.s("appCode"), "appName", "约玩", "vstatus", 1, "postStatus", 1,
                    "url", newer ? q.host + "/download/yuewan-" + latest + ".apk" : "", "description", newer ? "新版本 " + latest : "已是最新版本");
        });
        // pay
        on("pay/pay/startPay", q -> {
            int type = q.n("paymentType", 0), spend = q.n("spendType", -1);
            JsonObject item = spend == 1 ? pick("vipPackages", "id", q.s("vipId")) : spend == 0 ? pick("coinConfigs", "id", q.s("coinConfigId")) : null;
            if ((spend == 0 || spend == 1) && item == null) throw err("商品不存在");
            double amt = item != null ? item.get("currentPrice").getAsDouble() : dbl(q.s("payableAmt"));
            if (amt <= 0) throw err("支付金额错误");
            JsonObject pt = pick("paymentTypes", "paymentType", String.valueOf(type));
            boolean coins = type == 5, balance = type == 6 || coins; // coins are paid from the coin balance, type 6 from the cash balance
            if (pt == null && !coins) throw err("不支持的支付方式");
            if (balance && sum(coins ? "coin" : "balance", q.uid()) < amt) throw err(coins ? "金币不足" : "余额不足");
            String oid = id(), no = "YW" + now() + oid;
            M o = m("id", oid, "userId", q.uid(), "payableAmt", money(amt), "paidAmt", money(balance ? amt : 0), "preferentialAmt", "0.00", "paymentType", String.valueOf(type),
                    "paymentTypeCn", coins ? "金币" : js(pt, "paymentTypeCn"), "spendType", String.valueOf(spend), "spendTypeCn", spend == 1 ? "VIP" : spend == 0 ? "金币" : "其他",
                    "vipId", q.s("vipId"), "vipName", item != null && spend == 1 ? js(item, "name") : null, "coinConfigId", q.s("coinConfigId"), "spendUserId", q.s("spendUserId"),
                    "redEnvelopeId", q.s("redEnvelopeId"), "remark", q.s("productName"), "payStatus", balance ? "1" : "0", "tradeStatus", balance ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY",
                    "mchOrderNo", no, "tradeNo", "", "gmtCreated", String.valueOf(now()));
            orders.add(0, o);
            if (balance) { addLog(coins ? "coin" : "balance", q.uid(), -amt, "PAY", str(q.s("productName"))); if (spend == 1) q.u.put("vip", 1); if (spend == 0) addLog("coin", q.uid(), dbl(js(item, "coinNum")) + dbl(js(item, "giftCoin")), "RECHARGE", "充值"); paid(q, coins, amt, spend); }
            // Both payment strings carry placeholder app ids and signatures, which the real WeChat
            // Pay and Alipay SDKs would refuse.
            String info = type == 2 ? G.toJson(m("appid", "stub", "partnerid", "stub", "prepayid", "wx" + no, "noncestr", Integer.toHexString(no.hashCode()), "timestamp", String.valueOf(now()), "package", "Sign=WXPay", "sign", "stub"))
                    : "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + no + "&total_amount=" + money(amt) + "&subject=" + URLEncoder.encode(str(q.s("productName")), StandardCharsets.UTF_8);
            return m("payLogId", Integer.parseInt(oid), "payInfo", m("payInfo", info, "mchOrderNo", no, "payMoney", amt, "payStatus", o.get("payStatus"), "productNo", oid, "version", "1.0"));
        });
        on("pay/userPayLog/findPayLogById", q -> {
            M o = orders.stream().filter(x -> x.get("id").equals(q.s("payLogId")) && q.uid().equals(x.get("userId"))).findFirst().orElseThrow(() -> err("订单不存在"));
            if (!"1".equals(o.get("payStatus"))) throw new Err("E900001", "订单未支付");
            return "支付成功";
        });
        on("pay/userPayLog/findPayLogPage", q -> page(q, orders.stream().filter(x -> q.uid().equals(x.get("userId")) && "1".equals(x.get("payStatus"))).collect(Collectors.toList()))); // spending: paid orders only
        on("pay/userWallet/findUserWallet", q -> wallet(q.u));
        on("pay/userWallet/findBalanceLogPage", q -> page(q, logs.stream().filter(l -> "balance".equals(l.get("kind")) && q.uid().equals(l.get("userId"))).collect(Collectors.toList())));
        on("pay/userWallet/findCoinLogPage", q -> page(q, logs.stream().filter(l -> "coin".equals(l.get("kind")) && q.uid().equals(l.get("userId"))).collect(Collectors.toList())));
        on("pay/userWallet/bindingAlipay", q -> {
            if (q.s("alipayAccount", "").isEmpty() || q.s("alipayName", "").isEmpty()) throw err("请填写支付宝账号和姓名");
            q.u.put("alipayAccount", q.s("alipayAccount")); q.u.put("alipayName", q.s("alipayName"));
            return "绑定成功";
        });
        on("pay/userWithdraw/applyWithdraw", q -> withdraw(q, "balance", dbl(q.s("applyAmt"))));
        on("pay/userWithdraw/applyWithdrawCoin", q -> withdraw(q, "coin", dbl(q.s("coinNum"))));
        on("pay/userWithdraw/findWithdrawLogPage", q -> page(q, withdraws.stream().filter(w -> "balance".equals(w.get("kind")) && q.uid().equals(w.get("userId"))).collect(Collectors.toList())));
        on("pay/userWithdraw/findWithdrawCoinLogPage", q -> page(q, withdraws.stream().filter(w -> "coin".equals(w.get("kind")) && q.uid().equals(w.get("userId"))).collect(Collectors.toList())));
        on("pay/userWallet/findOperateLicense", q -> {
            M u = user(q.s("spendUserId")); boolean vip = toInt(q.u.get("vip")) == 1, show = vip && toInt(priv(u).get("hideSnsAccount")) == 0;
            return m("contactFee", str(js(data.get("feeSetting"), "contactFee")), "wechat", show ? u.get("wechat") : null, "video", vip, "chat", vip, "contact", show, "vipFlag", vip ? 1 : 0);
        });
        on("pay/userRedEnvelope/createRedEnvelope", q -> {
            user(q.s("receiveUserId"));
            if (dbl(q.s("redEnvelopeAmt")) <= 0) throw err("请输入红包金额");
            String id = id();
            actions.add(m("id", id, "userId", q.uid(), "friendId", q.s("receiveUserId"), "actionType", "red", "amount", q.s("redEnvelopeAmt"), "payStatus", "0", "gmtCreated", now()));
            return id;
        });
        on("pay/userRedEnvelope/findRedEnvelope", q -> {
            M r = red(q);
            return m("id", r.get("id"), "sendUserId", r.get("userId"), "receiveUserId", r.get("friendId"), "redEnvelopeAmt", money(dbl(str(r.get("amount")))),
                    "redEnvelopeStatus", redStatus(r), "receiveTime", str(r.get("receiveTime")), "receiveChildUserId", "", "gmtCreated", str(r.get("gmtCreated")), "gmtModified", str(r.get("gmtCreated")));
        });
        on("pay/userRedEnvelope/receiveRedEnvelope", q -> {
            M r = red(q); int status = redStatus(r);
            if (!q.uid().equals(r.get("friendId"))) throw err("红包不是发给你的");
            if (status != 1) throw err(status == 0 ? "红包未支付" : "红包已领取");
            r.put("receiveTime", now());
            addLog("balance", q.uid(), dbl(str(r.get("amount"))), "2", "红包");
            logs.get(0).put("spendUserNickname", user((String) r.get("userId")).get("nickname"));
            return "已领取红包 " + money(dbl(str(r.get("amount")))) + "元";
        });
        on("pay/user/rewardLog/findRewardLogPage", q -> page(q, rewardVos(q, null)));
        on("pay/user/rewardLog/findRewardLogPageByInvitedUserId", q -> page(q, rewardVos(q, q.s("invitedUserId"))));
        on("pay/user/rewardLog/findRewardLogStatistical", q -> {
            List<M> rs = rewardVos(q, null); SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"); long from = since(q);
            return m("rewardBalance", money(rs.stream().mapToDouble(r -> dbl(str(r.get("rewardBalance")))).sum()), "rewardCoin", coins(rs.stream().mapToDouble(r -> dbl(str(r.get("rewardCoin")))).sum()),
                    "startDate", day.format(new Date((from == 0 ? ((Number) q.u.get("created")).longValue() : from) * 1000)), "endDate", "1".equals(q.s("timeType")) ? "" : day.format(new Date()));
        });
        on("pay/user/rewardLog/findInvitedUserInfo", q -> {
            M u = user(q.s("invitedUserId"));
            if (!q.uid().equals(u.get("inviter"))) throw err("不是你邀请的用户");
            return m("id", u.get("id"), "nickname", u.get("nickname"), "avatar", u.get("avatar"), "gmtCreated", new SimpleDateFormat("yyyy-MM-dd").format(new Date(((Number) u.get("created")).longValue() * 1000)),
                    "rewardCount", String.valueOf(logs.stream().filter(l -> "REWARD".equals(l.get("changeEvent")) && u.get("id").equals(l.get("childUserId"))).count()),
                    "rewardBalance", money(reward(q.uid(), (String) u.get("id"))));
        });
        // WeChat OAuth host (raw JSON, no envelope)
        on("sns/oauth2/access_token", q -> {
            String code = q.s("code", "");
            // WeChat also requires the app id, secret and grant type, and honours each code once.
            // Here any non-empty code works as often as it is sent, and the same code always
            // yields the same openid, made from its hash code.
            if (code.isEmpty()) return m("errcode", 40029, "errmsg", "invalid code");
            String open = "o" + Integer.toHexString(code.hashCode()), at = "at" + UUID.randomUUID().toString().replace("-", "");
            // WeChat tokens lapse after expires_in seconds; entries here are kept and accepted
            // until the server stops.
            wx.put(at, open);
            return m("access_token", at, "expires_in", 7200, "refresh_token", "rt" + at.substring(2), "openid", open, "scope", "snsapi_userinfo", "unionid", "u" + open);
        });
        on("sns/userinfo", q -> {
            String open = wx.get(q.s("access_token", ""));
            if (open == null || !open.equals(q.s("openid"))) return m("errcode", 40001, "errmsg", "invalid credential");
            return m("openid", open, "nickname", "微信用户" + open.substring(Math.max(1, open.length() - 4)), "sex", 0, "province", "", "city", "", "country", "CN",
                    "headimgurl", "", "privilege", List.of(), "unionid", "u" + open);
        });
    }

    /** A red envelope the caller sent or was sent; its status: 0 its order is unpaid, 1 paid and waiting, 2 received. */
    M red(Q q) throws Err {
        return actions.stream().filter(a -> "red".equals(a.get("actionType")) && a.get("id").equals(q.s("redEnvelopeId"))
                && (q.uid().equals(a.get("userId")) || q.uid().equals(a.get("friendId")))).findFirst().orElseThrow(() -> err("红包不存在"));
    }
    int redStatus(M r) {
        return r.get("receiveTime") != null ? 2 : orders.stream().anyMatch(o -> r.get("id").equals(o.get("redEnvelopeId")) && "1".equals(o.get("payStatus"))) ? 1 : 0;
    }
    boolean granted(String viewer, String owner) {
        return viewer.equals(owner) || grants.stream().anyMatch(g -> viewer.equals(g.get("from")) && owner.equals(g.get("to")) && toInt(g.get("status")) == 1);
    }
    M mediaView(M x, Q q) {
        M r = new M(); r.putAll(x);
        boolean allow = toInt(x.get("viewType")) == 0 || granted(q.uid(), (String) x.get("userId"));
        r.put("allowView", allow); r.put("payed", unlocked.contains(q.uid() + "/" + x.get("id"))); r.put("remaining", 0); r.put("viewStatus", viewed.contains(q.uid() + "/" + x.get("id")) ? 1 : 0); r.put("videoType", x.get("mediaType"));
        return r;
    }
}
