/* Stand-in backend: notifications and private messages (see StubBackend). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves notice and private-message routes from the backend's tables, replying through
 * StubBackend.ok and StubBackend.fail. Notices are filtered by recipient and messagetype, marked
 * read by setting isread to 2, and paged newest first, OrderApi.PAGE rows to a page. Private
 * messages sit in one messages table. Deleting a conversation only adds the user's uid to each
 * message's deletedby array, so the other side still lists them.
 */
class MessageApi {

    static void register(StubBackend b) {
        // POST /Toaddmessage/togettopmessage {code}: the newest comment (1), like (2) and hot (3) notice, isread 1 if one is unread
        b.on("/Toaddmessage/togettopmessage", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("1", "请先登录");
            }
            List<JsonObject> top = new ArrayList<>();
            for (int type = 1; type <= 3; type++) {
                List<JsonObject> rows = notices(b, OrderApi.uid(user), String.valueOf(type));
                if (!rows.isEmpty()) {
                    JsonObject row = rows.get(0).deepCopy();
                    boolean unread = rows.stream().anyMatch(r -> r.get("isread").getAsInt() == 1);
                    row.addProperty("isread", unread ? 1 : 2);
                    top.add(row);
                }
            }
            return StubBackend.ok(top);
        });
        // POST /Toaddmessage/togetclassmessage/pageno/{n} {code | ""}: course (4), service (5) and system (6) notices, newest first
        b.on("/Toaddmessage/togetclassmessage", req -> {
            JsonObject user = b.user(req);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : b.find("notifications")) {
                String to = row.get("getmessuid").getAsString();
                if (row.get("messagetype").getAsInt() >= 4 && (to.equals("0") || user != null && to.equals(OrderApi.uid(user)))) {
                    rows.add(row);
                }
            }
            return page(rows, req, "puttime");
        });
        // GET /Toaddmessage/updateisreadbyid/id/{id}: marks one notice read
        b.on("/Toaddmessage/updateisreadbyid", req -> {
            for (JsonObject row : b.find("notifications", "id", req.get("id"))) {
                row.addProperty("isread", 2);
            }
            return StubBackend.ok(new JsonArray());
        });
        // POST /Toaddmessage/updateallisread {code}: marks all the user's notices read
        b.on("/Toaddmessage/updateallisread", req -> read(b, req, null));
        // POST /Toaddmessage/togetonetypemessage/pageno/{n} {code, messagetype}: the user's notices of one kind
        b.on("/Toaddmessage/togetonetypemessage", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("1", "请先登录");
            }
            return page(notices(b, OrderApi.uid(user), req.get("messagetype")), req, "puttime");
        });
        // POST /Toaddmessage/updateisreadbytype {code, messagetype}
        b.on("/Toaddmessage/updateisreadbytype", req -> read(b, req, req.get("messagetype")));
        // POST /Toaddmessage/messageisread {code}: "1" when the user has an unread notice, else "0" (plain)
        b.on("/Toaddmessage/messageisread", req -> {
            JsonObject user = b.user(req);
            return user != null && !b.find("notifications", "getmessuid", OrderApi.uid(user), "isread", "1").isEmpty() ? "1" : "0";
        });
        // POST /Websocket/index/pageno/{n} {code}: the user's conversations, each by its newest message, newest first
        b.on("/Websocket/index", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("1", "请先登录");
            }
            Map<String, JsonObject> last = new LinkedHashMap<>();
            for (JsonObject message : conversation(b, OrderApi.uid(user), null)) {
                String other = other(message, OrderApi.uid(user));
                last.put(other, message);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject message : last.values()) {
                JsonObject row = message.deepCopy();
                for (String side : new String[]{"send", "receiver"}) {
                    JsonObject person = b.find("users", "uid", message.get(side + "uid").getAsString()).get(0);
                    row.add(side + "name", person.get("username"));
                    row.add(side + "img", person.get("avatar"));
                }
                JsonObject person = b.find("users", "uid", other(message, OrderApi.uid(user))).get(0);
                row.add("approvetype", person.get("approvetype"));
                row.add("signature", person.get("signature"));
                rows.add(row);
            }
            return page(rows, req, "sendtime");
        });
        // POST /Websocket/indexdelete {code, uid}: removes the conversation with uid from the user's list (the other side keeps it)
        b.on("/Websocket/indexdelete", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("1", "请先登录");
            }
            for (JsonObject message : conversation(b, OrderApi.uid(user), req.get("uid"))) {
                message.getAsJsonArray("deletedby").add(user.get("uid"));
            }
            return StubBackend.ok(new JsonArray());
        });
        // POST /Websocket/messagelist {code, uid}: the messages between the user and uid, oldest first
        b.on("/Websocket/messagelist", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("1", "请先登录");
            }
            if (b.find("users", "uid", req.get("uid")).isEmpty()) {
                return StubBackend.fail("1", "用户不存在");
            }
            return StubBackend.ok(conversation(b, OrderApi.uid(user), req.get("uid")));
        });
        // POST /Websocket/sendmessage {code, uid, messageinfo}: sends a message to uid
        b.on("/Websocket/sendmessage", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("1", "请先登录");
            }
            if (b.find("users", "uid", req.get("uid")).isEmpty() || OrderApi.uid(user).equals(req.get("uid"))) {
                return StubBackend.fail("1", "用户不存在");
            }
            if (req.get("messageinfo") == null || req.get("messageinfo").trim().isEmpty()) {
                return StubBackend.fail("1", "请输入内容");
            }
            int id = 1;
            for (JsonElement row : b.table("messages")) {
                id = Math.max(id, row.getAsJsonObject().get("id").getAsInt() + 1);
            }
            JsonObject message = new JsonObject();
            message.addProperty("id", id);
            message.add("senduid", user.get("uid"));
            message.addProperty("receiveruid", Integer.parseInt(req.get("uid")));
            message.addProperty("messageinfo", req.get("messageinfo"));
            message.addProperty("sendtime", OrderApi.now());
            message.addProperty("isread", 0);
            message.add("deletedby", new JsonArray());
            b.table("messages").add(message);
            return StubBackend.ok(new JsonArray());
        });
    }

    /** The notices of one kind sent to this user, newest first. */
    private static List<JsonObject> notices(StubBackend b, String uid, String type) {
        List<JsonObject> rows = b.find("notifications", "getmessuid", uid, "messagetype", type);
        rows.sort((x, y) -> Long.compare(y.get("puttime").getAsLong(), x.get("puttime").getAsLong()));
        return rows;
    }

    private static String read(StubBackend b, StubBackend.Req req, String type) {
        JsonObject user = b.user(req);
        if (user == null) {
            return StubBackend.fail("1", "请先登录");
        }
        for (JsonObject row : b.find("notifications", "getmessuid", OrderApi.uid(user))) {
            if (type == null || row.get("messagetype").getAsString().equals(type)) {
                row.addProperty("isread", 2);
            }
        }
        return StubBackend.ok(new JsonArray());
    }

    /** The messages this user has not deleted, with one other user or with anyone (other null), oldest first. */
    private static List<JsonObject> conversation(StubBackend b, String uid, String other) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject message : b.find("messages")) {
            boolean mine = message.get("senduid").getAsString().equals(uid) || message.get("receiveruid").getAsString().equals(uid);
            boolean deleted = message.getAsJsonArray("deletedby").contains(new JsonPrimitive(Integer.parseInt(uid)));
            if (mine && !deleted && (other == null || other(message, uid).equals(other))) {
                rows.add(message);
            }
        }
        rows.sort((x, y) -> Long.compare(x.get("sendtime").getAsLong(), y.get("sendtime").getAsLong()));
        return rows;
    }

    private static String other(JsonObject message, String uid) {
        String send = message.get("senduid").getAsString();
        return send.equals(uid) ? message.get("receiveruid").getAsString() : send;
    }

    /** One page of rows, newest first by the given time field. */
    private static String page(List<JsonObject> rows, StubBackend.Req req, String time) {
        rows.sort((x, y) -> Long.compare(y.get(time).getAsLong(), x.get(time).getAsLong()));
        int from = Math.min(rows.size(), (req.getInt("pageno", 1) - 1) * OrderApi.PAGE);
        return StubBackend.ok(rows.subList(from, Math.min(rows.size(), from + OrderApi.PAGE)));
    }
}
