/* Stand-in backend: AuthApi endpoints (see StubBackend): certification ("approves", one row per user) and a
 * user's homepage (profile, likes received, the user's articles and cases from "articles"). */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class AuthApi {

    private static final int PAGE_SIZE = 10;

    static void register(StubBackend b) {
        // POST /Toapprove/getapprovestatue {code}: result "1" and no listdata when never applied
        b.on("/Toapprove/getapprovestatue", req -> {
            JsonObject approve = approveOf(b, b.user(req));
            return approve == null ? StubBackend.fail("1", "未认证") : StubBackend.ok(approve);
        });
        // POST /Toapprove/getapproveoneinfo {code}: the application as filled in
        b.on("/Toapprove/getapproveoneinfo", req -> {
            JsonObject approve = approveOf(b, b.user(req));
            return approve == null ? StubBackend.fail("1", "未认证") : StubBackend.ok(approve);
        });
        // POST /Toapprove/index {code, approvetype, realname, duty, workaddr, certificate, workbadge, open |
        // workaddr, businesslicense}: (re)applies; the application waits for review (status 4)
        b.on("/Toapprove/index", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("1", "请先登录");
            }
            JsonObject approve = approveOf(b, user);
            if (approve == null) {
                approve = new JsonObject();
                approve.addProperty("uid", user.get("uid").getAsInt());
                b.table("approves").add(approve);
            }
            approve.addProperty("approvetype", req.getInt("approvetype", 1));
            for (String key : new String[]{"realname", "workaddr", "certificate", "workbadge", "businesslicense"}) {
                approve.addProperty(key, req.get(key));
            }
            approve.addProperty("duty", req.getInt("duty", 0));
            approve.addProperty("open", req.getInt("open", 1));
            approve.addProperty("approvestatue", 4);
            approve.addProperty("nopass", "");
            return StubBackend.ok(null);
        });
        // POST /Uploadapproveimg/index multipart {file, code}: the address of the stored certificate image
        b.on("/Uploadapproveimg/index", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("1", "上传失败");
            }
            JsonObject image = new JsonObject();
            image.addProperty("uid", user.get("uid").getAsInt());
            image.addProperty("addr", "http://api.clinic-portal.example/Uploads/approve/" + user.get("uid").getAsString()
                    + "-" + (b.table("approveimages").size() + 1) + ".jpg");
            b.table("approveimages").add(image);
            return StubBackend.ok(image.get("addr").getAsString());
        });

        // POST /Toapprove/getoneinfo {uid | code}: the public profile, with the certification once certified
        b.on("/Toapprove/getoneinfo", req -> {
            JsonObject user = userOf(b, req);
            if (user == null) {
                return StubBackend.fail("1", "用户不存在");
            }
            JsonObject person = AccountApi.open(user);
            person.remove("authcode");
            person.remove("telephone");
            person.addProperty("approvetype", 0);
            person.remove("duty");
            JsonObject approve = approveOf(b, user);
            if (approve != null && approve.get("approvestatue").getAsInt() == 1) {
                for (String key : new String[]{"approvetype", "realname", "duty", "workaddr", "open", "approvestatue"}) {
                    person.add(key, approve.get(key));
                }
            }
            return StubBackend.ok(person);
        });
        // POST /Toapprove/togetgoodnums {uid | code}: the likes the user's published articles received
        b.on("/Toapprove/togetgoodnums", req -> {
            JsonObject user = userOf(b, req);
            int likes = 0;
            for (JsonObject article : user == null ? new ArrayList<JsonObject>()
                    : b.find("articles", "blogerid", user.get("uid").getAsString(), "status", "2")) {
                likes += article.get("goodnum").getAsInt();
            }
            return StubBackend.ok(likes);
        });
        // POST /Toapprove/Myarticlelist2/pageno/{n} {isarticle, uid | code}: the user's articles (1) or
        // cases (2), newest first; others see the published ones, the owner all of them
        b.on("/Toapprove/Myarticlelist2", req -> {
            JsonObject user = userOf(b, req);
            if (user == null) {
                return StubBackend.fail("1", "用户不存在");
            }
            List<JsonObject> articles = new ArrayList<>();
            for (JsonObject article : b.find("articles", "blogerid", user.get("uid").getAsString(), "isarticle", req.get("isarticle"))) {
                if (req.get("code") != null || article.get("status").getAsInt() == 2) {
                    articles.add(withAuthor(b, article, user));
                }
            }
            articles.sort((x, y) -> Long.compare(y.get("puttime").getAsLong(), x.get("puttime").getAsLong()));
            int from = Math.min(articles.size(), (req.getInt("pageno", 1) - 1) * PAGE_SIZE);
            return StubBackend.ok(articles.subList(from, Math.min(articles.size(), from + PAGE_SIZE)));
        });
    }

    private static JsonObject userOf(StubBackend b, StubBackend.Req req) {
        if (req.get("uid") != null) {
            List<JsonObject> users = b.find("users", "uid", req.get("uid"));
            return users.isEmpty() ? null : users.get(0);
        }
        return b.user(req);
    }

    private static JsonObject approveOf(StubBackend b, JsonObject user) {
        List<JsonObject> approves = user == null ? null : b.find("approves", "uid", user.get("uid").getAsString());
        return approves == null || approves.isEmpty() ? null : approves.get(0);
    }

    /** An article with its author's name, avatar and certification, as the lists show them. */
    private static JsonObject withAuthor(StubBackend b, JsonObject article, JsonObject user) {
        JsonObject row = article.deepCopy();
        for (String key : new String[]{"username", "avatar", "realname", "workaddr"}) {
            row.add(key, user.get(key));
        }
        JsonObject approve = approveOf(b, user);
        boolean certified = approve != null && approve.get("approvestatue").getAsInt() == 1;
        row.addProperty("approvetype", certified ? approve.get("approvetype").getAsInt() : 0);
        if (certified) {
            row.add("realname", approve.get("realname"));
            row.add("workaddr", approve.get("workaddr"));
        }
        return row;
    }
}
