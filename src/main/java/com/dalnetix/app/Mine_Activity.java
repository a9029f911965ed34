/*
 * Shows the user's personal page: avatar, name, activity points, a background image and entries to
 * the rent, order, follows, messages, account and settings screens. On each resume, onResume draws
 * the avatar and calls netmine. netmine fetches profile data over Volley and shows either the
 * control panel or the login prompt, based on the server's result code. Tapping the background
 * opens a GalleryFinal picker; the chosen photo is previewed at once and uploaded as Base64 by
 * netBgimg through xUtils, while the ISLOCAL flag keeps netmine from overwriting the preview until
 * the upload ends. Tapping an entry without a token starts login for a result, and
 * onActivityResult opens the requested screen once login succeeds.
 */
package com.dalnetix.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.dalnetix.CustomView.CustomerAlertDialog;
import com.dalnetix.CustomView.actionsheet.SelectPopupWindow;
import com.dalnetix.R;
import com.dalnetix.Ui_mine.MyFoucsActivity;
import com.dalnetix.Ui_mine.MyMessageActivity;
import com.dalnetix.Ui_mine.MyOrderActivityText;
import com.dalnetix.Ui_mine.MyZhuJieActivity;
import com.dalnetix.Ui_mine.PersonerSeting;
import com.dalnetix.Ui_mine.UserCenterNew;
import com.dalnetix.base64.ImageHelper;
import com.dalnetix.been.MineBeen;
import com.dalnetix.util.Tool;
import com.dalnetix.util.photoutil.ChoosePhotoListAdapter;
import com.dalnetix.util.photoutil.UILImageLoader;
import com.dalnetix.util.photoutil.UILPauseOnScrollListener;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Login state is read from userManager.getLoginCenter() on every tap and resume rather than cached
 * here, so a login or logout done in another screen shows up the next time this page is used.
 */
public class Mine_Activity extends BaseActivity implements View.OnClickListener {

    MineBeen been;

    //头像
    private ImageView mine_head;
    //昵称
    private TextView mine_name, huoyuedu;
    //背景图
    private ImageView mine_backimg;

    //登录
    private TextView user_login_master;
    //登陆后控制面板
    private LinearLayout user_control_master;

    //租约管理、订单管理 、我的关注 消息管理 账户管理 设置管理
    private RelativeLayout mine_rent, mine_order, mine_foucs,
            mine_message, mine_account, mine_setting;
    private RelativeLayout mine_back_img;
    private CustomerAlertDialog customerAlertDialog;
    /**
     * Volley queue created lazily on the first netmine call and reused across resumes; it is
     * stopped in onDestroy.
     */
    private RequestQueue mQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initview, because initview looks up every view by id.
        setContentView(R.layout.activity_mine);

        been = new MineBeen();

