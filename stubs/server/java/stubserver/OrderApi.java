/* Stand-in backend: store checkout, delivery addresses, store orders, their payment and logistics (see StubBackend). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Serves address, checkout, store-order, payment and shipment routes from the backend's tables.
 * submit builds an unpaid order (state 1) priced from the posted product list, freight and spent
 * e-points. A notify call, or a moneyzero call for a zero-yuan order, marks it paid (state 2) and
 * adds one row to tracks with issend 1. List and detail routes reshape orders through row and
 * detail. The /Apppay routes pass any request without ordertype emall to the handler registered
 * before them; notify instead falls back when no order has the given name.
 */
class OrderApi {

    static final int PAGE = 10;
    static final long DAY = 24 * 60 * 60;

    static void register(StubBackend b) {
        // POST /Emalllist/addresslist {code}: AddrBean, the default address first
        b.on("/Emalllist/addresslist", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("1", "请先登录");
            }
            List<JsonObject> rows = b.find("addresses", "uid", uid(user));
            rows.sort((x, y) -> x.get("isdefault").getAsInt() - y.get("isdefault").getAsInt());
            return StubBackend.ok(rows);
        });
        // POST /Emalllist/toaddaddress, /Emalllist/updateaddress {code, [id,] addname, addphone, sheng, shi, xian, detailaddress, isdefault}
        b.on("/Emalllist/toaddaddress", req -> saveAddress(b, req, null));
        b.on("/Emalllist/updateaddress", req -> {
            JsonObject user = b.user(req);
            List<JsonObject> rows = user == null ? new ArrayList<>() : b.find("addresses", "uid", uid(user), "id", req.get("id"));
            return rows.isEmpty() ? StubBackend.fail("1", "地址不存在") : saveAddress(b, req, rows.get(0));
        });
        // POST /Emalllist/deleteaddress {code, id}
        b.on("/Emalllist/deleteaddress", req -> {
            JsonObject user = b.user(req);
            List<JsonObject> rows = user == null ? new ArrayList<>() : b.find("addresses", "uid", uid(user), "id", req.get("id"));
            if (rows.isEmpty()) {
                return StubBackend.fail("1", "地址不存在");
            }
            b.table("addresses").remove(rows.get(0));
            return StubBackend.ok(new JsonArray());
        });
        // POST /Emalllist/getfreightnew {shengnum, truemoney, ids}: the freight in yuan (plain int)
        b.on("/Emalllist/getfreightnew", req -> String.valueOf(freight(b, req.get("shengnum"), req.getInt("truemoney", 0))));
        // POST /Emalllist/tosubmitorder {...}: the new order's ordername (plain), or ResultBean JSON on error
        b.on("/Emalllist/tosubmitorder", req -> submit(b, req));
        // POST /Apppay/alipay/expendid/{ordername} {ordertype=emall}: an Alipay order string, or PayBean JSON
        StubBackend.Handler alipay = previous(b, "/Apppay/alipay");
        b.on("/Apppay/alipay", req -> {
            if (!"emall".equals(req.get("ordertype"))) {
                return alipay.handle(req);
            }
            JsonObject order = order(b, req.get("expendid"));
            String state = payState(order);
            if (state != null) {
                return state;
            }
            // The order string carries the fixed text stub as app_id and sign, where Alipay's app
            // payment expects a string signed with the merchant's key.
            return "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + order.get("ordername").getAsString()
                    + "&total_amount=" + order.get("realmoney").getAsInt() + "&sign=stub";
        });
        // POST /Apppay/wechatpay/expendid/{ordername} {ordertype=emall}: WechatPayBean, PayBean JSON, or "201" (no such order)
        StubBackend.Handler wechatpay = previous(b, "/Apppay/wechatpay");
        b.on("/Apppay/wechatpay", req -> {
            if (!"emall".equals(req.get("ordertype"))) {
                return wechatpay.handle(req);
            }
            JsonObject order = order(b, req.get("expendid"));
            if (order == null) {
                return "201";
            }
            String state = payState(order);
            if (state != null) {
                return state;
            }
            JsonObject pay = new JsonObject();
            pay.addProperty("partnerid", "stub-partner");
            pay.addProperty("prepayid", "wx" + order.get("ordername").getAsString());
            pay.addProperty("noncestr", Long.toHexString(now()));
            pay.addProperty("timestamp", String.valueOf(now()));
            // The sign is the fixed text stub, where WeChat Pay expects the payment parameters to
            // be signed with the merchant's key.
            pay.addProperty("sign", "stub");
            return pay.toString();
        });
        // POST /Apppay/notify/expendid/{ordername}: the payment provider's notice that the order is paid (only tests send it)
        StubBackend.Handler notify = previous(b, "/Apppay/notify");
        b.on("/Apppay/notify", req -> {
            JsonObject order = order(b, req.get("expendid"));
            if (order == null) {
                return notify.handle(req);
            }
            if (payState(order) != null && order.get("realmoney").getAsInt() > 0) {
                return "fail";
            }
            paid(b, order);
            return "success";
        });
        // POST /Emalllist/moneyzero {ordername}: "1" when an unpaid order of 0 yuan is now paid
        b.on("/Emalllist/moneyzero", req -> {
            JsonObject order = order(b, req.get("ordername"));
            if (order == null || order.get("realmoney").getAsInt() != 0 || !"{\"isold\":\"1\",\"realmoney\":0}".equals(payState(order))) {
                return "0";
            }
            paid(b, order);
            return "1";
        });
        // POST /Emalllist/allorderlist/pageno/{n} {code}: all the user's orders, newest first
        b.on("/Emalllist/allorderlist", req -> orderList(b, req, o -> true, false));
        // POST /Emalllist/pendingorderlist/pageno/{n} {code}: the unpaid orders still open, with their count in listnum
        b.on("/Emalllist/pendingorderlist", req -> orderList(b, req, o -> state(o) == 1, true));
        // POST /Emalllist/deliveredorderlist/pageno/{n} {code}: shipments waiting to be sent
        b.on("/Emalllist/deliveredorderlist", req -> shipList(b, req, 1));
        // POST /Emalllist/shippedorderlist/pageno/{n} {code}: shipments sent
        b.on("/Emalllist/shippedorderlist", req -> shipList(b, req, 2));
        // POST /Emalllist/cancelorder {code, orderid}: closes an unpaid order and gives its e-points back
        b.on("/Emalllist/cancelorder", req -> {
            JsonObject order = own(b, req, req.get("orderid"));
            if (order == null || state(order) != 1) {
                return StubBackend.fail("1", "订单不能取消");
            }
            order.addProperty("orderstate", 4);
            if (order.get("escore").getAsInt() > 0) {
                SignApi.ledger(b, order.get("uid").getAsInt(), 1, 3, "订单取消退还", order.get("escore").getAsInt());
            }
            return StubBackend.ok(new JsonArray());
        });
        // POST /Emalllist/delOneOrder {code, id}: deletes a closed order
        b.on("/Emalllist/delOneOrder", req -> {
            JsonObject order = own(b, req, req.get("id"));
            if (order == null || state(order) != 4) {
                return StubBackend.fail("1", "订单不能删除");
            }
            b.table("orders").remove(order);
            return StubBackend.ok(new JsonArray());
        });
        // POST /Emalllist/oneorder {code, orderid, shipid, ordertype (1 the order / 2 one shipment of it)}: OneOrderBean
        b.on("/Emalllist/oneorder", req -> {
            JsonObject order = own(b, req, req.get("orderid"));
            if (order == null) {
                return StubBackend.fail("1", "订单不存在");
            }
            JsonObject detail = detail(b, order);
            if ("2".equals(req.get("ordertype"))) {
                List<JsonObject> ship = b.find("tracks", "shipid", req.get("shipid"), "orderid", req.get("orderid"));
                if (ship.isEmpty()) {
                    return StubBackend.fail("1", "订单不存在");
                }
                detail.addProperty("id", ship.get(0).get("shipid").getAsInt());
                for (String field : new String[]{"issend", "trackname", "tracknum", "sendtime"}) {
                    detail.add(field, ship.get(0).get(field));
                }
            }
            return ok(detail);
        });
        // POST /Emalllist/getorderbyordername {code, ordername}: OneOrderBean
        b.on("/Emalllist/getorderbyordername", req -> {
            JsonObject order = order(b, req.get("ordername"));
            JsonObject user = b.user(req);
            if (order == null || user == null || !uid(user).equals(order.get("uid").getAsString())) {
                return StubBackend.fail("1", "订单不存在");
            }
            return ok(detail(b, order));
        });
        // POST /Emalllist/kuaidiapi {shipid, phone}: the shipment's track {message, nu, data[{time, context}]}, or {message}
        b.on("/Emalllist/kuaidiapi", req -> {
            List<JsonObject> ship = b.find("tracks", "shipid", req.get("shipid"));
            if (ship.isEmpty() || ship.get(0).get("issend").getAsInt() != 2) {
                return message("查询无结果，请隔段时间再查");
            }
            JsonObject order = b.find("orders", "orderid", ship.get(0).get("orderid").getAsString()).get(0);
            if (!order.getAsJsonObject("addresscontent").get("addphone").getAsString().equals(req.get("phone"))) {
                return message("手机号码不正确");
            }
            JsonObject track = new JsonObject();
            track.addProperty("message", "ok");
            track.add("nu", ship.get(0).get("tracknum"));
            track.add("data", ship.get(0).get("data"));
            return track.toString();
        });
    }

    private static String submit(StubBackend b, StubBackend.Req req) {
        JsonObject user = b.user(req);
        if (user == null) {
            return StubBackend.fail("1", "请先登录");
        }
        List<JsonObject> address = b.find("addresses", "uid", uid(user), "id", req.get("addressid"));
        if (address.isEmpty()) {
            return StubBackend.fail("1", "请选择收货地址");
        }
        boolean hot = "true".equals(req.get("isHot"));
        JsonArray items = new JsonArray();
        int allmoney = 0;
        int discount = 0;
        for (Map.Entry<String, JsonElement> goods : new JsonParser().parse(req.get("productlist")).getAsJsonObject().entrySet()) {
            for (JsonElement element : goods.getValue().getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                int price = item.get(hot ? "pmodelpricespike" : "pmodelprice").getAsInt();
                int amount = price * item.get("pnum").getAsInt();
                allmoney += amount;
                discount += amount * exchange(b, item.get("id").getAsString());
                item.addProperty("pmodelprice", String.valueOf(price));
                items.add(item);
            }
        }
        if (items.size() == 0) {
            return StubBackend.fail("1", "请选择商品");
        }
        int yuan = 0;
        if ("1".equals(req.get("isuseescore"))) {
            int points = SignApi.balance(b, user.get("uid").getAsInt());
            yuan = Math.min(points / 100, discount / 100);
        }
        int freight = freight(b, req.get("shengnum"), allmoney);
        JsonObject order = new JsonObject();
        int id = 1;
        for (JsonElement row : b.table("orders")) {
            id = Math.max(id, row.getAsJsonObject().get("orderid").getAsInt() + 1);
        }
        order.addProperty("orderid", id);
        order.addProperty("uid", user.get("uid").getAsInt());
        order.addProperty("ordername", "E" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", id));
        order.addProperty("orderstate", 1);
        order.addProperty("paytype", req.getInt("paytype", 1));
        order.addProperty("puttime", now());
        order.addProperty("paytime", 0);
        order.addProperty("allmoney", allmoney);
        order.addProperty("freight", freight);
        order.addProperty("escore", yuan * 100);
        order.addProperty("realmoney", allmoney - yuan + freight);
        order.addProperty("remark", req.get("remark"));
        order.addProperty("prodyctids", req.get("prodyctids"));
        JsonObject addr = new JsonObject();
        addr.addProperty("addressid", req.get("addressid"));
        for (String field : new String[]{"addname", "addphone", "sheng", "shi", "xian", "detailaddress"}) {
            addr.addProperty(field, req.get(field));
        }
        order.add("addresscontent", addr);
        order.add("prodyctcontent", items);
        b.table("orders").add(order);
        if (yuan > 0) {
            SignApi.ledger(b, user.get("uid").getAsInt(), 2, 2, "商城购物抵扣", yuan * 100);
        }
        for (String cart : req.get("iscarts").split(",\\s*")) {
            b.table("cart").remove(b.find("cart", "id", cart).stream().findFirst().orElse(null));
        }
        return order.get("ordername").getAsString();
    }

    /** The share of a product's price payable in e-points, in percent: its pexchange in "goods" (the store's) or "order_goods". */
    private static int exchange(StubBackend b, String prodyctid) {
        List<JsonObject> goods = b.find("goods", "id", prodyctid);
        if (goods.isEmpty()) {
            goods = b.find("order_goods", "id", prodyctid);
        }
        return goods.isEmpty() ? 0 : goods.get(0).get("pexchange").getAsInt();
    }

    /** Freight of a province: free from its "free" sum on, else its fee; province 0 or an unknown one takes row sheng 0. */
    static int freight(StubBackend b, String sheng, int money) {
        List<JsonObject> rule = b.find("freights", "sheng", sheng);
        if (rule.isEmpty()) {
            rule = b.find("freights", "sheng", "0");
        }
        return money >= rule.get(0).get("free").getAsInt() ? 0 : rule.get(0).get("fee").getAsInt();
    }

    private static String saveAddress(StubBackend b, StubBackend.Req req, JsonObject row) {
        JsonObject user = b.user(req);
        if (user == null) {
            return StubBackend.fail("1", "请先登录");
        }
        for (String field : new String[]{"addname", "addphone", "sheng", "shi", "xian", "detailaddress"}) {
            if (req.get(field) == null || req.get(field).isEmpty()) {
                return StubBackend.fail("1", "请填写完整信息");
            }
        }
        if (row == null) {
            row = new JsonObject();
            int id = 1;
            for (JsonElement old : b.table("addresses")) {
                id = Math.max(id, old.getAsJsonObject().get("id").getAsInt() + 1);
            }
            row.addProperty("id", id);
            row.addProperty("uid", user.get("uid").getAsInt());
            row.addProperty("puttime", now());
            b.table("addresses").add(row);
        }
        for (String field : new String[]{"addname", "addphone", "detailaddress"}) {
            row.addProperty(field, req.get(field));
        }
        for (String field : new String[]{"sheng", "shi", "xian"}) {
            row.addProperty(field, Integer.parseInt(req.get(field)));
        }
        int isdefault = req.getInt("isdefault", 2);
        if (isdefault == 1) {
            for (JsonObject other : b.find("addresses", "uid", uid(user))) {
                other.addProperty("isdefault", 2);
            }
        }
        row.addProperty("isdefault", isdefault);
        return StubBackend.ok(new JsonArray());
    }

    /** 1 unpaid, 2 paid and waiting for shipping, 3 shipped, 4 closed. */
    static int state(JsonObject order) {
        return order.get("orderstate").getAsInt();
    }

    /** An unpaid order can be paid for a day; after that the app shows it closed and the payment is refused. */
    static boolean expired(JsonObject order) {
        return state(order) == 1 && now() - order.get("puttime").getAsLong() >= DAY;
    }

    /** PayBean JSON when the order can't go to a payment provider (expired, or nothing to pay), else null. */
    private static String payState(JsonObject order) {
        if (order == null || state(order) != 1 || expired(order)) {
            return "{\"isold\":\"0\",\"realmoney\":" + (order == null ? 0 : order.get("realmoney").getAsInt()) + "}";
        }
        return order.get("realmoney").getAsInt() == 0 ? "{\"isold\":\"1\",\"realmoney\":0}" : null;
    }

    private static void paid(StubBackend b, JsonObject order) {
        order.addProperty("orderstate", 2);
        order.addProperty("paytime", now());
        JsonObject ship = new JsonObject();
        int id = 1;
        for (JsonElement old : b.table("tracks")) {
            id = Math.max(id, old.getAsJsonObject().get("shipid").getAsInt() + 1);
        }
        ship.addProperty("shipid", id);
        ship.add("orderid", order.get("orderid"));
        ship.addProperty("issend", 1);
        ship.addProperty("sendtime", 0);
        ship.addProperty("trackname", "");
        ship.addProperty("tracknum", "");
        ship.add("data", new JsonArray());
        b.table("tracks").add(ship);
    }

    /** An order as the list and detail beans read it. */
    private static JsonObject row(StubBackend b, JsonObject order) {
        JsonObject row = order.deepCopy();
        int state = state(order);
        row.addProperty("orderstate", String.valueOf(state));
        row.add("id", order.get("orderid"));
        row.addProperty("ispay", order.get("paytime").getAsLong() == 0 ? 1 : 0);
        List<JsonObject> ships = b.find("tracks", "orderid", order.get("orderid").getAsString());
        row.addProperty("shipid", ships.isEmpty() ? 0 : ships.get(0).get("shipid").getAsInt());
        row.addProperty("issend", ships.isEmpty() ? 0 : ships.get(0).get("issend").getAsInt());
        return row;
    }

    private static JsonObject detail(StubBackend b, JsonObject order) {
        JsonObject detail = row(b, order);
        detail.addProperty("orderstate", state(order));
        detail.addProperty("gettime", now());
        detail.addProperty("sendtime", 0);
        detail.addProperty("trackname", "");
        detail.addProperty("tracknum", "");
        return detail;
    }

    private static String orderList(StubBackend b, StubBackend.Req req, Predicate<JsonObject> which, boolean count) {
        JsonObject user = b.user(req);
        if (user == null) {
            return StubBackend.fail("1", "请先登录");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : b.find("orders", "uid", uid(user))) {
            if (which.test(order)) {
                rows.add(row(b, order));
            }
        }
        return page(rows, req, count);
    }

    private static String shipList(StubBackend b, StubBackend.Req req, int issend) {
        JsonObject user = b.user(req);
        if (user == null) {
            return StubBackend.fail("1", "请先登录");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : b.find("orders", "uid", uid(user))) {
            for (JsonObject ship : b.find("tracks", "orderid", order.get("orderid").getAsString(), "issend", String.valueOf(issend))) {
                JsonObject row = row(b, order);
                row.addProperty("id", ship.get("shipid").getAsInt());
                row.addProperty("orderid", order.get("orderid").getAsInt());
                for (String field : new String[]{"issend", "trackname", "tracknum", "sendtime"}) {
                    row.add(field, ship.get(field));
                }
                row.add("prodyctcontentsend", order.get("prodyctcontent"));
                row.addProperty("prodyctcontent", order.get("prodyctcontent").toString());
                rows.add(row);
            }
        }
        return page(rows, req, true);
    }

    private static String page(List<JsonObject> rows, StubBackend.Req req, boolean count) {
        rows.sort((x, y) -> Long.compare(y.get("puttime").getAsLong(), x.get("puttime").getAsLong()));
        int from = Math.min(rows.size(), (req.getInt("pageno", 1) - 1) * PAGE);
        JsonObject body = new JsonParser().parse(StubBackend.ok(rows.subList(from, Math.min(rows.size(), from + PAGE)))).getAsJsonObject();
        if (count) {
            body.addProperty("listnum", String.valueOf(rows.size()));
        }
        return body.toString();
    }

    private static String ok(JsonObject listdata) {
        return StubBackend.ok(listdata);
    }

    private static String message(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return body.toString();
    }

    /** The user's own order with this order id, or null. */
    private static JsonObject own(StubBackend b, StubBackend.Req req, String orderid) {
        JsonObject user = b.user(req);
        List<JsonObject> rows = user == null || orderid == null ? new ArrayList<>() : b.find("orders", "uid", uid(user), "orderid", orderid);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static JsonObject order(StubBackend b, String ordername) {
        List<JsonObject> rows = ordername == null ? new ArrayList<>() : b.find("orders", "ordername", ordername);
        return rows.isEmpty() ? null : rows.get(0);
    }

    static String uid(JsonObject user) {
        return user.get("uid").getAsString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The handler another area registered before for a path that serves every kind of order (the /Apppay calls). */
    private static StubBackend.Handler previous(StubBackend b, String route) {
        StubBackend.Handler handler = b.handler(route);
        return handler != null ? handler : req -> StubBackend.fail("1", "no such order");
    }
}
