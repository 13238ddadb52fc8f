/*
 * Runs a keyword search and shows the results in one of two modes, chosen by the "search_type"
 * intent extra: 0 searches the dynamic feed and 1 searches the user's own things. Filter choices
 * travel through shared preferences. initData blanks every filter key, other screens such as the
 * department picker write them, and each request reads them back to pick a single filter. Mode 0
 * posts its request and binds the reply in its own callback into mDatasHome, while
 * executeLoadDataSuccess fills mDatasWodeshi for mode 1. Item clicks read whichever list matches
 * search_type, so the bound list and the mode must agree.
 */
package com.free.shishi.controller.shishi.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShiShiHomeAdapter;
import com.free.shishi.adapter.shishi.ShiShiMyAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.shishi.detail.ShishiDetailActivity;
import com.free.shishi.controller.shishi.detail.comment.WodeshiItemDetailActivity;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.utils.UIHelper;
import com.free.shishi.view.ClearEditText;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 逝逝搜索界面
 * 
 * @ClassName: ShiShiSearchActivity
 * @Description: ShiShi Search
 */
public class ShiShiSearchActivity extends BaseCompanyActivity implements View.OnClickListener {
	private ListView lv_shishi_search_result;
	private ClearEditText shishi_search_et;
	/**
	 * Set once in settingTitle from the intent: 0 for the attention/feed search, 1 for the user's
	 * own things; it steers seachOK, the filter screen and item clicks.
	 */
	private int search_type;
	/**
	 * Request code for the filter screen, matched again in onActivityResult.
	 */
	private static final int SELECT = 0x000;
	/**接收上个页面传递过来的item状态字段**/
	private String select_check;
	private int title;
	private TextView tv_search;
	/**
	 * Rows for mode 1, cleared and rebuilt on every response; item clicks index it directly by
	 * list position.
	 */
	ArrayList<ShiShiMol> mDatasWodeshi = new ArrayList<ShiShiMol>();

	/**
	 * Rows for mode 0, cleared and rebuilt on every response; item clicks index it directly by
	 * list position.
	 */
	ArrayList<ShiShiMol> mDatasHome = new ArrayList<ShiShiMol>();

	/**
	 * @Title: settingTitle
	 * @Description: 设置标题
	 */
	@Override
	protected void settingTitle() {
		// A value other than 0 or 1 leaves title at its default 0 and matches no case in seachOK,
		// so no search is ever sent.
		search_type = getIntent().getIntExtra("search_type", 0);// 0关注
		switch (search_type) {
		case 0:
			title = R.string.shishi_attention_search;
			break;
		case 1:
			title = R.string.shishi_menu_search;
			break;
		}
		showNav(true, title);

	}

	/**
	 * @Title: onClick
	 * @Description: 点击事件
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			seachOK();
			break;

		// The filter screen is started with SELECT and receives the current mode; its result comes
		// back through onActivityResult, which reruns the search.
		case R.id.shishi_search_screen:// 搜索过滤开始
			Intent intent = new Intent(ShiShiSearchActivity.this, ShiShiScreenActivity.class);
			intent.putExtra("search_type", search_type);
			ActivityUtils.switchToForResult(activity, intent, SELECT);
			break;
		default:
			break;
		}

	}

	/**
	 * 
	 * @Title: seachOK
	 * @Description: 请求关键字搜索接口
	 * @return void
	 */
	private void seachOK() {
		// A blank box is still searched, and keyWords is then sent as an empty string.
		String contentStr = shishi_search_et.getText().toString().trim();
		if (TextUtils.isEmpty(contentStr)) {
			contentStr = "";
		}
		switch (search_type) {
		case 0:// 关注搜索
			RequestParams params = new RequestParams();
			request_home_Net(contentStr);
			Logs.e("params:" + params);

			break;
		case 1:// 我的逝逝逝事条目搜索
			request_Wodeshi_Net(contentStr);
			break;
		}

	}

