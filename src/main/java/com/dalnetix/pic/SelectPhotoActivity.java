/*
 * Connects button taps to GalleryFinal and routes the picked photo through one callback. onCreate
 * must build functionConfig and initialise GalleryFinal before any button is used, since both open
 * calls pass that config. The callback decides between returning at once and going through the
 * crop screen, and onActivityResult completes the crop case.
 */
package com.dalnetix.pic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.dalnetix.R;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.picCropImage.CropImageActivity;
import com.dalnetix.util.photoutil.UILImageLoader;
import com.dalnetix.util.photoutil.UILPauseOnScrollListener;

import java.util.List;

/**
 * Picks one photo (album or camera, through GalleryFinal) and answers result 101 with extra path, a
 * local file. With extra isCrop "1" the photo goes through CropImageActivity first and its answer
 * is passed on.
 */
public class SelectPhotoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes handed to GalleryFinal and to the crop screen; they only need to differ from
     * each other.
     */
    private static final int REQUEST_CODE_CAMERA = 1000;
    private static final int REQUEST_CODE_GALLERY = 1001;
    private static final int REQUEST_CODE_CROP = 1002;
    private FunctionConfig functionConfig;

    private GalleryFinal.OnHanlderResultCallback callback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // An empty or null result is ignored and the screen stays open.
            if (resultList == null || resultList.isEmpty()) {
                return;
            }
            String path = resultList.get(0).getPhotoPath();
            if ("1".equals(getIntent().getStringExtra("isCrop"))) {
                startActivityForResult(new Intent(SelectPhotoActivity.this, CropImageActivity.class)
                        .putExtra(CropImageActivity.PATH, "file://" + path), REQUEST_CODE_CROP);
            } else {
                setResult(101, new Intent().putExtra("path", path));
                finish();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            showToast(errorMsg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        findViewById(R.id.select_gallery).setOnClickListener(this);
        findViewById(R.id.select_camera).setOnClickListener(this);
        findViewById(R.id.select_cancel).setOnClickListener(this);
        findViewById(R.id.select_photo_back).setOnClickListener(this);
        functionConfig = new FunctionConfig.Builder().setEnableCamera(true).setEnablePreview(true).build();
        // Initialises GalleryFinal globally each time this activity is created, with camera and
        // preview enabled and animations off.
        GalleryFinal.init(new CoreConfig.Builder(this, new UILImageLoader(), ThemeConfig.DEFAULT)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(new UILPauseOnScrollListener(false, true))
                .setNoAnimcation(true)
                .build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_gallery:
                GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, functionConfig, callback);
                break;
            case R.id.select_camera:
                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, callback);
                break;
            // Cancel and back both end the screen without setting a result.
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a crop answer with result 101 is passed on, with the crop screen's Intent
        // unchanged; any other crop outcome leaves this screen open for another pick.
        if (requestCode == REQUEST_CODE_CROP && resultCode == 101) {
            setResult(101, data);
            finish();
        }
    }
}
