/*
 * Shows the one company taken from the ShiShiMol extra as a single-row list, and when it is
 * tapped, opens SelectCompanyMemberActivity for that company. The member list that screen returns
 * in privacyMembers is handed back unchanged as this screen's own result, and the activity then
 * finishes.
 */
package com.free.shishi.controller.shishi.createshishi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.CompanyAndFriendAdapter;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选择公司
 *
 */
public class SecretSelectCompanyActivity extends BaseCompanyActivity {

	private ArrayList<MangerEmployee> companys = new ArrayList<MangerEmployee>();

	private ListView list_view;
	private CheckBox cb;

	/** 选中的成员 **/
	ArrayList<String> selectList = new ArrayList<String>();
	private ShiShiMol shiShiMol;
	protected static final int SELECT_COMPANY_MEMBER = 10;
	private String usersUuid;

	/**
	 * Only a RESULT_OK reply to the member request is forwarded; a cancel leaves this list open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case SELECT_COMPANY_MEMBER:
					usersUuid = data.getStringExtra("privacyMembers");
					data.putExtra("privacyMembers", usersUuid);
					setResult(RESULT_OK, data);
					finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.secret_select_friends;
	}

	@Override
	protected void initView() {
		list_view = (ListView) findViewById(R.id.list_view);

	}

	@Override
	protected void settingTitle() {
		showNav(true, R.string.select_company);
	}

	@Override
	protected void initListener() {
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The tapped row's MangerEmployee goes to the member screen under the
				// "MangerEmployee" key.
				bundle.putSerializable("MangerEmployee", (Serializable) companys.get(position));
				ShiShiApplication.getApplication().addTempObjActivity(activity);
				ActivityUtils.switchToForResult(activity, SelectCompanyMemberActivity.class, bundle,
						SELECT_COMPANY_MEMBER);
			}
		});

	}

	@Override
	protected void initData() {
		// Requires the launching intent to carry a ShiShiMol extra; if the intent has no extras,
		// getExtras() returns null and this line throws.
		shiShiMol = (ShiShiMol) getIntent().getExtras().getSerializable("ShiShiMol");
		// Wraps the company's name and uuid in a MangerEmployee so the adapter can show it; this
		// list holds only this one entry.
		MangerEmployee mangerEmployee = new MangerEmployee();
		mangerEmployee.setCompanyName(shiShiMol.getCompanyName());
		mangerEmployee.setCompanyUuid(shiShiMol.getCompanyUuid());
		companys.add(mangerEmployee);
		CompanyAndFriendAdapter adapter = new CompanyAndFriendAdapter(activity, companys);
		list_view.setAdapter(adapter);

	}
}
