/*
 * Wraps one private preferences file, named at construction, for reading, writing and removing
 * string values.
 */
package com.dalnetix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class SharedPreferencesUtil {

    private SharedPreferences sp;

    public SharedPreferencesUtil(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // commit writes to disk synchronously, blocking the calling thread until the write
        // finishes.
        sp.edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void removeKey(String key) {
        sp.edit().remove(key).commit();
    }
}
