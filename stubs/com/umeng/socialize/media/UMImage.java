/*
 * Stand-in for Umeng social's UMImage (com.umeng.socialize.media), which is not available: the
 * URL of an image to share.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }
}
