/*
 * Main settings menu linking to account safety, feedback, privacy and storage clearing, plus
 * logout. onCreate publishes this instance in the static settingAty, then initView and
 * setClickListener bind five clickable rows. initView must run first because setClickListener uses
 * the ll_account_safe it finds. onClick routes by view id; only the account-safety branch also
 * finishes this screen, while the others keep it on the back stack.
 */
package com.free.shishi.controller.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.login.LoginActivity;
import com.free.shishi.controller.mine.setting.account_safe.AccountSafeActivity;
import com.free.shishi.db.model.TUser;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.utils.ActivityUtils;

/**
 * 设置Activity
 * 
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout ll_new_msg_remind = null;
	private LinearLayout ll_clear_room = null;
	private LinearLayout ll_privacy = null;
	private TextView tv_login_out = null;
	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static SettingActivity settingAty;
	private LinearLayout ll_account_safe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		showNav(true, R.string.setting);
		settingAty = this;
		initView();
		setClickListener();

	}

	private void initView() {
		ll_account_safe = (LinearLayout) findViewById(R.id.ll_account_safe);
	}

	private void setClickListener() {
		ll_account_safe.setOnClickListener(this);
		ll_clear_room = (LinearLayout)findViewById(R.id.ll_clear_room);
		ll_clear_room.setOnClickListener(this);
		tv_login_out = (TextView)findViewById(R.id.tv_login_out);
		tv_login_out.setOnClickListener(this);
		findViewById(R.id.ll_my_documents).setOnClickListener(this);
		ll_privacy = (LinearLayout)findViewById(R.id.ll_privacy);
		ll_privacy.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_account_safe: //账号安全
			ActivityUtils.switchTo(activity, AccountSafeActivity.class);
			finish();
			break;
		case R.id.ll_my_documents:
			ActivityUtils.switchTo(activity, FeedbackActivity.class);
			break;
		case R.id.ll_privacy:
			ActivityUtils.switchTo(activity, PrivacyActivity.class);
			break;
		case R.id.ll_clear_room:
			ActivityUtils.switchTo(activity, ClearRoomActivity.class);
			break;
		case R.id.tv_login_out:
			DialogHelper.showPopLoginOut(activity, new DialogListener() {
				@Override
				public void handleMessage() {
					// Logout keeps only the account name. It is read before ShishiConfig.clear()
					// wipes the stored user, then saved back in a fresh TUser that holds nothing
					// but that name.
					String account = ShishiConfig.getUser().getUserName();
					ShishiConfig.clear();
					TUser user = new TUser();
					user.setUserName(account);
					ShishiConfig.setUser(user);
					ActivityUtils.switchTo(activity, LoginActivity.class);
					activity.finish();
					// Closes both this screen and the main screen through MainActivity's static
					// reference, leaving the login screen on top.
					MainActivity.mainActivity.finish();
				}
			});
			break;

		default:
			break;
		}
	}
}
