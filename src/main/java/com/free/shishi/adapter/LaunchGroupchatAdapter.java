/*
 * Lists friends as selectable rows for starting a group chat, each showing an avatar, a name and a
 * checkbox image. All rows share one selection flag: isOK flips it, and getView then draws every
 * row's checkbox as checked or unchecked together.
 */
package com.free.shishi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.imageloader.ImageLoaderHelper;

import java.util.List;

public class LaunchGroupchatAdapter extends CustomBaseAdapter<TFriends> {

	private List<TFriends> list;
	/**
	 * A single flag for the whole list rather than one per row, so selection is all or nothing.
	 */
	private boolean isOK;
	private Context context;

	public LaunchGroupchatAdapter(Context context, List<TFriends> list) {
		super(context, list);
		this.context = context;
		this.list = list;
	}

	/**
	 * Only flips the flag; rows already on screen keep their old checkbox image until getView runs
	 * for them again.
	 */
	public void isOK() {
		this.isOK = !isOK;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_groupchat, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_);
			holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select_);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon_);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TFriends tFriends = getItem(position);
		ImageLoaderHelper.displayImage(holder.iv_icon, tFriends.getToUserIcon());
		holder.tv_name.setText(tFriends.getToUserName());
		// Both branches set the image, so a recycled row never keeps another state's checkbox
		// image.
		if (isOK) {
			holder.iv_select.setImageResource(R.drawable.checkbox_press);
		} else {
			holder.iv_select.setImageResource(R.drawable.checkbox);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_select;
		ImageView iv_icon;
		TextView tv_name;
	}

}
