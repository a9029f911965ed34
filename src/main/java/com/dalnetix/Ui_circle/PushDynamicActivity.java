/*
 * Posts a text entry with optional photos. Photos picked through the GalleryFinal callback replace
 * `mPhotoList` and rebuild the grid adapter. On send, each photo is base64-encoded and uploaded
 * with xUtils, and the returned URLs gather in `images`. When their count matches the photo count,
 * the URLs are joined with commas into `finalurl`, and `pushdynamic` posts the text and URLs with
 * Volley. The fields `images`, `urls`, `finalurl` and `pushcontent` are shared by these callbacks
 * and are reset at the start of every send.
 */
package com.dalnetix.Ui_circle;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.dalnetix.R;
import com.dalnetix.adapter.CircleGridAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.base64.ImageHelper;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 发表动态
 */

public class PushDynamicActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These fields are filled by `ButterKnife.bind` in `onCreate` through the generated binder;
     * they are null before that call.
     */
    @Bind(R.id.back_layout)
    RelativeLayout backLayout;
    @Bind(R.id.function_layout)
    RelativeLayout functionLayout;
    @Bind(R.id.function_tv)
    TextView functionTv;
    @Bind(R.id.pushdynamic_et)
    EditText pushdynamicEt;
    @Bind(R.id.pushdynamic_img)
    GridView pushdynamicImg;
    /**
     * The current selection, shared with the grid adapter; its size is the number of successful
     * uploads needed before the post goes out.
     */
    private List<PhotoInfo> mPhotoList;
    private CircleGridAdapter gridViewAdapter;
    public static final int REQUEST_CODE = 0x01;
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * URLs returned by successful uploads in this send; cleared at each send.
     */
    private List<String> images;
    private String pushcontent = "";
    /**
     * `urls` builds up as "a,b,", and `finalurl` is the same text without the trailing comma. With
     * no photos, `finalurl` stays "".
     */
    private String urls = "";
    private String finalurl = "";
    private String imageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pushdynamic);
        // Must run before `initdata` and the listener setup, because both use bound fields.
        ButterKnife.bind(this);
        mPhotoList = new ArrayList<PhotoInfo>();
        images = new ArrayList<String>();
        initdata();
        backLayout.setOnClickListener(this);
        functionLayout.setOnClickListener(this);
        // The adapter is given the gallery callback so that choosing photos from the grid comes
        // back into `mPhotoList`.
        gridViewAdapter = new CircleGridAdapter(PushDynamicActivity.this, mPhotoList, mOnHanlderResultCallback);
        pushdynamicImg.setAdapter(gridViewAdapter);
    }

    void initdata() {
        functionTv.setText(getResourcesString(R.string.send));
        functionTv.setTextColor(getResources().getColor(R.color.circle_blue));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                this.finish();
                break;
            case R.id.function_layout:
                hideInput();
                pushcontent = pushdynamicEt.getText().toString();
                // Clearing these stops a second send from appending to URLs left by an earlier
                // attempt.
                images.clear();
                urls = "";
                finalurl = "";
                // Each photo is uploaded on its own. With no photos selected, the text is posted
                // at once.
                for (int i = 0; i < mPhotoList.size(); i++) {
                    // Reads and encodes the whole file on the UI thread before its upload starts.
                    String bakImag = ImageHelper.fileToBase64String(mPhotoList.get(i).getPhotoPath());
                    uploadimg(serverResources.getUploadimg(),bakImag,i);
                }
                if (mPhotoList.isEmpty()) {
                    bar.showWithStatus("发表中...");
                    pushdynamic(serverResources.getPushtalk());
                }
                break;
        }
    }

    /**
     * Uploads one base64 image. Each successful upload adds its URL to images in the order
     * responses arrive, not in photo order. The post is sent when every upload has succeeded.
     */
    void uploadimg(String url,String userbase64, final int position){
        // The progress bar is dismissed when pushdynamic gets an answer, or when an upload fails.
        bar.showWithStatus("发表中...");
        RequestParams params=new RequestParams(url);
        // The token travels in the query string here, while the Volley post sends it as a uToken
        // body field.
        params.addBodyParameter("isCompress","1");
        params.addBodyParameter("image",userbase64);
        params.addQueryStringParameter("token",userManager.getLoginCenter().getToken());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    Log.e("ssssssssss",jsonObject.getInt("result")+"");
                    if(jsonObject.getInt("result")==0){
                        // `imageUrl` is overwritten by each response; only its value at the time
                        // of the add matters.
                        imageUrl=jsonObject.getString("url");
                        images.add(imageUrl);
                        // Only the callback that completes the urls triggers the join and the post,
                        // so a failed upload means nothing is posted.
                        if(images.size()==mPhotoList.size()){
                            // For example, `images` ["a","b"] gives `urls` "a,b," and then
                            // `finalurl` "a,b".
                            for (int f = 0; f < images.size(); f++) {
                                urls += images.get(f) + ",";
                            }
                            if (urls.endsWith(",")) {
                                finalurl = urls.substring(0, urls.length() - 1);
                            }
                            pushdynamic(serverResources.getPushtalk());
                        }
                    } else {
                        bar.dismiss();
                        showToast("发表失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    bar.dismiss();
                    showToast("发表失败");
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                bar.dismiss();
                showToast("发表失败");
                Log.e("sssssssss",throwable.getMessage());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends the text and the comma-joined image URLs. The screen closes only on result 0; any
     * other result dismisses the progress bar and shows the server's info.
     */
    void pushdynamic(String url) {
        // A new queue is made for each post and stopped by whichever listener runs first, so it
        // serves a single request.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                requestQueue.stop();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A reply without an integer "result" ends up in the catch and shows the
                    // failure toast.
                    int result=jsonObject.getInt("result");
                    if (result==0) {
                        bar.dismiss();
                        showToast("发送成功");
                        finish();
                    } else {
                        bar.dismiss();
                        showToast(jsonObject.getString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    bar.dismiss();
                    showToast("发送失败");
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestQueue.stop();
                bar.dismiss();
                showToast("发送失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sent as "" when no photos were chosen. The city is always empty, and the user
                // code is turned into text by concatenation.
                params.put("images", finalurl);
                params.put("city", "");
                params.put("text", "" + pushcontent);
                params.put("uToken", userManager.getLoginCenter().getToken());
                params.put("userId", userManager.getLoginCenter().getId());
                params.put("uuId",userManager.getLoginCenter().getId());
                params.put("userCode",""+userManager.getLoginCenter().getUserCode());
                return params;
            }

            ;
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Replaces the whole selection with the returned list and ignores a null list. A new adapter
     * is set each time instead of the old one being refreshed.
     */
    public GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if(resultList!=null){
                mPhotoList.clear();
                for(int i=0;i<resultList.size();i++){
                    mPhotoList.add(resultList.get(i));
                }
                gridViewAdapter=new CircleGridAdapter(PushDynamicActivity.this,mPhotoList,mOnHanlderResultCallback);
                pushdynamicImg.setAdapter(gridViewAdapter);
            }
        }
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }

    };


}
