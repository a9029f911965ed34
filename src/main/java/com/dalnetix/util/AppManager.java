/*
 * Keeps one process-wide stack of live activities, created on first use, so that pages can be
 * closed by class or all at once. Activities add themselves when created and remove themselves
 * when destroyed. The finish methods call finish on the matching activities and drop them from the
 * stack.
 */
package com.dalnetix.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 页面栈：BaseActivity 创建时入栈、销毁时出栈
 */
public class AppManager {
    private static AppManager instance;
    private Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 关闭该类的所有页面
     */
    public void finishActivity(Class<?> cls) {
        // Loops over a copy because entries are removed inside the loop, and changing the Stack
        // while iterating it directly would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }

    /**
     * 退出应用：关闭所有页面（不结束进程）
     */
    public void AppExit(Context context) {
        finishAllActivity();
    }
}
