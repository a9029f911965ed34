/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal), which is not available: the open calls
 * start GalleryPickActivity, which picks with the system gallery or camera; the picked photos
 * (after the already selected ones, at most the configured count) go to the callback's
 * onHanlderSuccess, a cancel or failure to onHanlderFailure.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static CoreConfig coreConfig;
    private static int requestCode, maxSize;
    private static List<PhotoInfo> selected;
    private static OnHanlderResultCallback callback;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, callback, false, 1);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, callback, false, config.mutiSelectMaxSize);
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, callback, true, 1);
    }

    private static void open(int request, FunctionConfig config, OnHanlderResultCallback resultCallback, boolean camera, int max) {
        requestCode = request;
        maxSize = max;
        selected = config.selected;
        callback = resultCallback;
        Intent intent = new Intent(coreConfig.context, GalleryPickActivity.class)
                .putExtra(GalleryPickActivity.EXTRA_CAMERA, camera)
                .putExtra(GalleryPickActivity.EXTRA_MAX, max);
        if (!(coreConfig.context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        coreConfig.context.startActivity(intent);
    }

    /** Called by GalleryPickActivity with what was picked (empty on cancel or failure). */
    static void deliver(List<PhotoInfo> picked, String errorMsg) {
        OnHanlderResultCallback resultCallback = callback;
        callback = null;
        if (resultCallback == null) return;
        if (picked.isEmpty()) {
            resultCallback.onHanlderFailure(requestCode, errorMsg);
            return;
        }
        List<PhotoInfo> result = new ArrayList<PhotoInfo>(selected);
        result.addAll(picked);
        resultCallback.onHanlderSuccess(requestCode, new ArrayList<PhotoInfo>(result.subList(0, Math.min(maxSize, result.size()))));
    }
}
