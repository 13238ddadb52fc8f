/*
 * Binds a list of PhoneContact rows into a searchable list grouped by letter, where each row shows
 * a name, phone, photo and friend-status label. getView highlights the search text and draws a
 * letter header on the first row of each sort-letter group using the two section methods. It also
 * styles the label from the contact's adopt and requester fields. Tapping a label stores it in the
 * shared tv_is_add field first, so acceptAddFriendsRequest and setIsAddStatus restyle the label
 * tapped last.
 */
package com.free.shishi.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.Constants;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.contact.phonecontact.AddFriendTesting;
import com.free.shishi.db.model.PhoneContact;
import com.free.shishi.http.ContactHttpRequest;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.BitmapUtils;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class PhoneContactAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Backs every position: getCount, getView and both section methods index into it, so it must
	 * be set before the list is shown.
	 */
	List<PhoneContact> contacts = null;
	BaseActivity activity;
	/**
	 * Text highlighted in names and phones; when it is empty, rows show plain text.
	 */
	private String searchContent;
	/**
	 * Label of the row last bound in the accept state or last tapped, read later by setIsAddStatus
	 * and acceptAddFriendsRequest.
	 */
	private TextView tv_is_add;

	public PhoneContactAdapter(List<PhoneContact> contacts,
			BaseActivity activity) {
		this.contacts = contacts;
		this.activity = activity;
	}

	public String getSearchContent() {
		return searchContent;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

	@Override
	public int getCount() {
		return this.contacts.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not the contact, so callers look contacts up by position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null || position < contacts.size()) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.list_item_add_contacts, null);
			viewHolder.iv_header = (ImageView) convertView
					.findViewById(R.id.iv_header);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			viewHolder.tv_is_add = (TextView) convertView
					.findViewById(R.id.tv_is_add);
			viewHolder.tv_catalog = (TextView) convertView
					.findViewById(R.id.tv_catalog);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every case-sensitive occurrence of searchContent is wrapped in a red font tag and the
		// result is parsed as HTML; e.g. search "13" on phone "1381313" yields three red spans.
		viewHolder.tv_name
				.setText(StringUtils.isEmpty(this.searchContent) ? contacts.get(
						position).getName() : Html.fromHtml(contacts
						.get(position)
						.getName()
						.replace(
								this.searchContent,
								"<font color=\"red\">" + this.searchContent
										+ "</font>")));
		viewHolder.tv_phone
				.setText(StringUtils.isEmpty(this.searchContent) ? contacts.get(
						position).getPhone() : Html.fromHtml(contacts
						.get(position)
						.getPhone()
						.replace(
								this.searchContent,
								"<font color=\"red\">" + this.searchContent
										+ "</font>")));
		// A contact without a photo keeps the layout's default image.
		if (contacts.get(position).getContactPhoto() != null) {
			viewHolder.iv_header.setImageBitmap(BitmapUtils.toRoundCorner(
					contacts.get(position).getContactPhoto(),
					BitmapUtils.five_degree));
		}
		// Final copy so the click listeners below capture this row's own label.
		final TextView temp_tv_is_add = viewHolder.tv_is_add;
		// A pending request sent by the user turns the label grey on white, and it does not act as
		// an accept button.
		if ((Constants.FriendType.wait_for_verification).equals(contacts.get(
				position).getIsAdopt())
				&& (Constants.FriendType.was_request).equals(contacts.get(
						position).getIsRequester())) {
			temp_tv_is_add.setText(R.string.wait_for_verification);
			temp_tv_is_add.setTextColor(activity.getResources().getColor(
					R.color.color_9D9E9D));
			temp_tv_is_add.setBackgroundColor(activity.getResources().getColor(
					R.color.white));
		} else if ((Constants.FriendType.was_friend).equals(contacts.get(
				position).getIsAdopt())) {
			// An existing friend gets the same grey-on-white style with the added text.
			temp_tv_is_add.setText(R.string.was_add);
			temp_tv_is_add.setTextColor(activity.getResources().getColor(
					R.color.color_9D9E9D));
			temp_tv_is_add.setBackgroundColor(activity.getResources().getColor(
					R.color.white));
		}
		// The other side sent the request, so the label becomes an accept button. It is stored in
		// tv_is_add when bound and again when tapped, so the accept callback updates the tapped
		// row.
		if ((Constants.FriendType.wait_for_verification).equals(contacts.get(
				position).getIsAdopt())
				&& (Constants.FriendType.was_not_request).equals(contacts.get(
						position).getIsRequester())) {
			this.tv_is_add = temp_tv_is_add;
			temp_tv_is_add.setText(R.string.accept);
			temp_tv_is_add.setTextColor(activity.getResources().getColor(
					R.color.white));
			temp_tv_is_add.setBackground(activity.getResources().getDrawable(
					R.drawable.btn_bg_nav_color));
			viewHolder.tv_is_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_is_add = temp_tv_is_add;
					acceptAddFriendsRequest(contacts.get(position).getPhone());
				}
			});
		} else {
			// Every row not in the accept state, including pending requests and existing friends,
			// opens AddFriendTesting with the contact's name and phone for request code 1, after
			// storing its label for setIsAddStatus.
			viewHolder.tv_is_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_is_add = temp_tv_is_add;
					Intent intent = new Intent(activity,
							AddFriendTesting.class);
					intent.putExtra("friendName",
							contacts.get(position).getName());
					intent.putExtra("mobile", contacts.get(position)
							.getPhone());
					ActivityUtils.switchToForResult(activity, intent, 1);
				}
			});
		}
		// The header shows only on the first row of its group; e.g. sort letters "A","B","B": row
		// 1 has section 66 and the first match is row 1, so it shows "B", while row 2 also maps to
		// row 1 and hides its header.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.tv_catalog.setVisibility(View.VISIBLE);
			viewHolder.tv_catalog.setText(contacts.get(position)
					.getSortLetters());
		} else {
			viewHolder.tv_catalog.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan in list order comparing the upper-cased first sort letter with the section
		// as a char code; an empty sort string throws from charAt.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = contacts.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Yields the upper-cased first non-blank character if it is A–Z, else "#"; e.g. " wang" gives
	 * "W" and "9x" gives "#". A blank string throws from substring.
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Raw first character code, not upper-cased; e.g. "C" gives 67.
		return contacts.get(position).getSortLetters().charAt(0);
	}

	class ViewHolder {
		ImageView iv_header;
		TextView tv_name;
		TextView tv_phone;
		TextView tv_catalog;
		TextView tv_is_add;
	}

	/**
	 * Marks the stored label as pending, and does nothing if no label has been stored yet.
	 */
	public void setIsAddStatus() {
		if (tv_is_add != null) {
			tv_is_add.setText(R.string.wait_for_verification);
			tv_is_add.setTextColor(activity.getResources().getColor(
					R.color.color_9D9E9D));
			tv_is_add.setBackgroundColor(activity.getResources().getColor(
					R.color.white));
		}
	}

	public void acceptAddFriendsRequest(String mobile) {
		// Captured now so the response updates the label current when the request started, even if
		// another row is tapped before it returns.
		final TextView label = tv_is_add;
		RequestParams params = new RequestParams();
		params.add("userUuid", ShishiConfig.getUser().getUuid());
		params.add("mobile", mobile);
		HttpClient.post(URL.BASEURL + "/friends/judgeAddFriends", params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {
					@Override
					public void handMessage(ResponseResult obj) {
						if (obj != null) {
							// Code "0" means success: the label shows as added and the friend list
							// is fetched again. Any other code shows the server message, and a
							// null response changes nothing.
							if ("0".equals(obj.getCode())) {
								label.setText(R.string.was_add);
								label.setTextColor(activity.getResources()
										.getColor(R.color.color_9D9E9D));
								label.setBackgroundColor(activity
										.getResources().getColor(R.color.white));
								ContactHttpRequest.getAllFriendsRequest(null,
										null);
							} else {
								ToastHelper.shortShow(activity, obj.getMsg());
							}
						}
					}
				});
	}
	public void sendMessage(String phoneNumber,String message){ 
	        // Opens an SMS composer for that number with the message prefilled through sms_body;
	        // the user still sends it.
	        Uri uri=Uri.parse("smsto:" + phoneNumber); 
	        Intent it=new Intent(Intent.ACTION_SENDTO,uri); 
	        it.putExtra("sms_body", message); 
	        activity.startActivity(it); 
	    } 

}
