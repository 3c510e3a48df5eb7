/*
 * Serves the app's HTTP API from memory on the loopback address. exchange sends a few paths
 * (agreement and privacy pages, pay, frequent questions, team chat, downloads) to HTML or file
 * answers. Every other request is dispatched by the last segment of its path to handle, with its
 * JSON body parsed when the content type says JSON. The result is wrapped as code, message and
 * data, and a Refusal becomes that envelope carrying its own code. The operator methods fill the
 * offered gifts, vouchers, activities and other lists. Logging in and entering a sub-account set
 * the current account and sub-account that me() and later requests use.
 */
package com.raldeto.maiysdk.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the platform server (not the real service): a small HTTP server on loopback that
 * answers every endpoint of {@link Api} in the BaseResponse envelope, keeping in memory what the
 * requests stored (accounts and passwords, phone and e-mail, verification codes, sub-accounts,
 * role reports, real-name data, gifts and vouchers received, team chats, messages, events). The
 * session is that of the last login and the last sub-account entered. No payment can be made
 * here: the pay page shows the order unpaid and pay status always answers unpaid (status 0).
 * Lists the server has no data for answer empty. The member's imUrl is its own plain team chat
 * page (im/). Start it with start(port) (0 = any free port) and point Api at url(); main starts it
 * on port 8090 or the given one.
 */
public class PlatformServer {

    static class Account {
        String username, password, phone, email, token, tick, realName, idNo, mobileCode = "86";
        final Map<String, Alt> alts = new LinkedHashMap<>();
        String defaultAlt, lastAlt;
        boolean tester, locked;
        final Map<String, String> gifts = new LinkedHashMap<>();
        final List<String> vouchers = new ArrayList<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
        final List<Map<String, Object>> rebates = new ArrayList<>(), recharges = new ArrayList<>();
    }

    static class Alt {
        String altUsername, alias;
        final Map<String, Map<String, Object>> roles = new LinkedHashMap<>();
    }

    static class Team {
        String tid, tname;
        int honor;
        final Map<String, Boolean> members = new LinkedHashMap<>();
        final Map<String, String> boundRoles = new HashMap<>();
        final List<Map<String, Object>> msgs = new ArrayList<>();
        final List<String> intendants = new ArrayList<>();
        final List<Map<String, Object>> bulletins = new ArrayList<>();
        final Map<String, List<String>> readBy = new HashMap<>();
    }

    /** Package of the game box app the server names (not installed on this machine). */
    public static final String GAME_BOX_PACKAGE = "com.gznb.game";
    /** Phone area codes by the initial of the country's name: initial, name, code. */
    private static final String[][] AREA_CODES = {{"A", "澳大利亚", "61"}, {"A", "中国澳门", "853"}, {"M", "美国", "1"}, {"R", "日本", "81"},
            {"X", "中国香港", "852"}, {"X", "新加坡", "65"}, {"Z", "中国", "86"}, {"Z", "中国台湾", "886"}};
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Team> teams = new LinkedHashMap<>();
    private final List<JsonObject> events = new ArrayList<>();
    private Map<String, Object> release, notice;
    private final List<Map<String, Object>> mineTools = new ArrayList<>(), mineVipAndSign = new ArrayList<>();
    private Map<String, Object> mineVip;
    private final Map<String, Map<String, Object>> communities = new LinkedHashMap<>();
    private final List<Map<String, Object>> posts = new ArrayList<>();
    private final Map<String, Object> kefu = map("onlineTime", "", "tel", "", "wechatPublicNumberTitle", "",
            "kefuData", new ArrayList<>(), "quickService", new ArrayList<>(), "frequentlyQuestion", new ArrayList<>());
    private final Map<String, List<Object>> quickAnswers = new LinkedHashMap<>();
    private boolean checkAuth, checkAdult;
    private final Map<String, Map<String, Object>> giftsOffered = new LinkedHashMap<>(), vouchersOffered = new LinkedHashMap<>();
    private final List<Map<String, Object>> signGifts = new ArrayList<>(), welfare = new ArrayList<>();
    private final List<Map<String, Object>> activities = new ArrayList<>(), openServers = new ArrayList<>(), gameOffers = new ArrayList<>(),
            rebateGuides = new ArrayList<>(), trades = new ArrayList<>();
    private Account current;
    private Alt currentAlt;
    private HttpServer server;
    private ExecutorService executor;

