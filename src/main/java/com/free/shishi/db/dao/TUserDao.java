/*
 * Keeps local user records in t_user keyed by userName. Each lookup queries by name, or by name
 * and password, and hands the rows to handleQueryOneResult, which both reconciles the table with
 * the supplied user and picks the value returned to the callback.
 */
package com.free.shishi.db.dao;

import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.model.TUser;

import java.util.List;

public class TUserDao extends DBDao {

	public static String tableName = "t_user";

	/**
	 * 通过loginName查找数据库中的用户信息，并用msg更新
	 * 
	 * @param loginName
	 * @param msg
	 * @param callBack
	 */
	public static void updateByLoginNameAndPassword(String loginName,
			final DBCallBack<TUser> callBack, final TUser msg) {
		dbHelper.query(TUser.class, tableName, null, " userName=? ",
				new String[] { loginName }, null, null, null, null,
				new DBCallBack<List<TUser>>() {

					@Override
					public void onResult(List<TUser> object) {
						// Without a callback the reconciliation writes still happen; only the
						// result is discarded.
						if (callBack != null) {
							callBack.onResult(handleQueryOneResult(object, msg));
						} else {
							handleQueryOneResult(object, msg);
						}
					}
				});

	}

	/**
	 * 验证密码，适合用于不同的模块
	 * 
	 * @param loginName
	 * @param password
	 * @param callBack
	 */
	public static void queryByLoginNameAndPassword(String loginName,
			String password, final DBCallBack<TUser> callBack) {

		dbHelper.query(TUser.class, tableName, null,
				" userName=? and password=? ", new String[] { loginName,
						password }, null, null, null, null,
				new DBCallBack<List<TUser>>() {

					@Override
					public void onResult(List<TUser> object) {
						if (callBack != null) {
							// With no user supplied, the callback gets the stored row on a single
							// match and null otherwise.
							callBack.onResult(handleQueryOneResult(object, null));
						}
					}
				});
	}

	public static void queryByLoginName(final String loginName,
			final DBCallBack<TUser> callBack, final TUser msg) {
		dbHelper.query(TUser.class, tableName, null, " userName=? ",
				new String[] { loginName }, null, null, null, null,
				new DBCallBack<List<TUser>>() {

					@Override
					public void onResult(List<TUser> object) {
						if (callBack != null) {
							callBack.onResult(handleQueryOneResult(object, msg));
						} else {
							handleQueryOneResult(object, msg);
						}
					}
				});
	}

	/**
	 * Zero rows inserts msg; one row updates by msg's own userName and returns the row as read
	 * before that update; several rows are deleted by that name and msg is inserted once. None of
	 * these writes is given a callback.
	 */
	private static <T> TUser handleQueryOneResult(List<TUser> t, TUser msg) {
		if (t.size() == 0) {
			dbHelper.insert(tableName, msg, null);
		} else if (t.size() == 1) {
			if (msg != null) {
				dbHelper.update(tableName, msg, "userName=?",
						new String[] { msg.getUserName() }, null);
			}
			msg = t.get(0);
		} else {
			if (msg != null) {
				dbHelper.delete(tableName, "userName=?",
						new String[] { msg.getUserName() }, null);
				dbHelper.insert(tableName, msg, null);
			}
		}

		return msg;
	}

}
