/*
 * Lets the user write a comment and post it to the server. `init` reads the intent extras: "type"
 * sets the input hint, "weatherReply" sets the parent id, and "postId" sets the post id. It also
 * wires the back and send controls. Send copies the typed text into `push_content` and rejects
 * blank input. It then calls `talklove`, which posts a form through a Volley queue that is created
 * on first use and stopped in `onDestroy`. A result of 0 shows a toast and closes the screen.
 */
package com.dalnetix.Ui_circle;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.app.BaseActivity;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表评论
 */

public class PingLunShuoActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout back_layout;
	private TextView title;
	private RelativeLayout function_layout;
	private TextView function_tv;
	private String push_content = "";
	private EditText push_content_et;
	private TextView push_my_pinglun;
	/**
	 * Holds the "postId" extra and is sent as the postId form field.
	 */
	public String userId_Key = "";
	public String userId_Post = "";
	public String userId_Star = "";
	/**
	 * Sent as parentId: "0" when the "weatherReply" extra is "0", otherwise that extra's own
	 * value.
	 */
	public String parentId_Key = "";
	private String Type="";
	/**
	 * Created lazily by the first send and reused by later sends; `onDestroy` stops it if one was
	 * made.
	 */
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypinglun);
		init();
	}

	@Override
	protected void onDestroy() {
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	void init() {
		// The value "1" picks the fixed hint resource; any other value is shown after an "@", so a
		// "type" of "Tom" gives the hint "@Tom".
		if(getIntent().getStringExtra("type").equals("1")){
			Type=getResourcesString(R.string.writecontent);
		}else{
			Type="@"+getIntent().getStringExtra("type");
		}
		if (getIntent().getStringExtra("weatherReply")
				.equals("0")) {
			parentId_Key = "0";
		} else {
			parentId_Key = getIntent().getStringExtra(
					"weatherReply");
		}
		userId_Key =getIntent().getStringExtra("postId");
		userId_Star=getIntent().getStringExtra("starId");
		push_content_et = (EditText) findViewById(R.id.push_content_et);
		push_content_et.setHint(Type);
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(getResourcesString(R.string.pinlun));
		function_layout = (RelativeLayout) findViewById(R.id.function_layout);
		function_layout.setOnClickListener(this);
		function_tv = (TextView) findViewById(R.id.function_tv);
		function_tv.setText(getResourcesString(R.string.send));
		function_tv.setTextColor(getResources().getColor(R.color.circle_blue));
	}

	/**
	 * Volley calls `getParams` when it builds the request body, so `push_content` must already be
	 * set; `onClick` does this before calling here.
	 */
	void talklove(String url){
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				try {
					JSONObject jsonObject=new JSONObject(s);
					// Only result 0 closes the screen. Any other result shows the server's info
					// and leaves the text in place to send again; a reply that is not JSON is only
					// printed.
					if(jsonObject.getInt("result")==0){
						showToast("评论的都是真爱");
						finish();
					}else{
						showToast(jsonObject.getString("info"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.e("结果", volleyError.getMessage(), volleyError);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("postId", userId_Key);
				params.put("text", push_content);
				params.put("parentId", parentId_Key);
				// The type is always "0"; both userId and uuId carry the logged-in user's id.
				params.put("type", "0");
				params.put("uToken", userManager.getLoginCenter().getToken());
				params.put("userId", userManager.getLoginCenter().getId());
				params.put("uuId", userManager.getLoginCenter().getId());
				return params;
			}

			;
		};
		requestQueue.add(stringRequest);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_layout:
				finish();
				break;
			case R.id.function_layout:
				push_content = push_content_et.getText().toString();
				// Trimming is only used for the check: whitespace-only text is refused, but
				// accepted text is sent untrimmed.
				if (push_content.trim().equals("")) {
					showToast(getResourcesString(R.string.empty_coment));
					return;
				} else {
					talklove(serverResources.getDoAddReplyPost());
				}
				break;
		}
	}
}
