/*
 * First step of changing the bound phone: the user types a new number and taps the title bar's
 * next text. That handler validates the number and asks for confirmation. It then sends a captcha
 * request and opens BindingVerificationCodeActivity with the number under the phone key, finishing
 * this screen. mTimeCount ties the captcha button to a countdown that sendCaptchaRequest starts
 * and rolls back on failure.
 */
package com.free.shishi.controller.mine.setting.account_safe;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.CaptchaTimeCount;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

/** 输入测试手机号*/
public class BindingPhone_InputPasswordActivity extends BaseCompanyActivity {

	private EditText et_testing;

	private Button btn_register_code;
	private CaptchaTimeCount mTimeCount;
	private TextView tv_number;

	@Override
	protected int getLayoutResId() {
		return R.layout.bindingphone_inputnewphone;
	}

	@Override
	protected void settingTitle() {
		showNavRightTv(true,true,R.string.testing_phone,R.string.contacts_next, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: empty, failing StringUtils.isPhone, then equal to the
				// currently bound mobile. Only a number passing all three reaches the confirmation
				// dialog, and the same-number dialog's listener does nothing.
				if(StringUtils.isEmpty(et_testing.getText().toString())){
					ToastHelper.shortShow(activity, R.string._phonenum_null);
				}else if(!StringUtils.isPhone(et_testing.getText().toString())){
					ToastHelper.shortShow(activity, R.string._phonenum_error);
				}else if(et_testing.getText().toString().equals(ShishiConfig.getUser().getMobile())){
					DialogHelper.showConfirmDialog(activity, "该手机号与当前绑定手机号相同",
							getString(R.string._ok), new DialogListener() {
								@Override
								public void handleMessage() {}
							});
				}else{
					DialogHelper.showTitle_(activity, true, getString(R.string.change_my_p),getString(R.string._will_send)+et_testing.getText().toString(), new DialogListener() {
						@Override
						public void handleMessage() {
							// The captcha request is fired and the next screen opened without
							// waiting for the response. The number travels in the bundle under
							// phone, which BindingVerificationCodeActivity.initData reads.
							sendCaptchaRequest(et_testing.getText().toString());
							Bundle bundle = new Bundle();
							bundle.putString("phone", et_testing.getText().toString());
							ActivityUtils.switchTo(activity, BindingVerificationCodeActivity.class,bundle); //跳转到验证码
							finish();
						}
					});
				}
			}
		});
		
	}

	@Override
	protected void initView() {
		btn_register_code = (Button) findViewById(R.id.btn_getVerification_code);
		et_testing = (EditText) findViewById(R.id.et_testing);
		// Countdown of 60000 ms in total with 1000 ms ticks, giving 60 one-second steps on
		// btn_register_code.
		mTimeCount = new CaptchaTimeCount(60000L, 1000L, btn_register_code,this);
	}

	@Override
	protected void initListener() {}

	@Override
	protected void initData() {}
	
	/**
	 * 获取验证码
	 * @param mobile
	 */
	public void sendCaptchaRequest(String mobile){
		// The countdown starts before the request is sent, so it is already running while the
		// server answers.
		mTimeCount.start();
		RequestParams params = new RequestParams();
		params.add("mobile",mobile);
		String url = URL.BASEURL + "/user/sendCaptcha";
		HttpClient.post(url, params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult result) {
				// A null result returns without touching the countdown. Code 0 means the captcha
				// was sent; any other code shows the server message and cancels and resets the
				// countdown.
				if (result == null) return;
				if ("0".equals(result.getCode())) {
					ToastHelper.shortShow(activity, R.string.captcha_has_send);
				} else {
					ToastHelper.shortShow(activity, result.getMsg());
					mTimeCount.cancel();
					mTimeCount.reset();
				}
			}
		});
	}
}
