/*
 * Reads and writes chat messages in t_chat_message, and almost every statement filters by the
 * signed-in user's uuid from ShishiConfig. Writes are upserts keyed on user and message uuid.
 * Reads cover a conversation's history, keyword and file-type searches, and the latest message by
 * cacheIndex. Deletes remove one message, a list of uuids, a whole conversation, or the row with
 * the highest cacheIndex. All results arrive asynchronously through DBCallBack.
 */
package com.free.shishi.db.dao;

import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.Constants;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.model.Entity;
import com.free.shishi.db.model.TChatMessage;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.utils.StringUtils;

import java.util.List;

public class TChatMessageDao extends DBDao {

	public static String tableName = "t_chat_message";

	/**
	 * As in the group chat table, only the last element's upsert reports to callBack, and an empty
	 * list never calls it.
	 */
	public static void update(List<TChatMessage> fs ,final DBCallBack<Object> callBack ) {
		for (int i = 0; i < fs.size(); i++) {
			if (i == fs.size() - 1) {
				update(fs.get(i), callBack);
			} else {
				update(fs.get(i), null);
			}
		}

	}

	public static void update(final TChatMessage message, final DBCallBack<Object> callBack) {
		// The owner is stamped on the message before the lookup, so an inserted row matches the
		// same where clause on the next upsert.
		message.setUserUuid(ShishiConfig.getUser().getUuid());
		final String[] selectionArgs = new String[] { ShishiConfig.getUser().getUuid(), message.getUuid() };
		dbHelper.query(TChatMessage.class, tableName, null, " useruuid= ? and uuid =?", selectionArgs, null, null, null, null, new DBCallBack<List<TChatMessage>>() {

			@Override
			public void onResult(List<TChatMessage> object) {
				// Zero rows inserts, one row updates, and duplicates are deleted and then replaced
				// by a single insert.
				if (object.size() == 0) {
					dbHelper.insert(tableName, message, callBack);
				} else if (object.size() == 1) {
					dbHelper.update(tableName, message, " useruuid= ? and uuid =?", selectionArgs, callBack);
				} else {
					dbHelper.delete(tableName, " useruuid= ? and uuid =?", selectionArgs, new DBCallBack<Object>() {
						@Override
						public void onResult(Object object) {
							dbHelper.insert(tableName, message, callBack);
						}
					});
				}

			}
		});

	}
	
	public static void updateNotInsert(TFriends friend){
		final String[] selectionArgs = new String[] { friend.getToUserUuid()};
		dbHelper.query(TChatMessage.class, tableName, null, " conversationUuid= ? ", selectionArgs, null, null, null, null, new DBCallBack<List<TChatMessage>>() {

			@Override
			public void onResult(List<TChatMessage> object) {
				if(object!=null&&object.size()!=0){
					for(TChatMessage msg:object){
					}
				}
			}
		});
	}
	
	public static void queryPersonalAllMessageOfByToUserId(String toUserUuidId, DBCallBack<List<TChatMessage>> callBack) {
		String[] selectionArgs = new String[] { ShishiConfig.getUser().getUuid(), toUserUuidId };
		// Conversation types 1 and 3 are grouped together here and in searchMessageByContent,
		// while types 2 and 4 form the other set. Rows come back oldest first.
		dbHelper.query(TChatMessage.class, tableName, null, " userUuid= ? and conversationUuid=? and conversationType in (1,3)", selectionArgs, null, null, " createDate asc ", null, callBack);
	}

	public static void queryAllMessageOfByToUserId(String toUserUuidId,String conversationType ,String companyUuid, DBCallBack<List<TChatMessage>> callBack) {
		String selectionSql ;
		String[] selectionArgs ; 
		// A null or empty companyUuid drops the company filter, so rows from every company match.
		// For example, "" gives three bound args and "c1" gives four.
		if(StringUtils.isEmpty(companyUuid)){
			selectionSql = " userUuid= ? and conversationUuid=? and conversationType = ?";
			selectionArgs = new String[] { ShishiConfig.getUser().getUuid(), toUserUuidId,conversationType  };
		}else{
			selectionSql = " userUuid= ? and conversationUuid=? and conversationType = ? and companyUuid=? ";
			selectionArgs = new String[] { ShishiConfig.getUser().getUuid(), toUserUuidId,conversationType,companyUuid };
		}
		dbHelper.query(TChatMessage.class, tableName, null, selectionSql, selectionArgs, null, null, " createDate asc ", null, callBack);
	}

