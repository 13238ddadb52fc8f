/*
 * Shows the friend-circle feed: a header with the user's icon, name and a new-message banner,
 * followed by friend posts paged from /find/getFriendCircle. initData, onStart, refresh, load-more
 * and a return from publishing all call setNetApi with count. executeLoadDataSuccess then rebuilds
 * a ShiShiHomeAdapter over mDatas and fills the header through parseData. The banner opens
 * CommentActivity for a result, and a RESULT_OK with CLEAR_COMMENT_COUNT hides it. The shared-pref
 * flag "isFriendsCicle" is true from initData until onDestroy.
 */
package com.free.shishi.controller.find.friendcircle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShiShiHomeAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.find.ActivitPersonDynamicItemDetail;
import com.free.shishi.controller.find.PersonalDynamicActivity;
import com.free.shishi.controller.find.SendDynamicActivity;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.third.xlistview.XListView;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.utils.UIHelper;
import com.free.shishi.view.CustomListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsCircleActivity extends BaseCompanyActivity implements XListView.IXListViewListener,
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Request codes passed to switchToForResult; onActivityResult tells the two returns apart by
	 * them.
	 */
	protected static final int CLEAR_COMMENT_COUNT = 20;
	public static final String LESS_MORE = "less_more";
	protected static final int PUBLISH_DYNAMIC = 10;
	private int count = 1;
	private ImageView iv_header;
	private List<ShiShiMol> jsonArrayToListBean;
	private ShiShiHomeAdapter mAdapter;
	private List<ShiShiMol> mDatas = new ArrayList<ShiShiMol>();

	private String mPreUrl;
	private CustomListView shishi_listview;
	private int size;

	private ShiShiMol shishimolInfo;
	private List<ShiShiMol> tempList = new ArrayList<ShiShiMol>();
	private TextView tv_my_msg;
	private TextView tv_name;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both branches need RESULT_OK. A return from SendDynamicActivity reloads page 1, and a
		// return from CommentActivity hides the banner.
		if (resultCode == RESULT_OK) {
			if (requestCode == PUBLISH_DYNAMIC) {
				count = 1;
				setNetApi(count);
			}
			if (requestCode == CLEAR_COMMENT_COUNT) {
				tv_my_msg.setVisibility(View.GONE);
			}

		}
	}

	@Override
	protected void onDestroy() {
		// The flag set to true in initData is reset when the screen is destroyed.
		SharedPrefUtil.putBoolean(activity, "isFriendsCicle", false);
		super.onDestroy();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_friends_circle;
	}

	@Override
	protected void settingTitle() {

		showNavRightImgTow(true, true,R.string.frinds_circle, R.drawable.search, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.switchTo(activity, SearchFriendsCircleActivity.class);

			}
		}, R.drawable.message_add, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.switchToForResult(activity, SendDynamicActivity.class, PUBLISH_DYNAMIC);
			}
		});
	}

	@Override
	protected void initView() {
		// The header is inflated on its own, so its views are found through view rather than the
		// activity. Adding it as a list header shifts every feed row's position.
		View view = View.inflate(activity, R.layout.header_friends, null);
		shishi_listview = (CustomListView) findViewById(R.id.listview_friends_dynamic);
		// 前面图标 名称
		iv_header = (ImageView) view.findViewById(R.id.iv_header);
		tv_name = (TextView) view.findViewById(R.id.tv_name);

		tv_my_msg = (TextView) view.findViewById(R.id.tv_my_msg);
		shishi_listview.addHeaderView(view);
		shishi_listview.setPullLoadEnable(true);
		shishi_listview.setPullRefreshEnable(true);
		shishi_listview.setXListViewListener(this);// 网路加载监听
	}

	@Override
	protected void initListener() {
		tv_my_msg.setOnClickListener(this);
		shishi_listview.setOnItemClickListener(this);
		iv_header.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		SharedPrefUtil.putBoolean(activity, "isFriendsCicle", true);
		count = 1;
		setNetApi(count);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_header:// 我自己
			ActivityUtils.switchTo(activity, PersonalDynamicActivity.class, new Bundle());
			break;
		case R.id.tv_my_msg:// 新评论
			// Opened for a result so that clearing comments in CommentActivity can hide the banner
			// here.
			ActivityUtils.switchToForResult(activity, CommentActivity.class, new Bundle(), CLEAR_COMMENT_COUNT);

			break;

		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		// Page 1 is reloaded every time the screen becomes visible again, for example after
		// returning from a detail screen.
		count = 1;
		setNetApi(count);
		super.onStart();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logs.e("详情界面:" + position);
		// Positions 0 and 1 are header rows, so feed item i sits at position i + 2; for example,
		// position 2 maps to mDatas index 0.
		if (position < 2) {
			return;
		}
		if (mDatas.size() == 0) {
			return;
		}
		ShiShiMol shishiMol = mDatas.get(position - 2);
		ShiShiMol setFullState = UIHelper.setFullState(shishiMol);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ShiShiMol", setFullState);
		SharedPrefUtil.setShishi(setFullState);
		// The list position is passed as is, not the mDatas index.
		bundle.putInt("position", position);
		bundle.putSerializable("ShiShiMol", setFullState);
		ActivityUtils.switchTo(activity, ActivitPersonDynamicItemDetail.class, bundle);
	}

	/**
	 * 网络请求
	 * 
	 * @param page
	 */
	private void setNetApi(int page) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("userUuid", ShishiConfig.getUser().getUuid());
		requestParams.put("noticeType", "1");
		requestParams.put("page", page);
		BaseNetApi(URL.BASEURL + "/find/getFriendCircle", requestParams);
	}

	@Override
	protected void executeLoadDataSuccess(ResponseResult data) {
		JSONObject result = data.getResult();
		Logs.e("fuwiq shuju:=" + result);
		// 预览地址
		try {
			// Page 1 replaces the list; later pages append to what is already there.
			if (count == 1) {
				mDatas.clear();
			}
			mPreUrl = result.getString("preUrl");
			try {
				// noticeCount has its own try, so a missing key does not stop the feed from
				// loading. An empty value or "0" hides the banner, and any other value shows it
				// with the count.
				String noticeCount = result.getString("noticeCount");
				if (noticeCount != null && !StringUtils.isStrongEmpty(noticeCount) && !noticeCount.equals("0")) {
					tv_my_msg.setText("你有" + noticeCount + "个新消息");
					tv_my_msg.setVisibility(View.VISIBLE);
				} else {
					tv_my_msg.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
			tempList.clear();
			// userInfo is parsed on every page, and parseData needs it to fill the header below.
			shishimolInfo = JSONUtils.jsonObjectToBean(ShiShiMol.class, result.getJSONObject("userInfo"));
			boolean isNodata = false;
			String friendDynamicJson = result.getString("friendDynamicList");
			// A missing or empty friendDynamicList is treated as having no more data, which later
			// moves the scroll to the end.
			if (result.get("friendDynamicList") != null && !StringUtils.isStrongEmpty(friendDynamicJson)) {
				JSONArray jsonArray = result.getJSONArray("friendDynamicList");
				if (jsonArray != null) {
					if (jsonArrayToListBean != null) {
						// The previous batch size is saved before the new batch replaces it, for
						// the scroll offset below.
						size = jsonArrayToListBean.size();
					}
					jsonArrayToListBean = JSONUtils.jsonArrayToListBean(ShiShiMol.class, jsonArray);
					tempList.addAll(jsonArrayToListBean);
					// Each post's userName is moved into thingTitle, and userName and nickName are
					// then blanked. dyTextContent falls back to dynamicTextContent when it is
					// empty.
					for (ShiShiMol s : tempList) {
						String dynamicTextContent = s.getDynamicTextContent();
						s.setThingTitle(s.getUserName());
						s.setUserName("");
						s.setNickName("");
						if (StringUtils.isEmpty(s.getDyTextContent())) {
							s.setDyTextContent(dynamicTextContent);
						}
					}

				}
			} else {
				ToastHelper.showToast(activity, "没有更多数据!");
				isNodata = true;
			}
			// Each post passes through UIHelper.setFullState before being appended to mDatas.
			for (int i = 0; i < tempList.size(); i++) {
				ShiShiMol shiShiMol = tempList.get(i);
				ShiShiMol fullState = UIHelper.setFullState(shiShiMol);
				mDatas.add(fullState);
			}
			parseData();
			// A new adapter is bound on every reply, marked with setfriendsCircle("1").
			mAdapter = new ShiShiHomeAdapter(activity, mDatas, mPreUrl);
			mAdapter.setfriendsCircle("1");
			shishi_listview.setAdapter(mAdapter);
			if (count > 1) {
				if (isNodata) {
					shishi_listview.setSelection(mDatas.size());
				} else {
					// For example, 20 rows after page 2 with a previous batch of 10 gives
					// setSelection(10).
					shishi_listview.setSelection(mDatas.size() - size);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setlimitPageSelection() {
	}

	/**
	 * 解析个人信息
	 */
	private void parseData() {
		// Needs shishimolInfo from the current reply. The name falls back from nickName to name,
		// then to the have_null string.
		ImageLoaderHelper.displayImage(iv_header, mPreUrl + shishimolInfo.getIcon());
		if (StringUtils.isStrongEmpty(shishimolInfo.getNickName())) {
			if (StringUtils.isStrongEmpty(shishimolInfo.getName())) {
				tv_name.setText(getResources().getString(R.string.have_null));
			} else {
				tv_name.setText(shishimolInfo.getName());
			}

		} else {
			tv_name.setText(shishimolInfo.getNickName());

		}
	}

	private void onLoad() {
		// Called right after a request is sent, so the indicators stop before the reply arrives.
		shishi_listview.stopRefresh();
		shishi_listview.stopLoadMore();
		shishi_listview.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		Logs.e("上啦刷新");
		count = 1;
		setNetApi(count);
		onLoad();
	}

	@Override
	public void onLoadMore() {
		Logs.e("下拉加载更多");
		count++;
		setNetApi(count);
		onLoad();
	}
}
