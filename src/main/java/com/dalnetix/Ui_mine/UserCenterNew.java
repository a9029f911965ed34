/*
 * Shows and edits the logged-in user's profile: avatar, user name and sex, with rows for address
 * and signature, all read from userManager's login center. init fills the views and wires the rows
 * to onClick, which opens the editor screens. Results from the name, sex and photo editors come
 * back to onActivityResult, which updates the views. A picked photo is Base64-encoded and uploaded
 * by netHeadIcon, which stores the returned path and redisplays it. Unlike the older screen, the
 * avatar may already be a full URL, sex has an unset state, and the picker is asked to crop.
 */
package com.dalnetix.Ui_mine;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetix.R;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.app.MyApplication;
import com.dalnetix.app.PhotoViewActivity;
import com.dalnetix.base64.ImageHelper;
import com.dalnetix.been.MineBeen;
import com.dalnetix.pic.SelectPhotoActivity;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserCenterNew extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private ImageView touxiang_image;
    private RelativeLayout back_layout, account_name, account_sign, uc_touxiang_rel,
            uc_xingbie_rel, uc_address_rel;
    private MineBeen mineBeen;
    private TextView uc_sex_tv;

    /**
     * Same code values as UserCenter. Only ResultCode_name, ResultCode_sex and Code_pic_resultCode
     * are handled in onActivityResult here.
     */
    public static final int RequestNameCode = 3; // 请求姓名的requestCode
    public static final int ResultCode = 2;
    public static final int Request_Phone_Code = 5; //手机号的requestCode
    public static final int Result_Phone_Code = 6; //手机号的resultCOde
    public static final int ResultCode_name = 4;
    public static final int Code_Pic_requestCode = 100;
    public static final int Code_pic_resultCode = 101;
    public static final int RequestCode_sex = 7;
    public static final int ResultCode_sex = 8;
    private TextView account_text;
    public static final int RequsetCode_passWordManger = 9;
    /**
     * Holds the full URL of the last avatar uploaded from this screen; it stays empty until an
     * upload succeeds.
     */
    private String imageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before init, since all of init's view lookups search this layout.
        setContentView(R.layout.activity_myaccount);
        init();
    }

    /**
     * 初始化
     */
    void init() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(getResourcesString(R.string.myusercenter));

        uc_touxiang_rel = (RelativeLayout) findViewById(R.id.uc_touxiang_rel);
        touxiang_image = (ImageView) findViewById(R.id.touxiang_image);
        touxiang_image.setOnClickListener(this);
        // An avatar containing "http" is shown as is; anything else, such as a relative path
        // returned by an upload, gets the image host prefix first.
        if (userManager.getLoginCenter().getAvatar().contains("http")) {
            ImageLoader.getInstance().displayImage(userManager.getLoginCenter().getAvatar(), touxiang_image,
                    MyApplication.optionsRound);
        } else {
            ImageLoader.getInstance().displayImage("http://img.example/" + userManager.getLoginCenter().getAvatar(), touxiang_image,
                    MyApplication.optionsRound);
        }

        account_name = (RelativeLayout) findViewById(R.id.account_name);
        account_text = (TextView) findViewById(R.id.account_text);
        account_text.setText(userManager.getLoginCenter().getUsername());

        uc_xingbie_rel = (RelativeLayout) findViewById(R.id.uc_xingbie_rel);
        uc_sex_tv = (TextView) findViewById(R.id.uc_sex_tv);
        // Three states: "1" shows male, "0" shows female, and any other value, including null,
        // shows the prompt text for choosing one.
        if ("1".equals(userManager.getLoginCenter().getSex())) {
            uc_sex_tv.setText("男");
        } else if ("0".equals(userManager.getLoginCenter().getSex())){
            uc_sex_tv.setText("女");
        }else{
            uc_sex_tv.setText("请选择");
        }

        // The address row opens MyAddressActivity without expecting a result.
        uc_address_rel = (RelativeLayout) findViewById(R.id.uc_address_rel);
        uc_address_rel.setOnClickListener(this);

        account_sign=(RelativeLayout)findViewById(R.id.account_sign) ;
        account_sign.setOnClickListener(this);

        //点击事件
        uc_touxiang_rel.setOnClickListener(this);
        uc_xingbie_rel.setOnClickListener(this);
        account_name.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The picker is started for a result, so the chosen file's path comes back to
            // onActivityResult.
            case R.id.uc_touxiang_rel:
                Intent intent = new Intent(UserCenterNew.this, SelectPhotoActivity.class);
                // The isCrop extra with the value "1" goes only to the picker started from this
                // screen.
                intent.putExtra("isCrop","1");
                startActivityForResult(intent, Code_Pic_requestCode);
                break;
            case R.id.touxiang_image:
                Intent intent1 = new Intent();
                intent1.setClass(UserCenterNew.this, PhotoViewActivity.class);
                // Passes the stored avatar value unchanged, whether it is a full URL or a relative
                // path.
                intent1.putExtra("", userManager.getLoginCenter().getAvatar());
                startActivity(intent1);
                break;
            case R.id.account_name:// 跳转到姓名那个页面 Name
                Intent intent1_camera = new Intent();
                intent1_camera.setClass(UserCenterNew.this, Name.class);
                // Name finishes with ResultCode_name and a "name" extra, which updates
                // account_text.
                startActivityForResult(intent1_camera, RequestNameCode);
                break;
            case R.id.uc_xingbie_rel:// 进入性别
                Intent intent_xingbie = new Intent(UserCenterNew.this, Sex.class);
                // Sex finishes with ResultCode_sex and a "sex" extra.
                startActivityForResult(intent_xingbie, RequestCode_sex);
                break;
            case R.id.uc_address_rel:// 我的地址
                Intent intent_address = new Intent(UserCenterNew.this, MyAddressActivity.class);
                startActivity(intent_address);
                break;
            case R.id.account_bill:// 账户明细
                Intent intent_account_bill = new Intent(UserCenterNew.this, AccountBill.class);
                startActivity(intent_account_bill);
                break;
            case R.id.back_layout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so any activity finishing with one of these codes triggers
        // the update. RESULT_CANCELED (0) matches no case.
        switch (resultCode) {
            case ResultCode_name:
                String name = data.getStringExtra("name");
                Log.e("测试改名字", name);
                account_text.setText(name);
                break;
            case ResultCode_sex:
                String sex = data.getStringExtra("sex");
                // After editing there is no unset state: "1" shows male and every other value
                // shows female.
                if ("1".equals(sex)) {
                    uc_sex_tv.setText("男");
                } else {
                    uc_sex_tv.setText("女");
                }
                break;
            case Code_pic_resultCode: //拍照成功之后
                // The returned file path is encoded to Base64 and uploaded to the address from
                // serverResources.
                String path = data.getStringExtra("path");
                Log.e("我的头像11", path);
                String userHead = ImageHelper.fileToBase64String(path);
                Log.e("我的头像", userHead + "");
                netHeadIcon(serverResources.getChangeAvatar(), userHead);
                break;
        }
        // The base class always gets the result after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 更换头像接口
     */
    void netHeadIcon(String url, final String userHead) {
        showLog(url);
        RequestParams params = new RequestParams(url);
        // 在Url参数中添加键值对
        params.addQueryStringParameter("userId", userManager.getLoginCenter().getId() + "");
        params.addQueryStringParameter("token", userManager.getLoginCenter().getToken() + "");
        params.addBodyParameter("avatar", userHead + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("ssssssssss", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A result of 0 means the upload was accepted; otherwise only the server's
                    // info text is shown.
                    if (jsonObject.getInt("result") == 0) {
                        String imagurl = jsonObject.getString("path");
                        // The stored path is what init later checks for "http" to decide whether
                        // to add the host prefix.
                        userManager.getLoginCenter().setAvatar(imagurl);
                        // The fixed suffix is used only for this immediate display, not stored.
                        imageUrl = "http://img.example/" + imagurl + "@1e_1c_0o_0l_100h_100w_90q";
                        showToast(jsonObject.getString("info"));
                        // This runs only for a successful upload.
                        ImageLoader.getInstance().displayImage(imageUrl, touxiang_image,
                                MyApplication.optionsRound);
                    } else {
                        showToast(jsonObject.getString("info"));
                    }
                } catch (JSONException e) {
                    // A parse failure or missing key is reported in a long toast with the
                    // exception message.
                    e.printStackTrace();
                    Toast.makeText(x.app(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Transport failures show the throwable's message; the displayed avatar is
                // unchanged.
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
     * Fetches the profile with a one-off Volley queue and copies userName and sex from the first
     * objList element into the views when result is 0.
     */
    void netUserCenter(String url) {
        // 1.初始化Volley请求队列
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // 2.使用Volley ,样板代码
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The queue is stopped on success and on error, so it never outlives its
                        // one request.
                        requestQueue.stop();
                        Log.e("查询个人首页信息", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("result") == 0) {
                                JSONArray jsonArray = jsonObject.getJSONArray("objList");
                                // If objList is empty, the current name and sex stay on screen.
                                if (jsonArray.length() > 0) {
                                    JSONObject jsonobj = (JSONObject) jsonArray.get(0);
                                    account_text.setText(jsonobj.getString("userName"));
                                    // This update uses two states only, so a value other than "1"
                                    // shows female rather than the unset prompt.
                                    if (jsonobj.getString("sex").equals("1")) {
                                        uc_sex_tv.setText("男");
                                    } else {
                                        uc_sex_tv.setText("女");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                Log.e("结果", error.getMessage(), error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sends the id under _id, userId and uuId and the token under uToken as POST form
                // fields.
                Map<String, String> params = new HashMap<String, String>();
                params.put("_id", userManager.getLoginCenter().getId());
                params.put("userId", userManager.getLoginCenter().getId());
                params.put("uToken", userManager.getLoginCenter().getToken());
                params.put("uuId", userManager.getLoginCenter().getId());
                return params;
            }
        };
        // Queuing the request sends it; the response is handled in the listeners above.
        requestQueue.add(stringRequest);
    }

    /**
     * Delegates to the base class; the profile is not refreshed on resume.
     */
    public void onResume() {
        super.onResume();
    }

    /**
     * Delegates to the base class without touching the views.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
