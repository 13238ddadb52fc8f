/*
 * Searches local friends and groups for text typed in the navigation search box. showNavSearch
 * receives this activity, which handles the keyboard action. On send or Enter with non-empty text,
 * the friend DAO is queried first and then the group DAO. Their results are joined into one mixed
 * list that the adapter shows.
 */
package com.free.shishi.controller.contact.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.ContactsSearchAdapter;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TFriendsDao;
import com.free.shishi.db.dao.TGroupDao;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.db.model.TGroup;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class ContactsSearchActivity extends BaseActivity implements TextView.OnEditorActionListener{
	private ListView ll_listview;
	/**
	 * Holds TFriends entries followed by TGroup entries; the adapter is built over this same list,
	 * which is changed in place and then reported with notifyDataSetChanged.
	 */
	List<Object> datas = new ArrayList<Object>();
	private ContactsSearchAdapter contactsSearchAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactaddsearch);
		
		showNavSearch(this);
		initView();
		initData();
	}
	
	private void initView() {
		ll_listview = (ListView) findViewById(R.id.ll_listview);
	}

	private void initData() {
		contactsSearchAdapter = new ContactsSearchAdapter(datas, activity);
		ll_listview.setAdapter(contactsSearchAdapter);
	}
	
	public void searchConatactRequest(final String searchContent) {
		
		// The group search starts only inside the friend callback, so each search clears the list
		// once, friends always come before groups, and the adapter is notified only after both
		// results are added.
		TFriendsDao.searchFriend(searchContent, new DBCallBack<List<TFriends>>() {
			
			@Override
			public void onResult(List<TFriends> data) {
				datas.clear();
				datas.addAll(data);
				
				TGroupDao.searchGroup(searchContent, new DBCallBack<List<TGroup>>() {
					
					@Override
					public void onResult(List<TGroup> data) {
						datas.addAll(data);
						contactsSearchAdapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Accepts the IME send action or a hardware Enter key-down; checking ACTION_DOWN keeps one
		// key press from searching twice.
		if (actionId == EditorInfo.IME_ACTION_SEND
				|| (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event
						.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			if (StringUtils.isEmpty(v.getText().toString())) {
				ToastHelper.shortShow(activity, "请输入好友手机号/姓名/群名称");
				// Empty input is still consumed by returning true, so the editor takes no further
				// default action.
				return true;
			}
			searchConatactRequest(v.getText().toString());
			return true;
		}
		return false;
	}

}
