/*
 * Plain stand-in for JPush's JPushInterface (cn.jpush.android.api), which is not available: there
 * is no push service here, so init and setDebugMode do nothing and setting an alias answers the
 * callback at once with code 0.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        callback.gotResult(0, alias, null);
    }
}
