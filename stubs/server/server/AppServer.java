/*
 * Stand-in for the app's server: the endpoints that ServiceManager posts to, doing their work for
 * real, in memory, on this machine (127.0.0.1, context /piano/service/). Nothing is kept on disk;
 * stopping it forgets everything. The protocol is the one the app's ServiceManager
 * and screens use.
 *
 * Choices it makes where the callers leave one:
 * - Emails are matched trimmed and case-insensitively; referral codes trimmed and case-insensitively
 *   (they are made of 8 upper-case letters and digits, unique).
 * - u_id is a number counting from 1 in registration order. blkad is the text "0" or "1".
 * - accesstoken (32 hex) and obj (16 letters/digits) are new random texts at each login; only the
 *   newest accesstoken of a user is accepted. A user that never logged in has none and can't call
 *   the signed-in endpoints. A login keeps the registered username; a non-empty onesignal_id in
 *   the login or register body is kept.
 * - register doesn't sign in. last_login is the registration time until the first login.
 * - taskDone: task_id is ignored (the app always sends 1). The current task is start_from; its
 *   kind comes from the layout below, and with fail 0, tt must name that kind (else refused,
 *   no progress). tt must be imp, clk or ins and fail 0 or 1, in every case.
 * - Amounts are rounded to cents when received and kept rounded; charges = TRANSFER_CHARGE_PERCENT
 *   of the amount, rounded to cents. A transfer goes to the body's mobile, or the user's own when
 *   empty. Transfers stay "Pending": nothing here pays them.
 * - getTeam lists the referred users in registration order. Lists that are "newest first" are the
 *   insertion order reversed, so rows with equal timestamps keep a stable order.
 * - Only POST is answered (other methods: 405); an empty body is not JSON (202 reply).
 */
