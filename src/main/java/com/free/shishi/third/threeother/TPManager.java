/*
 * Keeps the third-party app identifiers in one process-wide instance and builds login results
 * locally. initAppConfig stores the Weibo key and the QQ and WeChat ids, and each platform manager
 * reads its value back, reporting an error while it is still null. standInLogin turns an app id
 * into the JSON those managers pass to their listeners.
 */
package com.free.shishi.third.threeother;

import android.content.Context;

import com.free.shishi.config.ShishiConfig;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 第三方平台(微博、QQ、微信)的应用配置, 应用启动时设置一次, 各平台 Manager 读取。
 */
public class TPManager {
	private static final TPManager instance = new TPManager();
	private String wbAppKey, qqAppId, wxAppId;

	private TPManager() {
	}

	public static TPManager getInstance() {
		return instance;
	}

	public void initAppConfig(String wbRedirectUrl, String wbAppKey, String wbAppSecret, String qqAppId,
			String qqAppKey, String wxAppId, String wxAppSecret) {
		// 替身登录只用到各平台的应用标识
		this.wbAppKey = wbAppKey;
		this.qqAppId = qqAppId;
		this.wxAppId = wxAppId;
	}

	public String getWbAppKey() {
		return wbAppKey;
	}

	public String getQqAppId() {
		return qqAppId;
	}

	public String getWxAppId() {
		return wxAppId;
	}

	/**
	 * 替身登录结果, 形如 {"verify_data":{...}, "user_data":{...}} (BaseActivity 解析的格式)。
	 * 用户标识由平台 appId 和本机 ANDROID_ID 算出, 同一设备同一平台不变; 每次登录一个新 token。
	 * keys 依次为: 标识键, 昵称键, 头像键。
	 */
	public static String standInLogin(Context context, String appId, String platform, String idKey,
			String nameKey, String iconKey) {
		// nameUUIDFromBytes is deterministic, so the same app id and device give the same
		// 32-hex-digit id every time, while the token below is random on each call. The nickname
		// uses the id's first six digits.
		String id = UUID.nameUUIDFromBytes((appId + ShishiConfig.getAndroidId(context)).getBytes())
				.toString().replace("-", "");
		Map<String, String> verify = new HashMap<String, String>();
		verify.put(idKey, id);
		verify.put("access_token", UUID.randomUUID().toString().replace("-", ""));
		Map<String, String> user = new HashMap<String, String>();
		user.put(nameKey, platform + "用户" + id.substring(0, 6));
		user.put(iconKey, "");
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("verify_data", verify);
		result.put("user_data", user);
		return new Gson().toJson(result);
	}
}
