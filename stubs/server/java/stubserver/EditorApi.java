/* Stand-in backend: writing articles and cases, drafts, my posts, collections and reading history. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class EditorApi {

    static void register(StubBackend b) {
        // POST /Articlelist/sendarticlepower {code}: plain "2" muted, "3" frozen, "0" no published post yet, else "1"
        b.on("/Articlelist/sendarticlepower", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return "-1";
            }
            List<JsonObject> power = b.find("editor_power", "uid", uid(user));
            if (!power.isEmpty()) {
                return power.get(0).get("power").getAsString();
            }
            return b.find("articles", "blogerid", uid(user), "status", "2", "draf", "0").isEmpty() ? "0" : "1";
        });
        // POST /Articlelist/toaddarticle and /updatearticle {code, reprint, isarticle, anonymous, style, title, content, draf?, id?}
        b.on("/Articlelist/toaddarticle", req -> save(b, req, null));
        b.on("/Articlelist/updatearticle", req -> {
            JsonObject user = b.user(req);
            List<JsonObject> rows = b.find("articles", "id", req.get("id"));
            if (user == null || rows.isEmpty() || !uid(user).equals(rows.get(0).get("blogerid").getAsString())) {
                return StubBackend.fail("1", "文章不存在");
            }
            return save(b, req, rows.get(0));
        });
        // POST /Articlelist/Mydraflist {code, isarticle}: the latest draft, or null
        b.on("/Articlelist/Mydraflist", req -> {
            JsonObject user = b.user(req);
            JsonObject last = null;
            for (JsonObject row : user == null ? new ArrayList<JsonObject>()
                    : b.find("articles", "blogerid", uid(user), "isarticle", req.get("isarticle"), "draf", "1")) {
                if (last == null || row.get("draftime").getAsLong() >= last.get("draftime").getAsLong()) {
                    last = row;
                }
            }
            return StubBackend.ok(last);
        });
        // POST /Articlelist/Myarticlelist2/pageno/{n} {isarticle, code}: my published posts; /Myarticlelist: the waiting and refused ones
        b.on("/Articlelist/Myarticlelist2", req -> StubBackend.ok(SearchApi.page(mine(b, req, "2"), req)));
        b.on("/Articlelist/Myarticlelist", req -> {
            List<JsonObject> rows = mine(b, req, "1");
            rows.addAll(mine(b, req, "3"));
            return StubBackend.ok(rows);
        });
        // /Articlelist/deletearticle and /Articlelist/articledetail: FeedApi's serve these screens
        // POST /Uploadarticleimg/index multipart {file, code}: the address of the stored image
        b.on("/Uploadarticleimg/index", req -> {
            JsonObject image = new JsonObject();
            image.addProperty("id", b.table("editor_images").size() + 1);
            b.table("editor_images").add(image);
            return StubBackend.ok("/Uploads/article/" + image.get("id").getAsInt() + ".jpg");
        });
        // POST /Articlecollont/mycollontlist/pageno/{n} {isarticle, code}: my collections, newest first
        b.on("/Articlecollont/mycollontlist", req -> StubBackend.ok(SearchApi.page(marked(b, req, "collects", "collecttime",
                "id", "id", "collectid", "aid", "collectuid", "uid", "collecttime", "collecttime"), req)));
        // /Articlecollont/index (collect or take back): FeedApi's serves these screens
        // POST /Articlerecord/indexlist/pageno/{n} {isarticle, code}: what I read, latest first
        b.on("/Articlerecord/indexlist", req -> StubBackend.ok(SearchApi.page(marked(b, req, "records", "temptime",
                "id", "id", "aid", "aid", "uid", "uid", "temptime", "temptime"), req)));
    }

    /**
     * The calling user's rows of a table (collects, records) joined with the posts of the asked kind they point
     * at, newest first; pairs name each field the app reads and the row's field it comes from.
     */
    static List<JsonObject> marked(StubBackend b, StubBackend.Req req, String table, String time, String... pairs) {
        JsonObject user = b.user(req);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject mark : user == null ? new ArrayList<JsonObject>() : b.find(table, "uid", uid(user))) {
            for (JsonObject article : b.find("articles", "id", mark.get("aid").getAsString(), "isarticle", req.get("isarticle"))) {
                JsonObject row = FeedApi.withAuthor(b, article);
                for (int i = 0; i < pairs.length; i += 2) {
                    row.add(pairs[i], mark.get(pairs[i + 1]));
                }
                rows.add(row);
            }
        }
        rows.sort((x, y) -> Long.compare(y.get(time).getAsLong(), x.get(time).getAsLong()));
        return rows;
    }

    /** Stores a new post (row null) or the changes to one; a draft stays with its author, a post waits for review until the author has one published. */
    static String save(StubBackend b, StubBackend.Req req, JsonObject row) {
        JsonObject user = b.user(req);
        if (user == null) {
            return StubBackend.fail("1", "请登录");
        }
        List<JsonObject> power = b.find("editor_power", "uid", uid(user));
        if (!power.isEmpty()) {
            return StubBackend.fail("1", power.get(0).get("power").getAsString().equals("2") ? "您已被禁言！" : "您已被冻结！");
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("id", nextId(b, "articles"));
            row.addProperty("blogerid", user.get("uid").getAsInt());
            row.addProperty("looknum", 0);
            row.addProperty("goodnum", 0);
            row.addProperty("commend", 0);
            b.table("articles").add(row);
        }
        long now = System.currentTimeMillis() / 1000;
        boolean draf = "1".equals(req.get("draf"));
        for (String field : new String[]{"isarticle", "reprint", "anonymous", "style"}) {
            row.addProperty(field, Integer.parseInt(req.get(field)));
        }
        row.addProperty("title", req.get("title"));
        row.addProperty("content", req.get("content"));
        JsonArray pics = new JsonArray();
        Matcher img = Pattern.compile("<img[^>]*src=\"([^\"]+)\"").matcher(req.get("content"));
        while (img.find()) {
            pics.add(img.group(1));
        }
        row.addProperty("smallcontent", pics.toString());
        row.addProperty("draf", draf ? 1 : 0);
        row.addProperty("draftime", now);
        row.addProperty("puttime", now);
        row.addProperty("status", draf ? 0
                : b.find("articles", "blogerid", uid(user), "status", "2", "draf", "0").isEmpty() ? 1 : 2);
        row.add("nopass", null);
        return StubBackend.ok(row.get("id").getAsString());
    }

    /** The user's own posts of one status, not drafts. */
    static List<JsonObject> mine(StubBackend b, StubBackend.Req req, String status) {
        JsonObject user = b.user(req);
        List<JsonObject> rows = new ArrayList<>();
        if (user != null) {
            for (JsonObject row : b.find("articles", "blogerid", uid(user), "isarticle", req.get("isarticle"), "status", status, "draf", "0")) {
                rows.add(FeedApi.withAuthor(b, row));
            }
        }
        rows.sort((x, y) -> Long.compare(y.get("puttime").getAsLong(), x.get("puttime").getAsLong()));
        return rows;
    }

    /** A copy of the article with its author's name, avatar and badge. */

    static String uid(JsonObject user) {
        return user.get("uid").getAsString();
    }

    static int nextId(StubBackend b, String table) {
        int max = 0;
        for (JsonElement row : b.table(table)) {
            max = Math.max(max, row.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }
}
