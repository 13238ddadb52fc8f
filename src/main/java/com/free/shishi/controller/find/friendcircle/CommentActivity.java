/*
 * Shows the current user's new comment notices from the dynamic notice list endpoint and opens the
 * related post when a row is tapped. initData binds one CommentNumberAdapter to mDatas, then
 * setNetApi sends the request through the base class's BaseNetApi; executeLoadDataSuccess handles
 * the reply by filling mDatas and refreshing the adapter. The back key, the nav back action and
 * the clear button all go through clearCommentCount with "1". They set result -1
 * (Activity.RESULT_OK) before finishing, so FriendsCircleActivity can hide its new-message banner.
 */
package com.free.shishi.controller.find.friendcircle;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.CommentNumberAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.shishi.detail.comment.WodeshiItemDetailActivity;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.dialog.ShishiDetailsPopListener;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.model.ShishiMessageAlert;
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

import org.json.JSONObject;

public class CommentActivity extends BaseCompanyActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	/**
	 * Page counter: when it is 1, executeLoadDataSuccess empties mDatas first; any value above 1
	 * makes it scroll to a position after adding rows.
	 */
	public int count = 1;
	CommentNumberAdapter commentNumberAdapter;
	private ArrayList<ShishiMessageAlert> jsonArrayToListBean;
	private CustomListView lv_commentnumber;
	private ArrayList<ShishiMessageAlert> mDatas = new ArrayList<ShishiMessageAlert>();
	private String mPreUrl;
	/**
	 * Row count of the previous batch, saved before that batch is replaced and later used as the
	 * scroll target for the next page.
	 */
	private int size;
	private List<ShishiMessageAlert> mList = new ArrayList<ShishiMessageAlert>();
	String preUrl;

	@Override
	public void onBackPressed() {
		// The screen is not finished here; finish runs inside the clearCommentCount callback. It
		// runs for any operation value, so leaving never depends on the clear succeeding.
		clearCommentCount(new ShishiDetailsPopListener() {
			@Override
			public void handleMessage(Object object, String operation) {
				// -1 equals RESULT_OK, which FriendsCircleActivity checks together with
				// CLEAR_COMMENT_COUNT to hide its banner.
				setResult(-1, getIntent());
				finish();
			}
		}, "1");
	}

	@Override
	protected void backAction(View view) {
		clearCommentCount(new ShishiDetailsPopListener() {
			@Override
			public void handleMessage(Object object, String operation) {
				setResult(-1, getIntent());
				finish();
			}
		}, "1");
		
	}


	@Override
	protected int getLayoutResId() {
		return R.layout.activity_comment_number;
	}

	@Override
	protected void settingTitle() {
		showNavRightTv(true, true,R.string.comment_, R.string.clesr, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper.showContentDialog(activity, getString(R.string.comfire_clear), getString(R.string._ok),
						new DialogListener() {
							@Override
							public void handleMessage() {
								clearCommentCount(new ShishiDetailsPopListener() {
									@Override
									public void handleMessage(Object object, String operation) {
										// Only "1" counts as success; only then are the result and
										// finish applied, otherwise a toast is shown and the
										// screen stays open.
										if("1".equals(operation)){
											ToastHelper.showToast(activity, "清空成功");
											setResult(-1, getIntent());
											finish();
										}else{
											ToastHelper.showToast(activity, "清空失败,稍后再试");
											
										}
									}
								}, "1");
								
							}
						});
				
			}
		});

	}

	@Override
	protected void initView() {
		lv_commentnumber = (CustomListView) findViewById(R.id.lv_commentnumber);
		// Only the pull-up load-more gesture is turned on; pull-down refresh is off for this list.
		lv_commentnumber.setPullLoadEnable(true);
		lv_commentnumber.setPullRefreshEnable(false);
		lv_commentnumber.setXListViewListener(this);// 网路加载监听
		lv_commentnumber.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		// The adapter wraps mDatas itself, so later addAll plus notifyDataSetChanged shows new
		// rows without binding a new adapter.
		commentNumberAdapter = new CommentNumberAdapter(this, mDatas);
		lv_commentnumber.setAdapter(commentNumberAdapter);
		setNetApi();
	}

	private void setNetApi() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("userUuid", ShishiConfig.getUser().getUuid());
		// Asks for up to 10 notices of noticeType "1" for the logged-in user.
		requestParams.put("showLength", 10);
		requestParams.put("noticeType", "1");
		Logs.e("params:" + requestParams);
		BaseNetApi(URL.BASEURL + "/dynamic/getDynamicNoticeList", requestParams);

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void executeLoadDataSuccess(ResponseResult data) {
		JSONObject result = data.getResult();
		Logs.e("reuslt" + result);
		try {
			if (count == 1) {
				mDatas.clear();
			}
			mPreUrl = result.getString("preUrl");
			// noticeInfo is first read as a string only to test for emptiness. If the key is
			// missing, getString throws JSONException; the catch below logs it and the rest of the
			// update is skipped.
			String nodata = result.getString("noticeInfo");
			if (!StringUtils.isStrongEmpty(nodata)) {
				// The size is taken before clear(); for example, a previous batch of 10 gives size
				// 10, so the next page scrolls to row 10. Clearing this list leaves mDatas intact,
				// because addAll copied its references.
				if (jsonArrayToListBean != null) {
					size = jsonArrayToListBean.size();
					jsonArrayToListBean.clear();
				}
				jsonArrayToListBean = (ArrayList<ShishiMessageAlert>) JSONUtils.jsonArrayToListBean(
						ShishiMessageAlert.class, result.getJSONArray("noticeInfo"));
				mDatas.addAll(jsonArrayToListBean);
				preUrl = result.getString("preUrl");
				commentNumberAdapter.setPreUrl(preUrl);
				commentNumberAdapter.notifyDataSetChanged();
			}
			// Pages after the first scroll either to the end when the reply is empty, or to the
			// old batch size when new rows arrived.
			if (count > 1) {
				if (StringUtils.isStrongEmpty(nodata)) {
					ToastHelper.showToast(activity, "没有更多数据");
					lv_commentnumber.setSelection(mDatas.size());
				} else {
					lv_commentnumber.setSelection(size);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 刷新完数据之后
	private void onLoad() {
		lv_commentnumber.stopRefresh();
		lv_commentnumber.stopLoadMore();
		lv_commentnumber.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		count = 1;
	}

	@Override
	public void onLoadMore() {
		count++;
		loadAgoNet();
		// The list's loading indicators are stopped right away instead of after a reply.
		onLoad();

	}

	private void loadAgoNet() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logs.e("position=" + position);
		// List positions are one ahead of mDatas, so position 1 maps to the first notice.
		ShishiMessageAlert shishiMessageAlert = mDatas.get(position - 1);
		ShiShiMol newMol = new ShiShiMol();
		// A ShiShiMol is built from the notice's dynamic uuid, icon, comment text and user uuid.
		// It is stored with SharedPrefUtil.setShishi and also passed in the bundle under
		// "ShiShiMol".
		ShiShiMol shishiMol = UIHelper.setFullState(newMol);
		shishiMol.setDyUuid(shishiMessageAlert.getDynamicUuid());
		// The icon field holds a relative path, so the preUrl from the last reply is prefixed to
		// make it loadable.
		shishiMol.setUserIcon(mPreUrl + shishiMessageAlert.getUserIcon());
		shishiMol.setDyTextContent(shishiMessageAlert.getCommentContent());
		shishiMol.setUserUuid(shishiMessageAlert.getUserUuid());
		UIHelper.setFullState(shishiMol);
		SharedPrefUtil.setShishi(shishiMol);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ShiShiMol", shishiMol);
		ActivityUtils.switchTo(activity, WodeshiItemDetailActivity.class, bundle);
	}

}
