/*
 * Passes the alias and callback straight to JPush, which reports the result of the alias change
 * through the callback.
 */
package com.dalnetix.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 极光推送：设置别名（登录 token，退出时为 ""）
 */
public class PushUtil {

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.setAlias(context, alias, callback);
    }
}
