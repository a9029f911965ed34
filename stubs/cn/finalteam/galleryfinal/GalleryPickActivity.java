/*
 * Part of the GalleryFinal stand-in (cn.finalteam.galleryfinal; the library is not available): a
 * screen without a view of its own that starts the system image picker (ACTION_GET_CONTENT,
 * several images when more than one may be picked) or the camera (ACTION_IMAGE_CAPTURE into a
 * cache file shared through the support FileProvider, authority <package>.galleryfinal), turns
 * the result into local file paths (content: Uris are copied into the cache folder), hands them
 * to GalleryFinal and finishes.
 */
package cn.finalteam.galleryfinal;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryPickActivity extends Activity {
    static final String EXTRA_CAMERA = "camera", EXTRA_MAX = "max";
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) { // the picker or camera is already open
            String path = savedInstanceState.getString("cameraFile");
            cameraFile = path == null ? null : new File(path);
        } else if (getIntent().getBooleanExtra(EXTRA_CAMERA, false) && Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            pick();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) pick();
        else done(new ArrayList<PhotoInfo>(), "没有相机权限");
    }

    private void pick() {
        Intent intent;
        try {
            if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
                cameraFile = File.createTempFile("camera", ".jpg", cacheFolder());
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".galleryfinal", cameraFile))
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX, 1) > 1);
            }
            startActivityForResult(intent, 1);
        } catch (Exception e) { // no camera or gallery app, or no FileProvider registered
            done(new ArrayList<PhotoInfo>(), "无法打开: " + e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) outState.putString("cameraFile", cameraFile.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<PhotoInfo> picked = new ArrayList<PhotoInfo>();
        if (resultCode != RESULT_OK) {
            done(picked, "已取消");
            return;
        }
        int max = getIntent().getIntExtra(EXTRA_MAX, 1);
        try {
            if (cameraFile != null) {
                if (cameraFile.length() > 0) picked.add(photo(cameraFile));
            } else if (data != null && data.getClipData() != null) {
                ClipData clip = data.getClipData();
                // The system picker sets no limit on how many images may be chosen, so this stub
                // silently drops any picks past max, whereas GalleryFinal's own photo grid stops
                // the user from selecting more than the maximum.
                for (int i = 0; i < clip.getItemCount() && picked.size() < max; i++) picked.add(copy(clip.getItemAt(i).getUri()));
            } else if (data != null && data.getData() != null) {
                picked.add(copy(data.getData()));
            }
        } catch (Exception e) {
            done(new ArrayList<PhotoInfo>(), "图片读取失败: " + e);
            return;
        }
        done(picked, "没有选择图片");
    }

    private void done(List<PhotoInfo> picked, String errorMsg) {
        GalleryFinal.deliver(picked, errorMsg);
        finish();
    }

    private File cacheFolder() {
        File folder = new File(getCacheDir(), "galleryfinal");
        folder.mkdirs();
        return folder;
    }

    private static PhotoInfo photo(File file) {
        PhotoInfo photo = new PhotoInfo();
        photo.setPhotoPath(file.getAbsolutePath());
        return photo;
    }

    private PhotoInfo copy(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return photo(new File(uri.getPath()));
        File file = File.createTempFile("pick", ".jpg", cacheFolder());
        InputStream in = getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } finally {
            out.close();
            in.close();
        }
        return photo(file);
    }
}
