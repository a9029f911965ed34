/*
 * Changes the phone number used as the login id, in two steps. The code button validates the new
 * number and the network, then requests an SMS code; on success it starts a 60-second countdown
 * that keeps the button unclickable. The commit button checks the typed old number against the
 * stored login id and posts the old number, the new number and the code. On success the local
 * login is ended and the login screen opens, so the user signs in again.
 */
package com.dalnetix.Ui_mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.CustomView.MyCountDownTimer;
import com.dalnetix.CustomView.MyCountDownTimer.OnLister;
import com.dalnetix.R;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.app.LoginActivity;
import com.dalnetix.app.MyApplication;
import com.dalnetix.util.Tool;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChangePhone extends BaseActivity {
	private RelativeLayout back_layout, function_layout;
	private TextView title, function_tv;
	private TextView commitBtn, reg_getCode;
	private EditText new_phone_num, vcode_edit, oldphone_edit;
	/**
	 * newPhone is read only when a code is requested; commit reuses that value and does not
	 * re-read the new-number field.
	 */
	private String newPhone, getVcode, oldPhone;
	/**
	 * Replaced by each successful code request; onDestroy cancels it so its ticks stop updating
	 * the views of a finished screen.
	 */
	private MyCountDownTimer myCountDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_changephone);
		init();
	}

	@Override
	protected void onDestroy() {
		if (myCountDownTimer != null) {
			myCountDownTimer.cancel();
		}
		super.onDestroy();
	}

	void init() {
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		title.setText(getResourcesString(R.string.changephonenum));
		commitBtn = (TextView) findViewById(R.id.commitBtn);
		function_layout = (RelativeLayout) findViewById(R.id.function_layout);
		new_phone_num = (EditText) findViewById(R.id.new_phone_num);
		vcode_edit = (EditText) findViewById(R.id.vcode_edit);
		oldphone_edit = (EditText) findViewById(R.id.oldphone_edit);
		reg_getCode = (TextView) findViewById(R.id.reg_getCode);
		reg_getCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				newPhone = new_phone_num.getText().toString();
				// The number must pass Tool.checkPhoneNumber and the device must report a network
				// before any request is made; each failed check shows its own toast.
				if (Tool.checkPhoneNumber(newPhone)) {
					if (userManager.getNetTool().isNetworkConnected(
							ChangePhone.this)) {
						postcode(serverResources.getYanzhengma());
					} else {
						showToast(getResourcesString(R.string.net_notuse));
					}
				} else {
					showToast(getResourcesString(R.string.ensure_phone));
				}
			}
		});
		commitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getVcode = vcode_edit.getText().toString();
				oldPhone = oldphone_edit.getText().toString();
				// An empty old number is rejected before it is compared with the stored login id.
				if (oldPhone.length() > 0&&oldPhone.equals(userManager.getLoginCenter().getLoginId())) {
					post(serverResources.getUpdateLoginId());
				}else{
					showToast("您输入的旧手机号不正确哦");
				}
			}
		});
	}

	void postcode(String url) {

		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("phoneNum", newPhone);
		params.addQueryStringParameter("type", "1");
		params.addQueryStringParameter("sms", "0");
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String s) {
				String response = "" + s;
				try {
					JSONObject object = new JSONObject(response);
					String result = "" + object.getString("result");
					// The result field is compared as a string: 1 shows the server info, 0 starts
					// the countdown, and any other value shows info and makes the button clickable
					// again.
					if ("1".equals(result)) {
						String info = "" + object.getString("info");
						showToast("" + info);
					} else if ("0".equals(result)) {
						showToast("发送短信成功");
						reg_getCode.setClickable(false);
						// Runs for 60 seconds with a tick each second; a tick with 59000 ms left
						// shows 59 followed by the retry text.
						myCountDownTimer = new MyCountDownTimer(60 * 1000,
								1000);
						myCountDownTimer.setOnLister(new OnLister() {

							@Override
							public void onTick(long millisUntilFinished) {
								reg_getCode
										.setTextColor(getResources()
												.getColor(R.color.main_red));
								reg_getCode.setText(millisUntilFinished / 1000
										+ "秒后重试");
							}

							@Override
							public void onFinish() {
								// When the countdown ends, the button gets back its original text
								// and becomes clickable for a new request.
								reg_getCode.setText(getResourcesString(R.string.get_code));
								reg_getCode.setTextColor(getResources()
										.getColor(R.color.main_red));
								reg_getCode.setClickable(true);

							}
						});
						myCountDownTimer.start();
					} else {
						String message = "" + object.getString("info");
						showToast("" + message);
						reg_getCode.setClickable(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// Network failures of this request are ignored, so the user sees no message.
			@Override
			public void onError(Throwable arg0, boolean arg1) {

			}

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	void post(String url) {

		RequestParams params = new RequestParams(url);
		// The user id and token are each sent under two names. The first two are prefixed with an
		// empty string, so a null value is sent as the text null.
		params.addQueryStringParameter("_id", "" + userManager.getLoginCenter().getId());
		params.addQueryStringParameter("token", "" + userManager.getLoginCenter().getToken());
		params.addQueryStringParameter("oldLoginId", oldPhone);
		params.addQueryStringParameter("newLoginId", newPhone);
		params.addQueryStringParameter("vcode", getVcode);
		params.addQueryStringParameter("uToken", userManager.getLoginCenter()
				.getToken());
		params.addQueryStringParameter("userId", userManager.getLoginCenter()
				.getId());
		params.addQueryStringParameter("uuId", userManager.getLoginCenter()
				.getId());

		Log.e("ssssssssssss", oldPhone + "=====" + newPhone);

		x.http().post(params, new CommonCallback<String>() {
			
			@Override
			public void onSuccess(String s) {
				String response = "" + s;
				Log.e("sssssssss", response);
				try {
					JSONObject object = new JSONObject(response);
					String result = "" + object.getString("result");
					// The new id is stored, the session is ended and MyApplication.isOutLogin is
					// set before LoginActivity starts. This screen then finishes, so back does not
					// return to it.
					if ("0".equals(result)) {
						userManager.getLoginCenter().setLoginId(newPhone);
						userManager.getLoginCenter().LoginOut();
						MyApplication.isOutLogin=true;
						startActivity(new Intent(ChangePhone.this,
								LoginActivity.class));
						finish();
					} else {
						// A missing info field throws, and the exception is only printed with no
						// toast.
						String message = object.getString("info");
						showToast(message);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				
			}

			@Override
			public void onCancelled(CancelledException arg0) {
				
			}

			@Override
			public void onFinished() {
				
			}
		});
	}

}