        initview();

    }


    //启动系统相机的请求码
    private final int REQUEST_CODE_CAMERA = 1000;
    //启动系统相册的请求码
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * Handles the GalleryFinal result for both the gallery and the camera path; the request code
     * is ignored, so both are treated alike and only the first photo in the list is used.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {

            List<PhotoInfo> mPhotoList = new ArrayList<PhotoInfo>();

            // A null result list does nothing, leaving ISLOCAL and the shown background as they
            // were.
            if (resultList != null) {
                mPhotoList.addAll(resultList);
                // The flag is raised before the upload starts. Returning from the picker resumes
                // this activity and runs netmine, whose response would otherwise replace the fresh
                // preview with the old server image.
                ISLOCAL = true;
                String path = mPhotoList.get(0).getPhotoPath();
                String bakImag = ImageHelper.fileToBase64String(path);
                if (ISLOCAL) {
                    ImageLoader.getInstance().displayImage("file://" + path, mine_backimg,
                            MyApplication.optionsMBack);
                }
                // Uploads the picture as a Base64 string. ISLOCAL goes back to false when the
                // server accepts it or the upload fails.
                netBgimg(serverResources.changeBackImg(), bakImag);
            }

        }

        // Picker errors are dropped; the background and ISLOCAL stay unchanged.
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };
    private SelectPopupWindow selectPopupWindow;
    public static final int Code_Pic_requestCode = 100;
    /**
     * onActivityResult matches this value against the result code, not the request code; an
     * activity returning it must put the image file path in the "path" extra.
     */
    public static final int Code_pic_resultCode = 101;

    private ChoosePhotoListAdapter mChoosePhotoListAdapter;

    /**
     * Cleared in netBgimg() when the server answers result 0, or when the upload fails and the
     * server background is shown again. A cancelled upload keeps the local preview until the
     * activity is recreated.
     */
    private boolean ISLOCAL = false;

    /**
     * Binds the views and registers this activity as click listener for the background and the six
     * entries; user_login_master gets its listener in onResume instead.
     */
    void initview() {


        mine_head = (ImageView) findViewById(R.id.mine_head);
        mine_name = (TextView) findViewById(R.id.mine_name);
        huoyuedu = (TextView) findViewById(R.id.huoyuedu);

        mine_backimg = (ImageView) findViewById(R.id.mine_backimg);
        mine_backimg.setOnClickListener(this);

        //登录
        user_login_master = (TextView) findViewById(R.id.user_login_master);
        // netmine shows these two alternately: the control panel for a valid session, the login
        // prompt after a logout result.
        user_control_master = (LinearLayout) findViewById(R.id.user_control_master);


        mine_rent = (RelativeLayout) findViewById(R.id.mine_rent);
        mine_rent.setOnClickListener(this);
        mine_order = (RelativeLayout) findViewById(R.id.mine_order);
        mine_order.setOnClickListener(this);
        mine_foucs = (RelativeLayout) findViewById(R.id.mine_foucs);
        mine_foucs.setOnClickListener(this);
        mine_message = (RelativeLayout) findViewById(R.id.mine_message);
        mine_message.setOnClickListener(this);
        mine_account = (RelativeLayout) findViewById(R.id.mine_account);
        mine_account.setOnClickListener(this);
        mine_setting = (RelativeLayout) findViewById(R.id.mine_setting);
        mine_setting.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Every entry except the login prompt first checks for a token. Without one it starts
        // LoginActivity for a result, using request codes 0 to 5 for rent, order, follows,
        // messages, account and settings. onActivityResult maps these codes back to the same
        // target screens.
        switch (view.getId()) {
            //更换背景图
            case R.id.mine_backimg:
                // TextUtils.isEmpty treats a null token and an empty token alike, so a logged-out
                // user only gets a toast here.
                if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
                    showToast(getResourcesString(R.string.loginlog));
                } else {
                    // The same config object goes to both open calls below, so the gallery and
                    // camera paths get the same edit, rotate, preview and square-crop options.
                    FunctionConfig functionConfig = new FunctionConfig.Builder()
                            .setEnableCamera(true)
                            .setEnableEdit(true)// 开启编辑功能
                            .setEnableCrop(true)// 开启裁切功能
                            .setEnableRotate(true)//开启旋转功能
                            .setCropSquare(true) // 开启剪切成正方形
                            .setEnablePreview(true)//开启预览功能
                            .setForceCrop(true) // 配置强制裁剪功能
                            .build();

                    cn.finalteam.galleryfinal.ImageLoader imageloder = new UILImageLoader();
                    PauseOnScrollListener pauseOnScrollListener = new UILPauseOnScrollListener(false, true);
                    CoreConfig coreConfig = new CoreConfig.Builder(this, imageloder, ThemeConfig.DEFAULT)
                            .setFunctionConfig(functionConfig)
                            .setPauseOnScrollListener(pauseOnScrollListener)
                            .setNoAnimcation(true)
                            .build();
                    // GalleryFinal is re-initialised on every tap with this activity as context,
                    // so the config built here is in place before either open call.
                    GalleryFinal.init(coreConfig);


                    // The popup listener dismisses the popup first, then launches the picker. It
                    // reads selectPopupWindow from the field, which is assigned before any click
                    // can reach it.
                    selectPopupWindow = new SelectPopupWindow(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectPopupWindow.dismiss();
                            switch (v.getId()) {
                                //相册
                                case R.id.function_btn_one:
                                    GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                                    break;
                                //调用系统摄像机
                                case R.id.function_btn_two:
                                    GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                                    break;
                            }
                        }
                    });
                    // The two labels must stay in step with the handler above, where
                    // function_btn_one opens the gallery and function_btn_two the camera.
                    selectPopupWindow.showAtLocation(mine_backimg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    selectPopupWindow.setBtnText(0, "打开相册");
                    selectPopupWindow.setBtnText(1, "拍照");
                }
                break;
            //登录
            case R.id.user_login_master:
                // Started without a request code, so returning from this login opens no other
                // screen; the following onResume refreshes the page instead.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_rent:
                if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
                    Intent intent_rent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent_rent, 0);
                } else {
                    Intent rent = new Intent(this, MyZhuJieActivity.class);
                    startActivity(rent);
                }
                break;
            case R.id.mine_order:
                if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
                    Intent intent_order = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent_order, 1);
                } else {
                    Intent order = new Intent(this, MyOrderActivityText.class);
                    startActivity(order);
                }
                break;
            case R.id.mine_foucs:
                if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
                    Intent intent_foucs = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent_foucs, 2);
                } else {
                    Intent foucs = new Intent(this, MyFoucsActivity.class);
                    startActivity(foucs);
                }
                break;
            case R.id.mine_message:
                if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
                    Intent intent_message = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent_message, 3);
                } else {
                    Intent message = new Intent(this, MyMessageActivity.class);
                    startActivity(message);
                }
                break;
            case R.id.mine_account:
                if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
                    Intent intent_account = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent_account, 4);
                } else {
                    Intent account = new Intent(this, UserCenterNew.class);
                    startActivity(account);
                }
                break;
            case R.id.mine_setting:

                if (TextUtils.isEmpty(userManager.getLoginCenter().getToken())) {
                    Intent intent_setting = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent_setting, 5);
                } else {
                    Intent setting = new Intent(this, PersonerSeting.class);
                    startActivity(setting);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 获取个人主页信息
     */
    void netmine() {
        // The queue is built once per activity instance, and later calls from onResume reuse it.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(this);
        }
        // POSTs the user id under three keys (_id, userId, uuId) plus the token. getParams runs
        // when the request is sent, so it reads the login state at that moment.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, serverResources.getQueryPersonalPageInfo(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Result 0 means a valid session: the panel is shown and the first
                            // objList entry fills the name and points. An empty objList keeps the
                            // panel visible with its previous text.
                            if (jsonObject.getInt("result") == 0) {
                                JSONArray jsonArray = jsonObject.getJSONArray("objList");

                                user_control_master.setVisibility(View.VISIBLE);
                                user_login_master.setVisibility(View.GONE);


                                if (jsonArray.length() > 0) {
                                    JSONObject jsonobj = (JSONObject) jsonArray.get(0);
                                    mine_name.setText(jsonobj.getString("userName"));
                                    // bonusPoint is read as a double and turned into text by
                                    // concatenation, so a value of 12 appears as "12.0".
                                    huoyuedu.setText(jsonobj.getDouble("bonusPoint") + "");
                                }

                            } else if (jsonObject.getInt("result") == 2) {
                                // Result 2 logs the user out locally and swaps back to the login
                                // prompt; any other code changes neither panel.
                                userManager.getLoginCenter().LoginOut();
                                user_control_master.setVisibility(View.GONE);
                                user_login_master.setVisibility(View.VISIBLE);
                            }

                            // Runs for every parsed response whatever its result code, unless a
                            // local preview is pending; the stored bgImage name is appended to the
                            // image host prefix.
                            if (!ISLOCAL) {

                                ImageLoader.getInstance().displayImage("http://img.media-host.example/"
                                                + userManager.getLoginCenter().getBgImage(),
                                        mine_backimg, MyApplication.optionsMBack);


                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing result, objList, userName or bonusPoint
                            // field skips the remaining UI updates, including the background
                            // refresh.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures are only logged; the panels keep whatever state they had.
                Log.e("结果", volleyError.getMessage(), volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("_id", userManager.getLoginCenter().getId());
                params.put("userId", userManager.getLoginCenter().getId());
                params.put("uToken", userManager.getLoginCenter().getToken());
                params.put("uuId", userManager.getLoginCenter().getId());
                return params;
            }
        };
        mQueue.add(stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Intent intent;
        // The result code is checked before the request code, so a result of Code_pic_resultCode
        // triggers an upload whichever request started it.
        switch (resultCode) {
            case Code_pic_resultCode:
                String path = data.getStringExtra("path");

                String bakImag = ImageHelper.fileToBase64String(path);

                // Unlike the GalleryFinal path, this one neither sets ISLOCAL nor shows a preview.
                // The page keeps the old image until the next netmine or a failure redraw.
                netBgimg(serverResources.changeBackImg(), bakImag);
                break;
        }

        // Request codes 0 to 5 match those used in onClick. Each target opens only on RESULT_OK,
        // so backing out of login leaves the user here; codes 0 and 1 also record an analytics
        // event.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    MobclickAgent.onEvent(this, "user_Sponsored");
                    intent = new Intent(Mine_Activity.this, MyZhuJieActivity.class);
                    startActivity(intent);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    MobclickAgent.onEvent(this, "user_shopping");
                    intent = new Intent(Mine_Activity.this, MyOrderActivityText.class);
                    startActivity(intent);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    intent = new Intent(Mine_Activity.this, MyFoucsActivity.class);
                    startActivity(intent);
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    intent = new Intent(Mine_Activity.this, MyMessageActivity.class);
                    startActivity(intent);
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    intent = new Intent(Mine_Activity.this, UserCenterNew.class);
                    startActivity(intent);
                }
                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    intent = new Intent(Mine_Activity.this, PersonerSeting.class);
                    startActivity(intent);
                }
                break;
            default:
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //更换背景图
    void netBgimg(String url, String userbase64) {
        // Sends _id and the Base64 image as body fields and the token as a query parameter. It
        // posts through xUtils, not the Volley queue used by netmine.
        RequestParams params = new RequestParams(url);

        params.addBodyParameter("_id", "" + userManager.getLoginCenter().getId());
        params.addBodyParameter("bgImage", userbase64);
        params.addQueryStringParameter("token", userManager.getLoginCenter().getToken());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                showLog(s);
                String imageUrl = "";
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // "path" is read before "result" is checked, so a response lacking it throws
                    // and goes to restoreBgimg even when result is 0.
                    imageUrl = jsonObject.getString("path");
                    if (jsonObject.getInt("result") == 0) {
                        // On success only the stored image name changes and the flag is cleared.
                        // The local preview stays on screen until the next netmine reloads it from
                        // the server under the new name.
                        userManager.getLoginCenter().setBgImage(imageUrl);
                        ISLOCAL = false;
                    } else {
                        restoreBgimg();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    restoreBgimg();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network or server errors restore the previous background and show the failure
                // toast.
                restoreBgimg();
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
     * Clears the flag and redraws the last stored server background, so a failed upload does not
     * leave the unsent preview on screen, then tells the user the change failed.
     */
    private void restoreBgimg() {
        ISLOCAL = false;
        ImageLoader.getInstance().displayImage("http://img.media-host.example/"
                        + userManager.getLoginCenter().getBgImage(),
                mine_backimg, MyApplication.optionsMBack);
        showToast("背景图更换失败");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, one pair per resume.
        MobclickAgent.onPageStart("user");

        // A null token, a null id or an empty token counts as logged out and shows the default
        // avatar from the image host.
        if (userManager.getLoginCenter().getToken() == null || userManager.getLoginCenter().getId() == null || userManager.getLoginCenter().getToken().equals("")) {
            ImageLoader.getInstance().displayImage("http://img.media-host.example" + "/DEFAULT/fans.png",
                    mine_head, MyApplication.optionsRound);
        } else {
            // Avatars containing "http" are used as full URLs; any other value is a name joined to
            // the image host with a slash.
            if (userManager.getLoginCenter().getAvatar().contains("http")) {
                ImageLoader.getInstance().displayImage(userManager.getLoginCenter().getAvatar(),
                        mine_head, MyApplication.optionsRound);
            } else {
                ImageLoader.getInstance().displayImage("http://img.media-host.example/" + userManager.getLoginCenter().getAvatar(),
                        mine_head, MyApplication.optionsRound);
            }
        }
        // Refreshes the profile and panel state on every resume; this also reloads the background
        // unless a local preview is pending.
        netmine();
        // Only type "2" accounts see the rent entry. equals is called on getType directly, so the
        // login center must return a non-null type even when logged out.
        if (userManager.getLoginCenter().getType().equals("2")) {
            mine_rent.setVisibility(View.VISIBLE);
        } else {

            mine_rent.setVisibility(View.GONE);

        }
        // Attached here rather than in initview and set again on each resume; each call replaces
        // the listener with this same activity.
        user_login_master.setOnClickListener(this);

        Tool tool = new Tool();
        tool.isCheckUserInfo(this);
        if (customerAlertDialog != null) {
            customerAlertDialog.dismiss();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("user");
    }

    @Override
    public void onDestroy() {
        // mQueue exists only if netmine has run; stopping it halts its dispatch threads before the
        // activity is destroyed.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }


}
