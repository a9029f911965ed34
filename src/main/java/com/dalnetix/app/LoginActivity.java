/*
 * Sign-in screen that logs a user in with a phone number and password or through a social
 * platform, then returns RESULT_OK to its caller and closes. Password login reads the two fields
 * in onClick, or takes credentials handed back by the registration screen in onActivityResult, and
 * both paths post them through netLogin. Social login runs in three hops: onClick picks the
 * platform and starts OAuth, umAuthListener calls LoginSuccess to fetch the platform profile, and
 * LoginSuccess passes its unionid to thirdLogin. Both server calls treat result "0" as success,
 * set the push alias to the returned token and store the token and parsed profile in the login
 * center.
 */
package com.dalnetix.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.dalnetix.R;
import com.dalnetix.been.LoginBeen;
import com.dalnetix.been.MineBeen;
import com.dalnetix.util.BitmapUtils;
import com.dalnetix.util.PushUtil;
import com.dalnetix.util.SharedPreferencesUtil;
import com.dalnetix.util.Tool;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends BaseActivity implements
        OnClickListener{
    /**
     * Intent extra key read once in initData, where its value is appended to userName.
     */
    public static final String userNameKey="userNameKey";
    private TextView forgetpw;
    private Button  login_login_btn;
    private EditText login_username,login_password;
    /**
     * Set by onClick or onActivityResult and sent by netLogin as loginId and password, so phone
     * and pw must hold the credentials before netLogin runs.
     */
    private String phone;
    private String pw;
    /**
     * Profile that fastjson parses from the whole success reply of either login call, then hands
     * to the login center.
     */
    MineBeen been;
    private BitmapUtils bitmapUtils;
    private CheckBox remeberkey;
    private RelativeLayout back_imagebutton;
    private ImageView imageview_bg;
    private String userName="";
    /**
     * Written only from the registration result.
     */
    private String userType;
    LinearLayout login_et_rel;
    private Context context;

    private TextView weChatLogin,weiBoLogin;
    TextView login_register_btn;
    /**
     * Filled in init1 from the phone utilities and zero until then.
     */
    int screenWidth=0,screenHeight=0;
    UMShareAPI mShareAPI;
    /**
     * Last platform chosen in onClick; thirdLogin reads it to pick the thirdType sent to
     * PerfectInfoActivity, so it must be set before the third-party reply arrives.
     */
    SHARE_MEDIA platform;
    SharedPreferencesUtil sharedPreferencesUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_n);
        // Created before init1 wires the social buttons, so it exists by the time either can be
        // clicked.
        mShareAPI = UMShareAPI.get(this);
        init1();
        initData();
    }

    void init1(){
        screenWidth= userManager.getPhoneUtils().getScreenWidth(this);
        screenHeight=userManager.getPhoneUtils().getScreenHeight(this);
        bitmapUtils=new BitmapUtils();
        remeberkey=(CheckBox) findViewById(R.id.remeberkey);
        imageview_bg=(ImageView) findViewById(R.id.imageview_bg);

        // The bitmap loaded here is released in onDestroy through this same BitmapUtils instance.
        imageview_bg.setImageBitmap(bitmapUtils.readBitMap(this, R.drawable.login_bg1));
        back_imagebutton=(RelativeLayout)findViewById(R.id.back_imagebutton);
        back_imagebutton.setOnClickListener(this);
        weChatLogin=(TextView)findViewById(R.id.weChatLogin);
        weChatLogin.setOnClickListener(this);
        weiBoLogin=(TextView)findViewById(R.id.weiBoLogin);
        weiBoLogin.setOnClickListener(this);
        login_username=(EditText) findViewById(R.id.login_username);
        login_password=(EditText) findViewById(R.id.login_password);
        login_et_rel=(LinearLayout) findViewById(R.id.login_et_rel);
        login_register_btn=(TextView) findViewById(R.id.login_register_btn);
        login_register_btn.setOnClickListener(this);
        login_login_btn=(Button) findViewById(R.id.login_login_btn);
        login_login_btn.setOnClickListener(this);
    }

    void initData(){
        Intent intent=getIntent();
        userName+=intent.getStringExtra(userNameKey);
        forgetpw=(TextView) findViewById(R.id.forgetpw);
        forgetpw.setOnClickListener(this);
        // Keeps the keyboard closed when the screen opens, even if a text field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Created during onCreate, so the login button path that fills it never finds it unset.
        loginBeen=new LoginBeen();
        if (userManager.getLoginCenter().getLoginname()!=null && userManager.getLoginCenter().getLoginname()!="" && userManager.getLoginCenter().getLoginkey()!=null && userManager.getLoginCenter().getLoginkey()!=""){
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imagebutton:
                // Hides the keyboard before finishing so it does not stay over the previous
                // screen.
                hideInput();
                finish();
                break;
            case R.id.weChatLogin:
                // The platform is stored before OAuth starts because the outcome is handled later,
                // asynchronously, by the listener and thirdLogin.
                platform=SHARE_MEDIA.WEIXIN;
                mShareAPI.doOauthVerify(this, platform, umAuthListener);

                break;
            case R.id.weiBoLogin:
                platform=SHARE_MEDIA.SINA;
                mShareAPI.doOauthVerify(this, platform, umAuthListener);
                break;

            case R.id.login_login_btn:
                // Both values are trimmed, so a password made only of spaces counts as empty and
                // is rejected below.
                phone = login_username.getText().toString().trim();
                pw = login_password.getText().toString().trim();
                // The account check runs first; with both fields wrong, only the account toast is
                // shown.
                if (!Tool.checkPhoneNumber(phone)) {
                    showToast("请输入正确的账号");
                } else if (TextUtils.isEmpty(pw)) {
                    showToast("请输入密码");
                } else {

                    loginBeen.setMobile(phone);
                    loginBeen.setPassword(pw);

                    // The remember state is saved as "1" or "0" before the request is sent,
                    // whatever the server then answers.
                    if (remeberkey.isChecked()) {
                        userManager.getLoginCenter().setCheckstate("1");
                    } else {
                        userManager.getLoginCenter().setCheckstate("0");
                        if ((userManager.getLoginCenter().getLoginname() != null & userManager.getLoginCenter().getLoginkey() != null) & (userManager.getLoginCenter().getLoginname() != "" & userManager.getLoginCenter().getLoginkey() != "")) {
                        }
                    }
                    // netLogin sends the phone and pw fields set above, not loginBeen.
                    netLogin(serverResources.getLogin());
                }
                break;
            case R.id.login_register_btn:
                Intent intent2=new Intent(LoginActivity.this, NewRegister.class);
                // Request code 0 is what onActivityResult matches to log in with the newly
                // registered account.
                startActivityForResult(intent2, 0);
                break;
            case R.id.forgetpw:
                Intent intent1=new Intent(LoginActivity.this, NewForgetLoginPassWordActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Fetches the user's profile from the platform after OAuth succeeds and forwards its unionid
     * to thirdLogin, with type "1" for SHARE_MEDIA.SINA and "2" for any other platform. Errors and
     * cancel at this step do nothing.
     */
    private void LoginSuccess(SHARE_MEDIA platform){
        mShareAPI.getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // only the field names are logged, the values may hold access tokens
                Log.e("info", "" + (map == null ? null : map.keySet()));
                if (share_media.equals(SHARE_MEDIA.SINA)){
                    thirdLogin("1",map.get("unionid"));
                }else {
                    thirdLogin("2",map.get("unionid"));
                }

                // Closes bar once thirdLogin has been started, before that request's reply
                // arrives.
                if (bar.isShowing()){
                    bar.dismiss();
                }

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    LoginBeen loginBeen;

    /**
     * Posts the phone and pw fields as loginId and password to the given url; on result "0" it
     * stores the session and closes with RESULT_OK, and on any other result it shows the server's
     * info text as a toast.
     */
    void netLogin(String url){
        RequestParams requestParams=new RequestParams(url);
        requestParams.addBodyParameter("loginId", phone);
        requestParams.addBodyParameter("password", pw);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // org.json getString throws when a key is missing, so a reply lacking result
                    // or info lands in the catch and the screen stays open; numbers come back as
                    // text, so both 0 and "0" match.
                    String result=""+jsonObject.getString("result");
                    String info=""+jsonObject.getString("info");
                    if(result.equals("0")){
                        userManager.getLoginCenter().setLoginname(phone);
                        // LoginOut is called after the name is recorded and before LoginSuccess,
                        // so whatever it does to the stored session happens before the new token
                        // and profile are saved.
                        userManager.getLoginCenter().LoginOut();
                        // The whole reply is mapped onto MineBeen, so profile fields are read from
                        // the top level of the response.
                        been= JSON.parseObject(jsonObject.toString(), MineBeen.class);
                        final String token=jsonObject.getString("token");
                        // The session token doubles as the push alias; the callback only logs when
                        // the result code is 0.
                        PushUtil.setAlias(LoginActivity.this, ""+token, new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                                if (i==0){
                                    Log.e("JPush", "alias set");
                                }
                            }
                        });
                        // The typed password is kept as the login key, next to the login name
                        // recorded above.
                        userManager.getLoginCenter().setLoginkey(pw);
                        userManager.getLoginCenter().LoginSuccess(token,been);
                        // The caller started this screen for a result and gets RESULT_OK only on a
                        // successful login.
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        showToast(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts the platform type and unionid to the third-party login endpoint. Result "0" signs in
     * as netLogin does but with empty name and key, "1" shows the server's info text, and any
     * other result opens PerfectInfoActivity with a thirdType matching the platform field.
     */
    void thirdLogin(String type,String uid){
        RequestParams requestParams=new RequestParams(serverResources.thirdPartyLogin());
        requestParams.addBodyParameter("type", type);
        requestParams.addBodyParameter("uid", uid);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    String result=""+jsonObject.getString("result");
                    String info=""+jsonObject.getString("info");
                    if(result.equals("0")){
                        // Empty name and key are stored here because a social login supplies no
                        // phone or password.
                        userManager.getLoginCenter().setLoginname("");
                        userManager.getLoginCenter().LoginOut();
                        been= JSON.parseObject(jsonObject.toString(), MineBeen.class);
                        final String token=jsonObject.getString("token");
                        PushUtil.setAlias(LoginActivity.this, ""+token, new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                                if (i==0){
                                    Log.e("JPush", "alias set");
                                }
                            }
                        });
                        userManager.getLoginCenter().setLoginkey("");
                        userManager.getLoginCenter().LoginSuccess(token,been);
                        setResult(RESULT_OK);
                        finish();
                    }else if(result.equals("1")){
                        showToast(info);
                    }else {
                        // Same mapping as LoginSuccess: SHARE_MEDIA.SINA gives "1", any other
                        // platform "2".
                        if(platform.equals(SHARE_MEDIA.SINA)){
                            startActivity(new Intent(LoginActivity.this, PerfectInfoActivity.class).putExtra("thirdType","1"));
                        }else{
                            startActivity(new Intent(LoginActivity.this, PerfectInfoActivity.class).putExtra("thirdType","2"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Receives the OAuth outcome started in onClick; success ignores the returned map and asks
     * LoginSuccess for the profile, while error and cancel only show a toast.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LoginSuccess(platform);
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            showToast("登录失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showToast("登录取消");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from the register button; on RESULT_OK the extras "id" and "pw"
        // become phone and pw and are logged in directly, without the field checks in onClick.
        if (resultCode==RESULT_OK&&requestCode==0) {
            phone=data.getStringExtra("id");
            pw=data.getStringExtra("pw");
            userType=data.getStringExtra("userType");
            netLogin(serverResources.getLogin());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Start and end must pair up for the "sign" page to be timed, so they are tied to resume
        // and pause.
        MobclickAgent.onPageStart("sign");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("sign");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the background bitmap loaded in init1.
        if (bitmapUtils!=null) {
            bitmapUtils.releaseImageViewResouce(imageview_bg);
        }
    }

}
