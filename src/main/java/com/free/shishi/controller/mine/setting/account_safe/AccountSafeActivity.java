/*
 * Account safety screen showing the user's number, login name and email from ShishiConfig, with
 * rows for changing phone, email and password. initView fills the labels once, and onResume
 * refreshes the name and email so that edits made in child screens show on return. onClick routes
 * by id: the phone row opens VerfiPwdActivity, and the email row hands the displayed email to
 * PersonalEmailActivity. The password row asks for the old password in a dialog before a change is
 * allowed.
 */
package com.free.shishi.controller.mine.setting.account_safe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.mine.personaldata.PersonalEmailActivity;
import com.free.shishi.controller.mine.setting.ChangeShiShiPassWordActivity;
import com.free.shishi.db.model.TUser;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Codec;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;

/** 账号安全 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_change_phone;
	private LinearLayout ll_updatePwd;
	private TextView tv_my_phone;
	private TextView tv_my_email;
	private TextView tv_myshishiid;

	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static AccountSafeActivity safeAty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_safe);
		showNav(true, R.string._account_safe_title);
		safeAty = this;
		initView();
		setClickListener();
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    	TUser user = ShishiConfig.getUser();
    	tv_my_phone.setText(user.getUserName());
    	// An email that StringUtils.isEmpty rejects is shown as the have_null string instead of a
    	// blank label.
    	if(StringUtils.isEmpty(user.getEmail())){
    		tv_my_email.setText(R.string.have_null);
    	}else{
    		tv_my_email.setText(user.getEmail());
    	}
    }

	private void initView() {
		ll_change_phone = (LinearLayout) findViewById(R.id.ll_change_phone);
		ll_updatePwd = (LinearLayout) findViewById(R.id.ll_updatePwd);
		// rl_personal_email is declared lower in the class, but it must be found here before
		// setClickListener registers it.
		rl_personal_email = (RelativeLayout) findViewById(R.id.rl_personal_email);
		tv_myshishiid = (TextView) findViewById(R.id.tv_myshishiid);
		tv_my_phone = (TextView) findViewById(R.id.tv_my_phone);
		tv_my_email = (TextView) findViewById(R.id.tv_my_email);
		TUser user = ShishiConfig.getUser();
		tv_myshishiid.setText(user.getThingNo());
		tv_my_phone.setText(user.getUserName());
		if(StringUtils.isEmpty(user.getEmail())){
			tv_my_email.setText(R.string.have_null);
		}else{
			tv_my_email.setText(user.getEmail());
		}
		
	}

	private void setClickListener() {
		ll_change_phone.setOnClickListener(this);
		ll_updatePwd.setOnClickListener(this);
		rl_personal_email.setOnClickListener(this);
	}
	
	private RelativeLayout rl_personal_email;
    private LinearLayout ll_invitation;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_change_phone: // 更换手机
			ActivityUtils.switchTo(activity, VerfiPwdActivity.class);
			break;
		case R.id.rl_personal_email: // 邮箱
			Intent intent = new Intent(activity,PersonalEmailActivity.class);
			// Passes the label's current text, which is the have_null string rather than an empty
			// value when no email is set.
			intent.putExtra("email", tv_my_email.getText().toString());
			ActivityUtils.switchTo(activity, intent);
			break;
		case R.id.ll_updatePwd: // 修改密码
			DialogHelper.changePassword(this, true, R.string.testing_password, R.string.input_before_password,
					new DialogListener() {	//验证原密码是否相同
						@Override
						public void handleMessage() {
							// Reads the old password from the shared-preferences key
							// before_password, defaulting to empty, and hashes it with
							// Codec.hexMD5. The hash is compared with the current user's stored
							// password: only a match opens ChangeShiShiPassWordActivity, otherwise
							// a toast reports the wrong password.
							String before_password = SharedPrefUtil.getString(activity, "before_password", "");
							String before_password_md5 = Codec.hexMD5(before_password);
							if(before_password_md5.equals(ShishiConfig.getUser().getPassword())){
								ActivityUtils.switchTo(activity, ChangeShiShiPassWordActivity.class);
							}else{
								ToastHelper.shortShow(activity, "原密码错误");
							}
						}
					});
			break; 
		default:
			break;
		}
	}

}
