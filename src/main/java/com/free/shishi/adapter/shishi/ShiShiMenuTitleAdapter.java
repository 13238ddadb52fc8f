/*
 * Fills the two-level menu with plain text: each group row and each child row shows its string in
 * a single TextView from its own layout.
 */
package com.free.shishi.adapter.shishi;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.free.shishi.R;

import java.util.HashMap;
import java.util.List;

public class ShiShiMenuTitleAdapter extends ShiShiExpandableAdapter {

	/**
	 * A copy of the context is kept because the superclass field is private and the layouts are
	 * inflated here.
	 */
	private Context context;
	private TextView tv_menu_child;

	public ShiShiMenuTitleAdapter(Context context, List<String> parents,
			HashMap<String, List<String>> childrens) {
		super(context, parents, childrens);
		this.context = context;
	}

	@Override
	public View getChildLayout() {
		View view = View.inflate(context, R.layout.item_shishi_menutitlechild,
				null);
		return view;
	}

	@Override
	public View getGroupLayout() {
		View view = View.inflate(context, R.layout.item_shishi_menutitlegroup,
				null);
		return view;
	}

	@Override
	public void fillGroupData(View convertView, List<String> groups,
			int groupPosition, boolean isExpanded) {
		TextView tv_menu_group = (TextView) convertView
				.findViewById(R.id.tv_menu_group);
		tv_menu_group.setText(groups.get(groupPosition));
	}

	@Override
	public void fillChildData(View convertView, List<String> list,
			final int childPosition) {
		// The field is overwritten on every bind, so it refers to the child filled last.
		tv_menu_child = (TextView) convertView.findViewById(R.id.tv_menu_child);
		tv_menu_child.setText(list.get(childPosition));

	}

}
