/*
 * Lets the user tick which members may see an item and returns the picks to the caller. initData
 * builds the candidates from the "json" extra plus one extra source: cached "old_json" entries
 * when add_new_member is "1", cached "createData" entries when member_list is "2", otherwise the
 * current user. It then drops the clicked employee, pre-ticks the uuids from back_maySeeUuids,
 * tags each row with a first pinyin letter and sorts. The list, the side bar and the adapter's
 * section lookups all read the same mDatas, and taps flip each row's isCheck between "1" and "0".
 * OK puts the ticked uuids back on the launching intent; cancel finishes with no result.
 */
package com.free.shishi.controller.shishi.createshishi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShishiBaseAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.db.model.ShishiHeaderDetailed;
import com.free.shishi.db.model.TUser;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.third.sort.CharacterParser;
import com.free.shishi.third.sort.SideBar;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择可见成员
 */
public class SelectCanSeeActivity extends BaseCompanyActivity implements View.OnClickListener {

	private ListView list_view;
	private SelectCanSeeAdapter adapter;
	private TextView tv_cancel;
	private TextView tv_ok;
	/**
	 * 上个传过来的 实体类
	 */
	private MangerEmployee clickmangerEmployee;
	/**
	 * Candidate rows. The adapter, the item click handler and the OK handler all index into this
	 * same list, so list positions map one-to-one to its entries.
	 */
	List<MangerEmployee> mDatas = new ArrayList<MangerEmployee>();
	private String json;
	ArrayList<ShishiHeaderDetailed> tempList = new ArrayList<ShishiHeaderDetailed>();
	/**
	 * 用来去取当点击事发可能的其他人
	 */
	private String add_new_member;
	/**
	 * 以什么方式获取成员的
	 */
	private String member_list;
	/**
	 * Filled only when OK is pressed, in list order, from rows whose isCheck is "1".
	 */
	private List<MangerEmployee> selectList = new ArrayList<MangerEmployee>();
	/**
	 * 调用 把回来所使用的
	 */
	private String back_maySeeUuids;
	/**
	 * 字符转拼音
	 */
	private CharacterParser characterParser;
	/**
	 * 排序辅助类
	 */
	private PinyinMangerEmployee pinyinMangerEmployee;

