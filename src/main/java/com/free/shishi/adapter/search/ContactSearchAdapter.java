/*
 * Lists friend entries (TFriends) matching a contact search, highlighting the search text in name
 * and phone. It shows an alphabetical catalog header on the first row of each sort letter and
 * gives each row an action label. The label's meaning comes from the entry's isAdopt and
 * isRequester values. Pending requests from the other side can be accepted in place through
 * acceptAddFriendsRequest, while other rows open AddFriendTesting for a result. The label last
 * bound as an accept button or last tapped is kept in tv_is_add, so setIsAddStatus or the accept
 * reply can update it afterwards.
 */
package com.free.shishi.adapter.search;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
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
import com.free.shishi.db.model.TFriends;
import com.free.shishi.http.ContactHttpRequest;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class ContactSearchAdapter extends BaseAdapter implements SectionIndexer {
	private String searchContent;
	List<TFriends> contacts = null;
	BaseActivity activity;
	/**
	 * Set when an accept row is bound and again on every tap; null before either happens.
	 */
	private TextView tv_is_add;
	public String getSearchContent() {
		return searchContent;
	}
	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}
	public ContactSearchAdapter(List<TFriends> contacts, BaseActivity activity) {
		this.contacts = contacts;
		this.activity = activity;
	}
	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the TFriends entry; read contacts directly to get the
		// data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A recycled row is reused only when position is at or beyond the list size, so for normal
		// positions each call inflates and tags a new row.
		if (convertView != null&&position >= contacts.size()) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.list_item_add_contacts, null);
			viewHolder.iv_header = (ImageView) convertView
					.findViewById(R.id.iv_header);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			viewHolder.tv_is_add = (TextView) convertView.findViewById(R.id.tv_is_add);
			viewHolder.tv_catalog = (TextView) convertView
					.findViewById(R.id.tv_catalog);

			convertView.setTag(viewHolder);
		}
		// 根据position获得相应的姓名，搜索内容标红
		viewHolder.tv_name.setText(StringUtils.isEmpty(searchContent) ? contacts
				.get(position).getToUserName() : Html.fromHtml(TextUtils.htmlEncode(contacts.get(position).getToUserName())
				.replace(TextUtils.htmlEncode(searchContent),
						"<font color=\"red\">" + TextUtils.htmlEncode(searchContent) + "</font>")));
		// Like the name above, the phone is HTML-escaped, and every case-sensitive occurrence of
		// the escaped search text is wrapped in a red font tag before Html.fromHtml parses it. For
		// mobile 13800 and search 80 this yields 13<font color="red">80</font>0. Escaping keeps
		// characters such as < in the data from being read as markup, and an empty search text
		// shows the raw value.
		viewHolder.tv_phone.setText(StringUtils.isEmpty(searchContent) ? contacts
				.get(position).getMobile() : Html.fromHtml(TextUtils.htmlEncode(contacts.get(position).getMobile())
				.replace(TextUtils.htmlEncode(searchContent),
						"<font color=\"red\">" + TextUtils.htmlEncode(searchContent) + "</font>")));
		if(contacts.get(position).getToUserIcon() != null){
			ImageLoaderHelper.displayImage(viewHolder.iv_header, contacts.get(position).getToUserIcon());
		}
		final TextView temp_tv_is_add = viewHolder.tv_is_add;
		// An outgoing pending request or an existing friend turns the label into a grey status on
		// white. Rows matching neither keep the label text and style of the freshly inflated
		// layout.
		if(Constants.FriendType.wait_for_verification.equals(contacts.get(position).getIsAdopt()) && Constants.FriendType.was_request.equals(contacts.get(position).getIsRequester())){
			temp_tv_is_add.setText(R.string.wait_for_verification);
			temp_tv_is_add.setTextColor(activity.getResources().getColor(R.color.color_9D9E9D));
			temp_tv_is_add.setBackgroundColor(activity.getResources().getColor(R.color.white));
		}else if(Constants.FriendType.was_friend.equals(contacts.get(position).getIsAdopt())){
			temp_tv_is_add.setText(R.string.was_add);
			temp_tv_is_add.setTextColor(activity.getResources().getColor(R.color.color_9D9E9D));
			temp_tv_is_add.setBackgroundColor(activity.getResources().getColor(R.color.white));
		}
		// An incoming pending request turns the label into an accept button; binding it also
		// records this label in tv_is_add.
		if(Constants.FriendType.wait_for_verification.equals(contacts.get(position).getIsAdopt()) && Constants.FriendType.was_not_request.equals(contacts.get(position).getIsRequester())){
			tv_is_add = temp_tv_is_add;
			temp_tv_is_add.setText(R.string.accept);
			temp_tv_is_add.setTextColor(activity.getResources().getColor(R.color.white));
			temp_tv_is_add.setBackground(activity.getResources().getDrawable(R.drawable.btn_bg_nav_color));;
			viewHolder.tv_is_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reassigned on tap because later bindings overwrite tv_is_add, and
					// acceptAddFriendsRequest reads the field to know which label to update.
					tv_is_add = temp_tv_is_add;
					acceptAddFriendsRequest(contacts.get(position).getMobile());
				}
			});
		}else{
			// Every other row, friends and outgoing requests included, opens AddFriendTesting with
			// the entry's name and mobile, using request code 1.
			viewHolder.tv_is_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_is_add = temp_tv_is_add;
					Intent intent = new Intent(activity, AddFriendTesting.class);
					intent.putExtra("friendName", contacts.get(position).getToUserName());
					intent.putExtra("mobile", contacts.get(position).getMobile());
					ActivityUtils.switchToForResult(activity, intent, 1);
				}
			});
		}

		int section = getSectionForPosition(position);

		// Shows the catalog header only on the first row with this sort letter. With sort letters
		// A, A, B the header appears at positions 0 and 2. Each check scans the list from the
		// start.
		if (position == getPositionForSection(section)) {
			viewHolder.tv_catalog.setVisibility(View.VISIBLE);
			viewHolder.tv_catalog.setText(contacts.get(position).getSortLetters());
		} else {
			viewHolder.tv_catalog.setVisibility(View.GONE);
		}

		return convertView;
	}

	final class ViewHolder {
		ImageView iv_header;
		TextView tv_name;
		TextView tv_phone;
		TextView tv_catalog;// 目录
		TextView tv_is_add;
	}


	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the first sort letter's char code as is, without uppercasing; sortLetters must
		// be non-empty or charAt throws.
		return contacts.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Compares each entry's uppercased first letter with section and returns the first
		// matching index, or -1 when none matches.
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
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	private String getAlpha(String str) {
		// Trims the string, takes its first character and uppercases it: " bob" gives B, and a
		// non-letter such as 3 gives #. A blank string makes substring throw.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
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

	public void setIsAddStatus(){
		// Does nothing until some label has been recorded; otherwise marks that label as waiting
		// for verification.
		if(tv_is_add != null){
			tv_is_add.setText(R.string.wait_for_verification);
			tv_is_add.setTextColor(activity.getResources().getColor(R.color.color_9D9E9D));
			tv_is_add.setBackgroundColor(activity.getResources().getColor(R.color.white));
		}
	}



	/**
	 * 接受用户添加好友请求
	 */
	public void acceptAddFriendsRequest(final String mobile) {
		RequestParams params = new RequestParams();
		params.add("userUuid", ShishiConfig.getUser().getUuid());
		params.add("mobile", mobile);
		// Captured now so the reply updates the label that was tapped, even if tv_is_add changes
		// while the request is in flight.
		final TextView target_tv_is_add = tv_is_add;

		String url = URL.BASEURL + "/friends/judgeAddFriends";

		HttpClient.post(url, params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult obj) {
				if (obj != null) {
					// On code "0" the label shows the added state and the friend list is requested
					// again. Any other code shows the server message, and a null reply is ignored.
					if ("0".equals(obj.getCode())) {
						target_tv_is_add.setText(R.string.was_add);
						target_tv_is_add.setTextColor(activity.getResources().getColor(R.color.color_9D9E9D));
						target_tv_is_add.setBackgroundColor(activity.getResources().getColor(R.color.white));
						ContactHttpRequest.getAllFriendsRequest(null, null);
					} else {
						ToastHelper.shortShow(activity, obj.getMsg());
					}
				}
			}
		});
	}

}
