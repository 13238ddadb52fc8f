/*
 * Checks the typed old password before going on to BindingPhone_InputPasswordActivity. The nav-bar
 * button takes the trimmed input, hashes it with Codec.hexMD5, and compares the hex string with
 * ShishiConfig.getUser().getPassword(). On a match it opens the next screen and finishes itself;
 * otherwise it shows a short toast and stays.
 */
package com.free.shishi.controller.mine.setting.account_safe;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Codec;
import com.free.shishi.utils.ToastHelper;

public class VerfiPwdActivity extends BaseActivity {

	private EditText et_changepassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verfi_pwd);
	
		showNavRightTv(true, true, R.string.change_pwd, "下一步", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String before_password = et_changepassword.getText().toString().trim();
				String before_password_md5 = Codec.hexMD5(before_password);
				if (before_password_md5.equals(ShishiConfig.getUser().getPassword())) {
					ActivityUtils.switchTo(activity, BindingPhone_InputPasswordActivity.class);
					activity.finish();
				} else {
					ToastHelper.shortShow(activity, "原密码错误");
				}
			}
		});
		
		// Looked up after the click listener is registered, which works because the field is only
		// read when the button is tapped, after onCreate has finished.
		et_changepassword = (EditText) findViewById(R.id.et_changepassword);
		
	}
}
