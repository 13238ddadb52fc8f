/*
 * Shows user search results: the nickname, with the current search text highlighted in red, and an
 * avatar with a bundled fallback. setSearch stores the term that getView reads on each bind. The
 * base URL prefix for icons is fixed at construction.
 */
package com.free.shishi.adapter.find;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShishiBaseAdapter;
import com.free.shishi.db.model.TUser;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.view.SwipeView;

import java.util.List;

public class SearchFriendsCircleAdapter extends ShishiBaseAdapter<TUser> {
	private List<TUser> personList;
	private String mPreUrl;
	/** 搜索内容 */
	private String searchContent;

	public SearchFriendsCircleAdapter(Context context, List<TUser> list, String preUrl) {
		super(context, list);
		this.mPreUrl = preUrl;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_friends, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_friend_icon);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_friend_name);
			viewHolder.cb_friend = (CheckBox) convertView.findViewById(R.id.cb_friend);
			viewHolder.tv_title_content = (TextView) convertView.findViewById(R.id.tv_title_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The selection checkbox is hidden on every bind.
		viewHolder.cb_friend.setVisibility(View.GONE);
		TUser t = list.get(position);
		// With an empty term the plain nickname is shown. Otherwise every literal occurrence is
		// wrapped in a red font tag and parsed by Html.fromHtml, so "Alice" searched with "li"
		// renders "A", a red "li", then "ce".
		viewHolder.tv_title.setText(StringUtils.isEmpty(searchContent) ? t.getNickName() : Html.fromHtml(t.getNickName().replace(searchContent,
				"<font color=\"red\">" + searchContent + "</font>")));
		// An empty icon falls back to R.drawable.mine; otherwise the icon path is appended to
		// mPreUrl.
		if (StringUtils.isStrongEmpty(t.getIcon())) {
			viewHolder.iv_icon.setImageResource(R.drawable.mine);
		} else {
			ImageLoaderHelper.displayImage(viewHolder.iv_icon, mPreUrl + t.getIcon());
		}
		return convertView;
	}

	public void setSearch(String content) {
		this.searchContent = content;
	}

	class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_title;
		public CheckBox cb_friend;
		public LinearLayout ll;
		public TextView tv_title_content;
		public SwipeView sv;
	}

}
