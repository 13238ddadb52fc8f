/*
 * Keeps the logged-in user's group rows in t_group: every query, write and delete filters on the
 * current user uuid from ShishiConfig, mostly together with a group uuid. The single-object update
 * is an upsert chained through callbacks, where a lookup decides between insert, update, or
 * delete-then-insert, so the caller's callback runs from whichever write ends the chain. The list
 * update feeds each group to it, and the rename methods read the stored row, change one field and
 * write the whole row back.
 */
package com.free.shishi.db.dao;

import com.free.shishi.config.ShishiConfig;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.model.TGroup;

import java.util.List;

public class TGroupDao extends DBDao {

	public static String tableName = "t_group";

	/**
	 * Only the last group's write receives callBack and the earlier ones are passed null; an empty
	 * list issues no writes and never calls callBack.
	 */
	public static void update(final List<TGroup> objs,
			DBCallBack<Object> callBack) {

		for (int i = 0; i < objs.size(); i++) {
			if (i == (objs.size() - 1)) {
				update(objs.get(i), callBack);
			} else {
				update(objs.get(i), null);
			}
		}
	}

	/**
	 * 更新群
	 * 
	 * @param obj
	 * @param callBack
	 */
	public static void update(final TGroup obj, DBCallBack<Object> callBack) {
		// Index 0 is the current user's uuid and index 1 the group uuid, and the same array
		// filters the lookup, update and delete below; the user uuid is also copied onto obj so an
		// inserted row satisfies that filter.
		final String[] whereArgs = { ShishiConfig.getUser().getUuid(),
				obj.getgUuid() };
		obj.setUserUuid(whereArgs[0]);
		// A state of "0" removes the local row instead of storing it; getState() must be non-null
		// here, and this branch passes no callback to the delete.
		if (obj.getState().equals("0")) {
			// 把本地删除
			dbHelper.delete(tableName, " userUuid= ? and gUuid =?",
					whereArgs, null);
		} else {
			dbHelper.query(TGroup.class, tableName, null,
					" userUuid= ? and gUuid =?", whereArgs, null, null, null,
					null, new DBCallBack<List<TGroup>>() {

						@Override
						public void onResult(List<TGroup> object) {
							// Zero matches inserts, one match updates in place, and two or more
							// duplicates are all deleted before a single insert, leaving exactly
							// one row for the key.
							if (object.size() == 0) {
								dbHelper.insert(tableName, obj, callBack);
							} else if (object.size() == 1) {
								dbHelper.update(tableName, obj,
										" userUuid= ? and gUuid =?", whereArgs,
										callBack);
							} else {
								dbHelper.delete(tableName,
										" userUuid= ? and gUuid =?",
										whereArgs, new DBCallBack<Object>() {

											@Override
											public void onResult(Object result) {
												dbHelper.insert(tableName, obj,
														callBack);
											}
										});
							}

						}
					});
		}
	}

	// 动态调用查询全部群
	public static void queryAllgroup(DBCallBack<List<TGroup>> callBack) {

		String where = " useruuid= ? ";
		String[] whereArgs = { ShishiConfig.getUser().getUuid() };
		dbHelper.query(TGroup.class, tableName, null, where, whereArgs, null,
				null, null, null, callBack);

	}

	// 动态调用查询一个群
	public static void queryThegroup(String gUuid,
			DBCallBack<List<TGroup>> callBack) {

		String where = " useruuid= ? and gUuid = ? ";
		String[] whereArgs = { ShishiConfig.getUser().getUuid(), gUuid };
		dbHelper.query(TGroup.class, tableName, null, where, whereArgs, null,
				null, null, null, callBack);
	}

	// 动态调用删除一个群
	public static void deleteThegroup(String gUuid,
			DBCallBack<List<TGroup>> callBack) {

		String where = " useruuid= ? and gUuid = ? ";
		String[] whereArgs = { ShishiConfig.getUser().getUuid(), gUuid };
		dbHelper.delete(tableName, where, whereArgs, callBack);
	}

	/**
	 * Expects a stored row for the group, since it reads index 0 of the result; gName is changed
	 * on that loaded object so its other columns are written back unchanged.
	 */
	public static void updateName(final String groupUuid, final String name,
			final DBCallBack<Object> callBack) {

		final String[] whereArgs = { ShishiConfig.getUser().getUuid(),
				groupUuid };
		dbHelper.query(TGroup.class, tableName, null,
				" userUuid= ? and gUuid =?", whereArgs, null, null, null, null,
				new DBCallBack<List<TGroup>>() {

					@Override
					public void onResult(List<TGroup> object) {
						TGroup group = object.get(0);
						group.setgName(name);
						dbHelper.update(tableName, group,
								" userUuid= ? and gUuid =?", whereArgs,
								callBack);
					}
				});

	}

	public static void updateNickName(final String groupUuid,
			final String name, final DBCallBack<Object> callBack) {

		final String[] whereArgs = { ShishiConfig.getUser().getUuid(),
				groupUuid };
		dbHelper.query(TGroup.class, tableName, null,
				" userUuid= ? and gUuid =?", whereArgs, null, null, null, null,
				new DBCallBack<List<TGroup>>() {

					@Override
					public void onResult(List<TGroup> object) {
						TGroup group = object.get(0);
						group.setMyNickName(name);
						dbHelper.update(tableName, group,
								" userUuid= ? and gUuid =?", whereArgs,
								callBack);
					}
				});

	}

	/**
	 * 搜索群
	 * 
	 * @content 搜索内容
	 */
	public static void searchGroup(String searchContent,
			DBCallBack<List<TGroup>> callBack) {
		// Both sides of the search text get wildcards, so "ab" becomes "%ab%" and matches any
		// group name containing it.
		String where = " gName like ? and userUuid= ?   ";
		String[] whereArgs = new String[] { "%" + searchContent + "%",
				ShishiConfig.getUser().getUuid() };
		dbHelper.query(TGroup.class, tableName, null, where, whereArgs,
				" gUuid ", null, null, null, callBack);
	}
}
