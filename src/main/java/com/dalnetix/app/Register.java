/*
 * Collects phone number, SMS code, password, user name and account type, and registers the account
 * on the server. onCreate sets the default type "1", loads the background, starts location
 * tracking and binds the views. Requesting a code goes through xUtils and, on success, locks the
 * code button behind a 60-second countdown. Registering goes through a Volley queue and, on
 * success, returns the phone number and password to the caller through setResult. The location
 * listener keeps latitude and longitude current for the registration body, and onDestroy releases
 * the bitmap, listener, queue and timer.
 */
package com.dalnetix.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalnetix.CustomView.MyCountDownTimer;
import com.dalnetix.R;
import com.dalnetix.been.MineBeen;
import com.dalnetix.util.BitmapUtils;
import com.dalnetix.util.Tool;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Register extends BaseActivity implements OnClickListener {

	private ImageView back_imgbtn;
	private EditText reg_phoneNumber_et, reg_code_et, reg_pw_et,
			reg_repeatpw_et, reg_user;
	/**
	 * Snapshots of the trimmed inputs, taken in onClick before check() and netRegist read them.
	 */
	private String phoneNumber, code, pw, repeatpw, username;
	private TextView reg_getCode, reg_register_tv, call;
	private LinearLayout reg_getcode_rel, callCode;
	private ImageView imageview_bg;
	private MyCountDownTimer myCountDownTimer;
	private BitmapUtils bitmapUtils;
	private LocationManager locationManager;
	/**
	 * These stay 0.0 until a last-known fix or a listener update sets them, and are sent as
	 * strings in the registration body.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Holds only the key "type". It is "1" by default, replaced with "2" or "3" by the radio
	 * buttons, and read when the registration body is built.
	 */
	private HashMap<String, String> usertype;
	private RadioButton Fans_radiobtn;
	private RadioButton Star_radiobtn;
	private RadioButton Brand_radiobtn;
	/**
	 * May be null; getParams sends an empty string in that case.
	 */
	private String imeiNo;
	/**
	 * Created on the first registration attempt and reused for later ones; stopped in onDestroy.
	 */
	private RequestQueue queue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_register);
		usertype = new HashMap<String, String>();
		// Same value the Fans button writes, so a user who never touches the radio buttons
		// registers as type "1".
		usertype.put("type", "1");
		bitmapUtils = new BitmapUtils();
		imageview_bg = (ImageView) findViewById(R.id.imageview_bg);
		imageview_bg.setImageBitmap(bitmapUtils.readBitMap(this,
				R.drawable.register_bg));
		initlocation();
		init();
	}

	void init() {
		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		mTelephonyMgr.getSubscriberId();
		// Read once here and sent in the registration body as imeiNo.
		imeiNo = mTelephonyMgr.getDeviceId();
		back_imgbtn = (ImageView) findViewById(R.id.back_imgbtn);
		back_imgbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideInput();
				finish();
			}
		});
		reg_user = (EditText) findViewById(R.id.reg_user);
		callCode = (LinearLayout) findViewById(R.id.callCode);
		reg_phoneNumber_et = (EditText) findViewById(R.id.reg_phoneNumber_et);
		reg_code_et = (EditText) findViewById(R.id.reg_code_et);
		call = (TextView) findViewById(R.id.call);
		call.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		call.setOnClickListener(this);
		reg_getcode_rel = (LinearLayout) findViewById(R.id.reg_getcode_rel);
		reg_getcode_rel.setOnClickListener(this);
		reg_getCode = (TextView) findViewById(R.id.reg_getCode);
		reg_pw_et = (EditText) findViewById(R.id.reg_pwd);
		reg_repeatpw_et = (EditText) findViewById(R.id.reg_repeatpw_et);
		reg_register_tv = (TextView) findViewById(R.id.reg_register_tv);
		reg_register_tv.setOnClickListener(this);
		Fans_radiobtn = (RadioButton) findViewById(R.id.Fans_radiobtn);
		Fans_radiobtn.setOnClickListener(Register.this);
		Star_radiobtn = (RadioButton) findViewById(R.id.Star_radiobtn);
		Star_radiobtn.setOnClickListener(Register.this);
		Brand_radiobtn = (RadioButton) findViewById(R.id.Brand_radiobtn);
		Brand_radiobtn.setOnClickListener(Register.this);
	}

	void initlocation() {
		// 获取地理位置管理器
		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		// 获取所有可用的位置提供器
		List<String> providers = locationManager.getProviders(true);
		String locationProvider = "";
		// GPS is preferred over network. With neither enabled, the method returns before
		// registering the listener, which leaves both coordinates at 0.0.
		if (providers.contains(LocationManager.GPS_PROVIDER)) {
			// 如果是GPS
			locationProvider = LocationManager.GPS_PROVIDER;
		} else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
			locationProvider = LocationManager.NETWORK_PROVIDER;
		} else {
			return;
		}
		// If there is no last-known fix, the coordinates keep their current values until the
		// listener reports one.
		Location location = locationManager
				.getLastKnownLocation(locationProvider);
		if (location != null) {
			// 不为空,显示地理位置经纬度
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
		// 监视地理位置变化
		locationManager.requestLocationUpdates(locationProvider, 5000, 1,locationListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call:
			// The label contains this text only while no countdown runs: onFinish restores it and
			// onTick replaces it with the seconds left, so a second request is blocked
			// mid-countdown.
			if (reg_getCode.getText().toString().contains("获取")) {
				// Same endpoint as the code button but with sms "1" instead of "0"; unlike that
				// branch, it checks neither the phone number nor the network first.
				postCode(serverResources.getYanzhengma(), "1");
			} else {
				showToast("倒计时结束后再点我哟~");
			}
			break;
		case R.id.reg_getcode_rel:
			// Reveals the callCode row on the first press; it stays visible after that.
			if (callCode.getVisibility() == View.GONE) {
				callCode.setVisibility(View.VISIBLE);
			}
			phoneNumber = "" + reg_phoneNumber_et.getText().toString().trim();
			if (Tool.checkPhoneNumber(phoneNumber)) {
				if (userManager.getNetTool().isNetworkConnected(this)) {

					postCode(serverResources.getYanzhengma(), "0");
				} else {
					showToast("没有可用的网络");
				}
			} else {
				showToast("请输入正确的手机号码");
			}
			break;
		case R.id.Fans_radiobtn:
			// Each radio handler writes the type only when its button is checked after the click.
			if (Fans_radiobtn.isChecked()) {
				usertype.put("type", "1");
			}
			break;
		case R.id.Star_radiobtn:
			if (Star_radiobtn.isChecked()) {
				usertype.put("type", "2");
			}
			break;
		case R.id.Brand_radiobtn:
			if (Brand_radiobtn.isChecked()) {
				usertype.put("type", "3");
			}
			break;
		case R.id.reg_register_tv:
			phoneNumber = "" + reg_phoneNumber_et.getText().toString().trim();
			pw = "" + reg_pw_et.getText().toString().trim();
			repeatpw = "" + reg_repeatpw_et.getText().toString().trim();
			code = "" + reg_code_et.getText().toString().trim();
			// check() shows its own toast for each failure, so this branch only adds the network
			// message.
			if (check()) {
				if (userManager.getNetTool().isNetworkConnected(this)) {
					netRegist(serverResources.getRegister());
				} else {
					showToast(getResourcesString(R.string.net_notuse));
				}
			}
			break;
		}
	}

	/**
	 * Returns true only when every rule passes, and shows one toast for the first rule that fails.
	 * A password empty in both fields gets the empty-password message, but one empty and one
	 * filled, such as "" and "abc", falls through to the mismatch message. Tool.checkPW must
	 * return "1" for an acceptable password; any other result is shown as the reason.
	 */
	boolean check() {
		boolean can = false;
		if (!Tool.checkPhoneNumber(phoneNumber)) {
			showToast("请输入正确的手机号码");
		} else if (code.length() < 2) {
			showToast("验证码不正确");
		} else if (pw.length() == 0 && repeatpw.length() == 0) {
			showToast("请输入密码");
		} else if (!pw.equals(repeatpw)) {
			showToast("两次输入的密码不一致");
		} else {
			String message = "" + Tool.checkPW(pw);
			if ("1".equals(message)) {
				can = true;
			} else {
				showToast(message);
			}
		}
		return can;
	}

	// 获取验证码
	void postCode(String url, String text) {
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("phoneNum", reg_phoneNumber_et.getText()
				.toString());
		// The type is always "1" here, whatever account type the radio buttons chose; the phone
		// number is sent untrimmed, straight from the field.
		params.addQueryStringParameter("type", "1");
		params.addQueryStringParameter("sms", text);
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String loginResult) {
				loginResult = "" + loginResult;
				try {
					JSONObject obj = new JSONObject(loginResult);
					String result = "" + obj.getString("result");// 返回结果
					if ("0".equals("" + result)) {// 获取验证成功
						showToast("验证码已发送，请注意查收...");
						reg_getcode_rel.setClickable(false);
						// Runs 60000 ms in 1000 ms steps; onTick shows whole seconds, so 59500 ms
						// left displays 59.
						myCountDownTimer = new MyCountDownTimer(60000, 1000);
						myCountDownTimer.setOnLister(new MyCountDownTimer.OnLister() {
							@Override
							public void onTick(long millisUntilFinished) {
								reg_getCode.setTextColor(getResources().getColor(R.color.main_red));
								reg_getCode.setText((millisUntilFinished / 1000) + "秒后重试");
							}

							@Override
							public void onFinish() {
								reg_getCode.setText("获取验证码");
								reg_getCode.setTextColor(getResources().getColor(R.color.main_red));
								reg_getcode_rel.setClickable(true);
							}
						});
						myCountDownTimer.start();
					} else if ("1".equals(result + "")) {
						String f = "" + obj.getString("info");
						showToast(f + "");
					} else {// 获取验证码失败
						String error = "" + obj.getString("info");
						showToast("" + error);
						reg_getcode_rel.setClickable(true);
						call.setClickable(true);
					}
				} catch (JSONException e) {
					// Unparseable replies are only logged, with no message to the user.
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				showToast("获取验证码失败，请稍后重试");
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	// 注册
	void netRegist(String url) {
		if (queue == null) {
			queue = Volley.newRequestQueue(this);
		}
		// Volley posts the map from getParams below as form fields when it builds the request
		// body, so the values are read at that moment.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							int result = object.getInt("result");
							if (result == 0) {
								showToast("注册成功");
								Intent intent = new Intent();
								// The caller receives the phone number and password in the result
								// Intent under "id" and "pw".
								intent.putExtra("id", phoneNumber);
								intent.putExtra("pw", pw);
								setResult(RESULT_OK, intent);
								Register.this.finish();
							} else {
								String info = object.getString("info");
								showToast(info);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("结果", error.getMessage(), error);
						showToast("注册失败，请稍后重试");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				
				map.put("phoneNum", reg_phoneNumber_et.getText().toString());
				map.put("type", usertype.get("type"));
				map.put("password", pw);
				map.put("vcode", code);
				// The coordinates are concatenated into strings; without any fix they go out as
				// "0.0".
				map.put("longitude", longitude + "");
				map.put("latitude", latitude + "");
				map.put("userName", reg_user.getText().toString());
				map.put("imeiNo", imeiNo == null ? "" : imeiNo);
				// The remaining profile fields are sent empty at registration.
				map.put("cardNo", "");
				map.put("cardPeople", "");
				map.put("cardReverse", "");
				map.put("cardFront", "");
				map.put("phoneNo", "");
				map.put("tell", "");
				map.put("weiboNo","");
				map.put("production", "");
				map.put("userDesc", "");
				return map;
			}

		};
		queue.add(stringRequest);
	}

	// 登录
	void netLogin() {
		// Posts loginId and password and toasts the server's info. On result "0" the old session
		// is cleared before the parsed MineBeen and token are stored, and the screen closes
		// whatever the result once the reply parses.
		RequestParams params = new RequestParams(serverResources.getLogin());
		params.addBodyParameter("loginId", phoneNumber);
		params.addBodyParameter("password", pw);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String loginResult) {
				try {
					JSONObject obj = new JSONObject(loginResult);
					String result = "" + obj.getString("result");// 返回结果
					String error = "" + obj.getString("info");
					showToast(error);
					if (result.equals("0")) {
						userManager.getLoginCenter().LoginOut();
						MineBeen mine = JSON.parseObject(obj.toString(),
								MineBeen.class);
						String token = obj.getString("token");
						userManager.getLoginCenter().LoginSuccess(token, mine);
					}
					// 登录后返回
					Register.this.finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * Updates only the coordinate fields; the provider callbacks do nothing.
	 */
	LocationListener locationListener = new LocationListener() {
		// 位置发生改变后调用
		@Override
		public void onLocationChanged(Location location) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}

		// provider 被用户关闭后调用
		@Override
		public void onProviderDisabled(String provider) {
		}

		// provider 被用户开启后调用
		@Override
		public void onProviderEnabled(String provider) {
		}

		// provider 状态变化时调用
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each resource is released only if it was created: the queue exists only after a
		// registration attempt, and the timer only after a successful code request.
		if (bitmapUtils != null) {
			bitmapUtils.releaseImageViewResouce(imageview_bg);
		}
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
		if (queue != null) {
			queue.stop();
		}
		if (myCountDownTimer != null) {
			myCountDownTimer.cancel();
		}
	}
}
