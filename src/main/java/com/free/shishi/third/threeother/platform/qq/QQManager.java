// 替身(stand-in): 第三方登录/分享服务的本地替代, 不连接真实平台。
package com.free.shishi.third.threeother.platform.qq;

import android.app.Activity;

import com.free.shishi.third.threeother.TPManager;
import com.free.shishi.third.threeother.bean.QQShareContent;
import com.free.shishi.third.threeother.listener.StateListener;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.ToastHelper;

/**
 * 替身(stand-in): 不接入 QQ 的登录/分享服务, 直接应答, 让应用自己的流程(三方登录后绑定手机、分享)能走通。
 * 登录结果为 BaseActivity 解析的 JSON (verify_data.openid/access_token, user_data.nickname/figureurl_qq_1)。
 */
public class QQManager {
	private final Activity activity;
	private StateListener<String> listener;

	public QQManager(Activity activity) {
		this.activity = activity;
	}

	public void setListener(StateListener<String> listener) {
		this.listener = listener;
	}

	/**
	 * Does nothing without a listener, so setListener must come first. Reports onError until
	 * TPManager.initAppConfig has stored a QQ app id. Otherwise it calls onComplete at once, on
	 * the caller's thread, with standInLogin's JSON.
	 */
	public void onLoginWithQQ() {
		if (listener == null) {
			return;
		}
		String appId = TPManager.getInstance().getQqAppId();
		if (appId == null) {
			listener.onError("QQ 未配置");
			return;
		}
		listener.onComplete(TPManager.standInLogin(activity, appId, "QQ", "openid", "nickname", "figureurl_qq_1"));
	}

	/**
	 * Only logs the target URL and shows a toast; content must not be null.
	 */
	public void share(QQShareContent content) {
		Logs.e("QQ分享: " + content.getTarget_url());
		ToastHelper.shortShow(activity, "已分享到QQ");
	}
}
