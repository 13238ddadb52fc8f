/*
 * Binds a list of TGroupChatMessage rows to chat bubbles, using a right-hand layout when a
 * message's isSend flag is "0" and a left-hand layout otherwise. getView inflates or reuses a row,
 * caches its child views in a ViewHolder, and then calls fillDataToView to set the time, avatar
 * and body according to the content type: text with emoji, image, or voice with a cached duration.
 * Long presses on the body or the image open dialogs through showDialog, showDialogVoice or
 * showDialogImage. A tap on the avatar opens either the user's own profile or a friend's details.
 * The voice duration map and the clipboard service are kept for the adapter's lifetime.
 */
package com.free.shishi.adapter.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.Constants;
import com.free.shishi.controller.PreviewPictureActivity;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.message.FriendsInfoActivity;
import com.free.shishi.controller.message.MessagePersonalActivity;
import com.free.shishi.db.model.TGroupChatMessage;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.FileDownloadRequst;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.DateUtils;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.view.ChatTextView;
import com.free.shishi.view.RoundImageView;
import com.kogitune.activitytransition.ActivityTransitionLauncher;
import com.tb.emoji.EmojiUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 群组聊天数据适配器
 * 
 */
public class GroupChatMessageAdapter extends BaseAdapter {
	// 发送
	private static final int TYPE_CHAT_TO = 0;
	// 接收
	private static final int TYPE_CHAT_FROM = 1;
	// 聊天列表
	private List<TGroupChatMessage> chatMessages;
	// activity
	private BaseActivity activity;
	// 用于在list中显示的时候存储长度
	private final HashMap<String, Integer> mCache = new HashMap<String, Integer>();
	//剪贴版管理器
	private ClipboardManager myClipboard;
	/**
	 * 构造
	 * 
	 * @param chatMessages
	 * @param activity
	 */
	public GroupChatMessageAdapter(List<TGroupChatMessage> chatMessages,
			BaseActivity activity) {
		// Keeps the caller's list reference rather than a copy, so changes made to that list
		// appear after notifyDataSetChanged. The clipboard service is fetched once here for the
		// copy action.
		this.chatMessages = chatMessages;
		this.activity = activity;
		myClipboard = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
	}

