/*
 * Shows a group's member grid, with optional add and remove control cells. The number of control
 * cells depends on whether the viewer has personType 1 or 2, and on the group type. getCount and
 * getView must agree on those positions: data occupies 0 to size-1, the add cell sits at size, and
 * the remove cell sits at size+1. Group types "2" and "4" hide the control cells instead of
 * drawing them.
 */
package com.free.shishi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.db.model.TGroupMember;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class GroupMerberAdapter extends CustomBaseAdapter<TGroupMember> {
	/**
	 * Values 1 and 2 allow both add and remove cells, and any other value allows only the add
	 * cell.
	 */
	int personType;
	/**
	 * Must not be null whenever the list holds more than one member, because it is compared with
	 * equalsIgnoreCase.
	 */
	private String groupType;
	Context context;

	public GroupMerberAdapter(Context context_, List<TGroupMember> data, int personType, String groupType) {
		super(context_, data);
		this.groupType=groupType;
		context = context_;
		this.personType = personType;
		
	}

	@Override
	public int getCount() {
		// A single member always yields 2 cells, ahead of the type checks. With groupType "3" and
		// personType 1, this gives the member plus the add cell but no remove cell. With groupType
		// "2", position 1 is a hidden cell.
		if(list.size()==1){
			return 2;
		}else if(groupType.equalsIgnoreCase("2")||groupType.equalsIgnoreCase("4")){
			// Group types "2" and "4" show members only, so usually no control positions exist for
			// getView to hide.
			return list.size();
		}else{
			if (personType == 1||personType == 2) {
				return list.size() + 2;
			} else {
				return list.size() + 1;
			}
		}
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		// UIL赋值
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.gridview_im_group_img, null);
			viewHolder.img_friend_pic = (ImageView) convertView.findViewById(R.id.img_friend_pic);
			viewHolder.tv_friend_name = (TextView) convertView.findViewById(R.id.tv_friend_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 如果是我创建的群 或者是管理员可以删除群成员
		if (personType == 1||personType == 2) {
			// With 4 members and personType 2 in a group of type "3", the count is 6: position 4
			// is the add cell and position 5 is the remove cell.
			if (position == list.size() + 1) {
				if(groupType.equalsIgnoreCase("2")||groupType.equalsIgnoreCase("4")){
					viewHolder.img_friend_pic.setVisibility(View.GONE);
					viewHolder.tv_friend_name.setVisibility(View.GONE);
				}else{
					ImageLoader.getInstance().cancelDisplayTask(viewHolder.img_friend_pic);
					viewHolder.img_friend_pic.setImageDrawable(null);
					viewHolder.img_friend_pic.setBackgroundResource(R.drawable.delete_member);
					viewHolder.tv_friend_name.setText("");
				}
				
			} else if (position == list.size()) {
				if(groupType.equalsIgnoreCase("2")||groupType.equalsIgnoreCase("4")){
					viewHolder.img_friend_pic.setVisibility(View.GONE);
					viewHolder.tv_friend_name.setVisibility(View.GONE);
				}else{
					ImageLoader.getInstance().cancelDisplayTask(viewHolder.img_friend_pic);
					viewHolder.img_friend_pic.setImageDrawable(null);
					viewHolder.img_friend_pic.setBackgroundResource(R.drawable.add);
					viewHolder.tv_friend_name.setText("");
				}
			} else if (position < list.size()) {
				// An empty icon URL falls back to the default avatar, set as the background rather
				// than through the image loader.
				if(StringUtils.isEmpty(list.get(position).getUserIcon())){
					viewHolder.img_friend_pic.setBackground(context.getResources().getDrawable(R.drawable.morentouxiang));
				}else{
					ImageLoaderHelper.displayImage(viewHolder.img_friend_pic, list.get(position).getUserIcon());
				}
				viewHolder.tv_friend_name.setText(list.get(position).getgNickName());
			}

		} else {
			// With personType other than 1 or 2, only one trailing cell exists, and it is the add
			// cell at position size.
			if (position == list.size()) {
				if(groupType.equalsIgnoreCase("2")||groupType.equalsIgnoreCase("4")){
					viewHolder.img_friend_pic.setVisibility(View.GONE);
					viewHolder.tv_friend_name.setVisibility(View.GONE);
				}else{
					ImageLoader.getInstance().cancelDisplayTask(viewHolder.img_friend_pic);
					viewHolder.img_friend_pic.setImageDrawable(null);
					viewHolder.img_friend_pic.setBackgroundResource(R.drawable.add);
					viewHolder.tv_friend_name.setText("");
				}
			} else {
				if(StringUtils.isEmpty(list.get(position).getUserIcon())){
					viewHolder.img_friend_pic.setBackground(context.getResources().getDrawable(R.drawable.morentouxiang));
				}else{
					ImageLoaderHelper.displayImage(viewHolder.img_friend_pic, list.get(position).getUserIcon());
				}
				viewHolder.tv_friend_name.setText(list.get(position).getgNickName());
			}
		}

		return convertView;
	}

	class ViewHolder {
		public ImageView img_friend_pic;
		public TextView tv_friend_name;
	}

}
