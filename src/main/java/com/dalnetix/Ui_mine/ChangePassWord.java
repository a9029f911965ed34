/*
 * Lets the logged-in user change their password. The commit button checks the typed old password
 * against the locally stored login key, then checks the two new entries, and only then posts to
 * the change-password address. A reply with result 0 stores the new password as the login key and
 * closes the screen; any other reply or error only shows a message.
 */
package com.dalnetix.Ui_mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetix.R;
import com.dalnetix.app.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChangePassWord extends BaseActivity {
	private RelativeLayout back_layout, function_layout;
	private TextView title, function_tv;
	/**
	 * Filled from the text fields on each commit tap, then read by post and by its success
	 * callback.
	 */
	private String oldPw, newPw, ensurePw;
	private EditText pw_old, pw_new, ensure_pw;
	private TextView commitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_changepassword);
		init();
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
		title.setText(getResourcesString(R.string.changesercet));
		function_tv = (TextView) findViewById(R.id.function_tv);
		commitBtn = (TextView) findViewById(R.id.commitBtn);
		function_layout = (RelativeLayout) findViewById(R.id.function_layout);
		pw_old = (EditText) findViewById(R.id.pw_old);
		pw_new = (EditText) findViewById(R.id.pw_new);
		ensure_pw = (EditText) findViewById(R.id.ensure_pw);
		commitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				oldPw = ""+pw_old.getText().toString();
				newPw = ""+pw_new.getText().toString();
				ensurePw = ""+ensure_pw.getText().toString();
				// Checks run in a fixed order: old password, then emptiness, then match. A wrong
				// or empty old password shows not_fit whatever the new fields hold.
				if (oldPw.length() > 0&&oldPw.equals(userManager.getLoginCenter().getLoginkey())) {
					// The confirmation field is measured through the EditText's own length rather
					// than the copied string; both give the typed character count.
					if (newPw.length() == 0 || ensure_pw.length() == 0) {
						showToast(getResourcesString(R.string.canotbe_empty));
					} else {
						if (newPw.equals(ensurePw)) {
							post(serverResources.getChangePwd());
						} else {
							showToast(getResourcesString(R.string.not_same));
						}

					}
				} else {
					showToast(getResourcesString(R.string.not_fit));
				}
			}
		});
	}

	void post(String url) {
		RequestParams params = new RequestParams(url);
		// Identity and tokens go in the query string while both passwords go in the request body.
		// The login token is sent twice, as token and uToken, and the user id twice, as userId and
		// uuId.
		params.addQueryStringParameter("loginId", userManager.getLoginCenter()
				.getLoginId());
		params.addBodyParameter("orgPassword", oldPw);
		params.addBodyParameter("newPassword", newPw);
		params.addQueryStringParameter("token", userManager.getLoginCenter()
				.getToken());
		params.addQueryStringParameter("uToken", userManager.getLoginCenter()
				.getToken());
		params.addQueryStringParameter("userId", userManager.getLoginCenter()
				.getId());
		params.addQueryStringParameter("uuId", userManager.getLoginCenter()
				.getId());

		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					// Result 0 means success. Any other value shows info through optString, which
					// yields an empty string when info is absent.
					int result = jsonObject.getInt("result");
					if (result == 0) {
						// getString throws if info is missing; the new key is then not stored, the
						// screen stays open, and the exception is only printed.
						showToast(jsonObject.getString("info"));
						userManager.getLoginCenter().setLoginkey(newPw);
						finish();
					} else {
						showToast(jsonObject.optString("info"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				// HTTP failures are logged with status code, message and response body. Every
				// error, HTTP or not, then shows its message in a long toast that uses the
				// application context.
				if (throwable instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) throwable;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
					Log.i("hhhhhhhhhhhh", responseCode + "@wwwwwwwwww@"
							+ responseMsg + "@wwwwwwww@" + errorResult);
				}
				Toast.makeText(x.app(), throwable.getMessage(), Toast.LENGTH_LONG)
						.show();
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
