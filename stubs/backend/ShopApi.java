/*
 * Stand-in backend (not the app's code): the shopping cart and the reserve (sponsorship) cart.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.page;
import static backend.Store.num;
import static backend.Store.str;

class ShopApi {

    static void register(Backend b) {
        Store s = b.store;
        b.on("addShopcart", req -> add(s, req, "carts"));
        b.on("addReserve", req -> add(s, req, "reserves"));
        b.on("shopcartNum", req -> count(s, req, "carts"));
        b.on("queryReserveCartNum", req -> count(s, req, "reserves"));
        b.on("shopcartList", req -> list(s, req, "carts"));
        b.on("myReserve", req -> list(s, req, "reserves"));
        b.on("editShopcart", req -> edit(s, req, "carts", req.get("shopcartId")));
        b.on("doEditReserveCart", req -> edit(s, req, "reserves", req.get("reserveId")));
        b.on("deleteShopcart", req -> delete(s, req, "carts", req.get("shopcartId")));
        b.on("deleteReserveCart", req -> delete(s, req, "reserves", req.get("reserveId")));
    }

    /** The cart rows of this user (in the order added). */
    static List<JsonObject> rows(Store s, JsonObject user, String table) {
        return user == null ? new ArrayList<>() : s.where(table, "userId", str(user, "id"));
    }

    /** The user's cart row with this id, or null. */
    static JsonObject row(Store s, JsonObject user, String table, String id) {
        JsonObject row = s.find(table, "id", id.trim());
        return row != null && user != null && str(row, "userId").equals(str(user, "id")) ? row : null;
    }

    private static Object add(Store s, Backend.Req req, String table) {
        JsonObject user = s.user(req);
        JsonObject g = s.byId("goods", req.get("itemId"));
        int qty = Math.max(1, req.getInt("qty", 1));
        if (user == null) {
            return fail(2, "请先登录");
        }
        if (g == null) {
            return fail(1, "商品不存在");
        }
        JsonObject row = null;
        for (JsonObject r : rows(s, user, table)) {
            row = str(r, "itemId").equals(str(g, "_id")) ? r : row;
        }
        int total = qty + (row == null ? 0 : (int) num(row, "qty"));
        if (table.equals("carts") && total > num(g, "quantity")) {
            return fail(1, "库存不足");
        }
        if (row == null) {
            s.add(table, "id", Store.put(new JsonObject(), "userId", str(user, "id"), "itemId", str(g, "_id"), "brandId", str(g, "brandId"), "qty", total));
        } else {
            row.addProperty("qty", total);
        }
        return ok(table.equals("carts") ? "加入购物车成功" : "加入赞助车成功");
    }

    private static Object count(Store s, Backend.Req req, String table) {
        JsonObject user = s.user(req);
        return user == null ? fail(2, "请先登录", "num", "0") : ok("", "num", String.valueOf(rows(s, user, table).size()));
    }

    private static Object list(Store s, Backend.Req req, String table) {
        JsonObject user = s.user(req);
        if (user == null) {
            return fail(2, "请先登录", "totalCount", 0, "objList", new Object[0]);
        }
        List<Object> out = new ArrayList<>();
        for (JsonObject r : rows(s, user, table)) {
            JsonObject g = s.byId("goods", str(r, "itemId"));
            out.add(Store.map("id", (int) num(r, "id"), "itemId", str(r, "itemId"), "brandId", str(r, "brandId"), "qty", (int) num(r, "qty"),
                    "itemName", str(g, "title"), "itemAvatar", str(g, "image1"), "itemPrice", num(g, "sellingPrice"), "userId", str(user, "id")));
        }
        return page(req, out);
    }

    private static Object edit(Store s, Backend.Req req, String table, String id) {
        JsonObject row = row(s, s.user(req), table, id);
        int qty = req.getInt("qty", 0);
        if (row == null || qty < 1) {
            return fail(1, "修改失败");
        }
        if (table.equals("carts") && qty > num(s.byId("goods", str(row, "itemId")), "quantity")) {
            return fail(1, "库存不足，修改失败");
        }
        row.addProperty("qty", qty);
        return ok("修改成功");
    }

    private static Object delete(Store s, Backend.Req req, String table, String ids) {
        JsonObject user = s.user(req);
        int n = 0;
        for (String id : ids.split(",")) {
            JsonObject row = row(s, user, table, id);
            if (row != null) {
                s.remove(table, row);
                n++;
            }
        }
        return n == 0 ? fail(1, "删除失败") : ok("删除成功");
    }
}
