/*
 * Pulls the current user's friends, companies with departments, and groups from the server and
 * stores them locally. Each request first asks its DAO for the largest cached index in its table.
 * It sends that index as cacheIndex together with the user's uuid. On a response with code "0" it
 * parses the named JSON array into model beans and passes them, with the caller's callback, to the
 * DAO's update. The database lookup and the HTTP post are both asynchronous, so the post is only
 * issued from inside the lookup's callback, and the caller hears of completion only through the
 * DAO update.
 */
package com.free.shishi.http;

import com.free.shishi.config.Debug;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TCompanyDao;
import com.free.shishi.db.dao.TFriendsDao;
import com.free.shishi.db.dao.TGroupDao;
import com.free.shishi.db.model.Entity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.db.model.TGroup;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;

public class ContactHttpRequest {

	/**
	 * Syncs the friend list. callBack is never invoked here directly but handed to
	 * TFriendsDao.update, so on a null response, a non-zero code or a JSON parse error it is not
	 * reached at all.
	 */
	public static void getAllFriendsRequest(final BaseActivity activity,
			final DBCallBack<Object> callBack) {
		TFriendsDao.selectMaxCacheIndex(TFriendsDao.tableName,
				new DBCallBack<List<Entity>>() {

					@Override
					public void onResult(List<Entity> object) {
						RequestParams params = new RequestParams();
						
						// Defaults to "0"; a stored key is used only when the lookup returns
						// exactly one row whose key is non-empty, e.g. a single row keyed "17"
						// sends cacheIndex=17, while zero rows or two rows send "0".
						String max = "0";
						if ((object).size() == 1&&!StringUtils.isEmpty((object).get(0).getKey())) {
							max = (object).get(0).getKey();
						}												
						params.put("cacheIndex",	max);
						// ShishiConfig.getUser() is dereferenced directly, so a user must be set
						// in ShishiConfig before any of these requests runs.
						params.put("userUuid", ShishiConfig.getUser().getUuid());	
						HttpClient.post(URL.BASEURL + "/friends/getFriendsAll", params, activity,
								new HttpHelper.HttpListener<ResponseResult>() {
									@Override
									public void handMessage(ResponseResult obj) {
										// A null result means the request itself failed and a
										// non-null result with any code other than "0" is a
										// server-side error; both cases only log and store
										// nothing.
										if (obj != null) {
											if ("0"
													.equals(obj.getCode())) {
												List<TFriends> dataList;
												try {
													// Friend records are read from the "data" key of the
													// result object; a missing key raises JSONException,
													// which is only printed, so the DAO is not updated.
													dataList = JSONUtils
															.jsonArrayToListBean(
																	TFriends.class,
																	obj.getResult()
																			.getJSONArray("data"));
													TFriendsDao.update(dataList,callBack);
												} catch (JSONException e) {
													e.printStackTrace();
												}
											} else {
												Debug.log("shishi",
														"getAllFriendsRequest 接口请求数据错误");
											}
										} else {
											Debug.log("shishi",
													"getAllFriendsRequest 请求失败");
										}

									}
								});
					}
				});

	}

	/**
	 * Same lookup-then-post flow as the friend sync, run against the company table, with
	 * MangerEmployee records read from the "companyAndDepartment" array.
	 */
	public static void getAllCompanyInfoRequest(final BaseActivity activity,
			final DBCallBack<Object> callBack) {
		
		TCompanyDao.selectMaxCacheIndex(TCompanyDao.tableName,new DBCallBack<List<Entity>>() {

			@Override
			public void onResult(List<Entity> object) {
				RequestParams params = new RequestParams();
				
				String max = "0";
				boolean empty = StringUtils.isEmpty((object).get(0).getKey());
				if ((object).size() == 1&&!empty) {
					max = (object).get(0).getKey();
				}												
				params.put("cacheIndex",	max);
				params.put("userUuid", ShishiConfig.getUser().getUuid());							
				HttpClient.post(URL.BASEURL + "/company/getCompanyAndDepartment",
						params, activity,
						new HttpHelper.HttpListener<ResponseResult>() {
							@Override
							public void handMessage(ResponseResult obj) {
								if (obj != null) {
									if ("0"
											.equals(obj.getCode())) {
										try {
											Logs.e("-----------------是否网络成功---");
											
											List<MangerEmployee> data	 = JSONUtils
													.jsonArrayToListBean(
															MangerEmployee.class,
															obj.getResult()
																	.getJSONArray("companyAndDepartment"));
											// A null or empty parsed list skips the update, so in
											// that case callBack is not called either.
											if(data!=null&&data.size()!=0){
												TCompanyDao.update(data,callBack);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									} else {
										Debug.log("shishi",
												"getAllCompanyInfoRequest 接口请求数据错误");
									}
								} else {
									Debug.log("shishi",
											"getAllCompanyInfoRequest 请求失败");
								}

							}
						});
			}


		});
		
		
	}

	/**
	 * Same flow for the groups table, with TGroup records read from the "groups" array of the
	 * result.
	 */
	public static void getMyGroupInfoRequest(final BaseActivity activity,
			final DBCallBack<Object> callBack) {

		TGroupDao.selectMaxCacheIndex(TGroupDao.tableName,
				new DBCallBack<List<Entity>>() {

					@Override
					public void onResult(List<Entity> object) {
						RequestParams params = new RequestParams();						
						String max = "0";
						if ((object).size() == 1&&!StringUtils.isEmpty((object).get(0).getKey())) {
							max = (object).get(0).getKey();
						}												
						params.put("cacheIndex",	max);
						params.put("userUuid", ShishiConfig.getUser().getUuid());							
						HttpClient.post(URL.BASEURL + "/group/getMyGroups", params, activity,
								new HttpHelper.HttpListener<ResponseResult>() {
									@Override
									public void handMessage(ResponseResult obj) {
										if (obj != null) {
											if ("0"
													.equals(obj.getCode())) {
												List<TGroup> dataList;
												try {
													dataList = JSONUtils
															.jsonArrayToListBean(
																	TGroup.class,
																	obj.getResult()
																			.getJSONArray("groups"));
										
													TGroupDao.update(dataList,callBack);
												} catch (JSONException e) {
													e.printStackTrace();
												}
											} else {
												Debug.log("shishi",
														"getMyGroupInfoRequest 接口请求数据错误");
											}
										} else {
											Debug.log("shishi",
													"getMyGroupInfoRequest 请求失败");
										}

									}
								});
					}
				});

	}
}
