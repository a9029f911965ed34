/*
 * Shows the fan bids for one auction, identified by the "id" intent extra, in a list that can be
 * pulled from either end. initView builds the header and list, registers the pull listeners and
 * issues the first request. Every request re-fetches page 1 with a growing page size. onSuccess
 * builds the adapter on the first response and refreshes it on later ones. isRefresh ties a pull
 * gesture to its response, so the spinner is completed once.
 */
package com.dalnetix.Ui_modle;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalnetix.R;
import com.dalnetix.Ui_modle.modeladapter.TransListAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.been.AuctionTrans;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TransActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout back_layout;
	private TextView title, function_tv;
	private ImageView backBth;
	private PullToRefreshListView pListView;
	private ListView listview;
	// 适配器
	private TransListAdapter tranAdapter;
	/**
	 * Number of rows requested from page 1; it grows by 10 per pull-up and resets to 10 on
	 * pull-down.
	 */
	private int pagesize = 10;
	private List<AuctionTrans> transList = new ArrayList<>();
	/**
	 * True only while a pull gesture awaits its response; the initial load leaves it false, so no
	 * spinner completion is attempted for that load.
	 */
	private boolean isRefresh = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trans);
		initView();
	}

	private void initView() {

		title = (TextView) findViewById(R.id.title);
		title.setText("粉丝出价");
		function_tv = (TextView) findViewById(R.id.function_tv);
		function_tv.setTextColor(Color.parseColor("#4b4bc8"));
		function_tv.setOnClickListener(this);
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(this);

		pListView = (PullToRefreshListView) findViewById(R.id.tranList);
		// 设置PullToRefreshListView上下都可以拉动刷新，具体可设置参数，进入该方法看源码
		pListView.setMode(PullToRefreshBase.Mode.BOTH);
		listview = (ListView) pListView.getRefreshableView();// 获得引用
		listview.setDivider(new ColorDrawable(Color.parseColor("#e5e5e5")));

		pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(TransActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后一次刷新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间   " + label);
				// Resetting to 10 drops any rows gained by earlier pull-ups, because the next
				// response replaces the whole list.
				pagesize = 10;
				isRefresh = true;
				auctionTrans(pagesize);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling up loads more by enlarging the single page: from the start, two pull-ups
				// go 10 to 20 to 30, and the third request returns the first 30 rows in place of
				// the old list.
				pagesize = pagesize + 10;
				isRefresh = true;
				auctionTrans(pagesize);

			}
		});
		// Initial load with the default size, sent before any gesture, so isRefresh stays false.
		auctionTrans(10);
	}

	public void auctionTrans(int pagesize) {
		RequestParams params = new RequestParams(serverResources.auctionTrans());
		// Every request sends the same auction id taken from the launching intent.
		params.addBodyParameter("id", getIntent().getStringExtra("id"));
		params.addBodyParameter("currentPage", "1");
		params.addBodyParameter("pageSize", "" + pagesize);
		params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
		params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
		x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException e) {

			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
			}

			@Override
			public void onFinished() {
				if (isRefresh) {
					isRefresh = false;
					pListView.onRefreshComplete();
				}
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					JSONArray jsonArray = obj.getJSONArray("objList");

					// Parses into a new list, which replaces the field's previous contents rather
					// than appending to them.
					transList = JSON.parseArray(jsonArray.toString(), AuctionTrans.class);

					// The adapter is created and attached on the first successful response only,
					// and later responses pass the new list through refresh.
					if (tranAdapter != null) {
						tranAdapter.refresh(transList);
					} else {

						tranAdapter = new TransListAdapter(TransActivity.this, transList);
						pListView.setAdapter(tranAdapter);
					}
					// The spinner is stopped here after a parsed response; onFinished stops it otherwise.
					if (isRefresh) {
						isRefresh = false;
						pListView.onRefreshComplete();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back area is handled here, and it closes the screen.
		case R.id.back_layout:
			finish();
			break;
		}
	}

}
