/* Stand-in backend: WatchApi endpoints (see StubBackend): class details, VIP state, watch history and positions,
   watch-time reports, the user's online (WX) classes. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/*
 * Tables (seed/watch.json): "openlessons" (the classes, as the classroom lists keep them: id, classtype = category,
 * className, classcover, zsplayurl = Gensee code, classPower 2 = VIP, live 1 = live, isStudy: "2" webcast VOD /
 * "3" CC video / "4" Mudu live / "0" Gensee live, videoUrl, directPlayUrl, startTime, endTime), "vipmembers" (uid,
 * level, expiretime in s; user 131 is a VIP), "wxapply" (uid, lessonid: the classes a user signed up for).
 * Written by the app: "videohis" (uid, videoUrl, overtime, allTime: a position per video), "watchhis" (uid, cid,
 * classname, classcover, overtime, alltime, watchtime: a class's last position), "watchlive" (uid, lessonid,
 * overtime, webtype: live watch time).
 */
class WatchApi {

    /** Calls of the form /index.php?s=/Headpage/Controller/action/k/v..., keyed by "/controller/action". */

    static void register(StubBackend b) {
        // GET /Livelessdetail/index/lessonid/{id}: one class
        b.on("/Livelessdetail/index", req -> {
            List<JsonObject> rows = b.find("openlessons", "id", req.get("lessonid"));
            return rows.isEmpty() ? StubBackend.fail("1", "课程不存在") : StubBackend.ok(rows.get(0));
        });
        // GET /Passclasslist/index/classtype/{t}/pageno/{n}: the classes of one category, 10 a page
        b.on("/Passclasslist/index", req -> StubBackend.ok(WatchApi.page(b.find("openlessons", "live", "0", "classtype", req.get("classtype")),
                req.getInt("pageno", 1), 10)));
        // POST /Getvipdetail/index2 {code}: the VIP record, with gettime = now (VIP while expiretime > gettime)
        b.on("/Getvipdetail/index2", req -> vip(b, req));
        // POST /Vipinfo {code, lessonid}: the same record
        b.on("/Vipinfo", req -> vip(b, req));
        // POST /Toaddvideohis/searchtime {code, videoUrl}: the saved position of a video
        b.on("/Toaddvideohis/searchtime", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("1", "请先登录");
            }
            List<JsonObject> rows = b.find("videohis", "uid", user.get("uid").getAsString(), "videoUrl", req.get("videoUrl"));
            return rows.isEmpty() ? StubBackend.fail("1", "无记录") : StubBackend.ok(rows.get(0));
        });
        // POST /Toaddvideohis/index {code, videoUrl, overtime, allTime}: saves the position of a video
        b.on("/Toaddvideohis/index", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("1", "请先登录");
            }
            JsonObject row = one(b, "videohis", "uid", user.get("uid").getAsString(), "videoUrl", req.get("videoUrl"));
            row.addProperty("overtime", req.getInt("overtime", 0));
            row.addProperty("allTime", req.getInt("allTime", 0));
            return StubBackend.ok(row);
        });
        // POST /Toaddwatchhis {code, lessonid, overtime, alltime} and /Toaddwatchhis/index2 (+ classname)
        b.on("/Toaddwatchhis", req -> watchhis(b, req));
        b.on("/Toaddwatchhis/index2", req -> watchhis(b, req));
        // POST /Getwatchhisbycid {code, lessonid}: the class's last position
        b.on("/Getwatchhisbycid", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("1", "请先登录");
            }
            List<JsonObject> rows = b.find("watchhis", "uid", user.get("uid").getAsString(), "cid", req.get("lessonid"));
            return rows.isEmpty() ? StubBackend.fail("1", "无记录") : StubBackend.ok(rows.get(0));
        });
        // POST /Watchhislist/index/pageno/{n}/pagesize/{s} {code}: watch history, latest first; "1" = none
        b.on("/Watchhislist/index", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("2", "请先登录");
            }
            List<JsonObject> rows = b.find("watchhis", "uid", user.get("uid").getAsString());
            rows.sort((x, y) -> Long.compare(y.get("watchtime").getAsLong(), x.get("watchtime").getAsLong()));
            if (rows.isEmpty()) {
                return StubBackend.fail("1", "无记录");
            }
            return StubBackend.ok(page(rows, req.getInt("pageno", 1), req.getInt("pagesize", 10)));
        });
        // POST /Signlist/watchlive {code, lessonid, overtime, alltime, webtype}: records live watch time
        b.on("/Signlist/watchlive", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("1", "请先登录");
            }
            JsonObject row = new JsonObject();
            row.add("uid", user.get("uid"));
            row.addProperty("lessonid", req.get("lessonid"));
            row.addProperty("overtime", req.getInt("overtime", 0));
            row.addProperty("webtype", req.get("webtype"));
            b.table("watchlive").add(row);
            return StubBackend.ok(row);
        });
        // POST ...Yygj/wxuserlist/page/{n} {code}: the user's recorded classes, 20 a page; "false" past the end
        b.on("/Yygj/wxuserlist", req -> {
            List<JsonObject> rows = page(applied(b, req, false, ""), req.getInt("page", 1), 20);
            return rows == null ? "" : rows.isEmpty() ? "false" : StubBackend.GSON.toJson(rows);
        });
        // POST ...Yygj/wxuserlistlive/page/{n} {code}: the user's live classes
        b.on("/Yygj/wxuserlistlive", req -> {
            List<JsonObject> rows = page(applied(b, req, true, ""), req.getInt("page", 1), 20);
            return rows == null ? "" : StubBackend.GSON.toJson(rows);
        });
        // POST ...Yygj/searchmyclassapp/p/{n} {code, keyword}: the user's classes by name; "null" when none
        b.on("/Yygj/searchmyclassapp", req -> {
            List<JsonObject> all = applied(b, req, false, req.get("keyword"));
            if (all != null) {
                all.addAll(applied(b, req, true, req.get("keyword")));
            }
            List<JsonObject> rows = page(all, req.getInt("p", 1), 20);
            return rows == null || rows.isEmpty() ? "null" : StubBackend.GSON.toJson(rows);
        });
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String vip(StubBackend b, StubBackend.Req req) {
        JsonObject user = b.user(req);
        if (user == null) {
            return StubBackend.fail("1", "请先登录");
        }
        List<JsonObject> rows = b.find("vipmembers", "uid", user.get("uid").getAsString());
        JsonObject vip = rows.isEmpty() ? new JsonObject() : rows.get(0).deepCopy();
        vip.add("uid", user.get("uid"));
        vip.addProperty("gettime", now());
        if (!vip.has("expiretime")) {
            vip.addProperty("expiretime", 0);
        }
        return StubBackend.ok(vip);
    }

    private static String watchhis(StubBackend b, StubBackend.Req req) {
        JsonObject user = b.user(req);
        if (user == null) {
            return StubBackend.fail("1", "请先登录");
        }
        JsonObject row = one(b, "watchhis", "uid", user.get("uid").getAsString(), "cid", req.get("lessonid"));
        List<JsonObject> lessons = b.find("openlessons", "id", req.get("lessonid"));
        if (!lessons.isEmpty()) {
            row.add("classname", lessons.get(0).get("className"));
            row.add("classcover", lessons.get(0).get("classcover"));
        } else if (req.get("classname") != null) {
            row.addProperty("classname", req.get("classname"));
        }
        row.addProperty("overtime", req.getInt("overtime", 0));
        row.addProperty("alltime", req.getInt("alltime", 0));
        row.addProperty("watchtime", now());
        return StubBackend.ok(row);
    }

    /** The row with these fields (as strings), added when missing. */
    static JsonObject one(StubBackend b, String table, String... pairs) {
        List<JsonObject> rows = b.find(table, pairs);
        if (!rows.isEmpty()) {
            return rows.get(0);
        }
        JsonObject row = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            row.addProperty(pairs[i], pairs[i + 1]);
        }
        b.table(table).add(row);
        return row;
    }

    /** The classes the user signed up for, live ones (isStudy "0"/"4") or recorded ones; null without a user. */
    private static List<JsonObject> applied(StubBackend b, StubBackend.Req req, boolean live, String keyword) {
        JsonObject user = b.user(req);
        if (user == null) {
            return null;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject apply : b.find("wxapply", "uid", user.get("uid").getAsString())) {
            for (JsonObject lesson : b.find("openlessons", "id", apply.get("lessonid").getAsString())) {
                String isStudy = lesson.get("isStudy").getAsString();
                boolean isLive = isStudy.equals("0") || isStudy.equals("4");
                if (isLive == live && lesson.get("className").getAsString().contains(keyword)) {
                    rows.add(lesson);
                }
            }
        }
        return rows;
    }

    static <T> List<T> page(List<T> rows, int page, int size) {
        if (rows == null) {
            return null;
        }
        int from = Math.min(rows.size(), (page - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
