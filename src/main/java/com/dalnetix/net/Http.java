/*
 * Gives a context a Volley request queue that is created on first use and then reused, and cleans
 * up URL strings. getUrl trims its input. Because tag_local is set to true, the URI rebuilding
 * step is skipped, so the trimmed text is the result.
 */
package com.dalnetix.net;

import android.content.Context;

import com.dalnetix.userCenter.UserManager;
import com.dalnetix.util.PhoneUtils;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.xutils.http.RequestParams;

public class Http {
	private Context context;
	public  RequestParams params;
	private RequestQueue requestQueue;
	private UserManager userManager;
	public PhoneUtils phoneUtils;
	
	/**
	 * A UserManager is built from the same context as the request queue.
	 */
	public Http(Context context) {
		this.context = context;
		userManager = new UserManager(context);
	}

	/**
	 * The first call creates the queue from the stored context, and later calls return that same
	 * instance.
	 */
	public RequestQueue getRequestQueue(){
		if(requestQueue != null){
		}else {
			requestQueue = Volley.newRequestQueue(context);
		}
		return requestQueue;
	}
	public String getUrl(String url) {
		String enUrl;
		enUrl = url.trim();
		boolean tag_local = true;
		if (!tag_local) {
			try {
				URL url1 = new URL(enUrl);
				URI uri = new URI(url1.getProtocol(), url1.getHost(),
						url1.getPath(), url1.getQuery(), null);
				enUrl = uri.toString();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return "";
			} catch (URISyntaxException e) {
				e.printStackTrace();
				return "";
			}
		}
		return enUrl;	
	}
}
