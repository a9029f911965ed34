/*
 * Plain stand-in for Umeng social's PlatformConfig (com.umeng.socialize), which is not available:
 * the platform keys are not needed by the stand-in, so the calls do nothing.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }
}
