/*
 * Maintains the current user's conversation list in t_message. The single-object update is an
 * upsert keyed on user uuid and entry uuid that merges unread counts: the incoming mesCount is
 * added to the stored one and a non-zero stored pin flag survives, while isShow "0" deletes the
 * entry and then its chat history through TChatMessageDao. The other methods reset or set unread
 * counts, change the pin flag, refresh names and icons after a friend changes, and query lists
 * ordered by changeOrderFlag then cacheIndex, descending. The sum queries return unread totals in
 * a single column named key, read into Entity.
 */
package com.free.shishi.db.dao;

import com.free.shishi.config.ShishiConfig;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.model.Entity;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.db.model.TMessage;
import com.free.shishi.utils.StringUtils;

import java.util.List;

public class TMessageDao extends DBDao {

	public static String tableName = "t_message";

	/**
	 * Only the final message's update receives callBack; an empty list writes nothing.
	 */
	public static void update(final List<TMessage> objs,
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
	 * 更新消息
	 * 
	 * @param message
	 * @param callBack
	 */
	public static void update(final TMessage message,
                              final DBCallBack<Object> callBack) {
		// The owner uuid is set on the message before any write so inserted rows match the
		// useruuid filter used throughout.
		message.setUseruuid(ShishiConfig.getUser().getUuid());
		String[] whereArgs = { ShishiConfig.getUser().getUuid(),
				message.getUuid() };

		// isShow "0" removes the list entry; the conversation's chat messages are cleared through
		// TChatMessageDao only inside the delete's callback, and callBack is passed on to that
		// second step.
		if (message.getIsShow().equals("0")) {
			// 把本地删除
			dbHelper.delete(tableName, " useruuid= ? and uuid =?",
					whereArgs, new DBCallBack() {
						@Override
						public void onResult(Object object) {
							TChatMessageDao.delAllMsgFor(
									message.getConversationUuid(), callBack);
						}
					});
		} else {
			// An unset mute flag defaults to "0", which keeps the entry counted by the unread sums
			// that filter on isDistrub "0".
			if (StringUtils.isEmpty(message.getIsDistrub())) {
				message.setIsDistrub("0");
			}

			dbHelper.query(TMessage.class, tableName, null,
					" useruuid= ? and uuid =?", whereArgs, null, null, null,
					null, new DBCallBack<List<TMessage>>() {
						@Override
						public void onResult(List<TMessage> object) {
							if (object.size() == 0) {
								dbHelper.insert(tableName, message, callBack);
							} else if (object.size() == 1) {
								// Unread counts accumulate: an empty incoming count counts as 0,
								// so a stored "3" plus an incoming "2" is written as "5". Both
								// values go through Integer.parseInt, so they must be numeric
								// text.
								if (StringUtils.isEmpty(message.getMesCount())) {
									message.setMesCount("0");
								}
								String t = "0";
								if (!StringUtils.isEmpty(object.get(0)
										.getMesCount())) {
									t = object.get(0).getMesCount();
								}
								message.setMesCount((Integer.parseInt(message
										.getMesCount()) + Integer.parseInt(t))
										+ "");
								// A non-zero stored pin flag wins over the incoming one, so a
								// routine update never unpins; cancleTopOrDown is what resets it
								// to 0.
								if (object.get(0).getChangeOrderFlag() != 0) {
									message.setChangeOrderFlag(object.get(0)
											.getChangeOrderFlag());
								}
								dbHelper.update(tableName, message,
										" useruuid= ? and uuid =?", whereArgs,
										callBack);
							} else {
								// Two or more rows for the same key are all deleted and the
								// message inserted once, carrying only its own mesCount.
								dbHelper.delete(tableName,
										" useruuid= ? and uuid =?", whereArgs,
										new DBCallBack<Object>() {

											@Override
											public void onResult(Object result) {
												dbHelper.insert(tableName,
														message, callBack);
											}
										});
							}

						}
					});
		}
	}

	/**
	 * Matches rows by conversationUuid equal to the friend's toUserUuid, without the current-user
	 * filter, and refreshes their icon and name; nothing is inserted, so conversations not yet
	 * stored stay absent.
	 */
	public static void updateNotInsert(
			final TFriends friend) {

		String[] whereArgs = { friend.getToUserUuid() };

		dbHelper.query(TMessage.class, tableName, null,
				" conversationUuid= ? ", whereArgs, null, null, null, null,
				new DBCallBack<List<TMessage>>() {
					@Override
					public void onResult(List<TMessage> object) {

						if (object == null || object.size() == 0) {
							return;
						}
						for (TMessage message : object) {
							message.setIcon(friend.getToUserIcon());
							message.setName(friend.getToUserName());
							// Each row is written back by its uuid alone with no callback, so
							// callers get no completion signal.
							dbHelper.update(tableName, message,
									"uuid=?", new String[] { message.getUuid() }, null);
						}

					}
				});

	}

	/**
	 * 查询单人消息
	 * 
	 * @param callBack
	 */
	public static void queryAllPersonMessage(DBCallBack<List<TMessage>> callBack) {
		// Only visible entries (isShow "1") of conversation types 1 and 3; rows sort by
		// changeOrderFlag descending, so entries with larger pin flags come first, then by
		// cacheIndex descending.
		String where = " useruuid= ? and isShow= ? and conversationType in ('1','3')";
		String[] whereArgs = new String[] { ShishiConfig.getUser().getUuid(),
				"1" };
		dbHelper.query(TMessage.class, tableName, null, where, whereArgs,
				"uuid", null, " changeOrderFlag desc,cacheIndex desc ", null,
				callBack);

	}

	/**
	 * 删除消息列表中的一条消息
	 * 
	 * @param uuid
	 * @param callBack
	 */
	public static void deleteTheMessage(String uuid,
			DBCallBack<List<TMessage>> callBack) {
		String where = " useruuid= ? and uuid = ? ";
		String[] whereArgs = { ShishiConfig.getUser().getUuid(), uuid };
		dbHelper.delete(tableName, where, whereArgs, callBack);

	}

	/**
	 * 查询企业消息
	 * 
	 * @param callBack
	 */
	public static void queryAllEnterpriseMessage(
			DBCallBack<List<TMessage>> callBack) {
		// Covers conversation types 2 and 4 and, unlike the personal query, includes hidden rows.
		String where = " useruuid= ? and conversationType in ('2','4')";
		String[] whereArgs = new String[] { ShishiConfig.getUser().getUuid() };
		dbHelper.query(TMessage.class, tableName, null, where, whereArgs,
				"uuid", null, " changeOrderFlag desc,cacheIndex desc ", null,
				callBack);

	}

	/**
	 * 最近联系人
	 * 
	 * @param callBack
	 */
	public static void queryRecentContactsFriend(
			DBCallBack<List<TMessage>> callBack) {
		// Every conversation of the current user regardless of type or visibility, in the same
		// pin-flag-then-cacheIndex order.
		String where = " useruuid= ? ";
		String[] whereArgs = new String[] { ShishiConfig.getUser().getUuid() };
		dbHelper.query(TMessage.class, tableName, null, where, whereArgs,
				"uuid", null, " changeOrderFlag desc,cacheIndex desc ", null,
				callBack);

	}

	/**
	 * 清除未读数
	 * 
	 * @param obj
	 */
	public static void clearMessageCount(final TMessage obj,
                                         DBCallBack callBack) {
		// The passed object is written whole, so any other field changed on it is stored too.
		obj.setMesCount("0");
		dbHelper.update(tableName, obj, "uuid=? and  useruuid= ?", new String[] {
				obj.getUuid(), ShishiConfig.getUser().getUuid() }, callBack);
	}

	/**
	 * 清除未读数
	 *
	 * @param copmanyUuid
	 */
	public static void clearMessageCount(final String conversionUuid,
                                         final String conversionType, String copmanyUuid, final DBCallBack callBack) {

		String where = null;
		String[] args = null;
		// An empty company uuid matches rows whose companyUuid is null or the empty string;
		// otherwise it must equal the given value.
		if (StringUtils.isEmpty(copmanyUuid)) {
			where = "  useruuid= ? and conversationUuid=? and conversationType=? and (companyUuid is null or companyUuid ='' )";
			args = new String[] { ShishiConfig.getUser().getUuid(),
					conversionUuid, conversionType, };
		} else {
			where = "  useruuid= ? and conversationUuid=? and conversationType=? and companyUuid =? ";
			args = new String[] { ShishiConfig.getUser().getUuid(),
					conversionUuid, conversionType, copmanyUuid, };
		}
		dbHelper.query(TMessage.class, tableName, null, where, args, null,
				null, null, null, new DBCallBack<List<TMessage>>() {
					@Override
					public void onResult(List<TMessage> msgs) {
						// callBack runs once with null when nothing matches; otherwise it is
						// handed to each matching row's update.
						if (msgs.size() == 0) {
							callBack.onResult(null);
						} else {
							for (TMessage message : msgs) {
								message.setMesCount("0");
								dbHelper
										.update(tableName, message, "uuid=?",
												new String[] { message.getUuid() }, callBack);
							}
						}
					}
				});

	}

	/**
	 * 未读消息数
	 * 
	 * @param obj
	 */
	public static void AddMessageCount(TMessage obj, DBCallBack callBack) {
		// Sets the count to exactly "1" rather than adding to it, then writes the whole object.
		obj.setMesCount("1");
		dbHelper.update(tableName, obj, "uuid=? and  useruuid= ?", new String[] {
				obj.getUuid(), ShishiConfig.getUser().getUuid() }, callBack);
	}

	/**
	 * 查询一条消息
	 * 
	 * @param uuid
	 * @param callBack
	 */
	public static void queryTheMessage(String uuid,
			DBCallBack<List<TMessage>> callBack) {
		String where = " useruuid= ? and uuid = ?";
		String[] whereArgs = { ShishiConfig.getUser().getUuid(), uuid };
		dbHelper.query(TMessage.class, tableName, null, where, whereArgs, null,
				null, " changeOrderFlag desc,cacheIndex desc ", null, callBack);
	}

	/**
	 * 取消置顶或隐藏
	 * 
	 * @param obj
	 * @param callBack
	 */
	public static void cancleTopOrDown(TMessage obj, DBCallBack callBack) {

		String where = " useruuid= ? and uuid = ?";
		String[] whereArgs = { ShishiConfig.getUser().getUuid(), obj.getUuid() };
		// A flag of 0 drops the entry back into plain cacheIndex order in the list queries.
		obj.setChangeOrderFlag(0l);
		dbHelper.update(tableName, obj, where, whereArgs, callBack);
	}

	/**
	 * Writes obj as given, so the caller sets the changeOrderFlag it wants before calling.
	 */
	public static void topOrDown(TMessage obj, DBCallBack callBack) {
		String where = " useruuid= ? and uuid = ?";
		String[] whereArgs = { ShishiConfig.getUser().getUuid(), obj.getUuid() };
		dbHelper.update(tableName, obj, where, whereArgs, callBack);
	}

	/**
	 * 查询一条消息
	 * 
	 * @param uuid
	 * @param callBack
	 */
	public static void queryTheMsgUuid(String uuid,
			DBCallBack<List<TMessage>> callBack) {
		// Looks up by conversation uuid rather than the entry's own uuid.
		String where = "conversationUuid = ? and useruuid= ?";
		String[] whereArgs = { uuid, ShishiConfig.getUser().getUuid() };
		dbHelper.query(TMessage.class, tableName, null, where, whereArgs, null,
				null, " changeOrderFlag desc,cacheIndex desc ", null, callBack);
	}

	/**
	 * 删除一条消息
	 * 
	 * @param uuid
	 * @param callBack
	 */
	public static void deleteTheMsg(String uuid,
			DBCallBack<List<TMessage>> callBack) {
		String where = "conversationUuid = ? and useruuid= ?";
		String[] whereArgs = { uuid, ShishiConfig.getUser().getUuid() };
		dbHelper.delete(tableName, where, whereArgs, callBack);
	}

	/**
	 * 查询最大未读数
	 * 
	 * @param callBack
	 */
	public static void queryMaxMsgCount(DBCallBack<List<Entity>> callBack) {

		// Only visible, unmuted entries are summed, so counts of 2 and 3 give key 5; SQLite's sum
		// yields NULL when no row matches.
		String where = " useruuid= ? and isShow = ? and isDistrub = ?";
		String[] whereArgs = new String[] { ShishiConfig.getUser().getUuid(),
				"1", "0" };
		dbHelper.query(Entity.class, tableName,
				new String[] { " sum(mesCount)as key" }, where, whereArgs,
				null, null, null, null, callBack);
	}
	
	/**
	 * 查询企业未读数
	 *
	 * @param callBack
	 */
	public static void queryMsgCompany(DBCallBack<List<Entity>> callBack) {

		// Same sum restricted to conversation types 2 and 4.
		String where = " useruuid= ? and isShow = ? and isDistrub = ? and conversationType in (2,4)";
		String[] whereArgs = new String[] { ShishiConfig.getUser().getUuid(),
				"1", "0" };
		dbHelper.query(Entity.class, tableName,
				new String[] { " sum(mesCount)as key" }, where, whereArgs,
                null, null, null, null, callBack);
	}
	
	/**
	 * 查询个人未读数
	 *
	 * @param callBack
	 */
	public static void queryMsgPerson(DBCallBack<List<Entity>> callBack) {

		// Same sum restricted to conversation types 1 and 3.
		String where = " useruuid= ? and isShow = ? and isDistrub = ? and conversationType in (1,3)";
		String[] whereArgs = new String[] { ShishiConfig.getUser().getUuid(),
                "1", "0" };
		dbHelper.query(Entity.class, tableName,
				new String[] { " sum(mesCount)as key" }, where, whereArgs,
                null, null, null, null, callBack);
	}
}
