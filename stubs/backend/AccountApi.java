/*
 * Stand-in backend (not the app's code): accounts and sessions.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

class AccountApi {

    static void register(Backend b) {
        Store s = b.store;
        b.on("login", req -> {
            JsonObject user = s.find("users", "loginId", req.get("loginId"));
            if (user == null || !Store.str(user, "password").equals(req.get("password"))) {
                return Store.map("result", 1, "info", "账号或密码错误");
            }
            user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            return session(user);
        });
    }

    /** The flat user object that login answers: result, info, token and the profile. */
    static Map<String, Object> session(JsonObject user) {
        Map<String, Object> m = Store.map("result", 0, "info", "登录成功");
        for (String k : new String[]{"token", "id", "loginId", "username", "type", "sex", "avatar", "bgImage",
                "freeze", "bonusPoint", "balance", "userCode", "verify"}) {
            m.put(k, Store.str(user, k));
        }
        return m;
    }
}
