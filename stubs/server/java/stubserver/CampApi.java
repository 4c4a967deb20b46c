/* Stand-in backend: CampApi endpoints (see StubBackend): the camp list, my camps, a camp's outline, attending a lesson. */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/*
 * Tables (seed/camp.json): "camps" (id, studytitle, studymoney, starttime, endtime, teachname, assistantname,
 * studyqun, studyquntext, status, isshelf, ...), "campmembers" (uid, campid, expiretime: who bought a camp and
 * until when), "outlines" (id, campid, outlinename, studytimea..studytimeb = the lesson, studytimealu = replay
 * open from, videoplug = live room, zsplayurllu = replay code). Times in seconds.
 */
class CampApi {

    static void register(StubBackend b) {
        // GET /Selectclass/camplist/pageno/{n}: the camps, 10 a page
        b.on("/Selectclass/camplist", req -> StubBackend.ok(WatchApi.page(b.find("camps"), req.getInt("pageno", 1), 10)));
        // POST /Studycamp/mystudy {code, type}: my camps, type 1 running, 2 finished
        b.on("/Studycamp/mystudy", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("1", "请先登录");
            }
            long now = WatchApi.now();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject member : b.find("campmembers", "uid", user.get("uid").getAsString())) {
                JsonObject camp = b.find("camps", "id", member.get("campid").getAsString()).get(0).deepCopy();
                if ((camp.get("endtime").getAsLong() > now) != "1".equals(req.get("type"))) {
                    continue;
                }
                List<JsonObject> outlines = outlines(b, camp.get("id").getAsString());
                JsonObject current = outlines.isEmpty() ? null : outlines.get(outlines.size() - 1);
                for (JsonObject outline : outlines) {
                    if (outline.get("studytimeb").getAsLong() > now) {
                        current = outline;
                        break;
                    }
                }
                if (current != null) {
                    camp.add("outlineid", current.get("id"));
                    camp.add("studytimea", current.get("studytimea"));
                    camp.add("studytimeb", current.get("studytimeb"));
                    camp.add("starttimeoutline", current.get("studytimea"));
                }
                camp.add("vipendtime", member.get("expiretime"));
                camp.addProperty("nowtime", now);
                rows.add(camp);
            }
            return StubBackend.ok(rows);
        });
        // POST /Studycamp/mystudydetail {code, id}: one of my camps
        b.on("/Studycamp/mystudydetail", req -> {
            if (member(b, req, req.get("id")) == null) {
                return StubBackend.fail("1", "此训练营您还未购买");
            }
            return StubBackend.ok(b.find("camps", "id", req.get("id")).get(0));
        });
        // POST /Studycamp/mystudyoutline {code, id}: the lessons of one of my camps
        b.on("/Studycamp/mystudyoutline", req -> {
            if (member(b, req, req.get("id")) == null) {
                return StubBackend.fail("1", "此训练营您还未购买");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject outline : outlines(b, req.get("id"))) {
                rows.add(lesson(outline));
            }
            return StubBackend.ok(rows);
        });
        // POST /Studycamp/campplaylive {code, id, studyid}: the lesson, with its live room only while it is on
        b.on("/Studycamp/campplaylive", req -> {
            List<JsonObject> outlines = b.find("outlines", "id", req.get("id"), "campid", req.get("studyid"));
            if (outlines.isEmpty()) {
                return StubBackend.fail("1", "课程不存在");
            }
            JsonObject row = lesson(outlines.get(0));
            long now = WatchApi.now();
            JsonObject member = member(b, req, req.get("studyid"));
            boolean on = row.get("studytimea").getAsLong() < now && now < row.get("studytimeb").getAsLong();
            if (member == null || member.get("expiretime").getAsLong() < now || !on) {
                row.addProperty("videoplug", "");
            }
            return StubBackend.ok(row);
        });
        // POST /Studycamp/campplayvideo {code, id, studyid}: the lesson's replay, isguoqi 0 ok / 1 expired /
        // 2 not bought / 3 not started
        b.on("/Studycamp/campplayvideo", req -> {
            List<JsonObject> outlines = b.find("outlines", "id", req.get("id"), "campid", req.get("studyid"));
            if (outlines.isEmpty()) {
                return StubBackend.fail("1", "课程不存在");
            }
            JsonObject row = lesson(outlines.get(0));
            long now = WatchApi.now();
            JsonObject member = member(b, req, req.get("studyid"));
            int isguoqi = member == null ? 2 : member.get("expiretime").getAsLong() < now ? 1
                    : now < row.get("studytimea").getAsLong() ? 3 : 0;
            row.addProperty("isguoqi", isguoqi);
            return StubBackend.ok(row);
        });
        // GET /Studycamp/getvideohis/studyid/{id}: the camp's lessons whose replay is open
        b.on("/Studycamp/getvideohis", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject outline : outlines(b, req.get("studyid"))) {
                if (outline.get("studytimealu").getAsLong() < WatchApi.now()) {
                    rows.add(lesson(outline));
                }
            }
            return StubBackend.ok(rows);
        });
    }

    private static JsonObject member(StubBackend b, StubBackend.Req req, String campid) {
        JsonObject user = b.user(req);
        if (user == null) {
            return null;
        }
        List<JsonObject> rows = b.find("campmembers", "uid", user.get("uid").getAsString(), "campid", campid);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static List<JsonObject> outlines(StubBackend b, String campid) {
        List<JsonObject> rows = b.find("outlines", "campid", campid);
        rows.sort((x, y) -> Long.compare(x.get("studytimea").getAsLong(), y.get("studytimea").getAsLong()));
        return rows;
    }

    private static JsonObject lesson(JsonObject outline) {
        JsonObject row = outline.deepCopy();
        row.add("studyid", outline.get("campid"));
        row.addProperty("nowtime", WatchApi.now());
        return row;
    }
}
