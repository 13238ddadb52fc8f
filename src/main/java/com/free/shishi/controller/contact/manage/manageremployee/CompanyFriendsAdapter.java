/*
 * A list adapter for TFriends rows, each showing the friend's name, icon and a check box, with
 * rows inflated once and reused through a ViewHolder stored in the view's tag.
 */
package com.free.shishi.controller.contact.manage.manageremployee;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * Holds the caller's list itself, so the caller's changes to it show up on the next redraw.
 */
public class CompanyFriendsAdapter extends BaseAdapter {
	private ArrayList<TFriends> mFriends;

	public CompanyFriendsAdapter(ArrayList<TFriends> friends) {
		this.mFriends = friends;
	}

	class ViewHolder {
		TextView tv_friend_name;
		CheckBox cb_friend_select;
		ImageView iv_friend_icon;
	}

	@Override
	public int getCount() {
		return mFriends.size();
	}

	@Override
	public Object getItem(int position) {
		return mFriends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(ShiShiApplication.getApplication(), R.layout.item_friends, null);
			holder.tv_friend_name = (TextView) convertView.findViewById(R.id.tv_friend_name);
			holder.cb_friend_select = (CheckBox) convertView.findViewById(R.id.cb_friend);
			holder.iv_friend_icon = (ImageView) convertView.findViewById(R.id.iv_friend_icon);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		TFriends friends = mFriends.get(position);
		// Only the value "1" checks the box; any other value leaves it unchecked, which also
		// clears the state left by a reused row.
		if(friends.getIsChecked().equals("1")){
			holder.cb_friend_select.setChecked(true);
		}else{
			holder.cb_friend_select.setChecked(false);
		}
		holder.tv_friend_name.setText(friends.getToUserName());
		ImageLoaderHelper.displayImage(holder.iv_friend_icon,friends.getToUserIcon());
		return convertView;
	}
}
