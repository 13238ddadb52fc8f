/*
 * Lists the user's groups from the local database and hands the adapter a ShiShiMol and a
 * ShishiHeaderDetailed taken from the launching intent's extras. Either value is null when the
 * extras do not carry it. Groups load in initData, again after the server group refresh returns,
 * and on every resume.
 */
package com.free.shishi.controller.contact;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.ContactsMyGroupAdapter;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TGroupDao;
import com.free.shishi.db.model.ShishiHeaderDetailed;
import com.free.shishi.db.model.TGroup;
import com.free.shishi.http.ContactHttpRequest;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.Logs;

import java.util.ArrayList;
import java.util.List;

public class MyGroupActivity extends BaseActivity {

	private ListView lv_mygroup;
	private ArrayList<TGroup> groups;
	private ShiShiMol shishimol;
	private ShishiHeaderDetailed shishiheaderdetailed;
	ContactsMyGroupAdapter contactsMyGroupAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_mygroup);
		showNav(true, R.string.my_group);
		initView();
		initData();

		ContactHttpRequest.getMyGroupInfoRequest(null, new DBCallBack<Object>() {

			@Override
			public void onResult(Object object) {
				getMyGroupInfoFromDB();
			}
		});
	}

	private void initView() {
		lv_mygroup = (ListView) findViewById(R.id.lv_mygroup);
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (null != bundle) {
				// Each value is read by its class-name key, and a missing key yields null.
				shishimol = (ShiShiMol) bundle.getSerializable("ShiShiMol");
			}
			if (null != bundle) {
				shishiheaderdetailed = (ShishiHeaderDetailed) bundle.getSerializable("ShishiHeaderDetailed");
			}
		}
		Logs.e("分享=" + shishiheaderdetailed + ";邀请=" + shishimol);
		groups = new ArrayList<TGroup>();
		contactsMyGroupAdapter = new ContactsMyGroupAdapter(activity, groups);
		lv_mygroup.setAdapter(contactsMyGroupAdapter);
		getMyGroupInfoFromDB();

	}

	public void getMyGroupInfoFromDB() {
		TGroupDao.queryAllgroup(new DBCallBack<List<TGroup>>() {

			@Override
			public void onResult(List<TGroup> object) {
				// Cleared and refilled in place for the adapter, and both extras are passed to the
				// adapter again on each load.
				groups.clear();
				groups.addAll(object);
				contactsMyGroupAdapter.setShishi(shishimol);
				contactsMyGroupAdapter.setShishiHeaderDetailed(shishiheaderdetailed);
				contactsMyGroupAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		getMyGroupInfoFromDB();
	}
}
