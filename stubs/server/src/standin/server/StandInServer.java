// Stand-in for the app's backend (api.example, backend.example, app-server.example) and for the
// SMS OTP service behind the SendOTP SDK, which can't be had here. One local HTTP server routes on
// the path alone. Its state is seeded from catalogue.json and kept in memory; every answer is
// computed from that state, the request and the current time.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Seed conventions (catalogue.json): keys starting with "_" are kept by the server and never sent;
 * a string "@+N" / "@-N" is a time N minutes from the moment of the answer, sent as yyyy-MM-dd
 * under a "_date" key and as HH:mm:ss (video_, batch_ keys) or HH:mm (others) under a "_time" key.
 * Seeded user subscriptions give start and expiry in minutes from the server's start.
 */
public class StandInServer {

    private static final long MINUTE = 60000L, DAY = 86400000L;
    private static final String BAD_USER = "Unknown user or expired session, please log in again";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final JsonObject cat;
    /** The SMS device stand-in: each sent OTP appends "<mobile> <otp>". */
    private final Path outbox = Paths.get(System.getProperty("otp.outbox", "target/otp-outbox.txt"));
    /** Per mobile: the pending OTP and its expiry (ms); the time it last passed verification. */
    private final Map<String, String[]> otps = new HashMap<>();
    private final Map<String, Long> verified = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** The time of the request being answered. */
    private long now = System.currentTimeMillis();

    /** Form fields; a missing one reads as "", as every caller sends all its keys. */
    private static class Args extends HashMap<String, String> {
        @Override
        public String get(Object k) {
            String v = super.get(k);
            return v == null ? "" : v;
        }
    }

