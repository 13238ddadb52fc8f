/*
 * Lists the messages in one conversation that match the search, using the same item_message_search
 * row as MessageSearchAdapter. Each row shows the conversation icon and the name and content, each
 * with the search text highlighted in red through Html.fromHtml. A tap opens ChatMessageActivity
 * for that conversation. Before switching, it closes an open chat screen along with the search,
 * group and personal message screens. The search text set through setSearchContent is shared by
 * every row.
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
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.message.ChatMessageActivity;
import com.free.shishi.controller.message.MessageGroupActivity;
import com.free.shishi.controller.message.MessagePersonalActivity;
import com.free.shishi.controller.message.MessageSearchActivity;
import com.free.shishi.db.model.TChatMessage;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.StringUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageSearchResultAdapter<T> extends CustomBaseAdapter<TChatMessage> {
	/**
	 * Kept as a BaseActivity for ActivityUtils.switchTo; mContext serves inflation and Intents.
	 */
	private BaseActivity activity;
	/**
	 * Used as a literal substring; each match is wrapped in a red font tag before rendering.
	 */
	private String searchContent;
	

	public String getSearchContent() {
		return searchContent;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

	public MessageSearchResultAdapter(BaseActivity context,
			List<TChatMessage> list) {
		super(context, list);
		this.activity = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// New rows cache their views in the tag so recycled rows reuse them.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_message_search,
					null);
			viewHolder = new ViewHolder();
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

		// 网络图片
		ImageLoaderHelper.displayNetHeaderImage(
				viewHolder.iv_message_icon, ((TChatMessage) getItem(position)).getConversationIcon());

		// the search text is matched literally, not as a regex
		viewHolder.tv_name
				.setText(Html
						.fromHtml(((TChatMessage) getItem(position))
								.getConversationName()
								.replaceAll(Pattern.quote(searchContent),
										Matcher.quoteReplacement("<font color=\"red\">" + searchContent
												+ "</font>"))));
		
		// The content line and the tap action are set only when there is search text to highlight.
		if (!StringUtils.isEmpty(searchContent)) {
			viewHolder.tv_count
					.setText(Html.fromHtml(((TChatMessage) getItem(position))
							.getContent().replaceAll(Pattern.quote(searchContent),
									Matcher.quoteReplacement("<font color=\"red\">" + searchContent
											+ "</font>"))));
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							ChatMessageActivity.class);
					intent.putExtra("toUserUuid", list.get(position)
							.getConversationUuid());
					// Unlike MessageSearchAdapter, this always sends conversationName and never
					// consults groupName.
					intent.putExtra("toUserName", list.get(position).getConversationName());
					intent.putExtra("toUserIcon", list.get(position).getConversationIcon());
					intent.putExtra("conversationType",
							list.get(position).getConversationType());
					intent.putExtra("companyUuid", list.get(position)
							.getCompanyUuid());
					// Only while a chat screen is registered are it and the search, group and
					// personal screens finished, so the user lands on the fresh chat rather than
					// back in the search flow.
					if (null != ChatMessageActivity.chatMsgActivity) {
						ChatMessageActivity.chatMsgActivity.finish();
						if (null != MessageSearchActivity.searchAty) {
							MessageSearchActivity.searchAty.finish();
						}
						if (null != MessageGroupActivity.messageGroupActivity) {
							MessageGroupActivity.messageGroupActivity.finish();
						}
						if (null != MessagePersonalActivity.msgAct) {
							MessagePersonalActivity.msgAct.finish();
						}
					}
					ActivityUtils.switchTo(activity, intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches the three row views for reuse across getView calls.
	 */
	class ViewHolder {
		private ImageView iv_message_icon;
		private TextView tv_count;
		private TextView tv_name;
	}
}