	private SideBar sideBar;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	class PinyinMangerEmployee implements Comparator<MangerEmployee> {

		/**
		 * Orders by sortLetters: "@" goes before everything, "#" goes after everything, and other
		 * letters compare as strings. For "#" against "B", o1 is "#", so the third branch returns
		 * 1 and "#" lands after "B". The equality test comes first, so two "#" rows compare as 0
		 * rather than -1.
		 */
		@Override
		public int compare(MangerEmployee o1, MangerEmployee o2) {
			if (o1.getSortLetters().equals(o2.getSortLetters())) {
				return 0;
			} else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
				return -1;
			} else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
				return 1;
			} else {
				return o1.getSortLetters().compareTo(o2.getSortLetters());
			}
		}

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_select_cansee;
	}

	@Override
	protected void settingTitle() {
		showNav(true, R.string.select_member);
	}

	@Override
	protected void initView() {
		list_view = (ListView) findViewById(R.id.list_view);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinMangerEmployee = new PinyinMangerEmployee();
		sideBar = (SideBar) findViewById(R.id.sideBar);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					list_view.setSelection(position);
				}
			}
		});

	}

	@SuppressLint("DefaultLocale")
	private void nameConverLetter() {
		for (int i = 0; i < mDatas.size(); i++) {
			MangerEmployee tFriends = mDatas.get(i);
			// Takes the first character of the name's pinyin, upper-cased. A letter such as "Z"
			// from "zhang" becomes the group key; a digit or symbol falls into "#".
			String pinyin = characterParser.getSelling(tFriends.getRealName());
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
					tFriends.setSortLetters(sortString.toUpperCase());
			} else {
				tFriends.setSortLetters("#");
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		Bundle extras = getIntent().getExtras();
		clickmangerEmployee = (MangerEmployee) extras.getSerializable("MangerEmployee");
		json = extras.getString("json");
		add_new_member = extras.getString("add_new_member");
		member_list = extras.getString("member_list");
		// The main candidates come from the "json" extra. The branches below add more rows to this
		// same list.
		List<MangerEmployee> parseJsonToList = (List<MangerEmployee>) parseJsonToList(json, new TypeToken<List<MangerEmployee>>() {
		}.getType());
		// The add-new-member flag is checked before member_list, so when both are set only the
		// "old_json" cache is used.
		if (TextUtils.equals(add_new_member, "1")) {
			String old_json = SharedPrefUtil.getString(activity, "old_json", "");
			List<ShishiHeaderDetailed> oldList = (List<ShishiHeaderDetailed>) parseJsonToList(old_json, new TypeToken<List<ShishiHeaderDetailed>>() {
			}.getType());
			for (int i = 0; i < oldList.size(); i++) {
				MangerEmployee mangerEmployee = new MangerEmployee();
				ShishiHeaderDetailed bean = oldList.get(i);
				mangerEmployee.setRealName(bean.getuNickName());
				// Icons that already contain "http" are used as given; any other icon is prefixed
				// with preUrl. The createData branch below always prefixes.
				if(bean.getuIcon().contains("http")) {
					mangerEmployee.setuIcon(bean.getuIcon());
				}else {
					mangerEmployee.setuIcon(bean.getPreUrl()+bean.getuIcon());
				}
				mangerEmployee.setuUuid(bean.getUserUuid());
				mangerEmployee.setDepartmentName(bean.getDepartmentName());
				parseJsonToList.add(mangerEmployee);
			}
		} else if (TextUtils.equals(member_list, "2")) {
			String createData = SharedPrefUtil.getString(activity, "createData", "");
			List<ShishiHeaderDetailed> createList = (List<ShishiHeaderDetailed>) parseJsonToList(createData, new TypeToken<List<ShishiHeaderDetailed>>() {
			}.getType());
			for (int i = 0; i < createList.size(); i++) {
				MangerEmployee mangerEmployee = new MangerEmployee();
				ShishiHeaderDetailed shi = createList.get(i);
				mangerEmployee.setRealName(shi.getuNickName());
				mangerEmployee.setuIcon(shi.getPreUrl()+shi.getuIcon());
				mangerEmployee.setuUuid(shi.getUserUuid());
				mangerEmployee.setDepartmentName(shi.getDepartmentName());
				parseJsonToList.add(mangerEmployee);
			}
			Logs.e("我走了成员列表");
		}
		else {
			MangerEmployee mangerEmployee = new MangerEmployee();
			TUser user = ShishiConfig.getUser();
			mangerEmployee.setRealName(user.getNickName());
			mangerEmployee.setuIcon(user.getIcon());
			mangerEmployee.setuUuid(user.getUuid());
			parseJsonToList.add(mangerEmployee);
		}
		// The clicked employee is never offered. Every remaining row is reset to unticked before
		// the previous selection is reapplied.
		for (int i = 0; i < parseJsonToList.size(); i++) {
			MangerEmployee backEmployee = parseJsonToList.get(i);
			if (!TextUtils.equals(backEmployee.getuUuid(), clickmangerEmployee.getuUuid())) {
				backEmployee.setIsCheck("0");
				mDatas.add(backEmployee);
			}
		}
		back_maySeeUuids = extras.getString("back_maySeeUuids");
		if (!TextUtils.isEmpty(back_maySeeUuids)) {
			// The previous selection is ";"-separated. For "a;b", the rows with uuid a and b are
			// ticked. The break ticks only the first matching row, and uuids not in the list are
			// ignored.
			String[] split = back_maySeeUuids.split(";");
			for (int i = 0; i < split.length; i++) {
				String string = split[i];
				for (int j = 0; j < mDatas.size(); j++) {
					MangerEmployee manger = mDatas.get(j);
					if (manger.getuUuid().equals(string)) {
						manger.setIsCheck("1");
						break;
					}
				}
			}
		}
		// Letters must be assigned before sorting because the comparator reads sortLetters.
		nameConverLetter();
		Collections.sort(mDatas, pinyinMangerEmployee);
	}

	@Override
	protected void initListener() {
		adapter = new SelectCanSeeAdapter(activity, mDatas);
		list_view.setAdapter(adapter);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Logs.e("positiion" + position);
				// Flips the tapped row's flag, then redraws so its check box follows.
				MangerEmployee mangerEmployee = mDatas.get(position);
				if (mangerEmployee.getIsCheck().equals("1")) {
					mangerEmployee.setIsCheck("0");
				} else {
					mangerEmployee.setIsCheck("1");
				}
				adapter.notifyDataSetChanged();
			}
		});
		tv_ok.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
	}

	class SelectCanSeeAdapter extends ShishiBaseAdapter<MangerEmployee> {

		public SelectCanSeeAdapter(Context context, List<MangerEmployee> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.item_selectcansee, null);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.cb_member = (CheckBox) convertView.findViewById(R.id.cb_member);
				holder.tv_catalog = (TextView) convertView.findViewById(R.id.tv_myfriends_catalog);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MangerEmployee mangerEmployee = mDatas.get(position);
			ImageLoaderHelper.displayImage(holder.iv_icon, mangerEmployee.getuIcon());
			holder.tv_name.setText(mangerEmployee.getRealName());
			// Check state is set on every bind because recycled row views keep the previous row's
			// state.
			if (mangerEmployee.getIsCheck().equals("1")) {
				holder.cb_member.setChecked(true);
			} else {
				holder.cb_member.setChecked(false);
			}
			// A letter header shows only on the first row of each group. This works because mDatas
			// is sorted, so equal letters are adjacent. For sorted rows A, A, B, row 2 has section
			// 'B' and the first 'B' is at 2, so the header shows; row 1's first 'A' is at 0, so
			// its header is hidden.
			int section = getSectionForPosition(position);
			if (position == getPositionForSection(section)) {
				holder.tv_catalog.setVisibility(View.VISIBLE);
				holder.tv_catalog.setText(mDatas.get(position).getSortLetters());
			} else {
				holder.tv_catalog.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			public ImageView iv_icon;
			public TextView tv_name;
			public CheckBox cb_member;
			public TextView tv_catalog;
		}

		/**
		 * 根据ListView的当前位置获取分类的首字母的Char ascii值
		 */
		public int getSectionForPosition(int position) {
			// Returns the character code of the row's sort letter, e.g. 65 for "A".
			return mDatas.get(position).getSortLetters().charAt(0);
		}

		/**
		 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
		 */
		public int getPositionForSection(int section) {
			// Linear scan from the top. It returns the first row whose upper-cased sort letter
			// matches, or -1.
			for (int i = 0; i < getCount(); i++) {
				String sortStr = mDatas.get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			for (int i = 0; i < mDatas.size(); i++) {
				MangerEmployee mangerEmployee = mDatas.get(i);
				if (mangerEmployee.getIsCheck().equals("1")) {
					selectList.add(mangerEmployee);
				}
			}
			// With nothing ticked, an empty array is passed to splitArray.
			String[] usersUuids = new String[selectList.size()];
			for (int i = 0; i < selectList.size(); i++) {
				MangerEmployee mEmployee = selectList.get(i);
				String userUuid = mEmployee.getuUuid();
				usersUuids[i] = userUuid;
			}
			// Reuses the launching intent, so its original extras go back along with maySeeUuids
			// and the clicked employee.
			Intent data = getIntent();
			Bundle bundle = new Bundle();
			data.putExtra("maySeeUuids", splitArray(usersUuids));
			bundle.putSerializable("clickmangerEmployee", clickmangerEmployee);
			data.putExtras(bundle);
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.tv_cancel:
			finish();
			break;
		}

	}
}
