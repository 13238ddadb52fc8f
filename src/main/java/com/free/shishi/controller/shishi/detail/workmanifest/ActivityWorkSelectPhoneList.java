/*
 * Shows the user's companies as a list and lets the user pick contacts either from a company
 * (through ActivityWorkSelectCompany) or from friends (through ActivityWorkSelectFriend). Both
 * pickers are started for a result and get the current usersUuids and selectJson, so an earlier
 * choice is carried into the next picker. A picker's reply either updates those two fields, which
 * the confirm button later returns, or is passed straight up to this activity's own caller. The
 * company list is filled from the local DB callback after a company-info request is started.
 */
package com.free.shishi.controller.shishi.detail.workmanifest;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.CompanyAndFriendAdapter;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TCompanyDao;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.http.ContactHttpRequest;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.view.MyListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ActivityWorkSelectPhoneList extends BaseCompanyActivity implements View.OnClickListener {
	private RelativeLayout rl_myFriends;
	private MyListView listview;
	/**
	 * Backs the adapter and the item-click lookup, so a clicked position indexes the same list the
	 * adapter shows.
	 */
	private List<MangerEmployee> companys = new ArrayList<MangerEmployee>();
	private String usersUuids;
	private String selectJson;
	// 选择公司成员
	protected static final int REQUEST_MEMBER = 10;
	// 选择好友
	private static final int REQUEST_FRIEND = 20;
	private String listJson;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_companyandfriend;
	}

	@Override
	protected void settingTitle() {
		// Default confirm handler. Before any picker has replied, both fields are still null and
		// are returned as such.
		this.showNavRightTv(true, true, R.string.select_contact, R.string._ok, new View.OnClickListener() {
			public void onClick(View v) {
				Intent data = getIntent();
				data.putExtra("usersUuids", usersUuids);
				data.putExtra("selectJson", selectJson);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	private void setTitleCount(String usersUuids) {
		// Replaces the confirm handler once a selection exists. It reads the field, not the
		// parameter, so the value is the one current at click time. It also adds userNames from
		// the first parsed entry; for example, with two people in selectJson only the first one's
		// real name is sent.
		showNavRightTv(true, true, R.string.select_contact, R.string._ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Logs.e("点击了确认");
				Intent data = getIntent();
				data.putExtra("usersUuids", ActivityWorkSelectPhoneList.this.usersUuids);
				data.putExtra("selectJson", selectJson);
				// 调用方显示 "@" + userNames, 同公司和好友选择页一样取第一个人的名字
				List<MangerEmployee> selected = (List<MangerEmployee>) parseJsonToList(selectJson,
						new TypeToken<List<MangerEmployee>>() {}.getType());
				if (selected != null && !selected.isEmpty()) {
					data.putExtra("userNames", selected.get(0).getRealName());
				}
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	protected void initView() {
		listview = (MyListView) findViewById(R.id.listview);
		rl_myFriends = (RelativeLayout) findViewById(R.id.rl_myFriends);
	}

	@Override
	protected void initData() {
		ContactHttpRequest.getAllCompanyInfoRequest(null, null);
		queryAllConpanyInfoFromDB();
	}

	public void queryAllConpanyInfoFromDB() {
		TCompanyDao.queryAllConpany(new DBCallBack<List<MangerEmployee>>() {
			@Override
			public void onResult(List<MangerEmployee> object) {
				// Cleared before refilling, so a repeated query replaces the list instead of
				// appending to it.
				companys.clear();
				companys.addAll(object);
				Logs.e("companys" + companys.size());
				CompanyAndFriendAdapter adapter = new CompanyAndFriendAdapter(activity, companys);
				listview.setAdapter(adapter);
			}
		});
	}

	@Override
	protected void initListener() {
		rl_myFriends.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, ActivityWorkSelectCompany.class);
				Bundle bundle = new Bundle();
				MangerEmployee mangerEmployee = companys.get(position);
				// An earlier selection is forwarded only when one exists, so the company picker
				// can preselect those people.
				if (!TextUtils.isEmpty(usersUuids)) {
					bundle.putString("usersUuids", usersUuids);
					Logs.e("usersUuids:" + usersUuids);
					bundle.putString("selectJson", selectJson);
				}
				bundle.putSerializable("MangerEmployee", mangerEmployee);
				intent.putExtras(bundle);
				Logs.e("bundle" + bundle.toString());
				startActivityForResult(intent, REQUEST_MEMBER);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			String action = data.getAction();
			if (requestCode == REQUEST_MEMBER) {
				// This action means the picker is handing back a selection to keep here. Any other
				// action ends this screen and passes the picker's reply up as this activity's
				// result.
				if (TextUtils.equals(action, "back_data_to_member")) {
					usersUuids = data.getExtras().getString("usersUuids");
					selectJson = data.getExtras().getString("selectJson");
					Logs.e("邀请成员:" + selectJson);
					setTitleCount(usersUuids);
				} else {
					String usersUuids = data.getStringExtra("usersUuids");
					data.putExtra("usersUuids", usersUuids);
					setResult(RESULT_OK, data);
					finish();
				}
			}
			if (requestCode == REQUEST_FRIEND) {
				// Same split as for company members: keep the returned selection, or finish and
				// pass the reply upward.
				if (TextUtils.equals(action, "back_data_to_friends")) {
					usersUuids = data.getExtras().getString("usersUuids");
					selectJson = data.getExtras().getString("selectJson");
					Logs.e("usersUuids:" + usersUuids);
					Logs.e("selectJson:" + selectJson);
					setTitleCount(usersUuids);
				} else {
					String usersUuids = data.getStringExtra("usersUuids");
					data.putExtra("usersUuids", usersUuids);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == rl_myFriends) {
			Bundle bundle = new Bundle();
			if (!TextUtils.isEmpty(usersUuids)) {
				bundle.putString("usersUuids", usersUuids);
				bundle.putString("selectJson", selectJson);
			}
			// friend_type 0 is forwarded to the friend picker as it stands.
			bundle.putInt("friend_type", 0);
			ActivityUtils.switchToForResult(activity, ActivityWorkSelectFriend.class, bundle, REQUEST_FRIEND);
		}

	}

}