    public static void main(String[] args) throws IOException {
        PlatformServer s = new PlatformServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("platform server stand-in at " + s.url());
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        executor = Executors.newSingleThreadExecutor();
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    /** The base URL to hand to Api.setBaseUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The operator publishes a new build of the game: updateApp offers it from now on (forced or optional). */
    public synchronized void releaseUpdate(String content, boolean force) {
        release = map("update", true, "force", force, "content", content, "url", url() + "download/game.apk");
    }

    /** The operator publishes a notice: getNotice answers it from now on (none before), its button opens url. */
    public synchronized void publishNotice(String title, String content, String url) {
        notice = map("type", "text", "title", title, "content", content, "buttonText", "查看", "buttonEvent", "browser", "value", url);
    }

    /** The reports the server recorded (events, clicks, ...), oldest first. */
    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    /** The operator puts a game-helper tool (id "1".."7", type "jumpBox" or "message") on the user centre's "mine". */
    public synchronized void offerTool(String id, String name, String type) {
        mineTools.add(map("id", id, "name", name, "type", type, "remark", name, "msg", name + "暂未开放"));
    }

    /**
     * The operator puts a VIP or sign-in entry (type "vip", "sign" or "card") on "mine", saying whether a voucher is
     * available; a "vip" one is also the VIP grade's.
     */
    public synchronized void offerVipAndSign(String type, String name, String desc, boolean voucherAvailable) {
        mineVipAndSign.add(map("type", type, "name", name, "desc", desc, "voucherAvailable", voucherAvailable));
        if (type.equals("vip")) mineVip = mineVipAndSign.get(mineVipAndSign.size() - 1);
    }

    /** The operator opens a game's community under a group title of the community list. */
    public synchronized void openCommunity(String group, String gameId, String gameName) {
        Map<String, Object> c = communities.computeIfAbsent(group, k -> map("title", k, "items", new ArrayList<>()));
        ((List<Object>) c.get("items")).add(map("game_id", gameId, "raldeto_gameid", gameId, "game_name", gameName, "nameRemark", "",
                "gameClassifyType", "", "game_image", map("thumb", "", "source", ""), "launch_have_watched_type", "社区"));
    }

    /** A player posts in a game's community: tag 1 comment, 2 strategy, 3 question. */
    public synchronized void postInCommunity(String gameId, int tag, String user, String title, String content) {
        posts.add(0, map("id", String.valueOf(posts.size() + 1), "game", gameId, "tagid", String.valueOf(tag), "title", title, "content", content,
                "time", String.valueOf(System.currentTimeMillis() / 1000), "user_icon", "", "user_nickname", user, "user_community_count", "1",
                "like_count", "0", "reply_count", "0", "reward_intergral_amount", "0", "contentImageUrls", new ArrayList<>()));
    }

    /** The operator lists a customer-service contact (type "qq", "kefu_weixin", "email", ...; a private chat's value is its link). */
    public synchronized void offerContact(String type, String title, String value) {
        List<Object> list = (List<Object>) kefu.get("kefuData");
        list.add(map("id", String.valueOf(list.size() + 1), "type", type, "title", title, "icon", "", "value", value, "url", value));
    }

    /** The operator answers a question under a quick-service topic (the topic is listed on first use). */
    public synchronized void answerQuickly(String topic, String q, String a) {
        if (!quickAnswers.containsKey(topic)) {
            ((List<Object>) kefu.get("quickService")).add(map("id", String.valueOf(quickAnswers.size() + 1), "title", topic, "icon", ""));
        }
        quickAnswers.computeIfAbsent(topic, k -> new ArrayList<>()).add(map("q", q, "a", a));
    }

    /** The operator lists a frequent question; its page (GET getFrequentlyQuest?id=) shows the answer. */
    public synchronized void answerFrequently(String q, String a) {
        List<Object> list = (List<Object>) kefu.get("frequentlyQuestion");
        list.add(map("id", String.valueOf(list.size() + 1), "q", q, "value", a));
    }

    /** The operator makes entering a sub-account need real-name data (and, if adult, an adult's). */
    public synchronized void requireRealName(boolean adult) {
        checkAuth = true;
        checkAdult = adult;
    }

    /** The operator lets this account enter test servers (testEnter; member info says test). */
    public synchronized void allowTestEntry(String username) {
        account(username).tester = true;
    }

    /** The operator locks this account: its next login must be unlocked (unlockAccount). */
    public synchronized void lockAccount(String username) {
        account(username).locked = true;
    }

    /** The operator adds a member to team tid (made when new, its first member the owner); an intendant may mute and kick members. */
    public synchronized void addTeamMember(String tid, String username, boolean intendant) {
        Team t = teams.computeIfAbsent(tid, k -> new Team());
        t.tid = tid;
        t.tname = "群聊 " + tid;
        t.members.putIfAbsent(username, false);
        if (intendant) t.intendants.add(username);
    }

    /** The operator publishes a bulletin in team tid (newest first, unread for every member). */
    public synchronized void publishBulletin(String tid, String title, String content) {
        teams.get(tid).bulletins.add(0, map("id", tid + "-" + (teams.get(tid).bulletins.size() + 1), "title", title, "content", content,
                "time", System.currentTimeMillis() / 1000, "type", "", "android_path", "", "is_top", false));
    }

    /** Members of team tid and whether each is muted. */
    public synchronized Map<String, Boolean> teamMembers(String tid) {
        return new LinkedHashMap<>(teams.get(tid).members);
    }

    /** The operator offers a gift of the group (type, typeName) on the welfare tab; received gifts get a key. */
    public synchronized void offerGift(String type, String typeName, String id, String name) {
        long now = System.currentTimeMillis() / 1000;
        giftsOffered.put(id, map("id", id, "name", name, "type", type, "typeName", typeName, "content", name + "内容", "instructions", "在游戏中兑换",
                "annotatedText", "", "startTime", now, "endTime", now + 30 * 86400));
    }

    /** The operator takes an offered gift down: it can no longer be received. */
    public synchronized void withdrawGift(String id) {
        giftsOffered.remove(id);
    }

    /** The game box's sign-in record for a day count (signed or not), shown on the gift page. */
    public synchronized void offerSignGift(String days, boolean signed) {
        signGifts.add(map("img", "", "days", days, "status", signed));
    }

    /** The operator offers a voucher (amount off an order of at least meetAmount) on the coupon page. */
    public synchronized void offerVoucher(String id, String name, String amount, String meetAmount) {
        vouchersOffered.put(id, map("id", id, "vname", name, "label", "仅限本游戏", "amount", amount, "meetAmount", meetAmount, "useType", "full",
                "vtype", 0, "vtypeTips", "", "useEndDateTime", LocalDate.now().plusDays(30) + "到期", "useAllDesc", "满" + meetAmount + "元可用",
                "receiveMaxDesc", "", "vipLevelDesc", "", "isUsed", 0));
    }

    /** The operator puts an entry on the coin centre (and the after-login activity page). */
    public synchronized void offerWelfare(String name, String desc, String btnText) {
        welfare.add(map("icon", "", "type", "game_sign", "androidPath", "", "eventId", "W-" + (welfare.size() + 1), "name", name, "desc", desc, "btnText", btnText));
    }

    /** The operator publishes an activity (category "4") or a strategy (category "2") with its HTML content. */
    public synchronized void publishActivity(String categoryid, String title, String content) {
        publishActivity(categoryid, title, "5", content, null);
    }

    /** The same with its kind (acType "1".."5") and a button under the details that, given a title, leads to customer service. */
    public synchronized void publishActivity(String categoryid, String title, String acType, String content, String buttonTitle) {
        activities.add(map("id", String.valueOf(activities.size() + 1), "type", categoryid, "title", title, "acType", acType,
                "left", LocalDate.now().toString(), "right", "进行中", "content", content, "button", buttonTitle));
    }

    /** The operator lists a server of this game opening at epochSeconds (0: opens when the last is full). */
    public synchronized void openServer(String name, long epochSeconds, String when) {
        openServers.add(map("id", "s" + (openServers.size() + 1), "name", name, "time", String.valueOf(epochSeconds), "content", when));
    }

    /**
     * The operator puts another game of the box on a list: "hot", "recommended" (with a player's comment and
     * pictures) or "recently" (recently opened servers).
     */
    public synchronized void offerGame(String list, String name, double discount, String comment, String... pictures) {
        String id = String.valueOf(gameOffers.size() + 1);
        Map<String, Object> image = map("thumb", url() + "download/" + id + ".png", "source", url() + "download/" + id + ".png");
        gameOffers.add(map("list", list, "gameId", id, "raldetoGameid", id, "gameName", name, "gamename", name,
                "nameRemark", "", "discount", discount, "versioncode", " v1.0 ", "opendesc", "今日新服", "gameImage", image,
                "dynamic_label_classifity", new ArrayList<>(), "commentId", "c" + id, "content", comment, "nickName", "玩家" + id,
                "userLogo", "", "likeCount", "0", "replyCount", "0", "contentImageUrls", java.util.Arrays.asList(pictures)));
    }

    /** The rebate the account can apply for (status null), or its application with status "0", "1", "2" or "-1". */
    public synchronized void rebate(String username, String game, String amount, String status, String remark) {
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        accounts.get(username).rebates.add(map("rebate_id", "r" + (accounts.get(username).rebates.size() + 1), "game_name", game,
                "game_icon", "", "nameRemark", "", "recharge_amount", amount, "can_rebate_amount", amount, "last_recharge_time", now,
                "add_time", now, "status", status, "handle_time", now, "handle_remark", remark));
    }

    /** The operator adds a step to the rebate guide. */
    public synchronized void rebateGuide(String title, String content) {
        rebateGuides.add(map("guide_title", title, "guide_content", content));
    }

    /** An account is put up for trade, with its pictures. */
    public synchronized void offerTrade(String game, String title, String serverName, String price, String... pictures) {
        List<Object> imgs = new ArrayList<>();
        for (String p : pictures) imgs.add(map("thumb", p, "source", p + "?large"));
        trades.add(map("id", "t" + (trades.size() + 1), "title", title, "serverName", serverName, "sumAmount", price, "price", price,
                "time", String.valueOf(System.currentTimeMillis() / 1000), "game", map("name", game, "nameRemark", ""), "imgs", imgs));
    }

    /** A paid recharge of the account at epochSeconds (payments made elsewhere; none can be made here). */
    public synchronized void recharged(String username, long epochSeconds, String payType, String amount, String paid) {
        Account a = accounts.get(username);
        Alt alt = a.lastAlt == null ? null : a.alts.get(a.lastAlt);
        a.recharges.add(map("payType", payType, "rechargeTime", String.valueOf(epochSeconds), "rechargeAmount", amount, "payAmount", paid,
                "servername", alt == null ? "" : lastRole(alt, "zoneName"), "rolename", alt == null ? "" : lastRole(alt, "roleName")));
    }

    /** The last verification code "sent" by SMS or e-mail to this phone or address. */
    public synchronized String codeSentTo(String phoneOrEmail) {
        return codes.get(phoneOrEmail);
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if ("userAgreement".equals(name) || "privacyPolicy".equals(name)) {
            webPage(ex, "userAgreement".equals(name) ? "用户协议" : "隐私政策");
            return;
        }
        if ("pay".equals(name)) {
            payPage(ex);
            return;
        }
        if ("getFrequentlyQuest".equals(name)) {
            questionPage(ex);
            return;
        }
        if (path.equals("/im") || path.startsWith("/im/")) {
            chatPage(ex);
            return;
        }
        if (path.startsWith("/download/")) {
            download(ex, name);
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String text = read(ex.getRequestBody());
        JsonObject req = new JsonObject();
        if (type != null && type.contains("json") && !text.isEmpty()) {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) req = e.getAsJsonObject();
        }
        Object answer;
        synchronized (this) {
            try {
                answer = "reportBehavior".equals(name) ? reportBehavior(req) : ok(handle(name, req));
            } catch (Refusal r) {
                answer = envelope(r.code, r.getMessage(), null);
            }
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The pay page (GET pay?amount=..&attach=..): no payment can be made here, the order stays unpaid.
     * Its links call the page's bridge ("raldeto") for Alipay, WeChat and UnionPay with the order.
     */
    private void payPage(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        Map<String, String> q = new HashMap<>();
        for (String pair : (query == null ? "" : query).split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        String order = ("out_trade_no=" + q.get("attach") + "&total_amount=" + q.get("amount")).replace("&", "&amp;").replace("<", "&lt;").replace("'", "");
        String tn = String.valueOf(q.get("attach")).replaceAll("\\W", "");
        byte[] out = ("<html><body><p>订单未支付 " + String.valueOf(q.get("amount")).replace("<", "&lt;") + "</p>"
                + "<a href=\"javascript:raldeto.alipayapp('" + order + "')\">支付宝</a>"
                + "<a href=\"javascript:raldeto.weChatAppPay('" + tn + "')\">微信</a>"
                + "<a href=\"javascript:raldeto.jump('{&quot;name&quot;:&quot;ysfapp&quot;,&quot;value&quot;:&quot;" + tn + "&quot;}')\">银联</a>"
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A frequent question's page (GET getFrequentlyQuest?id=..): the question and its answer, 404 for an unknown id. */
    private void questionPage(HttpExchange ex) throws IOException {
        String id = String.valueOf(ex.getRequestURI().getQuery()).replaceFirst("^id=", "");
        Map<String, Object> found = null;
        synchronized (this) {
            for (Object o : (List<Object>) kefu.get("frequentlyQuestion")) if (id.equals(((Map<?, ?>) o).get("id"))) found = (Map<String, Object>) o;
        }
        byte[] out = (found == null ? "<html><body>问题不存在</body></html>"
                : "<html><body><h3>" + found.get("q") + "</h3><p>" + found.get("value") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(found == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A plain page of the platform's own (agreement, privacy policy). */
    private void webPage(HttpExchange ex, String title) throws IOException {
        byte[] out = ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The team chat page (GET im/#/?tid=..&account=..): it shows the team's messages and hands each
     * new one to the app's bridge ("raldeto") as {idServer, text, fromNick, ext}.
     */
    private void chatPage(HttpExchange ex) throws IOException {
        byte[] out = ("<html><body><div id=\"msgs\"></div><script>\n"
                + "var tid = new URLSearchParams(location.hash.split('?')[1]).get('tid'), seen = 0;\n"
                + "function poll() { fetch('/getClusterMsg', {method: 'POST', headers: {'Content-Type': 'application/json'}, body: JSON.stringify({tid: tid})})\n"
                + "  .then(function (r) { return r.json(); }).then(function (r) { (r.data.list || []).slice(seen).forEach(function (m) {\n"
                + "    seen++; var p = document.createElement('p'); p.textContent = m.from_nick + ': ' + m.body; document.getElementById('msgs').appendChild(p);\n"
                + "    raldeto.getChatItemMessage(JSON.stringify({idServer: m.idServer, text: m.body, fromNick: m.from_nick, ext: ''})); }); }); }\n"
                + "poll(); setInterval(poll, 2000);\n"
                + "</script></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A download (GET download/<name>): a small file whose bytes name it, standing in for the APK. */
    private void download(HttpExchange ex, String file) throws IOException {
        byte[] out = ("stand-in file " + file).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private Object handle(String name, JsonObject q) {
        switch (name) {
            // accounts and sign-in
            case "getVerifyCode": {
                // unlocking: to the bound phone, or to a new one sent as 16 random characters + Base64
                if ("unlock-login".equals(s(q, "type"))) return sendCode(locked(q).phone);
                if ("unlock-set".equals(s(q, "type"))) {
                    locked(q);
                    return sendCode(new String(Base64.getDecoder().decode(s(q, "phone").substring(16)), StandardCharsets.UTF_8));
                }
                return sendCode("unset".equals(s(q, "type")) ? me().phone : s(q, "phone")); // unbinding: the code goes to the bound phone
            }
            case "getEmailCode": return sendCode(s(q, "email"));
            case "register": {
                String username = s(q, "username");
                if ("phone".equals(s(q, "type"))) checkCode(username, s(q, "code"));
                if (accounts.containsKey(username)) throw new Refusal("1001", "账号已存在");
                Account a = account(username);
                a.password = s(q, "password");
                if ("phone".equals(s(q, "type"))) a.phone = username;
                return null;
            }
            case "getRandUsername": {
                String username;
                do username = "ml" + (100000 + random.nextInt(900000)); while (accounts.containsKey(username));
                return map("username", username);
            }
            case "login": {
                Account a = find(s(q, "username"));
                if (a == null || a.password == null || !a.password.equals(s(q, "password"))) throw new Refusal("1046", "账号或密码错误"); // 1046: the login screen turns to code login
                if (a.locked) {
                    current = null;
                    return map("username", a.username, "isLock", "1", "setPassword", true, "motheds", methods(a), "users", new ArrayList<>());
                }
                return signIn(a);
            }
            case "smsLogin": return byCode(s(q, "mobile"), s(q, "code"), true);
            case "loginByEmail": return byCode(s(q, "email"), s(q, "code"), false);
            case "tickLogin": return signIn(byTick(q));
            case "setFirstPassword": {
                Account a = byTick(q);
                a.password = s(q, "password");
                return signIn(a);
            }
            case "boxAuth": {
                Account a = accounts.get(String.valueOf(s(q, "username")));
                if (a == null || a.token == null || !a.token.equals(s(q, "token"))) throw new Refusal("1003", "授权失败");
                return signIn(a);
            }
            case "forgetPwd": case "forgetPwdByEmail": {
                String to = q.has("email") ? s(q, "email") : s(q, "phone");
                checkCode(to, s(q, "code"));
                Account a = find(to);
                if (a == null) throw new Refusal("1004", "账号不存在");
                a.password = s(q, "password");
                return null;
            }
            case "unlockAccount": {
                Account a = locked(q);
                if ("1".equals(s(q, "type"))) {
                    if (a.idNo == null || !a.idNo.equalsIgnoreCase(s(q, "code"))) throw new Refusal("1012", "身份证号码不正确");
                } else if ("2".equals(s(q, "type"))) {
                    checkCode(a.phone, s(q, "code"));
                } else {
                    checkCode(s(q, "mobile"), s(q, "code"));
                    a.phone = s(q, "mobile");
                }
                a.locked = false;
                return map();
            }
            case "setPassword": {
                Account a = me();
                if (a.password != null && !a.password.equals(s(q, "oldPassword"))) throw new Refusal("1005", "原密码错误");
                a.password = s(q, "newPassword");
                return note(a, "密码已修改", "您的登录密码已修改");
            }
            case "setPhone": checkCode(s(q, "phone"), s(q, "code")); me().phone = s(q, "phone"); return note(me(), "手机绑定", "已绑定手机 " + s(q, "phone"));
            case "unsetPhone": checkCode(s(q, "phone"), s(q, "code")); me().phone = null; return note(me(), "手机解绑", "已解绑手机 " + s(q, "phone"));
            case "certification": {
                String id = s(q, "id");
                age(id);
                me().realName = s(q, "name");
                me().idNo = id;
                return memberInfo();
            }
            case "getAuthInfo": {
                Account a = me();
                Integer age = a.idNo == null ? null : age(a.idNo);
                return map("isAuth", age != null, "isAdult", age != null && age >= 18, "age", age == null ? "" : String.valueOf(age), "isOversea", false);
            }
            case "getMemberInfo": return memberInfo();
            case "getBoxMemberInfo": return map("member_info", map("member_name", me().username));
            case "getPayStatus": return map("status", 0);
            case "queryPayStatus": throw new Refusal("1006", "未支付");
            // sub-accounts
            case "createAlt": {
                Account a = me();
                Alt alt = new Alt();
                alt.altUsername = a.username + "_" + (a.alts.size() + 1);
                alt.alias = s(q, "alias");
                a.alts.put(alt.altUsername, alt);
                return null;
            }
            case "renameAlt": alt(me(), s(q, "altUsername")).alias = s(q, "alias"); return null;
            case "saveDefaultLoginAlt": me().defaultAlt = "1".equals(s(q, "status")) ? alt(me(), s(q, "xh_username")).altUsername : null; return null;
            case "getAltList": return map("list", alts(me(), false));
            case "getAlts": return map("alertInfo", map("isShow", false), "list", alts(me(), true));
            case "getAllTrade": {
                List<Object> list = new ArrayList<>();
                for (Alt alt : me().alts.values()) {
                    if (s(q, "kwd") == null || alt.altUsername.contains(s(q, "kwd")) || alt.alias.contains(s(q, "kwd")))
                        list.add(map("id", alt.altUsername, "altUsername", alt.altUsername, "serverName", lastRole(alt, "zoneName")));
                }
                return map("list", list);
            }
            case "enter": return enter(alt(me(), s(q, "altUsername")));
            case "testEnter": {
                if (!me().tester) throw new Refusal("1015", "无试玩权限");
                Map<String, Object> m = enter(alt(me(), s(q, "param")));
                m.put("alias", currentAlt.alias);
                m.put("altUsername", currentAlt.altUsername);
                return m;
            }
            case "report": {
                if (currentAlt == null) throw new Refusal("1007", "请先登录");
                Map<String, Object> role = gson.fromJson(q, Map.class);
                currentAlt.roles.put(s(q, "zoneId") + "/" + s(q, "roleId"), role);
                return null;
            }
            // gifts, vouchers, messages
            case "receiveGift": {
                Account a = me();
                String id = s(q, "id");
                if (!giftsOffered.containsKey(id)) throw new Refusal("1015", "礼包已下架");
                if (!a.gifts.containsKey(id)) {
                    a.gifts.put(id, UUID.randomUUID().toString().substring(0, 8).toUpperCase());
                    note(a, "礼包领取", "礼包 " + id + " 已领取，礼包码 " + a.gifts.get(id));
                }
                return map("giftKey", a.gifts.get(id));
            }
            case "getGift": {
                Map<String, Object> g = giftsOffered.get(s(q, "id"));
                if (g == null) throw new Refusal("1015", "礼包已下架");
                Map<String, Object> m = new LinkedHashMap<>(g);
                m.put("startTime", String.valueOf(g.get("startTime")));
                m.put("endTime", String.valueOf(g.get("endTime")));
                m.put("giftKey", me().gifts.get(s(q, "id")));
                m.put("received", me().gifts.containsKey(s(q, "id")));
                m.put("game", map("name", "本游戏", "img", map("thumb", "")));
                return m;
            }
            case "getGiftAll": {
                Map<String, Object> groups = new LinkedHashMap<>();
                List<Object> list = new ArrayList<>();
                int pending = 0;
                for (Map<String, Object> g : giftsOffered.values()) {
                    groups.putIfAbsent((String) g.get("type"), map("key", g.get("type"), "name", g.get("typeName")));
                    String key = me().gifts.get((String) g.get("id"));
                    if (key == null) pending++;
                    Map<String, Object> m = new LinkedHashMap<>(g);
                    m.put("giftKey", key == null ? "" : key);
                    m.put("isReceived", key != null);
                    list.add(m);
                }
                return map("group", new ArrayList<>(groups.values()), "list", list, "signGift", signGifts, "pendingReceiveCount", pending);
            }
            case "receiveAllGift": {
                Account a = me();
                for (String id : giftsOffered.keySet()) a.gifts.putIfAbsent(id, UUID.randomUUID().toString().substring(0, 8).toUpperCase());
                return null;
            }
            case "getCouponList": {
                List<Map<String, Object>> list = new ArrayList<>();
                int pending = 0;
                for (Map<String, Object> v : vouchersOffered.values()) {
                    boolean received = me().vouchers.contains((String) v.get("id"));
                    if (!received) pending++;
                    Map<String, Object> m = new LinkedHashMap<>(v);
                    m.put("allowReceive", received ? 0 : 1);
                    list.add(m);
                }
                Map<String, Object> m = page(list, q);
                m.put("pendingReceiveCount", pending);
                return m;
            }
            case "receiveAllCoupon":
                for (String id : vouchersOffered.keySet()) if (!me().vouchers.contains(id)) me().vouchers.add(id);
                return null;
            case "receiveVoucher": {
                if (!vouchersOffered.containsKey(s(q, "id"))) throw new Refusal("1016", "代金券不存在");
                if (me().vouchers.contains(s(q, "id"))) throw new Refusal("1017", "您已领取过该代金券");
                me().vouchers.add(s(q, "id"));
                return note(me(), "代金券领取", "代金券 " + s(q, "id") + " 已领取");
            }
            case "getMessageList": return page(me().messages, q);
            case "messageOperate": case "messageOperateAll": {
                for (Map<String, Object> m : me().messages) if (!q.has("id") || m.get("messageMixid").equals(s(q, "id"))) m.put("readTag", "1");
                return null;
            }
            // team chat
            case "joinTeams": {
                String tid = "t" + (q.has("topic_id") ? s(q, "topic_id") : "0");
                Team t = teams.computeIfAbsent(tid, k -> new Team());
                t.tid = tid;
                t.tname = "群聊 " + tid;
                t.members.putIfAbsent(me().username, false);
                return map("tid", tid);
            }
            case "getClusterInfo": {
                Team t = team(q);
                List<Object> roles = new ArrayList<>();
                String zone = "";
                for (Alt alt : me().alts.values()) {
                    for (Map<String, Object> r : alt.roles.values()) {
                        roles.add(map("id", r.get("roleId"), "rolename", r.get("roleName"), "zonename", r.get("zoneName")));
                        if (String.valueOf(r.get("roleId")).equals(t.boundRoles.get(me().username))) zone = (String) r.get("zoneName");
                    }
                }
                List<Object> bulletins = new ArrayList<>();
                for (Map<String, Object> b : t.bulletins) {
                    Map<String, Object> m = new LinkedHashMap<>(b);
                    m.put("is_read", t.readBy.getOrDefault(b.get("id"), new ArrayList<>()).contains(me().username));
                    bulletins.add(m);
                }
                return map("tid", t.tid, "tname", t.tname, "is_display_honor", t.honor, "bindRoleZoneName", zone, "role_list", roles,
                        "is_appoint_intendant", t.intendants.contains(me().username), "announcement", map("list", bulletins),
                        "rule", map("title", "群规则", "content", "文明聊天，禁止广告"));
            }
            case "getClusterMsg": return map("list", team(q).msgs);
            case "sendMsg": {
                Team t = team(q);
                if (!t.members.containsKey(me().username)) throw new Refusal("1015", "您不在群聊中");
                if (Boolean.TRUE.equals(t.members.get(me().username))) throw new Refusal("1008", "您已被禁言");
                t.msgs.add(map("idServer", String.valueOf(t.msgs.size() + 1), "from_nick", me().username, "body", s(q, "msg")));
                return map("list", t.msgs);
            }
            case "getTeamUserList": {
                Team t = team(q);
                Map<String, List<Object>> byLetter = new TreeMap<>();
                List<Object> owner = new ArrayList<>(), admins = new ArrayList<>();
                for (Map.Entry<String, Boolean> m : t.members.entrySet()) {
                    // the first member (who made or first joined the team) is its owner
                    String type = owner.isEmpty() ? "owner" : t.intendants.contains(m.getKey()) ? "admins" : "member";
                    (type.equals("owner") ? owner : type.equals("admins") ? admins : byLetter.computeIfAbsent(m.getKey().substring(0, 1).toUpperCase(), k -> new ArrayList<>()))
                            .add(map("account", m.getKey(), "username", m.getKey(), "nickname", m.getKey(), "type", type, "is_mute", m.getValue()));
                }
                List<Object> groups = new ArrayList<>();
                if (!owner.isEmpty()) groups.add(map("type", "owner", "title", "群主", "list", owner));
                if (!admins.isEmpty()) groups.add(map("type", "admins", "title", "管理员", "list", admins));
                for (Map.Entry<String, List<Object>> g : byLetter.entrySet()) groups.add(map("type", g.getKey(), "title", g.getKey(), "list", g.getValue()));
                return groups;
            }
            case "keepSilentMember": manage(q).members.replace(s(q, "be_username"), "1".equals(s(q, "mute"))); return "ok";
            case "frontKickGroupSingle": manage(q).members.remove(s(q, "be_username")); return "ok";
            case "retreatCluster": team(q).members.remove(me().username); return null;
            case "expurgateTeams": teams.remove(team(q).tid); return null;
            case "setHonorTeams": team(q).honor = "1".equals(s(q, "ope")) ? 1 : 0; return null;
            case "bindRoleClusterUser": team(q).boundRoles.put(me().username, s(q, "role_id")); return null;
            case "readAnnoument": {
                for (Team t : teams.values()) for (Map<String, Object> b : t.bulletins)
                    if (b.get("id").equals(s(q, "id"))) t.readBy.computeIfAbsent(s(q, "id"), k -> new ArrayList<>()).add(me().username);
                return null;
            }
            // reports the server only records
            case "eventSubmit": case "toolsEventSubmit": case "uploadEvents": case "clickReport": case "discountComplaintSubmit":
            case "uploadImage":
                events.add(q);
                return null;
            // the user centre's pages, from what is stored
            case "getMineData": {
                Account a = me();
                int unread = 0;
                for (Map<String, Object> m : a.messages) if ("0".equals(m.get("readTag"))) unread++;
                Alt alt = currentAlt;
                return map("username", a.username, "mobile", a.phone, "ptb", "0", "balance", "0", "unreadMsgCount", unread, "vipGrade", 0,
                        "banner", map(), "honor", map(), "more", map("newGameCount", "0", "navs", new ArrayList<>()),
                        "vip", mineVip, "vipAndSign", mineVipAndSign, "tools", mineTools,
                        "altInfo", alt == null ? map() : map("altName", alt.alias, "serverName", lastRole(alt, "zoneName"),
                                "roleName", lastRole(alt, "roleName"), "roleid", lastRole(alt, "roleId")));
            }
            case "getGameInfo": case "getGeneral": case "getOpenServices": case "getTopActivity":
                return map("openCluster", true, "overseas", false, "singleGame", false, "agentFlag", 0, "themeColor", "#FFC000", "activityList", activities,
                        "web", url() + "web/", "logo", "", "altNotice", "", "adultTips", "未成年人仅可在规定时段游戏",
                        "authTopTips", "根据国家规定，游戏用户需进行实名认证", "authBottomTips", "实名信息仅用于认证");
            case "requestUnid": return map("unid", UUID.randomUUID().toString());
            case "updateApp": return release == null ? map("update", false, "force", false) : release;
            case "getActiveWelfare": return welfare;
            case "getGameCommunityList": {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> p : posts) if (p.get("game").equals(s(q, "topic_id")) && ("-1".equals(s(q, "tagid")) || p.get("tagid").equals(s(q, "tagid")))) found.add(p);
                Map<String, Object> m = page(found, q);
                return map("raldeto_gameid", s(q, "topic_id"), "community_list", m.get("list"), "pagination", m.get("pagination"));
            }
            case "getCommunityList": return new ArrayList<>(communities.values());
            case "getAreaCodeList": {
                Map<String, List<Object>> byKey = new TreeMap<>();
                for (String[] c : AREA_CODES) byKey.computeIfAbsent(c[0], k -> new ArrayList<>()).add(map("countryName", c[1], "phoneCode", c[2]));
                List<Object> groups = new ArrayList<>();
                for (Map.Entry<String, List<Object>> g : byKey.entrySet()) groups.add(map("key", g.getKey(), "data", g.getValue()));
                return groups;
            }
            case "getGuideList":
                return map("data", new ArrayList<>());
            case "getQuickServiceDetails": {
                for (Object t : (List<Object>) kefu.get("quickService")) {
                    if (((Map<?, ?>) t).get("id").equals(s(q, "id"))) return map("data", quickAnswers.get(((Map<?, ?>) t).get("title")));
                }
                throw new Refusal("1015", "服务不存在");
            }
            case "requestGameBoxData":
                return map("appname", "游戏盒子", "icon", "", "company", "盒子厂商", "version", "1.0.0", "desc", "游戏盒子简介",
                        "packageName", GAME_BOX_PACKAGE, "genreValue", url() + "download/gamebox.apk",
                        "privacyUrl", url() + "web/privacy", "authorityUrl", url() + "web/authority");
            case "getNotice": return notice;
            case "getKefu": return kefu;
            case "getGiftList":
                return map();
            // activities, open servers, games, rebates, trades, recharge records
            case "getGameActivityList": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> a : activities) if (a.get("type").equals(s(q, "categoryid"))) list.add(a);
                return page(list, q);
            }
            case "getActivity": {
                for (Map<String, Object> a : activities) {
                    if (a.get("id").equals(s(q, "id"))) return map("content", a.get("content"), "isShowButon", a.get("button") != null,
                            "buttonInfo", a.get("button") == null ? null : map("title", a.get("button"), "type", "jump_kefu"));
                }
                throw new Refusal("1018", "活动不存在");
            }
            case "getOpenServiceChart": return map("items", openServers, "recentlyGame", games("recently"));
            case "getHotGames": return map("list", games("hot"));
            case "getRecommendedGames": return map("list", games("recommended"));
            case "getRebateList": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> r : me().rebates) if ("rebate".equals(s(q, "type")) == (r.get("status") == null)) list.add(r);
                return page(list, q);
            }
            case "getGuide": return map("guide_list", rebateGuides);
            case "getTradeList": return page(trades, q);
            case "getRechargeList": {
                long from = seconds(s(q, "start_time")), to = seconds(s(q, "end_time"));
                List<Map<String, Object>> list = new ArrayList<>();
                double recharged = 0, paid = 0;
                for (Map<String, Object> r : me().recharges) {
                    long t = Long.parseLong((String) r.get("rechargeTime"));
                    if (t < from || t > to) continue;
                    list.add(r);
                    recharged += Double.parseDouble((String) r.get("rechargeAmount"));
                    paid += Double.parseDouble((String) r.get("payAmount"));
                }
                Map<String, Object> m = page(list, q);
                m.put("rechergeAmountInfo", map("totalRechargeAmount", recharged, "totalPayAmount", paid));
                return m;
            }
            default:
                throw new Refusal("404", "no endpoint " + name);
        }
    }

    private Object reportBehavior(JsonObject q) {
        events.add(q);
        return map();
    }

    private Object sendCode(String to) {
        if (to == null) throw new Refusal("1009", "请输入手机号或邮箱");
        codes.put(to, String.valueOf(100000 + random.nextInt(900000)));
        return map();
    }

    private void checkCode(String to, String code) {
        // a code sent to "areaCode-number" holds for the number
        for (String sentTo : new ArrayList<>(codes.keySet())) if (to != null && sentTo.endsWith("-" + to)) to = sentTo;
        if (code == null || !code.equals(codes.get(to))) throw new Refusal("1010", "验证码错误");
        codes.remove(to);
    }

    private Object byCode(String to, String code, boolean phone) {
        checkCode(to, code);
        List<Object> users = new ArrayList<>();
        Account first = null;
        for (Account a : accounts.values()) {
            if (to.equals(phone ? a.phone : a.email)) {
                a.tick = UUID.randomUUID().toString();
                users.add(map("username", a.username, "tick", a.tick));
                if (first == null) first = a;
            }
        }
        if (first == null) {
            first = account(to);
            if (phone) first.phone = to; else first.email = to;
            first.tick = UUID.randomUUID().toString();
            users.add(map("username", to, "tick", first.tick));
        }
        Map<String, Object> m = signIn(first);
        m.put("users", users);
        return m;
    }

    private Account byTick(JsonObject q) {
        Account a = accounts.get(s(q, "username"));
        if (a == null || a.tick == null || !a.tick.equals(s(q, "tick"))) throw new Refusal("1011", "登录已失效");
        return a;
    }

    private Map<String, Object> signIn(Account a) {
        current = a;
        currentAlt = null;
        a.token = UUID.randomUUID().toString();
        if (a.tick == null) a.tick = UUID.randomUUID().toString();
        return map("username", a.username, "token", a.token, "tick", a.tick, "isLock", "0", "setPassword", a.password != null,
                "motheds", methods(a), "users", new ArrayList<>());
    }

    /** How a locked account can prove itself: "1" its ID card number, "2" a code to its phone. */
    private List<Object> methods(Account a) {
        List<Object> methods = new ArrayList<>();
        if (a.idNo != null) methods.add(map("type", "1", "name", "身份证号", "tips", "请输入实名认证的身份证号"));
        if (a.phone != null) methods.add(map("type", "2", "name", "短信验证", "tips", "验证码发送至 " + a.phone));
        return methods;
    }

    /** The locked account a request names with its password. */
    private Account locked(JsonObject q) {
        Account a = accounts.get(String.valueOf(s(q, "username")));
        if (a == null || !a.locked || a.password == null || !a.password.equals(s(q, "password"))) throw new Refusal("1016", "账号未锁定或密码错误");
        return a;
    }

    private Map<String, Object> enter(Alt alt) {
        current.lastAlt = alt.altUsername;
        currentAlt = alt;
        long time = System.currentTimeMillis() / 1000;
        return map("ak", UUID.randomUUID().toString(), "username", current.username, "loginTime", time,
                "sign", md5(alt.altUsername + time + current.token));
    }

    private Map<String, Object> memberInfo() {
        Account a = me();
        String tid = null;
        for (Team t : teams.values()) if (t.members.containsKey(a.username)) tid = t.tid;
        return map("username", a.username, "mobileCode", a.mobileCode, "imUrl", url() + "im", "yx_account", a.username,
                "yx_token", a.token, "tid", tid, "is_join_cluster", tid != null, "checkAuth", checkAuth, "checkAdult", checkAdult, "vipGrade", 0, "vipVersion", "1", "test", a.tester,
                "realNameAuthentication", a.idNo == null ? map("name", "", "id", "", "authenticated", false, "adult", false) : map("name", a.realName, "id", a.idNo, "authenticated", true, "adult", age(a.idNo) >= 18));
    }

    private List<Object> alts(Account a, boolean textStatus) {
        List<Object> list = new ArrayList<>();
        for (Alt alt : a.alts.values()) {
            list.add(map("altUsername", alt.altUsername, "alias", alt.alias, "content", lastRole(alt, "zoneName"),
                    "status", textStatus ? "1" : 1, "isDefault", alt.altUsername.equals(a.defaultAlt), "isLastLogin", alt.altUsername.equals(a.lastAlt)));
        }
        return list;
    }

    private String lastRole(Alt alt, String key) {
        Object v = null;
        for (Map<String, Object> r : alt.roles.values()) v = r.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private Object note(Account a, String title, String content) {
        a.messages.add(0, map("messageMixid", String.valueOf(a.messages.size() + 1), "title", title, "content", content,
                "messageTime", String.valueOf(System.currentTimeMillis()), "readTag", "0", "messageType", "1", "eventType", "msg", "linkRoute", "", "linkValue", ""));
        return null;
    }

    private Map<String, Object> page(List<Map<String, Object>> all, JsonObject q) {
        JsonObject p = q.has("pagination") && q.get("pagination").isJsonObject() ? q.getAsJsonObject("pagination") : new JsonObject();
        int page = p.has("page") ? Math.max(1, p.get("page").getAsInt()) : 1;
        int size = p.has("size") && p.get("size").getAsInt() > 0 ? p.get("size").getAsInt() : AppConstant.PAGE_SIZE;
        int from = Math.min(all.size(), (page - 1) * size);
        return map("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))),
                "pagination", map("currentPage", page, "perPage", size, "totalCount", all.size()));
    }

    private List<Map<String, Object>> games(String list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : gameOffers) if (g.get("list").equals(list)) out.add(g);
        return out;
    }

    /** Epoch seconds of a "yyyy-MM-dd HH:mm:ss" time in the server's zone. */
    private static long seconds(String time) {
        try {
            return java.time.LocalDateTime.parse(time, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        } catch (RuntimeException e) {
            throw new Refusal("1031", "时间格式不正确");
        }
    }

    private Integer age(String id) {
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            if (id.length() != 18) throw new IllegalArgumentException();
            return Period.between(birth, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            throw new Refusal("1012", "身份证号码不正确");
        }
    }

    private Account me() {
        if (current == null) throw new Refusal("1007", "请先登录");
        return current;
    }

    private Account account(String username) {
        return accounts.computeIfAbsent(username, k -> {
            Account a = new Account();
            a.username = k;
            return a;
        });
    }

    private Account find(String nameOrContact) {
        for (Account a : accounts.values()) {
            if (a.username.equals(nameOrContact) || nameOrContact.equals(a.phone) || nameOrContact.equals(a.email)) return a;
        }
        return null;
    }

    private Alt alt(Account a, String altUsername) {
        Alt alt = a.alts.get(altUsername);
        if (alt == null) throw new Refusal("1013", "小号不存在");
        return alt;
    }

    private Team team(JsonObject q) {
        Team t = teams.get(s(q, "tid"));
        if (t == null) throw new Refusal("1014", "群聊不存在");
        return t;
    }

    /** The team of the request when the caller may manage it: an intendant, acting on a member who is not one. */
    private Team manage(JsonObject q) {
        Team t = team(q);
        if (!t.intendants.contains(me().username)) throw new Refusal("1016", "您不是管理员");
        if (!t.members.containsKey(s(q, "be_username")) || t.intendants.contains(s(q, "be_username"))) throw new Refusal("1017", "不能操作该成员");
        return t;
    }

    private static String s(JsonObject q, String key) {
        return q.has(key) && !q.get(key).isJsonNull() ? q.get(key).getAsString() : null;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private Map<String, Object> ok(Object data) {
        return envelope(BaseResponse.SUCCESS, "ok", data);
    }

    private static Map<String, Object> envelope(String code, String message, Object data) {
        return map("code", code, "message", message, "data", data);
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