	@Override
	public int getCount() {
		// Row count follows the shared list, and the positions passed to getView and
		// getItemViewType index straight into it.
		return chatMessages.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the message, so callers that need the
		// message must read chatMessages.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Uses the same "0" test as getView, so type 1 rows always come from
		// chatting_item_msg_right and type 0 rows from the left layout. A recycled convertView
		// therefore matches the row's layout and ViewHolder. Any other value, including null,
		// gives type 0.
		return "0".equals(chatMessages.get(position).getIsSend()) ? TYPE_CHAT_FROM
				: TYPE_CHAT_TO;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover both values getItemViewType can return, 0 and 1, because the list view keeps
		// a separate recycle pool for each type.
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final TGroupChatMessage msg = chatMessages.get(position);

		// Only the exact string "0" counts as sent by the user; null or any other value renders as
		// an incoming message.
		final boolean isSend = "0".equals(msg.getIsSend()) ? true : false;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			if (isSend) {
				// tv_read_status is looked up only in the right-hand layout, so holders of
				// left-hand rows keep it null.
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.chatting_item_msg_right, parent, false);
				// 已读未读提示
				viewHolder.tv_read_status = (TextView) convertView
						.findViewById(R.id.tv_read_status);
				
			} else {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.chatting_item_msg_left, parent, false);
			}

			viewHolder.tv_send_time = (TextView) convertView
					.findViewById(R.id.tv_send_time);
			viewHolder.tv_content = (ChatTextView) convertView
					.findViewById(R.id.tv_chat_content);
			viewHolder.img_user_head = (RoundImageView) convertView
					.findViewById(R.id.img_user_head);
			viewHolder.img_content = (ImageView) convertView
					.findViewById(R.id.img_chat_content);
			viewHolder.cb_select = (CheckBox) convertView
					.findViewById(R.id.cb_select);
			// Storing the holder on the view lets a recycled row skip the findViewById calls.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every field is rebound on each call, because a recycled row still carries the previous
		// message's text, images and listeners.
		fillDataToView(viewHolder, msg, isSend);

		return convertView;
	}

	/**
	 * 填充数据内容
	 * 
	 * @param viewHolder
	 * @param msg
	 * @param isSend
	 */
	public void fillDataToView(final ViewHolder viewHolder,
			final TGroupChatMessage msg,final boolean isSend) {
			// 显示发送时间
			viewHolder.tv_send_time.setText(msg.getCreateDate());

			// The listeners are replaced on every bind and capture this message, so a recycled row
			// never acts on the message it showed before.
			viewHolder.tv_content.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {					
					//根据内容类型进行处理
					if (Constants.ContentType.text.equals(msg.getContentType())){
						
                        // A text long press passes the bubble's TextView so that the copy action
                        // can read the displayed text.
                        if(isSend){
                            showDialog(viewHolder.tv_content, msg.getCreateDate(), true);
                        }else{
                            showDialog(viewHolder.tv_content, msg.getCreateDate(), false);
                        }
					}else if (Constants.ContentType.voice.equals(msg.getContentType())){
						
						
						if(isSend){
                            showDialogVoice(msg.getCreateDate(), true);
                        }else{
                            showDialogVoice(msg.getCreateDate(), false);
                        }
					}
					// Returning false leaves the long press unconsumed, so a click listener on the
					// same view also fires when the finger lifts.
					return false;
				}
			});
			
			viewHolder.img_content.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if(isSend){
                        showDialogImage(msg.getCreateDate(), true);
                    }else{
                        showDialogImage(msg.getCreateDate(), false);
                    }
					return false;
				}
			});
			
			viewHolder.img_user_head.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// isSend picks the target: the user's own profile screen, or
					// FriendsInfoActivity with the sender's user uuid under the "toUserUuid" key.
					if (isSend) {
						//进入到自己个人详细界面
						ActivityUtils.switchTo(activity, MessagePersonalActivity.class);
					}else {
						// 进入到详细资料界面
						Intent intent = new Intent(activity,
								FriendsInfoActivity.class);
						intent.putExtra("toUserUuid", msg.getUserUuid());
						ActivityUtils.switchTo(activity, intent);
					}
				}
			});			

			if (!isSend) {
				// The default header is shown only when the icon is empty and is not a network
				// file; otherwise the icon string goes to the image loader.
				if (StringUtils.isEmpty(msg.getConversationIcon())
						&& !StringUtils.isNetworkFile(msg.getConversationIcon())) {
					viewHolder.img_user_head
							.setImageResource(R.drawable.default_header);
				} else {
					ImageLoaderHelper.displayImage(viewHolder.img_user_head,
							msg.getConversationIcon());
				}

			} else {
				// 显示自己的头像
				if (StringUtils.isEmpty(ShishiConfig.getUser().getIcon())
						&& !StringUtils.isNetworkFile(msg.getConversationIcon())) {
					viewHolder.img_user_head
							.setImageResource(R.drawable.default_header);
				} else {
					// For own messages, the avatar comes from ShishiConfig's current user rather
					// than from the message.
					ImageLoaderHelper.displayImage(viewHolder.img_user_head,
							ShishiConfig.getUser().getIcon());
				}
			}			
			

			// 根据内容类型控制显示内容
			if (Constants.ContentType.text.equals(msg.getContentType())) {
				// Text is passed through EmojiUtil so that emoji codes render in the ChatTextView.
				// An IOException is only printed, and the row is still made visible.
				try {
					EmojiUtil.handlerEmojiText(viewHolder.tv_content,
							msg.getContent(), activity);
				} catch (IOException e) {
					e.printStackTrace();
				}
				viewHolder.tv_content.setVisibility(View.VISIBLE);
				viewHolder.img_content.setVisibility(View.GONE);
				// Text rows and voice rows share tv_content, so each branch calls its own reset
				// method on it, because a recycled row may have shown the other type.
				viewHolder.tv_content.resetTextDrawables();
			} else if (Constants.ContentType.image
					.equals(msg.getContentType())) {
				// 隐藏文本内容，显示图片内容
				viewHolder.tv_content.setVisibility(View.GONE);
				viewHolder.img_content.setVisibility(View.VISIBLE);
				ImageLoaderHelper.displayImage(viewHolder.img_content,
						msg.getContent());
				// Tapping the image opens PreviewPictureActivity with the content URL under "img",
				// and the transition animates from the tapped view.
				viewHolder.img_content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Logs.e("msg.getContent():" + msg.getContent());
						Intent intent = new Intent(activity,
								PreviewPictureActivity.class);
						intent.putExtra("img", msg.getContent());
						ActivityTransitionLauncher.with(activity).from(v).launch(intent);
					}
				});
			} else if (Constants.ContentType.voice
					.equals(msg.getContentType())) {
				// 显示文本内容，隐藏图片内容
				viewHolder.tv_content.setVisibility(View.VISIBLE);
				viewHolder.img_content.setVisibility(View.GONE);
				viewHolder.tv_content.resetAudioDrawables();

				// For voice, the content is the audio URL or path. The store path derived from it
				// is the key into mCache, which holds the clip length once FileDownloadRequst has
				// filled it.
				String url = msg.getContent();
				Integer duration = null;
				String storePath = FileUtils.getPathFromUrl(activity, url,
						2);
				duration = mCache.get(storePath);
				// A missing entry means the length is not known yet. If the content is not an
				// existing local file, it is fetched from the URL into storePath; otherwise it is
				// read from disk. Both calls receive the bubble view and mCache.
				if (duration == null) {
					File file = new File(url);
					if (!file.exists())
						FileDownloadRequst.loadFromUrl(viewHolder.tv_content,
								url, storePath, mCache, activity);
					else
						FileDownloadRequst.loadFromDisk(viewHolder.tv_content,
								url, mCache, activity);
				} else if (duration == 0) {
					// A cached length of 0 shows 0" and removes any click listener left over from
					// a recycled row.
					viewHolder.tv_content.setText(duration + "\"");
					viewHolder.tv_content.setOnClickListener(null);
				} else {
					// A known length such as 12 is shown on the bubble as 12".
					viewHolder.tv_content.setText(duration + "\"");
					viewHolder.tv_content.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				}
			}
	}

	/**
	 * 显示文本消息长按dialog
	 * 
	 * @param contentView
	 * @param strDate
	 * @param isMeSend
	 */
	public void showDialog(final TextView contentView,final String strDate, boolean isMeSend) {
		// Own text messages use showCommonDialog with six listeners named copy, tansport, collect,
		// delet, rollback and cancel. Received text messages use showLongPressDialog instead.
		if (isMeSend) {
			DialogListener copyDialogListener = new DialogListener() {
                @Override 
                public void handleMessage() { 
                    		ClipData myClip;
                            // Copies the bubble's current text to the system clipboard as plain
                            // text with the label "text".
                            String text = contentView.getText().toString();
                            myClip = ClipData.newPlainText("text", text);
                            myClipboard.setPrimaryClip(myClip);
                }
            };
            DialogListener tansportDialogListener = new DialogListener() {
                @Override 
                public void handleMessage() { 
                }
            };
            DialogListener collectDialogListener = new DialogListener() {
                @Override 
                public void handleMessage() { 
                }
            };
            DialogListener deletDialogListener = new DialogListener() {
                @Override 
                public void handleMessage() { 
                }
            };
            DialogListener rollbackDialogListener = new DialogListener() {
                @Override 
                public void handleMessage() { 
                	//判断时间确定是否能进行撤回操作
                	if(!DateUtils.isAllowRollBack(strDate)){
                		// A notice is shown only when DateUtils.isAllowRollBack rejects the
                		// creation date. It carries the out_of_two_min text and a confirm button
                		// whose listener does nothing.
                		DialogHelper.showContentDialog(
    							activity,
    							activity.getString(R.string.out_of_two_min),
    							activity.getString(R.string.confrim),
    							new DialogListener() {

    								@Override
    								public void handleMessage() {
    								}
    							});
                	}
                }
            };
            DialogListener cancelDialogListener = new DialogListener() {
                @Override 
                public void handleMessage() { 
                }
            };
            DialogHelper.showCommonDialog(activity, null, null, null, 
	        		6, 
	        		copyDialogListener, 
	        		tansportDialogListener, 
	        		collectDialogListener, 
	        		deletDialogListener, 
	        		rollbackDialogListener, 
	        		cancelDialogListener);
		}else{
			// Five entries are flagged true, with the copy, tansport, collection, delete and
			// contacts_more labels, and a sixth is flagged false with label 0. Five listeners
			// follow, then null.
			DialogHelper.showLongPressDialog(activity, 
					true, R.string.copy, 
					true, R.string.tansport, 
					true, R.string.collection, 
					true, R.string.delete, 
					true, R.string.contacts_more, 
					false, 0,
					new DialogListener(){
						@Override
						public void handleMessage() {
						}
					}, 
					new DialogListener(){
						@Override
						public void handleMessage() {
						}
					}, 
					new DialogListener(){
		        		@Override 
		                public void handleMessage() { 
		                	//判断时间确定是否能进行撤回操作
		                	if(!DateUtils.isAllowRollBack(strDate)){
		                		// Applies the same time check as the own-message rollback
		                		// listener, here in the third listener slot.
		                		DialogHelper.showContentDialog(
		    							activity,
		    							activity.getString(R.string.out_of_two_min),
		    							activity.getString(R.string.confrim),
		    							new DialogListener() {

		    								@Override
		    								public void handleMessage() {
		    								}
		    							});
		                	}
		                }
					},
					new DialogListener(){
						@Override
						public void handleMessage() {
						}
					}, 
					new DialogListener(){
						@Override
						public void handleMessage() {
						}
					}, 
					null);	
		}		
	}
	/**
	 * 显示语音消息长按dialog
	 * 
	 * @param strDate
	 * @param isMeSend
	 */
	public void showDialogVoice(final String strDate, boolean isMeSend) {
		
		// Own voice messages get four flagged entries (collection, delete, rollback,
		// contacts_more) and four listeners, with the rollback time check in the third. The two
		// unflagged slots get null listeners.
		if (isMeSend) {
			DialogHelper.showLongPressDialog(activity, 
					true, R.string.collection, 
					true, R.string.delete, 
					true, R.string.rollback, 
					true, R.string.contacts_more, 
					false, 0, 
					false, 0,
					new DialogListener(){
						@Override
						public void handleMessage() {
						}
					}, 
					new DialogListener(){
						@Override
						public void handleMessage() {
						}
					}, 
					new DialogListener(){
		        		@Override 
		                public void handleMessage() { 
		                	//判断时间确定是否能进行撤回操作
		                	if(!DateUtils.isAllowRollBack(strDate)){
		                		DialogHelper.showContentDialog(
		    							activity,
		    							activity.getString(R.string.out_of_two_min),
		    							activity.getString(R.string.confrim),
		    							new DialogListener() {

		    								@Override
		    								public void handleMessage() {
		    								}
		    							});
		                	}
		                }
					}, 
					new DialogListener(){
						@Override
						public void handleMessage() {
						}
					}, 
					null, null);	
		}else{
			// Received voice messages get three flagged entries without rollback, followed by
			// three listeners and three nulls.
			DialogHelper.showLongPressDialog(activity, 
					true, R.string.collection, 
					true, R.string.delete, 
					true, R.string.contacts_more, 
					false, 0, 
					false, 0, 
					false, 0,
					new DialogListener(){
						@Override
						public void handleMessage() {
						}
					}, 
					new DialogListener(){
						@Override
						public void handleMessage() {
						}
					}, 
					new DialogListener(){
						@Override
						public void handleMessage() {
						}
					}, 
					null, null, null);	
		}		
	}
	
	/**
	 * 显示图片文件长按dialog
	 * 
	 * @param strDate
	 * @param isMeSend
	 */
	public void showDialogImage(final String strDate, boolean isMeSend) {
		if (isMeSend) {			
			// Own images get five flagged entries with rollback fourth, and the time check sits in
			// the fourth listener. A single null fills the unflagged slot.
			DialogHelper.showLongPressDialog(activity, 
					true, R.string.tansport, 
					true, R.string.collection, 
					true, R.string.delete, 
					true, R.string.rollback, 
					true, R.string.contacts_more, 
					false, 0,
					new DialogListener(){
						@Override
						public void handleMessage() {
						}
					}, 
					new DialogListener(){
						@Override
						public void handleMessage() {
						}
					}, 
					new DialogListener(){
						@Override
						public void handleMessage() {
						}
					}, 
					new DialogListener(){
		        		@Override 
		                public void handleMessage() { 
		                	//判断时间确定是否能进行撤回操作
		                	if(!DateUtils.isAllowRollBack(strDate)){
		                		DialogHelper.showContentDialog(
		    							activity,
		    							activity.getString(R.string.out_of_two_min),
		    							activity.getString(R.string.confrim),
		    							new DialogListener() {

		    								@Override
		    								public void handleMessage() {
		    								}
		    							});
		                	}
		                }
					},
					new DialogListener(){
						@Override
						public void handleMessage() {
						}
					}, 
					null);
		}else{
			// Received images get four flagged entries and four listeners, followed by two nulls
			// for the unflagged slots.
			DialogHelper.showLongPressDialog(activity, 
					true, R.string.tansport, 
					true, R.string.collection, 
					true, R.string.delete, 
					true, R.string.contacts_more, 
					false, 0,
					false, 0,
					new DialogListener(){
						@Override
						public void handleMessage() {
						}
					}, 
					new DialogListener(){
						@Override
						public void handleMessage() {
						}
					}, 
					new DialogListener(){
						@Override
						public void handleMessage() {
						}
					}, 
					new DialogListener(){
						@Override
						public void handleMessage() {
						}
					}, 
					null, 
					null);
		}		
	}

	/**
	 * Caches a row's child views. Through the view type, each holder stays tied to the layout it
	 * was built from, and tv_read_status is filled only for right-hand rows.
	 */
	static class ViewHolder {
		public TextView tv_send_time;
		public RoundImageView img_user_head;		
		public ChatTextView tv_content;
		private ImageView img_content;
		private TextView tv_read_status;
		private CheckBox cb_select;
	}

}
