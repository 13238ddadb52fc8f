/*
 * Stores the current user's notices in t_notice. The single-object update upserts each notice by
 * user uuid and notice uuid, using a lookup to choose insert, in-place update, or
 * delete-then-insert when duplicates exist, and the list form passes callBack only to the last
 * notice. The two queries split notices by fixed sets of noticeType codes and return the highest
 * cacheIndex first.
 */
package com.free.shishi.db.dao;

import com.free.shishi.config.ShishiConfig;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.model.TNotice;

import java.util.List;

public class TNoticeDao extends DBDao {

	public static String tableName = "t_notice";

	public static void update(final List<TNotice> objs,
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
	 * 更新通知
	 * 
	 * @param obj
	 * @param callBack
	 */
	public static void update(final TNotice obj,
                              final DBCallBack<Object> callBack) {
		// The owner uuid is stamped before the lookup so an inserted notice matches the filter.
		obj.setUserUuid(ShishiConfig.getUser().getUuid());
		String[] whereArgs = { ShishiConfig.getUser().getUuid(), obj.getUuid() };
		dbHelper.query(TNotice.class, tableName, null,
				" useruuid= ? and uuid =?", whereArgs, null, null, null, null,
				new DBCallBack<List<TNotice>>() {

					@Override
					public void onResult(List<TNotice> object) {
						// Zero rows inserts, one row updates in place, and duplicates are removed
						// before one insert so exactly one row remains; callBack follows the final
						// write.
						if (object.size() == 0) {
							dbHelper.insert(tableName, obj, callBack);
						} else if (object.size() == 1) {
							dbHelper.update(tableName, obj,
									" useruuid= ? and uuid =?", whereArgs,
									callBack);
						} else {
							dbHelper
									.delete(tableName,
											" useruuid= ? and uuid =?",
											whereArgs, new DBCallBack<Object>() {
												@Override
												public void onResult(
														Object result) {
													dbHelper.insert(tableName,
															obj, callBack);
												}

											});
						}

					}
				});
	}

	/**
	 * 查询全部通知
	 * 
	 * @param callBack
	 */
	public static void queryAllNotice(DBCallBack<List<TNotice>> callBack) {

		// The two type sets do not overlap, so each notice appears in at most one of the two
		// queries.
		String where = " useruuid= ? and noticeType in (1,8,9,10,11,12,14)";
		String[] whereArgs = new String[] { ShishiConfig.getUser().getUuid() };
		dbHelper.query(TNotice.class, tableName, null, where, whereArgs, null,
				null, " cacheIndex desc ", null, callBack);

	}

	/**
	 * 查询全部企业通知
	 * 
	 * @param callBack
	 */
	public static void queryAllNoticeCompany(DBCallBack<List<TNotice>> callBack) {

		String where = " useruuid= ? and noticeType in (2,3,4,6,5,7,13,15)";
		String[] whereArgs = new String[] { ShishiConfig.getUser().getUuid() };
		dbHelper.query(TNotice.class, tableName, null, where, whereArgs, null,
				null, " cacheIndex desc ", null, callBack);

	}
}
