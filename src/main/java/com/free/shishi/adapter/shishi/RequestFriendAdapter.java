/*
 * Binds friend contacts into rows with a name, department, photo, check box and alphabetical
 * section header. Unlike the company list, no row is singled out for the signed-in user: the box
 * shows on every row unless isHideSelectBox was passed as true. The catalog letter appears only on
 * the first row of each sort-letter group, found by a linear scan in getPositionForSection.
 */
package com.free.shishi.adapter.shishi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.CustomBaseAdapter;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.imageloader.ImageLoaderHelper;

import java.util.List;

/**
 * 类名称：好友 适配器
 */
public class RequestFriendAdapter extends CustomBaseAdapter<MangerEmployee> {

	/**
	 * When true, every row's check box is GONE; the one-argument constructor leaves it false.
	 */
	private boolean isHideSelectBox = false;
	public String selectContactType;

	public RequestFriendAdapter(Context context, List<MangerEmployee> list) {
		super(context, list);
	}

	public RequestFriendAdapter(Context context, List<MangerEmployee> list, boolean isHideSelectBox) {
		super(context, list);
		this.isHideSelectBox = isHideSelectBox;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Children are looked up once per inflated view and cached in its tag.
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
		MangerEmployee employee = list.get(position);

		if (isHideSelectBox) {
			holder.cb_checkbox.setVisibility(View.GONE);
		} else {
			holder.cb_checkbox.setVisibility(View.VISIBLE);
		}

		// Only "1" checks the box; isCheck must not be null.
		if (employee.getIsCheck().equals("1")) {
			holder.cb_checkbox.setChecked(true);
		} else {
			holder.cb_checkbox.setChecked(false);
		}

		if (TextUtils.isEmpty(employee.getDepartmentName())) {
			holder.tv_department_name.setText("");
		} else {
			holder.tv_department_name.setText(employee.getDepartmentName());
		}
		holder.tv_member_name.setText(employee.getRealName());
		ImageLoaderHelper.displayImage(holder.iv_member_photo, employee.getuIcon());

		// 显示数据
		holder.tv_catalog.setVisibility(View.VISIBLE);
		// 根据position获取首字母的Char ascii值
		int section = getSectionForPosition(position);
		// 通过首字母的Char ascii码获取联系人列表中首字母位置
		int currentPosition = getPositionForSection(section);
		// With sort letters A, B, B, row 2 finds its group's first index 1, so row 2 hides the
		// header while rows 0 and 1 show one.
		if (position == currentPosition) {
			holder.tv_catalog.setVisibility(View.VISIBLE);
			holder.tv_catalog.setText(list.get(position).getSortLetters());
		} else {
			holder.tv_catalog.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Scans from the top for the first row whose upper-cased first sort letter equals section,
	 * returning -1 when none does. The scan runs once for every bound row.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	public int getSectionForPosition(int position) {
		// The first char is returned without upper-casing, so a first char that upper-casing
		// changes never matches the scan and that row gets no header.
		return list.get(position).getSortLetters().charAt(0);
	}

	class ViewHolder {
		TextView tv_member_name;
		TextView tv_member_companyname;
		TextView tv_department_name;
		CheckBox cb_checkbox;
		ImageView iv_member_photo;
		public TextView tv_catalog;
	}

}
