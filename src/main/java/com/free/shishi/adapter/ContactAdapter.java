/*
 * Lists conversations from TMessage objects with a name and avatar, and opens ChatMessageActivity
 * for the tapped row. When a ShiShiMol has been set through setshishiMol, the adapter is in invite
 * mode. A tap then asks for confirmation and attaches the ShiShiMol as a serializable extra.
 * Otherwise the chat opens at once with only the target uuid, name and icon.
 */
package com.free.shishi.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.message.ChatMessageActivity;
import com.free.shishi.db.model.TMessage;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.StringUtils;

import java.util.ArrayList;

public class ContactAdapter extends BaseAdapter {

	private ArrayList<TMessage> messages;
	private BaseActivity activity;
	/**
	 * Null by default, which gives plain chat navigation. Setting it turns every row tap into an
	 * invite.
	 */
	private ShiShiMol shiShiMol;

	public ContactAdapter(ArrayList<TMessage> messages, BaseActivity baseActivity) {
		this.messages = messages;
		this.activity = baseActivity;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_contact, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_header_icon = (ImageView) convertView.findViewById(R.id.iv_header_icon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(messages.get(position).getName());
		// The default header is used only when the icon string is empty and is not a network file.
		// Any other value goes to the image loader.
		if (StringUtils.isEmpty(messages.get(position).getIcon()) && !StringUtils.isNetworkFile(messages.get(position).getIcon())) {
			holder.iv_header_icon.setImageResource(R.drawable.default_header);
		} else {
			ImageLoaderHelper.displayImage(holder.iv_header_icon, messages.get(position).getIcon());
		}

		// A click listener is set on every bind, so a recycled row always opens the chat for its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (shiShiMol != null) {
					DialogHelper.getConfirmDialog(activity, "确定选择好友邀请围观?", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(activity, ChatMessageActivity.class);
							// The conversation uuid is sent as toUserUuid, the key the chat screen
							// receives for the other party.
							intent.putExtra("toUserUuid", messages.get(position).getConversationUuid());
							intent.putExtra("toUserName", messages.get(position).getName());
							intent.putExtra("toUserIcon", messages.get(position).getIcon());
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("ShiShiMol", shiShiMol);
							intent.putExtras(mBundle);
							// The ShiShiMol goes in its own Bundle under the key ShiShiMol, next
							// to the three string extras.
							ActivityUtils.switchTo(activity, intent);
						}
					}).create().show();
				} else {
					Intent intent = new Intent(activity, ChatMessageActivity.class);
					intent.putExtra("toUserUuid", messages.get(position).getConversationUuid());
					intent.putExtra("toUserName", messages.get(position).getName());
					intent.putExtra("toUserIcon", messages.get(position).getIcon());
					ActivityUtils.switchTo(activity, intent);
				}

			}

		});

		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		ImageView iv_header_icon;
	}
	
	

	public void setshishiMol(ShiShiMol shishimol) {

		this.shiShiMol = shishimol;
	}
	

}
