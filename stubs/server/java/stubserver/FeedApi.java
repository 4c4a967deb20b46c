/* Stand-in backend: the home feed (banners, VIP strip, rankings, latest, category lists) and reading an article or a case (see StubBackend). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class FeedApi {

    static final int PAGE = 10;

    static void register(StubBackend b) {
        // GET /Adlist/index/adbtype/{b}/adtype/{t}: the banner ads of one place, in their order
        b.on("/Adlist/index", req -> {
            List<JsonObject> ads = b.find("ads", "adbtype", req.get("adbtype"), "adtype", req.get("adtype"));
            ads.sort((x, y) -> x.get("adorder").getAsInt() - y.get("adorder").getAsInt());
            return StubBackend.ok(ads);
        });
        // POST /Getviptime/index {code}: plain days until the membership ends (negative once ended), 0 without one
        b.on("/Getviptime/index", req -> {
            JsonObject user = b.user(req);
            List<JsonObject> vips = user == null ? new ArrayList<>() : b.find("vipmembers", "uid", uid(user));
            if (vips.isEmpty()) {
                return "0";
            }
            return String.valueOf(Math.floorDiv(vips.get(0).get("expiretime").getAsLong() - now() + 86399, 86400));
        });
        // GET /Toplist/index: the authors whose published posts got the most likes
        b.on("/Toplist/index", req -> {
            Map<Integer, Integer> likes = new TreeMap<>();
            for (JsonObject row : published(b, null)) {
                likes.merge(row.get("blogerid").getAsInt(), row.get("goodnum").getAsInt(), Integer::sum);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (int uid : likes.keySet()) {
                for (JsonObject user : b.find("users", "uid", String.valueOf(uid))) {
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"uid", "username", "avatar", "approvetype", "signature", "workaddr"}) {
                        row.add(field, user.get(field));
                    }
                    row.add("blogerid", user.get("uid"));
                    rows.add(row);
                }
            }
            rows.sort((x, y) -> likes.get(y.get("uid").getAsInt()) - likes.get(x.get("uid").getAsInt()));
            return StubBackend.ok(rows);
        });
        // GET /Toplist/index2: the most read published posts, with their pictures as smallcontent1
        b.on("/Toplist/index2", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : published(b, null)) {
                JsonObject top = withAuthor(b, row);
                top.add("smallcontent1", pics(row));
                rows.add(top);
            }
            rows.sort((x, y) -> y.get("looknum").getAsInt() - x.get("looknum").getAsInt());
            return StubBackend.ok(rows.subList(0, Math.min(PAGE, rows.size())));
        });
        // GET /Searchlist/newindexlistall/pageno/{n}: published posts and the recommended classes and trainings, newest first
        b.on("/Searchlist/newindexlistall", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : published(b, null)) {
                JsonObject item = withAuthor(b, row);
                item.add("recommendtime", row.get("puttime"));
                rows.add(item);
            }
            for (JsonObject row : b.find("recommends")) {
                rows.add(row);
            }
            rows.sort((x, y) -> Long.compare(y.get("recommendtime").getAsLong(), x.get("recommendtime").getAsLong()));
            return StubBackend.ok(page(rows, req));
        });
        // GET /Articlelist/Recommendlist/pageno/{n}: the recommended published cases
        b.on("/Articlelist/Recommendlist", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : published(b, "2")) {
                if (row.has("isrecommend") && row.get("isrecommend").getAsInt() == 1) {
                    rows.add(withAuthor(b, row));
                }
            }
            return StubBackend.ok(page(rows, req));
        });
        // POST /Toapprove/getapprovetopinfo {uid}: the author's certification badge
        b.on("/Toapprove/getapprovetopinfo", req -> {
            List<JsonObject> users = b.find("users", "uid", String.valueOf(req.get("uid")));
            if (users.isEmpty() || users.get(0).get("approvetype").getAsInt() == 0) {
                return StubBackend.fail("1", "未认证");
            }
            JsonObject row = new JsonObject();
            for (String field : new String[]{"uid", "username", "realname", "workaddr", "approvetype"}) {
                row.add(field, users.get(0).get(field));
            }
            row.addProperty("open", users.get(0).has("open") ? users.get(0).get("open").getAsInt() : 1);
            return StubBackend.ok(row);
        });
        // POST /Articletogood/getgoodstate {code, id, gstate}: plain "1" when the user likes the post
        b.on("/Articletogood/getgoodstate", req -> {
            JsonObject user = b.user(req);
            return user != null && !b.find("article_goods", "uid", uid(user), "aid", req.get("id")).isEmpty() ? "1" : "0";
        });
        // POST /Articletogood/index {code, id, gstate}: likes the post, or takes the like back; plain "1" liked, "0" not
        b.on("/Articletogood/index", req -> {
            JsonObject user = b.user(req);
            List<JsonObject> articles = b.find("articles", "id", String.valueOf(req.get("id")));
            if (user == null || articles.isEmpty()) {
                return StubBackend.fail("1", "请登录");
            }
            JsonObject article = articles.get(0);
            List<JsonObject> goods = b.find("article_goods", "uid", uid(user), "aid", req.get("id"));
            if (!goods.isEmpty()) {
                b.table("article_goods").remove(goods.get(0));
                article.addProperty("goodnum", article.get("goodnum").getAsInt() - 1);
                return "0";
            }
            JsonObject good = new JsonObject();
            good.addProperty("uid", user.get("uid").getAsInt());
            good.addProperty("aid", article.get("id").getAsInt());
            b.table("article_goods").add(good);
            article.addProperty("goodnum", article.get("goodnum").getAsInt() + 1);
            return "1";
        });
        // POST /Articlecollont/getcollontstate {code, id}: plain "1" when the user has collected the post
        b.on("/Articlecollont/getcollontstate", req -> {
            JsonObject user = b.user(req);
            return user != null && !b.find("collects", "uid", uid(user), "aid", req.get("id")).isEmpty() ? "1" : "0";
        });
        // POST /Articlerecord/index {code, id}: the post goes to the top of the user's reading history
        b.on("/Articlerecord/index", req -> {
            JsonObject user = b.user(req);
            if (user == null || b.find("articles", "id", String.valueOf(req.get("id"))).isEmpty()) {
                return StubBackend.fail("1", "请登录");
            }
            List<JsonObject> records = b.find("records", "uid", uid(user), "aid", req.get("id"));
            JsonObject record = records.isEmpty() ? new JsonObject() : records.get(0);
            if (records.isEmpty()) {
                record.addProperty("id", nextId(b, "records"));
                record.addProperty("uid", user.get("uid").getAsInt());
                record.addProperty("aid", Integer.parseInt(req.get("id")));
                b.table("records").add(record);
            }
            record.addProperty("temptime", now());
            return StubBackend.ok("");
        });
        // POST /Articlereport/index {code, isart, id, reporttext} (a post) and /Articlereport/reportreport {code, isart, rid, reporttext} (a comment)
        b.on("/Articlereport/index", req -> report(b, req, "articles", req.get("id")));
        b.on("/Articlereport/reportreport", req -> report(b, req, "comments", req.get("rid")));

        // Also on area-writing's EditorApi/SearchApi (on the same "articles" table); kept here so that this area runs alone.
        // GET /Articlelist/index/isarticle/1/style/{s}/pageno/{n} and /Articlelist/indexcase/isarticle/2/style/{s}/android/1/pageno/{n}
        b.on("/Articlelist/index", req -> StubBackend.ok(page(byStyle(b, req, "1"), req)));
        b.on("/Articlelist/indexcase", req -> StubBackend.ok(page(byStyle(b, req, "2"), req)));
        // GET /Articlelist/articledetail/id/{id}
        b.on("/Articlelist/articledetail", req -> {
            List<JsonObject> rows = b.find("articles", "id", req.get("id"));
            return rows.isEmpty() ? StubBackend.fail("1", "文章不存在") : StubBackend.ok(withAuthor(b, rows.get(0)));
        });
        // POST /Articlecollont/index {code, id}: collects the post, or takes the collection back; plain "1" collected, "0" not
        b.on("/Articlecollont/index", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("1", "请登录");
            }
            List<JsonObject> collects = b.find("collects", "uid", uid(user), "aid", req.get("id"));
            if (!collects.isEmpty()) {
                b.table("collects").remove(collects.get(0));
                return "0";
            }
            JsonObject collect = new JsonObject();
            collect.addProperty("id", nextId(b, "collects"));
            collect.addProperty("uid", user.get("uid").getAsInt());
            collect.addProperty("aid", Integer.parseInt(req.get("id")));
            collect.addProperty("collecttime", now());
            b.table("collects").add(collect);
            return "1";
        });
        // POST /Articlelist/deletearticle {code, id}: the author or an admin deletes a post
        b.on("/Articlelist/deletearticle", req -> {
            JsonObject user = b.user(req);
            List<JsonObject> rows = b.find("articles", "id", String.valueOf(req.get("id")));
            if (user == null || rows.isEmpty() || !(uid(user).equals(rows.get(0).get("blogerid").getAsString()) || admin(user))) {
                return StubBackend.fail("1", "删除失败");
            }
            b.table("articles").remove(rows.get(0));
            return StubBackend.ok("");
        });
    }

    /** Stores a report on a post or a comment that exists, with its reason. */
    static String report(StubBackend b, StubBackend.Req req, String table, String id) {
        JsonObject user = b.user(req);
        String text = req.get("reporttext");
        if (user == null || text == null || text.trim().isEmpty() || b.find(table, "id", String.valueOf(id)).isEmpty()) {
            return StubBackend.fail("1", "举报失败");
        }
        JsonObject row = new JsonObject();
        row.addProperty("uid", user.get("uid").getAsInt());
        row.addProperty("isart", Integer.parseInt(req.get("isart")));
        row.addProperty("target", table);
        row.addProperty("tid", Integer.parseInt(id));
        row.addProperty("reporttext", text);
        b.table("reports").add(row);
        return StubBackend.ok("");
    }

    /** Published posts (status 2, not drafts) of one kind (null: both), newest first. */
    static List<JsonObject> published(StubBackend b, String isarticle) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : isarticle == null ? b.find("articles") : b.find("articles", "isarticle", isarticle)) {
            if (row.get("status").getAsInt() == 2 && row.get("draf").getAsInt() == 0) {
                rows.add(row);
            }
        }
        rows.sort((x, y) -> Long.compare(y.get("puttime").getAsLong(), x.get("puttime").getAsLong()));
        return rows;
    }

    /** Published posts of one kind in a category (style 0, 100 or none: all). */
    static List<JsonObject> byStyle(StubBackend b, StubBackend.Req req, String isarticle) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : published(b, isarticle)) {
            String style = req.get("style");
            if ((style == null || "0".equals(style) || "100".equals(style) || style.equals(row.get("style").getAsString()))
                    && (req.get("keyword") == null || row.get("title").getAsString().contains(req.get("keyword")))) {
                rows.add(withAuthor(b, row));
            }
        }
        return rows;
    }

    /** A copy of the post with its author's name, avatar and badge. */
    static JsonObject withAuthor(StubBackend b, JsonObject article) {
        JsonObject row = article.deepCopy();
        for (JsonObject user : b.find("users", "uid", article.get("blogerid").getAsString())) {
            for (String field : new String[]{"username", "avatar", "realname", "approvetype", "workaddr"}) {
                row.add(field, user.get(field));
            }
        }
        return row;
    }

    static JsonArray pics(JsonObject article) {
        JsonElement pics = article.has("smallcontent") ? new JsonParser().parse(article.get("smallcontent").getAsString()) : null;
        return pics != null && pics.isJsonArray() ? pics.getAsJsonArray() : new JsonArray();
    }

    static <T> List<T> page(List<T> rows, StubBackend.Req req) {
        int from = (req.getInt("pageno", 1) - 1) * PAGE;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size())));
    }

    static String uid(JsonObject user) {
        return user.get("uid").getAsString();
    }

    static boolean admin(JsonObject user) {
        return Arrays.asList("1", "7", "12").contains(uid(user));
    }

    static int nextId(StubBackend b, String table) {
        int max = 0;
        for (JsonElement row : b.table(table)) {
            max = Math.max(max, row.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
