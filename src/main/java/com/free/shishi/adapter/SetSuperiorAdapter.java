/*
 * Single-choice list of employees for picking a superior, showing name, company, icon, a letter
 * header per sort group and one checkbox per row. The choice starts as the preset superior uuid
 * passed in and changes as boxes are checked or unchecked, and getSuperiorUuid reads it. Each
 * box's id is set to its position, and the static temp holds the checked position, so checking a
 * box finds the old one by that id and unchecks it. Because temp is static, every instance shares
 * it.
 */
package com.free.shishi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SetSuperiorAdapter extends BaseAdapter implements SectionIndexer {

	BaseActivity activity;
	List<MangerEmployee> list = new ArrayList<MangerEmployee>();
	/**
	 * Rows shown; every position indexes into it.
	 */
	List<MangerEmployee> employee = null;
	private List<MangerEmployee> departmentNetList;
	public static int temp = -1;
	/**
	 * Uuid of the currently chosen superior; it becomes null after the chosen box is unchecked.
	 */
	private String superiorUuid;
	private String setingSuperiorUuid;

	public SetSuperiorAdapter(List<MangerEmployee> employeeNetList,
			BaseActivity activity, String setingSuperiorUuid) {
		this.setingSuperiorUuid = setingSuperiorUuid;
		this.employee = employeeNetList;
		this.departmentNetList = departmentNetList;
		this.activity = activity;
		this.superiorUuid = setingSuperiorUuid;
	}

	@Override
	public int getCount() {
		return this.employee.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MangerEmployee mangerEmployee = employee.get(position);
		Logs.e("setingSuperiorUuid", setingSuperiorUuid);
		Logs.e("mangerEmployeeUuid", mangerEmployee.getUserUuid());
		ViewHolder viewHolder = null;
		if (convertView == null || position < employee.size()) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_setting_superior, null);
			viewHolder.iv_header = (ImageView) convertView
					.findViewById(R.id.iv_settingSuperior);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_settingSuperior_name);
			viewHolder.tv_settingSuperior_companyname = (TextView) convertView
					.findViewById(R.id.tv_settingSuperior_companyname);
			viewHolder.tv_catalog = (TextView) convertView
					.findViewById(R.id.tv_myfriends_catalog);
			viewHolder.cb_isSuperior = (CheckBox) convertView
					.findViewById(R.id.cb_isSuperior);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(employee.get(position).getRealName());
		viewHolder.tv_settingSuperior_companyname.setText(employee
				.get(position).getCompanyName());
		// Only a non-null network path is loaded; anything else shows the default header image.
		if (employee.get(position).getUserIcon() != null
				&& (StringUtils.isNetworkFile(employee.get(position)
						.getUserIcon()))) {
			ImageLoaderHelper.displayImage(viewHolder.iv_header, employee.get(
					position).getUserIcon());
		} else {
			viewHolder.iv_header
					.setImageResource(R.drawable.default_header);
		}
		// Rows with empty sort letters get section 0, for which getPositionForSection returns -1,
		// so they show no header.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.tv_catalog.setVisibility(View.VISIBLE);
			viewHolder.tv_catalog.setText(employee.get(position)
					.getSortLetters());
		} else {
			viewHolder.tv_catalog.setVisibility(View.GONE);
		}
		// The chosen superior's row (the preset one until another is checked) is checked.
		if (mangerEmployee.getUserUuid().equals(superiorUuid)) {
			viewHolder.cb_isSuperior.setChecked(true);
			temp = position;
		}
		// The position becomes the view id so a later listener can find this box through
		// activity.findViewById.
		viewHolder.cb_isSuperior.setId(position);
		viewHolder.cb_isSuperior
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Unchecking the old box runs its own listener, which sets temp to -1.
						// That is why temp is assigned only afterwards. Unchecking the selected box
						// clears both temp and superiorUuid.
						if (isChecked) {
							superiorUuid = employee.get(position)
									.getUserUuid();
							if (temp != -1) {
								// Searches the activity's whole view tree for that id; if no such
								// view is attached, nothing is unchecked.
								CheckBox tempButton = (CheckBox) activity
										.findViewById(temp);
								if (tempButton != null) {
									tempButton.setChecked(false);
								}
							}
							temp = buttonView.getId();
						} else {
							temp = -1;
							if (employee.get(position).getUserUuid()
									.equals(superiorUuid)) {
								superiorUuid = null;
							}
						}

					}
				});
		return convertView;
	}

	public String getSuperiorUuid() {
		return superiorUuid;
	}

	class ViewHolder {
		ImageView iv_header;
		TextView tv_name;
		TextView tv_settingSuperior_companyname;
		TextView tv_catalog;
		CheckBox cb_isSuperior;
	}

	@Override
	public int getPositionForSection(int section) {
		// Skips rows with empty sort letters, then returns the first row whose upper-cased first
		// letter equals the section code, or -1.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = employee.get(i).getSortLetters();
			if (!StringUtils.isEmpty(sortStr)) {
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Yields the upper-cased first non-blank character if it is A–Z, else "#"; e.g. " li" gives
	 * "L".
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		// First character code of the sort letters, or 0 when they are empty; e.g. "L" gives 76.
		return !StringUtils.isEmpty(employee.get(position).getSortLetters()) ? employee
				.get(position).getSortLetters().charAt(0) : 0;
	}

}
