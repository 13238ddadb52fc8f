/*
 * Asks the server to send a password-reset email to a bound address. The OK button checks that the
 * trimmed text is not empty and is a valid email before calling sendEmailRequest. A reply with
 * code "0" shows a confirmation dialog that includes the address; confirming it opens login and
 * closes both this screen and the ForgetPasswordActivity held in its static field. Code "2" shows
 * a dialog pointing to phone recovery and closes only this screen.
 */
package com.free.shishi.controller.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.free.shishi.R;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;
import com.loopj.android.http.RequestParams;

public class EmailBackPasswordActivity extends BaseActivity implements View.OnClickListener {

	private ClearEditText et_email = null;
	private Button btn_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_validate);
		showNav(true, R.string._title_forword_passwrod);
		finview();
	}

	private void finview() {
		et_email = (ClearEditText) findViewById(R.id.et_email);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok: // 确定
			if (StringUtils.isEmpty(et_email.getText().toString().trim())) {
				ToastHelper.shortShow(activity, "请输入绑定邮箱");
			} else {
				if (StringUtils.isEmail(et_email.getText().toString().trim())) {
					sendEmailRequest();
				} else {
					ToastHelper.shortShow(activity, "请输入正确的邮箱格式");
				}
			}
			break;
		default:
			break;
		}
	}

	public void sendEmailRequest() {
		RequestParams params = new RequestParams();
		// The raw text is posted, while the checks in onClick used the trimmed text.
		params.put("email", et_email.getText().toString());
		HttpClient.post(URL.BASEURL + "/user/sendEmail", params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {
					@Override
					public void handMessage(ResponseResult obj) {
						// A null response or any code other than "0" or "2" does nothing on
						// screen.
						if (obj != null) {
							if ("0".equals(obj.getCode())) {
								DialogHelper.showContentDialog(activity, getResources().getString(R.string._has_send_email)
										+ et_email.getText().toString().trim(), getResources().getString(R.string._ok),new DialogListener() {
									@Override
									public void handleMessage() {
										ActivityUtils.switchTo(activity, LoginActivity.class);
										

										// Depends on the static field that ForgetPasswordActivity
										// sets in its onCreate; this screen is opened from there,
										// so the field points at the screen beneath.
										ForgetPasswordActivity.forgetPasswordActivity.finish();
										activity.finish();
									}
								});
							} else if (obj.getCode().equals("2")) {
								DialogHelper.showContentDialog(activity,
										getResources().getString(R.string.use_phonenum_found), getResources().getString(R.string._found_by_phone),
										new DialogListener() {

											@Override
											public void handleMessage() {
												activity.finish();
												
											}
										});
								

							}
						}

					}
				});
	}
}
