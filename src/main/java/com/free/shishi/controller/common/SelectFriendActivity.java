/*
 * Shows the user's verified friends from the local database as a pinyin-sorted list and acts on
 * them according to selectContactType. Types 1, 2, 3 and 5 send something at once when a friend is
 * tapped: a forwarded message, a contact card or a file. Types 4, 6 and 7 toggle check marks and
 * submit from the title-bar confirm button, to create a group, add group members or add company
 * members by mobile. initData reads the intent extras and starts queryAllFriend, whose callback
 * builds mDatas, filters it, sorts it and installs the adapter. mSize holds the count shown on the
 * confirm button. Back in any type other than 1, 2 and 3, and the left nav image in every type, go
 * through saveCheck, which returns the selection in the result intent.
 */
package com.free.shishi.controller.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.RequestFriendAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.Constants;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TFriendsDao;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.db.model.ShishiHeaderDetailed;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.third.sort.CharacterParser;
import com.free.shishi.third.sort.PinyinMangerEmployee;
import com.free.shishi.third.sort.SideBar;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SelectFriendActivity extends BaseSelectContactActivity implements
		OnItemClickListener {

	private ListView list_view_request_friend;
	private RequestFriendAdapter adapter;
	/** 首字母按拼音排序的对象 */
	private CharacterParser characterParser;
	private PinyinMangerEmployee pinyinMangerEmployee;
	/** 屏幕右边的触摸条 */
	private SideBar sideBar;
	private String listJson;
	/**
	 * Parsed from the "listJson" extra; only its first entry is read, for the department name
	 * given to every row in setBean.
	 */
	private List<ShishiHeaderDetailed> jsonToList;
	/**
	 * Read from extras and passed back unchanged in the result; when add_new_member is "1" the
	 * friends it lists are hidden.
	 */
	private String old_usersUuids;
	private String add_new_member;
	private static final int AUTHORITY = 10;

	private List<String> all_list = new ArrayList<String>();
	/**
	 * Filled through getOldUuid from the "usersUuids" extra; earlier picks whose uuid is here are
	 * dropped from all_json_list.
	 */
	private List<String> echoList = new ArrayList<String>();
	private List<MangerEmployee> mDatas = new ArrayList<MangerEmployee>();
	/**
	 * Rows that are checked when saveCheck runs.
	 */
	ArrayList<MangerEmployee> selectList = new ArrayList<MangerEmployee>();
	/**
	 * Earlier selections parsed from the "selectJson" extra; stays null when that extra is absent.
	 */
	private List<MangerEmployee> all_json_list;
	/**
	 * Count shown as 确定(n); seeded from all_json_list and moved by one on each toggle.
	 */
	private int mSize = 0;
	ArrayList<String> mStrings = new ArrayList<String>();
	ArrayList<String> allStrings = new ArrayList<String>();

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_requestfriend;
	}

	@Override
	protected void settingTitle() {
		setTitleCount(0);
	}

	/**
	 * Called once from settingTitle and again on every toggle, so the confirm text follows mSize;
	 * three taps from zero show 确定(3). The click listener is rebuilt on each call but reads mDatas
	 * only when clicked.
	 */
	private void setTitleCount(int count) {
		if ("1".equals(selectContactType) || "2".equals(selectContactType)
				|| "3".equals(selectContactType)
				|| "5".equals(selectContactType)
				|| "5".equals(selectContactType)) {
			showNav(true, R.string.select_friend);
		} else if ("4".equals(selectContactType)
				|| "6".equals(selectContactType)
				|| "7".equals(selectContactType)) {
			String rightTitle = "确定(" + count + ")";

			showNavRightTv(true, true, R.string.select_contact, rightTitle,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							StringBuffer userUuid = new StringBuffer();
							StringBuffer userName = new StringBuffer();
							StringBuffer mobile = new StringBuffer();

							// Every checked row appends its value plus a separator, so two picks
							// give "a;b;" and "张三、李四、".
							for (int i = 0; i < mDatas.size(); i++) {
								MangerEmployee bean = mDatas.get(i);
								if (bean.getIsCheck().equals("1")) {
									userUuid.append(bean.getuUuid()).append(";");
									mobile.append(bean.getCompanyMobile()).append(";");
									userName.append(bean.getRealName()).append("、");

								}
							}
							if(StringUtils.isEmpty(userUuid.toString())){
								ToastHelper.shortShow(activity, "请选择联系人");
							}else{

								// The emptiness check above guarantees at least one trailing
								// separator to cut, so "a;b;" becomes "a;b".
								String userUuids = userUuid.subSequence(0, userUuid.length() - 1).toString();
								String userNames = userName.subSequence(0, userName.length() - 1).toString();
								String mobiles = mobile.subSequence(0, mobile.length() - 1).toString();
								/*
								 * 离开这个界面需要哟个参数的 ，群名称，群成员用户id，创建者用户i，群类型（默认1）
								 * 用于新建群
								 */
								if ("4".equals(selectContactType)) {
									RequestParams params = new RequestParams();
									// The new group's name is the joined names of the picked
									// friends.
									params.put("groupName", userNames);
									String membersUuid ="";
									if(StringUtils.isEmpty(groupMenberUuids)){
										membersUuid = userUuids;
									}else{
										// Existing member uuids go after the new picks, joined by
										// ';'.
										membersUuid = userUuids+";"+groupMenberUuids;
									}
									params.put("membersUuid", membersUuid);
									params.put("createUserUuid", ShishiConfig
											.getUser().getUuid());
									params.put("groupType", "1");
									// counter is given the ';' separator. One picked friend with
									// no existing members leaves no ';' in membersUuid, and this
									// check then shows the two-friend toast instead of sending.
									if (counter(membersUuid,';') < 1) {
										ToastHelper.shortShow(activity, "请至少选择两个好友");
									} else {
										createNamalGroupRequest(params);
									}
								} else if ("6".equals(selectContactType)) {
									RequestParams params = new RequestParams();
									params.put("groupUuid", groupUuid);
									params.put("memberUuids", userUuids);
									addMember(params);
								} else if ("7".equals(selectContactType)) {
		
		
									RequestParams params = new RequestParams();
									params.put("companyUuid", companyUuid);
									params.put("departmentUuid", departmentUuid);
									params.put("loginUserUuid", ShishiConfig
											.getUser().getUuid());
									// Company members are submitted by their mobile numbers, not
									// their uuids.
									params.put("mobile", mobiles);
									addCompanyMember(params);
								}
							}
						}
					});
		}

	}

	/**
	 * Sets each row's sort letter from the first pinyin letter of its real name, upper-cased. A
	 * pinyin of "zhangsan" gives "Z", and anything outside A–Z, such as a leading digit, gives
	 * "#". It runs before the sort in queryAllFriend, so every row has a letter by then.
	 */
	@SuppressLint("DefaultLocale")
	private void nameConverLetter() {
		for (int i = 0; i < mDatas.size(); i++) {
			MangerEmployee mangerEmployee = mDatas.get(i);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(mangerEmployee
					.getRealName());
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				mangerEmployee.setSortLetters(sortString.toUpperCase());
			} else {
				mangerEmployee.setSortLetters("#");
			}

		}
	}

	/**
	 * Collects the checked rows and returns them with RESULT_OK. When earlier selections arrived,
	 * this screen's checks are appended to them and both are sent. Otherwise only the new checks
	 * are sent, and when nothing is checked at all the uuid and JSON extras are empty strings.
	 */
	public void saveCheck() {
		for (int i = 0; i < mDatas.size(); i++) {
			MangerEmployee mangerEmployee = mDatas.get(i);
			if (mangerEmployee.getIsCheck().equals("1")) {
				selectList.add(mangerEmployee);
				mStrings.add(mangerEmployee.getuUuid());
			}

		}
		Bundle bundle = new Bundle();
		Intent intent = getIntent();

		Gson gson = new Gson();

		if (all_json_list != null && all_json_list.size() > 0) {
			all_json_list.addAll(selectList);
			for (int i = 0; i < all_json_list.size(); i++) {
				allStrings.add(all_json_list.get(i).getuUuid());
			}
			intent.setAction("back_data_to_friends");
			bundle.putString("usersUuids", splitArrayList(allStrings));
			String selectJson = gson.toJson(all_json_list);
			bundle.putString("selectJson", selectJson);
		} else {
			if (selectList != null && selectList.size() > 0) {
				for (int i = 0; i < selectList.size(); i++) {
					allStrings.add(selectList.get(i).getuUuid());
				}
				intent.setAction("back_data_to_friends");
				bundle.putString("usersUuids", splitArrayList(allStrings));
				String selectJson = gson.toJson(selectList);
				bundle.putString("selectJson", selectJson);
			} else {
				bundle.putString("usersUuids", "");
				bundle.putString("selectJson", "");
			}
		}
		

		// The action is set here again, so even the empty-result branch carries it.
		intent.setAction("back_data_to_friends");
		bundle.putString("old_usersUuids", old_usersUuids);

		bundle.putString("add_new_member", add_new_member);

		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Runs asynchronously. The adapter only exists after the callback, so list taps before then
	 * have no rows.
	 */
	private void queryAllFriend() {
		TFriendsDao.queryAllFriendOfVerification(new DBCallBack<List<TFriends>>() {
			private List<String> oldList = new ArrayList<String>();
			@Override
			public void onResult(List<TFriends> object) {
				setBean(object);

				// Extras are read inside the callback; initData calls this only when the extras
				// bundle exists.
				String usersUuids = getIntent().getExtras().getString(
						"usersUuids");
				String selectJson = getIntent().getExtras().getString(
						"selectJson");
				old_usersUuids = getIntent().getExtras().getString(
						"old_usersUuids");

				if (!TextUtils.isEmpty(usersUuids)) {
					getOldUuid(usersUuids, mDatas, echoList);
				}

				// Seeding mSize from the earlier selections makes the confirm count include them;
				// without selectJson it stays 0.
				if(selectJson != null){
					all_json_list = (List<MangerEmployee>) parseJsonToList(selectJson,  new TypeToken<List<MangerEmployee>>() {}.getType());
					mSize = all_json_list.size();
					setTitleCount(mSize);
				}else{
					setTitleCount(mSize);
				}

				
				
				// 排除已是群成员的好友
				List<MangerEmployee> tempMes = new ArrayList<MangerEmployee>();
				for (int i = 0; i < mDatas.size(); i++) {
					MangerEmployee mangerEmployee = mDatas.get(i);
					// groupMenberUuids is matched with String.contains against the whole uuid
					// string, and matching rows are collected for removal.
					if (groupMenberUuids != null && groupMenberUuids.contains(mDatas.get(i).getuUuid())) {
						tempMes.add(mangerEmployee);
					}else if(all_json_list != null){ //已经选择过这个好友
						
						// Copies companyUuid and departmentName from a matching earlier pick onto
						// the fresh row, since setBean sets neither company nor per-friend
						// department.
						for(int j = 0; j < all_json_list.size(); j ++){
							MangerEmployee empl = mangerEmployee;
							if(empl.getuUuid().equals(all_json_list.get(j).getuUuid())){		
								empl.setCompanyUuid(all_json_list.get(j).getCompanyUuid());
								empl.setDepartmentName(all_json_list.get(j).getDepartmentName());
							}
						}
						
						// This repeats for each remaining friend, but after the first pass there
						// is nothing left to remove.
						for(Iterator<MangerEmployee> iterator = all_json_list.iterator();iterator.hasNext();){
							MangerEmployee employee = iterator.next();
							if(echoList.contains(employee.getuUuid())){
								iterator.remove();
							}
						}
					}
				}
				// Removal happens after the loop so the indexes used above are not shifted.
				mDatas.removeAll(tempMes);

				if (TextUtils.equals(add_new_member, "1")) {
					getOldUuid(old_usersUuids, mDatas, oldList);
					for(Iterator<MangerEmployee> iterator = mDatas.iterator();iterator.hasNext();){
						MangerEmployee employee = iterator.next();
						if(oldList.contains(employee.getuUuid())){
							iterator.remove();
						}
					}
				}

				nameConverLetter();
				// The sort needs the letters set by nameConverLetter just above.
				Collections.sort(mDatas, pinyinMangerEmployee);
				// The flag is true only for types 1, 2 and 5.
				adapter = new RequestFriendAdapter(activity, mDatas,
						"2".equals(selectContactType)
								|| "5".equals(selectContactType)
								|| "1".equals(selectContactType));
				adapter.selectContactType = selectContactType;
				list_view_request_friend.setAdapter(adapter);
			}
		});
	}

	/**
	 * Turns each friend record into a MangerEmployee from its to-user fields and mobile. Rows are
	 * appended, and mDatas is not cleared here.
	 */
	protected void setBean(List<TFriends> list) {
		for (int i = 0; i < list.size(); i++) {
			TFriends tFriends = list.get(i);
			MangerEmployee mangerEmployee = new MangerEmployee();

			if (jsonToList != null) {
				mangerEmployee.setDepartmentName(jsonToList.get(0)
						.getDepartmentName());
			}
			mangerEmployee.setuIcon(tFriends.getToUserIcon());
			mangerEmployee.setRealName(tFriends.getToUserName());
			mangerEmployee.setuUuid(tFriends.getToUserUuid());
			mangerEmployee.setCompanyMobile(tFriends.getMobile());
			mDatas.add(mangerEmployee);

		}
	}

	@Override
	protected void initView() {
		characterParser = CharacterParser.getInstance();
		pinyinMangerEmployee = new PinyinMangerEmployee();
		sideBar = (SideBar) findViewById(R.id.sideBar);
		list_view_request_friend = (ListView) findViewById(R.id.list_view_request_friend);
	}

	/**
	 * Without an intent or extras nothing is queried, and the list stays without an adapter.
	 */
	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				listJson = bundle.getString("listJson");
				jsonToList = (List<ShishiHeaderDetailed>) parseJsonToList(listJson,
						new TypeToken<List<ShishiHeaderDetailed>>() {
						}.getType());
				old_usersUuids = bundle.getString("old_usersUuids");
				add_new_member = bundle.getString("add_new_member");
				queryAllFriend();
			}
		}
	}

	@Override
	protected void initListener() {
		list_view_request_friend.setOnItemClickListener(this);
		// The left nav image goes straight to saveCheck in every type, unlike back(), which
		// finishes types 1–3 without a result.
		nav_left_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				saveCheck();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mDatas directly, the same list the adapter shows.
		MangerEmployee addFriend = mDatas.get(position);
		if ("1".equals(selectContactType)) {
			RequestParams params = new RequestParams();
			// Forwards chatMsgUuid into a one-to-one conversation with the tapped friend.
			params.put("conversationUuid", addFriend.getuUuid());// 单聊填对方的uuid，群聊填组uuid
			params.put("sendUuid", ShishiConfig.getUser().getUuid());
			params.put("messageUuidTotal", chatMsgUuid);
			params.put("conversationType", "1"); // 1 单聊 2 群聊 3家
			msgTranspondRequest(params, addFriend.getuUuid());
		} else if ("2".equals(selectContactType)
				|| "5".equals(selectContactType)) {
			RequestParams params = new RequestParams();
			// Type 5 sends the card of toUserUuid into a chat with the tapped friend. Type 2 is
			// the reverse: it sends the tapped friend's card into the conversation toUserUuid,
			// keeping the existing conversationType.
			if ("5".equals(selectContactType)) {
				params.put("conversationUuid", addFriend.getuUuid());// 单聊填对方的uuid，群聊填组uuid
				params.put("fromUserUuid", toUserUuid);
				params.put("conversationType", "1"); // 1 单聊 2 群聊 3家庭
			} else {
				params.put("conversationUuid", toUserUuid);// 单聊填对方的uuid，群聊填组uuid
				params.put("fromUserUuid", addFriend.getuUuid());// 名片的发送者UUid，好友、群成员、家庭成员
				params.put("conversationType", conversationType); // 1 单聊 2 群聊 3家庭
			}

			params.put("senderUuid", ShishiConfig.getUser().getUuid());
			params.put("companyUuid", companyUuid);
			sendCardRequest(params);
		} else if ("3".equals(selectContactType)) {
			RequestParams params = new RequestParams();
			File file = new File(filePath);
			// If the file is missing, the trace is printed and the request still goes out without
			// the file fields.
			try {
				params.put("file", file);
				params.put("fileName", file.getName());
				params.put("fileSize", FileUtils.getFileSize(file));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			// The shared fields toUserUuid and conversationType are set before sendMessageRequest
			// is called, pointing it at a one-to-one chat with the tapped friend.
			toUserUuid = addFriend.getuUuid();
			conversationType = "1";

			params.put("contentType", Constants.ContentType.attachment);
			sendMessageRequest(params, Constants.ContentType.attachment, "附件");
		} else if ("4".equals(selectContactType)||"6".equals(selectContactType)
				||"7".equals(selectContactType)) {
			// 创建群，我们这里只做单击选择逻辑，提交另外处理
			if(addFriend.getIsCheck().equals("1")){
				addFriend.setIsCheck("0");
				setTitleCount(--mSize);
				
			}else{
				addFriend.setIsCheck("1");
				setTitleCount(++mSize);
			}

			
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void backAction(View sender) {
		back();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	public void back() {
		if ("1".equals(selectContactType) || "2".equals(selectContactType)
				|| "3".equals(selectContactType)) {
			finish();
		} else {
			saveCheck();
		}
	}

}
