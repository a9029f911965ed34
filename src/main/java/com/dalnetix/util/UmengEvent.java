/*
 * Sends analytics events to Umeng through MobclickAgent, using the Context held by each instance;
 * the static strings name share channels that can serve as event ids.
 */
package com.dalnetix.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengEvent {

	//微信好友
	public static String	share_wechat = "wechatSession";
	//微信朋友圈
	public static String	share_wechatCircle = "wechatTimeline";
	//qq好友
	public static String	share_qq = "qqShare";
	//qq空间
	public static String	share_qZone = "qqZone";
	//新浪微博
	public static String	share_sina = "sinaShare";
	
	private Context context;
	
	public UmengEvent(Context context){
		this.context = context;
	}
	public void event(String id){
		MobclickAgent.onEvent(context,id);
	}
	public void event2(String id,HashMap<String,String> map,int du){
		// Forwards the attribute map and the integer du as the event's numeric value.
		MobclickAgent.onEventValue(context, id, map, du);
	}
}
