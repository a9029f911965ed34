/*
 * Shows one image in a zoomable, draggable PhotoView, loading it from a URL passed in the
 * launching Intent; the back button finishes the screen.
 */
package com.dalnetix.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.dalnetix.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;

/**
 * 照片放大缩小拖动
 */
public class PhotoViewActivity extends BaseActivity {
    /**
     * Callers must put the URL under this same constant.
     */
    public static final String imageUrlKey = ""; // 图片URL的Intent键

    private PhotoView photoview;
    private String imageUrl = ""; // 图片的URL
    private ImageButton photoview_back_imgbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        initView();
    }

    /**
     * 初始化控件并加载图片
     */
    void initView() {
        Intent intent = getIntent();
        // The "" prefix turns a missing extra into the text "null", so the checks below never see
        // a null.
        imageUrl = "" + intent.getStringExtra(imageUrlKey);
        Log.e("我的图片", "" + imageUrl);
        photoview_back_imgbtn = (ImageButton) findViewById(R.id.photoview_back_imgbtn);
        photoview_back_imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        photoview = (PhotoView) findViewById(R.id.photoview);

        // Any value containing "http" is loaded as given; anything else is treated as a path on
        // the image host and prefixed with it.
        if (imageUrl.contains("http")) {
            ImageLoader.getInstance().displayImage(imageUrl, photoview, MyApplication.optionsConversation);
        } else {
            ImageLoader.getInstance().displayImage("http://img.photohost.example/" + imageUrl, photoview, MyApplication.optionsConversation);
        }

    }
}
