/*
 * Inflates friend-circle rows and caches their child views in a ViewHolder, but binds no data to
 * them. getCount is fixed at 5, so the list shows five rows with the layout's default content
 * whatever the list holds.
 */
package com.free.shishi.adapter.find;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.CustomBaseAdapter;
import com.free.shishi.model.FriendsDynamicMol;

import java.util.List;

public class FriendsCircleAdapter extends CustomBaseAdapter<FriendsDynamicMol> {
	private Context context;

	public FriendsCircleAdapter(Context context, List<FriendsDynamicMol> list) {
		super(context, list);
		this.context = context;
	}

	@Override
	public int getCount() {
		// The row count is a constant rather than list.size(), and getView never reads the list,
		// so five identical rows appear even for an empty list.
		return 5;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.listview_friends_cilcle, null);
			viewHolder.img_content = (ImageView) convertView.findViewById(R.id.img_content);
			viewHolder.img_friends_img = (ImageView) convertView.findViewById(R.id.img_friends_img);
			viewHolder.tv_friends_nickname = (TextView) convertView.findViewById(R.id.tv_friends_nickname);
			viewHolder.tv_from_type = (TextView) convertView.findViewById(R.id.tv_from_type);
			viewHolder.tv_has_notion = (TextView) convertView.findViewById(R.id.tv_has_notion);
			viewHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			viewHolder.tv_shishi_content = (TextView) convertView.findViewById(R.id.tv_shishi_content);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_from = (TextView) convertView.findViewById(R.id.tv_from);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView img_friends_img;
		public TextView tv_friends_nickname, tv_from_type, tv_has_notion, tv_distance, tv_shishi_content, tv_time, tv_from;
		public ImageView img_content;
	}
}
