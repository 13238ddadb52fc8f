/*
 * Shows the friends returned by queryAllFriendOfVerification, each given a section letter from the
 * pinyin of its toUserName and sorted with PinyinFriends, with a side bar that jumps between
 * sections. The list loads in initView, again after the server friends refresh returns, and again
 * on every resume. The static friendsAty field holds the latest created instance.
 */
package com.free.shishi.controller.contact;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.MyFriendsAdapter;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TFriendsDao;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.http.ContactHttpRequest;
import com.free.shishi.third.sort.CharacterParser;
import com.free.shishi.third.sort.PinyinFriends;
import com.free.shishi.third.sort.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyFriendsActivty extends BaseActivity {

	/**
	 * Set to this instance in onCreate and never cleared in this class, so it refers to the most
	 * recently created screen.
	 */
	public static MyFriendsActivty friendsAty;
	ListView mListView = null;

	MyFriendsAdapter myAdapter = null;

	List<TFriends> friends = null;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinFriends pinyinFriends;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_my_friends);
		showNav(true, R.string.friend);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinFriends = new PinyinFriends();
		friendsAty = this;
		initView();

		ContactHttpRequest.getAllFriendsRequest(activity, new DBCallBack<Object>() {

			@Override
			public void onResult(Object object) {
				queryAllFriend();
			}
		});
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setDividerHeight(0);
		sideBar = (SideBar) findViewById(R.id.sideBar);

		// The list must exist before queryAllFriend and the adapter use it. Each load refills this
		// same list, so the adapter sees the changes.
		friends = new ArrayList<TFriends>();
		queryAllFriend();
		myAdapter = new MyFriendsAdapter(friends, activity);
		mListView.setAdapter(myAdapter);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			public void onTouchingLetterChanged(String s) {
				int position = myAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mListView.setSelection(position);
				}
			}
		});
	}

	private SideBar sideBar;

	@SuppressLint("DefaultLocale")
	private void nameConverLetter() {
		for (int i = 0; i < friends.size(); i++) {
			TFriends SortModel = friends.get(i);
			String pinyin = characterParser.getSelling(SortModel.getToUserName());
			// The first pinyin character is upper-cased, and anything outside A–Z becomes "#", the
			// same rule as the address book.
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				SortModel.setSortLetters(sortString.toUpperCase());
			} else {
				SortModel.setSortLetters("#");
			}
		}
	}

	private void queryAllFriend() {
		TFriendsDao.queryAllFriendOfVerification(new DBCallBack<List<TFriends>>() {

			@Override
			public void onResult(List<TFriends> object) {
				// Cleared and refilled in place, then letters are assigned before sorting because
				// the comparator reads them.
				friends.clear();
				friends.addAll(object);
				nameConverLetter();
				// 根据a-z进行排序
				Collections.sort(friends, pinyinFriends);
				myAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		queryAllFriend();
	}
}
