/*
 * Lets the user pick company members for a shishi. initData requests the member list for the
 * company of the passed MangerEmployee, and executeLoadDataSuccess fills mDatas with it. That
 * method also restores earlier picks passed as selectJson, hides members from old_usersUuids when
 * appending, and sorts by pinyin initial for the SideBar. Row taps toggle isCheck and move the
 * counter on the confirm button. Confirm merges prior picks with new ones by uuid and opens
 * AuthorityCreateShishiActivity, whose result is passed straight back. Back navigation instead
 * returns the merged picks to the caller through saveCheck.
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
import com.free.shishi.adapter.shishi.RequestCompanyAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.third.sort.CharacterParser;
import com.free.shishi.third.sort.PinyinMangerEmployee;
import com.free.shishi.third.sort.SideBar;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.ToastHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RequestMemberActivity extends BaseCompanyActivity implements AdapterView.OnItemClickListener {
	
	private ListView list_view_request_friend;
	private RequestCompanyAdapter adapter;
	private List<MangerEmployee> mDatas = new ArrayList<MangerEmployee>();
	private CharacterParser characterParser;
	private PinyinMangerEmployee pinyinMangerEmployee;
	private SideBar sideBar;
	private List<MangerEmployee> arrayToListBean;
	/**
	 * Running count shown in the confirm label. It is set to the size of the restored selectJson
	 * list, then moved by one per row tap.
	 */
	private int mSize;
	ArrayList<String> echoList = new ArrayList<String>();
	ArrayList<String> oldList = new ArrayList<String>();
	ArrayList<MangerEmployee> selectList = new ArrayList<MangerEmployee>();
	/**
	 * Members restored from the selectJson extra. Both confirm handlers and saveCheck treat it as
	 * the base list and append only picks whose uuid is not already in it.
	 */
	private List<MangerEmployee> all_json_list = new ArrayList<MangerEmployee>();
	private List<MangerEmployee> new_select_list = new ArrayList<MangerEmployee>();
	ArrayList<String> mStrings = new ArrayList<String>();
	ArrayList<String> allStrings = new ArrayList<String>();
	private MangerEmployee backmangeremployee;
	private String old_usersUuids;
	private String add_new_member;
	/**
	 * Request code for AuthorityCreateShishiActivity, matched in onActivityResult.
	 */
	protected static final int AUTHORITY = 10;
	private List<String> all_list_uuid = new ArrayList<String>();
	private String listJson;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_requestfriend;
	}

	@Override
	protected void settingTitle() {
		setTitleCount(0);
	}

	/**
	 * 每次选中+1
	 */
	private void setTitleCount(int count) {
		// Each call adds count to mSize and rebuilds the right button with a fresh listener, so
		// the label reads 确定(mSize). For example, mSize 3 plus a tap that checks a row gives
		// 确定(4).
		mSize += count;
		String rightTitle = "确定(" + mSize + ")";
		showNavRightTv(true, true, R.string.select_contact, rightTitle, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Rebuilt from scratch on each click from the rows whose isCheck is "1".
				selectList.clear();
				for (int i = 0; i < mDatas.size(); i++) {
					MangerEmployee checkedEmployee = mDatas.get(i);
					if (checkedEmployee.getIsCheck().equals("1")) {
						selectList.add(checkedEmployee);
					}
				}

				Bundle bundle = new Bundle();
				Gson gson = new Gson();
				
				all_list_uuid.clear();
				new_select_list.clear();
				
				// Picks already in all_json_list by uuid are skipped. For example, all_json_list
				// {A,B} with checked {B,C} leaves new_select_list {C}.
				if(selectList != null  && selectList.size()>0){
					for (MangerEmployee m : all_json_list) {
						all_list_uuid.add(m.getuUuid());
					}
					for (MangerEmployee selectMe : selectList) {
						if(!all_list_uuid.contains(selectMe.getuUuid())){
							new_select_list.add(selectMe);
						}
					}
				}
				
				 /**
			     * 将最新的集合装到这个集合里面
			     */
				
				List<MangerEmployee> send_list = new ArrayList<MangerEmployee>();
				// With restored picks, the sent list is all_json_list followed by the new ones,
				// {A,B,C} in the example above; otherwise it is just the currently checked rows.
				if (all_json_list != null && all_json_list.size() != 0) {
					send_list.addAll(all_json_list);
					send_list.addAll(new_select_list);
				} else {
					send_list.addAll(selectList);
				}

				
				String json = gson.toJson(send_list);
				bundle.putString("json", json);
				bundle.putString("add_new_member", add_new_member);
				bundle.putSerializable("MangerEmployee", backmangeremployee);
				Logs.e("传递的数据="+json);
				// mSize, not selectList, decides whether anyone is picked, so restored picks count
				// even when no row is checked on this screen.
				if (mSize == 0) {
					ToastHelper.shortShow(activity, "请至少选择一人");
				} else {
					ActivityUtils.switchToForResult(activity, AuthorityCreateShishiActivity.class, bundle, AUTHORITY);

				}
			}
		});
	}

	/**
	 * 反显的
	 */
	private void setTitleCount(int count, int temp) {
		// Used when restoring: shows count as given and leaves mSize alone, since
		// executeLoadDataSuccess sets it right after. The first row tap replaces this listener
		// through setTitleCount(int).
		String rightTitle = "确定(" + count + ")";
		showNavRightTv(true, true, R.string.select_contact, rightTitle, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				for (int i = 0; i < mDatas.size(); i++) {
					MangerEmployee checkedEmployee = mDatas.get(i);
					if (checkedEmployee.getIsCheck().equals("1")) {
						selectList.add(checkedEmployee);
					}
				}

				Bundle bundle = new Bundle();
				Gson gson = new Gson();

				List<MangerEmployee> send_list = new ArrayList<MangerEmployee>(all_json_list);
				all_list_uuid.clear();
				for (MangerEmployee m : all_json_list) {
					all_list_uuid.add(m.getuUuid());
				}
				// Each accepted uuid is added to all_list_uuid as it goes. A member appearing
				// twice in selectList, or already in all_json_list, therefore enters send_list
				// once.
				for (MangerEmployee selectMe : selectList) {
					if (!all_list_uuid.contains(selectMe.getuUuid())) {
						all_list_uuid.add(selectMe.getuUuid());
						send_list.add(selectMe);
					}
				}
				String json = gson.toJson(send_list);
				bundle.putString("json", json);
				bundle.putString("add_new_member", add_new_member);
				bundle.putSerializable("MangerEmployee", backmangeremployee);
				// Unlike the single-argument version, this path has no zero check and always opens
				// the authority screen.
				ActivityUtils.switchToForResult(activity, AuthorityCreateShishiActivity.class, bundle, AUTHORITY);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The authority screen's result intent, carrying datajson, becomes this screen's result
		// and the screen closes, so the caller receives it directly.
		if (resultCode == RESULT_OK && requestCode == AUTHORITY) {
			String datajson = data.getStringExtra("datajson");
			data.putExtra("datajson", datajson);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void initView() {
		list_view_request_friend = (ListView) findViewById(R.id.list_view_request_friend);
		characterParser = CharacterParser.getInstance();
		pinyinMangerEmployee = new PinyinMangerEmployee();
		sideBar = (SideBar) findViewById(R.id.sideBar);
		// Jumps the list to the first row in the touched letter's section. A position of -1 means
		// no row has that letter, and the list stays put.
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					list_view_request_friend.setSelection(position);
				}
			}
		});
	}

	@SuppressLint("DefaultLocale")
	private void nameConverLetter() {
		// Fills sortLetters with the uppercased first pinyin letter of realName, or "#" when it is
		// not A to Z, such as a name starting with a digit. substring(0, 1) needs a pinyin of at
		// least one character.
		for (int i = 0; i < mDatas.size(); i++) {
			MangerEmployee mangerEmployee = mDatas.get(i);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(mangerEmployee.getRealName());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				mangerEmployee.setSortLetters(sortString.toUpperCase());
			} else {
				mangerEmployee.setSortLetters("#");
			}
		}
	}

	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		try {
			mDatas.clear();
			// Any exception in this block is only printed. The list then keeps the adapter that
			// initListener set.
			arrayToListBean = JSONUtils.jsonArrayToListBean(MangerEmployee.class, obj.getResult().getJSONArray("members"));
			mDatas.addAll(arrayToListBean);
			// 重新设置企业id
			for (int i = 0; i < mDatas.size(); i++) {
				// Every member gets the company uuid of the MangerEmployee passed in, replacing
				// whatever the server sent.
				mDatas.get(i).setCompanyUuid(backmangeremployee.getCompanyUuid());
			}
			
			Bundle bundle = getIntent().getExtras();
			String usersUuids = bundle.getString("usersUuids");
			String selectJson = bundle.getString("selectJson");
			old_usersUuids = bundle.getString("old_usersUuids");
			listJson = bundle.getString("listJson");

			// 先判断传过来的usersUuids是否为空
			if (!TextUtils.isEmpty(usersUuids)) {// 传过来的uuid不为空
				// 解析获取到uuid 那么就进行反显的操作
				getOldUuid(usersUuids, mDatas, echoList);
				if (selectJson != null) {
					all_json_list = (List<MangerEmployee>) parseJsonToList(selectJson, new TypeToken<List<MangerEmployee>>() {
					}.getType());
					// The button shows the full restored count and mSize is synced to it. This
					// happens before entries whose uuid getOldUuid put into echoList are removed
					// from all_json_list.
					setTitleCount(all_json_list.size(), 0);// 外层传过来的要显示总个数 这个是多人情况
					mSize = all_json_list.size();// 这个是多人
					Iterator<MangerEmployee> iterator = all_json_list.iterator();

					while (iterator.hasNext()) {
						MangerEmployee employee = iterator.next();
						if (echoList.contains(employee.getuUuid())) {
							iterator.remove();
						}
					}
				}
			}
			// When appending (add_new_member "1"), members whose uuid getOldUuid put into oldList
			// are removed from mDatas, so they are not listed.
			if (TextUtils.equals(add_new_member, "1")) {// 追加定向选人的
				getOldUuid(old_usersUuids, mDatas, oldList);
				Iterator<MangerEmployee> iterator = mDatas.iterator();
				while (iterator.hasNext()) {
					MangerEmployee employee = iterator.next();
					if (oldList.contains(employee.getuUuid())) {
						iterator.remove();
					}
				}
			}			
			nameConverLetter();
			Collections.sort(mDatas, pinyinMangerEmployee);
			// The list is sorted after sortLetters are set, and a new adapter is built on the
			// sorted list.
			adapter = new RequestCompanyAdapter(activity, mDatas);
			// 设置适配器
			list_view_request_friend.setAdapter(adapter);
			Logs.e("arrayToListBean:" + arrayToListBean.size());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		backmangeremployee = (MangerEmployee) bundle.getSerializable("MangerEmployee");
		old_usersUuids = bundle.getString("old_usersUuids");
		add_new_member = bundle.getString("add_new_member");
		RequestParams params = new RequestParams();
		// 由之前一个页面带过来的
		params.put("companyUuid", backmangeremployee.getCompanyUuid());
		BaseNetApi(URL.BASEURL + "/thing/getCompanyMember", params);
	}

	@Override
	protected void initListener() {
		// Attached to mDatas, which stays empty until executeLoadDataSuccess fills it and installs
		// a new adapter.
		adapter = new RequestCompanyAdapter(activity, mDatas);
		// 设置适配器
		list_view_request_friend.setAdapter(adapter);
		list_view_request_friend.setOnItemClickListener(this);
		nav_left_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveCheck();
			}
		});
	}

	@Override
	public void onBackPressed() {
		saveCheck();
	}

	@Override
	protected void backAction(View sender) {
		saveCheck();
	}

	/**
	 * Returns the picks instead of confirming. It merges checked rows into all_json_list by uuid
	 * the same way the confirm button does, then puts the uuids, joined by splitArrayList, in
	 * usersUuids and the JSON in selectJson. With nothing picked, both are empty strings. It
	 * always ends with RESULT_OK on the launching intent, echoing old_usersUuids and
	 * add_new_member, then finishes.
	 */
	public void saveCheck() {
		selectList.clear();
		for (int i = 0; i < mDatas.size(); i++) {
			MangerEmployee checkedEmployee = mDatas.get(i);
			if (checkedEmployee.getIsCheck().equals("1")) {
				selectList.add(checkedEmployee);
				mStrings.add(checkedEmployee.getuUuid());
			}
		}

		Bundle bundle = new Bundle();
		Intent intent = getIntent();
		Gson gson = new Gson();

		if (all_json_list != null && all_json_list.size() > 0) {
			new_select_list.clear();
			all_list_uuid.clear();
			for (MangerEmployee m : all_json_list) {
				all_list_uuid.add(m.getuUuid());
			}

			for (MangerEmployee selectMe : selectList) {
				if (!all_list_uuid.contains(selectMe.getuUuid())) {
					new_select_list.add(selectMe);
				}
			}

			// all_json_list itself is extended here, unlike the confirm path, which builds a
			// separate send_list.
			all_json_list.addAll(new_select_list);
			for (int j = 0; j < all_json_list.size(); j++) {
				allStrings.add(all_json_list.get(j).getuUuid());
			}

			intent.setAction("back_data_to_member");
			bundle.putString("usersUuids", splitArrayList(allStrings));
			String selectJson = gson.toJson(all_json_list);
			bundle.putString("selectJson", selectJson);
			Logs.e("wo zou 有全部数据");
		} else if (selectList != null && selectList.size() > 0) {
			for (int j = 0; j < selectList.size(); j++) {
				allStrings.add(selectList.get(j).getuUuid());
			}
			intent.setAction("back_data_to_member");
			bundle.putString("usersUuids", splitArrayList(allStrings));
			String selectJson = gson.toJson(selectList);
			bundle.putString("selectJson", selectJson);
		} else {
			bundle.putString("usersUuids", "");
			bundle.putString("selectJson", "");
		}
		Logs.e("wo zou没有勾选");
		intent.setAction("back_data_to_member");
		bundle.putString("old_usersUuids", old_usersUuids);
		bundle.putString("add_new_member", add_new_member);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MangerEmployee mangerEmployee = mDatas.get(position);
		// The signed-in user's own row never toggles, so the count cannot include them.
		if(!mangerEmployee.getuUuid().equals(ShishiConfig.getUser().getUuid())){
			if (mangerEmployee.getIsCheck().equals("1")) {
				mangerEmployee.setIsCheck("0");
				Logs.e("勾选的数量 :" + all_json_list.size());
				// Each toggle moves mSize by one and rebuilds the button with the single-argument
				// listener.
				setTitleCount(-1);
			} else {
				mangerEmployee.setIsCheck("1");
				setTitleCount(1);
				Logs.e("勾选的数量 :" + all_json_list.size());
			}
			adapter.notifyDataSetChanged();
		}
	}
}
