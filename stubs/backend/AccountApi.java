/*
 * Stand-in backend (not the app's code): accounts and sessions, SMS codes, profile changes,
 * uploads, recommended stars, the version entry, the server clock and the regions.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Store.str;

class AccountApi {

    private static final Random RANDOM = new Random();

    static void register(Backend b) {
        Store s = b.store;
        b.on("login", req -> {
            JsonObject user = s.find("users", "loginId", req.get("loginId").trim());
            if (user == null || !str(user, "password").equals(req.get("password"))) {
                return fail(1, "账号或密码错误");
            }
            return session(user);
        });
        b.on("thirdPartyLogin", req -> {
            JsonObject user = s.find("users", req.get("type").equals("1") ? "wbUid" : "wxUid", req.get("uid"));
            return user == null || req.get("uid").isEmpty() ? fail(2, "该账号尚未注册") : session(user);
        });
        b.on("getVCode", req -> {
            String phone = req.get("phoneNum").trim();
            if (phone.isEmpty()) {
                return fail(1, "请输入手机号");
            }
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            s.codes.put(phone, code);
            System.out.println("[SMS] " + phone + " 验证码 " + code);
            return ok("验证码已发送");
        });
        b.on("register", req -> {
            String phone = req.get("phoneNum").trim();
            if (!codeOk(s, phone, req.get("vcode"))) {
                return fail(1, "验证码错误");
            }
            if (s.find("users", "loginId", phone) != null) {
                return fail(1, "该手机号已注册");
            }
            String type = req.get("type").isEmpty() ? "1" : req.get("type");
            JsonObject user = s.add("users", "id", Store.put(new JsonObject(), "loginId", phone, "password", req.get("password"),
                    "userName", req.get("userName"), "type", type, "sex", "", "avatar", "", "bgImage", "", "freeze", "0",
                    "bonusPoint", "0", "balance", "0", "verify", type.equals("3") ? "0" : "1", "intro", "", "backImg", ""));
            user.addProperty("userCode", "U" + str(user, "id"));
            s.codes.remove(phone);
            return ok("注册成功");
        });
        b.on("doForgotPwd", req -> {
            String phone = req.first("phoneNum", "loginId", "phone");
            JsonObject user = s.find("users", "loginId", phone);
            if (!codeOk(s, phone, req.first("vcode", "code"))) {
                return fail(1, "验证码错误");
            }
            if (user == null) {
                return fail(1, "该手机号尚未注册");
            }
            user.addProperty("password", req.first("newPassword", "password"));
            user.remove("token");
            s.codes.remove(phone);
            return ok("密码重置成功");
        });
        b.on("changePwd", req -> {
            JsonObject user = s.user(req);
            if (user == null) {
                return fail(2, "请先登录");
            }
            if (!str(user, "password").equals(req.get("orgPassword"))) {
                return fail(1, "原密码错误");
            }
            user.addProperty("password", req.get("newPassword"));
            return ok("密码修改成功");
        });
        b.on("updateLoginId", req -> {
            JsonObject user = s.user(req);
            String phone = req.get("newLoginId").trim();
            if (user == null) {
                return fail(2, "请先登录");
            }
            if (!str(user, "loginId").equals(req.get("oldLoginId").trim())) {
                return fail(1, "原手机号不正确");
            }
            if (!codeOk(s, phone, req.get("vcode"))) {
                return fail(1, "验证码错误");
            }
            if (s.find("users", "loginId", phone) != null) {
                return fail(1, "该手机号已被使用");
            }
            user.addProperty("loginId", phone);
            user.remove("token");
            s.codes.remove(phone);
            return ok("手机号修改成功，请重新登录");
        });
        b.on("updateAccount", req -> {
            JsonObject user = s.user(req);
            if (user == null) {
                return fail(2, "请先登录");
            }
            String[][] fields = {{"sex", "sex"}, {"userName", "userName"}, {"attribute2", "intro"}, {"avatar", "avatar"}};
            for (String[] f : fields) {
                if (!req.get(f[0]).trim().isEmpty()) {
                    user.addProperty(f[1], req.get(f[0]).trim());
                }
            }
            return ok("修改成功");
        });
        b.on("changeAvatar", req -> image(s, req, "avatar", "AVATAR", "avatar"));
        b.on("changeBGImage", req -> image(s, req, "bgImage", "BGIMAGE", "bgImage"));
        b.on("uploadImg", req -> {
            if (req.get("image").isEmpty()) {
                return fail(1, "图片为空", "url", "");
            }
            return ok("上传成功", "url", keep(s, req.get("folderName").isEmpty() ? "upload" : req.get("folderName"), req.get("image")));
        });
        b.on("queryPersonalPageInfo", req -> {
            JsonObject user = s.user(req);
            if (user == null) {
                return fail(2, "登录已失效，请重新登录", "objList", new Object[0]);
            }
            return ok("", "objList", new Object[]{Store.map("id", str(user, "id"), "userName", str(user, "userName"),
                    "bonusPoint", Store.num(user, "bonusPoint"), "sex", str(user, "sex"), "avatar", str(user, "avatar"),
                    "bgImage", str(user, "bgImage"), "type", str(user, "type"))});
        });
        b.on("getRecommendStar", req -> {
            JsonObject user = s.user(req);
            List<Object> stars = new ArrayList<>();
            for (JsonObject star : s.where("users", "recommend", "1")) {
                if (!s.follows(user, str(star, "id"))) {
                    stars.add(Store.map("id", str(star, "id"), "userName", str(star, "userName"), "avatar", str(star, "avatar")));
                }
            }
            return ok("", "objList", stars);
        });
        b.on("addRecommendStar", req -> {
            JsonObject user = s.user(req);
            if (user == null) {
                return fail(2, "请先登录");
            }
            for (String id : req.get("starId").split(",")) {
                HomeApi.follow(s, user, id.trim(), true);
            }
            return ok("关注成功");
        });
        b.on("queryVersionNum", req -> {
            List<JsonObject> rows = s.where("versions", "type", req.get("type"));
            return ok("", "objList", rows.isEmpty() ? s.rows("versions") : rows);
        });
        b.on("now", req -> ok("", "obj", s.now()));
        b.on("getRegion", req -> {
            List<Object> rows = new ArrayList<>();
            for (JsonObject r : s.where("regions", "parentId", req.first("parentId").isEmpty() ? "0" : req.first("parentId"))) {
                rows.add(Store.map("regionId", str(r, "regionId"), "regionName", str(r, "regionName")));
            }
            return ok("", "objList", rows);
        });
    }

    /** The flat user object that login answers: result, info, token and the profile. */
    static Map<String, Object> session(JsonObject user) {
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        Map<String, Object> m = Store.map("result", 0, "info", "登录成功", "username", str(user, "userName"));
        for (String k : new String[]{"token", "id", "loginId", "type", "sex", "avatar", "bgImage",
                "freeze", "bonusPoint", "balance", "userCode", "verify"}) {
            m.put(k, str(user, k));
        }
        return m;
    }

    private static boolean codeOk(Store s, String phone, String code) {
        return !phone.isEmpty() && code.trim().equals(s.codes.get(phone));
    }

    /** Keeps a Base64 image under a new key in folder and returns the key (a relative path). */
    static String keep(Store s, String folder, String base64) {
        String key = folder + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        s.images.put(key, base64);
        return key;
    }

    /** changeAvatar / changeBGImage: keeps the image, sets it on the user; path is always sent. */
    private static Map<String, Object> image(Store s, Backend.Req req, String param, String folder, String field) {
        JsonObject user = s.user(req);
        if (user == null) {
            return fail(2, "请先登录", "path", "");
        }
        if (req.get(param).isEmpty()) {
            return fail(1, "图片为空", "path", "");
        }
        String key = keep(s, folder, req.get(param));
        user.addProperty(field, key);
        return ok("修改成功", "path", key);
    }
}
