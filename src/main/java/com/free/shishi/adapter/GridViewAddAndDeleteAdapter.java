/*
 * Shows a grid of people being added to a group, followed by two fixed control cells. getCount
 * adds two slots to the list size, and getView gives those two trailing positions the add and
 * delete drawables instead of a member's image and name.
 */
package com.free.shishi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.MessageGroupImg;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * @类作用 该类处理的是 好友代入群组的操作
 */
public class GridViewAddAndDeleteAdapter extends CustomBaseAdapter<MessageGroupImg> {
	Context context;

	public GridViewAddAndDeleteAdapter(Context context, List<MessageGroupImg> list) {
		super(context, list);
		this.context = context;
	}

	@Override
	public int getCount() {
		// For three people the count is 5: positions 0 to 2 are people, 3 is the add cell and 4 is
		// the delete cell. An empty list still yields those two cells.
		return list.size() + 2;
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
		if (position == list.size()) {
			// Any pending image load for a recycled view is cancelled so it cannot paint over the
			// control icon. The foreground is also cleared so the background drawable shows
			// through.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.img_friend_pic);
			viewHolder.img_friend_pic.setImageDrawable(null);
			viewHolder.img_friend_pic.setBackgroundResource(R.drawable.add);
			viewHolder.tv_friend_name.setText("");
		} else if (position == list.size() + 1) {
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.img_friend_pic);
			viewHolder.img_friend_pic.setImageDrawable(null);
			viewHolder.img_friend_pic.setBackgroundResource(R.drawable.delete);
			viewHolder.tv_friend_name.setText("");
		} else {
			// Data rows only set the image source, so the add or delete background a recycled view
			// may carry is left in place.
			ImageLoaderHelper.displayImage(viewHolder.img_friend_pic, list.get(position).getImgUrl());
			viewHolder.tv_friend_name.setText(list.get(position).getFriendName());
		}

		return convertView;
	}

	class ViewHolder {
		public ImageView img_friend_pic;
		public TextView tv_friend_name;
	}

}
