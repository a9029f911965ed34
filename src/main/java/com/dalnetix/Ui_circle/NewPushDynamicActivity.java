/*
 * Screen for writing a post with text, photos and an optional city name. Photo paths arrive in the
 * launching intent's photoPath extra and grow or shrink through GalleryFinal callbacks and
 * onActivityResult. The first photo is shown large and a horizontal list appears when there is
 * more than one. Publishing compresses and uploads each photo through the shared Volley queue and
 * collects the returned urls in images. Once the count matches mPhotoList, the urls are joined
 * into finalurl and pushdynamic posts the text. Tapping addcity starts network location updates,
 * and updateWithNewLocation writes a locality or coordinate text into city, which the post then
 * sends.
 */
package com.dalnetix.Ui_circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.dalnetix.CustomView.MyRecyclerView;
import com.dalnetix.CustomView.actionsheet.SelectPopupWindow;
import com.dalnetix.R;
import com.dalnetix.adapter.CircleGridAdapter;
import com.dalnetix.adapter.StarPushImageAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.app.MyApplication;
import com.dalnetix.base64.ImageHelper;
import com.dalnetix.util.PhoneUtils;
import com.dalnetix.util.photoutil.UILImageLoader;
import com.dalnetix.util.photoutil.UILPauseOnScrollListener;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布新的动态的界面
 */
