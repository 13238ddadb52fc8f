/*
 * Shows one search result list that mixes TFriends and TGroup entries, putting a section heading
 * above the first row of each run of the same type. getView reuses row views through ViewHolder,
 * then fillDataToView compares the item with the one before it to decide whether the heading
 * shows. It then fills the avatar, name and phone fields and attaches a click handler. A friend
 * row opens FriendsInfoActivity, and a group row opens ChatMessageActivity with that group's
 * conversation extras. Rows only look right when same-type items sit next to each other in the
 * list.
 */
package com.free.shishi.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.message.ChatMessageActivity;
import com.free.shishi.controller.message.FriendsInfoActivity;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.db.model.TGroup;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.ActivityUtils;

import java.util.List;

/**
 * Entries are expected to be TFriends or TGroup; fillDataToView sets no fields for any other type.
 */
public class ContactsSearchAdapter extends BaseAdapter {

	private BaseActivity context;
	private List list;
	/**
	 * The list item just before the current row, so titles come out right in any bind order.
	 */
	private Object tempObj;

	public ContactsSearchAdapter(List list, BaseActivity context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Every row uses item_contactaddsearch_person, so friend and group rows share one
			// layout and differ only in what is shown or hidden.
			convertView = View.inflate(context, R.layout.item_contactaddsearch_person, null);
			holder.iv_header = (ImageView) convertView.findViewById(R.id.iv_header);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		fillDataToView(position, holder, convertView);
		return convertView;
	}

	private void fillDataToView(int position, ViewHolder holder, View convertView) {
		// The previous item is read straight from the list, so the heading does not depend on
		// which rows were bound earlier.
		Object obj = list.get(position);
		if(position==0){
			tempObj=null;
		} else {
			tempObj = list.get(position - 1);
		}
		if (obj instanceof TFriends) {
			final TFriends friend = (TFriends) obj;
			// For the list [friend, friend, group], row 0 has no predecessor and shows the
			// heading, row 1 follows a friend and hides it, and row 2 follows a non-group and
			// shows the group heading.
			if (tempObj != null && tempObj instanceof TFriends) {
				holder.tv_title.setVisibility(View.GONE);
			} else {
				holder.tv_title.setVisibility(View.VISIBLE);
				holder.tv_title.setText("好友");
			}

			ImageLoaderHelper.displayNetHeaderImage(holder.iv_header, friend.getToUserIcon());
			holder.tv_name.setText(friend.getToUserName());
			holder.tv_phone.setText(friend.getMobile());
			// Phone visibility is set back to VISIBLE because a recycled row may last have shown a
			// group, which hides it.
			holder.tv_phone.setVisibility(View.VISIBLE);
			// This value is replaced by the lookup at the top of the next fillDataToView call.
			tempObj = friend;

			// A new listener replaces the recycled row's old one, so a click always acts on the
			// item now bound.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, FriendsInfoActivity.class);
					intent.putExtra("toUserUuid", friend.getToUserUuid());
					intent.putExtra("conversationType", "1");
					ActivityUtils.switchTo(context, intent);
				}
			});

		} else if (obj instanceof TGroup) {
			
			final TGroup group = (TGroup) obj;
			if (tempObj != null && tempObj instanceof TGroup) {
				holder.tv_title.setVisibility(View.GONE);
			} else {
				holder.tv_title.setVisibility(View.VISIBLE);
				holder.tv_title.setText("群");
			}

			ImageLoaderHelper.displayNetHeaderImage(holder.iv_header, group.getgIcon());
			holder.tv_name.setText(group.getgName());
			// Groups have no phone number, so the field is hidden rather than left showing the
			// previous occupant's text.
			holder.tv_phone.setVisibility(View.GONE);
			tempObj = group;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ChatMessageActivity.class);
	                intent.putExtra("toUserIcon", group.getGroupIcon());
					intent.putExtra("toUserName", group.getgName());
					intent.putExtra("toUserUuid", group.getgUuid());
					intent.putExtra("msgUuid", "");
	                // A group type of "1" maps to conversation type "3", and every other value,
	                // null included, maps to "4".
	                if("1".equals(group.getgType())){
						intent.putExtra("conversationType", "3");
					}else{
						intent.putExtra("conversationType", "4");
					}
	                intent.putExtra("mesType", "3");
					intent.putExtra("companyUuid", group.getCompanyUuid());
			        ActivityUtils.switchTo(context, intent);

				}
			});
		}
	}

	class ViewHolder {
		ImageView iv_header;
		TextView tv_title;
		TextView tv_name;
		TextView tv_phone;
	}

}
