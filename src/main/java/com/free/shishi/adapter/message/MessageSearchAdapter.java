/*
 * Turns chat-message search hits into rows of item_message_search, each with an icon, a name and
 * either the matching message or a count of matching records. getView reads the TChatMessage at
 * the row's position and uses its conversation type to pick the icon and name, and its count to
 * pick the second line and where a tap leads. The search text from setSearchContent is shared by
 * all rows; it is wrapped in red font tags and rendered through Html.fromHtml. A single hit opens
 * ChatMessageActivity directly, while several open MessageSearchResultActivity with the count and
 * the search text.
 */
package com.free.shishi.adapter.message;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.CustomBaseAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.message.ChatMessageActivity;
import com.free.shishi.controller.message.MessageGroupActivity;
import com.free.shishi.controller.message.MessagePersonalActivity;
import com.free.shishi.controller.message.MessageSearchResultActivity;
import com.free.shishi.db.model.TChatMessage;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.StringUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageSearchAdapter<T> extends CustomBaseAdapter<TChatMessage> {
	/**
	 * Kept as a BaseActivity because ActivityUtils.switchTo takes one, while the inherited
	 * mContext is used for inflating rows and building Intents.
	 */
	private BaseActivity activity;

	/**
	 * Matched literally as a substring; every occurrence is wrapped in a red font tag before HTML
	 * rendering.
	 */
	private String searchContent;

	public String getSearchContent() {
		return searchContent;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

	public MessageSearchAdapter(BaseActivity context, List<TChatMessage> list) {
		super(context, list);
		this.activity = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		getItemViewType(position);

		// Rows inflated here store their three views in the tag, so recycled rows skip
		// findViewById.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_message_search,
					null);
			viewHolder.iv_message_icon = (ImageView) convertView
					.findViewById(R.id.iv_message_icon);
			viewHolder.tv_count = (TextView) convertView
					.findViewById(R.id.tv_count);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		list.get(position);

		// Clears the recycled row's previous image before one of the branches below sets a
		// drawable or starts a network load.
		viewHolder.iv_message_icon.setImageResource(0);

		// Types "4" and "3" get fixed drawables: "4" uses enterprise_all_group and "3" uses
		// friend_group. The name shows groupName, or conversationName when that is empty, and is
		// not highlighted.
		if ("4".equals(((TChatMessage) getItem(position)).getConversationType())
				|| "3".equals(((TChatMessage) getItem(position))
						.getConversationType())) {
			if ("4".equals(((TChatMessage) getItem(position))
					.getConversationType())) {
				viewHolder.iv_message_icon
						.setImageResource(R.drawable.enterprise_all_group);
			} else {
				viewHolder.iv_message_icon
						.setImageResource(R.drawable.friend_group);
			}
			if (!StringUtils.isEmpty(((TChatMessage) getItem(position))
					.getGroupName())) {
				viewHolder.tv_name.setText(((TChatMessage) getItem(position))
						.getGroupName());
			} else {
				viewHolder.tv_name.setText(((TChatMessage) getItem(position))
						.getConversationName());
			}
		} else {

			// For other types, when the conversation has no icon, the current user's icon from
			// ShishiConfig is loaded instead.
			if (StringUtils.isEmpty(((TChatMessage) getItem(position))
					.getConversationIcon())) {
				// 网络图片
				ImageLoaderHelper.displayNetHeaderImage(
						viewHolder.iv_message_icon, ShishiConfig.getUser()
								.getIcon());
			} else {
				// 网络图片
				ImageLoaderHelper.displayNetHeaderImage(
						viewHolder.iv_message_icon, ((TChatMessage) getItem(position))
								.getConversationIcon());
			}
		
			// the search text is matched literally, not as a regex
			viewHolder.tv_name
					.setText(Html
							.fromHtml(((TChatMessage) getItem(position))
									.getConversationName()
									.replaceAll(
											Pattern.quote(searchContent),
											Matcher.quoteReplacement("<font color=\"red\">"
													+ searchContent
													+ "</font>"))));
		}
		// The count is compared as the string "1". With one hit the message itself is shown:
		// content "lunch at noon" with search "noon" becomes "lunch at <font
		// color="red">noon</font>".
		if ("1".equals(((TChatMessage) getItem(position)).getCount())) {
			if (!StringUtils.isEmpty(searchContent)) {
				viewHolder.tv_count
						.setText(Html
								.fromHtml(((TChatMessage) getItem(position))
										.getContent()
										.replaceAll(
												Pattern.quote(searchContent),
												Matcher.quoteReplacement("<font color=\"red\">"
														+ searchContent
														+ "</font>"))));
				// The tap carries everything the chat screen needs to open this conversation
				// without a second lookup.
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								ChatMessageActivity.class);
						intent.putExtra("toUserUuid", list.get(position)
								.getConversationUuid());
						// Uses the same name choice as the row: groupName when present, otherwise
						// conversationName.
						if (StringUtils.isEmpty(list.get(position)
								.getGroupName())) {
							intent.putExtra("toUserName", list.get(position)
									.getConversationName());
						} else {
							intent.putExtra("toUserName", list.get(position)
									.getGroupName());
						}

						intent.putExtra("toUserIcon", list.get(position)
								.getConversationIcon());
						intent.putExtra("conversationType", list.get(position)
								.getConversationType());
						intent.putExtra("companyUuid", list.get(position)
								.getCompanyUuid());
						// Only when a chat screen is still registered are it and any open group or
						// personal message screens finished, so the new chat replaces them instead
						// of stacking on top.
						if (null != ChatMessageActivity.chatMsgActivity) {
							ChatMessageActivity.chatMsgActivity.finish();

							if (null != MessageGroupActivity.messageGroupActivity) {
								MessageGroupActivity.messageGroupActivity
										.finish();
							}
							if (null != MessagePersonalActivity.msgAct) {
								MessagePersonalActivity.msgAct.finish();
							}
						}
						ActivityUtils.switchTo(activity, intent);
					}
				});
			}
		} else {
			// Any other count is shown as a summary, e.g. count "5" gives "5条相关的聊天记录".
			viewHolder.tv_count.setText(new StringBuilder().append(((TChatMessage) getItem(position))
					.getCount()).append("条相关的聊天记录").toString());
			
			// Several hits lead to a per-conversation result list. The receiving screen must read
			// the extras under these exact keys, including "serachContent" as spelled.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							MessageSearchResultActivity.class);
					intent.putExtra("count", list.get(position).getCount());
					intent.putExtra("toUserUuid", list.get(position)
							.getConversationUuid());
					intent.putExtra("serachContent", getSearchContent());
					ActivityUtils.switchTo(activity, intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * Holds the row's views between getView calls through the convertView tag.
	 */
	class ViewHolder {
		private ImageView iv_message_icon;
		private TextView tv_count;
		private TextView tv_name;
	}
}
