/*
 * Shows each department's name and member count in a recycled row held by a ViewHolder;
 * AddCompanyManagerSectionAdapter reuses it as is.
 */
package com.free.shishi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.utils.StringUtils;

import java.util.List;

/**
 * 公司部门列表: 部门名称和人数, 点击由调用者处理
 */
public class ManagerEmployeeSectionAdapter extends CustomBaseAdapter<MangerEmployee> {

	public ManagerEmployeeSectionAdapter(List<MangerEmployee> list, Context context) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_manageremployee_section, null);
			holder.tv_manager_section = (TextView) convertView.findViewById(R.id.tv_manager_section);
			holder.tv_manager_count = (TextView) convertView.findViewById(R.id.tv_manager_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MangerEmployee department = list.get(position);
		holder.tv_manager_section.setText(department.getDepartmentName());
		// The count text is set on every bind, even to an empty string, so a recycled row never
		// keeps the previous department's count; a count of 12 shows as "(12)" and an empty count
		// as nothing.
		holder.tv_manager_count.setText(StringUtils.isEmpty(department.getCount()) ? "" : "(" + department.getCount() + ")");
		return convertView;
	}

	class ViewHolder {
		TextView tv_manager_section;
		TextView tv_manager_count;
	}
}