package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppServer {

    // ---- The numbers this stand-in chooses for itself ----
    private static final int TOTAL_TASKS = 10;
    private static final int[] POS_CLK = {2, 6};          // 0-based, click tasks
    private static final int[] POS_INS = {4, 8};          // 0-based, install tasks
    private static final double REWARD_IMP = 1.0;
    private static final double REWARD_CLK = 2.0;
    private static final double REWARD_INS = 5.0;
    private static final double TRANSFER_CHARGE_PERCENT = 5.0;
    private static final String AD_BANNER = "stand-in-banner";
    private static final String AD_INTERSTITIAL = "stand-in-interstitial";
    private static final String AD_INTERSTITIAL_VIDEO = "stand-in-interstitial-video";
    private static final String AD_REWARDED_VIDEO = "stand-in-rewarded-video";
    private static final int BTN_IS_HIDE = 0;
    private static final String HELP_TEXT = "Finish your tasks to earn credit: " + num(REWARD_IMP)
            + " for a view, " + num(REWARD_CLK) + " for a click and " + num(REWARD_INS) + " for an install. "
            + "A transfer request takes " + num(TRANSFER_CHARGE_PERCENT) + "% as charges and stays "
            + "Pending until it is paid.";

    private static final String CONTEXT = "/piano/service/";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Set<String> SIGNED_IN = Set.of("taskDone", "getTaskHistory",
            "addTransferRequest", "getTransferHistory", "getTeam", "getNotification", "updateBlkad",
            "updateOneSignalId");

    /** One user: its fields (as user() shows them) and its lists, oldest first. */
    private static final class User {
        final JSONObject f = new JSONObject();
        final List<JSONObject> history = new ArrayList<>();
        final List<JSONObject> transfers = new ArrayList<>();
        final List<JSONObject> notes = new ArrayList<>();
    }

    private final Map<String, User> users = new LinkedHashMap<>();   // by lower-case email
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService pool;

    public AppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(CONTEXT, this::handle);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "AppServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + CONTEXT;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** A copy of the stored fields of the user with this email, or null. */
    public synchronized JSONObject user(String email) {
        User u = email == null ? null : users.get(key(email));
        try {
            return u == null ? null : new JSONObject(u.f.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        AppServer s = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (!SIGNED_IN.contains(name) && !name.equals("socialLogin") && !name.equals("register")) {
                send(ex, 404, "{\"flag\":false,\"msg\":\"Unknown endpoint\"}");
                return;
            }
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 405, "{\"flag\":false,\"msg\":\"Use POST\"}");
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject req;
            try {
                req = new JSONObject(body);
            } catch (JSONException e) {
                send(ex, 200, "{\"flag\":false,\"status_code\":202,\"msg\":\"Something went wrong: the request is not JSON\"}");
                return;
            }
            String reply;
            try {
                reply = answer(name, req, ex.getRequestHeaders()).toString();
            } catch (JSONException | RuntimeException e) {
                send(ex, 500, "{\"flag\":false,\"status_code\":202,\"msg\":\"Server error\"}");
                return;
            }
            send(ex, 200, reply);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject answer(String name, JSONObject req, Headers headers) throws JSONException {
        if (name.equals("socialLogin")) return socialLogin(req);
        if (name.equals("register")) return register(req);
        String token = header(headers, "accesstoken");
        User u = null;
        for (User x : users.values()) {
            if (!token.isEmpty() && token.equals(x.f.getString("accesstoken"))) u = x;
        }
        if (u == null) return new JSONObject().put("flag", false).put("msg", "Session expired, please log in again");
        if (!pst(u).equals(header(headers, "pst")))
            return new JSONObject().put("flag", false).put("msg", "Invalid session, please log in again");
        switch (name) {
            case "taskDone": return taskDone(u, req);
            case "getTaskHistory": return getTaskHistory(u);
            case "addTransferRequest": return addTransferRequest(u, req);
            case "getTransferHistory": return list(u, u.transfers, "No transfer requests yet");
            case "getTeam": return getTeam(u);
            case "getNotification": return list(u, u.notes, "No notifications yet");
            case "updateBlkad":
                u.f.put("blkad", "1");
                return ok(u).put("msg", "Ads blocked");
            default: // updateOneSignalId
                u.f.put("onesignal_id", str(req, "onesignal_id"));
                return ok(u).put("msg", "Push id saved");
        }
    }

    // ---- Endpoints ----

    private JSONObject socialLogin(JSONObject req) throws JSONException {
        User u = users.get(key(str(req, "email")));
        if (u == null)
            return new JSONObject().put("flag", false).put("status_code", 203).put("msg", "Email not registered");
        JSONObject f = u.f;
        f.put("accesstoken", token(32, "0123456789abcdef"));
        f.put("obj", token(16, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"));
        f.put("last_login", now());
        if (!str(req, "onesignal_id").isEmpty()) f.put("onesignal_id", str(req, "onesignal_id"));
        JSONObject ad = new JSONObject().put("banner", AD_BANNER).put("interstitial", AD_INTERSTITIAL)
                .put("interstitial_video", AD_INTERSTITIAL_VIDEO).put("rewarded_video", AD_REWARDED_VIDEO)
                .put("btn_is_hide", BTN_IS_HIDE);
        JSONObject data = new JSONObject();
        for (String k : new String[] {"u_id", "username", "email", "mobile", "referral_code", "accesstoken",
                "credit", "blkad"}) {
            data.put(k, f.get(k));
        }
        data.put("noti_count", u.notes.size()).put("help", HELP_TEXT).put("ad", ad).put("task", task(u));
        return ok(u).put("msg", "Login successful").put("data", data);
    }

    private JSONObject register(JSONObject req) throws JSONException {
        String email = str(req, "email"), mobile = str(req, "mobile"), code = str(req, "referral_code");
        if (email.isEmpty()) return fail(null, "Email is required");
        if (mobile.isEmpty()) return fail(null, "Mobile number is required");
        if (users.containsKey(key(email))) return fail(null, "Email is already registered");
        User referrer = null;
        if (!code.isEmpty()) {
            referrer = byCode(code);
            if (referrer == null) return fail(null, "Invalid referral code");
        }
        String own;
        do {
            own = token(8, "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
        } while (byCode(own) != null);
        String now = now(), username = str(req, "username");
        User u = new User();
        u.f.put("u_id", users.size() + 1).put("email", email).put("username", username).put("mobile", mobile)
                .put("referral_code", own).put("referred_by", referrer == null ? "" : referrer.f.getString("referral_code"))
                .put("credit", 0.0).put("blkad", "0").put("onesignal_id", str(req, "onesignal_id"))
                .put("accesstoken", "").put("obj", "").put("start_from", 0)
                .put("created_on", now).put("last_login", now)
                .put("device_id", str(req, "device_id")).put("ac_type", str(req, "ac_type"));
        users.put(key(email), u);
        note(u, "Welcome " + username + "! Your referral code is " + own + ".");
        if (referrer != null) note(referrer, username + " joined with your referral code.");
        return new JSONObject().put("flag", true).put("msg", "Registration successful, please log in");
    }

    private JSONObject taskDone(User u, JSONObject req) throws JSONException {
        int done = u.f.getInt("start_from");
        if (done >= TOTAL_TASKS) return fail(u, "All tasks are done");
        String tt = str(req, "tt");
        int fail = req.optInt("fail", -1);
        if (!tt.equals("imp") && !tt.equals("clk") && !tt.equals("ins")) return fail(u, "Unknown task type");
        if (fail != 0 && fail != 1) return fail(u, "fail must be 0 or 1");
        if (fail == 0) {
            String kind = kind(done);
            if (!tt.equals(kind)) return fail(u, "Task " + (done + 1) + " is of type " + kind + ", not " + tt);
            double reward = kind.equals("clk") ? REWARD_CLK : kind.equals("ins") ? REWARD_INS : REWARD_IMP;
            double credit = round2(u.f.getDouble("credit") + reward);
            u.f.put("credit", credit).put("start_from", done + 1);
            u.history.add(new JSONObject().put("tran_type", "c").put("created_on", now())
                    .put("action", "Task " + (done + 1) + " done (" + kind + ")").put("amount", reward)
                    .put("total", credit));
        }
        JSONObject data = new JSONObject().put("credit", u.f.getDouble("credit")).put("task", task(u));
        return ok(u).put("msg", fail == 0 ? "Task done" : "Task failed").put("data", data);
    }

    private JSONObject getTaskHistory(User u) throws JSONException {
        JSONObject r = list(u, u.history, "No transactions yet");
        return r.put("credit", u.f.getDouble("credit"));
    }

    private JSONObject addTransferRequest(User u, JSONObject req) throws JSONException {
        double amount = req.optDouble("amount", Double.NaN);
        if (Double.isNaN(amount) || Double.isInfinite(amount)) return fail(u, "Please enter a valid amount");
        amount = round2(amount);
        double credit = u.f.getDouble("credit");
        if (amount <= 0) return fail(u, "Amount must be greater than 0");
        if (amount > credit) return fail(u, "Amount is more than your credit (" + num(credit) + ")");
        String mobile = str(req, "mobile").isEmpty() ? u.f.getString("mobile") : str(req, "mobile");
        double charges = round2(amount * TRANSFER_CHARGE_PERCENT / 100);
        credit = round2(credit - amount);
        String now = now();
        u.f.put("credit", credit);
        u.transfers.add(new JSONObject().put("created_on", now).put("status", "Pending").put("amount", amount)
                .put("charges", charges).put("net_amount", round2(amount - charges)).put("mobile", mobile));
        u.history.add(new JSONObject().put("tran_type", "d").put("created_on", now)
                .put("action", "Transfer request to " + mobile).put("amount", amount).put("total", credit));
        note(u, "Your transfer request of " + num(amount) + " to " + mobile + " is pending.");
        return ok(u).put("msg", "Transfer request sent").put("data", new JSONObject().put("credit", credit));
    }

    private JSONObject getTeam(User u) throws JSONException {
        JSONArray data = new JSONArray();
        for (User x : users.values()) {
            if (x.f.getString("referred_by").equals(u.f.getString("referral_code"))) {
                data.put(new JSONObject().put("username", x.f.getString("username"))
                        .put("credit", x.f.getDouble("credit")).put("last_login", x.f.getString("last_login")));
            }
        }
        return ok(u).put("data", data);
    }

    /** A stored list, newest first (insertion order reversed); none yet: flag false with emptyMsg. */
    private JSONObject list(User u, List<JSONObject> rows, String emptyMsg) throws JSONException {
        if (rows.isEmpty()) return fail(u, emptyMsg);
        JSONArray data = new JSONArray();
        for (int i = rows.size() - 1; i >= 0; i--) data.put(rows.get(i));
        return ok(u).put("data", data);
    }

    // ---- Helpers ----

    private JSONObject task(User u) throws JSONException {
        JSONArray clk = new JSONArray(), ins = new JSONArray();
        for (int p : POS_CLK) clk.put(p);
        for (int p : POS_INS) ins.put(p);
        return new JSONObject().put("total_task", TOTAL_TASKS).put("start_from", u.f.getInt("start_from"))
                .put("clk", POS_CLK.length).put("ins", POS_INS.length).put("pos_clk", clk).put("pos_ins", ins);
    }

    private static String kind(int position) {
        for (int p : POS_CLK) if (p == position) return "clk";
        for (int p : POS_INS) if (p == position) return "ins";
        return "imp";
    }

    private void note(User u, String text) throws JSONException {
        u.notes.add(new JSONObject().put("noti_text", text).put("created_on", now()));
    }

    private User byCode(String code) throws JSONException {
        for (User x : users.values()) {
            if (x.f.getString("referral_code").equalsIgnoreCase(code.trim())) return x;
        }
        return null;
    }

    private static JSONObject ok(User u) throws JSONException {
        return new JSONObject().put("flag", true).put("obj", u.f.getString("obj"));
    }

    private static JSONObject fail(User u, String msg) throws JSONException {
        JSONObject r = new JSONObject().put("flag", false).put("msg", msg);
        return u == null ? r : r.put("obj", u.f.getString("obj"));
    }

    /** pst = reverse(md5hex(email + mobile + obj).substring(7, 19)), as LoginActivity.updatePst. */
    private static String pst(User u) throws JSONException {
        String s = u.f.getString("email").trim() + u.f.getString("mobile").trim() + u.f.getString("obj").trim();
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return new StringBuilder(hex.substring(7, 19)).reverse().toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String header(Headers h, String name) {
        String v = h.getFirst(name);
        return v == null ? "" : v.trim();
    }

    private static String str(JSONObject o, String k) {
        Object v = o.opt(k);
        return v instanceof String || v instanceof Number ? o.optString(k).trim() : "";
    }

    private static String key(String email) {
        return email.trim().toLowerCase();
    }

    private String token(int length, String alphabet) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) b.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return b.toString();
    }

    private static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    private static String num(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static String now() {
        return LocalDateTime.now().format(DATE);
    }
}