public class NewPushDynamicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are assigned by the generated binder when ButterKnife.bind runs in onCreate, so
     * they are null before that call and after unbinding.
     */
    @Bind(R.id.back_layout)
    RelativeLayout backLayout;//返回键
    @Bind(R.id.function_tv)
    TextView functionTv;//发布的按钮字体更改颜色
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.function_layout)
    RelativeLayout functionLayout;//发布的按钮
    @Bind(R.id.pushdynamic_et)
    EditText pushdynamicEt;//发表的圈子内容文字
    @Bind(R.id.pushdynamic_img)
    GridView pushdynamicImg;//已选择的照片图片

    /**
     * Large preview of the first photo; its height is set in initView.
     */
    @Bind(R.id.star_push_big_img)
    ImageView star_push_big_img;
    /**
     * Horizontal strip of the selected photos, fed by starPushImageAdapter.
     */
    @Bind(R.id.hListImg)
    MyRecyclerView hListImg;
    @Bind(R.id.addImage)
    RelativeLayout addImage;
    @Bind(R.id.addcity)
    RelativeLayout addcity;
    @Bind(R.id.city)
    TextView city;

    /**
     * Built in initView over mPhotoList; every later change edits that list in place and then
     * calls notifyDataSetChanged.
     */
    private StarPushImageAdapter starPushImageAdapter;
    private CircleGridAdapter gridViewAdapter;
    private PhoneUtils phoneUtils = new PhoneUtils();
    /**
     * Replaced in initView by the intent's photoPath list; holds local file paths, and index 0 is
     * the one shown large.
     */
    private ArrayList<String> mPhotoList = new ArrayList<>();
    public static final int REQUEST_CODE = 1;
    private final int REQUEST_CODE_CAMERA = 1000;
    /**
     * Both request codes are handed to GalleryFinal, whose results come back through
     * mOnHanlderResultCallback rather than onActivityResult.
     */
    private final int REQUEST_CODE_GALLERY = 1001;
    private SelectPopupWindow selectPopupWindow;
    /**
     * Filled in the order the upload responses arrive, not necessarily the order of mPhotoList.
     */
    private List<String> images;//用来存放返回的图片url
    private String pushcontent = "";//用来存放输入的内容
    /**
     * Comma-joined url text built once all uploads have answered; finalurl is that text minus the
     * trailing comma and is what the post sends as images.
     */
    private String urls = "";
    private String finalurl = "";
    private String imageUrl = "";
    /**
     * Holds the coordinate text, the failure text, or the geocoded locality, whichever
     * updateWithNewLocation set last.
     */
    private String latLongString;
    /**
     * Set only by the addcity click; while false the post always sends an empty city.
     */
    private boolean showLoc = false;
    private LocationManager locationManager;
    private Location location;
    private RequestQueue mRequestQueue;


    /**
     * Appends every returned path to mPhotoList. It shows the big image only if it is hidden,
     * which happens after the viewer emptied the list. The strip appears once more than one photo
     * exists. A null result list changes nothing.
     */
    public GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                for (int i = 0; i < resultList.size(); i++) {
                    mPhotoList.add(resultList.get(i).getPhotoPath());
                }
                if (star_push_big_img.getVisibility() != View.VISIBLE && !mPhotoList.isEmpty()) {
                    star_push_big_img.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage("file://" + mPhotoList.get(0), star_push_big_img, MyApplication.optionsstar, releaseBitmapListener);
                }
                if (mPhotoList.size() > 1) {
                    hListImg.setVisibility(View.VISIBLE);
                }
                starPushImageAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    /**
     * setContentView must precede ButterKnife.bind, and images and the queue must exist before any
     * click handler runs. initLocation supplies the LocationManager that addcity and onDestroy
     * rely on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newpushdynamic);
        ButterKnife.bind(this);
        images = new ArrayList<>();
        mRequestQueue = Volley.newRequestQueue(this);
        initView();
        initLocation();
    }

    @Override
    protected void onDestroy() {
        // Stops the updates requested by the addcity click; stopping the queue halts any uploads
        // or post still pending.
        locationManager.removeUpdates(locationListener);
        mRequestQueue.stop();
        super.onDestroy();
    }

    void initView() {

        mPhotoList = getIntent().getStringArrayListExtra("photoPath");
        // With a single photo the big image already shows it, so the strip is hidden; with more it
        // stays as laid out.
        if (mPhotoList.size() == 1) {
            hListImg.setVisibility(View.GONE);
        }
        addImage.setOnClickListener(this);
        addcity.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        functionLayout.setOnClickListener(this);
        pushdynamicEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                //解决listview中存在EditText时上下滑动出现问题的解决方法
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // The parent is blocked from stealing the gesture while the finger is down and
                // released on ACTION_UP; returning false lets the EditText still handle the touch
                // itself.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });

        title.setText("发布星圈");
        functionTv.setText("发布");
        functionTv.setTextColor(getResources().getColor(R.color.circle_blue));

        // Makes the preview about square: on a 1080-pixel-wide screen it becomes 1060 pixels tall.
        star_push_big_img.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, phoneUtils.getScreenWidth(NewPushDynamicActivity.this)-20));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hListImg.setLayoutManager(linearLayoutManager);
        // Requires at least one path in the intent's list, since index 0 is read unconditionally.
        ImageLoader.getInstance().displayImage("file://" + mPhotoList.get(0), star_push_big_img, MyApplication.optionsstar, releaseBitmapListener);

        starPushImageAdapter = new StarPushImageAdapter(this, mPhotoList, releaseBitmapListener, true);
        hListImg.setAdapter(starPushImageAdapter);
        starPushImageAdapter.setOnItemClickLitener(new StarPushImageAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int location) {
                Intent intent = new Intent(NewPushDynamicActivity.this, ShowPicActivity.class);
                intent.putStringArrayListExtra("photo", mPhotoList);
                // The strip passes a pos extra shifted by one, while the big-image click below
                // passes none.
                intent.putExtra("pos", location + 1);
                // Code 10001 sends the viewer's edited list back to onActivityResult, which
                // replaces mPhotoList with it.
                startActivityForResult(intent, 10001);

            }
        });

        star_push_big_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewPushDynamicActivity.this, ShowPicActivity.class);
                intent.putStringArrayListExtra("photo", mPhotoList);
                startActivityForResult(intent, 10001);
            }
        });

    }

    /**
     * Only the LocationManager assignment is used later, by the addcity click and by onDestroy.
     */
    void initLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // 查找到服务信息
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE); // 高精度
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.function_layout://发布
                hideInput();//隐藏输入法
                pushcontent = pushdynamicEt.getText().toString();//得到发布的Text内容
                // Clearing images and urls first keeps urls from an earlier attempt out of the
                // count check and the joined string.
                images.clear();
                urls = "";
                // Each photo is uploaded with its index so the response handler can tell which one
                // is last. With an empty list the text is posted at once.
                for (int i = 0; i < mPhotoList.size(); i++) {
                    //将图片发送到服务器
                    if (!bar.isShowing()) {
                        bar.showWithStatus("发表中...");
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(mPhotoList.get(i));
                    // The string returned here is what uploadimg posts as the image parameter.
                    String bakImag = ImageHelper.compressBmpToFile(bitmap);
                    uploadimg(serverResources.getUploadimg(), bakImag, i);
                }
                // finalurl is emptied so a text-only post cannot carry urls from a previous
                // attempt.
                if (mPhotoList.isEmpty()) {
                    bar.showWithStatus("发表中...");
                    finalurl = "";
                    pushdynamic(serverResources.getPushtalk());
                }
                break;
            case R.id.addImage:
                // The add button stops at nine photos.
                if (mPhotoList.size() == 9) {
                    showToast("最多只能上传9张图片~");
                } else {
                    FunctionConfig functionConfig = new FunctionConfig.Builder()
                            .setEnablePreview(true)
                            .setMutiSelectMaxSize(9 - mPhotoList.size())
                            .build();

                    // Used for the camera and as the core default; it forces a square crop.
                    final FunctionConfig functionConfig2 = new FunctionConfig.Builder()
                            .setEnableCamera(true)
                            .setEnableEdit(true)
                            .setEnableCrop(true)
                            .setEnableRotate(true)
                            .setCropSquare(true)
                            .setEnablePreview(true)
                            .setForceCrop(true)
                            .build();

                    cn.finalteam.galleryfinal.ImageLoader imageLoader = new UILImageLoader();
                    PauseOnScrollListener pauseOnScrollListener = new UILPauseOnScrollListener(false, true);

                    CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, ThemeConfig.DEFAULT)
                            .setFunctionConfig(functionConfig2)
                            .setPauseOnScrollListener(pauseOnScrollListener)
                            .setNoAnimcation(true)
                            .build();
                    // GalleryFinal is reconfigured on every tap, before the popup can open the
                    // camera or gallery.
                    GalleryFinal.init(coreConfig);

                    selectPopupWindow = new SelectPopupWindow(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The popup is dismissed before either picker opens; any other button
                            // only closes it.
                            selectPopupWindow.dismiss();
                            switch (v.getId()) {
                                case R.id.function_btn_one:
                                    GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig2, mOnHanlderResultCallback);
                                    break;
                                case R.id.function_btn_two:
                                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    // Button labels are set after showing; index 0 opens the camera and index 1
                    // the multi-select gallery.
                    selectPopupWindow.showAtLocation(addImage, Gravity.BOTTOM, 0, 0);
                    selectPopupWindow.setBtnText(0, "拍照");
                    selectPopupWindow.setBtnText(1, "从手机相册选择");
                }
                break;

            case R.id.addcity:
                // From now on the post includes the city text unless it holds the failure text.
                showLoc=true;
                // getLastKnownLocation may return null; updateWithNewLocation then writes the
                // failure text.
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER); // 获取网络定位信息
                updateWithNewLocation(location);

                // 设置监听器，自动更新的最小时间间隔为2秒或最小位移变化超过10米
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 10,
                        locationListener);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // RESULT_OK appends a list of paths from photoPath, and result code 101 appends a
            // single path from path; both reveal the strip once there are two or more.
            case 10000:
                if (resultCode == RESULT_OK) {
                    mPhotoList.addAll(data.getStringArrayListExtra("photoPath"));
                    if (mPhotoList.size() > 1) {
                        hListImg.setVisibility(View.VISIBLE);
                    }
                    starPushImageAdapter.notifyDataSetChanged();
                } else if (resultCode == 101) {
                    mPhotoList.add(data.getStringExtra("path"));
                    if (mPhotoList.size() > 1) {
                        hListImg.setVisibility(View.VISIBLE);
                    }
                    starPushImageAdapter.notifyDataSetChanged();
                }
                break;

            case 10001://选中图片后编辑返回

                if (resultCode == RESULT_OK) {
                    // The viewer's list replaces the current one. With 0 photos both views are
                    // hidden; with 1 only the big image shows; with more both show, and the big
                    // image reloads index 0.
                    mPhotoList.clear();
                    mPhotoList.addAll(data.getStringArrayListExtra("photo"));
                    if (mPhotoList.size() == 0) {
                        star_push_big_img.setVisibility(View.GONE);
                        hListImg.setVisibility(View.GONE);
                    }else if(mPhotoList.size() == 1){
                        ImageLoader.getInstance().displayImage("file://" + mPhotoList.get(0), star_push_big_img, MyApplication.optionsstar, releaseBitmapListener);
                        hListImg.setVisibility(View.GONE);
                    }
                    else {
                        hListImg.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage("file://" + mPhotoList.get(0), star_push_big_img, MyApplication.optionsstar, releaseBitmapListener);
                    }

                    starPushImageAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    //发布图片
    void uploadimg(String url, final String userbase64, final int position) {
        // Each upload uses the activity's request queue. The image is posted to the "post" folder.
        RequestQueue requestQueue = mRequestQueue;
        // A result of 0 with a url counts as success; any other result, a malformed body or a
        // network error dismisses the bar and shows a failure toast.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int i = jsonObject.getInt("result");
                    if (i == 0) {
                        imageUrl = jsonObject.getString("url");
                        images.add(imageUrl);
                        // Publishing starts when every photo's url has arrived.
                        // The collected urls are joined with commas and the trailing comma is cut,
                        // e.g. ["a","b"] gives "a,b," and then "a,b".
                        if (images.size() == mPhotoList.size()) {
                            for (int f = 0; f < images.size(); f++) {

                                urls = urls + images.get(f) + ",";
                            }

                            // finalurl is only assigned when at least one url was collected. urls
                            // is reset when publishing starts and when the post fails, so a retry
                            // rebuilds it from scratch.
                            if (urls.endsWith(",")) {
                                finalurl = urls.substring(0, urls.length() - 1);
                            }
                            // Only the response that brings images up to mPhotoList's size starts
                            // the post, so it runs once per publish attempt when every upload
                            // succeeds.
                            pushdynamic(serverResources.getPushtalk());
                        }
                    } else {
                        // images and urls stay as they are until the next publish click clears
                        // them.
                        bar.dismiss();
                        showToast("发布失败");
                    }

                } catch (JSONException e) {
                    // A malformed response is logged and reported.
                    e.printStackTrace();
                    bar.dismiss();
                    showToast("发布失败");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                bar.dismiss();
                showToast("发布失败" + error);

            }
        }) {
            // Volley calls this when building the form body, so the values captured at upload time
            // are sent.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("image", userbase64);
                params.put("folderName", "post");
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    //发布圈子加图片
    void pushdynamic(String url) {
        RequestQueue requestQueue = mRequestQueue;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int result = jsonObject.getInt("result");
                    if (result == 0) {
                        bar.dismiss();
                        showToast("发布成功");
                        // Tells the launching screen that a post was made before closing.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        bar.dismiss();
                        images.clear();//将存储图片url的数组内容清空
                        urls = "";//将存储urls变量值清空
                        showToast(jsonObject.getString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    bar.dismiss();
                    showToast("发布失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                bar.dismiss();
                images.clear();//将存储图片url的数组内容清空
                urls = "";//将存储urls变量值清空
                showToast("发布失败" + error);
            }
        }) {
            // Evaluated when Volley sends the request, so it reads finalurl, pushcontent and the
            // city text as they are at that moment.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("images", finalurl);
                if (showLoc) {
                    // City stays empty if location was never requested, or if the last update
                    // found no location and set the failure text.
                    if ("无法获取地理信息".equals(latLongString)) {
                        params.put("city", "");
                    } else {
                        params.put("city", city.getText().toString());
                    }
                } else {
                    params.put("city", "");
                }

                params.put("text", "" + pushcontent);
                // The token and ids come from the logged-in user; uuId is sent the same value as
                // userId.
                params.put("uToken", userManager.getLoginCenter().getToken());
                params.put("userId", userManager.getLoginCenter().getId());
                params.put("uuId", userManager.getLoginCenter().getId());
                params.put("userCode", "" + userManager.getLoginCenter().getUserCode());
                return params;
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * A disabled provider is treated like a missing fix and writes the failure text; enable and
     * status events are ignored.
     */
    private final LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            updateWithNewLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            updateWithNewLocation(null);
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    /**
     * Writes the coordinate text or the failure text first, then tries to replace it with a
     * geocoded locality. The coordinates are rounded to three decimals before the lookup: 39.91234
     * becomes 39912 after scaling, then 39.912.
     */
    private void updateWithNewLocation(Location location) {
        double lat = 0;
        double lng = 0;
        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
            latLongString = "纬度:" + lat + "\n经度:" + lng;
        } else {
            latLongString = "无法获取地理信息";
        }
        Geocoder ge = new Geocoder(this);
        List<Address> addList = null;
        try {
            if (location != null) {
                double latitude = Math.round(location.getLatitude() * 1000);
                double longitude = Math.round(location.getLongitude() * 1000);
                // Asks for at most one address, so the loop below runs at most once.
                addList = ge.getFromLocation((double) latitude / 1000, (double) longitude / 1000, 1);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (addList != null && addList.size() > 0) {
            for (int i = 0; i < addList.size(); i++) {
                Address ad = addList.get(i);
                // Only the last address's locality is kept.
                latLongString = ad.getLocality();
            }
        }
        // This text is what pushdynamic sends as city when showLoc is set.
        city.setText(latLongString);
    }
}
