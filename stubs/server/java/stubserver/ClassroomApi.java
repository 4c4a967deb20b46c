/* Stand-in backend: the classroom tab's lists, the VIP centre and buying VIP (see StubBackend). */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class ClassroomApi {

    static final int PAGE = 10;
    static final int VIP_PAGE = 4;

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static JsonObject user(StubBackend b, String code) {
        List<JsonObject> users = b.find("users", "authcode", code == null ? "" : code);
        return users.isEmpty() ? null : users.get(0);
    }

    static <T> List<T> page(List<T> rows, int pageno, int size) {
        int from = Math.min((pageno - 1) * size, rows.size());
        return new ArrayList<>(rows.subList(from, Math.min(from + size, rows.size())));
    }

    /** Type "0" is every category; the app asks for 11 ("其他") where it shows 20. */
    static List<JsonObject> ofType(List<JsonObject> rows, String field, String type) {
        rows.removeIf(row -> !"0".equals(type) && !row.get(field).getAsString().equals(type));
        return rows;
    }

    /** The VIP centre pages by device: the first call starts again, each "more" call moves one page on. */
    static int devicePage(StubBackend b, String list, String filename, boolean first) {
        String device = filename == null ? "" : filename;
        List<JsonObject> rows = b.find("devicepages", "list", list, "device", device);
        JsonObject row = rows.isEmpty() ? new JsonObject() : rows.get(0);
        if (rows.isEmpty()) {
            row.addProperty("list", list);
            row.addProperty("device", device);
            b.table("devicepages").add(row);
        }
        row.addProperty("page", first ? 1 : row.get("page").getAsInt() + 1);
        return row.get("page").getAsInt();
    }

    /** The user's membership as UserVIPBean, with the server time. */
    static JsonObject vip(StubBackend b, JsonObject user) {
        List<JsonObject> vips = user == null ? new ArrayList<>() : b.find("vipmembers", "uid", user.get("uid").getAsString());
        if (vips.isEmpty()) {
            return null;
        }
        JsonObject vip = vips.get(0).deepCopy();
        vip.addProperty("username", user.get("username").getAsString());
        vip.addProperty("telephone", user.get("telephone").getAsString());
        vip.addProperty("gettime", now());
        return vip;
    }

    static String nextOrderId(StubBackend b) {
        long max = 1000;
        for (String table : new String[]{"viporders", "seriesorders"}) {
            for (JsonObject order : b.find(table)) {
                max = Math.max(max, order.get("expendid").getAsLong());
            }
        }
        return String.valueOf(max + 1);
    }

    /** A paid VIP order adds its months (30 days each) to the membership, from its end if it still runs. */
    static void paidVip(StubBackend b, JsonObject order) {
        List<JsonObject> vips = b.find("vipmembers", "uid", order.get("uid").getAsString());
        JsonObject vip = vips.isEmpty() ? new JsonObject() : vips.get(0);
        if (vips.isEmpty()) {
            vip.addProperty("uid", order.get("uid").getAsInt());
            vip.addProperty("opentime", now());
            vip.addProperty("expiretime", 0);
            b.table("vipmembers").add(vip);
        }
        long from = Math.max(now(), vip.get("expiretime").getAsLong());
        vip.addProperty("expiretime", from + order.get("monthnum").getAsInt() * 30L * 86400);
        vip.addProperty("level", order.get("monthnum").getAsInt());
    }

    static void register(StubBackend b) {
        // GET /Livelessonlist/index[/pageno/n]: live classes, soonest first
        b.on("/Livelessonlist/index", req -> {
            List<JsonObject> rows = b.find("openlessons", "live", "1");
            rows.sort((x, y) -> Long.compare(x.get("startTime").getAsLong(), y.get("startTime").getAsLong()));
            return StubBackend.ok(page(rows, req.getInt("pageno", 1), PAGE));
        });
        // GET /Passclasslist/indexnew/classtype/{t}/pageno/{n}: open classes of a category (0 = all)
        b.on("/Passclasslist/indexnew", req -> StubBackend.ok(page(
                ofType(b.find("openlessons", "live", "0"), "classtype", req.get("classtype")), req.getInt("pageno", 1), PAGE)));
        // GET /Vipclasslist/index/type/{t}/pageno/{n}: VIP open classes of a category
        b.on("/Vipclasslist/index", req -> StubBackend.ok(page(
                ofType(b.find("openlessons", "live", "0", "classPower", "2"), "classtype", req.get("type")), req.getInt("pageno", 1), PAGE)));
        // GET /Vipclasslist/index2/type/{t}/pageno/{n}: VIP series of a category
        b.on("/Vipclasslist/index2", req -> StubBackend.ok(page(
                ofType(SeriesApi.series(b, "classPower", "2"), "type", req.get("type")), req.getInt("pageno", 1), PAGE)));
        // GET /Vipclasslist/gongkailistnew(2)/filename/{device}: VIP centre open classes, first / next page
        b.on("/Vipclasslist/gongkailistnew", req -> StubBackend.ok(page(b.find("openlessons", "live", "0", "classPower", "2"),
                devicePage(b, "open", req.get("filename"), true), VIP_PAGE)));
        b.on("/Vipclasslist/gongkailistnew2", req -> StubBackend.ok(page(b.find("openlessons", "live", "0", "classPower", "2"),
                devicePage(b, "open", req.get("filename"), false), VIP_PAGE)));
        // GET /Serieslessontoplist/seriesindex(2)/filename/{device}: VIP centre series, first / next page
        b.on("/Serieslessontoplist/seriesindex", req -> StubBackend.ok(page(SeriesApi.series(b, "classPower", "2"),
                devicePage(b, "series", req.get("filename"), true), VIP_PAGE)));
        b.on("/Serieslessontoplist/seriesindex2", req -> StubBackend.ok(page(SeriesApi.series(b, "classPower", "2"),
                devicePage(b, "series", req.get("filename"), false), VIP_PAGE)));
        // POST /Getvipdetail {code}: the user's membership
        b.on("/Getvipdetail", req -> {
            JsonObject vip = vip(b, user(b, req.get("code")));
            return vip == null ? StubBackend.fail("1", "未开通会员") : StubBackend.ok(vip);
        });
        // POST /Toaddvip/index/paytype/{1|2} {monthnum, code}: a new unpaid VIP order; plain order id, "1" = error
        b.on("/Toaddvip/index", req -> {
            JsonObject user = user(b, req.get("code"));
            List<JsonObject> price = b.find("vipprices", "monthnum", String.valueOf(req.get("monthnum")));
            if (user == null || price.isEmpty()) {
                return "1";
            }
            JsonObject order = new JsonObject();
            order.addProperty("expendid", nextOrderId(b));
            order.addProperty("uid", user.get("uid").getAsInt());
            order.addProperty("monthnum", price.get(0).get("monthnum").getAsInt());
            order.addProperty("money", price.get(0).get("money").getAsInt());
            order.addProperty("paytype", req.get("paytype"));
            order.addProperty("expendState", 1);
            order.addProperty("downTime", now());
            b.table("viporders").add(order);
            return order.get("expendid").getAsString();
        });
        // POST /Apppay/alipay/expendid/{id} {ordertype ""|serise}: the Alipay order string, or PayBean JSON
        b.on("/Apppay/alipay", req -> {
            JsonObject order = payable(b, req.get("expendid"));
            if (order == null) {
                return "";
            }
            if (order.has("id") && now() - order.get("downTime").getAsLong() >= 86400) {
                return "{\"isold\":\"0\",\"realmoney\":" + order.get("money").getAsInt() + "}";
            }
            if (order.get("money").getAsDouble() == 0) {
                return "{\"isold\":\"1\",\"realmoney\":0}";
            }
            // The order string has a fixed app_id and sign=stub, so the Alipay SDK cannot pay it;
            // a real order string is signed with the merchant's key.
            return "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + order.get("expendid").getAsString()
                    + "&total_amount=" + order.get("money").getAsString() + "&sign=stub";
        });
        // GET /Apppay/wechatpay/expendid/{id}: WechatPayBean, or "201" (no such order) / "202" (not payable)
        b.on("/Apppay/wechatpay", req -> {
            if (b.find("viporders", "expendid", req.get("expendid")).isEmpty()
                    && b.find("seriesorders", "expendid", req.get("expendid")).isEmpty()) {
                return "201";
            }
            JsonObject order = payable(b, req.get("expendid"));
            if (order == null) {
                return "202";
            }
            JsonObject pay = new JsonObject();
            pay.addProperty("partnerid", "stub-partner");
            pay.addProperty("prepayid", "wx" + order.get("expendid").getAsString());
            pay.addProperty("noncestr", Long.toHexString(now()));
            pay.addProperty("timestamp", String.valueOf(now()));
            // The sign is a fixed text, so WeChat Pay would refuse this request; real pay
            // parameters are signed with the merchant's key.
            pay.addProperty("sign", "stub");
            return pay.toString();
        });
        // POST /Apppay/notify/expendid/{id}: the payment provider's notice that the order is paid (only tests send it)
        b.on("/Apppay/notify", req -> {
            JsonObject order = payable(b, req.get("expendid"));
            if (order == null) {
                return "fail";
            }
            order.addProperty("expendState", 2);
            order.addProperty("expendcomTime", now());
            order.addProperty("expendType", "1".equals(order.get("paytype").getAsString()) ? 5 : 6);
            if (order.has("monthnum")) {
                paidVip(b, order);
            } else if (order.has("escore")) {
                SeriesApi.paidSeries(b, order);
            }
            return "success";
        });
    }

    /** An unpaid VIP, series or training order by id, or null. */
    static JsonObject payable(StubBackend b, String expendid) {
        List<JsonObject> orders = b.find("viporders", "expendid", expendid, "expendState", "1");
        orders.addAll(b.find("seriesorders", "expendid", expendid, "expendState", "1"));
        orders.addAll(b.find("pxorders", "expendid", expendid, "expendState", "1"));
        return orders.isEmpty() ? null : orders.get(0);
    }
}
