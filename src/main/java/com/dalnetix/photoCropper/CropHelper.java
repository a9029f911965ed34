/*
 * Builds a file Uri for a new JPEG under allstar/Crop on external storage, creating the folder if
 * needed and naming the file by the current millisecond.
 */
package com.dalnetix.photoCropper;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 裁剪输出文件的 Uri（SD 卡 allstar/Crop/ 下）
 */
public class CropHelper {

    public static Uri generateUri() {
        File dir = new File(Environment.getExternalStorageDirectory(), "allstar/Crop");
        dir.mkdirs();
        return Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
    }
}
