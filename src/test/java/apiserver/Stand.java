package apiserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Test-side access to what the stand-in stored; the writes (a balance or coin credit, a verification) are made by the tests alone. */
public class Stand {

    public static List<Map<String, Object>> reports(ApiServer s) {
        synchronized (s) { return new ArrayList<>(s.reports); }
    }

    /** The user actions the stand-in recorded (createAction types, shares, red envelopes), oldest first. */
    public static List<Map<String, Object>> actions(ApiServer s) {
        synchronized (s) { return new ArrayList<>(s.actions); }
    }

    /** A field the stand-in stored for the user (e.g. the location the app posted). */
    public static Object userField(ApiServer s, String userId, String key) {
        synchronized (s) { return s.users.get(userId).get(key); }
    }

    /** Marks the user real-person verified, as the verification service would (made by the tests alone). */
    public static void verify(ApiServer s, String userId) {
        synchronized (s) { s.users.get(userId).put("real", 1); }
    }

    /** Credits the user's coins as a recharge would (payments themselves stay unpaid). */
    public static void coins(ApiServer s, String userId, double amount) {
        synchronized (s) { s.addLog("coin", userId, amount, "RECHARGE", "test credit"); }
    }

    /** Credits the user's cash balance as an income entry would (payments themselves stay unpaid). */
    public static void credit(ApiServer s, String userId, double amount) {
        synchronized (s) { s.addLog("balance", userId, amount, "REWARD", "test credit"); }
    }
}
