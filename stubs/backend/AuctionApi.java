/*
 * Stand-in backend (not the app's code): kill (flash buy) and auction items, running, upcoming
 * and finished by the server clock; bids, flash buys and the rule texts.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.page;
import static backend.Store.num;
import static backend.Store.str;

class AuctionApi {

    static void register(Backend b) {
        Store s = b.store;
        b.on("starCircleAuction", req -> ok("", "now", list(s, req, 1, "endTime", 1)));
        b.on("futureStarCircleAuction", req -> ok("", "future", list(s, req, 0, "startTime", 1)));
        b.on("historyStarCircleAuction", req -> ok("", "history", list(s, req, 2, "endTime", -1)));
        b.on("auctionDetail", req -> {
            JsonObject item = s.byId("items", req.get("id"));
            return item == null ? fail(1, "活动不存在", "obj", new JsonObject()) : ok("", "obj", item(s, item, s.user(req)));
        });
        b.on("auctionTrans", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject bid : s.where("bids", "auctionId", req.get("id"))) {
                JsonObject u = s.user(str(bid, "userId"));
                out.add(Store.with(bid, "currentPrice", str(bid, "price"), "userName", str(u, "userName"), "avatar", str(u, "avatar")));
            }
            out.sort(Comparator.comparingDouble(bid -> -num(bid, "price")));
            return page(req, out);
        });
        b.on("auctionCurPrice", req -> {
            JsonObject item = s.byId("items", req.get("auctionId"));
            return item == null ? fail(1, "拍卖不存在", "obj", "") : ok("", "obj", Store.price(current(s, item)));
        });
        b.on("addAuctionTrans", req -> {
            JsonObject user = s.user(req);
            JsonObject item = s.byId("items", req.get("auctionId"));
            if (user == null) {
                return fail(2, "请先登录");
            }
            if (item == null || !str(item, "type").contains("A")) {
                return fail(1, "拍卖不存在");
            }
            if (status(s, item) != 1) {
                return fail(1, status(s, item) == 0 ? "拍卖尚未开始" : "拍卖已结束");
            }
            double raise = num(req.get("raise"));
            double price = num(req.get("currentPrice")) + raise;
            if (raise <= 0 || price <= current(s, item)) {
                return fail(1, "您的出价必须高于当前价");
            }
            s.add("bids", "id", Store.put(new JsonObject(), "auctionId", str(item, "_id"), "userId", str(user, "id"),
                    "price", Store.price(price), "raise", Store.price(raise), "createdOn", s.now()));
            return ok("出价成功");
        });
        b.on("addKillTrans", req -> {
            JsonObject user = s.user(req);
            JsonObject item = s.byId("items", req.get("killId"));
            if (user == null) {
                return fail(2, "请先登录");
            }
            if (item == null || !str(item, "type").contains("K")) {
                return fail(1, "秒杀活动不存在");
            }
            if (status(s, item) == 0) {
                return fail(1, "秒杀尚未开始");
            }
            if (status(s, item) == 2) {
                return fail(3, "秒杀已结束");
            }
            if (num(item, "remainQty") <= 0) {
                return fail(4, "商品已被抢光");
            }
            item.addProperty("remainQty", Store.price(num(item, "remainQty") - 1));
            item.addProperty("salesNum", (long) num(item, "salesNum") + 1);
            JsonObject star = s.user(str(item, "userId"));
            JsonObject line = Store.put(new JsonObject(), "itemId", str(item, "_id"), "itemName", str(item, "title"),
                    "itemAvatar", str(item, "image1"), "price", num(item, "sellingPrice"), "quantity", 1, "starId", str(star, "id"));
            JsonObject order = OrderApi.order(s, user, "2", List.of(line), null);
            return ok("秒杀成功", "soNo", str(order, "soNo"));
        });
        b.on("queryRule", req -> {
            JsonObject rule = s.find("rules", "type", req.get("type"));
            return rule == null ? fail(1, "暂无规则", "obj", Store.map("content", "")) : ok("", "obj", rule);
        });
        b.on("forwardKill", req -> MaterialApi.forward(s, "items", req.get("id"), false));
        b.on("forwardAuction", req -> MaterialApi.forward(s, "items", req.get("id"), false));
        b.on("forwardKillCount", req -> MaterialApi.forward(s, "items", req.get("id"), true));
        b.on("forwardAuctionCount", req -> MaterialApi.forward(s, "items", req.get("id"), true));
    }

    /** 0 upcoming, 1 running, 2 finished, by the server clock. */
    static int status(Store s, JsonObject item) {
        long now = s.now();
        return now < num(item, "startTime") ? 0 : now > num(item, "endTime") ? 2 : 1;
    }

    /** The highest bid, or the starting price; a kill item's price is its selling price. */
    static double current(Store s, JsonObject item) {
        double price = num(item, str(item, "type").contains("A") ? "startingPrice" : "sellingPrice");
        for (JsonObject bid : s.where("bids", "auctionId", str(item, "_id"))) {
            price = Math.max(price, num(bid, "price"));
        }
        return price;
    }

    /** An item as AuctionDetail / NowAction / GoodsFuture / PrivateAuction: with its star, price, state and the viewer's like and follow. */
    static JsonObject item(Store s, JsonObject item, JsonObject viewer) {
        JsonObject star = s.user(str(item, "userId"));
        return Store.with(item, "sellingPrice", Store.price(current(s, item)), "userName", str(star, "userName"),
                "avatar", str(star, "avatar"), "status", String.valueOf(status(s, item)),
                "isFavorites", s.follows(viewer, str(item, "userId")) ? "1" : "0",
                "isItemPraise", MaterialApi.praised(s, viewer, str(item, "_id")) ? "1" : "0");
    }

    /** One page of the items in this state, ordered by key (1 ascending, -1 descending). */
    private static Object list(Store s, Backend.Req req, int state, String key, int order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : s.rows("items")) {
            if (status(s, item) == state) {
                out.add(item(s, item, s.user(req)));
            }
        }
        out.sort(Comparator.comparingDouble(i -> order * num(i, key)));
        return page(req, out);
    }
}
