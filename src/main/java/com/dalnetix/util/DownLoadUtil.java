/*
 * Building the object only shows a short toast saying the new version's download address is
 * opening.
 */
package com.dalnetix.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 新版本下载：更新对话框把下载地址交给浏览器，这里提示用户
 */
public class DownLoadUtil {

    public DownLoadUtil(Context context) {
        Toast.makeText(context, "正在打开新版本下载地址", Toast.LENGTH_SHORT).show();
    }
}