	// 在消息记录中利用关键字搜索最近消息
	public static void searchMessageByContent(String content, boolean isPersonalMsg, DBCallBack<List<TChatMessage>> callBack) {
		// The keyword matches either the text or the conversation name, and contentType=1 limits
		// the search to that one content type.
		String selection = " (content like ? or conversationName like ?) and userUuid= ? and contentType=1";
		if (isPersonalMsg) {
			selection += " and conversationType in (1,3)";
		} else {
			selection += " and conversationType in (2,4)";
		}
		// Only the outer % wildcards are added, so any % or _ inside content also acts as a
		// wildcard.
		String like = "%" + content + "%";
		String[] selectionArgs = new String[] { like, like, ShishiConfig.getUser().getUuid() };
		// Grouping by conversationUuid returns one row per conversation, with count(*) as that
		// conversation's number of hits. The other columns come from one row of each group.
		dbHelper.query(TChatMessage.class, tableName, new String[] { "content", "conversationUuid", "conversationType", "companyUuid","conversationName", "conversationIcon", " count(*) as count " }, selection, selectionArgs, " conversationUuid ", null, " createDate desc ", null, callBack);
	}
	
	//用关键字搜索聊天信息  
	public static void searchSomeoneMessageByContent(String content,  String conversationUuid , DBCallBack<List<TChatMessage>> callBack) {
		// With no group by, count(*) folds every match into a single row. For example, three
		// matching messages give one row with count 3. This method differs from
		// searchPersonalMessageByContent only in selecting groupName instead of conversationName.
		String selection = " content like ? and userUuid= ? and conversationUuid = ? and contentType=1";
		String[] selectionArgs = new String[] { "%" + content + "%", ShishiConfig.getUser().getUuid() ,conversationUuid };
		dbHelper.query(TChatMessage.class, tableName, new String[] { "content", "conversationUuid", "conversationType", "companyUuid", "groupName", "conversationIcon", " count(*) as count " }, selection, selectionArgs, null, null, " createDate desc ", null, callBack);
	}

	public static void searchPersonalMessageByContent(String content, String conversationUuid, DBCallBack<List<TChatMessage>> callBack) {
		String selection = " content like ? and userUuid= ? and conversationUuid = ? and contentType=1";
		String[] selectionArgs = new String[] { "%" + content + "%", ShishiConfig.getUser().getUuid(),conversationUuid };
		dbHelper.query(TChatMessage.class, tableName, new String[] { "content", "conversationUuid", "conversationType", "companyUuid", "conversationName", "conversationIcon", " count(*) as count " }, selection,selectionArgs, null, null, " createDate desc ", null, callBack);
	}

	//搜索两个联系人之间搜索聊天记录
	public static void searchMessageByContentAndToUserUuid(String content, String toUserUuid,
			DBCallBack<List<TChatMessage>> callBack) {
		// There is no contentType filter and no aggregate, so each matching message is returned,
		// newest first. A keyword found in conversationName matches every message of that
		// conversation.
		String selection =  "(content like ? or conversationName like ?) and userUuid= ? and conversationUuid=?";
		String like = "%" + content + "%";
		String[] selectionArgs = new String[] { like, like, ShishiConfig.getUser().getUuid(),toUserUuid };
		dbHelper.query(TChatMessage.class, tableName, null, selection, selectionArgs, null, null, " createDate desc ", null, callBack);
	}

	// 查找当前的聊天联系人间的所有文件
	public static void seachAllFiles(String currentAccountFriendUserUuid,DBCallBack<List<TChatMessage>> callBack){
		// The three content-type constants are bound as the first three args, in the same order as
		// the placeholders in the in list.
		String [] selectionArgs =new String[]{Constants.ContentType.image,Constants.ContentType.video,Constants.ContentType.attachment,ShishiConfig.getUser().getUuid(),currentAccountFriendUserUuid} ;
		String selection ="contentType in (?,?,?) and userUuid= ? and conversationUuid = ?";
		dbHelper.query(TChatMessage.class, tableName, null, selection, selectionArgs, null , null , " createDate desc " , null , callBack);
		
	}
	
	// 查找当前的聊天联系人间的所有图片
	public static void seachAllImage(String currentAccountFriendUserUuid,DBCallBack<List<TChatMessage>> callBack){
		String [] selectionArgs =new String[]{Constants.ContentType.image,ShishiConfig.getUser().getUuid(),currentAccountFriendUserUuid} ;
		String selection ="contentType = ? and userUuid= ? and conversationUuid = ?";
		dbHelper.query(TChatMessage.class, tableName, null, selection, selectionArgs, null , null , " createDate desc " , null , callBack);
		
	}
	
	//查找当前聊天联系人间所有压缩包
		public static void seachAllZIP(String currentAccountFriendUserUuid,DBCallBack<List<TChatMessage>> callBack){
			String [] selectionArgs =new String[]{ShishiConfig.getUser().getUuid(),currentAccountFriendUserUuid} ;
			// The extensions are literal substring patterns, so a name such as "a.zip.bak" also
			// matches.
			String selection ="(fileName like '%.rar%' or fileName like '%.zip%') and userUuid= ? and conversationUuid = ?";
			dbHelper.query(TChatMessage.class, tableName, null, selection, selectionArgs, null , null , " createDate desc " , null , callBack);
			
		}
	
