/*
 * Shows one row per business with its name and a checkbox image that reflects the item's isChecked
 * flag. The adapter only reads that flag, so moving the selection means changing the flags on the
 * list and refreshing. Rows are recycled through a ViewHolder stored as the view tag.
 */
package com.free.shishi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.model.BusinessCheckedMol;

import java.util.List;

/**
 * 切换企业: 企业名称和单选勾选状态
 */
public class ChangeBusinessAdapter extends CustomBaseAdapter<BusinessCheckedMol> {

	public ChangeBusinessAdapter(Context context, List<BusinessCheckedMol> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The first time a row is used, its child views are found once and kept in the tag; later
		// binds reuse them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listview_business_item, null);
			holder.tv_business_name = (TextView) convertView.findViewById(R.id.tv_business_name);
			holder.iv_business_check = (ImageView) convertView.findViewById(R.id.iv_business_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BusinessCheckedMol business = list.get(position);
		holder.tv_business_name.setText(business.getBusinessName());
		// Boolean.TRUE.equals treats a null flag as unchecked, so a missing value never throws
		// while unboxing.
		holder.iv_business_check.setImageResource(Boolean.TRUE.equals(business.getIsChecked())
				? R.drawable.checkbox_press : R.drawable.checkbox);
		return convertView;
	}

	class ViewHolder {
		TextView tv_business_name;
		ImageView iv_business_check;
	}
}
