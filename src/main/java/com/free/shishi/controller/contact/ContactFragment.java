/*
 * Contacts tab with rows that open the friends, phone contacts, groups, special attention and
 * label screens, plus a company list and a frequent-contacts list. On each resume the company list
 * is read from the local database, then a server refresh runs and on return it is read again and
 * fillData rebuilds the adapter. An empty company list hides the list and its heading and shows a
 * create-company prompt instead. After each update a list's height is set to the sum of its row
 * heights, and frequent contacts load only through getFrequentContactsFromDB, which nothing in
 * this class calls.
 */
package com.free.shishi.controller.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.ContactAdapter;
import com.free.shishi.adapter.MyAvailableBusinessAdapter;
import com.free.shishi.controller.base.BaseFragment;
import com.free.shishi.controller.contact.lable.SelectContactsActivity;
import com.free.shishi.controller.contact.manage.managedepartment.CreateCompanyActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TCompanyDao;
import com.free.shishi.db.dao.TMessageDao;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.db.model.TMessage;
import com.free.shishi.http.ContactHttpRequest;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ContactFragment extends BaseFragment implements View.OnClickListener {

	private ListView lv_common;
	private MyListView listview_my_business = null;
	private MyAvailableBusinessAdapter myAdapter;
	private ContactAdapter frequentContactAdapter;
	/**
	 * Cleared and refilled in place, because frequentContactAdapter was built over this exact
	 * list.
	 */
	private ArrayList<TMessage> messages = new ArrayList<TMessage>();
	private RelativeLayout rl_special_attention;
	private RelativeLayout rl_contacts_mygroup;
	private View rl_phone_contact;
	private RelativeLayout rl_myFriends;
	private View rl_not_available_business;
	private TextView tv_create_company;
	/**
	 * Shared with myAdapter, and refilled in place by queryAllConpanyInfoFromDB so that
	 * notifyDataSetChanged shows the new rows.
	 */
	private List<MangerEmployee> companys = new ArrayList<MangerEmployee>();
	private RelativeLayout rl_label;
	private TextView tv_company;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contact, container, false);
		initView(view);
		lv_common = (ListView) view.findViewById(R.id.lv_common);
		listview_my_business = (MyListView) view.findViewById(R.id.listview_my_business);
		rl_not_available_business = view.findViewById(R.id.rl_not_available_business);
		tv_create_company = (TextView) view.findViewById(R.id.tv_create_company);
		// Building the adapter here ensures myAdapter exists before the database callback in
		// onResume calls notifyDataSetChanged on it.
		fillData();
		frequentContactAdapter = new ContactAdapter(messages, activity);
		lv_common.setAdapter(frequentContactAdapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Stored companies are shown first, and the same query runs again once the server refresh
		// returns.
		queryAllConpanyInfoFromDB();
		ContactHttpRequest.getAllCompanyInfoRequest(null, new DBCallBack<Object>() {

			@Override
			public void onResult(Object object) {
				queryAllConpanyInfoFromDB();
				// fillData then sets a new adapter over the same companys list.
				fillData();
			}
		});
	}

	private void initView(View v) {
		rl_special_attention = (RelativeLayout) v.findViewById(R.id.rl_special_attention);
		rl_contacts_mygroup = (RelativeLayout) v.findViewById(R.id.rl_contacts_mygroup);

		rl_phone_contact = v.findViewById(R.id.rl_phone_contact);
		rl_phone_contact.setOnClickListener(this);

		rl_myFriends = (RelativeLayout) v.findViewById(R.id.rl_myFriends);
		rl_myFriends.setOnClickListener(this);

		rl_contacts_mygroup.setOnClickListener(this);
		rl_label = (RelativeLayout) v.findViewById(R.id.rl_label);
		rl_label.setOnClickListener(this);
		rl_special_attention.setOnClickListener(this);
		tv_company = (TextView) v.findViewById(R.id.tv_company);

	}

	private void fillData() {
		myAdapter = new MyAvailableBusinessAdapter(activity, companys);
		listview_my_business.setAdapter(myAdapter);
	}

	/**
	 * Measures each row with measure(0, 0), an unspecified size, and sets the list height to the
	 * sum, so three rows of 60px give 180. Dividers and padding are not added. It returns without
	 * change when the list or its adapter is null.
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
			itemlist.measure(0, 0);
			totalHeight += itemlist.getMeasuredHeight();

		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_myFriends:
			ActivityUtils.switchTo(activity, MyFriendsActivty.class);
			break;
		case R.id.rl_phone_contact:
			ActivityUtils.switchTo(activity, AddContactsActivity.class);
			break;
		case R.id.rl_contacts_mygroup: // 我的群
			ActivityUtils.switchTo(activity, MyGroupActivity.class);

			break;
		case R.id.rl_special_attention: // 特别关注
			ActivityUtils.switchTo(activity, SpecialAttentionActivity.class);

			break;
		case R.id.rl_label:
			ActivityUtils.switchTo(activity, SelectContactsActivity.class);
			break;
		}
	}

	public void getFrequentContactsFromDB() {
		TMessageDao.queryRecentContactsFriend(new DBCallBack<List<TMessage>>() {

			@Override
			public void onResult(List<TMessage> object) {
				// The list is made visible on every load, even when the result is empty.
				lv_common.setVisibility(View.VISIBLE);
				messages.clear();
				messages.addAll(object);
				frequentContactAdapter.notifyDataSetChanged();
				setListViewHeight(lv_common);
			}
		});
	}

	public void queryAllConpanyInfoFromDB() {
		TCompanyDao.queryAllConpanyInfo(new DBCallBack<List<MangerEmployee>>() {

			@Override
			public void onResult(List<MangerEmployee> object) {
				companys.clear();
				companys.addAll(object);
				// For an empty result, the list and heading are hidden and the create-company
				// prompt is shown. Its click listener, which opens CreateCompanyActivity, is set
				// again on each empty result.
				if (companys.size() == 0) {
					rl_not_available_business.setVisibility(View.VISIBLE);
					listview_my_business.setVisibility(View.GONE);
					tv_company.setVisibility(View.GONE);
					tv_create_company.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ActivityUtils.switchTo(activity, CreateCompanyActivity.class);

						}
					});
				} else {
					tv_company.setVisibility(View.VISIBLE);
					rl_not_available_business.setVisibility(View.GONE);
					listview_my_business.setVisibility(View.VISIBLE);
					myAdapter.notifyDataSetChanged();
					// The height is only recomputed for a non-empty list.
					setListViewHeight(listview_my_business);

				}
			}
		});
	}
}
