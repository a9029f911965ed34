/*
 * Lets the user pick one of two sex values, "1" or "0", and submits the choice to the account
 * update endpoint. init seeds the sex field from the login center, and setSex mirrors that field
 * onto two check images. The row clicks overwrite the field, and the submit click posts it. On a
 * zero result the login center is updated, the value is returned to the caller with result code 8,
 * and the screen closes. One Volley queue is created on the first post and stopped in onDestroy.
 */
package com.dalnetix.Ui_mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.util.SharedPreferencesUtil;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Sex extends BaseActivity implements View.OnClickListener{
	private RelativeLayout back_layout;
	private TextView title;
	private TextView function_tv;
	private RelativeLayout function_layout;
	private RelativeLayout sex_nan,sex_nv;
	private ImageView sex_nan_image,sex_nv_image;
	private SharedPreferencesUtil sharedPreferencesUtil;
	/**
	 * Holds "1", "0", or whatever text came from the login center, including "null" when its value
	 * was null; this is the value that gets submitted.
	 */
	private String sex="";
	/**
	 * Created lazily by post, then stopped and cleared in onDestroy, so a later post would create
	 * a new one.
	 */
	private RequestQueue requestQueue;

	@Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex);
        init();
    }

	@Override protected void onDestroy() {
		if(requestQueue!=null){
			requestQueue.stop();
			requestQueue=null;
		}
		super.onDestroy();
	}

 void init(){
	 sharedPreferencesUtil=new SharedPreferencesUtil(this, "userInfoFile");
	 back_layout = (RelativeLayout) findViewById(R.id.back_layout);
	 back_layout.setOnClickListener(this);
	 title = (TextView) findViewById(R.id.title);
	 title.setText(getResourcesString(R.string.changesex));
	 function_tv = (TextView) findViewById(R.id.function_tv);
	 function_tv.setText(getResourcesString(R.string.send));
	 function_tv.setTextColor(getResources().getColor(R.color.circle_blue));
	 function_layout = (RelativeLayout) findViewById(R.id.function_layout);
	 function_layout.setOnClickListener(this);
	 sex_nan = (RelativeLayout) findViewById(R.id.sex_nan);
	 sex_nan.setOnClickListener(this);
	 sex_nan_image = (ImageView) findViewById(R.id.sex_nan_image);
	 sex_nv = (RelativeLayout) findViewById(R.id.sex_nv);
	 sex_nv.setOnClickListener(this);
	 sex_nv_image = (ImageView) findViewById(R.id.sex_nv_image);
	 // Appending "" turns a null sex into the string "null". setSex treats that as no choice, and
	 // the submit click refuses to send it.
	 sex=userManager.getLoginCenter().getSex()+"";
	 setSex();
 }
	void setSex(){
		if("1".equals(sex)){
			sex_nan_image.setVisibility(View.VISIBLE);
			sex_nv_image.setVisibility(View.INVISIBLE);
			sex="1";
		}else if("0".equals(sex)){
			sex_nan_image.setVisibility(View.INVISIBLE);
			sex_nv_image.setVisibility(View.VISIBLE);
			sex="0";
		}else {//不选
			sex_nan_image.setVisibility(View.INVISIBLE);
			sex_nv_image.setVisibility(View.INVISIBLE);
		}
	}
	@Override public void onClick(View view) {
		switch (view.getId()){
			case R.id.back_layout:
			finish();
				break;
			case R.id.sex_nan:
				// Tapping a row only changes the local field; nothing is sent until the submit row
				// is tapped.
				sex="1";
				setSex();
				break;
			case R.id.sex_nv:
				sex="0";
				setSex();
				break;


			// Submitting is skipped when there is no stored sex and no row was picked.
			case R.id.function_layout:
				if("null".equals(sex)){
					break;
				}
				post(serverResources.getUpdateAccount());
				break;
		}
	}
 void post(String url){
	 //生成一个请求队列
	 if(requestQueue==null){
		 requestQueue= Volley.newRequestQueue(getApplicationContext());
	 }
	 //第二个参数就是所要请求的服务器http地址
	 StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
		 new Response.Listener<String>() {
			 @Override public void onResponse(String s) {
				 try {
					 JSONObject object=new JSONObject(s);
					 // A zero result means success, and only then is the login center updated, so
					 // a failed request leaves the stored sex as it was.
					 if(object.getInt("result")==0){
						 userManager.getLoginCenter().setSex(sex);
						 Intent intent=new Intent();
						 intent.putExtra("sex",sex);
						 // The caller reads the new value from the "sex" extra under result code
						 // 8.
						 Sex.this.setResult(8, intent);
						showToast(object.getString("info"));
						 finish();
					 }else {
						showToast(object.getString("info"));
					 }
				 } catch (JSONException e) {
					 // Malformed JSON is only printed; no toast is shown and the screen stays
					 // open.
					 e.printStackTrace();
				 }

			 }
		 }, new Response.ErrorListener() {
		 @Override public void onErrorResponse(VolleyError volleyError) {
			 Log.e("结果",volleyError.getMessage(),volleyError);
		 }
	 }){
		 @Override protected Map<String, String> getParams() {
			 Map<String,String> map=new HashMap<>();
			 // The id is sent as both "_id" and "uuId", and the token as both "token" and
			 // "uToken"; attribute2 and avatar go out empty.
			 map.put("_id",userManager.getLoginCenter().getId()+"");
			 map.put("sex",sex);
			 map.put("token",userManager.getLoginCenter().getToken()+"");
			 map.put("uToken",userManager.getLoginCenter().getToken()+"");
			 map.put("userName",userManager.getLoginCenter().getUsername());
			 map.put("attribute2","");
			 map.put("avatar","");
			 map.put("uuId",userManager.getLoginCenter().getId()+"");
			 return map;
		 }
	 };
	 requestQueue.add(stringRequest);
 }
}
