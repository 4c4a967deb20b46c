/* Stand-in backend: ShellApi endpoints (see StubBackend): update check, the daily open-app e-points, session refresh. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

/*
 * Tables (seed/shell.json): "appversions" (version, androidupdate = HTML notes, force 1 = must update),
 * "openapp" (the reward rule: signcount e-points a day, signtypename, mess, money = fewest e-points that buy
 * something), "openapplog" (uid, day: the days a user was rewarded). E-point balances are users.escore.
 */
class ShellApi {

    /** Calls of the form /index.php?s=/Headpage/Controller/action/k/v..., keyed by "/controller/action". */

    static void register(StubBackend b) {
        // GET /Checkupdate/androidupdate/version/{code}: the newest version; result "1" when a newer one is forced
        b.on("/Checkupdate/androidupdate", req -> {
            JsonObject newest = newest(b);
            boolean forced = false;
            for (JsonElement row : b.table("appversions")) {
                JsonObject v = row.getAsJsonObject();
                forced |= v.get("version").getAsInt() > req.getInt("version", 0) && v.get("force").getAsInt() == 1;
            }
            JsonObject body = new JsonObject();
            body.addProperty("result", forced ? "1" : "0");
            body.addProperty("message", "");
            body.add("listdata", newest);
            return body.toString();
        });
        // GET /Checkupdate/manual: the newest version code, plain
        b.on("/Checkupdate/manual", req -> newest(b).get("version").getAsString());
        // POST /Signlist/openapp {code}: once a day, adds the reward to the user's e-points
        b.on("/Signlist/openapp", req -> {
            List<JsonObject> users = b.find("users", "authcode", String.valueOf(req.get("code")));
            if (users.isEmpty()) {
                return StubBackend.fail("1", "请先登录");
            }
            JsonObject user = users.get(0);
            String day = LocalDate.now().toString();
            if (!b.find("openapplog", "uid", user.get("uid").getAsString(), "day", day).isEmpty()) {
                return StubBackend.fail("1", "今日已领取");
            }
            JsonObject rule = b.table("openapp").get(0).getAsJsonObject();
            user.addProperty("escore", user.get("escore").getAsInt() + rule.get("signcount").getAsInt());
            JsonObject log = new JsonObject();
            log.add("uid", user.get("uid"));
            log.addProperty("day", day);
            b.table("openapplog").add(log);
            JsonObject data = rule.deepCopy();
            data.add("uid", user.get("uid"));
            data.add("escore", user.get("escore"));
            return StubBackend.ok(data);
        });
        // GET ...App/getTime/uid/{uid}: when the user's data last changed, plain (0 = unknown user)
        b.on("/App/getTime", req -> {
            List<JsonObject> users = b.find("users", "uid", req.get("uid"));
            return users.isEmpty() ? "0" : users.get(0).get("mupdatatime").getAsString();
        });
        // POST ...App/getonuser {code}: the user's stored data, the bare object the app keeps as its login
        b.on("/App/getonuser", req -> {
            List<JsonObject> users = b.find("users", "authcode", String.valueOf(req.get("code")));
            if (users.isEmpty()) {
                return "";
            }
            JsonObject user = users.get(0).deepCopy();
            user.remove("password");
            return user.toString();
        });
    }

    private static JsonObject newest(StubBackend b) {
        JsonObject newest = null;
        for (JsonElement row : b.table("appversions")) {
            JsonObject v = row.getAsJsonObject();
            if (newest == null || v.get("version").getAsInt() > newest.get("version").getAsInt()) {
                newest = v;
            }
        }
        return newest;
    }
}
