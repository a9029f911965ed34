/*
 * Drives the sign-up screen. It collects a phone number, verification code, name and a twice-typed
 * password, checks them locally, and posts them to the register endpoint. When registration
 * succeeds, it logs in with the same phone number and password. The user type comes back from
 * ChooseTypeActivity through onActivityResult; it sets the label of the name field and decides
 * whether PerfectInfoActivity opens after login. A location listener updates latitude and
 * longitude from onCreate until onDestroy so they can be sent with the registration. A successful
 * code request starts a 60-second countdown, and the countdown's label text also gates the call
 * link.
 */
package com.dalnetix.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.dalnetix.CustomView.MyCountDownTimer;
import com.dalnetix.R;
import com.dalnetix.Ui_mine.ChooseTypeActivity;
import com.dalnetix.been.MineBeen;
import com.dalnetix.util.AppManager;
import com.dalnetix.util.BitmapUtils;
import com.dalnetix.util.PushUtil;
import com.dalnetix.util.Tool;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @des 注册
 */
public class NewRegister extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in initlocation and used again in onDestroy to remove locationListener.
     */
    private LocationManager locationManager;
    /**
     * Both coordinates stay 0.0 until a last-known fix or an update arrives, and netRegist sends
     * whatever they hold when the request body is built.
     */
    private double latitude;
    private double longitude;
    String serviceString = Context.LOCATION_SERVICE;
    private EditText reg_user, reg_repeatpw_et, reg_code_et, reg_pw_et, reg_phoneNumber_et;

    private RelativeLayout visibleBtn;
    private CheckBox viewImg;
    private TextView name, reg_getCode, call, reg_register_tv, typeTv;
    private LinearLayout nameLin, reg_getcode_rel, callCode;
    private ImageView back_imgbtn;
    private RelativeLayout typeRel;
    private MyCountDownTimer myCountDownTimer;
    private RequestQueue requestQueue;
    private String userType;
    private BitmapUtils bitmapUtils;
    /**
     * Trimmed snapshots of the inputs taken when the register button is pressed; check validates
     * them, netRegist sends pw and code from here, and netLogin uses phoneNumber and pw.
     */
    private String phoneNumber, pw, repeatpw, code;
    /**
     * Device id read once in init; netRegist sends an empty string when it is null.
     */
    String imeiNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // ADJUST_PAN keeps the layout size fixed and pans the window so the focused field stays
        // above the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_register_n);
        bitmapUtils = new BitmapUtils();
        // Location setup runs before the views are bound; it needs only locationListener, which
        // its field initializer has already created.
        initlocation();
        init();
    }

    void init() {

        TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyMgr.getSubscriberId();
        imeiNo = mTelephonyMgr.getDeviceId();

        back_imgbtn = (ImageView) findViewById(R.id.back_imgbtn);

        back_imgbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideInput();
                finish();
            }
        });
        reg_user = (EditText) findViewById(R.id.reg_user);
        visibleBtn = (RelativeLayout) findViewById(R.id.visibleBtn);
        visibleBtn.setOnClickListener(this);

        viewImg = (CheckBox) findViewById(R.id.viewImg);

        callCode = (LinearLayout) findViewById(R.id.callCode);

        typeTv = (TextView) findViewById(R.id.typeTv);
        name = (TextView) findViewById(R.id.name);
        nameLin = (LinearLayout) findViewById(R.id.nameLin);


        reg_phoneNumber_et = (EditText) findViewById(R.id.reg_phoneNumber_et);
        typeRel = (RelativeLayout) findViewById(R.id.typeRel);
        typeRel.setOnClickListener(this);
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
        // The checkbox holds the password visibility state; visibleBtn only flips it, and this
        // listener swaps reg_pw_et between visible and masked text while the repeat field keeps
        // its own input type.
        viewImg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    reg_pw_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    reg_pw_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }

    void initlocation() {

        locationManager = (LocationManager) getSystemService(serviceString);
        // getProviders(true) lists only enabled providers, so GPS is chosen when it is on and
        // network is the fallback.
        List<String> mList = locationManager.getProviders(true);
        String lanceType = null;
        if (mList.contains(LocationManager.GPS_PROVIDER)) {
            lanceType = LocationManager.GPS_PROVIDER;
        } else if (mList.contains(LocationManager.NETWORK_PROVIDER)) {
            lanceType = LocationManager.NETWORK_PROVIDER;
        } else {
            // With neither provider enabled no updates are requested and latitude and longitude
            // stay 0.0.
            return;
        }

        // Seeds the coordinates from the cached fix so a value exists even if no update arrives
        // before registration.
        Location location = locationManager.getLastKnownLocation(lanceType);
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        // Updates come at most every 5000 ms and only after a move of at least 1 metre; they
        // continue until onDestroy removes the listener.
        locationManager.requestLocationUpdates(lanceType, 5000, 1, locationListener);
    }

    /**
     * Built by the field initializer, so it exists before onCreate calls initlocation; only
     * onLocationChanged does work, overwriting both coordinates.
     */
    LocationListener locationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call:
                // The label holds this word only before the first send or after the countdown's
                // onFinish restores it; onTick replaces it during the countdown, so the call link
                // cannot start another request until the countdown ends.
                if (reg_getCode.getText().toString().contains("获取")) {
                    // Same endpoint as the code button but with sms "1"; this path does not check
                    // the phone number format or the network first.
                    postCode(serverResources.getYanzhengma(), "1");
                } else {
                    showToast("倒计时结束后再点我哟~");
                }
                break;
            case R.id.typeRel:
                Intent intent = new Intent(this, ChooseTypeActivity.class);
                // Request code 1 is the one onActivityResult matches to read the chosen user type.
                startActivityForResult(intent, 1);
                break;

            case R.id.reg_getcode_rel:

                // The "" prefix and trim give a non-null string without surrounding spaces for
                // Tool.checkPhoneNumber.
                phoneNumber = "" + reg_phoneNumber_et.getText().toString().trim();
                if (Tool.checkPhoneNumber(phoneNumber)) {
                    if (userManager.getNetTool().isNetworkConnected(this)) {
                        // callCode becomes visible only after a valid number is submitted while a
                        // network is present, exposing the call link as a second way to request a
                        // code.
                        callCode.setVisibility(View.VISIBLE);
                        postCode(serverResources.getYanzhengma(), "0");
                    } else {
                        showToast("没有可用的网络");
                    }
                } else {
                    showToast("请输入正确的手机号码");
                }
                break;
            case R.id.reg_register_tv:
                // All four inputs are captured before check runs, because check and the later
                // requests read these fields rather than the EditTexts.
                phoneNumber = "" + reg_phoneNumber_et.getText().toString().trim();
                pw = "" + reg_pw_et.getText().toString().trim();
                repeatpw = "" + reg_repeatpw_et.getText().toString().trim();
                code = "" + reg_code_et.getText().toString().trim();
                if (check()) {
                    if (userManager.getNetTool().isNetworkConnected(this)) {
                        netRegist(serverResources.getRegister());
                    } else {
                        showToast(getResourcesString(R.string.net_notuse));
                    }
                }
                break;
            case R.id.visibleBtn:
                // Flips the checkbox, which fires its listener from init and changes the password
                // field's input type.
                if (viewImg.isChecked()) {
                    viewImg.setChecked(false);
                } else {
                    viewImg.setChecked(true);
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A cancelled chooser leaves userType unchanged, so check still rejects
                // registration if no type was ever picked.
                if (resultCode == RESULT_OK) {
                    nameLin.setVisibility(View.VISIBLE);
                    userType = data.getStringExtra("type");
                    // Types "1" and "2" get their own labels and any other value gets the brand
                    // labels; check reuses the name label in its fill-in message.
                    if (userType.equals("1")) {
                        typeTv.setText("粉丝");
                        name.setText("昵称");
                    } else {
                        if (userType.equals("2")) {
                            typeTv.setText("明星");
                            name.setText("真实姓名");
                        } else {
                            typeTv.setText("品牌");
                            name.setText("品牌名称");
                        }
                    }

                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns true only when every rule passes; each failure shows one toast and returns at once,
     * so problems are reported in this order: type chosen, phone format, code length, name,
     * password present, passwords equal, password strength.
     */
    boolean check() {
        boolean flag = false;

        if (TextUtils.isEmpty(userType)) {
            showToast("请选择你的身份");
            return flag;
        }

        if (!Tool.checkPhoneNumber(phoneNumber)) {
            showToast("请输入正确的手机号码");
            return flag;
        }


        // Only the length is checked; any code of two or more characters is sent and the server
        // decides whether it matches.
        if (code.length() < 2) {
            showToast("验证码不正确");
            return flag;
        }

        if (TextUtils.isEmpty(reg_user.getText())) {
            showToast("请填写" + name.getText().toString());
            return flag;
        }


        // Both empty is reported as missing; if only one is empty the equality test below catches
        // it, e.g. pw "" and repeatpw "abc" give the mismatch message.
        if (pw.length() == 0 && repeatpw.length() == 0) {
            showToast("请输入密码");
            return flag;
        } else {
            if (!pw.equals(repeatpw)) {
                showToast("两次输入的密码不一致");

                return flag;
            }
        }

        // A result of "1" from Tool.checkPW is taken as success; any other result is shown to the
        // user as the error text.
        String s = "" + Tool.checkPW(pw);
        if ("1".equals(s)) {
            flag = true;
        } else {
            showToast(s);
            return flag;
        }

        return flag;
    }

    /**
     * Asks the server to send a code to the number in the field, with type fixed at "1" and sms
     * from the caller ("0" from the code button, "1" from the call link). The response field
     * result picks the outcome: "0" starts the countdown, "1" shows info, and any other value
     * shows info and re-enables both triggers.
     */
    void postCode(String url, final String sms) {
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("phoneNum", reg_phoneNumber_et.getText().toString());
        params.addQueryStringParameter("type", "1");
        params.addQueryStringParameter("sms", sms);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                String result = "" + s;
                try {
                    JSONObject ob = new JSONObject(result);
                    String type = "" + ob.getString("result");
                    if ("0".equals("" + type)) {

                        showToast("验证码已发送，请注意查收...");
                        // The code button stays disabled for the whole countdown; only onFinish,
                        // or a reply other than "0" and "1", makes it clickable again.
                        reg_getcode_rel.setClickable(false);
                        // 60 000 ms in total with a tick every 1000 ms.
                        myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
                        myCountDownTimer.setOnLister(new MyCountDownTimer.OnLister() {
                            @Override
                            public void onFinish() {
                                reg_getCode.setText("获取验证码");
                                reg_getCode.setTextColor(getResources().getColor(R.color.dark_text));
                                reg_getCode.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                reg_getcode_rel.setClickable(true);
                            }

                            @Override
                            public void onTick(long millisUntilFinished) {
                                reg_getCode.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                reg_getCode.setTextColor(getResources().getColor(R.color.divider_color_rgb));
                                // Integer division of the remaining milliseconds, so 59 400 ms
                                // shows as 59 seconds.
                                reg_getCode.setText("" + millisUntilFinished / 1000 + "秒后重试");
                            }
                        });
                        myCountDownTimer.start();
                    } else {
                        if ("1".equals("" + type)) {
                            String msg = "" + ob.getString("info");
                            showToast("" + msg);
                        } else {
                            String msg = "" + ob.getString("info");
                            showToast("" + msg);
                            reg_getcode_rel.setClickable(true);
                            call.setClickable(true);
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks result or info is only printed: no toast
                    // appears and the buttons keep their state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                showToast("验证码获取失败，请稍后重试");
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
     * Posts the registration form through Volley; a result of 0 chains straight into netLogin with
     * the same credentials, and any other value shows the server's info text.
     */
    void netRegist(String url) {
        //得到一个请求队列
        if (requestQueue == null) {
            // The queue is created once, reused on later presses, and stopped in onDestroy.
            requestQueue = Volley.newRequestQueue(this);
        }
        //定义一个可以传入String参数的请求对象
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject o = new JSONObject(response);

                    int c = o.getInt("result");

                    if (c == 0) {
                        showToast("注册成功");
                        netLogin(serverResources.getLogin());
                    } else {
                        showToast(o.getString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("结果", "注册失败", error);
                showToast("注册失败，请稍后重试");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                //传递请求的参数
                Map<String, String> params = new HashMap<>();
                // The phone number is read from the field again here, untrimmed, at the time
                // Volley builds the body.
                params.put("phoneNum", reg_phoneNumber_et.getText().toString());
                params.put("type", userType);
                params.put("password", pw);
                params.put("vcode", code);
                // Coordinates go as their double string form, so without any fix they are sent as
                // "0.0".
                params.put("longitude", longitude + "");
                params.put("latitude", latitude + "");
                params.put("userName", reg_user.getText().toString());
                params.put("imeiNo", imeiNo == null ? "" : imeiNo);
                // The identity and profile fields are all sent empty at sign-up.
                params.put("cardNo", "");
                params.put("cardPeople", "");
                params.put("cardReverse", "");
                params.put("cardFront", "");
                params.put("phoneNo", "");
                params.put("tell", "");
                params.put("weiboNo", "");
                params.put("production", "");
                params.put("userDesc", "");
                return params;
            }
        };
        //将请求对象添加到请求队列里
        requestQueue.add(stringRequest);
    }

    /**
     * Logs in with the phoneNumber and pw captured at registration time; on result "0" it stores
     * the session, sets the push alias to the returned token, and leaves the sign-up flow.
     */
    void netLogin(String url) {
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("loginId", phoneNumber);
        params.addBodyParameter("password", pw);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject ob = new JSONObject(s);
                    String res = "" + ob.getString("result");
                    String msg = "" + ob.getString("info");
                    if (res.equals("0")) {
                        userManager.getLoginCenter().setLoginname(phoneNumber);
                        userManager.getLoginCenter().LoginOut();
                        // The whole response is parsed into MineBeen, so its fields map from the
                        // top-level JSON keys.
                        MineBeen mine = JSON.parseObject(ob.toString(), MineBeen.class);
                        String token = ob.getString("token");
                        // The push alias is the login token, so push delivery is tied to this
                        // session.
                        PushUtil.setAlias(NewRegister.this, "" + token, new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                                if (i == 0) {
                                    // the alias is the login token, so it is not written to the log
                                    Log.e("JPush", "别名注册：");
                                }
                            }
                        });
                        userManager.getLoginCenter().setLoginkey(pw);
                        userManager.getLoginCenter().LoginSuccess(token, mine);
                        // Only type "1" is sent on to PerfectInfoActivity; other types just leave
                        // this screen.
                        if (userType.equals("1")) {
                            startActivity(new Intent(NewRegister.this, PerfectInfoActivity.class));
                        }
                        // Asks AppManager to finish LoginActivity as well, then closes this
                        // screen.
                        AppManager.getAppManager().finishActivity(LoginActivity.class);
                        finish();
                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                showToast("登录失败，请稍后重新登录");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener, stopping the queue and cancelling the timer stop their callbacks
        // after the activity is gone; each is null-checked because the setup or the button press
        // that creates it may never have happened.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking: this onPageStart pairs with onPageEnd in onPause under the same
        // "register" name.
        MobclickAgent.onPageStart("register");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("register");
    }
}
