/*
 * Stand-in backend (not the app's code): the user's addresses (one default each) and push messages.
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

class MineApi {

    static void register(Backend b) {
        Store s = b.store;
        b.on("myAddress", req -> {
            JsonObject user = s.user(req);
            if (user == null) {
                return fail(2, "请先登录", "objList", new Object[0]);
            }
            List<Object> out = new ArrayList<>();
            for (JsonObject a : s.where("addresses", "userId", str(user, "id"))) {
                out.add(Store.with(a, "id", (int) num(a, "id"), "userId", (int) num(a, "userId"), "province", (int) num(a, "province"),
                        "city", (int) num(a, "city"), "district", (int) num(a, "district")));
            }
            return ok("", "objList", out);
        });
        b.on("addAddress", req -> save(s, req, null));
        b.on("editAddress", req -> {
            JsonObject a = address(s, s.user(req), req.first("addressId", "id"));
            return a == null || req.first("addressId", "id").isEmpty() ? fail(1, "地址不存在") : save(s, req, a);
        });
        b.on("deleteAddress", req -> {
            JsonObject user = s.user(req);
            JsonObject a = address(s, user, req.first("addressId", "id"));
            if (a == null || req.first("addressId", "id").isEmpty()) {
                return fail(1, "地址不存在");
            }
            s.remove("addresses", a);
            oneDefault(s, user);
            return ok("删除成功");
        });
        b.on("queryPushMsg", req -> {
            JsonObject user = s.user(req);
            List<JsonObject> msgs = user == null ? new ArrayList<>() : s.where("pushMsgs", "userId", str(user, "id"));
            msgs.sort((x, y) -> Double.compare(num(y, "createdOn"), num(x, "createdOn")));
            return page(req, msgs);
        });
        b.on("queryPushMsgById", req -> {
            JsonObject msg = msg(s, req);
            if (msg == null) {
                return fail(1, "消息不存在", "obj", new JsonObject());
            }
            msg.addProperty("isRead", "1");
            return ok("", "obj", msg);
        });
        b.on("doDeletePushMsg", req -> {
            JsonObject msg = msg(s, req);
            if (msg == null) {
                return fail(1, "消息不存在");
            }
            s.remove("pushMsgs", msg);
            return ok("删除成功");
        });
    }

    /** The user's address with this id; with no id, the default (or first) one; or null. */
    static JsonObject address(Store s, JsonObject user, String id) {
        List<JsonObject> mine = user == null ? new ArrayList<>() : s.where("addresses", "userId", str(user, "id"));
        for (JsonObject a : mine) {
            if (id.isEmpty() || id.equals("0") ? a.get("isDefault").getAsBoolean() : str(a, "id").equals(id.trim())) {
                return a;
            }
        }
        return id.isEmpty() || id.equals("0") ? (mine.isEmpty() ? null : mine.get(0)) : null;
    }

    /** addAddress (a null) / editAddress: region names from the region ids; a new default clears the old one. */
    private static Object save(Store s, Backend.Req req, JsonObject a) {
        JsonObject user = s.user(req);
        if (user == null) {
            return fail(2, "请先登录");
        }
        if (req.get("contact").trim().isEmpty() || req.get("tell").trim().isEmpty() || req.get("address").trim().isEmpty()) {
            return fail(1, "请填写完整的收货信息");
        }
        boolean added = a == null;
        boolean isDefault = req.get("isDefault").equals("1");
        for (JsonObject other : s.where("addresses", "userId", str(user, "id"))) {
            other.addProperty("isDefault", other.get("isDefault").getAsBoolean() && !isDefault);
        }
        if (added) {
            a = s.add("addresses", "id", Store.put(new JsonObject(), "userId", str(user, "id"), "createdOn", s.now(), "createdBy", str(user, "id"),
                    "version", 0, "zipCode", ""));
        }
        Store.put(a, "contact", req.get("contact").trim(), "tell", req.get("tell").trim(), "address", req.get("address").trim(), "isDefault", isDefault);
        String[] levels = {"province", "city", "district"};
        for (String level : levels) {
            String regionId = req.get(level).trim();
            Store.put(a, level, regionId, level + "Name", str(s.find("regions", "regionId", regionId), "regionName"));
        }
        oneDefault(s, user);
        return ok(added ? "添加地址成功" : "修改地址成功");
    }

    /** Keeps one default address: the first one when none is. */
    private static void oneDefault(Store s, JsonObject user) {
        List<JsonObject> mine = s.where("addresses", "userId", str(user, "id"));
        for (JsonObject a : mine) {
            if (a.get("isDefault").getAsBoolean()) {
                return;
            }
        }
        if (!mine.isEmpty()) {
            mine.get(0).addProperty("isDefault", true);
        }
    }

    private static JsonObject msg(Store s, Backend.Req req) {
        JsonObject user = s.user(req);
        JsonObject msg = s.find("pushMsgs", "id", req.first("id", "msgId", "pushMsgId"));
        return msg != null && user != null && str(msg, "userId").equals(str(user, "id")) ? msg : null;
    }
}
