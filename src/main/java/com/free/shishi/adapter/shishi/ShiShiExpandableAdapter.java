/*
 * Base for two-level menus where groups are strings and each group's children are found in a map
 * keyed by the group string. Subclasses supply fresh group and child views and fill them, while
 * this class handles counts, lookups and ids. Every group string must have an entry in the map,
 * because getChildrenCount and getChild call methods on the looked-up list.
 */
package com.free.shishi.adapter.shishi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * 主菜单外层Expandable适配器
 */
public abstract class ShiShiExpandableAdapter extends BaseExpandableListAdapter
{
	private Context context;
	private List<String> parents;
	private HashMap<String, List<String>> childrens;
	private TextView tv_menu_child;

	public ShiShiExpandableAdapter(Context context, List<String> parents,
			HashMap<String, List<String>> childrens)
	{
		super();
		this.context = context;
		this.parents = parents;
		this.childrens = childrens;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		String parent = parents.get(groupPosition);
		List<String> children = childrens.get(parent);
		return children.size();
	}

	public abstract View getChildLayout();

	public abstract View getGroupLayout();

	public abstract void fillGroupData(View convertView, List<String> groups,
			int groupPosition, boolean isExpanded);

	public abstract void fillChildData(View convertView, List<String> list,
			int childPosition);

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{
		// convertView is discarded and a new child layout is built on each call, so subclasses
		// never receive a recycled view.
		convertView = getChildLayout();
		List<String> list = childrens.get(parents.get(groupPosition));
		fillChildData(convertView, list, childPosition);
		return convertView;
	}

	@Override
	public int getGroupCount()
	{
		return parents.size();
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		// A new group view is built on each call, and recycled views are not reused.
		convertView = getGroupLayout();

		fillGroupData(convertView, parents, groupPosition, isExpanded);
		return convertView;
	}

	/**
	 * 这个方法一般默认为true 即可以选中
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		String parent = parents.get(groupPosition);
		List<String> children = childrens.get(parent);

		return children.get(childPosition);
	}

	@Override
	public boolean hasStableIds()
	{
		// Ids are plain positions, so they stay stable only while the parents list and each child
		// list keep their order.
		return true;
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Child ids repeat across groups: the first child of every group has id 0.
		return childPosition;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		String parent = parents.get(groupPosition);
		return parent;
	}

}
