/*
 * Shows a web page in a ProgressWebView with JavaScript enabled, taking the title and address from
 * intent extras. A loading dialog shown in onCreate stays up until the page reports its title.
 * Back steps through the page history before closing the screen. The visit is reported to Umeng
 * analytics between onResume and onPause.
 */
package com.dalnetix.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetix.CustomView.ProgressWebView;
import com.dalnetix.R;
import com.umeng.analytics.MobclickAgent;

public class WebActivity extends BaseActivity implements
		OnEmptyViewLister {
	/**
	 * Extra keys that callers use for the title and the address.
	 */
	public static final String nameKey = "name";
	public static final String urlKey = "url";
	private ProgressWebView webView;
	private ImageView back_imgbtn, wifi_image;
	private String name = "", url = "";
	private TextView brandTv;
	private String isBrand = "0"; // 1 是看品牌 0是不看品牌
	private String starId = "";
	private String tokenId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		setOnEmptyViewLister(this);
		init();
		bar.show();
	}

	void init() {
		Intent data = getIntent();
		// Prefixing "" turns a missing extra into the text "null", so these fields are never null
		// when equals and contains are called on them below.
		name = "" + data.getStringExtra(nameKey);
		url = "" + data.getStringExtra(urlKey);
		isBrand = "" + data.getStringExtra("isExp");
		starId = "" + data.getStringExtra("starId");
		tokenId = "" + userManager.getLoginCenter().getToken();
		setTitle(name);

		brandTv = (TextView) findViewById(R.id.right_text);
		webView = (ProgressWebView) findViewById(R.id.p_webView);
		if (isBrand.equals("1")) {
			brandTv.setText("品牌");
		}
		// The listener is attached even when isBrand is not "1"; it opens BrandActivity with
		// starId as "id".
		brandTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WebActivity.this, BrandActivity.class)
						.putExtra("id", starId));
			}
		});
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setOnWebLoadLister(new ProgressWebView.OnWebLoadLister() {

			@Override
			public void loadFinish(WebView view, String url) {
			}

			@Override
			public void loadFail(WebView view, int errorCode, String description,
					String failingUrl) {
			}

			@Override
			public void getTitle(String title) {
				// 当进入的url不是案例库的时候，修改title，当进入案例库的时候，不修改，保留传入的案例库title
				if (!name.contains("案例")) {
					setTitle(title);
				}
				// The dialog is closed here because loadFinish and loadFail are empty, so the
				// first title callback is what ends the loading state.
				if (bar.isShowing()) {
					bar.dismiss();
				}
			}
		
		});
		// 没有协议前缀时补上 http://
			if (url.contains("http")) {
				webView.loadUrl(url);
			} else {
				webView.loadUrl("http://" + url);
			}
		//初始化按钮
		back_imgbtn = (ImageView) findViewById(R.id.backBtn);
		back_imgbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key in both branches.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void refreshView() {
		// Retry hook called from the empty view; it reloads the current page.
		webView.setTag(0);
		webView.reload();
	}

	@Override
	protected void onDestroy() {
		// Loading is stopped before destroy so the view is not torn down while a request is still
		// running.
		webView.stopLoading();
		webView.destroy();
		super.onDestroy();
		userManager.getBitmapUtils().releaseImageViewResouce(wifi_image);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPageEnd in onPause under the same page name, so the analytics library can
		// time the visit.
		MobclickAgent.onPageStart("home_star");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("home_star");
	}
}
