/* Stand-in backend: StoreApi endpoints (see StubBackend): store home, goods lists, goods detail and the cart. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/*
 * Tables (seed/store.json): "goodstypes" (id, typename, typeorder), "goods" (id, type = category, pname, brandname,
 * pprice, ppricespike, pexchange = % payable with e-points, isyijia (2 = price negotiable), isspike, salenum,
 * puttime, recommendtime, pimages (JSON array text), pdetail; flash sales also starttime, endtime, times[]),
 * "goodsmodels" (id, prodyctid, pmodelname, pmodelimage, pmodelprice, pmodelpricespike, typeorder, soldnum),
 * "cart" (id, uid, prodyctid = goods id, pmodelid = model id or 0 for goods without models, carnum, selected, puttime).
 */
class StoreApi {

    static final int PAGE = 10;

    static void register(StubBackend b) {
        // the store's banner ads: GET /Adlist/index, served by FeedApi from the same table
        // plain number of lines in the user's cart
        b.on("/Emalllist/carlistnum", req -> {
            JsonObject user = b.user(req);
            return String.valueOf(user == null ? 0 : b.find("cart", "uid", uid(user)).size());
        });
        b.on("/Emalllistspike/typeindex", req -> {
            List<JsonObject> types = b.find("goodstypes");
            types.sort(Comparator.comparingInt(t -> t.get("typeorder").getAsInt()));
            return StubBackend.ok(types);
        });
        // flash-sale goods, with the server's time
        b.on("/Emalllistspike/productlist", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject goods : b.find("goods", "isspike", "1")) {
                JsonObject row = goods.deepCopy();
                row.addProperty("nowtime", System.currentTimeMillis() / 1000);
                rows.add(row);
            }
            return StubBackend.ok(rows);
        });
        for (String controller : new String[]{"/Emalllist/", "/Emalllistspike/"}) {
            for (String action : new String[]{"topcomplexlist", "tophotlist", "toppricelist", "topchecklist"}) {
                b.on(controller + action, req -> list(b, req, controller.equals("/Emalllistspike/"), action));
            }
        }
        b.on("/Emalllist/oneproduct", req -> {
            List<JsonObject> goods = b.find("goods", "id", req.get("id"));
            return goods.isEmpty() ? StubBackend.fail("1", "商品不存在") : StubBackend.ok(goods.get(0));
        });
        b.on("/Emalllist/allproducttype", req -> StubBackend.ok(models(b, req.get("prodyctid"))));
        // adds to the user's line of this goods and model, or makes a new line
        b.on("/Emalllist/toaddcart", req -> {
            JsonObject user = b.user(req);
            int number = req.getInt("carnum", 0);
            if (user == null || number < 1 || !validModel(b, req.get("prodyctid"), req.get("pmodelid"))) {
                return StubBackend.fail("1", "添加失败");
            }
            List<JsonObject> lines = b.find("cart", "uid", uid(user), "prodyctid", req.get("prodyctid"),
                    "pmodelid", req.get("pmodelid"));
            if (!lines.isEmpty()) {
                lines.get(0).addProperty("carnum", lines.get(0).get("carnum").getAsInt() + number);
                return StubBackend.fail("0", "");
            }
            JsonObject line = new JsonObject();
            int id = 501;
            for (JsonElement row : b.table("cart")) {
                id = Math.max(id, row.getAsJsonObject().get("id").getAsInt() + 1);
            }
            line.addProperty("id", id);
            line.add("uid", user.get("uid"));
            line.addProperty("prodyctid", Integer.parseInt(req.get("prodyctid")));
            line.addProperty("pmodelid", Integer.parseInt(req.get("pmodelid")));
            line.addProperty("carnum", number);
            line.addProperty("selected", 1);
            line.addProperty("puttime", System.currentTimeMillis() / 1000);
            b.table("cart").add(line);
            return StubBackend.fail("0", "");
        });
        // the user's cart lines, newest first, with their goods and model
        b.on("/Emalllist/cartlist", req -> {
            JsonObject user = b.user(req);
            if (user == null) {
                return StubBackend.fail("1", "请登录");
            }
            List<JsonObject> lines = b.find("cart", "uid", uid(user));
            lines.sort((x, y) -> Long.compare(y.get("puttime").getAsLong(), x.get("puttime").getAsLong()));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject line : TrainingApi.page(lines, req.getInt("pageno", 1))) {
                JsonObject goods = b.find("goods", "id", line.get("prodyctid").getAsString()).get(0);
                // a model without its own picture shows the goods' first one (none when the goods have no pictures)
                com.google.gson.JsonArray pictures = new com.google.gson.JsonParser().parse(goods.get("pimages").getAsString()).getAsJsonArray();
                String cover = pictures.size() > 0 ? pictures.get(0).getAsString() : "";
                List<JsonObject> models = new ArrayList<>();
                for (JsonObject m : models(b, goods.get("id").getAsString())) {
                    models.add(m.deepCopy());
                    if (m.get("pmodelimage").getAsString().isEmpty()) {
                        models.get(models.size() - 1).addProperty("pmodelimage", cover);
                    }
                }
                JsonObject row = line.deepCopy();
                row.add("pname", goods.get("pname"));
                row.add("pexchange", goods.get("pexchange"));
                JsonObject model = goods;
                for (JsonObject m : models) {
                    if (m.get("id").getAsInt() == line.get("pmodelid").getAsInt()) {
                        model = m;
                    }
                }
                row.addProperty("pmodelname", model == goods ? goods.get("pname").getAsString() : model.get("pmodelname").getAsString());
                row.add("pmodelimage", model == goods ? goods.get("pimages") : model.get("pmodelimage"));
                row.add("pmodelprice", model == goods ? goods.get("pprice") : model.get("pmodelprice"));
                row.add("pmodelpricespike", model == goods ? goods.get("ppricespike") : model.get("pmodelpricespike"));
                if (!models.isEmpty()) {
                    row.add("allmodel", StubBackend.GSON.toJsonTree(models));
                }
                rows.add(row);
            }
            return StubBackend.ok(rows);
        });
        // POST /Emalllist/updatecarbyid/id/{line}/carnum/{n}/pmodelid/{model} {code}
        b.on("/Emalllist/updatecarbyid", req -> {
            JsonObject user = b.user(req);
            List<JsonObject> lines = user == null ? new ArrayList<>() : b.find("cart", "id", req.get("id"), "uid", uid(user));
            int number = req.getInt("carnum", 0);
            if (lines.isEmpty() || number < 1 || number > 99
                    || !validModel(b, lines.get(0).get("prodyctid").getAsString(), req.get("pmodelid"))) {
                return StubBackend.fail("1", "修改失败");
            }
            lines.get(0).addProperty("carnum", number);
            lines.get(0).addProperty("pmodelid", Integer.parseInt(req.get("pmodelid")));
            return StubBackend.fail("0", "");
        });
        // POST /Emalllist/deletecart {code, ids: "501, 502"}
        b.on("/Emalllist/deletecart", req -> {
            JsonObject user = b.user(req);
            if (user == null || req.get("ids") == null) {
                return StubBackend.fail("1", "删除失败");
            }
            for (String id : req.get("ids").split(",")) {
                for (JsonObject line : b.find("cart", "id", id.trim(), "uid", uid(user))) {
                    b.table("cart").remove(line);
                }
            }
            return StubBackend.fail("0", "");
        });
    }

    static String uid(JsonObject user) {
        return user.get("uid").getAsString();
    }

    static List<JsonObject> models(StubBackend b, String goodsId) {
        List<JsonObject> models = b.find("goodsmodels", "prodyctid", goodsId);
        models.sort(Comparator.comparingInt(m -> m.get("typeorder").getAsInt()));
        return models;
    }

    /** A model of these goods, or 0 for goods that have no models. */
    static boolean validModel(StubBackend b, String goodsId, String modelId) {
        if (goodsId == null || modelId == null || b.find("goods", "id", goodsId).isEmpty()) {
            return false;
        }
        List<JsonObject> models = models(b, goodsId);
        return modelId.equals("0") ? models.isEmpty() : !b.find("goodsmodels", "id", modelId, "prodyctid", goodsId).isEmpty();
    }

    /**
     * Goods lists: a category (type) for /Emalllistspike, a keyword, the filters isreach (2 payable with e-points,
     * 3 not), lowprice/highprice (0 = no bound), conferPrice (2 negotiable, 1 not); ordered by the action
     * (topchecklist by istype: 1 complex, 2 sales, 3 price high to low, 4 low to high).
     */
    static String list(StubBackend b, StubBackend.Req req, boolean category, String action) {
        List<JsonObject> rows = new ArrayList<>();
        int low = req.getInt("lowprice", 0);
        int high = req.getInt("highprice", 0);
        for (JsonObject goods : b.find("goods")) {
            int price = goods.get("pprice").getAsInt();
            boolean exchange = !goods.get("pexchange").getAsString().isEmpty() && !goods.get("pexchange").getAsString().equals("0");
            boolean negotiable = goods.get("isyijia").getAsInt() == 2;
            if ((category && !goods.get("type").getAsString().equals(req.get("type")))
                    || (req.get("keyword") != null && !goods.get("pname").getAsString().toLowerCase().contains(req.get("keyword").toLowerCase()))
                    || (req.getInt("isreach", 1) == 2 && !exchange) || (req.getInt("isreach", 1) == 3 && exchange)
                    || (low > 0 && price < low) || (high > 0 && price > high)
                    || (req.getInt("conferPrice", 0) == 2 && !negotiable) || (req.getInt("conferPrice", 0) == 1 && negotiable)) {
                continue;
            }
            rows.add(goods);
        }
        String order = action.equals("topchecklist") ? Arrays.asList("", "complex", "hot", "down", "up").get(req.getInt("istype", 1))
                : action.equals("tophotlist") ? "hot" : action.equals("toppricelist") ? (req.getInt("pricetype", 1) == 1 ? "up" : "down")
                : "complex";
        Comparator<JsonObject> by = order.equals("hot") ? Comparator.comparingInt(g -> -g.get("salenum").getAsInt())
                : order.equals("up") ? Comparator.comparingInt(g -> g.get("pprice").getAsInt())
                : order.equals("down") ? Comparator.comparingInt(g -> -g.get("pprice").getAsInt())
                : Comparator.comparingInt(g -> -g.get("recommendtime").getAsInt());
        rows.sort(by);
        int size = req.getInt("pagesize", PAGE);
        int from = Math.min(rows.size(), (req.getInt("pageno", 1) - 1) * size);
        return StubBackend.ok(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
