/*
 * Last step of changing the bound phone. It shows the number received under the phone extra in a
 * locked field and takes the typed captcha. changePhoneNumberRuqest submits both with the user's
 * uuid to updateMobile. On success the returned user is written through TUserDao, then a
 * confirmation dialog appears, and only when the user confirms does ShishiConfig receive the new
 * user and the screen close.
 */
package com.free.shishi.controller.mine.setting.account_safe;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TUserDao;
import com.free.shishi.db.model.TUser;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.CaptchaTimeCount;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;
import com.loopj.android.http.RequestParams;

/** 验证码*/
public class BindingVerificationCodeActivity extends BaseCompanyActivity implements View.OnClickListener{
	
	private EditText et_number;

	private Button btn_register_code;
	private CaptchaTimeCount mTimeCount;
	private EditText et_testing;
	private Button btn_change;
	private ClearEditText et_phone;
	private EditText et_code;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register_code:
			if(StringUtils.isEmpty(et_number.getText().toString())){
				ToastHelper.shortShow(activity, R.string._phonenum_null);
			}else if(StringUtils.isPhone(et_number.getText().toString())){
				getCaptchaRequest(mTimeCount,et_number);
				et_testing.setEnabled(true);
			}else{
				ToastHelper.shortShow(activity, R.string._phonenum_error);
			}
			
			break;
		
		default:
			break;
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_binding_verification_code;
	}

	@Override
	protected void settingTitle() {
		showNav(true,R.string.change_phone);
	}

	@Override
	protected void initView() {
		btn_change = (Button) findViewById(R.id.btn_change);
		et_phone = (ClearEditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
	}

	@Override
	protected void initData() {
		// getExtras() is used without a null check, so this screen must be started with a bundle
		// containing phone, as BindingPhone_InputPasswordActivity does.
		String phone = getIntent().getExtras().getString("phone");
		et_phone.setText(phone);
		// Disabling the field keeps the submitted number equal to the one the captcha was sent to.
		et_phone.setEnabled(false);
	}

	@Override
	protected void initListener() {
		btn_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changePhoneNumberRuqest();
			}
		});
	}

	protected void changePhoneNumberRuqest() {
		RequestParams params = new RequestParams();
		params.put("uuid", ShishiConfig.getUser().getUuid());
		// newMobile is read back from the disabled field, so it is the number passed in the phone
		// extra.
		params.put("newMobile", et_phone.getText().toString());
		params.put("captcha", et_code.getText().toString());
		String url = URL.BASEURL + "/user/updateMobile";
		HttpClient.post(url, params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult result) {
				if (result == null) return;
				// Code 0 is success: result.getResult() is converted to a TUser and stored through
				// updateByLoginNameAndPassword, keyed on its user name. Any other code shows the
				// server message as a toast, and a null result is ignored.
				if ("0".equals((result.getCode()))) {
					final TUser user = JSONUtils.jsonObjectToBean(TUser.class, result.getResult());
					TUserDao.updateByLoginNameAndPassword(user.getUserName(), new DBCallBack<TUser>() {
						@Override
						public void onResult(TUser obj) {
							DialogHelper.showConfirmDialog(activity, "绑定手机号码成功\n手机号："+et_phone.getText().toString(),
									getString(R.string._ok), new DialogListener() {
										@Override
										public void handleMessage() {
											// ShishiConfig changes only inside this dialog
											// callback. Until the user confirms, the local
											// database already holds the new user while
											// ShishiConfig still holds the old one.
											ShishiConfig.setUser(user);
											activity.finish();
										}
									});
						}
					}, user);
				}else{
					ToastHelper.shortShow(activity, result.getMsg());
				}
			}
		});
	}

}