	/**
	 * 访问关注的网络请求搜索逝事
	 * 
	 * @param contentStr
	 */
	private void request_home_Net(String contentStr) {
		RequestParams params = new RequestParams();
		String search_category = SharedPrefUtil.getString(activity, "search_category", "");
		String sp_start_time = SharedPrefUtil.getString(activity, "start_time", "");
		String sp_end_time = SharedPrefUtil.getString(activity, "end_time", "");
		String uuid = ShishiConfig.getUser().getUuid();
		// This prefs file is named from the user uuid plus "shishisearch", so each signed-in user
		// keeps a separate category choice; mode 1 reads a "shishimenu" file instead.
		String shishimenu1 = getSharedPreferences(uuid + "shishisearch", Context.MODE_PRIVATE).getString("shishisearch",
				"");

		String companyUuid = SharedPrefUtil.getString(activity, "companyUuid", "");
		String departmentUuid = SharedPrefUtil.getString(activity, "departmentUuid", "");

		// Only one filter is sent, picked in this order: category menu (type 1), search_category
		// (type 3), companyUuid, then departmentUuid (both type 2). For example, with companyUuid
		// "c1" and departmentUuid "d1" both set, filterType is 2 and filterConditon is "c1", so
		// the department is ignored. If all four are empty, no filterType is sent.
		if (!TextUtils.equals(shishimenu1, "")) {
			params.put("filterType", "1");// 1按分类过滤 2按组织过滤 3按对象过滤
			params.put("filterConditon", shishimenu1);
		} else if (!TextUtils.equals(search_category, "")) {
			params.put("filterType", "3");// 1按分类过滤 2按组织过滤 3按对象过滤
			params.put("filterConditon", search_category);

		} else if (!TextUtils.equals(companyUuid, "")) {
			params.put("filterType", "2");// 1按分类过滤 2按组织过滤 3按对象过滤
			params.put("filterConditon", companyUuid);
			Logs.e("companyUuid:" + companyUuid);

		} else if (!TextUtils.equals(departmentUuid, "")) {
			params.put("filterType", "2");// 1按分类过滤 2按组织过滤 3按对象过滤
			params.put("filterConditon", departmentUuid);

			Logs.e("departmentUuid:" + departmentUuid);
		}

		params.put("userUuid", ShishiConfig.getUser().getUuid());
		params.put("keyWords", contentStr);// 查询关键字
		// Always page 1; later pages are never requested.
		params.put("page", 1);
		params.put("timeBegin", sp_start_time);
		params.put("timeEnd", sp_end_time);// 过滤结束时间
		// select_check comes from the filter screen's result and stays null until that screen has
		// returned once.
		params.put("orderRegulation", select_check);
		Logs.e("params首页:" + params);

		HttpClient.post(URL.BASEURL + "/dynamic/queryDynamicBykey", params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {

					@Override
					public void handMessage(ResponseResult obj) {
						// A null reply is dropped silently; a code other than "0" shows the server
						// message and leaves the current list as it is.
						if (obj != null) {
							if ("0".equals(obj.getCode())) {
								final JSONObject result = obj.getResult();
								Logs.e("result:" + result);
								// Old results are dropped before parsing, so a JSONException
								// leaves mDatasHome empty and binds that empty list.
								mDatasHome.clear();

								try {
									// getString throws when preUrl is missing, which falls into
									// the catch and binds the already cleared list.
									String preUrl = result.getString("preUrl");
									List<ShiShiMol> jsonArrayToListBean = JSONUtils.jsonArrayToListBean(
											ShiShiMol.class, result.getJSONArray("mapListOfTD"));
									// A null or empty result binds the cleared list and shows a
									// toast.
									if(jsonArrayToListBean!=null&&jsonArrayToListBean.size()>0){
										for (int i = 0; i < jsonArrayToListBean.size(); i++) {
											ShiShiMol orgShiShiMol = jsonArrayToListBean.get(i);
											// Each row passes through three transforms in a fixed
											// order: author marking, then state, then focus-author
											// display.
											ShiShiMol ss = setAuthor(orgShiShiMol);// 作者的逝逝
											ShiShiMol sss = UIHelper.settingState(ss);// 状态
											ShiShiMol shiShiMol = UIHelper.settingFocusAuthor(sss);// 作者的怎样显示
											mDatasHome.add(shiShiMol);
										}
										ShiShiHomeAdapter mAdapter = new ShiShiHomeAdapter(activity, mDatasHome);
										// The adapter receives preUrl together with the rows.
										mAdapter.setPerUrl(preUrl);
										lv_shishi_search_result.setAdapter(mAdapter);
									}
									else {
										lv_shishi_search_result.setAdapter(new ShiShiHomeAdapter(activity, mDatasHome));
										ToastHelper.showToast(activity,"无搜索结果");
									}

								} catch (JSONException e) {
									e.printStackTrace();
									lv_shishi_search_result.setAdapter(new ShiShiHomeAdapter(activity, mDatasHome));
								}
							} else {
								ToastHelper.shortShow(activity, obj.getMsg());
							}
						}

					}
				});
	}

