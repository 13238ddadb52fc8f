/*
 * Stores chat messages in t_chat_message and reads a conversation back. update upserts each
 * message by the current user and message uuid. updateNotInsert refreshes the conversation icon on
 * messages already stored. queryAllMessageOfByToUserId returns one conversation, oldest first.
 */
package com.free.shishi.db.dao;

import com.free.shishi.config.ShishiConfig;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.db.model.TGroupChatMessage;

import java.util.List;

public class TGroupChatMessageDao extends DBDao {
	public static String tableName = "t_chat_message";
	
	/**
	 * Only the last message's write gets the callback, and an empty list never calls back.
	 */
	public static void update(List<TGroupChatMessage> messages,DBCallBack<Object> callBack) {
		for (int i = 0; i < messages.size(); i++) {
			if(i==messages.size()-1){
				update(messages.get(i),callBack);
			}else{
				update(messages.get(i),null);
			}
		}
	}

	public static void update(final TGroupChatMessage message,
			final DBCallBack<Object> callBack) {
		message.setUserUuid(ShishiConfig.getUser().getUuid());
		final String[] selectionArgs = new String[] {
				ShishiConfig.getUser().getUuid(), message.getUuid() };
		dbHelper.query(TGroupChatMessage.class, tableName, null,
				" useruuid= ? and uuid =?", selectionArgs, null, null, null,
				null, new DBCallBack<List<TGroupChatMessage>>() {
					@Override
					public void onResult(List<TGroupChatMessage> object) {
						// Zero matches inserts and one match updates. Duplicates are deleted and
						// the message reinserted, leaving one row per user and uuid.
						if (object.size() == 0) {
							dbHelper.insert(tableName, message, callBack);
						} else if (object.size() == 1) {
							dbHelper.update(tableName, message,
									" useruuid= ? and uuid =?", selectionArgs,
									callBack);
						} else {
							dbHelper.delete(tableName,
									" useruuid= ? and uuid =?", selectionArgs,
									new DBCallBack<Object>() {
										@Override
										public void onResult(Object object) {
											dbHelper.insert(tableName, message,
													callBack);
										}
									});
						}
					}
				});
	}

	/**
	 * Matches messages whose conversationUuid equals the friend's toUserUuid, without filtering by
	 * user, and never inserts. Each match gets the friend's icon and is updated by its own uuid,
	 * without a callback.
	 */
	public static void updateNotInsert(final TFriends friend) {
		final String[] selectionArgs = new String[] {friend.getToUserUuid()};
		dbHelper.query(TGroupChatMessage.class, tableName, null," conversationUuid= ? ", selectionArgs, 
				null, null, null, null,new DBCallBack<List<TGroupChatMessage>>() {

					@Override
					public void onResult(List<TGroupChatMessage> messages) {
						// A null or empty result means there is nothing to refresh.
						if(messages==null||messages.size()==0){
							return ;
						}
						for(TGroupChatMessage message:messages){
							message.setConversationIcon(friend.getToUserIcon());
							dbHelper.update(tableName, message, "uuid=?", new String []{message.getUuid()},null);
						}
					}
				});
	}

	public static void queryAllMessageOfByToUserId(String toUserUuidId,
			DBCallBack<List<TGroupChatMessage>> callBack) {
		String[] selectionArgs=new String[] { ShishiConfig.getUser().getUuid(),toUserUuidId};
		dbHelper.query(TGroupChatMessage.class,tableName, null, " userUuid= ? and conversationUuid=?",selectionArgs, null, null, 
				" createDate asc ", null,callBack);
	}

}
