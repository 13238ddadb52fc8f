/*
 * Privacy settings menu in which three text rows each open a separate screen. initView finds the
 * rows and registers this activity as their click listener. onClick dispatches on the clicked
 * view's id to ActivityUtils.switchTo without finishing itself, so going back returns here.
 */
package com.free.shishi.controller.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.utils.ActivityUtils;

/** 隐私设置*/
public class PrivacyActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView tv_addressbook_blacklist = null;
	private TextView tv_have_no_see = null;
	private TextView tv_reject_watch_mine = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		showNav(true, R.string._conceal);
		initView();

	}

	private void initView() {
		// Each lookup must find its id in activity_privacy, otherwise the following
		// setOnClickListener call throws a NullPointerException.
		tv_addressbook_blacklist = (TextView) findViewById(R.id.tv_addressbook_blacklist);
		tv_addressbook_blacklist.setOnClickListener(this);
		tv_have_no_see = (TextView) findViewById(R.id.tv_have_no_see);
		tv_have_no_see.setOnClickListener(this);
		tv_reject_watch_mine = (TextView) findViewById(R.id.tv_reject_watch_mine);
		tv_reject_watch_mine.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Ids not listed fall through to default and do nothing.
		switch (v.getId()) {
		case R.id.tv_addressbook_blacklist: //好友通讯录黑名单
			ActivityUtils.switchTo(activity, BlackListActivity.class);
			break;
		case R.id.tv_have_no_see: //不能听看我的圈子
			ActivityUtils.switchTo(activity, FriendCircleHaveNoSeeActivity.class);
			break;
		case R.id.tv_reject_watch_mine: //拒绝他看自己的圈子
			ActivityUtils.switchTo(activity, RejectHavaWatchFriendCircleActivity.class);
			break;

		default:
			break;
		}
		
	}


}
