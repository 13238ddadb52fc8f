/*
 * Shows the user's companies, read from the local database, as a choice when adding members, plus
 * an entry to pick from friends instead. onCreate starts a network refresh and then reads the
 * database right away, without waiting for that refresh. The database callback uses listview,
 * myAdapter and tv_create_company, which initView and initData assign, so it relies on those
 * having run first. An empty result hides the list and enables a link to create a company. Tapping
 * "my friends" opens the friend picker with the same employee record.
 */
package com.free.shishi.controller.contact.manage.manageremployee;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.contact.manage.BaseCompanyFragment;
import com.free.shishi.controller.contact.manage.managedepartment.CreateCompanyActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TCompanyDao;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.http.ContactHttpRequest;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.SimpleBackActivity;
import com.free.shishi.utils.SimpleBackpage;
import com.free.shishi.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class SelectEmployeeFragment extends BaseCompanyFragment implements View.OnClickListener {

	private ListView lv_common;

	private MySelectEmployeeAdapter myAdapter;

	private View rl_not_available_business;// 未有企业

	private RelativeLayout rl_myFriends;// 我的好友
	
	private TextView tv_create_company;// 创建公司
	
	private MyListView listview;// 公司列表
	
	/**
	 * Shared with the adapter. It is cleared and refilled in place, so the adapter keeps pointing
	 * at the current data.
	 */
	private List<MangerEmployee> companys = new ArrayList<>();
	/**
	 * Taken from the fragment arguments and passed on unchanged to the friend picker; it stays
	 * null when there are no arguments.
	 */
	private MangerEmployee  mangeremployee;// 公司model类

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			mangeremployee = (MangerEmployee) bundle
					.getSerializable("MangerEmployee");
		}
		netApi();
		
	}
	/**
	 * Both calls start together: the request passes null arguments, and the database read reflects
	 * whatever is stored at that moment.
	 */
	private void netApi() {
		//获取全部公司 
		ContactHttpRequest.getAllCompanyInfoRequest(null, null);
		//查询公司从数据库中获取
		queryAllConpanyInfoFromDB();
	}
	//查询公司从数据库中获取
	public void queryAllConpanyInfoFromDB() {
		// 查询公司从数据库中获取
		TCompanyDao.queryAllConpanyInfo(new DBCallBack<List<MangerEmployee>>() {
			@Override
			public void onResult(List<MangerEmployee> object) {
				companys.clear();
				companys.addAll(object);
				// With no companies the list is hidden and the create-company text becomes
				// clickable; with companies that text gets no listener.
				if (companys.size() == 0) {
					listview.setVisibility(View.GONE);
					tv_create_company.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 创建公司
							ActivityUtils.switchTo(getActivity(), CreateCompanyActivity.class);
						}
					});
				} else {
					listview.setVisibility(View.VISIBLE);
					myAdapter.notifyDataSetChanged();
					// The height must be recomputed after the data changes, because the list is
					// given a fixed height equal to its content.
					setListViewHeight(listview);
				}
			}
		});
	}

	/**
	 * Measures each row with an unspecified size (0, 0) and sets the list height to the sum, so
	 * the list shows every row at once. Example: three 60 px rows give 180 px. Divider heights are
	 * not added, which matches the 0 divider set in initView.
	 */
	private void setListViewHeight(ListView listView) {
		if (listView == null) {
			return;
		}
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View itemlist = listAdapter.getView(i, null, listView);
			itemlist.measure(0, 0); // 计算子项的宽度和高度
			totalHeight += itemlist.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight; //listView的高度设置
		listView.setLayoutParams(params);
	}
	 

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_select_employee;
	}

	@Override
	protected void initView() {
		mContext = (BaseActivity) getActivity();
		SimpleBackActivity aty = (SimpleBackActivity) getActivity();
		// The "完成" action's listener is empty, so that button does nothing on this page.
		aty.changeMoreTitle("完成", R.string.select_member);
		aty.setOnListener(new SimpleBackActivity.OKListener() {
			@Override
			public void saveOK(Activity context) {
			}
		});
		rl_not_available_business = findViewById(R.id.rl_not_available_business);
		rl_myFriends = (RelativeLayout) findViewById(R.id.rl_myFriends);
		tv_create_company = (TextView) findViewById(R.id.tv_create_company);
		lv_common = (ListView) findViewById(R.id.lv_common);
		listview = (MyListView) findViewById(R.id.listview);
		listview.setDividerHeight(0);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_myFriends:
			Bundle bundle = new Bundle();
			bundle.putSerializable("MangerEmployee", mangeremployee);
			// Opens the friend picker page with the same employee record, which supplies the
			// company and department to add to.
			ActivityUtils.showSimpleBack(getActivity(), SimpleBackpage.SELECT_FRIENDS, bundle);
			break;
		default:
			break;
		}

	}

	@Override
	protected void initListener() {
		rl_myFriends.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		myAdapter = new MySelectEmployeeAdapter(getActivity(), companys);
		listview.setAdapter(myAdapter);
		// This only changes the height when lv_common already has an adapter; otherwise the method
		// returns early.
		setListViewHeight(lv_common);
	}
}
