/*
 * Converts between org.json values and entity classes through one shared Gson instance that can
 * also fill JSONObject and JSONArray fields. The bean converters turn the org.json value back into
 * text and hand it to Gson, while the map and string helpers read org.json directly. Null input
 * gives null for a single bean and an empty list for collections, so callers can loop without
 * checks.
 */
package com.free.shishi.http.base;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON 与实体之间的转换（gson）。
 */
public class JSONUtils {

    /**
     * Fields typed org.json JSONObject / JSONArray (e.g. ResponseResult.result) are filled from
     * the matching JSON value, and left null for any other kind of value.
     */
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(JSONObject.class, new JsonDeserializer<JSONObject>() {
                @Override
                public JSONObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                    try {
                        // Any other kind of value in this place, such as a string or number,
                        // becomes null instead of failing the whole parse; text that org.json
                        // rejects surfaces as JsonParseException.
                        return json.isJsonObject() ? new JSONObject(json.toString()) : null;
                    } catch (JSONException e) {
                        throw new JsonParseException(e);
                    }
                }
            })
            .registerTypeAdapter(JSONArray.class, new JsonDeserializer<JSONArray>() {
                @Override
                public JSONArray deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                    try {
                        // Same rule as the object adapter: only a JSON array is kept, and anything
                        // else leaves the field null.
                        return json.isJsonArray() ? new JSONArray(json.toString()) : null;
                    } catch (JSONException e) {
                        throw new JsonParseException(e);
                    }
                }
            })
            .create();

    /** JSONObject 转实体，jsonObject 为 null 时返回 null */
    public static <T> T jsonObjectToBean(Class<T> clazz, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // Goes through text because Gson reads its own tree, not org.json objects.
        return gson.fromJson(jsonObject.toString(), clazz);
    }

    /** JSONArray 转实体集合，jsonArray 为 null 时返回空集合 */
    public static <T> List<T> jsonArrayToListBean(Class<T> clazz, JSONArray jsonArray) {
        List<T> list = new ArrayList<T>();
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // optJSONObject skips elements that are not objects, so [{...}, 5, null] yields a list
            // of one bean; the result can be shorter than the array.
            JSONObject obj = jsonArray.optJSONObject(i);
            if (obj != null) {
                list.add(gson.fromJson(obj.toString(), clazz));
            }
        }
        return list;
    }

    /** JSON 数组字符串转实体集合，json 为空时返回空集合 */
    public static <T> List<T> jsonArrayToListBean(Class<T> clazz, String json) throws JSONException {
        // An empty string is treated like null; malformed text throws JSONException from the
        // JSONArray constructor.
        return jsonArrayToListBean(clazz, json == null || json.length() == 0 ? null : new JSONArray(json));
    }

    /** json 字符串按 type（如 new TypeToken<List<X>>(){}.getType()）转集合 */
    @SuppressWarnings("rawtypes")
    public static List parseJsonToList(String json, Type type) {
        // Unlike the other helpers this one has no empty-input guard, and the cast to List is
        // unchecked, so type must describe a list type.
        return gson.fromJson(json, type);
    }

    /**
     * Each object of the array becomes a map of its keys to the raw values (JSONObject, JSONArray,
     * String, Number ...).
     */
    public static List<Map<String, Object>> parseJSON2List(JSONArray jsonArray) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.optJSONObject(i);
            // Elements that are not objects still add an empty map, so the list always has one
            // entry per array index, unlike jsonArrayToListBean.
            Map<String, Object> map = new HashMap<String, Object>();
            if (obj != null) {
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Values stay as org.json holds them; a JSON null is kept as JSONObject.NULL,
                    // not Java null.
                    map.put(key, obj.opt(key));
                }
            }
            list.add(map);
        }
        return list;
    }

    /** 取 key 对应的字符串，不存在或为 null 时返回 "" */
    public static String getJSONString(JSONObject jsonObject, String key) {
        // isNull covers both a missing key and an explicit JSON null, which optString alone would
        // turn into the text "null"; a number comes back as its text, e.g. 5 as "5".
        if (jsonObject == null || jsonObject.isNull(key)) {
            return "";
        }
        return jsonObject.optString(key);
    }
}
