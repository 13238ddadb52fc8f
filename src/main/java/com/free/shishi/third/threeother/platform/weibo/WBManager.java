// 替身(stand-in): 第三方登录/分享服务的本地替代, 不连接真实平台。
package com.free.shishi.third.threeother.platform.weibo;

import android.app.Activity;

import com.free.shishi.third.threeother.TPManager;
import com.free.shishi.third.threeother.bean.WBShareContent;
import com.free.shishi.third.threeother.listener.StateListener;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.ToastHelper;

/**
 * 替身(stand-in): 不接入微博的登录/分享服务, 直接应答, 让应用自己的流程(三方登录后绑定手机、分享)能走通。
 * 登录结果为 BaseActivity 解析的 JSON (verify_data.uid/access_token, user_data.name/profile_image_url)。
 */
public class WBManager {
	private final Activity activity;
	private StateListener<String> listener;

	public WBManager(Activity activity) {
		this.activity = activity;
	}

	public void setListener(StateListener<String> listener) {
		this.listener = listener;
	}

	/**
	 * Returns silently unless setListener was called. It reports onError while no Weibo app key is
	 * configured in TPManager; otherwise onComplete receives the JSON synchronously, before this
	 * method returns.
	 */
	public void onLoginWithWB() {
		if (listener == null) {
			return;
		}
		String appKey = TPManager.getInstance().getWbAppKey();
		if (appKey == null) {
			listener.onError("微博未配置");
			return;
		}
		listener.onComplete(TPManager.standInLogin(activity, appKey, "微博", "uid", "name", "profile_image_url"));
	}

	/**
	 * Logs the status text and shows a toast, nothing more; content must not be null.
	 */
	public void share(WBShareContent content) {
		Logs.e("微博分享: " + content.getStatus());
		ToastHelper.shortShow(activity, "已分享到微博");
	}
}
