/*
 * Holds an Http helper and a UserManager, both built from one context.
 */
package com.dalnetix.net;

import android.content.Context;

import com.dalnetix.userCenter.UserManager;

public class HttpUtil {
	private UserManager userManager;
	public Http http;

	public HttpUtil(Context context) {
		http = new Http(context);
		userManager = new UserManager(context);
	}
}
