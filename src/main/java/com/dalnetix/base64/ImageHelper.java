/*
 * Turns image data into Base64 text without line breaks, either read from a file or compressed
 * from a Bitmap to JPEG.
 */
package com.dalnetix.base64;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 图片转 Base64 字符串（上传用）
 */
public class ImageHelper {

    /**
     * 文件内容的 Base64；读取失败时为 ""
     */
    public static String fileToBase64String(String filePath) {
        File file = new File(filePath);
        // The buffer is sized from the file length. A missing file reports length 0 and then fails
        // to open, which returns "".
        byte[] data = new byte[(int) file.length()];
        try {
            FileInputStream in = new FileInputStream(file);
            int read = 0;
            // read can return fewer bytes than asked for, so the loop continues until the buffer
            // is full or the stream ends.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            in.close();
        } catch (IOException e) {
            // Any read failure returns an empty string instead of throwing.
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * 压缩成 JPEG（不超过约 200KB）后的 Base64
     */
    public static String compressBmpToFile(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compression starts at quality 90.
        int quality = 90;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops by 10 per pass while the output is over 200 KB, stopping at 10. For
        // example a 300 KB result at 90 is retried at 80, then 70, and so on. At 10 the result is
        // returned even if it is still over the limit.
        while (out.size() > 200 * 1024 && quality > 10) {
            // reset discards the previous attempt, so each pass measures only the new encoding.
            out.reset();
            quality -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