	/**
	 * 访问我的逝记的接口搜索
	 * 
	 * @param contentStr
	 */
	private void request_Wodeshi_Net(String contentStr) {
		RequestParams params = new RequestParams();
		String search_category = SharedPrefUtil.getString(activity, "search_category", "");
		String sp_start_time = SharedPrefUtil.getString(activity, "start_time", "");
		String sp_end_time = SharedPrefUtil.getString(activity, "end_time", "");
		String uuid = ShishiConfig.getUser().getUuid();
		String shishi_menu = getSharedPreferences(uuid + "shishimenu", Context.MODE_PRIVATE).getString("shishimenu",
				"");
		String companyUuid = SharedPrefUtil.getString(activity, "companyUuid", "");
		String departmentUuid = SharedPrefUtil.getString(activity, "departmentUuid", "");

		// Uses the same priority as the feed search, but takes the category from the per-user
		// "shishimenu" file.
		if (!TextUtils.equals(shishi_menu, "")) {
			params.put("filterType", "1");// 1按分类过滤 2按组织过滤 3按对象过滤
			params.put("filterConditon", shishi_menu);
		} else if (!TextUtils.equals(search_category, "")) {
			params.put("filterType", "3");// 1按分类过滤 2按组织过滤 3按对象过滤
			params.put("filterConditon", search_category);

		} else if (!TextUtils.equals(companyUuid, "")) {
			params.put("filterType", "2");// 1按分类过滤 2按组织过滤 3按对象过滤
			params.put("filterConditon", companyUuid);
			Logs.e("companyUuid:" + companyUuid);

		} else if (!TextUtils.equals(departmentUuid, "")) {
			params.put("filterType", "2");// 1按分类过滤 2按组织过滤 3按对象过滤
			params.put("filterConditon", departmentUuid);

			Logs.e("departmentUuid:" + departmentUuid);
		}

		params.put("userUuid", ShishiConfig.getUser().getUuid());
		params.put("keyWords", contentStr);// 查询关键字
		params.put("page", 1);
		params.put("timeBegin", sp_start_time);
		params.put("timeEnd", sp_end_time);// 过滤结束时间

		// Unlike mode 0, no orderRegulation is sent here.
		BaseNetApi(URL.BASEURL + "/thing/queryThingsByKey", params);
		Logs.e("params:" + params);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_shishi_search;
	}

	@Override
	protected void initView() {
		lv_shishi_search_result = (ListView) findViewById(R.id.lv_shishi_search_result);
		shishi_search_et = (ClearEditText) findViewById(R.id.shishi_search_et);
		findViewById(R.id.shishi_search_screen).setOnClickListener(this);
		tv_search = (TextView) findViewById(R.id.tv_search);

	}

