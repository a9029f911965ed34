/*
 * Stand-in for Umeng social's SHARE_MEDIA (com.umeng.socialize.bean), which is not available: the
 * platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA
}
