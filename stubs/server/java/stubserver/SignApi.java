/* Stand-in backend: daily sign-in and the e-point ledger (see StubBackend). */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

class SignApi {

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    static void register(StubBackend b) {
        // POST /Toaddsign/signstate {code}: listdata [0..6] the points of days 1-7, [7] the streak, [8] "1" signed today
        b.on("/Toaddsign/signstate", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("1", "请先登录");
            }
            int uid = user.get("uid").getAsInt();
            List<String> state = new ArrayList<>();
            for (int day = 1; day <= 7; day++) {
                state.add(b.find("signpoints", "day", String.valueOf(day)).get(0).get("escore").getAsString());
            }
            state.add(String.valueOf(streak(b, uid)));
            state.add(signed(b, uid, today()) ? "1" : "0");
            return StubBackend.ok(state);
        });
        // POST /Toaddsign/toaddsign {code}: "1" signed in now (its points go to the ledger), "0" refused (already signed today)
        b.on("/Toaddsign/toaddsign", req -> {
            JsonObject user = b.user(req);
            if (user == null || signed(b, user.get("uid").getAsInt(), today())) {
                return "0";
            }
            int uid = user.get("uid").getAsInt();
            int day = streak(b, uid) % 7 + 1;
            JsonObject sign = new JsonObject();
            sign.addProperty("uid", uid);
            sign.addProperty("day", today());
            b.table("signs").add(sign);
            ledger(b, uid, 1, 1, "每日签到", b.find("signpoints", "day", String.valueOf(day)).get(0).get("escore").getAsInt());
            return "1";
        });
        // POST /Toaddsign/getescore {code}: the user's e-point balance (plain int)
        b.on("/Toaddsign/getescore", req -> {
            JsonObject user = b.user(req);
            return user == null ? "0" : String.valueOf(balance(b, user.get("uid").getAsInt()));
        });
        // POST /Toaddsign/signlist/pageno/{n} {code}: InstegralBean, the ledger newest first
        b.on("/Toaddsign/signlist", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("1", "请先登录");
            }
            List<JsonObject> rows = b.find("points", "uid", OrderApi.uid(user));
            rows.sort((x, y) -> Long.compare(y.get("signtime").getAsLong(), x.get("signtime").getAsLong()));
            int from = Math.min(rows.size(), (req.getInt("pageno", 1) - 1) * OrderApi.PAGE);
            return StubBackend.ok(rows.subList(from, Math.min(rows.size(), from + OrderApi.PAGE)));
        });
    }

    /** The user's e-point balance, kept on the user (users.escore) as the other areas keep it. */
    static int balance(StubBackend b, int uid) {
        return b.find("users", "uid", String.valueOf(uid)).get(0).get("escore").getAsInt();
    }

    /** Adds a ledger row and moves the balance: signsate 1 earned / 2 spent, signtype the kind (1 sign-in, 2 store, 3 refund, ...). */
    static void ledger(StubBackend b, int uid, int signsate, int signtype, String name, int count) {
        JsonObject user = b.find("users", "uid", String.valueOf(uid)).get(0);
        user.addProperty("escore", user.get("escore").getAsInt() + (signsate == 1 ? count : -count));
        int id = 1;
        for (JsonElement row : b.table("points")) {
            id = Math.max(id, row.getAsJsonObject().get("id").getAsInt() + 1);
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("uid", uid);
        row.addProperty("signsate", signsate);
        row.addProperty("signtype", signtype);
        row.addProperty("signtypename", name);
        row.addProperty("signcount", count);
        row.addProperty("escore", count);
        row.addProperty("signtime", OrderApi.now());
        b.table("points").add(row);
    }

    /** Days signed in a row up to today, or up to yesterday when today is not signed yet. */
    static int streak(StubBackend b, int uid) {
        long day = signed(b, uid, today()) ? today() : today() - 1;
        int streak = 0;
        while (signed(b, uid, day - streak)) {
            streak++;
        }
        return streak;
    }

    static boolean signed(StubBackend b, int uid, long day) {
        return !b.find("signs", "uid", String.valueOf(uid), "day", String.valueOf(day)).isEmpty();
    }

    /** Today as days since 1970-01-01, in the app's time zone. */
    static long today() {
        return LocalDate.now(ZONE).toEpochDay();
    }
}
