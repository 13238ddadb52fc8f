/*
 * Key-value storage in one private SharedPreferences file, plus two ShiShiMol slots stored as Gson
 * JSON strings. getMol and putMol do the conversion. putMol always writes through
 * ShiShiApplication's context, while the getters use either that context or the one passed in;
 * both reach the same file. Passing null to a setter removes the key, so the matching getter then
 * returns null.
 */
package com.free.shishi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.model.ShiShiMol;
import com.google.gson.Gson;

/**
 * SharedPreferences 存取工具，所有值存放在同一个文件中。
 */
public class SharedPrefUtil {

    private static final String SP_NAME = "shishi_config";
    /** 当前查看的事事动态 */
    private static final String KEY_SHISHI = "current_shishi";
    /** 离线待发布的动态（含离线数量） */
    private static final String KEY_DYNAMIC_SHISHI = "dynamic_shishi";

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns the stored item, or null after setShishi(null) or when none was stored.
     */
    public static ShiShiMol getShishi() {
        return getMol(ShiShiApplication.getApplication(), KEY_SHISHI);
    }

    public static void setShishi(ShiShiMol shiShiMol) {
        putMol(KEY_SHISHI, shiShiMol);
    }

    public static ShiShiMol getDynamicShishi(Context context) {
        return getMol(context, KEY_DYNAMIC_SHISHI);
    }

    public static void setDynamicShishi(ShiShiMol shiShiMol) {
        putMol(KEY_DYNAMIC_SHISHI, shiShiMol);
    }

    private static ShiShiMol getMol(Context context, String key) {
        String json = getString(context, key, null);
        // A new Gson per call keeps no shared state. Only the fields Gson serialises survive the
        // round trip.
        return json == null ? null : new Gson().fromJson(json, ShiShiMol.class);
    }

    private static void putMol(String key, ShiShiMol shiShiMol) {
        // A single editor is used, so removing or replacing the key happens in one apply.
        SharedPreferences.Editor editor = getSp(ShiShiApplication.getApplication()).edit();
        if (shiShiMol == null) {
            // Removing the key, rather than storing an empty value, makes getString return null,
            // which getMol maps to a null result.
            editor.remove(key);
        } else {
            editor.putString(key, new Gson().toJson(shiShiMol));
        }
        editor.apply();
    }
}
