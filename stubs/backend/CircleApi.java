/*
 * Stand-in backend (not the app's code): the posts circle (posts, replies, likes, publishing).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.page;
import static backend.Store.num;
import static backend.Store.str;

class CircleApi {

    static void register(Backend b) {
        Store s = b.store;
        b.on("queryPostByPage", req -> posts(s, req, p -> true));
        b.on("myStar", req -> {
            JsonObject user = s.user(req);
            return posts(s, req, p -> s.follows(user, str(p, "userId")));
        });
        b.on("queryPostDetail", req -> {
            JsonObject p = s.byId("posts", req.get("postId"));
            if (p == null) {
                return fail(1, "动态不存在", "objList", new Object[0]);
            }
            List<JsonObject> replies = new ArrayList<>();
            for (JsonObject r : s.where("replies", "postId", str(p, "_id"))) {
                JsonObject u = s.user(str(r, "userId"));
                replies.add(0, Store.with(r, "parentId", (int) num(r, "parentId"), "userName", str(u, "userName"),
                        "avatar", str(u, "avatar"), "parentName", str(s.user(str(r, "parentId")), "userName")));
            }
            Object page = page(req, replies).get("objList");
            return ok("", "objList", new Object[]{Store.put(post(s, p, s.user(req)), "reply", page)});
        });
        b.on("doPostPrsise", req -> praise(s, req, true));
        b.on("doCancelPostPrsise", req -> praise(s, req, false));
        b.on("doAddReplyPost", req -> {
            JsonObject user = s.user(req);
            JsonObject p = s.byId("posts", req.get("postId"));
            if (user == null) {
                return fail(2, "请先登录");
            }
            if (p == null) {
                return fail(1, "动态不存在");
            }
            if (req.get("text").trim().isEmpty()) {
                return fail(1, "回复内容不能为空");
            }
            s.add("replies", "id", Store.put(new JsonObject(), "postId", str(p, "_id"), "userId", str(user, "id"),
                    "content", req.get("text").trim(), "parentId", req.get("parentId").isEmpty() ? "0" : req.get("parentId"), "createdOn", s.now()));
            return ok("回复成功");
        });
        b.on("doAddPost", req -> {
            JsonObject user = s.user(req);
            if (user == null) {
                return fail(2, "请先登录");
            }
            List<String> images = new ArrayList<>();
            for (String key : req.get("images").split(",")) {
                if (!key.trim().isEmpty()) {
                    images.add(key.trim());
                }
            }
            if (images.isEmpty() && req.get("text").trim().isEmpty()) {
                return fail(1, "发布内容不能为空");
            }
            s.add("posts", "_id", Store.put(new JsonObject(), "userId", str(user, "id"), "context", req.get("text"), "image", images,
                    "city", req.get("city"), "createdOn", s.now(), "stick", "0", "praise", 0, "transmit", 0, "linkGoods", new Object[0]));
            return ok("发布成功");
        });
        b.on("doDeletePost", req -> {
            JsonObject user = s.user(req);
            JsonObject p = s.byId("posts", req.get("id"));
            if (user == null) {
                return fail(2, "请先登录");
            }
            if (p == null || !str(p, "userId").equals(str(user, "id"))) {
                return fail(1, "只能删除自己发布的动态");
            }
            s.remove("posts", p);
            for (JsonObject r : s.where("replies", "postId", str(p, "_id"))) {
                s.remove("replies", r);
            }
            return ok("删除成功");
        });
        b.on("forwardPost", req -> s.byId("posts", req.get("postId")) == null ? fail(1, "动态不存在") : ok(req.get("postId")));
    }

    /** The posts that pass the filter, pinned first then newest, one page, for the viewer of the request. */
    static Object posts(Store s, Backend.Req req, Predicate<JsonObject> filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : s.rows("posts")) {
            if (filter.test(p)) {
                rows.add(p);
            }
        }
        rows.sort(Comparator.comparing((JsonObject p) -> !str(p, "stick").equals("1")).thenComparing(p -> -num(p, "createdOn")));
        JsonObject viewer = s.user(req);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : rows) {
            out.add(post(s, p, viewer));
        }
        return page(req, out);
    }

    /** A post as CircleAllStarBeen: author, images, counts, the viewer's like and follow, linked goods. */
    static JsonObject post(Store s, JsonObject p, JsonObject viewer) {
        JsonObject author = s.user(str(p, "userId"));
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement id : p.getAsJsonArray("linkGoods")) {
            JsonObject g = s.byId("goods", id.getAsString());
            if (g != null) {
                goods.add(MaterialApi.goods(s, g, null));
            }
        }
        boolean liked = false;
        for (JsonObject l : s.where("postPraises", "postId", str(p, "_id"))) {
            liked |= viewer != null && str(l, "userId").equals(str(viewer, "id"));
        }
        String avatar = str(author, "avatar");
        return Store.with(p, "userName", str(author, "userName"), "avatar", avatar.length() < 4 ? "DEFAULT/fans.png" : avatar,
                "type", (int) num(author, "type"), "flag", 0, "weiboId", "", "imageCount", p.getAsJsonArray("image").size(),
                "commentCount", s.where("replies", "postId", str(p, "_id")).size(), "isPrsise", liked ? 1 : 0,
                "isFavorites", s.follows(viewer, str(p, "userId")) ? 1 : 0, "linkGoods", goods, "reply", new Object[0]);
    }

    private static Object praise(Store s, Backend.Req req, boolean on) {
        JsonObject user = s.user(req);
        JsonObject p = s.byId("posts", req.get("postId"));
        if (user == null) {
            return fail(2, "请先登录");
        }
        if (p == null) {
            return fail(1, "动态不存在");
        }
        JsonObject mine = null;
        for (JsonObject l : s.where("postPraises", "postId", str(p, "_id"))) {
            mine = str(l, "userId").equals(str(user, "id")) ? l : mine;
        }
        if (on && mine == null) {
            s.table("postPraises").add(Store.put(new JsonObject(), "postId", str(p, "_id"), "userId", str(user, "id")));
            p.addProperty("praise", (long) num(p, "praise") + 1);
        } else if (!on && mine != null) {
            s.remove("postPraises", mine);
            p.addProperty("praise", Math.max(0, (long) num(p, "praise") - 1));
        }
        return ok(on ? "点赞成功" : "取消点赞成功");
    }
}
