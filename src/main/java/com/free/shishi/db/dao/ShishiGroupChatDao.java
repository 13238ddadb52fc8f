/*
 * Stores group chat messages in t_shishigroupchat with one row per user and message uuid. Writes
 * are upserts built from chained asynchronous query, insert, update and delete callbacks. It can
 * also delete the current user's row with the highest cacheIndex.
 */
package com.free.shishi.db.dao;

import com.free.shishi.config.ShishiConfig;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.model.Entity;
import com.free.shishi.db.model.TChatMessage;
import com.free.shishi.utils.StringUtils;

import java.util.List;

public class ShishiGroupChatDao extends DBDao {

	public static String tableName = "t_shishigroupchat";
	
	/**
	 * Only the last message gets callBack and the rest get null. Each upsert runs its own
	 * asynchronous chain, so the callback shows that the last chain finished, not that every chain
	 * did. For an empty list, callBack never fires.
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
		message.setUserUuid(ShishiConfig.getUser().getUuid());
		final String[] selectionArgs = new String[] { ShishiConfig.getUser().getUuid(), message.getUuid() };
		dbHelper.query(TChatMessage.class, tableName, null, " useruuid= ? and uuid =?", selectionArgs, null, null, null, null, new DBCallBack<List<TChatMessage>>() {

			@Override
			public void onResult(List<TChatMessage> object) {
				// No match inserts and one match updates in place. Two or more matches are deleted
				// first, so the reinserted row becomes the only one for that user and uuid.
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

}
