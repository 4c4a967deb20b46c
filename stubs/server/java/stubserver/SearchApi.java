/* Stand-in backend: the searches (articles, cases, classes, trainings, users). */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class SearchApi {

    static final int PAGE = 10;

    static void register(StubBackend b) {
        // GET /Searchlist/searchwxclassnew/keyword/{kw}/pageno/{n}: classes and series by name
        b.on("/Searchlist/searchwxclassnew", req -> StubBackend.ok(page(lessons(b, req, false), req)));
        // GET /Vipclasslist/searchviplist/keyword/{kw}/pageno/{n}: the VIP ones only
        b.on("/Vipclasslist/searchviplist", req -> StubBackend.ok(page(lessons(b, req, true), req)));
        // GET index.php?s=/Headpage/Newclass/pxappindexbykeyword/pageno/{n}/keyword/{kw}: trainings by name
        b.on("/Newclass/pxappindexbykeyword", req -> {
            List<JsonObject> found = new ArrayList<>();
            List<JsonObject> trainings = b.find("search_trainings");
            trainings.addAll(b.find("pxlessons"));
            for (JsonObject px : trainings) {
                if (has(px, "PXName", req.get("keyword"))) {
                    found.add(px);
                }
            }
            return StubBackend.ok(page(found, req));
        });
        // GET /Searchlist/searchuser/keyword/{kw}/pageno/{n}: users by shown name
        b.on("/Searchlist/searchuser", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject user : b.find("users")) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"uid", "username", "avatar", "signature", "approvetype", "workaddr"}) {
                    row.add(field, user.get(field));
                }
                row.addProperty("open", user.has("open") ? user.get("open").getAsInt() : 2);
                row.addProperty("noopenname", "KQCN" + user.get("uid").getAsString());
                if (has(row, row.get("open").getAsInt() == 2 ? "username" : "noopenname", req.get("keyword"))) {
                    found.add(row);
                }
            }
            return StubBackend.ok(page(found, req));
        });
        // GET /Passclasslist/indexkey/classtype/{t}/pageno/{n}/keyword/{kw}: single classes of a type
        b.on("/Passclasslist/indexkey", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject lesson : lessons(b, req, false)) {
                if (lesson.get("type").getAsInt() == 1 && req.get("classtype").equals(lesson.get("classType").getAsString())) {
                    found.add(lesson);
                }
            }
            return StubBackend.ok(page(found, req));
        });
        // GET /Searchlessonlist/index/keyword/{kw}/pageno/{n}: series as a bare array, "null" past the end
        b.on("/Searchlessonlist/index", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject lesson : lessons(b, req, false)) {
                if (lesson.get("type").getAsInt() != 1) {
                    found.add(lesson);
                }
            }
            List<JsonObject> rows = page(found, req);
            return rows.isEmpty() ? "null" : StubBackend.GSON.toJson(rows);
        });
    }

    /** Published (status 2) articles or cases, newest first, by keyword in the title or by style (0, 100 or none: all). */

    static List<JsonObject> lessons(StubBackend b, StubBackend.Req req, boolean vip) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject lesson : b.find("search_lessons")) {
            if ((has(lesson, "className", req.get("keyword")) || has(lesson, "lessname", req.get("keyword")))
                    && (!vip || lesson.get("classPower").getAsInt() == 2)) {
                found.add(lesson);
            }
        }
        return found;
    }

    static boolean has(JsonObject row, String field, String keyword) {
        JsonElement value = row.get(field);
        return value != null && !value.isJsonNull() && value.getAsString().toLowerCase().contains(keyword.toLowerCase());
    }

    static List<JsonObject> page(List<JsonObject> rows, StubBackend.Req req) {
        int from = (req.getInt("pageno", 1) - 1) * PAGE;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size())));
    }
}
