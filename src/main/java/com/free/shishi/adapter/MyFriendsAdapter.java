/*
 * Shows a friends list grouped by letter. Each TFriends row gets a display name, phone number and
 * avatar, plus a letter header on the first row of each group, and tapping a row opens that
 * friend's info screen. getView takes the row's first sort character from getSectionForPosition
 * and the first row with that character from getPositionForSection, and shows the header only when
 * the two positions match. This requires the list to be sorted already, so that rows with the same
 * letter are adjacent.
 */
package com.free.shishi.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.message.FriendsInfoActivity;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;

import java.util.List;

public class MyFriendsAdapter extends BaseAdapter implements SectionIndexer {

	List<TFriends> friends = null;
	BaseActivity activity;

	public MyFriendsAdapter(List<TFriends> friends, BaseActivity activity) {
		this.friends = friends;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, so callers get an Integer rather than the TFriends at that
		// position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView != null && position >= friends.size()) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.listview_my_friends, null);
			viewHolder.iv_header = (ImageView) convertView.findViewById(R.id.iv_friends_header);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_friends_name);
			viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_friends_phone);
			viewHolder.tv_catalog = (TextView) convertView.findViewById(R.id.tv_myfriends_catalog);
			convertView.setTag(viewHolder);
		}

		// The remark wins when it is non-empty; otherwise the friend's own user name is shown.
		viewHolder.tv_name.setText(StringUtils.isEmpty(friends.get(position).getRemark()) ? friends.get(position).getToUserName() : friends
				.get(position).getRemark());
		viewHolder.tv_phone.setText(friends.get(position).getMobile());
		// Setting the default drawable also replaces whatever image a reused row view held. Only a
		// non-null icon that StringUtils.isNetworkFile accepts is loaded.
		if (friends.get(position).getToUserIcon() != null && StringUtils.isNetworkFile(friends.get(position).getToUserIcon())) {
			ImageLoaderHelper.displayImage(viewHolder.iv_header, friends.get(position).getToUserIcon());
		} else {
			viewHolder.iv_header.setImageResource(R.drawable.default_header);
		}
		// For sort letters A, A, B: row 0 and row 2 are the first rows for 'A' and 'B', so they
		// show headers, while row 1 maps back to 0 and hides its header.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.tv_catalog.setVisibility(View.VISIBLE);
			viewHolder.tv_catalog.setText(friends.get(position).getSortLetters());
		} else {
			viewHolder.tv_catalog.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click captures this row's position and sends that friend's toUserUuid with
				// conversationType "1".
				Intent intent = new Intent(activity, FriendsInfoActivity.class);
				Logs.e("friends.get(position):" + friends);
				intent.putExtra("toUserUuid", friends.get(position).getToUserUuid());
				intent.putExtra("conversationType", "1");
				ActivityUtils.switchTo(activity, intent);
			}
		});
		return convertView;
	}

	/**
	 * 根据字母匹配位置
	 */
	@Override
	public int getPositionForSection(int section) {
		// A linear scan from the top, so the first matching row wins. It returns -1 when no row
		// matches. An empty sort string throws StringIndexOutOfBoundsException at charAt(0).
		for (int i = 0; i < this.getCount(); i++) {
			String sortStr = friends.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的char ascii值
	 */
	@Override
	public int getSectionForPosition(int position) {
		// The character code of the first sort letter, e.g. "B" gives 66. This is not upper-cased
		// here, unlike in getPositionForSection.
		return friends.get(position).getSortLetters().charAt(0);
	}

	private String getAlpha(String str) {
		// Takes the first non-blank character upper-cased and keeps it only if it is A to Z. For
		// example, " bob" gives "B", while a digit or a CJK character gives "#". An empty or
		// all-blank string throws StringIndexOutOfBoundsException.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	class ViewHolder {
		ImageView iv_header;
		TextView tv_name;
		TextView tv_phone;
		TextView tv_catalog;
	}

}
