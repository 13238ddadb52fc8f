/*
 * Lists the companies the user belongs to, read from the local database, so a group can be built
 * from one of them. onCreate calls initView, then initData. initData loads the cached companies
 * into mDatas and binds an adapter over that same list. Choosing a row opens the company member
 * picker, passing along the group name and icon path this activity was started with. If no company
 * exists, it switches to the create-company screen.
 */
package com.free.shishi.controller.contact.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.ChatGroupSelectCompanyAdapter;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.common.SelectCompnayPersonActivity;
import com.free.shishi.controller.contact.manage.managedepartment.CreateCompanyActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TCompanyDao;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectCompanyActivity extends BaseActivity implements
	AdapterView.OnItemClickListener {

	private ListView lv_chatgroup_mycompany;
	private ChatGroupSelectCompanyAdapter companyAdapter;
	/**
	 * Both the adapter and the DAO callback use this one list. Refilling it in place followed by
	 * notifyDataSetChanged is how new rows reach the screen.
	 */
	private ArrayList<MangerEmployee> mDatas = new ArrayList<MangerEmployee>();
	 
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatgroup_selectcompany);
		showNav(true, R.string.chatgroup_mycompany);
		initView();
		initData();
	}

	private void initView() {
		lv_chatgroup_mycompany = (ListView) findViewById(R.id.lv_chatgroup_mycompany);
		lv_chatgroup_mycompany.setOnItemClickListener(this);
	}

	private void initData() {
		// The query starts before the adapter exists. The adapter is then built over mDatas, so
		// whatever the callback puts in the list is what it shows.
		queryCache();
		companyAdapter = new ChatGroupSelectCompanyAdapter(activity, mDatas);
		lv_chatgroup_mycompany.setAdapter(companyAdapter);
	}

	private void queryCache() {
		TCompanyDao.queryAllConpany(new DBCallBack<List<MangerEmployee>>() {

			@Override
			public void onResult(List<MangerEmployee> object) {
				mDatas.clear();
				mDatas.addAll(object);
				// An empty result means the user has no company. They get a toast and are sent to
				// the create-company screen instead of an empty list.
				if(mDatas.size()==0){
					ToastHelper.showToast(activity, "您目前暂无所属企业");
					ActivityUtils.switchTo(activity, CreateCompanyActivity.class);
				}else{
					companyAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MangerEmployee mangerEmployee = mDatas.get(position);
		// The two extras are forwarded under new keys. "gropCompanyName" becomes "groupName", and
		// "gropCompanyIconPath" becomes "groupCompanyIconPath".
		String gropCompanyName = getIntent().getStringExtra("gropCompanyName");
		String gropCompanyIconPath = getIntent().getStringExtra("gropCompanyIconPath");
		Intent intent = new Intent(activity, SelectCompnayPersonActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("groupName", gropCompanyName);
		intent.putExtra("groupCompanyIconPath", gropCompanyIconPath);
		// The whole MangerEmployee row travels serialized in a bundle. The company uuid is also
		// sent as a plain extra.
		bundle.putSerializable("MangerEmployee", mangerEmployee);
		intent.putExtra("companyUuid", mangerEmployee.getCompanyUuid());
		intent.putExtra("selectContactType", "8");
		intent.putExtras(bundle);
		ActivityUtils.switchTo(activity, intent);
		// Registering as a temporary activity lets the group-creation flow close this screen with
		// finishAllTempActivity once the group exists.
		ShiShiApplication.getApplication().addTempActivity(activity);
	}
	
	
	 
}
