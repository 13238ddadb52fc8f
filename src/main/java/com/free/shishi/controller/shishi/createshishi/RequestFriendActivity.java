/*
 * Lists the user's verified friends from the local database, lets the user check any of them, and
 * hands the picked set back to the caller. initData reads the intent extras and starts
 * queryAllFriend, whose callback builds the rows, restores earlier picks, sorts the rows by pinyin
 * initial and binds the adapter. Row clicks flip a row's isCheck between "1" and "0" and update
 * the title count. With friend_type 0, confirming goes through createShihi to
 * AuthorityCreateShishiActivity, whose result is passed straight up, and back goes through
 * saveCheck. With friend_type 1, confirming returns the checked uuids via publish_dynamic.
 * all_json_list carries picks made on other screens and is merged with this screen's checks by
 * uuid.
 */
package com.free.shishi.controller.shishi.createshishi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.RequestFriendAdapter;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TFriendsDao;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.db.model.ShishiHeaderDetailed;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.third.sort.CharacterParser;
import com.free.shishi.third.sort.PinyinMangerEmployee;
import com.free.shishi.third.sort.SideBar;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.ToastHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RequestFriendActivity extends BaseCompanyActivity implements AdapterView.OnItemClickListener {

	public static final String from_add_dynamic = "from_add_dynamic";

	/**
	 * Request code for AuthorityCreateShishiActivity, matched again in onActivityResult.
	 */
	private static final int AUTHORITY = 10;

	private List<String> all_list = new ArrayList<String>();

	/**
	 * Filled by getOldUuid in queryAllFriend; entries of all_json_list with these uuids are then
	 * dropped.
	 */
	private List<String> echoList = new ArrayList<String>();

	/**
	 * Rows shown in the list, one per friend; isCheck "1" marks a selected row.
	 */
	private List<MangerEmployee> mDatas = new ArrayList<MangerEmployee>();

	private CharacterParser characterParser;
	private PinyinMangerEmployee pinyinMangerEmployee;

	private RequestFriendAdapter adapter;// listview的适配器
	private ListView list_view_request_friend;

	/**
	 * Running selection count shown in the title for friend_type 0; createShihi refuses to
	 * continue while it is zero.
	 */
	private int mSize;
	// 快速选择菜单
	private SideBar sideBar;

	/**
	 * Checked rows of this screen, rebuilt on each confirm or back.
	 */
	ArrayList<MangerEmployee> selectList = new ArrayList<MangerEmployee>();

	private String listJson;

	/**
	 * Parsed from the listJson extra; only its first element is read, for department name and
	 * things uuid.
	 */
	private List<ShishiHeaderDetailed> jsonToList;

	/**
	 * Scratch uuid list reused by several loops, cleared before each use.
	 */
	private List<String> all_list_uuid = new ArrayList<String>();

	/**
	 * Picks from this screen whose uuid is not yet in all_json_list.
	 */
	private List<MangerEmployee> new_select_list = new ArrayList<MangerEmployee>();

	/**
	 * Selection carried across screens, parsed from selectJson; stays null until parsed or created
	 * in createShihi.
	 */
	private List<MangerEmployee> all_json_list;

	/**
	 * uuids of checked rows, collected for friend_type 1.
	 */
	ArrayList<String> dynamicStrs = new ArrayList<String>();

	ArrayList<String> mStrings = new ArrayList<String>();

	ArrayList<String> allStrings = new ArrayList<String>();// 已经选择过的所有的状态值
	/**
	 * uuids of existing members; when add_new_member is "1" these friends are removed from the
	 * list.
	 */
	private String old_usersUuids;
	private String add_new_member;// 是否是添加新的副部队员

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_requestfriend;
	}

	@Override
	protected void settingTitle() {
		setTitleCount(0);
	}

	/**
	 * Treats count as a delta on mSize, e.g. mSize 2 plus a click on an unchecked row gives
	 * "确定(3)". For any friend_type other than 0 the title stays R.string._ok, and every call
	 * rebinds the right button.
	 */
	private void setTitleCount(int count) {
		String rightTitle = getResources().getString(R.string._ok);
		int friend_type = getIntent().getExtras().getInt("friend_type");
		if (friend_type == 0) {
			mSize += count;
			rightTitle = "确定(" + mSize + ")";
		}
		// friend_type is re-read on click: 0 creates, 1 publishes, and any other value does
		// nothing.
		showNavRightTv(true, true, R.string.select_friend, rightTitle, new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = getIntent();
				Bundle bundle;
				if (intent != null) {
					bundle = intent.getExtras();
					if (bundle != null) {
						int friend_type = bundle.getInt("friend_type");
						if (friend_type == 0) {
							createShihi();
						} else if (friend_type == 1) {
							publish_dynamic();

						}
					}

				}

			}
		});
	}

	/**
	 * Shows count as an absolute value and leaves mSize alone; temp is ignored. queryAllFriend
	 * sets mSize itself before calling this.
	 */
	private void setTitleCount(int count, int temp) {
		String rightTitle = getResources().getString(R.string._ok);
		int friend_type = getIntent().getExtras().getInt("friend_type");
		if (friend_type == 0) {
			rightTitle = "确定(" + count + ")";
		}
		showNavRightTv(true, true, R.string.select_friend, rightTitle, new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = getIntent();
				Bundle bundle;
				if (intent != null) {
					bundle = intent.getExtras();
					if (bundle != null) {
						int friend_type = bundle.getInt("friend_type");
						if (friend_type == 0) {
							createShihi();
						} else if (friend_type == 1) {
							publish_dynamic();

						}
					}

				}

			}
		});
	}

	/**
	 * Must run before the sort in queryAllFriend, because the comparator works on the letters set
	 * here. For example, a name whose pinyin starts with "z" gets "Z", and one starting with a
	 * digit gets "#".
	 */
	@SuppressLint("DefaultLocale")
	private void nameConverLetter() {
		/** 根据姓名拼音的首字母设置排序字母，非字母开头的设为# */
		for (int i = 0; i < mDatas.size(); i++) {
			MangerEmployee sortModel = mDatas.get(i);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(sortModel.getRealName());
			String sortString = pinyin.substring(0, 1).toUpperCase(); // 取字符串的  第一个字 并且大写

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else { // 或则为#的情况
				sortModel.setSortLetters("#"); // 用#代替
			}
		}
	}

	/**
	 * 返回选中好友的uuid
	 */
	protected void publish_dynamic() {
		for (int i = 0; i < mDatas.size(); i++) {
			MangerEmployee mangerEmployee = mDatas.get(i);
			if (mangerEmployee.getIsCheck().equals("1")) {
				dynamicStrs.add(mangerEmployee.getuUuid());
			}
		}
		// Reuses the launching intent, so the caller gets its own extras back plus usersUuids.
		Intent data = getIntent();
		data.putExtra("usersUuids", splitArrayList(dynamicStrs));
		setResult(RESULT_OK, data);
		finish();
	}

	protected void createShihi() {

		// Clearing first means rows that were unchecked here drop out of all_json_list, and
		// checked rows are re-added without duplicates.
		clearFriendsOfThisScreen();
		for (int i = 0; i < mDatas.size(); i++) {
			MangerEmployee mangeremployee = mDatas.get(i);
			if (mangeremployee.getIsCheck().equals("1")) {
				if (jsonToList != null) {
					mangeremployee.setDepartmentName(jsonToList.get(0).getDepartmentName());
				}
				selectList.add(mangeremployee);
			}
		}

		Bundle bundle = new Bundle();
		Gson gson = new Gson();
		new_select_list.clear();
		// Example: all_json_list holds A and B, B is on this screen, and only C is checked. The
		// clear removes B, selectList becomes [C], and json becomes [A,C]. If nothing is checked,
		// no "json" key is put.
		if (all_json_list == null || all_json_list.size() <= 0) {
			all_json_list = new ArrayList<MangerEmployee>();
			if (selectList != null && selectList.size() > 0) {
				all_json_list.addAll(selectList);
				String json = gson.toJson(all_json_list);
				bundle.putString("json", json);
			}

		} else {
			if (selectList != null && selectList.size() > 0) {
				all_list_uuid.clear();
				for (MangerEmployee mangerEmployee : all_json_list) {
					all_list_uuid.add(mangerEmployee.getuUuid());
				}
				for (MangerEmployee mangerEmployee : selectList) {
					if (!all_list_uuid.contains(mangerEmployee.getuUuid())) {
						new_select_list.add(mangerEmployee);
					}
				}
				all_json_list.addAll(new_select_list);
				String json = gson.toJson(all_json_list);
				bundle.putString("json", json);
			}

		}
		MangerEmployee backmangeremployee = new MangerEmployee();
		// Adding to an existing team passes the first header's department and things uuid, so
		// jsonToList must have been parsed.
		if (TextUtils.equals(add_new_member, "1")) {
			backmangeremployee.setDepartmentName(jsonToList.get(0).getDepartmentName());
			backmangeremployee.setThingsUuid(jsonToList.get(0).getThingsUuid());
			bundle.putSerializable("MangerEmployee", backmangeremployee);
			bundle.putString("add_new_member", add_new_member);
		}

		// The gate uses mSize, which includes picks carried from other screens, not just
		// selectList.
		if (mSize == 0) {
			ToastHelper.shortShow(activity, "请至少选择一人");
		} else {
			ActivityUtils.switchToForResult(activity, AuthorityCreateShishiActivity.class, bundle, AUTHORITY);
		}

	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected void backAction(View sender) {
		back();
	}

	/**
	 * friend_type 1 leaves without a result and 0 returns the selection. Missing extras or any
	 * other type swallow the back press.
	 */
	public void back() {
		Intent intent = getIntent();
		Bundle bundle;
		if (intent != null) {
			bundle = intent.getExtras();
			if (bundle != null) {
				int friend_type = bundle.getInt("friend_type");
				if (friend_type == 1) {
					super.onBackPressed();
				} else if (friend_type == 0) {
					saveCheck();
				}
			}
		}
	}

	/** 清除本页好友的旧选择, 之后按勾选重新加入 */
	private void clearFriendsOfThisScreen() {
		selectList.clear();
		if (all_json_list != null) {
			all_list_uuid.clear();
			for (MangerEmployee mangerEmployee : mDatas) {
				all_list_uuid.add(mangerEmployee.getuUuid());
			}
			for (Iterator iterator = all_json_list.iterator(); iterator.hasNext(); ) {
				MangerEmployee team = (MangerEmployee) iterator.next();
				if (all_list_uuid.contains(team.getuUuid())) {
					iterator.remove();
				}
			}
		}
	}

	/** 保存选中的历史记录 */
	public void saveCheck() {
		clearFriendsOfThisScreen();
		// Starts from the same clear as createShihi, so all_json_list afterwards holds only other
		// screens' picks.
		for (int i = 0; i < mDatas.size(); i++) {
			MangerEmployee mangeremployee = mDatas.get(i);
			if (mangeremployee.getIsCheck().equals("1")) {
				selectList.add(mangeremployee);
				mStrings.add(mangeremployee.getuUuid());
			}
		}
		Bundle bundle = new Bundle();
		Intent intent = getIntent();
		Gson gson = new Gson();
		// If the clear emptied all_json_list, the else branch is taken and only this screen's
		// checks are returned.
		if (all_json_list != null && all_json_list.size() > 0) {

			new_select_list.clear();
			if (selectList != null && selectList.size() > 0) {
				all_list_uuid.clear();
				for (MangerEmployee mangerEmployee : all_json_list) {
					all_list_uuid.add(mangerEmployee.getuUuid());
				}
				for (MangerEmployee mangerEmployee : selectList) {
					if (!all_list_uuid.contains(mangerEmployee.getuUuid())) {
						new_select_list.add(mangerEmployee);
					}
				}
				all_json_list.addAll(new_select_list);
				String json = gson.toJson(all_json_list);
				bundle.putString("json", json);
			}

			// usersUuids sent back covers the picks from other screens and the ones checked here.
			for (int i = 0; i < all_json_list.size(); i++) { //  遍历all_json_list存值 拿到所有的已经选择的集乾的人的id值
				allStrings.add(all_json_list.get(i).getuUuid());
			}
			intent.setAction("back_data_to_friends");
			bundle.putString("usersUuids", splitArrayList(allStrings));

			String selectJson = gson.toJson(all_json_list);
			bundle.putString("selectJson", selectJson);
			Logs.e("走了全部据");

		} else {
			if (selectList != null && selectList.size() > 0) {
				for (int i = 0; i < selectList.size(); i++) {
					allStrings.add(selectList.get(i).getuUuid());
				}
				intent.setAction("back_data_to_friends");
				bundle.putString("usersUuids", splitArrayList(allStrings));
				String selectJson = gson.toJson(selectList);
				bundle.putString("selectJson", selectJson);
				Logs.e("wo zou 勾选过集合");
			} else {
				// Nothing selected anywhere: empty strings are sent so the caller sees no
				// selection.
				bundle.putString("usersUuids", "");
				bundle.putString("selectJson", "");
			}
		}
		Logs.e("wo zou没有勾选");
		// Runs on every path, so the action, old_usersUuids and add_new_member are always returned
		// with RESULT_OK.
		intent.setAction("back_data_to_friends");
		bundle.putString("old_usersUuids", old_usersUuids);
		bundle.putString("add_new_member", add_new_member);// 是否是添加到部队里面的成员
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void queryAllFriend() {
		// The rows are built in the asynchronous callback, so the adapter is set only once the
		// query returns.
		TFriendsDao.queryAllFriendOfVerification(new DBCallBack<List<TFriends>>() {

			private List<String> oldList = new ArrayList<String>();

			@Override
			public void onResult(List<TFriends> object) {
				setBean(object);
				String usersUuids = getIntent().getExtras().getString("usersUuids");
				String selectJson = getIntent().getExtras().getString("selectJson");
				old_usersUuids = getIntent().getExtras().getString("old_usersUuids");


				// Earlier picks are restored only when the caller passed a non-empty usersUuids.
				if (!TextUtils.isEmpty(usersUuids)) {
					getOldUuid(usersUuids, mDatas, echoList);
					if (selectJson != null) {
						all_json_list = (List<MangerEmployee>) parseJsonToList(selectJson, new TypeToken<List<MangerEmployee>>() {
						}.getType());
						// mSize is taken before the removal below, so the title count includes
						// picks from every screen.
						mSize = all_json_list.size(); //  所选择的队员的人数
						setTitleCount(all_json_list.size(), 0); //查找确定后面的确定的总数

						// Copies company and department from the carried picks onto matching rows
						// of this screen.
						for (int i = 0; i < mDatas.size(); i++) {
							MangerEmployee mangeremloyee1 = mDatas.get(i);
							for (int j = 0; j < all_json_list.size(); j++) { //同步已选人员的公司和部门信息
								if (mangeremloyee1.getuUuid().equals(all_json_list.get(j).getuUuid())) {
									mangeremloyee1.setCompanyUuid(all_json_list.get(j).getCompanyUuid());
									mangeremloyee1.setDepartmentName(all_json_list.get(j).getDepartmentName());
								}
							}
						}

						// Drops carried entries whose uuid getOldUuid put into echoList; confirm
						// or back re-adds those friends from their check state.
						for (Iterator iterator = all_json_list.iterator(); iterator.hasNext(); ) {
							MangerEmployee team = (MangerEmployee) iterator.next();
							if (echoList.contains(team.getuUuid())) {
								iterator.remove();
							}
						}
					}

				}
				// When adding new members, existing members are removed from the rows so they
				// cannot be picked again.
				if (TextUtils.equals(add_new_member, "1")) {
					getOldUuid(old_usersUuids, mDatas, oldList);
					for (Iterator iterator = mDatas.iterator(); iterator.hasNext(); ) {
						MangerEmployee mangerEmployee = (MangerEmployee) iterator.next();
						if (oldList.contains(mangerEmployee.getuUuid())) {
							iterator.remove();
						}
					}
				}

				nameConverLetter();
				// Sorting after nameConverLetter keeps the rows grouped by initial letter.
				Collections.sort(mDatas, pinyinMangerEmployee);    //  对取出有序的list  进行按名字拼音的排序
				adapter = new RequestFriendAdapter(activity, mDatas);
				list_view_request_friend.setAdapter(adapter);

			}

		});

	}

	/**
	 * Appends to mDatas without clearing it. The department comes from the first header entry when
	 * listJson was parsed.
	 */
	protected void setBean(List<TFriends> list) {
		for (int i = 0; i < list.size(); i++) {
			TFriends tFriends = list.get(i);
			MangerEmployee bean = new MangerEmployee();
			if (jsonToList != null) {
				bean.setDepartmentName(jsonToList.get(0).getDepartmentName());
			}
			bean.setuIcon(tFriends.getToUserIcon());
			bean.setRealName(tFriends.getToUserName());
			bean.setuUuid(tFriends.getToUserUuid());

			mDatas.add(bean);
		}
	}

	@Override
	protected void initView() {
		characterParser = CharacterParser.getInstance();
		pinyinMangerEmployee = new PinyinMangerEmployee();
		sideBar = (SideBar) findViewById(R.id.sideBar);
		list_view_request_friend = (ListView) findViewById(R.id.list_view_request_friend);
	}

	@Override
	protected void initData() {
		// Both friend types load the same friend list; friend_type only changes what confirm and
		// back do.
		Intent intent = getIntent();
		Bundle bundle;
		if (intent != null) {
			bundle = intent.getExtras();
			if (bundle != null) {
				int friend_type = bundle.getInt("friend_type");
				listJson = bundle.getString("listJson");
				jsonToList = (List<ShishiHeaderDetailed>) parseJsonToList(listJson, new TypeToken<List<ShishiHeaderDetailed>>() {
				}.getType());
				old_usersUuids = bundle.getString("old_usersUuids");
				add_new_member = bundle.getString("add_new_member");

				if (friend_type == 1) {

					queryAllFriend();
				} else if (friend_type == 0) {

					queryAllFriend();
				}
			}
		}

	}

	@Override
	protected void initListener() {
		list_view_request_friend.setOnItemClickListener(this);
		// The left nav icon always saves and returns the selection, unlike back(), which depends
		// on friend_type.
		nav_left_img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveCheck();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mDatas directly, which works because the adapter was built on that same
		// list.
		MangerEmployee beans = mDatas.get(position);
		if (beans.getIsCheck().equals("1")) {
			beans.setIsCheck("0");
			setTitleCount(-1);

		} else {

			beans.setIsCheck("1");
			setTitleCount(1);
		}
		adapter.notifyDataSetChanged();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the authority screen's datajson up to this screen's caller and finishes, so both
		// screens close together.
		if (resultCode == RESULT_OK) {
			if (requestCode == AUTHORITY) {
				String datajson = data.getStringExtra("datajson");
				data.putExtra("datajson", datajson);
				Logs.e("RequestCompanyAndFriendActivity" + datajson);
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

}
