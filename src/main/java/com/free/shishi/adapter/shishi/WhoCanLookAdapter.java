/*
 * Supplies the row layouts and binding hooks that ShiShiExpandableAdapter calls for an expandable
 * list of string groups and string children. Each child row shows its text. An expanded group
 * shows an up arrow with its visibility icon shown; a collapsed group shows a down arrow with the
 * icon hidden.
 */
package com.free.shishi.adapter.shishi;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;

import java.util.HashMap;
import java.util.List;

/**
 * 可以看世事的人员分组列表
 */
public class WhoCanLookAdapter extends ShiShiExpandableAdapter {
	private Context context;
	/**
	 * Holds only the most recently bound child's text view; each bind looks it up again from
	 * convertView.
	 */
	private TextView tv_part_child;


	public WhoCanLookAdapter(Context context, List<String> parents,
			HashMap<String, List<String>> childrens) {
		super(context, parents, childrens);
		this.context = context;
	}
	//填充孩子内容
	
	@Override
	public void fillChildData(View convertView, List<String> childs,
			int childPosition) {
	     tv_part_child=(TextView) convertView.findViewById(R.id.tv_part_child);
		 tv_part_child.setText(childs.get(childPosition));
	}

	
	@Override
	public View getChildLayout() {
		return View.inflate(context, R.layout.item_part_canlook, null);
	}
	//填充父亲内容

	@Override
	public void fillGroupData(View convertView, List<String> parents,
			int groupPosition, boolean isExpand) {
	  TextView tv_part_group=(TextView) convertView.findViewById(R.id.tv_part_group);
	  tv_part_group.setText(parents.get(groupPosition));
	  ImageView iv_isopen=(ImageView) convertView.findViewById(R.id.iv_isopen);
      ImageView iv_part_visible=(ImageView) convertView.findViewById(R.id.iv_part_visible);
	    // INVISIBLE rather than GONE keeps the icon's space, so the group row does not shift when
	    // it collapses.
	    if (isExpand) {
	    	iv_isopen.setBackgroundResource(R.drawable.up);
	    	iv_part_visible.setVisibility(View.VISIBLE);
			
		} else {
			iv_isopen.setBackgroundResource(R.drawable.down);
			iv_part_visible.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public View getGroupLayout() {
		return View.inflate(context, R.layout.item_part_canlook_group, null);
	}
	
}
