/*
 * Keeps the logged-in user and a few global strings in SharedPreferences through SharedPrefUtil.
 * The user is stored as Gson JSON and cached in a static field; it is read lazily on the first
 * getUser call and rewritten by setUser and clear. These synchronized methods share the class
 * lock, so the cache and the stored JSON change together. Login state comes from whether that user
 * has a uuid.
 */
package com.free.shishi.config;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.db.model.TUser;
import com.free.shishi.utils.SharedPrefUtil;
import com.google.gson.Gson;

import java.util.UUID;

/**
 * 当前登录用户与全局配置，保存在 SharedPreferences（SharedPrefUtil）中。
 */
public class ShishiConfig {

    private static final String KEY_USER = "shishi_user";
    private static final String KEY_DEVICE_ID = "shishi_device_id";
    private static TUser user;

    /**
     * Never null: with no stored user an empty TUser is returned, so getUuid() is then null.
     */
    public static synchronized TUser getUser() {
        if (user == null) {
            String json = getString(KEY_USER);
            if (!TextUtils.isEmpty(json)) {
                user = new Gson().fromJson(json, TUser.class);
            }
            // Reached when nothing is stored or the stored JSON yields null; the empty TUser is
            // cached too, so the preference is not read again until setUser or clear runs.
            if (user == null) {
                user = new TUser();
            }
        }
        return user;
    }

    public static synchronized void setUser(TUser tUser) {
        user = tUser;
        // Passing null stores null and clears the cache, so the next getUser call returns a new
        // empty TUser.
        putString(KEY_USER, tUser == null ? null : new Gson().toJson(tUser));
    }

    /**
     * 已登录：保存的用户带有uuid。
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(getUser().getUuid());
    }

    /**
     * 退出登录：清除保存的用户，其他配置（如版本号）保留。
     */
    public static synchronized void clear() {
        user = null;
        putString(KEY_USER, null);
    }

    /**
     * 设备id：ANDROID_ID，取不到时使用首次生成并保存的随机id。
     */
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = getString(KEY_DEVICE_ID);
            if (TextUtils.isEmpty(id)) {
                // A random UUID with its dashes removed, giving 32 hex characters; it is saved so
                // later calls without an ANDROID_ID return the same value.
                id = UUID.randomUUID().toString().replace("-", "");
                putString(KEY_DEVICE_ID, id);
            }
        }
        return id;
    }

    /** 返回保存的字符串，没有时为null */
    public static String getString(String key) {
        return SharedPrefUtil.getString(ShiShiApplication.getApplication(), key, null);
    }

    public static void putString(String key, String value) {
        SharedPrefUtil.putString(ShiShiApplication.getApplication(), key, value);
    }
}
