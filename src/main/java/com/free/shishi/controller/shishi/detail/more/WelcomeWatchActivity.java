/*
 * Contact-selection screen for inviting people to watch an item or for sharing a detail header.
 * initData reads the optional ShiShiMol and ShishiHeaderDetailed from the intent, hands both to
 * MySelectEmployeeAdapter and fills the shared company list through the base class query. The
 * friends and group rows open their own pickers and forward the same two objects, so the next
 * screen can choose invite or share the same way.
 */
package com.free.shishi.controller.shishi.detail.more;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.contact.MyGroupActivity;
import com.free.shishi.controller.contact.manage.manageremployee.MySelectEmployeeAdapter;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.db.model.ShishiHeaderDetailed;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择参加围观的人
 */
public class WelcomeWatchActivity extends BaseCompanyActivity implements View.OnClickListener {
	/**
	 * rl_rotate_oneself_dynamic is looked up in initView, but initListener registers no listener
	 * for it.
	 */
	private RelativeLayout rl_myFriends, rl_group, rl_rotate_oneself_dynamic;
	private MySelectEmployeeAdapter myAdapter;
	private List<MangerEmployee> companh_list = new ArrayList<MangerEmployee>();
	private MyListView watch_mylistview;
	private ShiShiMol shishimol;
	private ShishiHeaderDetailed shishiheaderdetailed;
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_request_meber;
	}

	@Override
	protected void settingTitle() {
		String title = "选择联系人";
		showNav(true, title);
	}

	@Override
	protected void initView() {
		watch_mylistview = (MyListView) findViewById(R.id.watch_mylistview);
		rl_myFriends = (RelativeLayout) findViewById(R.id.rl_myFriends);
		rl_group = (RelativeLayout) findViewById(R.id.rl_group);
		rl_rotate_oneself_dynamic = (RelativeLayout) findViewById(R.id.rl_rotate_oneself_dynamic);
	}

	@Override
	protected void initData() {
		// getExtras() must be non-null; either object may be missing and stays null here.
		shishimol = (ShiShiMol) getIntent().getExtras().getSerializable("ShiShiMol");
		shishiheaderdetailed = (ShishiHeaderDetailed) getIntent().getExtras().getSerializable("ShishiHeaderDetailed");
		Logs.e("分享="+shishiheaderdetailed+";邀请="+shishimol);
		myAdapter = new MySelectEmployeeAdapter(this, companh_list);
		myAdapter.setshishiMol(shishimol);
		myAdapter.setshishiheaderdetailed(shishiheaderdetailed);

		watch_mylistview.setAdapter(myAdapter);
		// The list, view and adapter are passed together, so the query can fill companh_list in
		// place and refresh this adapter.
		queryAllConpanyInfoFromDB(companh_list, watch_mylistview, myAdapter);
	}

	@Override
	protected void initListener() {
		rl_group.setOnClickListener(this);
		rl_myFriends.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_myFriends://我的好友
			ActivityUtils.switchTo(activity, RequestFriendsRequestActivity.class, getBundle());
			break;
		case R.id.rl_group://我的群聊
			ActivityUtils.switchTo(activity, MyGroupActivity.class, getBundle());
			break;
		default:
			break;
		}
	}

	/**
	 * Both keys are always written, even when null, so the receiving screen sees the same pair
	 * this screen received.
	 */
	private Bundle getBundle(){
		Bundle bundle = new Bundle();
		bundle.putSerializable("ShiShiMol", shishimol);
		bundle.putSerializable("ShishiHeaderDetailed", shishiheaderdetailed);
		Logs.e("分享="+shishiheaderdetailed+";邀请="+shishimol);
		return bundle;
	}

}
