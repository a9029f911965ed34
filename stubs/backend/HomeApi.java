/*
 * Stand-in backend (not the app's code): the home tab, star and brand pages, follows, the star
 * ranking with its daily sign-in.
 */
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.page;
import static backend.Store.str;

class HomeApi {

    static void register(Backend b) {
        Store s = b.store;
        b.on("getBanner", req -> ok("", "objList", s.where("banners", "type", req.get("type").isEmpty() ? "1" : req.get("type"))));
        b.on("getSuperStar", req -> {
            List<Object> stars = new ArrayList<>();
            for (JsonObject u : s.where("users", "type", "2")) {
                stars.add(Store.map("id", str(u, "id"), "userName", str(u, "userName"), "avatar", str(u, "avatar"),
                        "skipAddr", str(u, "skipAddr"), "existBrand", s.where("users", "starId", str(u, "id")).isEmpty() ? "0" : "1"));
            }
            return ok("", "objList", stars);
        });
        b.on("queryHomeGoods", req -> {
            List<JsonObject> goods = s.rows("goods");
            goods.sort(Comparator.comparing((JsonObject g) -> !str(g, "recommend").equals("1")).thenComparing(g -> -Store.num(g, "createdOn")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : goods) {
                out.add(MaterialApi.goods(s, g, null));
            }
            return page(req, out);
        });
        b.on("getSuperStarList", req -> {
            JsonObject user = s.user(req.get("_id"));
            List<JsonObject> stars = s.where("users", "type", "2");
            stars.sort(Comparator.comparing(u -> -Store.num(u, "callPoint")));
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < stars.size(); i++) {
                JsonObject u = stars.get(i);
                if (req.get("type").equals("MINE") && !s.follows(user, str(u, "id"))) {
                    continue;
                }
                out.add(Store.map("id", str(u, "id"), "userName", str(u, "userName"), "avatar", str(u, "avatar"),
                        "intro", str(u, "intro"), "callPoint", Store.price(Store.num(u, "callPoint")), "rowNo", String.valueOf(i + 1),
                        "sign", signed(s, user, str(u, "id")) ? "1" : "0", "isFavorites", s.follows(user, str(u, "id")) ? 1 : 0));
            }
            return page(req, out);
        });
        b.on("doSigning", req -> {
            JsonObject user = s.user(req);
            JsonObject star = s.user(req.first("starId", "id"));
            if (user == null) {
                return fail(2, "请先登录");
            }
            if (star == null || !str(star, "type").equals("2")) {
                return fail(1, "明星不存在");
            }
            if (signed(s, user, str(star, "id"))) {
                return fail(1, "今天已经签到过了");
            }
            s.table("signs").add(Store.put(new JsonObject(), "userId", str(user, "id"), "starId", str(star, "id"), "day", LocalDate.now().toString()));
            star.addProperty("callPoint", Store.price(Store.num(star, "callPoint") + 1));
            return ok("签到成功", "callPoint", str(star, "callPoint"));
        });
        b.on("queryStarInfo", req -> {
            JsonObject star = s.user(req.get("starId"));
            return star == null ? fail(1, "明星不存在", "userInfo", new JsonObject()) : ok("", "userInfo", info(s, star, s.user(req)));
        });
        b.on("queryBrandInfo", req -> {
            JsonObject brand = brand(s, req);
            if (brand == null) {
                return fail(1, "品牌不存在", "userInfo", new JsonObject(), "secondBrand", new Object[0]);
            }
            List<Object> subs = new ArrayList<>();
            for (JsonObject sub : s.where("users", "parentId", str(brand, "id"))) {
                subs.add(info(s, sub, null));
            }
            return ok("", "userInfo", info(s, brand, s.user(req)), "secondBrand", subs);
        });
        b.on("starPrivateAuction", req -> {
            List<JsonObject> items = s.where("items", "userId", req.get("starId"));
            items.sort(Comparator.comparing(i -> -Store.num(i, "startTime")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject i : items) {
                out.add(AuctionApi.item(s, i, null));
            }
            return page(req, out);
        });
        b.on("userGoods", req -> {
            JsonObject brand = s.user(req.get("userId"));
            brand = brand != null ? brand : s.find("users", "userCode", req.get("userCode"));
            Set<String> ids = family(s, brand);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : s.rows("goods")) {
                if (ids.contains(str(g, "brandId"))) {
                    out.add(MaterialApi.goods(s, g, null));
                }
            }
            return page(req, out);
        });
        b.on("myPost", req -> CircleApi.posts(s, req, p -> str(p, "userId").equals(req.get("starId"))));
        b.on("queryBrandPostById", req -> {
            Set<String> ids = family(s, brand(s, req));
            return CircleApi.posts(s, req, p -> ids.contains(str(p, "userId")));
        });
        b.on("favoritesStar", req -> follow(s, s.user(req), req.get("starId"), true));
        b.on("doDeletefavoritesStar", req -> follow(s, s.user(req), req.get("starId"), false));
        b.on("favoritesBrand", req -> follow(s, s.user(req), req.get("brandId"), true));
        b.on("doDeletefavoritesBrand", req -> follow(s, s.user(req), req.get("brandId"), false));
        b.on("getSuperstarBrand", req -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject brand : s.where("users", "starId", req.first("starId", "id"))) {
                out.add(info(s, brand, null));
            }
            return ok("", "objList", out);
        });
        b.on("myBrand", req -> {
            JsonObject user = s.user(req);
            List<Object> out = new ArrayList<>();
            for (JsonObject u : s.where("users", "type", "3")) {
                if (s.follows(user, str(u, "id"))) {
                    out.add(info(s, u, user));
                }
            }
            return page(req, out);
        });
    }

    /** The profile of a star or brand as its pages read it (StarInfo, SecondBrandEntity, MyBrandBeen, StarBrand). */
    static JsonObject info(Store s, JsonObject u, JsonObject viewer) {
        String id = str(u, "id");
        return Store.put(new JsonObject(), "id", id, "userName", str(u, "userName"), "userCode", str(u, "userCode"),
                "avatar", str(u, "avatar"), "backImg", str(u, "backImg"), "intro", str(u, "intro"), "desc", str(u, "intro"),
                "firstLetter", str(u, "firstLetter"), "flag", s.where("users", "parentId", id).isEmpty() ? "0" : "1",
                "isFavorites", s.follows(viewer, id) ? "1" : "0");
    }

    /** The brand named by brandId, else by brandCode, or null. */
    static JsonObject brand(Store s, Backend.Req req) {
        JsonObject brand = s.user(req.get("brandId"));
        return brand != null ? brand : req.get("brandCode").isEmpty() ? null : s.find("users", "userCode", req.get("brandCode"));
    }

    /** A brand's id with the ids of its sub-brands. */
    static Set<String> family(Store s, JsonObject brand) {
        Set<String> ids = new HashSet<>();
        if (brand != null) {
            ids.add(str(brand, "id"));
            for (JsonObject sub : s.where("users", "parentId", str(brand, "id"))) {
                ids.add(str(sub, "id"));
            }
        }
        return ids;
    }

    static Object follow(Store s, JsonObject user, String targetId, boolean on) {
        if (user == null) {
            return fail(2, "请先登录");
        }
        JsonObject target = s.user(targetId);
        if (target == null || str(target, "type").equals("1")) {
            return fail(1, "关注对象不存在");
        }
        if (s.follows(user, targetId) != on) {
            if (on) {
                s.table("follows").add(Store.put(new JsonObject(), "userId", str(user, "id"), "targetId", targetId));
            } else {
                for (JsonObject f : s.where("follows", "userId", str(user, "id"))) {
                    if (str(f, "targetId").equals(targetId)) {
                        s.remove("follows", f);
                    }
                }
            }
        }
        return ok(on ? "关注成功" : "取消关注成功");
    }

    private static boolean signed(Store s, JsonObject user, String starId) {
        String today = LocalDate.now().toString();
        for (JsonObject sign : s.where("signs", "starId", starId)) {
            if (user != null && str(sign, "userId").equals(str(user, "id")) && str(sign, "day").equals(today)) {
                return true;
            }
        }
        return false;
    }
}
