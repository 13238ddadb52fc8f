/*
 * Pulls new messages from the app server into local tables. Each method first reads the highest
 * stored cache index from its DAO and sends it as cacheIndex. It then parses the "mrList" array
 * from the result and stores the rows with the DAO's update. The CallBack gets true only after
 * that update's callback fires. It gets false for a null response, a code other than "0", a JSON
 * error or an empty list. getMessageRequest serves the general message table, and
 * getChatMessageRequest serves the chat table of one conversation.
 */
package com.free.shishi.http;

import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TChatMessageDao;
import com.free.shishi.db.dao.TMessageDao;
import com.free.shishi.db.model.Entity;
import com.free.shishi.db.model.TChatMessage;
import com.free.shishi.db.model.TMessage;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.interfaces.CallBack;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;

/**
 * Holds only static methods and no state; results arrive solely through CallBack, never as return
 * values.
 */
public class MessageHttpRequest {
	
	/***
	 * 从服务器获取消息列表
	 * 
	 * @param activity
	 * @param callBack
	 */
	public static void getMessageRequest(final BaseActivity activity,
			final CallBack callBack) {

		TMessageDao.selectMaxCacheIndex(TMessageDao.tableName,
				new DBCallBack<List<Entity>>() {

					@Override
					public void onResult(List<Entity> object) {

						RequestParams params = new RequestParams();
						String cacheIndex = "0";
						// Only a result of exactly one row with a non-empty key supplies the
						// index. For example, an empty table yields zero rows, so "0" is sent.
						if (object.size() == 1 && !StringUtils.isEmpty(object.get(0).getKey())) {
							cacheIndex = object.get(0).getKey();
						}

						params.put("cacheIndex", cacheIndex);
						params.put("userUuid",
								ShishiConfig.getUser().getUuid());
						// The activity is passed to the HTTP call here, while the chat request
						// passes null.
						HttpClient.post(URL.BASEURL + "/message/getMessage", params,
								activity, new HttpHelper.HttpListener<ResponseResult>() {
									@Override
									public void handMessage(ResponseResult obj) {
										if (obj != null) {
											if ("0".equals(obj.getCode())) {
												try {
													Logs.e("数据="
															+ obj.getResult());
													// getJSONArray throws JSONException when "mrList" is
													// absent, and that path reports false.
													List<TMessage> messages = JSONUtils.jsonArrayToListBean(TMessage.class, 
															obj.getResult().getJSONArray("mrList"));
													// An empty list reports false without touching the
													// database, so false means "nothing new" as well as
													// failure.
													if (messages == null || messages.size() == 0) {
														if (callBack != null) {
															callBack.callBack(
																	false);
														}
														return;
													}

													// True is reported only from the update's callback,
													// so callers see it after the rows are written.
													TMessageDao.update(
															messages,
															new DBCallBack<Object>() {
																@Override
																public void onResult(Object object) {
																	if (callBack != null) {
																		callBack.callBack(true);
																	}
																}
															});
												} catch (JSONException e) {
													e.printStackTrace();
													if (callBack != null) {
														callBack.callBack(false);
													}
												}
											} else {
												if (callBack != null) {
													callBack.callBack(false);
												}
											}
										} else {
											if (callBack != null) {
												callBack.callBack(false);
											}
										}
									}
								});
					}
				});
	}
	
	
	/***
	 * 从服务器获取聊天消息列表
	 * 
	 * @param toUserUuid
	 * @param conversationType
	 * @param conpmayUuid
	 * @param callBack
	 */
	public static void getChatMessageRequest(final String toUserUuid,
			final String conversationType, String conpmayUuid,
			final CallBack callBack) {

		// The highest index is looked up only among rows of this conversation, type and company,
		// so each conversation resumes from its own position.
		TChatMessageDao.selectMaxCacheIndex(TChatMessageDao.tableName,
				toUserUuid, conversationType, conpmayUuid,
				new DBCallBack<List<Entity>>() {

					@Override
					public void onResult(List<Entity> object) {

						RequestParams params = new RequestParams();

						params.put("userUuid",
								ShishiConfig.getUser().getUuid());
						// The peer uuid is sent as conversationUuid. conpmayUuid narrows only the
						// local index lookup and is not sent to the server.
						params.put("conversationUuid", toUserUuid);
						params.put("conversationType",
								conversationType);
						String cacheIndex = "0";
						if (object.size() == 1 && !StringUtils.isEmpty(object.get(0).getKey())) {
							cacheIndex = object.get(0).getKey();
						}
						params.put("cacheIndex", cacheIndex);

						HttpClient.post(URL.BASEURL + "/message/lookOverMessage",
								params, null, new HttpHelper.HttpListener<ResponseResult>() {
									@Override
									public void handMessage(ResponseResult obj) {
										if (obj != null) {
											if ("0".equals(obj.getCode())) {
												try {
													Logs.e("消息列表= :"
															+ obj.getResult());
													// A missing "mrList" throws JSONException here, and
													// that path reports false, as in getMessageRequest.
													List<TChatMessage> messages = JSONUtils.jsonArrayToListBean(TChatMessage.class, 
															obj.getResult().getJSONArray("mrList"));
													if (messages == null || messages.size() == 0) {
														if (callBack != null) {
															callBack.callBack(false);
														}
														return;
													}

													// As above, true is reported only after the chat
													// rows are stored.
													TChatMessageDao.update(
															messages,
															new DBCallBack<Object>() {
																@Override
																public void onResult(Object object) {
																	if (callBack != null) {
																		callBack.callBack(true);
																	}
																}
															});
												} catch (JSONException e) {
													e.printStackTrace();
													if (callBack != null) {
														callBack.callBack(false);
													}
												}
											} else {
												if (callBack != null) {
													callBack.callBack(false);
												}
											}
										} else {
											if (callBack != null) {
												callBack.callBack(false);
											}
										}
									}
								});
					}
				});
	}

	
}