	@Override
	protected void initData() {
		// Every filter key is blanked when the screen opens, so choices from an earlier visit
		// don't shape the first search; commit writes each value synchronously before any request
		// reads it.
		SharedPrefUtil.putString(activity, "search_category", "");

		SharedPreferences sp = getSharedPreferences(ShishiConfig.getUser().getUuid() + "shishimenu",
				Context.MODE_PRIVATE);
		sp.edit().putString("shishimenu", "").commit();

		SharedPreferences sp1 = getSharedPreferences(ShishiConfig.getUser().getUuid() + "shishisearch",
				Context.MODE_PRIVATE);
		sp1.edit().putString("shishisearch", "").commit();

		SharedPrefUtil.putString(activity, "start_time", "");
		SharedPrefUtil.putString(activity, "end_time", "");

		SharedPrefUtil.putString(activity, "departmentUuid", "");
		SharedPrefUtil.putString(activity, "companyUuid", "");

	}

	/**
	 * @Title: executeLoadDataSuccess
	 * @Description: 加载数据成功
	 * @param obj
	 * @return void
	 */
	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		// The code assumes getResult is non-null here and does not check it.
		Logs.e("obj:" + obj.getResult());
		try {
			mDatasWodeshi.clear();
			Class<ShiShiMol> shiShiMolClass = ShiShiMol.class;
			JSONArray jsonArray = obj.getResult().getJSONArray("mapListOfThings");
			List<ShiShiMol> netlist = JSONUtils.jsonArrayToListBean(shiShiMolClass, jsonArray);
			String baseAttachmentUrl = obj.getResult().getString("baseAttachmentUrl");
			for (int i = 0; i < netlist.size(); i++) {
				// Only the title, icon and uuid are copied into a fresh ShiShiMol, so the detail
				// screen opened from a click receives only these three fields.
				ShiShiMol shi = new ShiShiMol();
				shi.settTitle(netlist.get(i).getThingsTitle());
				// The icon is plain string concatenation: a baseAttachmentUrl of "files/" and an
				// avatar of "a.png" give "files/a.png".
				shi.settIcon(baseAttachmentUrl + netlist.get(i).getAvatarPictureUrl());
				shi.settUuid(netlist.get(i).getUuid());
				mDatasWodeshi.add(shi);
			}
			ShiShiMyAdapter shiShiMyAdapter = new ShiShiMyAdapter(activity, mDatasWodeshi);
			lv_shishi_search_result.setAdapter(shiShiMyAdapter);
			if (mDatasWodeshi.size() == 0) {
				ToastHelper.shortShow(activity, "暂无搜索结果");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Also runs after a JSONException, so a parse failure still binds the cleared list and
		// shows the empty-result toast.
		ShiShiMyAdapter shiShiMyAdapter = new ShiShiMyAdapter(activity, mDatasWodeshi);
		lv_shishi_search_result.setAdapter(shiShiMyAdapter);
		if (mDatasWodeshi.size() == 0) {
			ToastHelper.shortShow(activity, "暂无搜索结果");
		}
	}

	@Override
	protected void initListener() {
		tv_search.setOnClickListener(this);
		lv_shishi_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Logs.e("position:" + position);
				// The position indexes the list that matches the current mode, which relies on
				// that list being the one bound to the view.
				if (1 == search_type) {// 点击跳入到逝事的详情界面
					ShiShiMol shiShiMol = mDatasWodeshi.get(position);
					Bundle bundle = new Bundle();
					bundle.putSerializable("ShiShiMol", shiShiMol);
					Logs.e("postition" + position);
					ActivityUtils.switchTo(activity, ShishiDetailActivity.class, bundle);
				} else if (search_type == 0) {// 首页的详情界面
					Logs.e("首页 :详情界面:" + position);
					ShiShiMol shiShiMol = mDatasHome.get(position);
					// A value of "0" means the row may not be opened, so a toast is shown instead
					// of navigating.
					if(shiShiMol.getIsCheckSeeComment().equals("0")){
						ToastHelper.showToast(activity,"木有权限");
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("ShiShiMol", shiShiMol);
					ActivityUtils.switchTo(activity, WodeshiItemDetailActivity.class, bundle);
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK, and data is read only in that case. The search then reruns
		// with the new ordering and whatever filter preferences now hold.
		if (resultCode == -1 && requestCode == SELECT) {
			select_check = data.getStringExtra("select_check");
			seachOK();
		}
	}
}
