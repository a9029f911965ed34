/*
 * Lazily creates helpers for login data, phone info, network state and bitmaps, all kept by one
 * holder built around a Context. Each getter builds its helper on the first call and returns that
 * same object afterwards, so callers sharing one UserManager also share the helpers. Only
 * LoginCenter receives the stored Context, while the network check takes a Context on each call.
 */
package com.dalnetix.userCenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalnetix.util.BitmapUtils;
import com.dalnetix.util.PhoneUtils;

/**
 * 用户相关工具的入口：登录信息、手机信息、网络状态、图片工具
 */
public class UserManager {
    private Context context;
    private LoginCenter loginCenter;
    private PhoneUtils phoneUtils;
    private NetTool netTool;
    private BitmapUtils bitmapUtils;

    public UserManager(Context context) {
        this.context = context;
    }

    public LoginCenter getLoginCenter() {
        if (loginCenter == null) {
            // Built on the first request with the constructor's Context, then reused.
            loginCenter = new LoginCenter(context);
        }
        return loginCenter;
    }

    public PhoneUtils getPhoneUtils() {
        if (phoneUtils == null) {
            phoneUtils = new PhoneUtils();
        }
        return phoneUtils;
    }

    public NetTool getNetTool() {
        if (netTool == null) {
            netTool = new NetTool();
        }
        return netTool;
    }

    public BitmapUtils getBitmapUtils() {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils();
        }
        return bitmapUtils;
    }

    /**
     * 网络状态
     */
    public static class NetTool {
        public boolean isNetworkConnected(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getSystemService may return null, so a missing manager counts as offline, the same
            // as having no active network.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }
}
