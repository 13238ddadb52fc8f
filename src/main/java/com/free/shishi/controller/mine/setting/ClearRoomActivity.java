/*
 * Offers two clearing actions, each behind a confirmation dialog. Clearing the cache wipes the
 * local database and cached config at once, closes the setting and main screens and sends the user
 * to login. Clearing chat records first asks the server to delete the user's messages. The local
 * database is wiped only after the server returns code "0".
 */
package com.free.shishi.controller.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.MainActivity;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.login.LoginActivity;
import com.free.shishi.db.DBHelper;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

/**
 * 页面  清空
 *	@ClassName ClearRoomActivity 
 */
public class ClearRoomActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_clear_cache = null;
	private TextView tv_clear_record_location = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clear_room);
		
		showNav(true, R.string.clear_room);
		initView();
	}
	
	public void initView() {
		tv_clear_record_location = (TextView) findViewById(R.id.tv_clear_record_location);
		tv_clear_record_location.setOnClickListener(this);
		
		tv_clear_cache = (TextView) findViewById(R.id.tv_clear_cache);
		tv_clear_cache.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_clear_cache :
			DialogHelper.showClearCache(
					activity,
					true,
					R.string.clear_cache,
					R.string.will_clear_cache_location,
					new DialogListener()
			{
				@Override
				public void handleMessage()
				{
					// Local data and cached config are both wiped before any screen closes.
					DBHelper.getInstance().clearData();
					ShishiConfig.clear();
					// Both static references are used without a null check, so the setting and
					// main screens must be open when this runs.
					SettingActivity.settingAty.finish();
					MainActivity.mainActivity.finish();
					ActivityUtils.switchTo(activity, LoginActivity.class);
					activity.finish();
				}
			});
			break ;
		case R.id.tv_clear_record_location:
			DialogHelper.showContentDialog(activity, getResources().getString(R.string.clear_im_record_location), getResources().getString(R.string._ok), new DialogListener()
			{
				@Override
				public void handleMessage()
				{
					clearChatMsg();
				}
			});
			
			break ;
		default:
			break ;
		}
	}
	
	public void clearChatMsg() {
		RequestParams params = new RequestParams();
		// Reads the uuid from the cached user, so a user must be cached when this runs.
		params.put("loginUserUuid", ShishiConfig.getUser().getUuid());
		String url = URL.BASEURL + "/message/deleteLoginUserAllMessage";
		HttpClient.post(url, params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult obj) {
				if (obj != null) {
					// Local records are removed only after the server confirms. A failure code or
					// a null response leaves them in place and shows nothing.
					if ("0".equals(obj.getCode())) {
						DBHelper.getInstance().clearData();
						ToastHelper.shortShow(activity, obj.getMsg());
					}
				}
			}
		});
	}
}
