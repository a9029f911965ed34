/*
 * Shows the logged-in user's profile screen. It displays the avatar, user name, sex and a masked
 * login id, all read from userManager's login center, and sends a tap on each row to the screen
 * that edits it. init wires the rows to onClick, which starts the editor activities, several of
 * them for a result. onActivityResult then refreshes the matching view from what comes back. A
 * newly picked avatar is Base64-encoded and posted by netHeadIcon, which saves the server's path
 * in the login center and reloads the image. The exit row asks for confirmation before logging
 * out.
 */
package com.dalnetix.Ui_mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetix.R;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.app.MainActivity;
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

/**
 * 个人中心
 */
public class UserCenter extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private ImageView touxiang_image;
    private RelativeLayout back_layout, account_name, account_bill, uc_touxiang_rel, uc_phoneNumber_rl,
            exit_rel, uc_xingbie_rel, uc_password_rel;
    private MineBeen mineBeen;
    private TextView uc_sex_tv, uc_phoneNumber_tv;

    /**
     * Codes shared with the editor screens. onActivityResult matches on the result codes only, so
     * each editor has to finish with its own distinct result code for the right view to refresh.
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
     * Full avatar URL built by netHeadIcon after a successful upload; it stays empty until then.
     */
    private String imageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before init, because every findViewById call in init looks up
        // views inside it.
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
        // The stored avatar is treated as a path under the image host, so the host prefix is
        // always added here; optionsRound controls how it is drawn.
        ImageLoader.getInstance().displayImage("http://img.example/" + userManager.getLoginCenter().getAvatar(), touxiang_image,
                MyApplication.optionsRound);

        account_name = (RelativeLayout) findViewById(R.id.account_name);
        account_text = (TextView) findViewById(R.id.account_text);
        account_text.setText(userManager.getLoginCenter().getUsername());

        uc_xingbie_rel = (RelativeLayout) findViewById(R.id.uc_xingbie_rel);
        uc_sex_tv = (TextView) findViewById(R.id.uc_sex_tv);
        // Only the exact string "1" shows male; any other value, including null, shows female.
        if ("1".equals(userManager.getLoginCenter().getSex())) {
            uc_sex_tv.setText("男");
        } else {
            uc_sex_tv.setText("女");
        }

        uc_phoneNumber_rl = (RelativeLayout) findViewById(R.id.uc_phoneNumber_rl);
        uc_phoneNumber_tv = (TextView) findViewById(R.id.uc_phoneNumber_tv);
        // Concatenating with "" turns the id into text. A null reference would become the
        // four-character text "null", which is shorter than 11 and would be shown as is.
        String phoen = userManager.getLoginCenter().getLoginId() + "";
        // Masks the middle of an 11-character id, so "12345678901" becomes "123****8901". An id
        // shorter than 11 characters is shown unmasked, and anything after the 11th character is
        // dropped.
        String newphone = phoen;
        if (!TextUtils.isEmpty(phoen) && phoen.length() >= 11) {
            newphone = phoen.substring(0, 3) + "****" + phoen.substring(7, 11);
        }
        Log.e("我的手机", newphone);
        uc_phoneNumber_tv.setText(newphone);

        uc_password_rel = (RelativeLayout) findViewById(R.id.uc_password_rel);

        account_bill = (RelativeLayout) findViewById(R.id.account_bill);
        //点击事件
        uc_touxiang_rel.setOnClickListener(this);
        uc_xingbie_rel.setOnClickListener(this);
        uc_phoneNumber_rl.setOnClickListener(this);
        uc_password_rel.setOnClickListener(this);
        account_bill.setOnClickListener(this);
        account_name.setOnClickListener(this);
        exit_rel = (RelativeLayout) findViewById(R.id.exit_rel);
        exit_rel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by clicked view id. The avatar row opens the picker for a result, while
        // tapping the avatar image itself only opens a full-size view.
        switch (v.getId()) {
            case R.id.uc_touxiang_rel:
                Intent intent = new Intent(UserCenter.this, SelectPhotoActivity.class);
                startActivityForResult(intent, Code_Pic_requestCode);
                break;
            case R.id.touxiang_image:
                Intent intent1 = new Intent();
                intent1.setClass(UserCenter.this, PhotoViewActivity.class);
                // The full image URL is rebuilt the same way as in init and passed under the extra
                // key shown, which PhotoViewActivity has to read with that same key.
                intent1.putExtra("", "http://img.example/" + userManager.getLoginCenter().getAvatar());
                startActivity(intent1);
                break;
            case R.id.account_name:// 跳转到姓名那个页面 Name
                Intent intent1_camera = new Intent();
                intent1_camera.setClass(UserCenter.this, Name.class);
                // Name is expected to finish with ResultCode_name and a "name" extra.
                startActivityForResult(intent1_camera, RequestNameCode);
                break;
            case R.id.uc_xingbie_rel:// 进入性别
                Intent intent_xingbie = new Intent(UserCenter.this, Sex.class);
                // Sex is expected to finish with ResultCode_sex and a "sex" extra holding "1" or
                // another value.
                startActivityForResult(intent_xingbie, RequestCode_sex);
                break;
            case R.id.account_bill:// 账户明细
                Intent intent_account_bill = new Intent(UserCenter.this, AccountBill.class);
                // Started without a result, so nothing on this screen is refreshed when it closes.
                startActivity(intent_account_bill);
                break;
            case R.id.back_layout:
                finish();
                break;
            case R.id.uc_phoneNumber_rl:
                Intent intent_phoneNumber = new Intent(UserCenter.this, ChangePhone.class);
                // When ChangePhone finishes with Result_Phone_Code, the new id is re-read from the
                // login center, not from the returned intent.
                startActivityForResult(intent_phoneNumber, Request_Phone_Code);
                break;
            case R.id.uc_password_rel: //进入密码管理
                Intent intent_password = new Intent(UserCenter.this, ChangePassWord.class);
                // The password screen is started without a result; this screen shows nothing that
                // depends on it.
                startActivity(intent_password);
                break;
            case R.id.exit_rel: //退出
                // Logout happens only from the positive button, so dismissing the dialog leaves
                // the session intact.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("温馨提示");
                builder.setMessage("退出后将删除本账号的个人信息");
                builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The login center is cleared and the global isOutLogin flag set before
                        // this screen finishes and MainActivity is told, through its static
                        // changeTab, to show tab 1.
                        userManager.getLoginCenter().LoginOut();
                        MyApplication.isOutLogin = true;
                        finish();
                        MainActivity.changeTab(1);
                    }
                });
                // The empty handler just lets the button dismiss the dialog with no other effect.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches on resultCode alone, and requestCode is only passed on to super. A cancelled
        // editor returns RESULT_CANCELED (0), which matches no case, so its data is not read.
        switch (resultCode) {
            case ResultCode_name:
                String name = data.getStringExtra("name");
                Log.e("测试改名字", name);
                account_text.setText(name);
                break;
            case Result_Phone_Code:
                // Same masking as in init. For example, a new id of "13912345678" is shown as
                // "139****5678".
                String phone = userManager.getLoginCenter().getLoginId() + "";
                String newphone = phone;
                if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
                    newphone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                }
                Log.e("我的手机", newphone);
                uc_phoneNumber_tv.setText(newphone);
                break;
            case ResultCode_sex:
                // Same rule as init: "1" shows male, anything else shows female.
                String sex = data.getStringExtra("sex");
                if ("1".equals(sex)) {
                    uc_sex_tv.setText("男");
                } else {
                    uc_sex_tv.setText("女");
                }
                break;
            case Code_pic_resultCode: //拍照成功之后
                // The picker returns a file path. The file is turned into Base64 text and posted
                // to the change-avatar address that serverResources supplies.
                String path = data.getStringExtra("path");
                Log.e("我的头像11", path);
                String userHead = ImageHelper.fileToBase64String(path);
                Log.e("我的头像", userHead + "");
                netHeadIcon(serverResources.getChangeAvatar(), userHead);
                break;
        }
        // Runs after the case handling, whichever case matched.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 更换头像接口
     */
    void netHeadIcon(String url, final String userHead) {
        // Logs the endpoint before the request is built.
        showLog(url);
        // The xUtils request carries user id and token in the query string and the encoded image
        // in the POST body.
        RequestParams params = new RequestParams(url);
        // 在Url参数中添加键值对
        params.addQueryStringParameter("userId", userManager.getLoginCenter().getId() + "");
        params.addQueryStringParameter("token", userManager.getLoginCenter().getToken() + "");
        // Appending "" sends a null image as the text "null" rather than omitting the field.
        params.addBodyParameter("avatar", userHead + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("ssssssssss", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A result of 0 marks success; any other value only shows the server's info
                    // message.
                    if (jsonObject.getInt("result") == 0) {
                        String imagurl = jsonObject.getString("path");
                        // Only the bare server path is kept in the login center, so init and the
                        // image viewer keep adding the host prefix themselves.
                        userManager.getLoginCenter().setAvatar(imagurl);
                        // Host prefix, returned path and a fixed suffix are joined only for this
                        // one display.
                        imageUrl = "http://img.example/" + imagurl + "@1e_1c_0o_0l_100h_100w_90q";
                        showToast(jsonObject.getString("info"));
                        // This runs only for a successful upload.
                        ImageLoader.getInstance().displayImage(imageUrl, touxiang_image,
                                MyApplication.optionsRound);
                    } else {
                        showToast(jsonObject.getString("info"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key prints the stack trace and shows the
                    // exception message in a long toast.
                    e.printStackTrace();
                    Toast.makeText(x.app(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network or server failures show the throwable's message in a long toast; the
                // avatar view is left unchanged.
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
     * Posts the user id and token with Volley and, when result is 0, fills the name and sex views
     * from the first element of objList. A new queue is made for every call and stopped in both
     * listeners, so each queue serves exactly one request.
     */
    void netUserCenter(String url) {
        // 1.初始化Volley请求队列
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // 2.使用Volley ,样板代码
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Stopping the queue here ends the single request's queue once its answer
                        // arrives.
                        requestQueue.stop();
                        Log.e("查询个人首页信息", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("result") == 0) {
                                JSONArray jsonArray = jsonObject.getJSONArray("objList");
                                // An empty objList leaves both views as they were.
                                if (jsonArray.length() > 0) {
                                    JSONObject jsonobj = (JSONObject) jsonArray.get(0);
                                    account_text.setText(jsonobj.getString("userName"));
                                    // Same rule as init, except that a missing "sex" key throws
                                    // and lands in the catch below.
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
                // Errors are only logged; the views keep their current text.
                Log.e("结果", error.getMessage(), error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Form fields for the POST body: the user id goes out under three keys (_id,
                // userId and uuId), and the token under uToken.
                Map<String, String> params = new HashMap<String, String>();
                params.put("_id", userManager.getLoginCenter().getId());
                params.put("userId", userManager.getLoginCenter().getId());
                params.put("uToken", userManager.getLoginCenter().getToken());
                params.put("uuId", userManager.getLoginCenter().getId());
                return params;
            }
        };
        // Adding the request to the new queue starts it; the result arrives later in one of the
        // listeners.
        requestQueue.add(stringRequest);
    }

    /**
     * Only delegates to the base class; nothing is reloaded on resume.
     */
    public void onResume() {
        super.onResume();
    }

    /**
     * Only delegates to the base class; the screen keeps its views and state.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
