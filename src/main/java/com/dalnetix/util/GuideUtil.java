/*
 * Holds a single instance created on first use; the class has no other state.
 */
package com.dalnetix.util;

/**
 * 引导页工具（单例）
 */
public class GuideUtil {
    private static GuideUtil instance;

    private GuideUtil() {
    }

    public static GuideUtil getInstance() {
        if (instance == null) {
            instance = new GuideUtil();
        }
        return instance;
    }
}
