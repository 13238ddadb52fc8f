/*
 * Lets the user pick a new group owner from the group members passed in through the intent.
 * onCreate calls initView first so the list, side bar and adapter exist, then initData fills the
 * shared members list, gives each member a sort letter and refreshes the adapter. A tap on someone
 * other than the current user opens a confirmation dialog, and confirming posts the change to the
 * server through transRequest. On response code "0" the screen returns RESULT_OK and finishes.
 */
package com.free.shishi.controller.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.GroupTransferLimitAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.model.TGroupMember;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.third.sort.CharacterParser;
import com.free.shishi.third.sort.PinyinFriends;
import com.free.shishi.third.sort.SideBar;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 : 转让群主时选择新群主
 */
public class GroupTransferLimitActivity extends BaseActivity {
	/**
	 * Set to the newest instance in onCreate and never cleared here.
	 */
	public static GroupTransferLimitActivity friendsAty;
	ListView mListView = null;
	GroupTransferLimitAdapter myAdapter = null;
	private List<TGroupMember> members = new ArrayList<TGroupMember>();
	private CharacterParser characterParser;
	private PinyinFriends pinyinFriends;
	private SideBar sideBar;
	/**
	 * Read from the "toUserUuid" extra and sent by transRequest as the groupUuid parameter.
	 */
	private String toUserUuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_my_friends);
		showNav(true, R.string.group_transfer);
		characterParser = CharacterParser.getInstance();
		pinyinFriends = new PinyinFriends();
		friendsAty = this;
		// initView must run before initData, because initData calls notifyDataSetChanged on the
		// adapter that initView creates.
		initView();
		initData();
	}

	private void initData() {
		Intent intent = this.getIntent();
		toUserUuid = intent.getStringExtra("toUserUuid");
		// The "friends" extra must be an Object[] whose elements are TGroupMember; each one is
		// cast and appended to members, which the adapter already holds.
		Object[] cobjs = (Object[]) intent.getSerializableExtra("friends");
		for (int i = 0; i < cobjs.length; i++) {
			TGroupMember user = (TGroupMember) cobjs[i];
			members.add(user);
		}
		// Only sort letters are assigned here; the members keep the order in which they arrived.
		nameConverLetter();
		myAdapter.notifyDataSetChanged();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setDividerHeight(0);
		sideBar = (SideBar) findViewById(R.id.sideBar);
		myAdapter = new GroupTransferLimitAdapter(members, activity);
		mListView.setAdapter(myAdapter);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// The side bar sends a letter, and the adapter maps its first char to a list
				// position; -1 means no member has that letter, so the list is left where it is.
				int position = myAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mListView.setSelection(position);
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
				// Picking yourself, matched by uuid against ShishiConfig's user, only shows a
				// toast and never reaches the dialog.
				if (!members.get(position).getUserUuid().equals(ShishiConfig.getUser().getUuid())) {
					DialogHelper.showContentDialog(activity, "确定选择" + members.get(position).getgNickName() + "为新群主,你将自动放弃群主身份", "确定", new DialogListener() {

						@Override
						public void handleMessage() {
							transRequest(members.get(position).getUserUuid());
						}
					});
				} else {
					ToastHelper.shortShow(activity, "已是群主");
				}
			}
		});

	}

	@SuppressLint("DefaultLocale")
	private void nameConverLetter() {
		for (int i = 0; i < members.size(); i++) {
			TGroupMember friend = members.get(i);
			String selling = characterParser.getSelling(friend.getgNickName());
			// For example, a pinyin spelling of "zhang" gives "Z", and an empty spelling gives
			// "#".
			String sortString = selling.length() == 0 ? "#" : selling.substring(0, 1).toUpperCase();
			// Digits or symbols as the first character fail this check and are filed under "#".
			if (sortString.matches("[A-Z]")) { // 正则表达式，判断首字母是否是英文字母
				friend.setSortLetters(sortString.toUpperCase());
			} else {
				friend.setSortLetters("#");
			}
		}
	}

	/**
	 * 数据请求
	 * 
	 * @param uuid
	 */
	public void transRequest(String uuid) {
		RequestParams params = new RequestParams();
		params.put("groupUuid", toUserUuid);
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		params.put("toUserUuid", uuid);
		HttpClient.post(URL.BASEURL + "/group/groupCreaterChange", params, activity, new HttpHelper.HttpListener<ResponseResult>() {

			@Override
			public void handMessage(ResponseResult obj) {
				// Only code "0" has any effect; a null result or any other code leaves the screen
				// open with no message.
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						ToastHelper.shortShow(activity, obj.getMsg());
						GroupTransferLimitActivity.this.setResult(RESULT_OK);
						activity.finish();
					}

				}
			}

		});
	}

}
