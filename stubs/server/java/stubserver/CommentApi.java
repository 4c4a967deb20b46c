/* Stand-in backend: comments and replies on posts, their likes and deletion, and comment pictures (see StubBackend). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class CommentApi {

    static void register(StubBackend b) {
        // GET /Hotrecommendlist/index/id/{article}: the post's comments, newest first, each with its replies in listdata
        b.on("/Hotrecommendlist/index", req -> StubBackend.ok(comments(b, req.get("id"), true)));
        // GET /Hotrecommendlist/hotrecommendlist/id/{article}: the three most liked comments that have likes
        b.on("/Hotrecommendlist/hotrecommendlist", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : comments(b, req.get("id"), false)) {
                if (row.get("goodnum").getAsInt() > 0) {
                    rows.add(row);
                }
            }
            rows.sort((x, y) -> y.get("goodnum").getAsInt() - x.get("goodnum").getAsInt());
            return StubBackend.ok(rows.subList(0, Math.min(3, rows.size())));
        });
        // GET /Hotrecommendlist/recommendlist/id/{article}/pageno/{n}: all comments, newest first
        b.on("/Hotrecommendlist/recommendlist", req -> StubBackend.ok(FeedApi.page(comments(b, req.get("id"), false), req)));
        // GET /Hotrecommendlist/repairlist/id/{comment}/pageno/{n}: the replies of one comment, oldest first
        b.on("/Hotrecommendlist/repairlist", req -> StubBackend.ok(FeedApi.page(replies(b, req.get("id")), req)));
        // POST /Hotrecommendlist/torecommend {code, sconect, id, ffid=0, commentpics} and /Torepair {..., rfid, ffid}: the new id
        b.on("/Hotrecommendlist/torecommend", req -> add(b, req));
        b.on("/Hotrecommendlist/Torepair", req -> add(b, req));
        // POST /Recommendtogood/index/id/{comment}/artid/{article} {code}: result "11" liked, "10" like taken back
        b.on("/Recommendtogood/index", req -> {
            JsonObject user = b.user(req);
            List<JsonObject> rows = b.find("comments", "id", String.valueOf(req.get("id")));
            if (user == null || rows.isEmpty()) {
                return StubBackend.fail("1", "请登录");
            }
            return StubBackend.fail(like(b, user, rows.get(0)) ? "11" : "10", "");
        });
        // POST /Hotrecommendtogood/index {code, id, gstate}: the same toggle, answered with the count
        b.on("/Hotrecommendtogood/index", req -> {
            JsonObject user = b.user(req);
            List<JsonObject> rows = b.find("comments", "id", String.valueOf(req.get("id")));
            if (user == null || rows.isEmpty()) {
                return StubBackend.fail("1", "请登录");
            }
            like(b, user, rows.get(0));
            return StubBackend.ok(rows.get(0).get("goodnum").getAsInt());
        });
        // POST /Hotrecommendlist/gooddataopt/id/{comment} (no body, so no user): one more like
        b.on("/Hotrecommendlist/gooddataopt", req -> {
            List<JsonObject> rows = b.find("comments", "id", String.valueOf(req.get("id")));
            if (rows.isEmpty()) {
                return StubBackend.fail("1", "评论不存在");
            }
            rows.get(0).addProperty("goodnum", rows.get(0).get("goodnum").getAsInt() + 1);
            return StubBackend.ok(rows.get(0).get("goodnum").getAsInt());
        });
        // POST /Hotrecommendlist/deleterecommend {code, id, ...}: its writer, the post's author or an admin deletes a comment and its replies
        b.on("/Hotrecommendlist/deleterecommend", req -> {
            JsonObject user = b.user(req);
            List<JsonObject> rows = b.find("comments", "id", String.valueOf(req.get("id")));
            if (user == null || rows.isEmpty()) {
                return StubBackend.fail("1", "删除失败");
            }
            JsonObject comment = rows.get(0);
            List<JsonObject> articles = b.find("articles", "id", comment.get("artid").getAsString());
            if (!(FeedApi.uid(user).equals(comment.get("sendid").getAsString()) || FeedApi.admin(user)
                    || !articles.isEmpty() && FeedApi.uid(user).equals(articles.get(0).get("blogerid").getAsString()))) {
                return StubBackend.fail("1", "删除失败");
            }
            List<JsonObject> gone = b.find("comments", "ffid", comment.get("id").getAsString());
            gone.add(comment);
            for (JsonObject row : gone) {
                b.table("comments").remove(row);
            }
            if (!articles.isEmpty() && comment.get("ffid").getAsInt() == 0) {
                articles.get(0).addProperty("commend", articles.get(0).get("commend").getAsInt() - 1);
            }
            return StubBackend.ok("");
        });
        // POST /Uploadrepairimg/index multipart {file, code}: the address of the stored picture
        b.on("/Uploadrepairimg/index", req -> {
            JsonObject picture = new JsonObject();
            picture.addProperty("id", b.table("comment_pictures").size() + 1);
            b.table("comment_pictures").add(picture);
            return StubBackend.ok("/Uploads/comment/" + picture.get("id").getAsInt() + ".jpg");
        });
    }

    /** Stores a comment (ffid 0) or a reply on a post that exists; text or pictures are needed. */
    static String add(StubBackend b, StubBackend.Req req) {
        JsonObject user = b.user(req);
        if (user == null) {
            return StubBackend.fail("1", "请先登录");
        }
        List<JsonObject> articles = b.find("articles", "id", String.valueOf(req.get("id")));
        if (articles.isEmpty()) {
            return StubBackend.fail("1", "文章不存在");
        }
        String text = req.get("sconect") == null ? "" : req.get("sconect").trim();
        String pics = req.get("commentpics") == null ? "[]" : req.get("commentpics");
        if (text.isEmpty() && "[]".equals(pics)) {
            return StubBackend.fail("1", "请输入一些内容或上传图片!");
        }
        int ffid = req.getInt("ffid", 0);
        if (ffid != 0 && b.find("comments", "id", String.valueOf(ffid), "ffid", "0").isEmpty()) {
            return StubBackend.fail("1", "评论已删除");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", FeedApi.nextId(b, "comments"));
        row.addProperty("artid", articles.get(0).get("id").getAsInt());
        row.addProperty("sendid", user.get("uid").getAsInt());
        row.addProperty("sconect", text);
        row.addProperty("commentpics", pics);
        row.addProperty("ffid", ffid);
        row.addProperty("rfid", ffid == 0 ? 0 : req.getInt("rfid", ffid));
        row.addProperty("goodnum", 0);
        row.addProperty("puttime", FeedApi.now());
        b.table("comments").add(row);
        if (ffid == 0) {
            articles.get(0).addProperty("commend", articles.get(0).get("commend").getAsInt() + 1);
        }
        return StubBackend.ok(row.get("id").getAsInt());
    }

    /** Likes the comment, or takes the like back; true when it is liked now. */
    static boolean like(StubBackend b, JsonObject user, JsonObject comment) {
        List<JsonObject> goods = b.find("comment_goods", "uid", FeedApi.uid(user), "cid", comment.get("id").getAsString());
        if (!goods.isEmpty()) {
            b.table("comment_goods").remove(goods.get(0));
            comment.addProperty("goodnum", comment.get("goodnum").getAsInt() - 1);
            return false;
        }
        JsonObject good = new JsonObject();
        good.addProperty("uid", user.get("uid").getAsInt());
        good.addProperty("cid", comment.get("id").getAsInt());
        b.table("comment_goods").add(good);
        comment.addProperty("goodnum", comment.get("goodnum").getAsInt() + 1);
        return true;
    }

    /** The post's comments, newest first, with writer, the post's author (spluid) and replies (always, or only when there are some). */
    static List<JsonObject> comments(StubBackend b, String article, boolean alwaysReplies) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject comment : b.find("comments", "artid", String.valueOf(article), "ffid", "0")) {
            JsonObject row = shown(b, comment);
            JsonArray replies = new JsonArray();
            for (JsonObject reply : replies(b, comment.get("id").getAsString())) {
                replies.add(reply);
            }
            row.addProperty("replynum", replies.size());
            if (alwaysReplies || replies.size() > 0) {
                row.add("listdata", replies);
            }
            rows.add(row);
        }
        rows.sort((x, y) -> Long.compare(y.get("puttime").getAsLong(), x.get("puttime").getAsLong()));
        return rows;
    }

    static List<JsonObject> replies(StubBackend b, String comment) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject reply : b.find("comments", "ffid", String.valueOf(comment))) {
            rows.add(shown(b, reply));
        }
        rows.sort((x, y) -> Long.compare(x.get("puttime").getAsLong(), y.get("puttime").getAsLong()));
        return rows;
    }

    /** A copy of the comment with its writer's name and avatar, the post's author (spluid) and the name it replies to (repairname). */
    static JsonObject shown(StubBackend b, JsonObject comment) {
        JsonObject row = comment.deepCopy();
        for (JsonObject user : b.find("users", "uid", comment.get("sendid").getAsString())) {
            row.add("username", user.get("username"));
            row.add("avatar", user.get("avatar"));
        }
        for (JsonObject article : b.find("articles", "id", comment.get("artid").getAsString())) {
            row.add("spluid", article.get("blogerid"));
        }
        for (JsonObject replied : b.find("comments", "id", comment.get("rfid").getAsString())) {
            for (JsonObject user : b.find("users", "uid", replied.get("sendid").getAsString())) {
                row.add("repairname", user.get("username"));
            }
        }
        return row;
    }
}
