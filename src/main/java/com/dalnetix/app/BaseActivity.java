/*
 * Gives every activity shared helpers set up in onCreate: a UserManager, the ServerResources
 * singleton, a progress HUD and a ReleaseBitmap. It also registers the activity with AppManager
 * and removes it again in onDestroy. Subclasses must call super.onCreate before using these
 * fields. Pause and resume are reported to MobclickAgent. setOnEmptyViewLister keeps at most one
 * connectivity receiver, which calls the listener when the network comes back and is unregistered
 * in onDestroy.
 */
package com.dalnetix.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetix.CustomView.progressBar.SVProgressHUD;
import com.dalnetix.R;
import com.dalnetix.ad.ReleaseBitmap;
import com.dalnetix.userCenter.ServerResources;
import com.dalnetix.userCenter.UserManager;
import com.dalnetix.util.AppManager;
import com.dalnetix.util.InputMethodUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 所有页面的基类：用户信息、接口地址、加载框、图片释放，以及 AppManager 的页面栈
 */
public class BaseActivity extends Activity {
    protected UserManager userManager;
    protected ServerResources serverResources;
    protected SVProgressHUD bar;
    protected ReleaseBitmap releaseBitmapListener;
    private BroadcastReceiver netReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userManager = new UserManager(this);
        serverResources = ServerResources.getInstance();
        bar = new SVProgressHUD(this);
        releaseBitmapListener = new ReleaseBitmap();
        // Registering here is what lets finishActivity find and close activities of a given class
        // through AppManager.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The receiver exists only after setOnEmptyViewLister was called. Unregistering it here
        // stops it calling into a destroyed activity.
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
        }
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLog(String msg) {
        // Logging depends on the MyApplication.log flag. The "" prefix turns a null message into
        // "null".
        if (MyApplication.log) {
            Log.i(getClass().getSimpleName(), "" + msg);
        }
    }

    public String getResourcesString(int resId) {
        return getResources().getString(resId);
    }

    public void hideInput() {
        InputMethodUtil.hiddenSoftInput(this);
    }

    /**
     * 设置窗口背景透明度（弹出框时变暗）
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha runs from 0 (transparent) to 1 (opaque). For example 0.5 dims the window behind a
        // popup and 1 restores it.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 关闭该类的所有页面
     */
    public void finishActivity(Class<?> cls) {
        AppManager.getAppManager().finishActivity(cls);
    }

    /**
     * 网络恢复时调用 refreshView 重新加载
     */
    public void setOnEmptyViewLister(final OnEmptyViewLister lister) {
        // Dropping the previous receiver first keeps only one registered, so repeated calls don't
        // leave older receivers running.
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
        }
        netReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Registering for CONNECTIVITY_ACTION delivers the current sticky broadcast at
                // once. isInitialStickyBroadcast skips that one, so refreshView runs only on a
                // later change that leaves the device connected.
                if (!isInitialStickyBroadcast() && userManager.getNetTool().isNetworkConnected(context)) {
                    lister.refreshView();
                }
            }
        };
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 标题写到布局中 id 为 title 的 TextView
     */
    public void setTitle(String title) {
        View view = findViewById(R.id.title);
        // If the layout has no TextView with id title, the text goes to the window title instead.
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        } else {
            super.setTitle(title);
        }
    }
}
