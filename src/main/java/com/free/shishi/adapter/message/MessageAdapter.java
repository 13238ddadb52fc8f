package com.free.shishi.adapter.message;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.CustomBaseAdapter;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.message.ChatMessageActivity;
import com.free.shishi.controller.message.NoticeActivity;
import com.free.shishi.controller.message.affiche.AfficheNoticeActivity;
import com.free.shishi.controller.message.readywarn.ReadyWarnMessageActivity;
import com.free.shishi.db.dao.TMessageDao;
import com.free.shishi.db.model.TMessage;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.DateUtils;
import com.free.shishi.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation list. Each TMessage is drawn with one of four layouts chosen by its mesType.
 * Tapping a row clears its unread count and opens the matching screen.
 */
public class MessageAdapter extends CustomBaseAdapter<TMessage> {
	private BaseActivity activity;
	private static final int TYPE_MSG = 0;
	private static final int TYPE_NOTICE = 1;
	private static final int READY_WARN = 2;
	private static final int AFFICHE_NOTICE = 3;
	private Handler handler;
	List<TMessage> msg = new ArrayList<TMessage>();

	public MessageAdapter(BaseActivity activity, List<TMessage> list, Handler handler) {
		super(activity, list);
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * mesType must not be null, since equals is called on it. "1" and "4" share the notice layout.
	 * Every other value, including "2" and "3", uses the chat row.
	 */
	@Override
	public int getItemViewType(int position) {
		if (list.get(position).getMesType().equals("1") || list.get(position).getMesType().equals("4")) {
			return TYPE_NOTICE;
		} else if (list.get(position).getMesType().equals("5")) {
			return READY_WARN;//自定义预警消息
		} else if (list.get(position).getMesType().equals("6")) {
			return AFFICHE_NOTICE;//海报消息
		} else {
			return TYPE_MSG;
		}
	}

	/**
	 * Must equal the number of distinct values getItemViewType returns (0 to 3). A type outside
	 * 0..count-1 breaks view recycling.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The type is read before inflation. A recycled convertView then always comes from this
		// type's pool, and its ViewHolder has the fields this type fills.
		int type = getItemViewType(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			switch (type) {
			case TYPE_MSG:
				convertView = View.inflate(activity, R.layout.list_item_message, null);
				viewHolder.tv_message_name = (TextView) convertView.findViewById(R.id.tv_message_name);
				viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				viewHolder.tv_send_time = (TextView) convertView.findViewById(R.id.tv_send_time);
				viewHolder.iv_message_icon = (ImageView) convertView.findViewById(R.id.iv_message_icon);
				viewHolder.tv_message_count = (TextView) convertView.findViewById(R.id.tv_message_count);
				viewHolder.iv_non_sound = (ImageView) convertView.findViewById(R.id.iv_non_sound);
				viewHolder.rl_msg = (RelativeLayout) convertView.findViewById(R.id.rl_msg);
				viewHolder.tv_companyName = (TextView) convertView.findViewById(R.id.tv_companyName);
				break;
			case TYPE_NOTICE:
				convertView = View.inflate(activity, R.layout.item_message_notice, null);
				viewHolder.iv_notice_icon = (ImageView) convertView.findViewById(R.id.iv_notice_icon);
				viewHolder.tv_notice_type = (TextView) convertView.findViewById(R.id.tv_notice_type);
				viewHolder.tv_notice_time = (TextView) convertView.findViewById(R.id.tv_notice_time);
				viewHolder.tv_notice_count = (TextView) convertView.findViewById(R.id.tv_notice_count);
				break;
			case READY_WARN:
				// 自定义预警界面
				convertView = View.inflate(activity, R.layout.item_message_notice, null);
				viewHolder.iv_notice_icon = (ImageView) convertView.findViewById(R.id.iv_notice_icon);
				// Warning and poster rows reuse the notice layout but keep its title view in
				// tv_ready_warn, the field that setReadyWarn and fillofficheNotice write to.
				// tv_notice_type stays null for these rows.
				viewHolder.tv_ready_warn = (TextView) convertView.findViewById(R.id.tv_notice_type);
				viewHolder.tv_notice_time = (TextView) convertView.findViewById(R.id.tv_notice_time);
				viewHolder.tv_notice_count = (TextView) convertView.findViewById(R.id.tv_notice_count);
				convertView.setTag(viewHolder);
				break;
			case AFFICHE_NOTICE:
				// 海报通知界面
				convertView = View.inflate(activity, R.layout.item_message_notice, null);
				viewHolder.iv_notice_icon = (ImageView) convertView.findViewById(R.id.iv_notice_icon);
				viewHolder.tv_ready_warn = (TextView) convertView.findViewById(R.id.tv_notice_type);
				viewHolder.tv_notice_time = (TextView) convertView.findViewById(R.id.tv_notice_time);
				viewHolder.tv_notice_count = (TextView) convertView.findViewById(R.id.tv_notice_count);
				convertView.setTag(viewHolder);
				break;
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Listeners are set on every call, not only on inflation, because a recycled row must act
		// on its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// For conversation types "1" and "2", the target screen depends on mesType. A
				// mesType not matched below does nothing on tap.
				if ("1".equals(list.get(position).getConversationType())
						|| "2".equals(list.get(position).getConversationType())) {
					if ("1".equals(list.get(position).getMesType())) {
						// 欢迎消息不跳转
					} else if ("5".equals(list.get(position).getMesType())) {
						// 预警界面
						TMessageDao.clearMessageCount(list.get(position), null);
						// Message 1 goes to the owner only after the count is cleared. With a null
						// handler the screen still opens, but no message is sent.
						if (handler != null) {
							handler.sendEmptyMessage(1);
						}
						Intent it = new Intent(activity, ReadyWarnMessageActivity.class);
						it.putExtra("TMessage", list.get(position));
						ActivityUtils.switchTo(activity, it);
					} else if ("6".equals(list.get(position).getMesType())) {
						// 海报界面
						TMessageDao.clearMessageCount(list.get(position), null);
						if (handler != null) {
							handler.sendEmptyMessage(1);
						}
						Intent it = new Intent(activity, AfficheNoticeActivity.class);
						it.putExtra("TMessage", list.get(position));
						ActivityUtils.switchTo(activity, it);
					} else if ("4".equals(list.get(position).getMesType())) {
						// 公告界面
						TMessageDao.clearMessageCount(list.get(position), null);
						if (handler != null) {
							handler.sendEmptyMessage(1);
						}
						Intent it = new Intent(activity, NoticeActivity.class);
						// The notice screen gets only the conversation type, not the message
						// itself.
						it.putExtra("conversationType", list.get(position).getConversationType());
						ActivityUtils.switchTo(activity, it);
					} else if ("2".equals(list.get(position).getMesType())) {
						Intent it = new Intent(activity, ChatMessageActivity.class);
						it.putExtra("toUserUuid", list.get(position).getConversationUuid());
						it.putExtra("toUserName", list.get(position).getName());
						it.putExtra("toUserIcon", list.get(position).getIcon());
						it.putExtra("msgUuid", list.get(position).getUuid());
						it.putExtra("conversationType", list.get(position).getConversationType());
						it.putExtra("mesType", list.get(position).getMesType());
						it.putExtra("companyUuid", list.get(position).getCompanyUuid());
						TMessageDao.clearMessageCount(list.get(position), null);
						if (handler != null) {
							handler.sendEmptyMessage(1);
						}
						ActivityUtils.switchTo(activity, it);
					}
				} else if ("3".equals(list.get(position).getConversationType())
						|| "4".equals(list.get(position).getConversationType())) {

					// 消除消息红点
					Intent it = new Intent(activity, ChatMessageActivity.class);
					// Conversation types "3" and "4" always open the chat, whatever the mesType,
					// and also pass the group type and the thing uuid.
					it.putExtra("toUserUuid", list.get(position).getConversationUuid());
					it.putExtra("toUserName", list.get(position).getName());
					it.putExtra("toUserIcon", list.get(position).getIcon());
					it.putExtra("msgUuid", list.get(position).getUuid());
					it.putExtra("conversationType", list.get(position).getConversationType());
					it.putExtra("mesType", list.get(position).getMesType());
					it.putExtra("groupType", list.get(position).getGroupType());
					it.putExtra("thingsUuid", list.get(position).getThingUuid());
					it.putExtra("companyUuid", list.get(position).getCompanyUuid());
					TMessageDao.clearMessageCount(list.get(position), null);
					if (handler != null) {
						handler.sendEmptyMessage(1);
					}
					ActivityUtils.switchTo(activity, it);
				}

			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View view) {
				// Returning false leaves the long press unconsumed, so it is not treated as
				// handled here.
				return false;
			}
		});
		// These branches must match getItemViewType. A row filled by the wrong method would touch
		// holder fields its layout never bound.
		if (list.get(position).getMesType().equals("1") || list.get(position).getMesType().equals("4")) {
			fillDataToViewNotice(viewHolder, position, list.get(position));
		} else if(list.get(position).getMesType().equals("5")){
			setReadyWarn(viewHolder, position, list.get(position));
		}else if(list.get(position).getMesType().equals("6")){
			fillofficheNotice(viewHolder, position, list.get(position));
		}else{
			fillDataToViewContent(viewHolder, position, list.get(position));
		}
		return convertView;
	}

	//海报通知消息设置
	private void fillofficheNotice(ViewHolder holder, int position, TMessage pt) {
		holder.tv_notice_time.setText(DateUtils.dateFormat(pt.getCreateDate()));
		if (list.get(position).getMesType().equals("1")) {
			holder.iv_notice_icon.setBackgroundResource(R.drawable.ic_launcher);
			holder.tv_ready_warn.setText("通知公告");
		} else {
			holder.iv_notice_icon.setBackgroundResource(R.drawable.tongzhi);
			holder.tv_ready_warn.setText("通知公告");
		}
		// Counts above 99 are capped, e.g. "120" shows "99+". Smaller counts are shown as stored.
		if (StringUtils.toInt(pt.getMesCount()) > 99) {
			holder.tv_notice_count.setText("99+");
		} else {
			holder.tv_notice_count.setText(pt.getMesCount());
		}

		// A null, empty or "0" count hides the badge.
		if (!StringUtils.isEmpty(pt.getMesCount()) && !"0".equals(pt.getMesCount()))
			holder.tv_notice_count.setVisibility(View.VISIBLE);
		else
			holder.tv_notice_count.setVisibility(View.GONE);
	}

	//自定义预警设置
	private void setReadyWarn(ViewHolder holder, int position, TMessage pt) {
		if (list.get(position).getMesType().equals("1")) {
			holder.iv_notice_icon.setBackgroundResource(R.drawable.ic_launcher);
			holder.tv_ready_warn.setText(R.string.welcom);
		} else {
			holder.iv_notice_icon.setBackgroundResource(R.drawable.tongzhi);
			holder.tv_ready_warn.setText("预警消息");
		}
		holder.tv_notice_time.setText(DateUtils.dateFormat(pt.getCreateDate()));
		if (StringUtils.toInt(pt.getMesCount()) > 99) {
			holder.tv_notice_count.setText("99+");
		} else {
			holder.tv_notice_count.setText(pt.getMesCount());
		}

		if (!StringUtils.isEmpty(pt.getMesCount()) && !"0".equals(pt.getMesCount()))
			holder.tv_notice_count.setVisibility(View.VISIBLE);
		else
			holder.tv_notice_count.setVisibility(View.GONE);
	}

	public void fillDataToViewContent(final ViewHolder holder, int position, final TMessage pt) {

		if (list.get(position).getMesType().equals("2") || list.get(position).getMesType().equals("3")) {
			holder.tv_message_name.setText(list.get(position).getName());

			// 高亮显示
			Long aa = list.get(position).getChangeOrderFlag();
			// A missing changeOrderFlag counts as 0. Any non-zero flag gives the row the
			// color_f1f4f6 background instead of color_ffffff.
			if (aa == null) {
				aa = 0l;
			}
			if (aa != 0) {
				holder.rl_msg.setBackgroundColor(activity.getResources().getColor(R.color.color_f1f4f6));
			} else {
				holder.rl_msg.setBackgroundColor(activity.getResources().getColor(R.color.color_ffffff));
			}

		}

		if (pt.getMesType().equals("3")) {
			if (!StringUtils.isEmpty(pt.getSenderNickName())) {
				// Type "3" prefixes the sender's nickname, e.g. "nick:hello". Without a nickname,
				// only the content shows.
				holder.tv_content.setText(pt.getSenderNickName() + ":" + pt.getMesContent());
			} else {
				holder.tv_content.setText(pt.getMesContent());
			}
		} else {
			holder.tv_content.setText(pt.getMesContent());
		}

		holder.tv_send_time.setText(DateUtils.dateFormat(pt.getCreateDate()));
		// The emptiness check runs first, so an empty count skips the cap and is shown as is.
		if (!StringUtils.isEmpty(pt.getMesCount()) && StringUtils.toInt(pt.getMesCount()) > 99) {
			holder.tv_message_count.setText("99+");
		} else {
			holder.tv_message_count.setText(pt.getMesCount());
		}
		// Each conversation type has its own fallback icon when the message has no icon. Only
		// types "2" and "4" show the company name.
		if (pt.getConversationType().equals("3")) {
			if (!StringUtils.isEmpty(pt.getIcon()) || StringUtils.isNetworkFile(pt.getIcon())) {
				ImageLoaderHelper.displayImage(holder.iv_message_icon, pt.getIcon());
			} else {
				holder.iv_message_icon.setImageResource(R.drawable.friend_group);
			}
		} else if (pt.getConversationType().equals("1")) {
			if (!StringUtils.isEmpty(pt.getIcon()) || StringUtils.isNetworkFile(pt.getIcon())) {
				ImageLoaderHelper.displayImage(holder.iv_message_icon, pt.getIcon());
			} else {
				holder.iv_message_icon.setImageResource(R.drawable.default_header);
			}
		} else if (pt.getConversationType().equals("2")) {
			if (!StringUtils.isEmpty(pt.getIcon()) || StringUtils.isNetworkFile(pt.getIcon())) {
				ImageLoaderHelper.displayImage(holder.iv_message_icon, pt.getIcon());
			} else {
				holder.iv_message_icon.setImageResource(R.drawable.enterprise_common_group);
			}
			holder.tv_companyName.setVisibility(View.VISIBLE);
			holder.tv_companyName.setText(pt.getCompanyName());
		} else if (pt.getConversationType().equals("4")) {
			if (!StringUtils.isEmpty(pt.getIcon()) || StringUtils.isNetworkFile(pt.getIcon())) {
				ImageLoaderHelper.displayImage(holder.iv_message_icon, pt.getIcon());
			} else {
				holder.iv_message_icon.setImageResource(R.drawable.enterprise_all_group);
			}
			holder.tv_companyName.setVisibility(View.VISIBLE);
			holder.tv_companyName.setText(pt.getCompanyName());
		}

		if (!StringUtils.isEmpty(pt.getMesCount()) && !"0".equals(pt.getMesCount()))
			holder.tv_message_count.setVisibility(View.VISIBLE);
		else
			holder.tv_message_count.setVisibility(View.GONE);

		// 消息免打扰
		if (!"0".equals(pt.getIsDistrub()) && !StringUtils.isEmpty(pt.getIsDistrub())) {
			holder.iv_non_sound.setVisibility(View.VISIBLE);

			if (!StringUtils.isEmpty(pt.getMesCount()) && !"0".equals(pt.getMesCount())) {
				holder.tv_message_count.setVisibility(View.VISIBLE);
				holder.tv_message_count.setText("");
			} else
				holder.tv_message_count.setVisibility(View.GONE);
		} else
			holder.iv_non_sound.setVisibility(View.GONE);

	}

	/**
	 * Fills the shared notice layout for mesType "1" and "4". Only "1" gets the launcher icon and
	 * the welcome string.
	 */
	public void fillDataToViewNotice(ViewHolder holder, int position, TMessage pt) {
		if (list.get(position).getMesType().equals("1")) {
			holder.iv_notice_icon.setBackgroundResource(R.drawable.ic_launcher);
			holder.tv_notice_type.setText(R.string.welcom);
		} else {
			holder.iv_notice_icon.setBackgroundResource(R.drawable.tongzhi);
			holder.tv_notice_type.setText(R.string.notice);
		}
		holder.tv_notice_time.setText(DateUtils.dateFormat(pt.getCreateDate()));
		if (StringUtils.toInt(pt.getMesCount()) > 99) {
			holder.tv_notice_count.setText("99+");
		} else {
			holder.tv_notice_count.setText(pt.getMesCount());
		}

		if (!StringUtils.isEmpty(pt.getMesCount()) && !"0".equals(pt.getMesCount()))
			holder.tv_notice_count.setVisibility(View.VISIBLE);
		else
			holder.tv_notice_count.setVisibility(View.GONE);
	}

	/**
	 * One holder type serves all four layouts. Each layout binds only the fields its fill method
	 * uses, and the rest stay null.
	 */
	class ViewHolder {
		public TextView tv_ready_warn;
		TextView tv_notice_type;
		TextView tv_notice_time;
		TextView tv_message_name;
		TextView tv_content;
		TextView tv_send_time;
		ImageView iv_message_icon;
		ImageView iv_notice_icon;
		TextView tv_message_count;
		TextView tv_notice_count;
		ImageView iv_non_sound;
		RelativeLayout rl_msg;
		TextView tv_companyName;
	}
}
