// 替身(stand-in): 第三方登录/分享服务的本地替代, 不连接真实平台。
package com.free.shishi.third.threeother.platform.weixin;

import android.app.Activity;

import com.free.shishi.third.threeother.TPManager;
import com.free.shishi.third.threeother.bean.WXShareContent;
import com.free.shishi.third.threeother.listener.StateListener;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.ToastHelper;

/**
 * 替身(stand-in): 不接入微信的登录/分享服务, 直接应答, 让应用自己的流程(三方登录后绑定手机、分享)能走通。
 * 登录结果为 BaseActivity 解析的 JSON (verify_data.openid/access_token, user_data.nickname/headimgurl)。
 */
public class WXManager {
	private final Activity activity;
	private StateListener<String> listener;

	public WXManager(Activity activity) {
		this.activity = activity;
	}

	public void setListener(StateListener<String> listener) {
		this.listener = listener;
	}

	/**
	 * Returns silently without a listener, and reports onError while TPManager holds no WeChat app
	 * id. Otherwise onComplete gets standInLogin's JSON before this method returns.
	 */
	public void onLoginWithWX() {
		if (listener == null) {
			return;
		}
		String appId = TPManager.getInstance().getWxAppId();
		if (appId == null) {
			listener.onError("微信未配置");
			return;
		}
		listener.onComplete(TPManager.standInLogin(activity, appId, "微信", "openid", "nickname", "headimgurl"));
	}

	/**
	 * Logs the web URL and picks the toast by scene: 1 gives the moments text, anything else the
	 * friend text.
	 */
	public void share(WXShareContent content) {
		Logs.e("微信分享: " + content.getWeb_url());
		ToastHelper.shortShow(activity, content.getScene() == 1 ? "已分享到朋友圈" : "已分享给微信好友");
	}
}
