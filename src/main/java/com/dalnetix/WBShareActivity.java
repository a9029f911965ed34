/*
 * Receives Weibo share responses and passes each one unchanged to the Umeng callback activity.
 */
package com.dalnetix;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

	@Override
	public void onResponse(BaseResponse baseResp) {
		super.onResponse(baseResp);
	}
}
