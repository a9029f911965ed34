/*
 * Stand-in backend (not the app's code): categories, brands, goods search and detail, and the
 * likes and comments of goods and of kill/auction items.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.page;
import static backend.Store.num;
import static backend.Store.str;

class MaterialApi {

    static void register(Backend b) {
        Store s = b.store;
        b.on("queryAllCategory", req -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject top : s.where("categories", "parentId", req.get("topId").isEmpty() ? "52" : req.get("topId"))) {
                List<Object> second = new ArrayList<>();
                for (JsonObject c : s.where("categories", "parentId", str(top, "id"))) {
                    second.add(Store.with(c, "thirdCategory", s.where("categories", "parentId", str(c, "id"))));
                }
                out.add(Store.with(top, "category", second));
            }
            return ok("", "objList", out);
        });
        b.on("queryBrandAry", req -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject u : s.where("users", "type", "3")) {
                if (str(u, "parentId").isEmpty()) {
                    List<Object> subs = new ArrayList<>();
                    for (JsonObject sub : s.where("users", "parentId", str(u, "id"))) {
                        subs.add(HomeApi.info(s, sub, null));
                    }
                    out.add(Store.put(HomeApi.info(s, u, null), "secondBrand", subs));
                }
            }
            return page(req, out);
        });
        b.on("queryBrand", req -> page(req, brands(s, "")));
        b.on("queryAllBrandName", req -> page(req, brands(s, req.first("userName", "name", "brandName", "keyword"))));
        b.on("allGoodsNew", req -> {
            List<JsonObject> found = new ArrayList<>();
            String title = req.get("title").trim();
            boolean range = !req.get("minPrice").isEmpty() && !req.get("maxPrice").isEmpty();
            for (JsonObject g : s.rows("goods")) {
                double price = num(g, "sellingPrice");
                if ((title.isEmpty() || str(g, "title").contains(title))
                        && (req.get("category").isEmpty() || inCategory(s, str(g, "category"), req.get("category")))
                        && (req.get("brandId").isEmpty() || str(g, "brandId").equals(req.get("brandId")))
                        && (!range || price >= num(req.get("minPrice")) && price <= num(req.get("maxPrice")))) {
                    found.add(g);
                }
            }
            String[] keys = {"praise", "sellingPrice", "sellingPrice", "salesNum", "salesNum", "createdOn"};
            int sort = Math.min(6, Math.max(1, req.getInt("sort", 1)));
            Comparator<JsonObject> by = Comparator.comparingDouble(g -> num(g, keys[sort - 1]));
            found.sort(sort == 3 || sort == 5 ? by : by.reversed());
            Map<String, List<Object>> letters = new TreeMap<>();
            List<String> seen = new ArrayList<>();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : found) {
                out.add(goods(s, g, null));
                JsonObject brand = s.user(str(g, "brandId"));
                if (brand != null && !seen.contains(str(brand, "id"))) {
                    seen.add(str(brand, "id"));
                    letters.computeIfAbsent(str(brand, "firstLetter"), k -> new ArrayList<>()).add(Store.map("id",
                            Integer.parseInt(str(brand, "id")), "userName", str(brand, "userName"), "firstLetter", str(brand, "firstLetter")));
                }
            }
            return page(req, out, "brandNameList", letters.values());
        });
        b.on("goodsDetail", req -> {
            JsonObject g = s.byId("goods", req.get("goodsId"));
            return g == null ? fail(1, "该商品不存在或已下架", "obj", new JsonObject()) : ok("", "obj", goods(s, g, s.user(req)));
        });
        b.on("goodsDetailText", req -> {
            JsonObject g = s.byId("goods", req.get("goodsId"));
            return ok("", "objList", g == null ? new Object[0] : new Object[]{Store.map("attribute2", str(g, "attribute2"))});
        });
        b.on("forwardGoods", req -> forward(s, "goods", req.get("id"), false));
        b.on("forwardGoodsCount", req -> forward(s, "goods", req.get("id"), true));
        b.on("doAddItemPrsise", req -> {
            JsonObject user = s.user(req);
            JsonObject item = item(s, req.get("itemId"));
            if (user == null) {
                return fail(2, "请先登录");
            }
            if (item == null) {
                return fail(1, "商品不存在");
            }
            if (praised(s, user, req.get("itemId"))) {
                return fail(1, "您已经赞过了");
            }
            s.table("praises").add(Store.put(new JsonObject(), "itemId", req.get("itemId"), "userId", str(user, "id")));
            item.addProperty("praise", Store.price(num(item, "praise") + 1));
            return ok("点赞成功");
        });
        b.on("queryItemComment", req -> page(req, comments(s, req.get("itemId"))));
        b.on("doAddItemComment", req -> {
            JsonObject user = s.user(req);
            String itemId = req.get("itemId");
            if (user == null) {
                return fail(2, "请先登录");
            }
            if (req.get("content").trim().isEmpty()) {
                return fail(2, "评论内容不能为空");
            }
            if (item(s, itemId) == null) {
                return fail(2, "商品不存在");
            }
            s.add("comments", "id", Store.put(new JsonObject(), "itemId", itemId, "type", req.get("type"), "userId", str(user, "id"),
                    "content", req.get("content").trim(), "parentId", req.get("parentId").isEmpty() ? "0" : req.get("parentId"), "createdOn", s.now()));
            for (JsonObject o : s.where("orders", "userId", str(user, "id"))) {
                for (JsonObject line : OrderApi.lines(o)) {
                    if (str(line, "itemId").equals(itemId) && str(o, "orderStatus").equals("4")) {
                        o.addProperty("commentStatus", 1);
                    }
                }
            }
            return ok("评论成功");
        });
    }

    /** A goods row as the app reads it (GoodsDetail, HomeGoods, SearchGoodBeen, UserGoods, CircleGoodsBeen). */
    static JsonObject goods(Store s, JsonObject g, JsonObject viewer) {
        JsonObject brand = s.user(str(g, "brandId"));
        JsonObject out = Store.with(g, "id", str(g, "_id"), "brandName", str(brand, "userName"), "userCode", str(brand, "userCode"),
                "userId", str(g, "brandId"), "isItemPraise", praised(s, viewer, str(g, "_id")) ? "1" : "0",
                "comments", comments(s, str(g, "_id")));
        if (!out.has("attrs")) {
            out.add("attrs", new JsonArray());
        }
        return out;
    }

    /** A goods row or a kill/auction item by id, or null. */
    static JsonObject item(Store s, String id) {
        JsonObject g = s.byId("goods", id);
        return g != null ? g : s.byId("items", id);
    }

    static boolean praised(Store s, JsonObject user, String itemId) {
        for (JsonObject p : s.where("praises", "itemId", itemId)) {
            if (user != null && str(p, "userId").equals(str(user, "id"))) {
                return true;
            }
        }
        return false;
    }

    /** The comments on an item, newest first (of one second, the last posted first), with the names of their writers and of the users they answer. */
    static List<JsonObject> comments(Store s, String itemId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.where("comments", "itemId", itemId)) {
            JsonObject u = s.user(str(c, "userId"));
            out.add(0, Store.with(c, "userName", str(u, "userName"), "avatar", str(u, "avatar"),
                    "parentName", str(s.user(str(c, "parentId")), "userName")));
        }
        out.sort(Comparator.comparingDouble(c -> -num(c, "createdOn")));
        return out;
    }

    /** forwardX answers the share id in msg; forwardXCount counts a finished share. */
    static Object forward(Store s, String table, String id, boolean count) {
        JsonObject row = s.byId(table, id);
        if (row == null) {
            return fail(1, "不存在", "msg", "");
        }
        if (count) {
            row.addProperty("transmit", (long) num(row, "transmit") + 1);
        }
        return ok("", "msg", id);
    }

    private static List<JsonObject> brands(Store s, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : s.where("users", "type", "3")) {
            if (str(u, "userName").contains(name)) {
                out.add(HomeApi.info(s, u, null));
            }
        }
        return out;
    }

    private static boolean inCategory(Store s, String id, String wanted) {
        for (JsonObject c = s.find("categories", "id", id); c != null; c = s.find("categories", "id", str(c, "parentId"))) {
            if (str(c, "id").equals(wanted)) {
                return true;
            }
        }
        return false;
    }
}
