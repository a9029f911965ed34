/*
 * Stand-in backend (not the app's code): orders (checkout, pay, cancel, confirm, change address)
 * and reserve (sponsorship) orders.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.page;
import static backend.Store.num;
import static backend.Store.str;

class OrderApi {

    static void register(Backend b) {
        Store s = b.store;
        for (JsonObject seed : s.rows("orders")) {
            s.remove("orders", seed);
            List<JsonObject> lines = new ArrayList<>();
            for (JsonObject l : lines(seed)) {
                lines.add(line(s.byId("goods", str(l, "itemId")), (int) num(l, "quantity")));
            }
            JsonObject order = order(s, s.user(str(seed, "userId")), str(seed, "orderType"), lines, null);
            seed.remove("goods");
            seed.entrySet().forEach(e -> order.add(e.getKey(), e.getValue()));
        }
        b.on("commitOrder", req -> {
            JsonObject user = s.user(req);
            if (user == null) {
                return fail(2, "请先登录");
            }
            JsonObject address = MineApi.address(s, user, req.get("addressId"));
            if (address == null) {
                return fail(1, "请选择收货地址");
            }
            List<JsonObject> carts = new ArrayList<>();
            if (req.get("action").equals("1")) {
                for (String id : req.get("shopcartIds").split(",")) {
                    JsonObject row = ShopApi.row(s, user, "carts", id);
                    if (row != null) {
                        carts.add(row);
                    }
                }
            } else {
                carts.add(Store.put(new JsonObject(), "itemId", req.get("itemId"), "qty", Math.max(1, req.getInt("qty", 1))));
            }
            List<JsonObject> lines = new ArrayList<>();
            for (JsonObject c : carts) {
                JsonObject g = s.byId("goods", str(c, "itemId"));
                if (g == null || num(c, "qty") > num(g, "quantity")) {
                    return fail(1, g == null ? "商品不存在" : str(g, "title") + " 库存不足");
                }
                lines.add(line(g, (int) num(c, "qty")));
            }
            if (lines.isEmpty()) {
                return fail(1, "请选择商品");
            }
            for (int i = 0; i < lines.size(); i++) {
                stock(s, lines.get(i), -1);
                s.remove("carts", carts.get(i));
            }
            JsonObject order = order(s, user, "1", lines, address);
            Store.put(order, "payType", req.getInt("payType", 2), "invoiceHead", req.get("invoiceType"), "invoiceDetail", req.get("invoiceDetail"));
            return ok("订单提交成功", "soNo", str(order, "soNo"));
        });
        b.on("payOrder", req -> {
            JsonObject order = mine(s, req, "orders", "soNo", req.get("soNo"));
            if (order == null || num(order, "orderStatus") != 1) {
                return fail(1, "订单不存在或不能支付");
            }
            if (num(order, "payablePrice") > 0) {
                return fail(1, "请选择支付方式完成支付");
            }
            Store.put(order, "orderStatus", 2, "payStatus", 1);
            return ok("支付成功");
        });
        b.on("myOrder", req -> page(req, newest(s, s.user(req), "orders")));
        b.on("myOrderDetail", req -> {
            JsonObject order = s.find("orders", "soNo", req.get("soNo"));
            order = order != null || req.get("soNo").isEmpty() ? order : s.find("orders", "soLineNo", req.get("soNo"));
            return ok("", "objList", order == null ? new Object[0] : new Object[]{order});
        });
        b.on("operateOrder", req -> {
            JsonObject order = mine(s, req, "orders", "id", req.get("id"));
            int status = order == null ? 0 : (int) num(order, "orderStatus");
            if (req.get("operateType").equals("1") && status == 1) {
                Store.put(order, "orderStatus", 5, "cancelOn", s.now(), "attribute4", req.get("cancelReason"));
                for (JsonObject line : lines(order)) {
                    stock(s, line, 1);
                }
                return ok("订单已取消");
            }
            if (req.get("operateType").equals("2") && status == 3) {
                Store.put(order, "orderStatus", 4, "shippingStatus", 2);
                return ok("确认收货成功");
            }
            return fail(1, "当前订单状态不能进行此操作");
        });
        b.on("editOrder", req -> {
            JsonObject user = s.user(req);
            JsonObject order = mine(s, req, "orders", "id", req.get("orderHeadId"));
            JsonObject address = MineApi.address(s, user, req.get("addressId"));
            if (order == null || address == null || num(order, "orderStatus") != 1) {
                return fail(1, "修改失败");
            }
            ship(order, address);
            if (!req.get("payType").isEmpty()) {
                order.addProperty("payType", req.getInt("payType", 2));
            }
            return ok("修改成功");
        });
        b.on("addReserveOrder", req -> {
            JsonObject user = s.user(req);
            JsonObject g = s.byId("goods", req.get("itemId"));
            if (user == null || g == null) {
                return fail(user == null ? 2 : 1, user == null ? "请先登录" : "商品不存在", "soNo", "");
            }
            Map<String, List<JsonObject>> one = new LinkedHashMap<>();
            one.put(str(g, "brandId"), List.of(Store.put(new JsonObject(), "itemId", str(g, "_id"), "qty", 1)));
            return reserve(s, req, user, one, "soNo", "");
        });
        b.on("addReserveCartOrder", req -> {
            JsonObject user = s.user(req);
            Map<String, List<JsonObject>> byBrand = new LinkedHashMap<>();
            for (String id : req.get("reserveCartIds").split(",")) {
                JsonObject row = ShopApi.row(s, user, "reserves", id);
                if (row != null) {
                    byBrand.computeIfAbsent(str(row, "brandId"), k -> new ArrayList<>()).add(row);
                }
            }
            if (user == null || byBrand.isEmpty()) {
                return fail(user == null ? 2 : 1, user == null ? "请先登录" : "请选择赞助物品", "orderNum", 0);
            }
            return reserve(s, req, user, byBrand, "orderNum", 0);
        });
        b.on("myReserveOrder", req -> page(req, newest(s, s.user(req), "reserveOrders")));
        b.on("myReserveOrderDetail", req -> {
            JsonObject order = s.find("reserveOrders", "soNo", req.get("soNo"));
            return ok("", "objList", order == null ? new Object[0] : new Object[]{order});
        });
        b.on("doCancelReserveOrder", req -> {
            JsonObject order = mine(s, req, "reserveOrders", "id", req.get("id"));
            if (order == null || !str(order, "orderStatus").equals("1")) {
                return fail(1, "当前订单不能取消");
            }
            Store.put(order, "orderStatus", "5", "cancelOn", s.now(), "cancelReason", req.get("cancelReason"));
            return ok("赞助订单已取消");
        });
        b.on("doUpdateReserveOrder", req -> {
            JsonObject order = mine(s, req, "reserveOrders", "id", req.get("id"));
            if (order == null || !str(order, "orderStatus").equals("3")) {
                return fail(1, "当前订单不能确认收货");
            }
            order.addProperty("orderStatus", "4");
            return ok("确认收货成功");
        });
    }

    /** Makes an unpaid order of this type ("1" goods, "2" kill, "3" auction) from its lines, shipped to address (or the user's default). */
    static JsonObject order(Store s, JsonObject user, String type, List<JsonObject> lines, JsonObject address) {
        String id = s.newId();
        String soNo = "SO" + s.now() + id;
        double total = 0;
        JsonArray goods = new JsonArray();
        for (JsonObject line : lines) {
            total += num(line, "price") * num(line, "quantity");
            goods.add(Store.with(line, "id", Integer.parseInt(s.newId()), "soNo", soNo, "soLineNo", "", "createdOn", s.now(), "userId", str(user, "id"), "source", 0));
        }
        JsonObject order = Store.put(new JsonObject(), "id", id, "soNo", soNo, "soLineNo", "", "userId", str(user, "id"), "orderType", type,
                "type", type, "orderStatus", 1, "payStatus", 0, "payType", 2, "shippingStatus", 0, "commentStatus", 0, "createdOn", s.now(),
                "cancelOn", 0, "attribute4", "", "totalPrice", total, "payablePrice", total, "actualPrice", 0, "freight", 0, "tradeNo", soNo,
                "express", "", "expressNo", "", "expressDetail", "", "deliveryTime", "随时", "invoiceHead", "", "invoiceDetail", "",
                "sellerId", "", "zipCode", "", "goods", goods);
        ship(order, address != null ? address : MineApi.address(s, user, ""));
        s.table("orders").add(order);
        return order;
    }

    /** An order line of qty of these goods. */
    private static JsonObject line(JsonObject g, int qty) {
        return Store.put(new JsonObject(), "itemId", str(g, "_id"), "itemName", str(g, "title"), "itemAvatar", str(g, "image1"),
                "price", num(g, "sellingPrice"), "quantity", qty, "sellerId", str(g, "brandId"));
    }

    static List<JsonObject> lines(JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        order.getAsJsonArray("goods").forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /** Writes the address (or blanks) into an order. */
    private static void ship(JsonObject order, JsonObject a) {
        Store.put(order, "receiver", str(a, "contact"), "phoneNo", str(a, "tell"), "province", (int) num(a, "province"),
                "provinceName", str(a, "provinceName"), "city", (int) num(a, "city"), "cityName", str(a, "cityName"),
                "district", (int) num(a, "district"), "districtName", str(a, "districtName"), "address", str(a, "address"));
    }

    /** Moves goods stock by sign x the line's quantity (kill lines give back to the item). */
    private static void stock(Store s, JsonObject line, int sign) {
        JsonObject g = s.byId("goods", str(line, "itemId"));
        String field = g != null ? "quantity" : "remainQty";
        g = g != null ? g : s.byId("items", str(line, "itemId"));
        if (g != null) {
            g.addProperty(field, Store.price(num(g, field) + sign * num(line, "quantity")));
            g.addProperty("salesNum", (long) Math.max(0, num(g, "salesNum") - sign * num(line, "quantity")));
        }
    }

    /** The request user's row of table whose field equals value, or null. */
    private static JsonObject mine(Store s, Backend.Req req, String table, String field, String value) {
        JsonObject user = s.user(req);
        JsonObject row = value.isEmpty() ? null : s.find(table, field, value);
        return row != null && user != null && str(row, "userId").equals(str(user, "id")) ? row : null;
    }

    private static List<JsonObject> newest(Store s, JsonObject user, String table) {
        List<JsonObject> rows = user == null ? new ArrayList<>() : s.where(table, "userId", str(user, "id"));
        rows.sort((x, y) -> Double.compare(num(y, "id"), num(x, "id")));
        return rows;
    }

    /** Makes one reserve order per brand from its rows (cart rows are removed); answers soNo of the last and orderNum. */
    private static Object reserve(Store s, Backend.Req req, JsonObject user, Map<String, List<JsonObject>> byBrand, Object... failKv) {
        JsonObject a = MineApi.address(s, user, req.get("addressId"));
        if (a == null) {
            return fail(1, "请选择收货地址", failKv);
        }
        String soNo = "";
        for (Map.Entry<String, List<JsonObject>> e : byBrand.entrySet()) {
            JsonArray goods = new JsonArray();
            for (JsonObject row : e.getValue()) {
                JsonObject g = s.byId("goods", str(row, "itemId"));
                goods.add(Store.put(new JsonObject(), "itemId", str(g, "_id"), "title", str(g, "title"), "image1", str(g, "image1"),
                        "price", num(g, "sellingPrice"), "quantity", (int) num(row, "qty")));
                s.remove("reserves", row);
            }
            String id = s.newId();
            soNo = "RO" + s.now() + id;
            s.table("reserveOrders").add(Store.put(new JsonObject(), "id", id, "soNo", soNo, "userId", str(user, "id"), "brandId", e.getKey(),
                    "orderStatus", "1", "createdOn", day(req.get("reserveDay"), s.now()), "returnTime", day(req.get("returnDay"), s.now()),
                    "useSite", req.get("useSite"), "cancelOn", 0, "cancelReason", "", "receiver", str(a, "contact"), "phoneNo", str(a, "tell"),
                    "address", str(a, "provinceName") + str(a, "cityName") + str(a, "districtName") + str(a, "address"),
                    "express", "", "expressNo", "", "goods", goods));
        }
        return ok("赞助申请已提交", "soNo", soNo, "orderNum", byBrand.size());
    }

    /** Epoch seconds of a "yyyy-MM-dd[ h:m]" day, or def. */
    private static long day(String text, long def) {
        try {
            return LocalDate.parse(text.trim().substring(0, 10)).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        } catch (RuntimeException e) {
            return def;
        }
    }
}
