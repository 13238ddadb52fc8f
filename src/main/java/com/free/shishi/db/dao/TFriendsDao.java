/*
 * Mirrors the current user's friend records in t_friends and answers friend lookups, each scoped
 * to the logged-in user's uuid from ShishiConfig. update reconciles incoming TFriends by deleting,
 * inserting or replacing the row for the same toUserUuid. updateFriendOfFocus reads an existing
 * row and rewrites only its friendFocus field. The query methods differ only in their filters:
 * adoption state, focus flag, a substring search, or an explicit uuid list. Results reach callers
 * solely through the DBCallBack.
 */
package com.free.shishi.db.dao;

import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.Constants;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.model.TFriends;

import java.util.List;

public class TFriendsDao extends DBDao {
	public static String tableName = "t_friends";
	
	/**
	 * Only the final friend's write carries the caller's callback, so notification happens once.
	 * An empty list never calls back.
	 */
	public static void update(List<TFriends> friends,DBCallBack<Object> callBack) {
		for (int i = 0; i < friends.size(); i++) {
			if(i==friends.size()-1){
				update(friends.get(i),callBack);
			}else{
				update(friends.get(i),null);
			}
		}
	}

	public static void update(final TFriends friend,final DBCallBack<Object> callBack) {
		final String[] selectionArgs=new String[] { ShishiConfig.getUser().getUuid(), friend.getToUserUuid() };
		// State "0" removes the friendship row, and any other state keeps or creates one.
		if(friend.getState().equals("0")){
			dbHelper.delete(tableName, " useruuid= ? and toUserUuid =?",selectionArgs,callBack);
		}else{
			dbHelper.query(TFriends.class,tableName, null, " useruuid= ? and toUserUuid =?",selectionArgs, null, null, null, null, new DBCallBack<List<TFriends>>() {
				@Override
				public void onResult(List<TFriends> object) {
					// No row inserts, one row updates, and several rows are all deleted before the
					// friend is reinserted, leaving exactly one row per user and toUserUuid.
					if(object.size()==0){
						dbHelper.insert(tableName, friend, callBack);
					}else if(object.size()==1){
						dbHelper.update(tableName, friend, " useruuid= ? and toUserUuid =?",selectionArgs, callBack);
					}else{
						dbHelper.delete(tableName, " useruuid= ? and toUserUuid =?",selectionArgs,new DBCallBack<Object>() {
							@Override
							public void onResult(Object object) {
								dbHelper.insert(tableName, friend, callBack);
							}
						});
					}
				}
			});
		}
	}

	public static void updateFriendOfFocus(final String friendsUuid,final String friendFocus,final DBCallBack callBack) {
		final String[] selectionArgs=new String[] { ShishiConfig.getUser().getUuid(),friendsUuid};
			dbHelper.query(TFriends.class,tableName, null, " useruuid= ? and toUserUuid =?",selectionArgs, null, null, null, null, new DBCallBack<List<TFriends>>() {
				@Override
				public void onResult(List<TFriends> object) {
					// Only an existing unique row is changed. With zero or several matches nothing
					// is written and callBack is never invoked.
					if(object.size()==1){
						object.get(0).setFriendFocus(friendFocus);
						dbHelper.update(tableName, (TFriends) object.get(0), " useruuid= ? and toUserUuid =?",selectionArgs,callBack);
					}
				}
			});
	}
	
	/**
	 * 查询所有的好友
	 * @param callBack
	 */
	public static void queryAllFriend(DBCallBack<List<TFriends>> callBack) {
		String [] selectionArgs=new String[] { ShishiConfig.getUser().getUuid()};
		// Grouping by toUserUuid returns one row per friend even if duplicate rows exist.
		dbHelper.query(TFriends.class,tableName, null, " useruuid= ? ",selectionArgs, " toUserUuid ", null, null,null,callBack);
	}

	/**
	 * 模糊查询好友
	 * @param searchContent
	 * @param callBack
	 */
	public static void searchFriend(String searchContent,DBCallBack<List<TFriends>> callBack) {
		String selection = " (mobile like ? or toUserName like ?) "
							+ "and useruuid= ? and isAdopt= ?  ";
		// The search text is wrapped in % on both sides so it matches anywhere in mobile or
		// toUserName. Only rows with isAdopt "1" are returned.
		String [] selectionArgs=new String[] { "%"+searchContent+"%","%"+searchContent+"%",ShishiConfig.getUser().getUuid(),"1"};
		dbHelper.query(TFriends.class,tableName, null, selection,selectionArgs, " toUserUuid ", null, null, null,callBack);
	}

	/**
	 * 查询指定的好友
	 * @param toUserUuid
	 * @param callBack
	 */
	public static void queryTheFriend(String toUserUuid,DBCallBack<List<TFriends>> callBack) {
		String [] selectionArgs=new String[] { toUserUuid,ShishiConfig.getUser().getUuid(),"1"};
		dbHelper.query(TFriends.class,tableName, null, " toUserUuid= ? and useruuid= ? and isAdopt= ? ",selectionArgs, 
				" toUserUuid ", null, null, null,callBack);
	}

	/**
	 * 查询所有的验证消息好友列表
	 * @param callBack
	 */
	public static void queryAllFriendOfVerification(
			DBCallBack<List<TFriends>> callBack) {
		String selection = " useruuid= ? and isAdopt=? ";
		String [] selectionArgs=new String[] { ShishiConfig.getUser().getUuid(),Constants.FriendType.was_friend};
		dbHelper.query(TFriends.class,tableName, null, selection,selectionArgs, 
				" toUserUuid ", null, null, null,callBack);
	}

	/**
	 * 查询关注好友列表
	 * @param callBack
	 */
	public static void queryAllFriendOfFocus(DBCallBack<List<TFriends>> callBack) {
		String selection = " useruuid= ? and isAdopt=? and friendFocus=?";
		String [] selectionArgs=new String[] { ShishiConfig.getUser().getUuid(),Constants.FriendType.was_friend,"0"};
		dbHelper.query(TFriends.class,tableName, null, selection,selectionArgs, 
				" toUserUuid ", null, null, null,callBack);
	}

	/**
	 * 查询多人
	 * @param callBack
	 */
	public static void queryFriendsByUuid(String uuids,DBCallBack<List<TFriends>> callBack) {
		// Builds one ? placeholder per semicolon-separated uuid so the values are bound rather
		// than concatenated. For example, "a;b" gives "?,?" and args {currentUser, a, b}.
		String tempUuids="";
		String [] uuidArray=uuids.split(";");
		String [] selectionArgs=new String[uuidArray.length+1];
		selectionArgs[0]=ShishiConfig.getUser().getUuid();
		for(int i=0;i<uuidArray.length;i++){
			selectionArgs[i+1]=uuidArray[i];
			// The last placeholder gets no trailing comma, which keeps the IN list valid.
			if(i==uuidArray.length-1){
				tempUuids=tempUuids+"?";
			}else{
				tempUuids=tempUuids+"?,";
			}
		}
		String selection = " useruuid= ? and toUserUuid in ("+tempUuids+") ";
		dbHelper.query(TFriends.class,tableName, null,selection,selectionArgs,null,null, null,null,callBack);
	}

}
