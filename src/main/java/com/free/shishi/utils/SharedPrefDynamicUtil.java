/*
 * String get and put on a private SharedPreferences file named "shishi_dynamic". It is kept apart
 * from SharedPrefUtil's file, so the same key can hold different values in each.
 */
package com.free.shishi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 动态状态（如关注状态 "isFocus"+动态uuid）的 SharedPreferences 存取，与 SharedPrefUtil 分文件存放。
 */
public class SharedPrefDynamicUtil {

    private static final String SP_NAME = "shishi_dynamic";

    private static SharedPreferences getSp(Context context) {
        // The application context is used so the preferences keep no reference to an Activity.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following getString sees the new value.
        getSp(context).edit().putString(key, value).apply();
    }
}
