/*
 * Lets a user who signed in through a third-party platform fill in sex, nickname, introduction,
 * avatar and account type, then moves on to star recommendations. When launched with a non-empty
 * "thirdType" extra it first pulls the platform profile to prefill the form. Commit stays disabled
 * until a sex is picked, then getUpdateAccount posts the form and, on success, getRecommendStar
 * opens RecommendActivity when there are stars and closes this screen and LoginActivity. The
 * fields sex, uploadImage, userType and the wx/wb ids are shared state that the request bodies
 * read at send time. thirdPartyRegister chains into thirdLogin, which replaces the stored session
 * and also ends in getRecommendStar.
 */
package com.dalnetix.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.dalnetix.CustomView.CustomerAlertDialog;
import com.dalnetix.R;
import com.dalnetix.Ui_mine.ChooseTypeActivity;
import com.dalnetix.base64.ImageHelper;
import com.dalnetix.been.MineBeen;
import com.dalnetix.been.RecommendStar;
import com.dalnetix.pic.SelectPhotoActivity;
import com.dalnetix.util.AppManager;
import com.dalnetix.util.PushUtil;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//第三方登录完善信息
public class PerfectInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView cellNum,skipBtn,commitBtn;
    private LinearLayout backBtn,nameLin;
    private RelativeLayout typeRel;
    private TextView typeTv,nameTxt;
    private ImageView icon;
    private CheckBox manCheck, womanCheck;
    private EditText nickName, personnal_intro;
    UMShareAPI mShareAPI;
    /**
     * Empty until a checkbox is checked, then "1" for the man box or "0" for the woman box; commit
     * refuses to submit while it is empty, and both request bodies send it.
     */
    private String sex = "";
    /**
     * Display URL built after a successful upload; it is only used to show the icon and is never
     * sent to the server.
     */
    private String imageUrl = "";
    private RelativeLayout iconRel;//头像相对布局
    /**
     * Value sent as "avatar" in both the update and register requests: either the absolute head
     * image URL from the WEIXIN profile or the relative path returned by the upload server.
     */
    private String uploadImage = "";
    private Boolean isRecommend=false;
    /**
     * Set from the type picked in ChooseTypeActivity and sent as "type" by thirdPartyRegister.
     */
    private String userType="";
    private String thirdType="";//第三方登录类型 1微博2微信
    /**
     * wxName and wxUid come from the WEIXIN profile; thirdPartyRegister sends all four values, and
     * thirdLogin gets wxUid whenever thirdType is not "1".
     */
    private String wxUid="",wxName="";
    private String wbUid="",wbName="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfectinfo);
        // Must be set before initView, because initView may call LoginSuccess, which uses it
        // straight away.
        mShareAPI = UMShareAPI.get(this);
        initView();
    }

    private void initView() {
        thirdType=getIntent().getStringExtra("thirdType");
        nameLin=(LinearLayout)findViewById(R.id.nameRel);
        typeRel=(RelativeLayout)findViewById(R.id.typeRel);
        typeRel.setOnClickListener(this);
        typeTv=(TextView)findViewById(R.id.typeTv);
        nameTxt=(TextView)findViewById(R.id.nameTxt);
        backBtn = (LinearLayout) findViewById(R.id.backBtn);
        icon = (ImageView) findViewById(R.id.icon);
        skipBtn = (TextView) findViewById(R.id.skipBtn);
        cellNum = (TextView) findViewById(R.id.cellNum);
        cellNum.setText(userManager.getLoginCenter().getLoginId());
        nickName = (EditText) findViewById(R.id.nickName);
        // Prefilled with the stored username; a WEIXIN profile later overwrites it with the
        // platform nickname.
        nickName.setText(userManager.getLoginCenter().getUsername());
        personnal_intro = (EditText) findViewById(R.id.personnal_intro);
        manCheck = (CheckBox) findViewById(R.id.manCheck);
        womanCheck = (CheckBox) findViewById(R.id.womanCheck);
        commitBtn = (TextView) findViewById(R.id.commitBtn);
        iconRel = (RelativeLayout) findViewById(R.id.iconRel);
        // Commit starts gray and unclickable; only the checkbox listeners below enable it.
        commitBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_bg_gray));
        commitBtn.setClickable(false);
        backBtn.setOnClickListener(this);
        skipBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        iconRel.setOnClickListener(this);
        // The two boxes behave as a radio pair: checking one sets sex, enables commit, makes
        // itself unclickable so it cannot be unticked directly, and unticks and unlocks the other.
        // Example: tick man, giving sex "1" with man locked; tick woman, giving sex "0", woman
        // locked, man unticked and clickable again. The unticking event does nothing because only
        // isChecked true is handled.
        manCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sex = "1";
                    commitBtn.setClickable(true);
                    commitBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_bg));
                    manCheck.setClickable(false);
                    if (womanCheck.isChecked()) {
                        womanCheck.setChecked(false);
                        womanCheck.setClickable(true);
                    }
                }
            }
        });
        womanCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sex = "0";
                    commitBtn.setClickable(true);
                    commitBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_bg));
                    womanCheck.setClickable(false);
                    if (manCheck.isChecked()) {
                        manCheck.setChecked(false);
                        manCheck.setClickable(true);
                    }
                }
            }
        });
        // Only runs when launched with a thirdType: "1" fetches the SINA profile and any other
        // non-empty value fetches WEIXIN. The progress bar shown here is dismissed in whichever
        // callback arrives.
        if (!TextUtils.isEmpty(thirdType)){
            bar.show();
            if (thirdType.equals("1")){
                LoginSuccess(SHARE_MEDIA.SINA);
            }else {
                LoginSuccess(SHARE_MEDIA.WEIXIN);
            }
        }
    }


    //微信新浪登录结果
    private void LoginSuccess(SHARE_MEDIA platform) {
        // The SDK returns the profile as a string map; the callbacks run on this activity, so they
        // can update views directly.
        mShareAPI.getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.e("info",""+map);
                // A SINA result fills nothing into the form; for other platforms a "sex" of "1"
                // ticks the man box and any other value ticks the woman box, which sets sex
                // through the listener.
                if (!share_media.equals(SHARE_MEDIA.SINA)){
                    if (map.get("sex").equals("1")){
                        manCheck.setChecked(true);
                    }else {
                        womanCheck.setChecked(true);
                    }
                    wxName=map.get("nickname");
                    nickName.setText(wxName);
                    wxUid=map.get("unionid");
                    // This URL is already complete, so uploadImage holds an absolute address here,
                    // unlike the relative path an upload stores.
                    uploadImage=map.get("headimgurl");//头像上传地址完整
                    ImageLoader.getInstance().displayImage(uploadImage, icon, MyApplication.optionsRound);
                }
                // Every outcome (complete, error, cancel) dismisses the bar, guarded so an already
                // closed bar is not dismissed again.
                if (bar.isShowing()){
                    bar.dismiss();
                }
            }
            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if (bar.isShowing()){
                    bar.dismiss();
                }
            }
            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                if (bar.isShowing()){
                    bar.dismiss();
                }
            }
        });
    }

    //第三方登录
    void thirdLogin(String uid){
        // Posts the platform type and uid. When result is "0" it clears the current session,
        // parses the whole response into MineBeen, registers the token as the push alias and
        // stores token and bean before loading recommendations. Any other result shows the
        // server's "info" text.
        RequestParams params=new RequestParams(serverResources.thirdPartyLogin());
        params.addBodyParameter("type",thirdType);
        params.addBodyParameter("uid",uid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object=new JSONObject(s);
                    // getString throws when a key is absent; the catch below only prints it, so
                    // nothing is shown to the user.
                    String result=""+object.getString("result");
                    String message=""+object.getString("info");
                    if (result.equals("0")){
                        userManager.getLoginCenter().LoginOut();
                        MineBeen been= JSON.parseObject(object.toString(),MineBeen.class);
                        String token=object.getString("token");//获得token,作为推送别名
                        // Alias registration runs in the background and only logs on code 0; the
                        // login continues without waiting for it.
                        PushUtil.setAlias(PerfectInfoActivity.this, ""+token, new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                                if (i == 0) {
                                    Log.e("JPush", s);
                                }
                            }
                        });
                        // Stored before getRecommendStar because that request reads the token and
                        // id from the login center.
                        userManager.getLoginCenter().LoginSuccess(token, been);
                        getRecommendStar();
                    }else {
                        showToast(message);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.commitBtn:
                // Sex is checked before nickname; the first failing check shows a toast and
                // returns without sending anything. The nickname check uses the raw text, while
                // the request trims it.
                if (TextUtils.isEmpty(sex)) {
                    showToast("请选择性别");
                    return;
                }
                if (TextUtils.isEmpty(nickName.getText())){
                    showToast("请填写昵称");
                    return;
                }
                getUpdateAccount();
                break;
            // Skipping saves nothing and goes straight to the recommendation step, which also
            // closes this screen.
            case R.id.skipBtn:
                //刷星
                getRecommendStar();
                break;
            case R.id.iconRel:
                // Asks for a cropped photo; the result is matched by its result code 101 in
                // onActivityResult, not by request code 100.
                Intent intent = new Intent(this, SelectPhotoActivity.class);
                intent.putExtra("isCrop","1");
                startActivityForResult(intent, 100);
                break;
            case R.id.typeRel://选择类型
                Intent intent1=new Intent(this,ChooseTypeActivity.class);
                startActivityForResult(intent1,102);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode first: 101 means SelectPhotoActivity returned a file path,
        // which is turned into Base64 and uploaded at once.
        switch (resultCode) {
            case 101: // 拍照或相册成功
                String path = data.getStringExtra("path");
                String userHead = ImageHelper.fileToBase64String(path);
                netHeadIcon(serverResources.getUploadimg(), userHead);
                break;
            case RESULT_OK:
                // For the type picker the name row is revealed and labels follow the type: "1"
                // shows fan with nickname, "2" shows star with real name, and any other value
                // shows brand with brand name.
                if (requestCode==102){
                    nameLin.setVisibility(View.VISIBLE);
                    userType=data.getStringExtra("type");
                    if (userType.equals("1")){
                        typeTv.setText("粉丝");
                        nameTxt.setText("昵称");
                    }else if (userType.equals("2")){
                        typeTv.setText("明星");
                        nameTxt.setText("真实姓名");
                    }else {
                        typeTv.setText("品牌");
                        nameTxt.setText("品牌名称");
                    }
                }
                break;
            default:
                break;
        }
        // Called for every result, after the cases above are handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //刷星
    void getRecommendStar(){
        // Sends the stored token, plus the stored id as both userId and uuId, so a login or update
        // must have stored them first.
        RequestParams params=new RequestParams(serverResources.getRecommendStar());
        params.addBodyParameter("uToken",userManager.getLoginCenter().getToken());
        params.addBodyParameter("userId",userManager.getLoginCenter().getId());
        params.addBodyParameter("uuId",userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // Gson turns the "objList" array into RecommendStar objects; a missing array
                    // throws and is caught below, leaving this screen open.
                    List<RecommendStar> starList = new Gson().fromJson(jsonObject.getJSONArray("objList").toString(), new TypeToken<List<RecommendStar>>(){}.getType());
                    // A non-empty list opens RecommendActivity; in either case LoginActivity and
                    // this activity are then closed.
                    if (starList.size()>0){
                        isRecommend=true;
                        startActivity(new Intent(PerfectInfoActivity.this,RecommendActivity.class));
                    }
                    AppManager.getAppManager().finishActivity(LoginActivity.class);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network failures only show the error message; the screen stays open so the user
                // can retry.
                Toast.makeText(x.app(), throwable.getMessage(), Toast.LENGTH_LONG).show();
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
     * 上传头像
     */
    void netHeadIcon(String url, String userHead) {
        // Posts the Base64 image into the "AVATAR" folder; only a result of 0 changes anything,
        // and other results are silent.
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("image", "" + userHead); // 头像图片
        params.addBodyParameter("folderName", "AVATAR"); // 存放目录
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("ssssssssss", s);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("result") == 0) {
                        // The returned relative path becomes both the avatar sent with the update
                        // and the avatar in the login center.
                        uploadImage = jsonObject.getString("url");
                        userManager.getLoginCenter().setAvatar(uploadImage);
                        // The display URL prefixes the image host and appends a fixed suffix; only
                        // this string goes to the image view.
                        imageUrl = "http://img.photohost.example/" + uploadImage + "@1e_1c_0o_0l_100h_100w_90q";
                        showToast(jsonObject.getString("info"));
                        ImageLoader.getInstance().displayImage(imageUrl, icon, MyApplication.optionsRound);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(x.app(), throwable.getMessage(), Toast.LENGTH_LONG)
                        .show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /***
     * 提交完善信息
     */
    void getUpdateAccount() {
        // A new Volley queue is made for each submit and stopped in whichever listener fires, so
        // it serves this single request.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, serverResources.getUpdateAccount(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        requestQueue.stop();
                        Log.e("change", s);
                        JSONObject jsonObject=null;
                        try {
                            jsonObject=new JSONObject(s);
                            // On success the trimmed nickname and sex are saved locally before
                            // moving on to recommendations; otherwise the server's "info" is
                            // shown.
                            if(jsonObject.getInt("result")==0){
                                userManager.getLoginCenter().setUsername(nickName.getText().toString().trim());
                                userManager.getLoginCenter().setSex(sex);
                                getRecommendStar();
                            }else{
                                showToast(jsonObject.getString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        requestQueue.stop();
                        Log.e("结果", volleyError.getMessage(), volleyError);
                        showToast("提交失败，请检查网络");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Built when the request is sent, so it reads the current sex, nickname,
                // introduction and uploadImage. The id goes out as both _id and uuId, and the
                // token as both token and uToken.
                Map<String, String> params = new HashMap<>();
                params.put("_id", "" + userManager.getLoginCenter().getId());
                params.put("sex", sex); // 1 为男 0 为女
                params.put("token", "" + userManager.getLoginCenter().getToken()); // token
                params.put("uToken", "" + userManager.getLoginCenter().getToken()); // token
                params.put("userName", "" + nickName.getText().toString().trim());//用户名
                params.put("attribute2", "" + personnal_intro.getText().toString().trim()); // 个人介绍
                params.put("avatar", uploadImage); // 头像
                params.put("uuId", "" + userManager.getLoginCenter().getId());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    //第三方注册
    void thirdPartyRegister(String url) {
        // Registers the platform account with the form values; on result 0 it logs in with wbUid
        // when thirdType is "1", otherwise with wxUid. The progress bar is dismissed after any
        // response or error.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        requestQueue.stop();
                        JSONObject jsonObject= null;
                        try {
                            jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("result")==0){
                                if (thirdType.equals("1")){
                                    thirdLogin(wbUid);
                                }else {
                                    thirdLogin(wxUid);
                                }
                            }
                            if (bar.isShowing()){
                                bar.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        requestQueue.stop();
                        if (bar.isShowing()){
                            bar.dismiss();
                        }
                        Log.e("结果", volleyError.getMessage(), volleyError);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("wbUid",wbUid);//微博三方id
                params.put("wbName",wbName);//微博昵称
                params.put("wxUid",wxUid);//微信三方id
                params.put("wxName",wxName);//微信昵称
                params.put("sex", sex); // 1 为男 0 为女
                params.put("type", userType);// 类型 1 为粉丝 2 为明星 3 为品牌
                params.put("userName", "" + nickName.getText().toString().trim());//用户名
                params.put("avatar", uploadImage); // 头像
                // The introduction is sent empty here, unlike getUpdateAccount, which sends the
                // typed text.
                params.put("attribute2", ""); // 个人介绍
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }
    /**
     * Builds a confirmation dialog: the positive button closes it and finishes this activity, the
     * negative one only closes it.
     */
    private void tipDialog() {
        CustomerAlertDialog dialog = new CustomerAlertDialog(this,false,true);
        dialog.setTitle("离注册成功只差一步，是否要取消?");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setNegativeButton1("点错了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