    private StandInServer(int port) throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(System.getProperty("catalogue.file", "stubs/server/catalogue.json")), StandardCharsets.UTF_8)) {
            cat = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            u.addProperty("password_hash", hash(u.remove("password").getAsString()));
            for (JsonElement se : u.getAsJsonArray("subscriptions")) {
                JsonObject o = se.getAsJsonObject();
                o.addProperty("start", now + o.get("start").getAsLong() * MINUTE);
                o.addProperty("expiry", now + o.get("expiry").getAsLong() * MINUTE);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the server alone: port from args[0] (default 8080); prints its URL. */
    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    private synchronized void handle(HttpExchange x) throws IOException {
        now = System.currentTimeMillis();
        String path = x.getRequestURI().getPath();
        Args p = new Args();
        parse(x.getRequestURI().getRawQuery(), p);
        parse(read(x.getRequestBody()), p);
        JsonObject r;
        try {
            switch (path) {
                case "/v8/show_subscription.php": r = feed(p); break;
                case "/app/v8/goal_selection.php": r = goalSelection(p); break;
                case "/app/v8/goal_updation.php": r = goalUpdation(p); break;
                case "/v8/manage_goals.php": r = manageGoals(p); break;
                case "/app/v8/update_user_profile.php": r = updateProfile(p); break;
                case "/v8/available_coupons.php": r = availableCoupons(p); break;
                case "/app/v8/apply_coupon.php": r = applyCoupon(p); break;
                case "/app/v8/join_batch.php": r = joinBatch(p); break;
                case "/app/v8/login.php": r = login(p); break;
                case "/app/v8/register_fb.php": r = registerFb(p); break;
                case "/app/v8/update_user.php": r = updateUser(p); break;
                case "/app/v8/create_new_password.php": r = createNewPassword(p); break;
                case "/sendotp/send": r = sendOtp(p); break;
                case "/sendotp/verify": r = verifyOtp(p); break;
                case "/app/v8/free_trial_course.php": redirect(x, trialPage(p)); return;
                case "/app/v8/free_course.php": redirect(x, freePage(p)); return;
                // The billing gateway's stand-in: nothing is ever paid.
                case "/app/v8/instamojo_payment_android.php": redirect(x, "Failed"); return;
                case "/app/v8/payment_result.php":
                    send(x, 200, "text/html; charset=utf-8", "<html><body><h3>Payment "
                            + ("Credit".equals(p.get("payment_android")) ? "successful" : "failed") + "</h3></body></html>");
                    return;
                default:
                    send(x, 404, "application/json", GSON.toJson(reply(true, "Unknown path " + path)));
                    return;
            }
        } catch (RuntimeException e) {
            r = reply(true, "Server error: " + e);
        }
        send(x, 200, "application/json; charset=utf-8", GSON.toJson(r));
    }

    /**************************ENDPOINTS**********************************/

    /** show_subscription.php: the home feed of the user's default goal, which goal_id may change. */
    private JsonObject feed(Args p) {
        JsonObject u = auth(p);
        if (u == null) {
            return reply(true, BAD_USER);
        }
        JsonObject r = reply(false, "OK");
        JsonArray goals = u.getAsJsonArray("goals");
        r.addProperty("goals_assigned", goals.size() > 0);
        if (goals.size() == 0) {
            return r;
        }
        if (has(goals, p.get("goal_id"))) {
            u.addProperty("default_goal", p.get("goal_id"));
        }
        String goal = defaultGoal(u);
        JsonArray subs = new JsonArray(), mine = new JsonArray(), open = new JsonArray();
        for (JsonElement e : list("subscriptions")) {
            JsonObject s = e.getAsJsonObject();
            if (!s(s, "_goal").equals(goal)) {
                continue;
            }
            JsonObject card = card(u, s);
            subs.add(card);
            for (JsonElement be : list("batches")) {
                JsonObject b = be.getAsJsonObject();
                if (!s(b, "subscription_id").equals(s(s, "subscription_id"))) {
                    continue;
                }
                JsonObject v = batch(b);
                if (has(u.getAsJsonArray("batches"), s(b, "batch_id"))) {
                    v.add("is_free_trial_subscription", card.get("is_free_trial_subscription"));
                    v.add("free_trial_days_left", card.get("free_trial_days_left"));
                    v.add("course_details", pub(b.get("_course")));
                    mine.add(v);
                } else if (open(b)) {
                    card.getAsJsonArray("available_batches_details").add(v);
                    open.add(v);
                }
            }
        }
        for (Map.Entry<String, JsonElement> e : cat.getAsJsonObject("config").entrySet()) {
            r.add(e.getKey(), pub(e.getValue()));
        }
        JsonObject share = r.getAsJsonObject("share_app_details");
        share.addProperty("share_app_message", s(share, "share_app_message").replace("{code}", s(u, "user_referral_code")));
        r.add("navigation_details", rows("subscription_details", subs, "batch_details", mine, "available_batches_details", open));
        r.add("goal_details", myGoals(u));
        return r;
    }

    /** goal_selection.php: the goal catalogue. */
    private JsonObject goalSelection(Args p) {
        if (auth(p) == null) {
            return reply(true, BAD_USER);
        }
        JsonObject r = reply(false, "OK");
        r.add("goal_details", pub(list("goals")));
        return r;
    }

    /** goal_updation.php: assigns the goal and makes it the default. */
    private JsonObject goalUpdation(Args p) {
        JsonObject u = auth(p);
        String g = p.get("goal_id");
        if (u == null) {
            return reply(true, BAD_USER);
        } else if (find(list("goals"), "goal_id", g) == null) {
            return reply(true, "Unknown goal");
        }
        if (!has(u.getAsJsonArray("goals"), g)) {
            u.getAsJsonArray("goals").add(g);
        }
        u.addProperty("default_goal", g);
        return reply(false, "Goal saved");
    }

    /** manage_goals.php: lists the user's goals and all goals; a toggle adds or removes one. */
    private JsonObject manageGoals(Args p) {
        JsonObject u = auth(p);
        if (u == null) {
            return reply(true, BAD_USER);
        }
        String t = p.get("toggle_goal_id");
        JsonArray mine = u.getAsJsonArray("goals"), all = new JsonArray();
        if (!t.isEmpty()) {
            if (find(list("goals"), "goal_id", t) == null) {
                return reply(true, "Unknown goal");
            } else if (!has(mine, t)) {
                mine.add(t);
            } else if (mine.size() == 1) {
                return reply(true, "You need at least one goal");
            } else {
                mine.remove(new JsonPrimitive(t));
            }
        }
        for (JsonElement e : list("goals")) {
            JsonObject o = pub(e).getAsJsonObject();
            o.addProperty("goal_assigned", has(mine, s(o, "goal_id")));
            all.add(o);
        }
        JsonObject r = reply(false, t.isEmpty() ? "OK" : "Goals updated");
        r.add("goal_details", rows("my_goal_details", myGoals(u), "choose_goal_details", all));
        return r;
    }

    /** update_user_profile.php: one change per call; a password change issues a new secret_key. */
    private JsonObject updateProfile(Args p) {
        JsonObject u = auth(p);
        String name = p.get("new_user_name"), phone = p.get("new_user_phone"), email = p.get("new_user_email");
        String password = p.get("new_password");
        boolean pwOk = !s(u, "password_hash").isEmpty() && s(u, "password_hash").equals(hash(p.get("current_user_password")));
        if (u == null) {
            return reply(true, BAD_USER);
        } else if (!name.isEmpty()) {
            u.addProperty("user_name", name);
            return reply(false, "Name updated");
        } else if (!phone.isEmpty()) {
            if (taken(u, "user_phone", phone)) {
                return reply(true, "This mobile number is used by another account");
            } else if (!verified(phone)) {
                return reply(true, "Please verify the mobile number with the OTP first");
            }
            u.addProperty("user_phone", phone);
            return reply(false, "Mobile number updated");
        } else if ((!email.isEmpty() || !password.isEmpty()) && !pwOk) {
            return reply(true, "Current password is wrong");
        } else if (!email.isEmpty()) {
            if (taken(u, "user_email", email)) {
                return reply(true, "This email is used by another account");
            }
            u.addProperty("user_email", email);
            return reply(false, "Email updated");
        } else if (!password.isEmpty()) {
            u.addProperty("password_hash", hash(password));
            u.addProperty("secret_key", newKey());
            JsonObject r = reply(false, "Password changed");
            r.addProperty("secret_key", s(u, "secret_key"));
            return r;
        }
        return reply(true, "Nothing to update");
    }

    /** available_coupons.php: coupons on offer and the user's vouchers; reveals the named voucher. */
    private JsonObject availableCoupons(Args p) {
        JsonObject u = auth(p);
        if (u == null) {
            return reply(true, BAD_USER);
        }
        JsonObject v = find(u.getAsJsonArray("vouchers"), "voucher_id", p.get("voucher_id_status_update"));
        if (v != null) {
            v.addProperty("voucher_status", "used");
        }
        JsonArray coupons = new JsonArray();
        for (JsonElement e : list("coupons")) {
            if (at(s(e.getAsJsonObject(), "coupon_expiry_date")) > now) {
                coupons.add(pub(e));
            }
        }
        JsonObject r = reply(false, "OK");
        r.add("coupon_details", rows("available_coupon_details", coupons, "available_voucher_details", pub(u.getAsJsonArray("vouchers"))));
        return r;
    }

    /** apply_coupon.php: checks a coupon or voucher code against the subscription's price. */
    private JsonObject applyCoupon(Args p) {
        JsonObject u = auth(p);
        if (u == null) {
            return reply(true, BAD_USER);
        }
        String code = p.get("applied_coupon_code"), id = p.get("subscription_id");
        JsonObject s = find(list("subscriptions"), "subscription_id", id), c = coupon(u, code, false);
        String why = s == null ? " is not valid for this course" : refuse(u, c, id);
        if (why != null) {
            JsonObject r = reply(true, code + why);
            r.addProperty("coupon_applied_message", why);
            return r;
        }
        boolean voucher = c.has("voucher_id"), percent = "percent".equals(s(c, "coupon_type"));
        int price = Integer.parseInt(s(s, "subscription_price")), off = discount(c, price);
        JsonObject r = reply(false, code + " applied");
        r.addProperty("applied_coupon_code", code);
        r.addProperty("applied_coupon_id", s(c, voucher ? "voucher_id" : "coupon_id"));
        r.addProperty("coupon_type", voucher ? "voucher" : s(c, "coupon_type"));
        r.addProperty("initial_price", String.valueOf(price));
        r.addProperty("gross_discount", String.valueOf(off));
        r.addProperty("discount_percent", percent ? s(c, "coupon_discount_perc") : "");
        r.addProperty("final_subscription_price", String.valueOf(price - off));
        r.addProperty("coupon_subscription_validity", s(c, "coupon_subscription_validity"));
        return r;
    }

    /** join_batch.php: enrols the user when the subscription, the window and the limit allow. */
    private JsonObject joinBatch(Args p) {
        JsonObject u = auth(p);
        if (u == null) {
            return reply(true, BAD_USER);
        }
        JsonObject b = find(list("batches"), "batch_id", p.get("batch_id"));
        if (b == null) {
            return reply(true, "Unknown batch");
        }
        JsonObject act = active(u, s(b, "subscription_id"), false);
        JsonArray mine = u.getAsJsonArray("batches");
        String why = act == null ? "Get a subscription to join this batch"
                : act.get("trial").getAsBoolean() && !s(b, "batch_eligibility").equals("y") ? "Course available for Paid Subscriptions Only"
                : has(mine, s(b, "batch_id")) ? "You have already joined this batch"
                : !open(b) ? "Registration for this batch is closed"
                : Integer.parseInt(s(batch(b), "batch_count")) >= Integer.parseInt(s(b, "batch_limit")) ? "This batch is full" : null;
        if (why != null) {
            return reply(true, why);
        }
        mine.add(s(b, "batch_id"));
        return reply(false, "You have been enrolled in " + s(b, "batch_name"));
    }

    /** login.php: phone and password. */
    private JsonObject login(Args p) {
        JsonObject u = find(list("users"), "user_phone", p.get("user_phone"));
        if (u == null || s(u, "password_hash").isEmpty() || !s(u, "password_hash").equals(hash(p.get("user_password")))) {
            return reply(true, "Wrong phone number or password");
        }
        return account(u);
    }

    /** register_fb.php: signs in a known fbid, else signs up, crediting the inviter. */
    private JsonObject registerFb(Args p) {
        String fb = p.get("fbid");
        if (fb.isEmpty()) {
            return reply(true, "Facebook sign-in failed");
        }
        JsonObject u = find(list("users"), "fbid", fb);
        if (u == null) {
            int id = 0;
            for (JsonElement e : list("users")) {
                id = Math.max(id, Integer.parseInt(s(e.getAsJsonObject(), "numeric_user_id")));
            }
            String nid = String.valueOf(id + 1);
            u = new JsonObject();
            String[] kv = {"numeric_user_id", nid, "secret_key", newKey(), "user_name", p.get("name"),
                    "user_email", taken(null, "user_email", p.get("email")) ? "" : p.get("email"), "user_phone", "",
                    "password_hash", "", "fbid", fb, "profile_image_url", p.get("image_url"), "user_referral_code", "GP" + nid,
                    "invite_code", p.get("invite_code"), "utm_source", p.get("utm_source"), "utm_medium", p.get("utm_medium"),
                    "utm_campaign", p.get("utm_campaign"), "utm_term", p.get("utm_term"), "utm_content", p.get("utm_content"),
                    "default_goal", ""};
            for (int i = 0; i < kv.length; i += 2) {
                u.addProperty(kv[i], kv[i + 1]);
            }
            for (String k : new String[]{"goals", "subscriptions", "batches", "vouchers"}) {
                u.add(k, new JsonArray());
            }
            JsonObject inviter = find(list("users"), "user_referral_code", p.get("invite_code"));
            list("users").add(u);
            if (inviter != null) {
                String value = s(cat.getAsJsonObject("config").getAsJsonObject("share_app_details"), "share_app_referral_value");
                JsonObject v = new JsonObject();
                kv = new String[]{"voucher_id", "R" + nid, "voucher_code", "REF" + nid, "voucher_type", "flat", "voucher_value", value,
                        "voucher_expiry_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now + 30 * DAY)), "voucher_status", "unused",
                        "header_text", "Referral reward of Rs " + value, "para_text", p.get("name") + " joined with your invite code"};
                for (int i = 0; i < kv.length; i += 2) {
                    v.addProperty(kv[i], kv[i + 1]);
                }
                inviter.getAsJsonArray("vouchers").add(v);
            }
        }
        return account(u);
    }

    /** update_user.php: adds the missing email and/or phone of a Facebook user. */
    private JsonObject updateUser(Args p) {
        JsonObject u = find(list("users"), "fbid", p.get("fbid"));
        String email = p.get("user_email"), phone = p.get("user_phone");
        if (u == null || p.get("fbid").isEmpty() || !s(u, "secret_key").equals(p.get("secret_key"))) {
            return reply(true, BAD_USER);
        } else if (taken(u, "user_email", email) || taken(u, "user_phone", phone)) {
            return reply(true, "This email or mobile number is used by another account");
        }
        if (!email.isEmpty()) {
            u.addProperty("user_email", email);
        }
        if (!phone.isEmpty()) {
            u.addProperty("user_phone", phone);
        }
        JsonObject r = reply(false, "Details saved");
        r.addProperty("user_email", s(u, "user_email"));
        r.addProperty("user_phone", s(u, "user_phone"));
        return r;
    }

    /** create_new_password.php: resets the password of the phone that just passed the OTP check. */
    private JsonObject createNewPassword(Args p) {
        String phone = p.get("user_phone");
        JsonObject u = phone.isEmpty() ? null : find(list("users"), "user_phone", phone);
        if (u == null) {
            return reply(true, "No account uses this mobile number");
        } else if (!verified(phone)) {
            return reply(true, "Please verify the mobile number with the OTP first");
        }
        u.addProperty("password_hash", hash(p.get("user_password")));
        u.addProperty("secret_key", newKey());
        return reply(false, "Password changed, please log in");
    }

    /** OTP service send: a random OTP of otp_length digits, valid for timeout seconds. */
    private JsonObject sendOtp(Args p) throws IOException {
        String mobile = p.get("mobile");
        int length, timeout;
        try {
            length = Integer.parseInt(p.get("otp_length"));
            timeout = Integer.parseInt(p.get("timeout"));
        } catch (NumberFormatException e) {
            return reply(true, "Invalid OTP length or timeout");
        }
        if (!mobile.matches("\\d+") || length < 4 || length > 10) {
            return reply(true, "Invalid mobile number or OTP length");
        }
        StringBuilder otp = new StringBuilder();
        for (int i = 0; i < length; i++) {
            otp.append(random.nextInt(10));
        }
        otps.put(mobile, new String[]{otp.toString(), String.valueOf(now + timeout * 1000L)});
        if (outbox.getParent() != null) {
            Files.createDirectories(outbox.getParent());
        }
        Files.write(outbox, (mobile + " " + otp + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return reply(false, "OTP sent to " + mobile);
    }

    /** OTP service verify: a match within the timeout uses the OTP up and marks the number verified. */
    private JsonObject verifyOtp(Args p) {
        String mobile = p.get("mobile");
        String[] o = otps.get(mobile);
        String why = o == null ? "No OTP was sent to this number" : now > Long.parseLong(o[1]) ? "The OTP has expired"
                : !o[0].equals(p.get("otp")) ? "Wrong OTP" : null;
        if (why != null) {
            return reply(true, why);
        }
        otps.remove(mobile);
        verified.put(mobile, now);
        return reply(false, "OTP verified");
    }

    /** free_trial_course.php: starts the subscription's trial when the user may have it. */
    private String trialPage(Args p) {
        JsonObject u = find(list("users"), "numeric_user_id", p.get("numeric_user_id"));
        JsonObject s = find(list("subscriptions"), "subscription_id", p.get("subscription_id"));
        if (u == null || s == null || !eligible(u, s) || !p.get("applied_coupon_id").equals(s(s, "free_trial_coupon_id"))) {
            return "Failed";
        }
        enrol(u, s, p.get("plan_id"), p.get("applied_coupon_id"), 0, s(s, "subscription_free_trial_validity"), true);
        return "Credit";
    }

    /** free_course.php: recomputes the price (plan, coupon) and enrols when it is below 10. */
    private String freePage(Args p) {
        JsonObject u = find(list("users"), "numeric_user_id", p.get("numeric_user_id"));
        JsonObject s = find(list("subscriptions"), "subscription_id", p.get("subscription_id"));
        if (u == null || s == null) {
            return "Failed";
        }
        JsonObject plan = find(s.getAsJsonArray("subscription_plan_details"), "subscription_plan_id", p.get("plan_id"));
        JsonObject c = coupon(u, p.get("applied_coupon_id"), true);
        if (c != null && refuse(u, c, s(s, "subscription_id")) != null) {
            c = null;
        }
        int price = Integer.parseInt(plan != null ? s(plan, "subscription_plan_discounted_price") : s(s, "subscription_price"));
        int paid = price - (c == null ? 0 : discount(c, price));
        if (paid >= 10) {
            return "Failed";
        }
        String days = s(c, "coupon_subscription_validity");
        if (days.isEmpty()) {
            days = plan != null ? s(plan, "subscription_plan_validity_days") : s(s, "subscription_validity_days");
        }
        enrol(u, s, p.get("plan_id"), c == null ? "" : p.get("applied_coupon_id"), Math.max(paid, 0), days, false);
        if (c != null && c.has("voucher_id")) {
            c.addProperty("_redeemed", true);
        } else if (c != null) {
            c.getAsJsonArray("_used_by").add(s(u, "numeric_user_id"));
        }
        return "Credit";
    }

    /**************************STATE HELPERS**********************************/

    private JsonArray list(String k) {
        return cat.getAsJsonArray(k);
    }

    private JsonObject auth(Args p) {
        JsonObject u = find(list("users"), "numeric_user_id", p.get("numeric_user_id"));
        return u != null && s(u, "secret_key").equals(p.get("secret_key")) ? u : null;
    }

    /** True when another account than u already holds the non-empty value. */
    private boolean taken(JsonObject u, String k, String v) {
        JsonObject o = v.isEmpty() ? null : find(list("users"), k, v);
        return o != null && o != u;
    }

    /** True, once, when the number passed the OTP check in the last 10 minutes. */
    private boolean verified(String mobile) {
        Long t = verified.remove(mobile);
        return t != null && now - t <= 10 * MINUTE;
    }

    /** The stored default goal, moved to the first assigned goal when it is no longer assigned. */
    private String defaultGoal(JsonObject u) {
        JsonArray g = u.getAsJsonArray("goals");
        if (g.size() > 0 && !has(g, s(u, "default_goal"))) {
            u.addProperty("default_goal", g.get(0).getAsString());
        }
        return s(u, "default_goal");
    }

    private JsonArray myGoals(JsonObject u) {
        String def = defaultGoal(u);
        JsonArray a = new JsonArray();
        for (JsonElement g : u.getAsJsonArray("goals")) {
            JsonObject o = pub(find(list("goals"), "goal_id", g.getAsString())).getAsJsonObject();
            o.addProperty("default_goal", g.getAsString().equals(def) ? "y" : "n");
            a.add(o);
        }
        return a;
    }

    /** A subscription card with the user's status, trial state and on-load coupon price. */
    private JsonObject card(JsonObject u, JsonObject s) {
        String id = s(s, "subscription_id");
        JsonObject c = pub(s).getAsJsonObject(), act = active(u, id, false), cp = coupon(u, s(s, "on_load_apply_coupon"), false);
        boolean trial = act != null && act.get("trial").getAsBoolean(), onLoad = cp != null && refuse(u, cp, id) == null;
        String left = act == null ? "" : String.valueOf((act.get("expiry").getAsLong() - now + DAY - 1) / DAY);
        int price = Integer.parseInt(s(s, "subscription_price"));
        c.addProperty("subscription_status", String.valueOf(act != null));
        c.addProperty("subscription_days_left", left);
        c.addProperty("is_free_trial_subscription", trial);
        c.addProperty("free_trial_days_left", trial ? left : "");
        c.addProperty("free_trial_ended", act == null && trialUsed(u, id));
        c.addProperty("free_trial_eligibility", eligible(u, s));
        c.addProperty("on_load_apply_coupon_flag", onLoad);
        c.addProperty("final_subscription_price", String.valueOf(price - (onLoad ? discount(cp, price) : 0)));
        c.add("available_batches_details", new JsonArray());
        return c;
    }

    /** The user's unexpired subscription record of that id ending last (paid ones only if asked). */
    private JsonObject active(JsonObject u, String id, boolean paidOnly) {
        JsonObject best = null;
        for (JsonElement e : u.getAsJsonArray("subscriptions")) {
            JsonObject o = e.getAsJsonObject();
            long end = o.get("expiry").getAsLong();
            if (s(o, "subscription_id").equals(id) && end > now && !(paidOnly && o.get("trial").getAsBoolean())
                    && (best == null || end > best.get("expiry").getAsLong())) {
                best = o;
            }
        }
        return best;
    }

    private boolean trialUsed(JsonObject u, String id) {
        for (JsonElement e : u.getAsJsonArray("subscriptions")) {
            if (s(e.getAsJsonObject(), "subscription_id").equals(id) && e.getAsJsonObject().get("trial").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** A trial is offered, never used by the user, and nothing of that subscription is active. */
    private boolean eligible(JsonObject u, JsonObject s) {
        String id = s(s, "subscription_id");
        return !s(s, "free_trial_coupon_id").isEmpty() && !trialUsed(u, id) && active(u, id, false) == null;
    }

    /** Adds a subscription record; a paid one starts when the current paid one ends. */
    private void enrol(JsonObject u, JsonObject s, String plan, String coupon, int amount, String days, boolean trial) {
        JsonObject cur = trial ? null : active(u, s(s, "subscription_id"), true), o = new JsonObject();
        long start = cur == null ? now : cur.get("expiry").getAsLong();
        o.addProperty("subscription_id", s(s, "subscription_id"));
        o.addProperty("plan_id", plan);
        o.addProperty("coupon_id", coupon);
        o.addProperty("amount", amount);
        o.addProperty("start", start);
        o.addProperty("expiry", start + Long.parseLong(days) * DAY);
        o.addProperty("trial", trial);
        u.getAsJsonArray("subscriptions").add(o);
    }

    /** A batch as sent: the seed's keys plus the enrolment count and the status of its dates. */
    private JsonObject batch(JsonObject b) {
        JsonObject v = pub(b).getAsJsonObject();
        int n = 0;
        for (JsonElement e : list("users")) {
            n += has(e.getAsJsonObject().getAsJsonArray("batches"), s(b, "batch_id")) ? 1 : 0;
        }
        v.addProperty("batch_count", String.valueOf(n));
        v.addProperty("batch_status", now < at(s(b, "batch_start_date")) ? "upcoming" : now <= at(s(b, "batch_end_date")) ? "ongoing" : "completed");
        return v;
    }

    private boolean open(JsonObject b) {
        return at(s(b, "batch_registration_start_date")) <= now && now <= at(s(b, "batch_registration_end_date"));
    }

    /** The catalogue coupon or the user's voucher with that code (or id). */
    private JsonObject coupon(JsonObject u, String v, boolean byId) {
        JsonObject c = find(list("coupons"), byId ? "coupon_id" : "coupon_code", v);
        return c != null ? c : find(u.getAsJsonArray("vouchers"), byId ? "voucher_id" : "voucher_code", v);
    }

    /** Why the coupon can't be used (text that follows the code), or null when it can. */
    private String refuse(JsonObject u, JsonObject c, String subscriptionId) {
        if (c == null) {
            return " is Invalid! Apply a Valid Coupon";
        }
        boolean voucher = c.has("voucher_id");
        if (at(s(c, voucher ? "voucher_expiry_date" : "coupon_expiry_date")) <= now) {
            return " has expired";
        } else if (voucher) {
            return c.has("_redeemed") ? " has already been used" : null;
        }
        JsonArray subs = c.getAsJsonArray("_subscriptions");
        if (subs.size() > 0 && !has(subs, subscriptionId)) {
            return " is not valid for this course";
        }
        int used = 0;
        for (JsonElement e : c.getAsJsonArray("_used_by")) {
            used += e.getAsString().equals(s(u, "numeric_user_id")) ? 1 : 0;
        }
        return used >= c.get("_limit").getAsInt() ? " has already been used" : null;
    }

    /** Rupees off the price; a percent is rounded as the app does (CheckoutPaymentFragment). */
    private static int discount(JsonObject c, int price) {
        if ("percent".equals(s(c, "coupon_type"))) {
            return (int) Math.round(Integer.parseInt(s(c, "coupon_discount_perc")) / 100.0 * price);
        }
        return Integer.parseInt(s(c, c.has("voucher_id") ? "voucher_value" : "coupon_discount_rs"));
    }

    /** The instant of a seed time: "@+N" is N minutes from now, else a yyyy-MM-dd date, to its end. */
    private long at(String v) {
        if (v.startsWith("@")) {
            return now + Long.parseLong(v.substring(1)) * MINUTE;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(v).getTime() + DAY;
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A copy for the wire: "_" keys dropped, "@" times written in the device's zone. */
    private JsonElement pub(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(pub(x));
            }
            return a;
        } else if (!e.isJsonObject()) {
            return e;
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            String k = en.getKey();
            JsonElement v = en.getValue();
            if (k.startsWith("_")) {
                continue;
            } else if (v.isJsonPrimitive() && v.getAsString().startsWith("@")) {
                String f = k.endsWith("_date") ? "yyyy-MM-dd" : k.startsWith("video_") || k.startsWith("batch_") ? "HH:mm:ss" : "HH:mm";
                v = new JsonPrimitive(new SimpleDateFormat(f).format(new Date(at(v.getAsString()))));
            }
            o.add(k, pub(v));
        }
        return o;
    }

    /**************************JSON AND HTTP HELPERS**********************************/

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject find(JsonArray a, String k, String v) {
        for (JsonElement e : a) {
            if (s(e.getAsJsonObject(), k).equals(v)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean has(JsonArray a, String v) {
        return a.contains(new JsonPrimitive(v));
    }

    private static JsonObject reply(boolean error, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("error", error);
        r.addProperty("message", message);
        return r;
    }

    /** One row object per key/array pair, e.g. navigation_details. */
    private static JsonArray rows(Object... kv) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < kv.length; i += 2) {
            JsonObject o = new JsonObject();
            o.add((String) kv[i], (JsonElement) kv[i + 1]);
            a.add(o);
        }
        return a;
    }

    private static JsonObject account(JsonObject u) {
        JsonObject r = reply(false, "Welcome " + s(u, "user_name"));
        for (String k : new String[]{"numeric_user_id", "secret_key", "user_name", "user_email", "user_phone", "profile_image_url", "user_referral_code"}) {
            r.addProperty(k, s(u, k));
        }
        return r;
    }

    private static String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String hash(String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Parses form fields or a query leniently: pieces without "=" are skipped, the first value wins. */
    private static void parse(String q, Args p) {
        if (q == null) {
            return;
        }
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                p.putIfAbsent(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
            }
        }
    }

    private static String decode(String v) {
        try {
            return URLDecoder.decode(v, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return v;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toString("UTF-8");
    }

    /** Ends a WebView page on the result URL that InstamojoPaymentActivity looks for. */
    private void redirect(HttpExchange x, String result) throws IOException {
        x.getResponseHeaders().set("Location", url() + "/app/v8/payment_result.php?payment_android=" + result);
        x.sendResponseHeaders(302, -1);
        x.close();
    }

    private static void send(HttpExchange x, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(b);
        }
    }
}
