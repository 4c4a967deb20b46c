/* Stand-in backend: series courses, buying them with e-points, series orders and my series (see StubBackend). */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class SeriesApi {

    /** Series rows (SerieslessBean) with the number of buyers so far. */
    static List<JsonObject> series(StubBackend b, String... pairs) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : b.find("serieslessons", pairs)) {
            JsonObject copy = row.deepCopy();
            int paid = b.find("seriesorders", "id", row.get("id").getAsString(), "expendState", "2").size();
            copy.addProperty("applynum", String.valueOf(row.get("applynum").getAsInt() + paid));
            rows.add(copy);
        }
        return rows;
    }

    static boolean bought(StubBackend b, JsonObject user, String id) {
        return user != null && !b.find("seriesorders", "uid", user.get("uid").getAsString(), "id", id, "expendState", "2").isEmpty();
    }

    /** E-points the order may use: whole hundreds, at most paymoney x escorediscount %, only from 100 points. */
    static int usablePoints(JsonObject series, int points) {
        int cap = (int) (Double.parseDouble(series.get("paymoney").getAsString()) * series.get("escorediscount").getAsInt()) / 100 * 100;
        return points < 100 ? 0 : Math.min(points / 100 * 100, cap);
    }

    /** A paid series order enrols its buyer and spends the e-points it used. */
    static void paidSeries(StubBackend b, JsonObject order) {
        JsonObject user = b.find("users", "uid", order.get("uid").getAsString()).get(0);
        user.addProperty("escore", user.get("escore").getAsInt() - order.get("escore").getAsInt());
    }

    /** An order as SeriesOrderBean.ListdataBean: the order with its series' name, cover, teacher and price. */
    static JsonObject orderRow(StubBackend b, JsonObject order) {
        JsonObject series = b.find("serieslessons", "id", order.get("id").getAsString()).get(0);
        JsonObject row = order.deepCopy();
        row.addProperty("lessname", series.get("lessname").getAsString());
        row.addProperty("lesscover", series.get("lesscover").getAsString());
        row.addProperty("companyname", series.get("teachername").getAsString());
        row.addProperty("paymoney", series.get("paymoney").getAsString());
        return row;
    }

    static void register(StubBackend b) {
        // GET jpkindex.php?s=/Headpage/Boutiquelesson/androidAPI2/bigtype/{t}/p/{n}: a bare array of the series of
        // one category, 8 a page; "null" past the end
        b.on("/Boutiquelesson/androidAPI2", req -> {
            List<JsonObject> rows = series(b, "type", req.get("bigtype"));
            int from = (req.getInt("p", 1) - 1) * 8;
            return from >= rows.size() ? "null" : StubBackend.GSON.toJson(rows.subList(from, Math.min(from + 8, rows.size())));
        });
        // GET /Serieslessonlist/index/pageno/{n}: all series, with the total count
        b.on("/Serieslessonlist/index", req -> {
            List<JsonObject> rows = series(b);
            JsonObject body = StubBackend.GSON.fromJson(StubBackend.ok(ClassroomApi.page(rows, req.getInt("pageno", 1), ClassroomApi.PAGE)), JsonObject.class);
            body.addProperty("total", rows.size());
            return body.toString();
        });
        // GET /Serieslessondetail/index/lessonid/{id}/uid/{uid}: one series
        b.on("/Serieslessondetail/index", req -> {
            List<JsonObject> rows = series(b, "id", req.get("lessonid"));
            return rows.isEmpty() ? StubBackend.fail("1", "课程不存在") : StubBackend.ok(rows.get(0));
        });
        // POST /Isapplyandroid {id, code}: "1" when the user has bought the series, else "0"
        b.on("/Isapplyandroid", req -> bought(b, ClassroomApi.user(b, req.get("code")), req.get("id")) ? "1" : "0");
        // GET /Getsectiondetail/index/secid/{sid}: one section
        b.on("/Getsectiondetail/index", req -> {
            List<JsonObject> rows = b.find("sections", "id", req.get("secid"));
            return rows.isEmpty() ? StubBackend.fail("1", "章节不存在") : StubBackend.ok(rows.get(0));
        });
        // GET /Serieslessonlist/sectionlist/id/{id}: the sections of a series
        b.on("/Serieslessonlist/sectionlist", req -> StubBackend.ok(b.find("sections", "lid", req.get("id"))));
        // POST /Serieslessonsectionlist/index/pageno/{n}/pagesize/{s} {lessonid, code}: the sections, for buyers only
        b.on("/Serieslessonsectionlist/index", req -> {
            if (!bought(b, ClassroomApi.user(b, req.get("code")), req.get("lessonid"))) {
                return StubBackend.fail("1", "您尚未购买该系列课");
            }
            return StubBackend.ok(ClassroomApi.page(b.find("sections", "lid", req.get("lessonid")),
                    req.getInt("pageno", 1), req.getInt("pagesize", 20)));
        });
        // POST /Toaddsign/getescore {code}: the user's e-points, served by SignApi (users.escore)
        // POST /Insertdataappwx/indexbyescore {code, id, paytype, isuseescore}: a new unpaid order; plain order id
        b.on("/Insertdataappwx/indexbyescore", req -> {
            JsonObject user = ClassroomApi.user(b, req.get("code"));
            List<JsonObject> series = b.find("serieslessons", "id", req.get("id"));
            if (user == null || series.isEmpty()) {
                return "";
            }
            int points = "1".equals(req.get("isuseescore")) ? usablePoints(series.get(0), user.get("escore").getAsInt()) : 0;
            JsonObject order = new JsonObject();
            order.addProperty("expendid", ClassroomApi.nextOrderId(b));
            order.addProperty("uid", user.get("uid").getAsInt());
            order.addProperty("id", series.get(0).get("id").getAsInt());
            order.addProperty("expendState", 1);
            order.addProperty("expendType", 0);
            order.addProperty("paytype", req.get("paytype"));
            order.addProperty("downTime", ClassroomApi.now());
            order.addProperty("expendcomTime", 0);
            order.addProperty("money", Double.parseDouble(series.get(0).get("paymoney").getAsString()) - points / 100);
            order.addProperty("escore", points);
            b.table("seriesorders").add(order);
            return order.get("expendid").getAsString();
        });
        // POST /Mylessonlist/index/pagesize/{s}/pageno/{n} {code, type 1 all|2 unpaid|3 paid|4 closed}: the user's orders, newest first
        b.on("/Mylessonlist/index", req -> {
            JsonObject user = ClassroomApi.user(b, req.get("code"));
            if (user == null) {
                return StubBackend.fail("1", "请先登录");
            }
            String type = req.get("type");
            List<JsonObject> orders = "1".equals(type) ? b.find("seriesorders", "uid", user.get("uid").getAsString())
                    : b.find("seriesorders", "uid", user.get("uid").getAsString(), "expendState", String.valueOf(Integer.parseInt(type) - 1));
            orders.sort((x, y) -> Long.compare(y.get("downTime").getAsLong(), x.get("downTime").getAsLong()));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : ClassroomApi.page(orders, req.getInt("pageno", 1), req.getInt("pagesize", 10))) {
                rows.add(orderRow(b, order));
            }
            return StubBackend.ok(rows);
        });
        // POST /Searchlessonlist/onejpklesson {code, expendid}: the e-points the order used and the server time
        b.on("/Searchlessonlist/onejpklesson", req -> {
            JsonObject user = ClassroomApi.user(b, req.get("code"));
            List<JsonObject> orders = user == null ? new ArrayList<>()
                    : b.find("seriesorders", "uid", user.get("uid").getAsString(), "expendid", req.get("expendid"));
            if (orders.isEmpty()) {
                return StubBackend.fail("1", "订单不存在");
            }
            JsonObject info = new JsonObject();
            info.addProperty("escore", orders.get(0).get("escore").getAsInt());
            info.addProperty("gettime", ClassroomApi.now());
            return StubBackend.ok(info);
        });
        // POST /Searchlessonlist/tocanceljpk {code, expendid}: closes an unpaid order of the user
        b.on("/Searchlessonlist/tocanceljpk", req -> {
            JsonObject user = ClassroomApi.user(b, req.get("code"));
            List<JsonObject> orders = user == null ? new ArrayList<>()
                    : b.find("seriesorders", "uid", user.get("uid").getAsString(), "expendid", req.get("expendid"), "expendState", "1");
            if (orders.isEmpty()) {
                return StubBackend.fail("1", "订单不能取消");
            }
            orders.get(0).addProperty("expendState", 3);
            return StubBackend.fail("0", "取消成功");
        });
        // POST /Myserieslessonlist/index/pageno/{n}/pagesize/{s} {code}: the series the user has bought
        b.on("/Myserieslessonlist/index", req -> {
            JsonObject user = ClassroomApi.user(b, req.get("code"));
            if (user == null) {
                return StubBackend.fail("1", "请先登录");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject series : series(b)) {
                if (bought(b, user, series.get("id").getAsString())) {
                    rows.add(series);
                }
            }
            return StubBackend.ok(ClassroomApi.page(rows, req.getInt("pageno", 1), req.getInt("pagesize", 20)));
        });
    }
}
