/*
 * Loads a paged list of personal posts from /find/getPersonalDynamic and shows them in a
 * pull-to-refresh list. The posts belong to another user when a "uuid" extra is present, and to
 * the signed-in user otherwise. setNetApi builds the request for a page number and sends it
 * through BaseNetApi; a successful reply is handled in executeLoadDataSuccess, which parses the
 * items and rebuilds the adapter. The field count holds the current page: onStart and pull-down
 * reset it to 1, pull-up increments it, and page 1 clears the accumulated list. The
 * "isFriendsCicle" preference is set true in initData and false in onDestroy.
 */
package com.free.shishi.controller.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.PersonalDynamicAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.find.friendcircle.FriendAgoCommentActivity;
import com.free.shishi.controller.find.friendcircle.SearchFriendsCircleActivity;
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

/**
 * 个人动态页面
 * 
 */
public class PersonalDynamicActivity extends BaseCompanyActivity implements XListView.IXListViewListener {

	private LinearLayout ll_send_dynamic;
	protected static final int SEND_DYNAMIC = 0;
	protected static final int REQUEST_HISTORY_MSG = 1;
	private CustomListView listview_personal_dynamic;
	private PersonalDynamicAdapter adapter;

	/**
	 * Runs each time the screen becomes visible, so returning from the send or detail screens
	 * reloads page 1.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		count = 1;
		setNetApi(count);
	}

	/**
	 * Accumulates items across pages; it is cleared only when a response arrives while count is 1.
	 */
	ArrayList<ShiShiMol> mDatas = new ArrayList<ShiShiMol>(); // 请求的数据集合
	private String uuid; // 其他人的id
	private TextView tv_name; // 说说名称
	private ImageView img_my_pic; // 说说图像
	private String toUserName; // 说说名称
	/**
	 * Item count of the previous response's page, kept so that load-more can scroll to where the
	 * new items begin.
	 */
	private int size;
	private String toUserIcon = ""; // 其他人的头像
	/**
	 * "preUrl" string from the response, handed to the adapter together with the items.
	 */
	private String mPreUrl;
	
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; only the history-message result triggers a reload here.
		if (resultCode == -1) {
			switch (requestCode) {
			case REQUEST_HISTORY_MSG:// 从历史消息返回后刷新
				setNetApi(1);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_personal_dynamic;
	}

	@Override
	protected void settingTitle() {
		// Two right-side icons: search opens the friend-circle search, and the message icon opens
		// comment history for a result, which onActivityResult uses to refresh.
		showNavRightImgTow(true, true, R.string.personal_dynamics, R.drawable.search, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.switchTo(activity, SearchFriendsCircleActivity.class);
			}
		}, R.drawable.message_dt, new View.OnClickListener() { // 消息
					@Override
					public void onClick(View v) {
						ActivityUtils.switchToForResult(activity, FriendAgoCommentActivity.class, REQUEST_HISTORY_MSG);
					}
				});

	}

	@Override
	protected void initView() {
		ll_send_dynamic = (LinearLayout) findViewById(R.id.ll_send_dynamic);// 说说

		listview_personal_dynamic = (CustomListView) findViewById(R.id.listview_personal_dynamic);
		listview_personal_dynamic.setPullLoadEnable(true);
		listview_personal_dynamic.setPullRefreshEnable(true); // 下拉刷新 
		listview_personal_dynamic.setXListViewListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name);
		img_my_pic = (ImageView) findViewById(R.id.img_my_pic);
	}

	@Override
	protected void initListener() {
		ll_send_dynamic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Logs.e("发布的动态");
						Bundle bundle = new Bundle();
						ActivityUtils.switchToForResult(activity, SendDynamicActivity.class, bundle, SEND_DYNAMIC);
					}
				});

		listview_personal_dynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts one because the list has one leading row, so a tap at position 1 maps
				// to mDatas index 0.
				ShiShiMol s = mDatas.get(position - 1);
				ShiShiMol shiShiMol = UIHelper.setFullState(s);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ShiShiMol", shiShiMol);
				// The chosen item is also saved through SharedPrefUtil, besides being put into the
				// bundle for the detail screen.
				SharedPrefUtil.setShishi(shiShiMol);
				bundle.putSerializable("ShiShiMol", shiShiMol);
				ActivityUtils.switchTo(activity, ActivitPersonDynamicItemDetail.class, bundle);
			}
		});
	}

	private List<ShiShiMol> jsonArrayToListBean;

	@Override
	protected void initData() {
		SharedPrefUtil.putBoolean(activity, "isFriendsCicle", true);
		setNetApi(1);
	}

	/**
	 * Extras are read again on every call. For another user, userUuid is their id and friendUuid
	 * is the signed-in user, and the send-post bar is hidden; for the own view, userUuid is the
	 * signed-in user and friendUuid is empty.
	 */
	private void setNetApi(int Page) {
		if (getIntent() != null && getIntent().getExtras() != null) {
			uuid = getIntent().getExtras().getString("uuid");
			toUserIcon = getIntent().getExtras().getString("toUserIcon");
		}

		if (StringUtils.isEmpty(toUserIcon)) {
			ImageLoaderHelper.displayNetHeaderImage(img_my_pic, ShishiConfig.getUser().getIcon());
		} else {
			ImageLoaderHelper.displayNetHeaderImage(img_my_pic, toUserIcon);
		}
		RequestParams params = new RequestParams();
		if (!StringUtils.isStrongEmpty(uuid)) { // 查看别人的说说
			params.put("userUuid", uuid);
			toUserName = getIntent().getExtras().getString("toUserName");
			params.put("toUserName", toUserName);
			ll_send_dynamic.setVisibility(View.GONE);
			params.put("friendUuid", ShishiConfig.getUser().getUuid());
		} else { //查看自己的说说 
			params.put("userUuid", ShishiConfig.getUser().getUuid());
			params.put("friendUuid", "");
		}
		// toUserName is only filled when viewing another user, so the own view falls back to the
		// signed-in user's nickname.
		if (!StringUtils.isStrongEmpty(toUserName)) { //查看别人，或自己的朋友圈 
			tv_name.setText(toUserName);
		} else {
			tv_name.setText(ShishiConfig.getUser().getNickName());
		}
		params.put("page", Page);
		Logs.e("params:" + params);
		this.BaseNetApi(URL.BASEURL + "/find/getPersonalDynamic", params);

	}

	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		try {
			// Page 1 replaces the list; any later page is appended below the existing items.
			if (count == 1) {
				mDatas.clear(); //清除原数据
			}
			JSONArray jsonArray = obj.getResult().getJSONArray("personalDynamicList");
			// Saves the previous page's size before the list is replaced. For example, if pages 1
			// and 2 each return 10 items, size is 10 when page 2 arrives, and the list scrolls to
			// position 10.
			if(jsonArrayToListBean!=null){
			 size = jsonArrayToListBean.size();
			}
			jsonArrayToListBean = JSONUtils.jsonArrayToListBean(ShiShiMol.class, jsonArray); 
			for (ShiShiMol aShiShiMol: jsonArrayToListBean) { //遍历
				ShiShiMol setFullState = UIHelper.setFullState(aShiShiMol);
				ShiShiMol shiShiMol = UIHelper.settingState(setFullState);
				mDatas.add(shiShiMol);//贴入集合 
			}
			mPreUrl = obj.getResult().getString("preUrl");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A new adapter is built from the full mDatas on every response, instead of updating the
		// existing one.
		adapter = new PersonalDynamicAdapter(activity, mDatas, mPreUrl);//将数据传入适配器
		listview_personal_dynamic.setAdapter(adapter);//放入listview中
		setListViewHeight(listview_personal_dynamic);
		// On load-more, an empty or unparsed page shows "没有更多数据!" and scrolls to the end;
		// otherwise it scrolls to the saved size.
		if (count > 1) {
			if(jsonArrayToListBean!=null){ 
			if(jsonArrayToListBean.size()==0){
					ToastHelper.showToast(activity, "没有更多数据!");
					listview_personal_dynamic.setSelection(mDatas.size());
			}else{
			listview_personal_dynamic.setSelection(size);
			}
			}else{
				ToastHelper.showToast(activity, "没有更多数据!");
				listview_personal_dynamic.setSelection(mDatas.size());
			}
		}
	}

	/**
	 * Called right after the request is sent, so the refresh and load-more indicators stop before
	 * the response has arrived.
	 */
	private void onLoad() { 
		listview_personal_dynamic.stopRefresh(); 
		listview_personal_dynamic.stopLoadMore();
		listview_personal_dynamic.setRefreshTime("刚刚");
	}

	private int count = 1;

	@Override
	public void onRefresh() { // 下拉刷新
		Logs.e("上啦刷新");
		count = 1;
		setNetApi(count);
		onLoad();
	}

	@Override
	public void onLoadMore() { // 上拉加载更多 
		Logs.e("下拉加载更多");
		// The incremented page number is what executeLoadDataSuccess checks to decide between
		// appending and clearing.
		count++;
		setNetApi(count);
		onLoad();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the flag set in initData when this screen goes away.
		SharedPrefUtil.putBoolean(activity, "isFriendsCicle", false);
	}
}
