/*
 * Resets a password by SMS captcha, with a link to the email route. Getting a code checks the
 * phone number, starts a 60-second countdown on the button, posts sendCaptcha and enables the code
 * field; if the server rejects the request, the countdown is cancelled and reset. Resetting checks
 * the phone, a 6–20 character password and the captcha, then posts an MD5-hex password. On success
 * it updates the local user record and returns the phone number as the result. An SMS observer,
 * registered from onStart to onStop, passes codes through a Handler into the code field.
 */
package com.free.shishi.controller.login;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TUserDao;
import com.free.shishi.db.model.TUser;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.receiver.SmsContentObserver;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.CaptchaTimeCount;
import com.free.shishi.utils.Codec;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;
import com.loopj.android.http.RequestParams;

/**
 * @Description: 忘记密码界面
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private ClearEditText et_phone = null;
	private EditText et_newPassword = null;
	private EditText et_code = null; // 验证码
	private Button btn_getCode = null; // 获取验证码按钮
	private Button btn_restPwd = null; // 重置密码按钮
	private TextView tv_userEmail = null; // 通过邮箱验证
	private ImageView iv_icon = null;
	private boolean eyeIsOpen = false;
	/**
	 * Set in onCreate so EmailBackPasswordActivity can finish this screen; findPwdRequest also
	 * uses it as its context.
	 */
	public static ForgetPasswordActivity forgetPasswordActivity;
	private CaptchaTimeCount mTimeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		showNav(true, R.string._title_forword_passwrod);
		forgetPasswordActivity = this;
		initView();
		// 60000 ms total with 1000 ms ticks gives a 60-second countdown in one-second steps on
		// btn_getCode. It is built after initView because it needs that button to exist.
		mTimeCount = new CaptchaTimeCount(60000, 1000, btn_getCode, this);
	}

	/**
	 * @Title: initView
	 * @Description: 初始化控件
	 */
	private void initView() {
		et_phone = (ClearEditText) findViewById(R.id.et_phone);
		et_newPassword = (EditText) findViewById(R.id.et_newPassword);
		et_code = (EditText) findViewById(R.id.et_code);
		// The code field stays disabled until a captcha request has been made.
		et_code.setEnabled(false);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		iv_icon.setOnClickListener(this);
		btn_getCode = (Button) findViewById(R.id.btn_getCode);
		btn_getCode.setOnClickListener(this);
		btn_restPwd = (Button) findViewById(R.id.btn_restPwd);
		btn_restPwd.setOnClickListener(this);

		tv_userEmail = (TextView) findViewById(R.id.tv_userEmail);
		tv_userEmail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_icon: // 隐藏或显示密码眼睛
			if (eyeIsOpen) {
				et_newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				iv_icon.setImageResource(R.drawable.yanjing_guan);
				eyeIsOpen = false;
			} else {
				et_newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				iv_icon.setImageResource(R.drawable.yanjing_kai);
				eyeIsOpen = true;
			}
			break;
		case R.id.btn_getCode: // 获取短信验证码
			// Emptiness is checked on the raw text, but the phone format is checked on the trimmed
			// text.
			if (StringUtils.isEmpty(et_phone.getText().toString())) {
				ToastHelper.shortShow(activity, R.string._phonenum_null);

			} else {
				if (StringUtils.isPhone(et_phone.getText().toString().trim())) {
					getValidateRequest();
					// Enabled as soon as the request is sent, before the server answers.
					et_code.setEnabled(true);
				} else {
					ToastHelper.shortShow(activity, R.string._phonenum_error);
				}
			}
			break;
		case R.id.btn_restPwd: // 提交找回密码
			if (StringUtils.isEmpty(et_phone.getText().toString())) {
				ToastHelper.shortShow(activity, R.string._phonenum_null);
			} else if (StringUtils.isEmpty(et_newPassword.getText().toString())) {
				ToastHelper.shortShow(activity, R.string._password_null);
			} else {
				if (!StringUtils.isPhone(et_phone.getText().toString().trim())) {
					ToastHelper.shortShow(activity, R.string._phonenum_error);
					return;
				}
				// The trimmed password must pass both maxLength 20 and minLength 6; failing either
				// shows the 6–20 message.
				if (!StringUtils.maxLength(et_newPassword.getText().toString().trim(), 20)
						|| !StringUtils.minLength(et_newPassword.getText().toString().trim(), 6)) {
					ToastHelper.shortShow(activity, R.string._newpassword6_to_20_letter_or_number);
				} else if (StringUtils.isEmpty(et_code.getText().toString().trim())) {
					ToastHelper.shortShow(activity, R.string._ver_code_empty);

				} else {
					// All three values are trimmed before they are sent.
					findPwdRequest(et_phone.getText().toString().trim(), et_newPassword.getText().toString().trim(),
							et_code.getText().toString().trim());

				}

			}
			break;
		case R.id.tv_userEmail: // 通过邮箱找回密码界面
			ActivityUtils.switchTo(activity, EmailBackPasswordActivity.class);
			break;

		default:
			break;
		}
	}

	/**
	 * @Title: getValidateRequest
	 * @Description: 通过手机号获取验证码
	 */
	public void getValidateRequest() {
		// The countdown starts before the post, so the button is locked at once; on a non-"0"
		// reply, cancel plus reset release it again.
		mTimeCount.start();
		RequestParams params = new RequestParams();
		params.add("mobile", et_phone.getText().toString());
		HttpClient.post(URL.BASEURL + "/user/sendCaptcha", params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {
					@Override
					public void handMessage(ResponseResult obj) {
						if (obj != null) {
							if ("0".equals(obj.getCode())) {
								ToastHelper.shortShow(activity, R.string.captcha_has_send);
							} else {
								ToastHelper.shortShow(activity, obj.getMsg());
								mTimeCount.cancel();
								mTimeCount.reset();
							}
						}
					}
				});
	}

	/**
	 * @Title: findPwdRequest
	 * @Description: 找回密码请求
	 */
	public void findPwdRequest(final String mobile, String password, String captcha) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		// Only the Codec.hexMD5 digest of the password is posted, not the typed text.
		params.put("password", Codec.hexMD5(password));
		params.put("captcha", captcha);
		HttpClient.post(URL.BASEURL + "/user/retrievePwdCaptcha", params, forgetPasswordActivity,
				new HttpHelper.HttpListener<ResponseResult>() {
					@Override
					public void handMessage(ResponseResult obj) {
						if (obj != null) {
							if ("0".equals(obj.getCode())) {
								final TUser t = JSONUtils.jsonObjectToBean(TUser.class, obj.getResult());
								// The local record is updated from the user object the server
								// returns, and the screen closes only in the database callback.
								TUserDao.updateByLoginNameAndPassword(t.getUserName(), new DBCallBack<TUser>() {
									@Override
									public void onResult(TUser result) {
										ToastHelper.shortShow(activity, "重置密码成功");
										Intent intent = new Intent();
										intent.putExtra("phoneNum", mobile);
										// -1 is the value of Activity.RESULT_OK; the caller gets
										// the phone number under "phoneNum".
										setResult(-1, intent);
										finish();
									};
								}, t);
							} else {
								ToastHelper.shortShow(activity, obj.getMsg());
							}
						}
					}
				});
	}

	// ---------------接收手机短信服务------------------------
	Handler han = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only messages with what == 0 and a non-null obj fill the code field; the obj text is
			// used as the code.
			if (msg.what == 0) {
				if (msg.obj != null) {
					et_code.setText(msg.obj.toString());
				}
			}
		};
	};

	/**
	 * Built with this activity and han, so the observer can post messages that han places into
	 * et_code; this override only calls super.
	 */
	SmsContentObserver obsearver = new SmsContentObserver(this, han) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
		};
	};
	
	

	@Override
	protected void onStart() {
		super.onStart();
		ContentResolver contentResolver = getContentResolver();

		Uri c = Uri.parse("content://sms");
		contentResolver.registerContentObserver(c, true, obsearver);
	}

	@Override
	protected void onStop() {
		getContentResolver().unregisterContentObserver(obsearver);
		super.onStop();
	}
}
