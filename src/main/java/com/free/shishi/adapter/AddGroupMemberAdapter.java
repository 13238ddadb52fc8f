/*
 * Binds a list of ContactsAddGroupBean items to rows inflated from item_select_section, showing
 * each item's section and number in two text views. A recycled row reuses the ViewHolder kept in
 * its tag, so the view lookups run only when a row is first inflated.
 */
package com.free.shishi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.model.ContactsAddGroupBean;

import java.util.List;

public class AddGroupMemberAdapter extends CustomBaseAdapter<ContactsAddGroupBean> {

	public AddGroupMemberAdapter(Context context, List<ContactsAddGroupBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh = new ViewHolder();
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_select_section,
					null);
			vh.tv_contacts_section = (TextView) convertView
					.findViewById(R.id.tv_contacts_section);
			vh.tv_contacts_number = (TextView) convertView
					.findViewById(R.id.tv_contacts_number);
			// The else branch below reads the holder back from this tag, so it must be set
			// whenever a row is inflated.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		ContactsAddGroupBean business = list.get(position);
		vh.tv_contacts_section.setText(business.section);
		vh.tv_contacts_number.setText(business.number);

		return convertView;
	}

	class ViewHolder {
		TextView tv_contacts_section;
		TextView tv_contacts_number;

	}

}
