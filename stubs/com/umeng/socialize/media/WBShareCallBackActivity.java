/*
 * Stand-in for Umeng social's WBShareCallBackActivity (com.umeng.socialize.media), which is not
 * available: the Activity that receives Weibo share responses; nothing sends any here.
 */
package com.umeng.socialize.media;

import android.app.Activity;

import com.sina.weibo.sdk.api.share.BaseResponse;

public class WBShareCallBackActivity extends Activity {

    public void onResponse(BaseResponse baseResp) {
    }
}
