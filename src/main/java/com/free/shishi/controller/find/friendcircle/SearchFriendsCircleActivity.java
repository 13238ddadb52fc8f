/*
 * Searches people and dynamic posts by keyword and shows the matches in two lists. Pressing send
 * or Enter in the nav search field stores the keyword, resets count to 1 and posts page 1. The
 * response arrives as a ResponseResult in executeLoadDataSuccess, which fills personList and
 * dynamicList and puts fresh adapters on both lists. Pulling up on the dynamic list raises count
 * and posts the next page. While count is 1 each response replaces the lists; later pages add to
 * them.
 */
package com.free.shishi.controller.find.friendcircle;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.find.SearchFriendsCircleAdapter;
import com.free.shishi.adapter.shishi.ShiShiHomeAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.find.PersonalDynamicActivity;
import com.free.shishi.controller.shishi.detail.comment.WodeshiItemDetailActivity;
import com.free.shishi.db.model.TUser;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.third.xlistview.XListView;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.CustomListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索朋友界面
 */
public class SearchFriendsCircleActivity extends BaseCompanyActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextView.OnEditorActionListener, XListView.IXListViewListener {
	private CustomListView listview_dynamic;
	private ListView listview_person;
	/**
	 * Holds only the newest response's people; personList keeps the running total that the adapter
	 * and click handler use.
	 */
	private List<TUser> perNetList; // 网络请求返回的列表
	private List<ShiShiMol> dynamicNetList;
	private TextView tv_person_title, tv_dynamic_title, tv_person_more, tv_dynamic_more, tv_has_no;
	/**
	 * Current page number, starting at 1. A new search resets it and each pull-up raises it by
	 * one; executeLoadDataSuccess reads it to choose between clearing and appending.
	 */
	private int count = 1;
	ArrayList<TUser> personList = new ArrayList<TUser>();
	ArrayList<ShiShiMol> dynamicList = new ArrayList<ShiShiMol>();
	private String searchContent;
	/**
	 * Prefix taken from the newest response's "preUrl"; it stays null until the first response has
	 * been parsed.
	 */
	private String mPreUrl;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_search_friends_circle;
	}

	@Override
	protected void initView() {
		listview_dynamic = (CustomListView) findViewById(R.id.listview_dynamic);
		listview_person = (ListView) findViewById(R.id.listview_person);
		tv_person_title = (TextView) findViewById(R.id.tv_person_title);
		tv_dynamic_title = (TextView) findViewById(R.id.tv_dynamic_title);
		tv_person_more = (TextView) findViewById(R.id.tv_person_more);
		tv_dynamic_more = (TextView) findViewById(R.id.tv_dynamic_more);
		tv_has_no = (TextView) findViewById(R.id.tv_has_no);
		tv_person_more.setVisibility(View.GONE);
		tv_dynamic_more.setVisibility(View.GONE);
		// Only pull-up paging is turned on, because onRefresh has no body.
		listview_dynamic.setPullLoadEnable(true);
		listview_dynamic.setPullRefreshEnable(false);
		listview_dynamic.setXListViewListener(this);

	}

	@Override
	protected void settingTitle() {

		showNavSearch(this);
		et_search.setHint("请输入关键字");

	}

	@Override
	protected void initData() {
		// Before any search, both section titles are hidden and the "no results" text is shown.
		tv_person_title.setVisibility(View.GONE);
		tv_dynamic_title.setVisibility(View.GONE);
		tv_has_no.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initListener() {
		listview_dynamic.setOnItemClickListener(this);
		listview_person.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Logs.e("人的点击事件:" + position);
				// The person list is a plain ListView with no header, so position indexes
				// personList directly, unlike the dynamic list.
				TUser mBean = personList.get(position);
				ActivityUtils.switchTo(activity, PersonalDynamicActivity.class, myBundle(mBean));
			}
		});
	}
	
	/**
	 * Only a TUser fills the bundle; any other object yields an empty Bundle. The icon value is
	 * mPreUrl joined in front of the user's relative icon path.
	 */
	protected Bundle myBundle(Object obj){
		Bundle mBundle = new Bundle();
		if(obj instanceof TUser){
			TUser mBean = (TUser) obj;
			mBundle.putString("uuid", mBean.getUuid());
			mBundle.putString("toUserName", mBean.getNickName());
			mBundle.putString("toUserIcon",mPreUrl + mBean.getIcon());
		}
		return mBundle;
	}

	/**
	 * Stops both the refresh and the load-more indicators of the dynamic list and stamps the
	 * refresh time.
	 */
	private void onLoad() {
		listview_dynamic.stopRefresh();
		listview_dynamic.stopLoadMore();
		listview_dynamic.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		Logs.e("下拉加载更多");
		// Raised before the request so the page sent matches count: after a first search (count
		// 1), the first pull-up asks for page 2.
		count++;
		setNetApi(count, searchContent);
		onLoad();
	}

	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		Logs.e("数据=" + obj.getResult());
		try {
			// Only the first page clears the accumulated results; later pages append to what is
			// already shown.
			if (count == 1) {
				personList.clear();
				dynamicList.clear();
			}
			JSONObject json = obj.getResult();
			// A missing key throws JSONException, which skips the rest of the parsing. The
			// visibility and adapter steps below still run on whatever the lists hold at that
			// point.
			mPreUrl = json.getString("preUrl");
			// A list is parsed only when its value is not empty by isStrongEmpty, so an empty page
			// adds nothing.
			if(null !=json.get("personList") && !StringUtils.isStrongEmpty(json.getString("personList"))){
				perNetList = JSONUtils.jsonArrayToListBean(TUser.class, obj.getResult().getJSONArray("personList"));
				personList.addAll(perNetList);
			}
			if(null != json.get("personalDynamicList") && !StringUtils.isStrongEmpty(json.getString("personalDynamicList"))){
				dynamicNetList = JSONUtils.jsonArrayToListBean(ShiShiMol.class,
						obj.getResult().getJSONArray("personalDynamicList"));
				dynamicList.addAll(dynamicNetList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (personList != null && personList.size() > 0) {
			tv_person_title.setVisibility(View.VISIBLE);
		} else {
			tv_person_title.setVisibility(View.GONE);
		}
		if (dynamicList != null && dynamicList.size() > 0) {
			tv_dynamic_title.setVisibility(View.VISIBLE);
		} else {
			tv_dynamic_title.setVisibility(View.GONE);
		}
		// The "no results" text is shown only when both lists are empty.
		if(dynamicList !=null && (dynamicList.size() == 0) && (personList !=null && personList.size() == 0)){
			tv_has_no.setVisibility(View.VISIBLE);
		} else {
			tv_has_no.setVisibility(View.GONE);
		}

		Logs.e("人的机会=" + personList);
		// New adapters are built over the whole accumulated lists on every response, so appended
		// pages appear by rebinding rather than by a data-changed notice.
		SearchFriendsCircleAdapter adapter = new SearchFriendsCircleAdapter(activity, personList, mPreUrl);
		adapter.setSearch(searchContent);
		listview_person.setAdapter(adapter);

		Logs.e("动态集合=" + dynamicList);
		ShiShiHomeAdapter dynamicAdapter = new ShiShiHomeAdapter(activity, dynamicList, mPreUrl);
		listview_dynamic.setAdapter(dynamicAdapter);

		setListViewHeight(listview_dynamic);

		if (count > 1) { // 已经是下拉加载更多了
			try {
				// On a later page that returned no posts, the selection moves to
				// dynamicList.size(), which is the last row because the header takes position 0.
				if (StringUtils.isStrongEmpty(obj.getResult().getString("personalDynamicList"))) {
					listview_dynamic.setSelection(dynamicList.size());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// On the first page this hides the "no results" text after the check above has run,
			// whatever that check decided.
			findViewById(R.id.tv_has_no).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logs.e("详情界面:" + position);
		
		// The dynamic list puts a header row at position 0, so post n is at position n and is read
		// with position - 1. Both preference flags are set before the detail screen opens.
		if(position <= dynamicList.size()){ // position 从1开始占用了一个位置 所以将-1
			ShiShiMol mBeanMol = dynamicList.get(position - 1);
			SharedPrefUtil.putBoolean(activity, "ok_Praise", true);
			SharedPrefUtil.putBoolean(activity, "ok_write_comment", true);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("ShiShiMol", mBeanMol);
			ActivityUtils.switchTo(activity, WodeshiItemDetailActivity.class, mBundle);
		}
	}

	/**
	 * The pageSize argument is sent as the "page" number, together with the signed-in user's uuid
	 * and the keyword.
	 */
	private void setNetApi(int pageSize, String searchContent) {
		RequestParams params = new RequestParams();
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		params.put("page", pageSize);
		params.put("keyWords", searchContent);
		Logs.e("params:" + params);
		BaseNetApi(URL.BASEURL + "/find/queryPersonalDynamicByKey", params);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Both the IME send action and a hardware Enter key-down start a search. Returning true
		// consumes the event, even when the empty-input toast is shown instead.
		if (actionId == EditorInfo.IME_ACTION_SEND
				|| (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			if (StringUtils.isEmpty(v.getText().toString())) {
				ToastHelper.shortShow(activity, "请输入搜索内容");
			} else {
				searchContent = v.getText().toString();
				// 新的搜索从第一页开始
				count = 1;
				setNetApi(1, searchContent);
			}
			handled = true;
		}
		return handled;
	}

}
