/*
 * Shows the user's bound mobile number and a button that starts the phone-change flow. initView
 * writes the number from ShishiConfig into tv_userphone, and setClickListener registers this
 * activity on the button. onClick then opens BindingPhone_InputPasswordActivity, where the new
 * number is entered.
 */
package com.free.shishi.controller.mine.setting.account_safe;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.utils.ActivityUtils;

/** 绑定手机号*/
public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener{
	
	private Button btn_change_phone;
	private TextView tv_userphone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindingphone);
		showNav(true, R.string._bind_phone);
		initView();
		setClickListener();
	}

	private void initView() {
		btn_change_phone = (Button) findViewById(R.id.btn_change_phone);
		tv_userphone = (TextView) findViewById(R.id.tv_userphone);
		// The label concatenates getMobile() directly, so a null mobile appears as the text null.
		tv_userphone.setText("你的手机号:"+ShishiConfig.getUser().getMobile());
	}

	private void setClickListener() {
		btn_change_phone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_change_phone: //更改手机号
			
			ActivityUtils.switchTo(activity, BindingPhone_InputPasswordActivity.class);
			break;

		default:
			break;
		}
	}

}
