/*
 * Lets the logged-in user set a new login password. The title bar's confirm button reads both
 * fields and checks them in a fixed order, stopping with a toast at the first failure. Only when
 * every check passes does requestNet send an MD5 hex digest of the new password. On success the
 * cached user takes that digest, the open main, setting and account-safety screens close, and the
 * login screen opens.
 */
package com.free.shishi.controller.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.login.LoginActivity;
import com.free.shishi.controller.mine.setting.account_safe.AccountSafeActivity;
import com.free.shishi.db.model.TUser;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Codec;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

/**
 * 修改识识登录密码
 * @ClassName ChangeShiShiPassWordActivity
 */
public class ChangeShiShiPassWordActivity extends BaseActivity {

	private TextView tv_changepassword_modle;
	private EditText et_changepassword_new;
	private EditText et_changepassword_newagain;
	private String new_password;
	private String passwordAgain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);

		initView();
		showNavRightTv(true, true, R.string.setting_shishipassword, R.string.change_ok,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Both inputs are trimmed first, so "  abc123 " is checked and sent as
						// "abc123".
						new_password = et_changepassword_new.getText().toString().trim();
						passwordAgain = et_changepassword_newagain.getText().toString().trim();
						// The checks run in this order: empty, the 6 and 20 length limits, empty
						// confirmation, then mismatch. A mismatch only shows a toast and leaves
						// the fields for editing.
						if (StringUtils.isEmpty(new_password)) {
                            ToastHelper.shortShow(activity, R.string._newpassword6_to_20_letter_or_number);
							return;
						} else if (!StringUtils.minLength(new_password, 6)) {
                            ToastHelper.shortShow(activity, R.string._newpassword6number);
							return;
						} else if (!StringUtils.maxLength(new_password, 20)) {
                            ToastHelper.shortShow(activity, R.string._newpassword20number);
							return;
						} else if (StringUtils.isEmpty(passwordAgain)) {
                            ToastHelper.shortShow(activity, R.string.input_again);
							return;
						} else if (!new_password.equals(passwordAgain)) {
                            ToastHelper.shortShow(activity, R.string.not_simple);
						} else {
							requestNet();
						}
					}
				});
	}

	private void initView() {
		tv_changepassword_modle = (TextView) findViewById(R.id.tv_changepassword_modle);
		// Shows the account's mobile number from the cached user.
		tv_changepassword_modle.setText(ShishiConfig.getUser().getMobile());
		et_changepassword_new = (EditText) findViewById(R.id.et_changepassword_new);
		et_changepassword_newagain = (EditText) findViewById(R.id.et_changepassword_newagain);
	}

	/**
	 * Cached user captured when the request starts; the success callback writes the new digest
	 * into this same object.
	 */
	private TUser user;
	private void requestNet() {
		user = ShishiConfig.getUser();
		RequestParams params = new RequestParams();
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		// Only the hex MD5 digest is sent and stored, not the typed text.
		final String passwordMD5 = Codec.hexMD5(new_password);
		params.put("password", passwordMD5);
		String url = URL.BASEURL + "/user/updatePwd";
		HttpClient.post(url, params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult obj) {
				if (obj != null) {
					// A null response does nothing, and any code other than "0" shows the server's
					// message and keeps this screen open.
					if ("0".equals(obj.getCode())) {
						user.setPassword(passwordMD5);
						ShishiConfig.setUser(user);
                        ToastHelper.shortShow(activity, "密码修改成功");
						// Each static reference is checked for null because those screens may not
						// be open.
						if (MainActivity.mainActivity != null) {
							MainActivity.mainActivity.finish();
						}

						if (SettingActivity.settingAty != null) {
							SettingActivity.settingAty.finish();
						}

						if (AccountSafeActivity.safeAty != null) {
							AccountSafeActivity.safeAty.finish();
						}
						ActivityUtils.switchTo(activity, LoginActivity.class);
                        finish();
					} else {
                        ToastHelper.shortShow(activity, obj.getMsg());
					}
				}

			}
		});
	}
}
