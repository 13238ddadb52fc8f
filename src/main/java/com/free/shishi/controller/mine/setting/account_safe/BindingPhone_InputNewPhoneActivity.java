/*
 * Screen with a single text field under the change-phone title, where tapping the title bar's
 * right image only writes a log line. initView logs and finds et_centent. setClickListener reads
 * and trims that field's text once during onCreate without storing it.
 */
package com.free.shishi.controller.mine.setting.account_safe;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.utils.Logs;

/**输入原密码*/
public class BindingPhone_InputNewPhoneActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText et_centent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bindingphone_inputpassword);
		showNavRightImg(true, true, R.string._change_phone, R.drawable.list, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logs.e("----------------");
			}
		});
		initView();
		setClickListener();
	}

	private void initView() {
		Logs.e("我跳转到了更换手机号, 输入原密码");
		et_centent = (EditText) findViewById(R.id.et_centent);
		
	}

	private void setClickListener() {
		et_centent.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		// No ids are handled, so every click falls to default.
		switch (v.getId()) {
		
			
		default:
			break;
		}
	}

}
