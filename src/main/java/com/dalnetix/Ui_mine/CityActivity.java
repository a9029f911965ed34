/*
 * Lists the cities under one province and passes a chosen city on to the county screen. The
 * province name and region id arrive as intent extras. The region id is sent as parentId, and the
 * reply's objList is parsed into Province objects that back the list. A tap hands the province and
 * city to CounyActivity, and a result code of 22 from there is handed straight back to this
 * screen's caller.
 */
package com.dalnetix.Ui_mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetix.R;
import com.dalnetix.adapter.AddressAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.been.Province;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CityActivity extends BaseActivity {

	/**
	 * Starts empty and is replaced wholesale by the parsed reply, which the item click reads by
	 * position; no adapter is set until the reply arrives, so there is nothing to tap.
	 */
	private ArrayList<Province> allcitylist = new ArrayList<Province>();
	private ListView listView;
	private AddressAdapter addressAdapter;
	private RelativeLayout back_layout;
	private TextView title;
	private String province_name;
	private String province_regionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_province);
		listView = (ListView) findViewById(R.id.listview);

		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		title.setText("所在市");

		province_name = getIntent().getStringExtra("province_name");
		province_regionId = getIntent().getStringExtra("province_regionId");

		// The request runs once per creation; province_regionId is null if the caller supplied no
		// such extra.
		netCity(serverResources.getPronvicecity()  , province_regionId);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(CityActivity.this,
						CounyActivity.class);

				// The combined name joins the two names with no separator, so province A and city
				// B give AB.
				intent.putExtra("procity_name",
						province_name + allcitylist.get(position).getRegionName());

				intent.putExtra("namepro", province_name);
				intent.putExtra("namecity",
						allcitylist.get(position).getRegionName());

				intent.putExtra("province_regionId", "" + province_regionId);
				intent.putExtra("city_regionId",
						"" + allcitylist.get(position).getRegionId());
				// Request code 10 is set, but onActivityResult below switches on the result code
				// only.
				startActivityForResult(intent, 10);

			}
		});

	}

	void netCity(String url, final String cityId) {

		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("parentId", cityId);
		params.addQueryStringParameter("uToken", userManager.getLoginCenter()
				.getToken());
		params.addQueryStringParameter("uuId", userManager.getLoginCenter()
				.getId());
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String json) {
				Log.i("ssssssssss", json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					Gson gson = new Gson();
					// Gson parses the array into the same Province type used for provinces; a
					// missing objList throws JSONException, which shows the failure toast.
					allcitylist = gson.fromJson(jsonObject.getJSONArray("objList")
							.toString(),
							new TypeToken<ArrayList<Province>>() {
							}.getType());

					Log.e("哈哈哈哈哈", "" + allcitylist.size());

					addressAdapter = new AddressAdapter(CityActivity.this,
							allcitylist);
					listView.setAdapter(addressAdapter);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(x.app(), "获取城市列表失败", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				Toast.makeText(x.app(), throwable.getMessage(),
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 22 is passed up with the same data and this screen finishes, so the pick
		// reaches the activity that opened this one; other result codes leave this screen open.
		switch (resultCode) {
		case 22:
			setResult(22, data);
			finish();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