	//通过文件名或会话名搜索文件
	public static void searchFileByFileNameOrUserName(String content ,DBCallBack<List<TChatMessage>> callBack){
		String selection = " (fileName like ? or conversationName like ?) and userUuid= ?";
		String like = "%" + content + "%";
		String [] selectionArgs = new String[]{like, like, ShishiConfig.getUser().getUuid()};
		// Grouping by conversationUuid returns one file row per conversation rather than every
		// matching file.
		dbHelper.query(TChatMessage.class, tableName, null, selection, selectionArgs, " conversationUuid " ,null, " createDate desc " ,null , callBack);
	}
	
	//所用聊天信息搜索Word类型文件
	public static void searchWordFile(String  currentAccountFriendUserUuid,DBCallBack<List<TChatMessage>> callBack){
		String [] selectionArgs =new String[]{ShishiConfig.getUser().getUuid(),currentAccountFriendUserUuid} ;
		// The patterns are substring matches on extensions, and they also take in spreadsheets,
		// PDFs and text files, all within one conversation.
		String selection = " (fileName like '%.doc%' or fileName like '%.docx%' or fileName like '%.xlsx%'"
				+ " or fileName like '%.xls%' or fileName like '%.pdf%' or fileName like '%.txt%') and userUuid= ? and conversationUuid = ?";
		dbHelper.query(TChatMessage.class, tableName, null, selection, selectionArgs, null , null , " createDate desc " , null , callBack);
	}
	//删除持久化聊天数据
	public static void deleteMsg(TChatMessage msg, DBCallBack callBack) {
		String[] selectionArgs = new String[] { ShishiConfig.getUser().getUuid(), msg.getUuid() };
		// Only the current user's copy of the message is removed.
		dbHelper.delete(tableName, " userUuid= ? and  uuid=? ", selectionArgs, callBack);
	}
	public static void deleteMsgByUuids(String uuids, DBCallBack callBack) {
		// uuids goes into the SQL as written, so it must already be a comma-separated list of
		// quoted values, for example 'a','b'. Only the user uuid is bound.
		String selection = " userUuid= ? and  uuid in ("+uuids+") ";
		String[] selectionArgs = new String[] { ShishiConfig.getUser().getUuid()};
		dbHelper.delete(tableName,selection , selectionArgs, callBack);
	}

	//删除和一个群或者人的全部消息
	public static void delAllMsgFor(String conversationUuid,DBCallBack callBack){
		String selection = " userUuid= ? and  conversationUuid= ? ";
		String [] selectionArgs = new String[]{ShishiConfig.getUser().getUuid(),conversationUuid};
		// Removes the current user's whole history with one person or group.
		dbHelper.delete(tableName, selection, selectionArgs, callBack);
	}
	
	public static void queryLastMsgBy(final String conversationUuid, final DBCallBack<List<TChatMessage>> callBack) {
		String [] selectionArgs = new String[]{ShishiConfig.getUser().getUuid(),conversationUuid,ShishiConfig.getUser().getUuid(),conversationUuid};
		// The subquery finds the highest cacheIndex for this user and conversation, and the outer
		// query returns the rows at that index. The user and conversation args appear twice, once
		// for each where clause. For an empty conversation the subquery is null and no rows come
		// back.
		dbHelper.query(TChatMessage.class, tableName, null, " userUuid= ? and  conversationUuid= ? and cacheIndex= (select max(cacheIndex) from " + tableName + " where userUuid= ? and conversationUuid= ?)",selectionArgs,null,null,null,null,callBack);
	}
	/**
	 * Deletes the current user's row with the highest cacheIndex across all conversations. When
	 * the lookup gives no single non-empty key, it falls back to "0" and deletes rows whose
	 * cacheIndex is 0.
	 */
	public static void queryLastMsg(final DBCallBack callBack ) {
		selectMaxCacheIndex(tableName, new DBCallBack<List<Entity>>(){

			@Override
			public void onResult(List<Entity> object) {
				String key ="0";
				if(object.size()==1 && !StringUtils.isEmpty(object.get(0).getKey())){
					key = object.get(0).getKey();
				}
				String [] selectionArgs = new String[]{ShishiConfig.getUser().getUuid(),key};
				dbHelper.delete(tableName, " userUuid= ? and  cacheIndex= ? ",selectionArgs,callBack);
			}} );
				
	}
	
	/**
	 * Narrows DBDao's lookup to one conversation and type. The company clause also accepts rows
	 * whose companyUuid is null, so with company X the maximum is taken over rows tagged X or
	 * untagged.
	 */
	public static void selectMaxCacheIndex(String tableName,String conversationUuid,String conversationType,String conpmayUuid,DBCallBack<List<Entity>> dbCallBack ) {
		dbHelper.query(Entity.class , tableName, new String[]{" max(cacheIndex) as key " }, " userUuid=? and conversationUuid=? and conversationType=? and (companyUuid=? or companyUuid is null )"
				, new String[]{ShishiConfig.getUser().getUuid(),conversationUuid,conversationType,conpmayUuid}, null, null, null, null, dbCallBack);
	}
	

}
