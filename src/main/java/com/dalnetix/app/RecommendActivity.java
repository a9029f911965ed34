/*
 * Shows a grid of recommended stars fetched from the server and posts the user's choice back.
 * initView wires the buttons, starts the commit button grey and unclickable, then requests the
 * list. On success the parsed list goes to a new RecommendGridviewAdapter. When commit is pressed,
 * the ids the adapter reports as selected are joined and sent with the login token and id, and
 * only a success reply closes the screen. Skip opens MainActivity instead.
 */
package com.dalnetix.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetix.CustomView.NoScrollGridView;
import com.dalnetix.R;
import com.dalnetix.adapter.RecommendGridviewAdapter;
import com.dalnetix.been.RecommendStar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 推荐明星
 */
public class RecommendActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backBtn;
	private TextView commitBtn, skipBtn;
	/**
	 * Replaced as a whole by the list parsed in getRecommendStar; the initial empty list is never
	 * shown, because no adapter exists until that reply arrives.
	 */
	private List<RecommendStar> starList = new ArrayList<RecommendStar>();
	private NoScrollGridView star_grid;
	/**
	 * Null until the recommendation request succeeds; the commit branch of onClick reads its
	 * selected ids, and the commit button starts unclickable in initView.
	 */
	private RecommendGridviewAdapter adapter;
	/**
	 * Comma-joined selection built in onClick and sent as starId.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_activity);
		initView();
	}

	private void initView() {
		backBtn = (ImageView) findViewById(R.id.backBtn);
		backBtn.setVisibility(View.GONE);
		skipBtn = (TextView) findViewById(R.id.skipBtn);
		commitBtn = (TextView) findViewById(R.id.commitBtn);
		commitBtn
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.dialog_bg_gray));
		star_grid = (NoScrollGridView) findViewById(R.id.star_grid);
		backBtn.setOnClickListener(this);
		skipBtn.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
		// Stays disabled until setClickable(true) is called; the grey background set above matches
		// this state.
		commitBtn.setClickable(false);
		getRecommendStar();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.backBtn:
			showToast("欢迎你的到来~");
			finish();
			break;

		case R.id.skipBtn:
			intent = new Intent(RecommendActivity.this, MainActivity.class);
			startActivity(intent);
			break;

		case R.id.commitBtn:
			// 将选中的明星id以逗号拼接
			if (adapter.getIdList().size() == 1) {
				id = adapter.getIdList().get(0);
			} else if (adapter.getIdList().size() > 1) {
				id = adapter.getIdList().get(0);
				// Starts at index 1 because the first id was already taken, so ["3","7","9"]
				// becomes "3,7,9" with no leading comma.
				for (int i = 1; i < adapter.getIdList().size(); i++) {
					id = id + "," + adapter.getIdList().get(i);
				}
			}
			// With no ids selected, neither branch above assigns id, so it keeps what it held
			// before; on a first attempt that is null, which TextUtils.isEmpty treats as empty.
			if (TextUtils.isEmpty(id)) {
				showToast("您未选择关注明星噢");
			} else {
				addRecommendStar(id);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置提交按钮是否可点击，并切换其背景
	 */
	public void setClickable(boolean ishave) {
		commitBtn.setClickable(ishave);
		// dialog_bg marks the enabled state and dialog_bg_gray the disabled one, the same grey
		// that initView applies.
		if (ishave) {
			commitBtn.setClickable(true);
			commitBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dialog_bg));
		} else {
			commitBtn.setClickable(false);
			commitBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.dialog_bg_gray));
		}
	}

	// 添加推荐明星
	void addRecommendStar(String id) {
		RequestParams params = new RequestParams(
				serverResources.addRecommendStar());
		// starId carries the comma-joined ids; userId and uuId are both filled from the login id.
		params.addBodyParameter("starId", id);
		params.addBodyParameter("uToken", userManager.getLoginCenter()
				.getToken());
		params.addBodyParameter("userId", userManager.getLoginCenter().getId());
		params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					// Only result "0" counts as success and closes the screen. Any other value
					// leaves it open and shows the server's "info". A missing "result" key throws
					// and is caught below.
					if (object.getString("result").equals("0")) {
						showToast("欢迎你的到来~");
						finish();
					} else {
						showToast(object.getString("info"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Any JSON failure is reported with the generic network_status string rather
					// than the server's info.
					showToast(getResourcesString(R.string.network_status));
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				// Transport failures show the throwable's message through the application context,
				// so the toast does not depend on this activity.
				Toast.makeText(x.app(), throwable.getMessage(),
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	// 获取推荐明星列表
	void getRecommendStar() {
		RequestParams params = new RequestParams(
				serverResources.getRecommendStar());
		params.addBodyParameter("uToken", userManager.getLoginCenter()
				.getToken());
		params.addBodyParameter("userId", userManager.getLoginCenter().getId());
		params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					// A reply without "objList" throws JSONException here, so no adapter is
					// created and the grid stays empty.
					starList = new Gson().fromJson(
							object.getJSONArray("objList").toString(),
							new TypeToken<List<RecommendStar>>() {
							}.getType());
					// A fresh adapter is built on each successful reply and becomes the source of
					// the selected ids read in onClick.
					adapter = new RecommendGridviewAdapter(
							RecommendActivity.this, starList);
					star_grid.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
					showToast(getResourcesString(R.string.network_status));
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				Toast.makeText(x.app(), throwable.getMessage(),
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

}
