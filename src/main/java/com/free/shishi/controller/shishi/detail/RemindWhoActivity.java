/*
 * Lets the user pick which members of a thing to remind. initData requests the member list, and
 * executeLoadDataSuccess drops the logged-in user, pre-checks anyone listed in the passed
 * ShiShiMol's usersUuids, assigns initial letters, then sorts and binds the rows. Row taps flip a
 * member's isCheck between "1" and "0" and update the title counter. The title's right button runs
 * publish_dynamic, which returns the checked uuids and finishes the screen.
 */
package com.free.shishi.controller.shishi.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.CustomBaseAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.third.sort.CharacterParser;
import com.free.shishi.third.sort.PinyinMangerEmployee;
import com.free.shishi.third.sort.SideBar;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RemindWhoActivity extends BaseCompanyActivity implements AdapterView.OnItemClickListener {
	private CharacterParser characterParser;// 汉字转拼音类
	private PinyinMangerEmployee pinyinMangerEmployee;// 拼音比较器
	private SideBar sideBar;
	private ListView list_view_request_friend;
	private ShiShiMol shiShiMol;
	private List<String> all_list = new ArrayList<String>();
	private List<String> echoList = new ArrayList<String>();

	/**
	 * Members in display order; the adapter is built on this same list, so a position from
	 * onItemClick indexes straight into it.
	 */
	private List<MangerEmployee> mDatas = new ArrayList<>();
	private RemindAdapter adapter;

	/*** 已经选择的人的列表的长度 **/
	private int mSize;
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_requestfriend;
	}

	@Override
	protected void settingTitle() {
		setTitleCount(0);
	}

	/**
	 * Adds mSizess to the running count and rebuilds the right nav button: +1 or -1 from a row
	 * tap, 0 on first setup. Only when the friend_type extra is 0 does the label carry the count,
	 * e.g. a count of 2 gives "确定(2)"; any other type keeps the plain R.string._ok text.
	 * getExtras() must return extras, so the activity has to be started with them.
	 */
	private void setTitleCount(int mSizess) {
		String rightTxt = getResources().getString(R.string._ok);
		int friend_type = getIntent().getExtras().getInt("friend_type");
		if (friend_type==0) {
			mSize = mSize + mSizess;
		rightTxt = "确定(" + mSize + ")";
		}
		// Each call registers a fresh click listener on the button, and each listener runs
		// publish_dynamic.
		showNavRightTv(true, true, R.string.select_friend, rightTxt, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 回传数据
				Intent intent = getIntent();
				if (intent != null) {
					publish_dynamic();
				}
			}
		});
	}

	/**
	 * 为每个人设置拼音首字母，用于排序和分组
	 */
	@SuppressLint("DefaultLocale")
	private void nameConverLetter() {
		// Gives every member a one-letter group key from the pinyin of its real name, e.g. pinyin
		// "zhangsan" yields "Z".
		for (int i = 0; i < mDatas.size(); i++) {
			MangerEmployee sortModel = mDatas.get(i);

			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(sortModel.getRealName());
			// The pinyin must be non-empty, since substring(0, 1) throws on an empty string; a
			// first character such as "1" fails the [A-Z] test and becomes "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
		}
	}
	ArrayList<MangerEmployee> selectList = new ArrayList<>();
	/**
	 * A field rather than a local, so uuids added by an earlier publish_dynamic call are still
	 * held on the next one.
	 */
	ArrayList<String> dynamicStrs = new ArrayList<String>();
	/**
	 * Collects the uuid of every row whose isCheck is "1". With none, it shows a toast and the
	 * screen stays open; otherwise it puts splitArrayList's string of the uuids into the starting
	 * intent as "usersUuids" and returns it with RESULT_OK.
	 */
	protected void publish_dynamic() {
		for (int i = 0; i < mDatas.size(); i++) {
			MangerEmployee entity = mDatas.get(i);
			if (entity.getIsCheck().equals("1")) {
				dynamicStrs.add(entity.getUserUuid());
			}
		}
		if (dynamicStrs == null || dynamicStrs.size() == 0) {
			ToastHelper.shortShow(activity, "请选择好友");
			return;
		}
		Intent intent = getIntent();
		intent.putExtra("usersUuids", splitArrayList(dynamicStrs));
		setResult(RESULT_OK, intent);
		finish();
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
		// The ShiShiMol extra must be present; its usersUuids later decides which rows start
		// checked.
		shiShiMol = (ShiShiMol) getIntent().getExtras().getSerializable("ShiShiMol");
		String url = URL.BASEURL + "/thing/getThingsMembers";
		RequestParams params = new RequestParams();
		// The thing's uuid is read from shared preferences under "dyuuid", with an empty string as
		// the default.
		params.put("thingsUuid", SharedPrefUtil.getString(activity, "dyuuid", ""));
		BaseNetApi(url, params);
		Logs.e("params="+params);
	}
	
	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		Logs.e("数据="+obj.getResult());
		String personList;
		try {
			// A missing personList makes getString throw JSONException, which lands in the catch
			// and leaves the list unbound; an empty value also skips binding.
			personList = obj.getResult().getString("personList");

		if (!StringUtils.isStrongEmpty(personList)){
		JSONArray jsonArray = obj.getResult().getJSONArray("personList");
		List<MangerEmployee> listMangerEmployee = JSONUtils.jsonArrayToListBean(MangerEmployee.class, jsonArray);
		String preUrl = obj.getResult().getString("preUrl");
		for (MangerEmployee m : listMangerEmployee) {
			// Icons arrive without a prefix, so preUrl is prepended, e.g. preUrl P and icon
			// "a.png" become P + "a.png".
			m.setIcon(preUrl+m.getIcon());
			// The logged-in user's own entry is never added to mDatas, so it never appears as a
			// row.
			if(!ShishiConfig.getUser().getUuid().equals(m.getUserUuid())){
			if (!StringUtils.isStrongEmpty(shiShiMol.getUsersUuids())) {
				// usersUuids holds ids separated by ";", so "u1;u2" pre-checks the rows for u1 and
				// u2.
				String[] uids = shiShiMol.getUsersUuids().split(";");
				for (String newUuid : uids) {
					// 查找出选中的人来
					if (TextUtils.equals(m.getUserUuid(), newUuid)) {
						Logs.e("勾选了的人=" + newUuid);
						m.setIsCheck("1");
					}
				}
			}
			mDatas.add(m);
			}
			
		}
		// Letters are set before sorting so every row already has sortLetters when the adapter
		// builds its headers.
		nameConverLetter();
		Collections.sort(mDatas, pinyinMangerEmployee);
		adapter = new RemindAdapter(activity, mDatas);
		list_view_request_friend.setAdapter(adapter);
		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initListener() {
		list_view_request_friend.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MangerEmployee mangerEmployee = mDatas.get(position);

		if (mangerEmployee.getIsCheck().equals("1")) {
			mangerEmployee.setIsCheck("0");
			setTitleCount(-1);
		} else {
			mangerEmployee.setIsCheck("1");

			setTitleCount(1);
		}
		// Redraws the rows so each checkbox shows the new isCheck value.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Binds each member to a row with a checkbox for isCheck, the nickname and avatar, and a
	 * letter header shown only on the first row of each initial.
	 */
	class RemindAdapter extends CustomBaseAdapter<MangerEmployee> {

		public RemindAdapter(Context context, List<MangerEmployee> list) {
			super(context, list);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.item_request_friend, null);
				holder.tv_member_name = (TextView) convertView.findViewById(R.id.tv_member_name);
				holder.tv_department_name = (TextView) convertView.findViewById(R.id.tv_department_name);
				holder.cb_checkbox = (CheckBox) convertView.findViewById(R.id.cb_checkbox);
				holder.iv_member_photo = (ImageView) convertView.findViewById(R.id.iv_member_photo);
				holder.tv_catalog = (TextView) convertView.findViewById(R.id.tv_myfriends_catalog);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MangerEmployee mangerEmployee = list.get(position);

			if (mangerEmployee.getIsCheck().equals("1")) {
				holder.cb_checkbox.setChecked(true);
			} else {
				holder.cb_checkbox.setChecked(false);

			}
			// INVISIBLE hides the department text but keeps its space in the row layout.
			holder.tv_department_name.setVisibility(View.INVISIBLE);
			// The row shows the nickname, while the letter header comes from the real name's
			// pinyin.
			holder.tv_member_name.setText(mangerEmployee.getNickName());

			ImageLoaderHelper.displayImage(holder.iv_member_photo, mangerEmployee.getIcon());

			// 根据position获取分类的首字母的char ascii值
			holder.tv_catalog.setVisibility(View.VISIBLE);
			// E.g. sortLetters "Z" gives section 90; the header appears only if this row is the
			// first one carrying that letter.
			int section = getSectionForPosition(position);

			// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
			if (position == getPositionForSection(section)) {
				holder.tv_catalog.setVisibility(View.VISIBLE);
				holder.tv_catalog.setText(list.get(position).getSortLetters());
			} else {
				holder.tv_catalog.setVisibility(View.GONE);
			}

			return convertView;
		}

		/**
		 * 根据ListView的当前位置获取分类的首字母的Char ascii值
		 */
		public int getSectionForPosition(int position) {
			// Returns the first char of sortLetters as an int, e.g. "#" gives 35.
			return list.get(position).getSortLetters().charAt(0);
		}

		/**
		 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
		 */
		public int getPositionForSection(int section) {
			// Scans from the top and returns the first index whose upper-cased initial equals
			// section, or -1 if no row matches; getView calls it for each row it draws.
			for (int i = 0; i < getCount(); i++) {
				String sortStr = list.get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}

			return -1;
		}

		class ViewHolder {

			TextView tv_member_name, tv_department_name, tv_member_companyname;
			CheckBox cb_checkbox;
			ImageView iv_member_photo;
			public TextView tv_catalog;
		}
	}

}
