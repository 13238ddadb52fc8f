/*
 * Groups chat images under time headings in an expandable list, where each heading in parents
 * names an image list in childrens. A group has a single child rather than one per image, and that
 * child holds a GridView showing the whole list. An empty list gives the group no child, so only
 * its heading shows. Heading rows are reused and only their text is rebound.
 */
package com.free.shishi.adapter.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.FilesImageAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 聊天图片按时间分组: 每组标题下一个图片网格(有图片时)。
 * parents 中每个标题都必须是 childrens 的键。
 */
public class IMFilesImageAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private final List<String> parents;
	private final HashMap<String, List<String>> childrens;

	public IMFilesImageAdapter(Context context, List<String> parents, HashMap<String, List<String>> childrens) {
		this.context = context;
		this.parents = parents;
		this.childrens = childrens;
	}

	@Override
	public int getGroupCount() {
		return parents.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Example: a heading mapped to 9 images gives 1, and a heading mapped to an empty list
		// gives 0.
		return childrens.get(parents.get(groupPosition)).isEmpty() ? 0 : 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parents.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the heading's whole image list whatever childPosition is, matching the single
		// grid child.
		return childrens.get(parents.get(groupPosition));
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// childPosition is always 0 here, because each group has at most one child.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_parents, null);
		}
		((TextView) convertView.findViewById(R.id.tv_parents)).setText(parents.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_files_image_children, null);
		}
		// FilesImageAdapter 在构造时复制图片列表, 所以每次绑定都新建
		((GridView) convertView.findViewById(R.id.gridview_files))
				.setAdapter(new FilesImageAdapter(context, childrens.get(parents.get(groupPosition))));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
