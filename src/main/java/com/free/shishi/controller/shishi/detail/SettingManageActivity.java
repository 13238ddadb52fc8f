/*
 * Edits which members of a thing hold role "2". initData decodes the member list passed as JSON in
 * the "settingManage" extra into MangerEmployee rows, assigns initial letters and sorts them. A
 * tap toggles a row's thingsRole between "2" and "3". The confirm button gathers the role-"2"
 * uuids, builds the changed-uuid list and posts both thing and user to /thing/setCommand. On a
 * successful response, the screen returns the role-"2" uuids as JSON and finishes.
 */
package com.free.shishi.controller.shishi.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.db.model.ShishiHeaderDetailed;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.third.sort.CharacterParser;
import com.free.shishi.third.sort.PinyinMangerEmployee;
import com.free.shishi.third.sort.SideBar;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SettingManageActivity extends BaseCompanyActivity {
	private CharacterParser characterParser;// 汉字转拼音类
	private PinyinMangerEmployee pinyinMangerEmployee;// 拼音比较器
	private SideBar sideBar;
	private ListView list_view;
	private SelectCanSeeAdapter adapter;
	List<MangerEmployee> mDatas = new ArrayList<>();
	List<MangerEmployee> oriDatas = new ArrayList<>();
	/**
	 * Uuids sent as unionUserUuid; row taps and queryChangeList both append to it and nothing here
	 * clears it, so one uuid can appear more than once.
	 */
	List<String> changeList = new ArrayList<>();
	/**
	 * Uuids whose role is "2" at confirm time; cleared and rebuilt on each confirm, then returned
	 * on success.
	 */
	List<String> selectList = new ArrayList<>();
	private String jsonManage;
	private List<ShishiHeaderDetailed> parseJsonToList;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_settingmanage;
	}

	@Override
	protected void settingTitle() {

		showNavRightTv(true, true, R.string.setting_manage, R.string.change_ok, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 回传选中的可以设置为管理的人
				selectList.clear();
				for (int i = 0; i < mDatas.size(); i++) {
					if (mDatas.get(i).getThingsRole().equals("2")) {
						selectList.add(mDatas.get(i).getUserUuid());
					}
				}
				queryChangeList();
				String url = URL.BASEURL + "/thing/setCommand";
				RequestParams params = new RequestParams();
				// The settingManage list must have at least one entry, because the thing uuid is
				// taken from its first element.
				params.put("thingsUuid", parseJsonToList.get(0).getThingsUuid());
				params.put("unionUserUuid", splitArrayList(changeList));
				params.put("userUuid",ShishiConfig.getUser().getUuid());
				BaseNetApi(url, params);

			}
		});
	}
	/**
	 * 点击确定按钮时筛选出角色有变化的人
	 **/
	protected void queryChangeList() {
		// Compares each displayed member with the oriDatas entry of the same uuid and appends the
		// uuid when thingsRole differs; the nested loops cost n×m comparisons.
		for (int i = 0; i < mDatas.size(); i++) {
			for (MangerEmployee original : oriDatas) {
				if (mDatas.get(i).getUserUuid().equals(original.getUserUuid())) {
					if (!mDatas.get(i).getThingsRole().equals(original.getThingsRole())) {
						changeList.add(mDatas.get(i).getUserUuid());
					}
				}

			}

		}
	}

	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		ToastHelper.shortShow(activity, "操作成功");
		// 回传数据
		Intent intent = getIntent();
		// Gson turns selectList into a JSON array string, e.g. ["u1","u2"], which the caller reads
		// as "selectJson".
		intent.putExtra("selectJson", new Gson().toJson(selectList));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void initView() {
		list_view = (ListView) findViewById(R.id.listview);

		characterParser = CharacterParser.getInstance();
		pinyinMangerEmployee = new PinyinMangerEmployee();
		sideBar = (SideBar) findViewById(R.id.sideBar);
		// Jumps the list to the first row carrying the touched letter; -1 means no row has it, and
		// the list stays where it is. The callback reads adapter, which is assigned in
		// initListener.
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

	/**
	 * 为每个人设置拼音首字母，用于排序和分组
	 */
	@SuppressLint("DefaultLocale")
	private void nameConverLetter() {
		for (int i = 0; i < mDatas.size(); i++) {
			MangerEmployee sortModel = mDatas.get(i);

			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(sortModel.getRealName());
			// The pinyin must be non-empty, since substring(0, 1) throws on an empty string; e.g.
			// "lisi" gives "L", while a non-letter start becomes "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
		}
	}

	@Override
	protected void initData() {

		jsonManage = getIntent().getExtras().getString("settingManage");
		// Calls the parseJsonToList method (not the field of the same name) to decode a JSON array
		// of ShishiHeaderDetailed using the given TypeToken.
		parseJsonToList = (List<ShishiHeaderDetailed>) parseJsonToList(jsonManage, new TypeToken<List<ShishiHeaderDetailed>>() {
		}.getType());
		for (int i = 0; i < parseJsonToList.size(); i++) {
			ShishiHeaderDetailed sm = parseJsonToList.get(i);
			// Copies each entry into a MangerEmployee, putting the nickname into realName so the
			// pinyin letters and the row title both use it. The same instance goes into both
			// oriDatas and mDatas, so a role changed through one list is seen through the other.
			MangerEmployee employee = new MangerEmployee();
			employee.setUserUuid(sm.getUserUuid());
			employee.setIcon(sm.getuIcon());
			employee.setRealName(sm.getuNickName());
			employee.setDepartmentName(sm.getDepartment());
			employee.setThingsRole(sm.getThingsRole());
			oriDatas.add(employee);
			mDatas.add(employee);
		}
		nameConverLetter();
		Collections.sort(mDatas, pinyinMangerEmployee);
	}

	@Override
	protected void initListener() {
		// The adapter is created here over mDatas, after initData has filled and sorted it.
		adapter = new SelectCanSeeAdapter(activity, mDatas);
		list_view.setAdapter(adapter);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Logs.e("positiion" + position);

				MangerEmployee mangerEmployee = mDatas.get(position);

				// The uuid is recorded on every tap, so tapping one row twice adds it twice.
				changeList.add(mangerEmployee.getUserUuid());
				// Role "2" becomes "3"; any other role, including "3", becomes "2".
				if (mangerEmployee.getThingsRole().equals("2")) {
					mangerEmployee.setThingsRole("3");
				} else {
					mangerEmployee.setThingsRole("2");

				}
				adapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Binds each member to a row showing avatar, real name, department and a checkbox that mirrors
	 * role "2", plus a letter header on the first row of each initial.
	 */
	class SelectCanSeeAdapter extends ShishiBaseAdapter<MangerEmployee> {

		public SelectCanSeeAdapter(Context context, List<MangerEmployee> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.include_icon_textview, null);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_title_content = (TextView) convertView.findViewById(R.id.tv_title_content);
				holder.cb_member = (CheckBox) convertView.findViewById(R.id.cb);
				holder.tv_catalog = (TextView) convertView.findViewById(R.id.tv_myfriends_catalog);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MangerEmployee mangerEmployee = mDatas.get(position);

			ImageLoaderHelper.displayImage(holder.iv_icon, mangerEmployee.getIcon());
			holder.tv_title.setText(mangerEmployee.getRealName());
			// An empty department falls back to the R.string.have_null text.
			holder.tv_title_content.setText(StringUtils.isStrongEmpty(mangerEmployee.getDepartmentName())?mContext.getString(R.string.have_null):mangerEmployee.getDepartmentName());
			holder.cb_member.setVisibility(View.VISIBLE);
			// 是点击item 不是点击的cb cb不要被点击
			holder.cb_member.setClickable(false);
			holder.cb_member.setFocusable(false);
			holder.cb_member.setFocusableInTouchMode(false);

 			if (mangerEmployee.getThingsRole().equals("2")) {
				holder.cb_member.setChecked(true);
			} else {
				holder.cb_member.setChecked(false);

			}
			// 根据position获取分类的首字母的char ascii值
			holder.tv_catalog.setVisibility(View.VISIBLE);
			// E.g. sortLetters "L" gives section 76; the header is shown only when this row is the
			// first with that letter.
			int section = getSectionForPosition(position);

			// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
			if (position == getPositionForSection(section)) {
				holder.tv_catalog.setVisibility(View.VISIBLE);
				holder.tv_catalog.setText(mDatas.get(position).getSortLetters());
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
			return mDatas.get(position).getSortLetters().charAt(0);
		}

		/**
		 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
		 */
		public int getPositionForSection(int section) {
			// Scans from the top and returns the first index whose upper-cased initial equals
			// section, or -1 if none; the sidebar and getView both rely on that -1.
			for (int i = 0; i < getCount(); i++) {
				String sortStr = mDatas.get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}

			return -1;
		}

		class ViewHolder {
			public ImageView iv_icon;
			public TextView tv_catalog;
			public TextView tv_title, tv_title_content;
			public CheckBox cb_member;
		}
	}

}
