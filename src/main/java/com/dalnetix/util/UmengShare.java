/*
 * Opens Umeng's share board for the WeChat, WeChat Moments and Sina Weibo channels listed in
 * displaylist. The constructor casts the given Context to Activity, so it must be built from an
 * Activity or the cast fails at once. defultshare adds a title and reports results through
 * setListenerList; customeshare has no title and also takes a ShareBoardlistener for taps on the
 * board. Each call builds a new ShareAction and opens it immediately.
 */
package com.dalnetix.util;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.ShareBoardlistener;

public class UmengShare {
     
	final SHARE_MEDIA[] displaylist= new SHARE_MEDIA[]
            {
                    SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA
            };
	private Context context;
	private Activity activity;
    public UmengShare(Context context){
    	this.context = context;
    	this.activity = (Activity) context;
    }
	public void defultshare(String content,String title,String url,UMImage imageResource,UMShareListener umShareListener){
		
		new ShareAction(activity).setDisplayList(displaylist)
		                         .withText(content)
		                         .withTitle(title)
		                         .withTargetUrl(url)
		                         .withMedia(imageResource)
		                         .setListenerList(umShareListener)
		                         .open();
	}

	public void customeshare(String content,String url,UMShareListener umShareListener,UMImage image,ShareBoardlistener shareBoardlistener){
	
		new ShareAction(activity).setDisplayList(displaylist).setCallback(umShareListener)
	        .withText(content)
	        .withTargetUrl(url)
	        .withMedia(image)
	        .setShareboardclickCallback(shareBoardlistener)
	        .open();
	}
}
