/*
 * Shows a popup with a two-level menu of two groups, each holding the same five choices, and
 * returns the chosen filter and its query results to whoever launched it. A child tap turns the
 * group and child positions into thingsType and selectType and posts a query. The isWodeshi extra
 * picks the endpoint and the path the answer takes: through BaseNetApi into
 * executeLoadDataSuccess, or through an inline handler in netApi. Both paths reset an arrow image
 * on the first BaseActivity in an application-wide list, put the data into a result Intent and
 * call finish. A touch the list does not consume closes the popup without setting a result.
 */
package com.free.shishi.controller.shishi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShiShiMenuTitleAdapter;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.model.ShishiSearch;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.ToastHelper;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 动态和个人弹窗公用的
 */
public class ShiShiMenuTitleActivity extends Activity {

	private ExpandableListView ex_shishi_emnue_title;
	/**
	 * Group labels, in order; a group's index becomes its groupPosition in netApi.
	 */
	private ArrayList<String> parents;
	/**
	 * Maps each group label to its child labels; the adapter and the child click listener both
	 * read it.
	 */
	private HashMap<String, List<String>> childrens;

	/**
	 * Read from the launching Intent's extras in initView; picks the endpoint in netApi and which
	 * application list onTouchEvent scans.
	 */
	private boolean isWodeshi ;
	/**
	 * Set on every child click so that executeLoadDataSuccess can echo them back to the caller.
	 */
	private int selectType, thingsType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout());
		// initView must run first because it finds the list view, and initData before initLiener
		// because initLiener builds the adapter from parents and childrens.
		initView();
		initData();
		initLiener();
	}

	private int getLayout() {
		return R.layout.dialog_shishi_menu_title;
	}

	private void initLiener() {
		ex_shishi_emnue_title.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				//点击二级目录时action
				List<String> childrenList = childrens.get(parents.get(groupPosition));  
                String selectStr = childrenList.get(childPosition);   
				netApi(selectStr,groupPosition,childPosition);
				// Returning true marks the click as handled.
				return true;
			}
		});
		ex_shishi_emnue_title.setAdapter(new ShiShiMenuTitleAdapter(this, parents, childrens));
	}

	private void netApi(String selectStr,int groupPosition,int childPosition) {
		// Example: group 1, child 2 gives selectType 3 and thingsType 1; any child in group 0
		// gives thingsType 2.
		selectType = childPosition + 1;
		thingsType = groupPosition == 0 ? 2 : 1;
		if (isWodeshi) {
			//是从我的事这边进来的
			// 网络请求
			RequestParams params = new RequestParams();
			params.put("selectType", childPosition+1);
			params.put("userUuid", ShishiConfig.getUser().getUuid());
			params.put("page",1);
			// Only groups 0 and 1 exist, so one branch always sets thingsType; page is always 1.
			if (groupPosition==0) {
				params.put("thingsType", 2);
			}else if (groupPosition==1) {
				params.put("thingsType", 1);
			}
			
			BaseNetApi(URL.BASEURL + "/thing/thingsSelectQuery", params);
		}else {
			//是动态进来的
			RequestParams params = new RequestParams();
			params.put("selectType", childPosition+1);
			params.put("userUuid", ShishiConfig.getUser().getUuid());
			params.put("page",1);
			if (groupPosition==0) {
				params.put("thingsType", 2);
			}else if (groupPosition==1) {
				params.put("thingsType", 1);
			}
			
			Logs.e("点击了动态弹窗 :"+params);
			HttpClient.post(URL.BASEURL + "/dynamic/dynamicSelectQuery", params,
					null, new HttpHelper.HttpListener<ResponseResult>() {
				@Override
				public void handMessage(ResponseResult obj) {
					//更新页面
					if (obj != null) {
						// Code "0" means success; any other code shows the server's message, and a
						// null response is ignored.
						if ("0".equals(obj.getCode())) {
							try {
								Logs.e("弹窗返回的数据="+obj.getResult());
								List<Object> createTempObjects = ShiShiApplication.getApplication().getCreateTempObjActivities();
								// The loop breaks right after remove, so the foreach never goes on
								// over the list it just changed.
								for (Object activity : createTempObjects) {
									if (activity instanceof BaseActivity) {
										BaseActivity m = (BaseActivity) activity;
										ImageView iv_isopen = m.getIv_isopen();
										iv_isopen.setImageResource(R.drawable.shishititle_down);
										createTempObjects.remove(activity);
										break;
									}
								}
								
								String preUrl = "";
								List<ShiShiMol> netList = null;
								// If parsing fails, netList stays null and the Intent still
								// carries selectType and thingsType.
								try {
									JSONArray jsonArray = obj.getResult().getJSONArray("mapListOfTD");
									preUrl = obj.getResult().getString("preUrl");
									
									netList = JSONUtils.jsonArrayToListBean(ShiShiMol.class, jsonArray);
									
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								Intent intent = new Intent();
								if (netList!=null&&netList.size()>0) {
									// Copies each item's dynamic text, name and title into the
									// second set of fields, so the serialized JSON carries both
									// names for each value.
									for (int i = 0; i < netList.size(); i++) {
										String dynamicTextContent = netList.get(i).getDynamicTextContent();
										netList.get(i).setDyTextContent(dynamicTextContent);
										String username = netList.get(i).getName();
										netList.get(i).setUserName(username);
										String thingsTitle = netList.get(i).getThingsTitle();
										netList.get(i).setThingTitle(thingsTitle);
									}
									intent.putExtra("json", new Gson().toJson(netList));
									intent.putExtra("preUrl", preUrl);
								}
								
								//点击条目的回调
								intent.putExtra("selectType", childPosition+1);
								if (groupPosition==0) {
									intent.putExtra("thingsType", 2);
								}else if (groupPosition==1) {
									intent.putExtra("thingsType", 1);
								}
								
								// RESULT_OK goes back with the Intent even when no list was
								// attached.
								setResult(RESULT_OK, intent);
								finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Logs.e("网络请求失败");
							ToastHelper.shortShow(ShiShiApplication.getApplication(), obj
									.getMsg());
						}
					}
				}
			});
		}
	}

	/**
	 * Reached only through BaseNetApi on code "0". It reads mapListOfThings and baseAttachmentUrl;
	 * on a JSONException the result holds only the two type values.
	 */
	protected void executeLoadDataSuccess(ResponseResult obj) {
		
		Logs.e("数据"+obj.getResult());
		//关闭页面之前，把箭头图片改一下
		List<Activity> createTempActivities = ShiShiApplication.getApplication().getCreateTempActivities();
		for (Activity activity : createTempActivities) {
			if (activity instanceof BaseActivity) {
				BaseActivity m = (BaseActivity) activity;
				
				ImageView iv_isopen = m.getIv_isopen();
				iv_isopen.setImageResource(R.drawable.shishititle_down);
				createTempActivities.remove(activity);
				break;
			}
		}
		Intent intent = new Intent();
		intent.putExtra("selectType", selectType);
		intent.putExtra("thingsType", thingsType);
		try {
			JSONArray jsonArray = obj.getResult().getJSONArray("mapListOfThings");
			String baseAttachmentUrl = obj.getResult().getString("baseAttachmentUrl");
			List<ShishiSearch> netList = JSONUtils.jsonArrayToListBean(ShishiSearch.class, jsonArray);
			intent.putExtra("json", new Gson().toJson(netList));
			intent.putExtra("baseAttachmentUrl", baseAttachmentUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setResult(RESULT_OK, intent);
		finish();
	}
	private void initView() {
		ex_shishi_emnue_title = (ExpandableListView) findViewById(R.id.ex_shishi_emnue_title);
		// Requires the launching Intent to carry extras; getExtras() is dereferenced directly.
		isWodeshi = getIntent().getExtras().getBoolean("isWodeshi");
	}

	// 初始化数据
	private void initData() {
		// Child order matters: index plus one is sent as selectType, so "我的" maps to 1 and "全部" to
		// 5.
		parents = new ArrayList<String>();
		childrens = new HashMap<String, List<String>>();
		parents.add("个人");
		parents.add("企业");
		for (int i = 0; i < parents.size(); i++) {
			List<String> list = new ArrayList<String>();
			list.add("我的");
			list.add("关注");
			list.add("参与");
			list.add("历史");
			list.add("全部");
			childrens.put(parents.get(i), list);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		List<Object> createTempObjects = ShiShiApplication.getApplication().getCreateTempObjActivities();
		
		List<Activity> createTempActivities = ShiShiApplication.getApplication().getCreateTempActivities();
		if (isWodeshi) {
			for (Activity activity : createTempActivities) {
				if (activity instanceof BaseActivity) {
					BaseActivity m = (BaseActivity) activity;
					ImageView iv_isopen = m.getIv_isopen();
					iv_isopen.setImageResource(R.drawable.shishititle_down);
					createTempActivities.remove(activity);
					break;
				}
			}
		}else {
			for (Object activity : createTempObjects) {
				if (activity instanceof BaseActivity) {
					BaseActivity m = (BaseActivity) activity;
					ImageView iv_isopen = m.getIv_isopen();
					iv_isopen.setImageResource(R.drawable.shishititle_down);
					createTempActivities.remove(activity);
					break;
				}
			}
		}
		
		Logs.e("-------");
		finish();
		return true;
	}	
	
	/**
	 * A null response is ignored; on code "0" any exception from executeLoadDataSuccess is only
	 * logged.
	 */
	protected void BaseNetApi(String baseUrl,final RequestParams clientParams) {
		HttpClient.post(baseUrl, clientParams, null, new HttpHelper.HttpListener<ResponseResult>() {
		@Override
		public void handMessage(ResponseResult obj) {
			if (obj == null) {
				return;
			}
			// 先判断返回码
			if ("0".equals(obj.getCode())) {
				try {
					executeLoadDataSuccess(obj);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToastHelper.shortShow(ShiShiApplication.getApplication(), obj
						.getMsg());
			}
		}
		});
	}
	
	
}
