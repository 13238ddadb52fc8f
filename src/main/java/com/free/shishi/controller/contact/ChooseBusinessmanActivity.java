/*
 * Shows workmates to choose from under a title counter that reads the static select value out of
 * 100. The list is filled with ten generated TWorkmate entries that share one icon and phone
 * number, and the right-hand button's click handler does nothing.
 */
package com.free.shishi.controller.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.ChooseMemberAdapter;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.model.TWorkmate;

import java.util.ArrayList;
import java.util.List;

public class ChooseBusinessmanActivity extends BaseActivity {

	private ListView listview_businessman;
	private ChooseMemberAdapter adapter;
	private List<TWorkmate> list;
	private TextView tv_company_name;
	private TextView tv_department_name;
	/**
	 * Because select is static, its value carries across instances of this activity within the
	 * process.
	 */
	public static int select = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_businessman);
		showNavRight(select);
		initView();
		getWorkmateRequest();
	}

	public void initView() {
		tv_company_name = (TextView) findViewById(R.id.tv_company_name);
		tv_department_name = (TextView) findViewById(R.id.tv_department_name);
		listview_businessman = (ListView) findViewById(R.id.listview_businessman);
		list = new ArrayList<TWorkmate>();
		adapter = new ChooseMemberAdapter(this, list);
		listview_businessman.setAdapter(adapter);
	}

	public void showNavRight(int select) {
		// With select at 3, the title reads the selected string followed by "3/100)".
		showNavRightTv(true, true, R.string.add_group_mement, getString(R.string.selected) + select + "/100)", new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}

		});
	}

	/**
	 * initView must run first, because this method appends to the list and notifies the adapter
	 * that initView creates.
	 */
	public void getWorkmateRequest() {

		for (int i = 0; i < 10; i++) {
			TWorkmate model = new TWorkmate();
			model.setIcon("https://www.baidu.com/img/bd_logo1.png");
			model.setWorkerName("啊啊" + i);
			model.setWorkerPhone("13100000000");
			list.add(model);
		}
		adapter.notifyDataSetChanged();

	}
}
