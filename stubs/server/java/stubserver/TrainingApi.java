/* Stand-in backend: TrainingApi endpoints (see StubBackend): offline trainings, their price tiers and sign-up orders. */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/*
 * Tables (seed/training.json): "pxlessons" (PxlessonBean fields + type = category), "pxmoneys" (price tiers:
 * id, cid = training id, mmoney, mtext), "pxorders" (expendid, uid, classid, ConnectName, TelephoneNumber,
 * AttendNumber, Content, moneyid, money, expendState: 1 unpaid, 2 paid, paytype).
 */
class TrainingApi {

    static final int PAGE = 10;

    static void register(StubBackend b) {
        // trainings of one category, newest first, a page at a time
        b.on("/Newclass/pxappindex", req -> {
            List<JsonObject> rows = b.find("pxlessons", "type", req.get("type"));
            rows.sort((x, y) -> Long.compare(y.get("PXTimeBegin").getAsLong(), x.get("PXTimeBegin").getAsLong()));
            return StubBackend.ok(page(rows, req.getInt("pageno", 1)));
        });
        b.on("/PxLesson/getdetail", req -> {
            List<JsonObject> rows = b.find("pxlessons", "id", req.get("id"));
            return rows.isEmpty() ? StubBackend.fail("1", "培训不存在") : StubBackend.ok(rows.get(0));
        });
        // result "1" when the training has price tiers (OnepxinfoActivity reads it so)
        b.on("/Apppaypx/getmoneylist", req -> {
            List<JsonObject> tiers = b.find("pxmoneys", "cid", req.get("id"));
            if (tiers.isEmpty()) {
                return StubBackend.ok(tiers);
            }
            JsonObject body = new JsonObject();
            body.addProperty("result", "1");
            body.addProperty("message", "");
            body.add("listdata", StubBackend.GSON.toJsonTree(tiers));
            return body.toString();
        });
        b.on("/Apppaypx/getmoneybyid", req -> {
            List<JsonObject> tiers = b.find("pxmoneys", "id", req.get("id"));
            return tiers.isEmpty() ? StubBackend.fail("1", "no such price") : StubBackend.ok(tiers.get(0));
        });
        // sign up: answers the new expendid, or "0"
        b.on("/Apppaypx/index", req -> {
            JsonObject user = b.user(req);
            List<JsonObject> lessons = b.find("pxlessons", "id", req.get("id"));
            int number = req.getInt("AttendNumber", 0);
            if (user == null || lessons.isEmpty() || number < 1) {
                return "0";
            }
            JsonObject lesson = lessons.get(0);
            long price = lesson.get("PXPay").getAsLong();
            String moneyid = req.get("moneyid") == null ? "0" : req.get("moneyid");
            if (!moneyid.equals("0")) {
                List<JsonObject> tiers = b.find("pxmoneys", "id", moneyid, "cid", req.get("id"));
                if (tiers.isEmpty()) {
                    return "0";
                }
                price = tiers.get(0).get("mmoney").getAsLong();
            }
            if (price <= 0 || lesson.get("PayedNumber").getAsInt() + number > lesson.get("MostNumber").getAsInt()) {
                return "0";
            }
            JsonObject order = new JsonObject();
            String expendid = String.valueOf(7001 + b.table("pxorders").size());
            order.addProperty("expendid", expendid);
            order.add("uid", user.get("uid"));
            order.add("classid", lesson.get("id"));
            order.addProperty("ConnectName", req.get("ConnectName"));
            order.addProperty("TelephoneNumber", req.get("TelephoneNumber"));
            order.addProperty("AttendNumber", number);
            order.addProperty("Content", req.get("Content"));
            order.addProperty("moneyid", Integer.parseInt(moneyid));
            order.addProperty("money", price * number);
            order.addProperty("expendState", 1);
            b.table("pxorders").add(order);
            return expendid;
        });
        b.on("/Apppaypx/getorderinfo", req -> {
            JsonObject order = order(b, req);
            return order == null ? StubBackend.fail("1", "订单不存在") : StubBackend.ok(order);
        });
        // before paying: the contact details may be changed; answers the expendid to pay, or "1"
        b.on("/Apppaypx/indextopay", req -> {
            JsonObject order = order(b, req);
            if (order == null || order.get("expendState").getAsInt() != 1) {
                return "1";
            }
            order.addProperty("ConnectName", req.get("ConnectName"));
            order.addProperty("TelephoneNumber", req.get("TelephoneNumber"));
            order.addProperty("Content", req.get("Content"));
            order.addProperty("paytype", req.getInt("paytype", 1));
            return order.get("expendid").getAsString();
        });
        // the Alipay order string of an unpaid training order (ordertype ""); other orders go on to the
        // handler registered before (one route serves every area's orders)
        StubBackend.Handler alipay = b.handler("/Apppay/alipay");
        b.on("/Apppay/alipay", req -> {
            List<JsonObject> orders = b.find("pxorders", "expendid", req.get("expendid"), "expendState", "1");
            if (orders.isEmpty()) {
                return alipay != null ? alipay.handle(req) : "{\"isold\":\"0\",\"realmoney\":0}";
            }
            return "out_trade_no=" + req.get("expendid") + "&total_amount=" + orders.get(0).get("money").getAsString()
                    + "&subject=px";
        });
        b.on("/Apppaypx/myorderlist", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("1", "请登录");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : b.find("pxorders", "uid", user.get("uid").getAsString())) {
                JsonObject lesson = b.find("pxlessons", "id", order.get("classid").getAsString()).get(0);
                JsonObject row = order.deepCopy();
                for (String key : new String[]{"PXName", "PXTimeBegin", "PXTimeEnd", "City"}) {
                    row.add(key, lesson.get(key));
                }
                rows.add(0, row);
            }
            return StubBackend.ok(page(rows, req.getInt("pageno", 1)));
        });
    }

    static JsonObject order(StubBackend b, StubBackend.Req req) {
        JsonObject user = b.user(req);
        List<JsonObject> orders = user == null ? new ArrayList<>()
                : b.find("pxorders", "expendid", req.get("expendid"), "uid", user.get("uid").getAsString());
        return orders.isEmpty() ? null : orders.get(0);
    }

    static <T> List<T> page(List<T> rows, int pageno) {
        int from = Math.min(rows.size(), (pageno - 1) * PAGE);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE)));
    }
}
