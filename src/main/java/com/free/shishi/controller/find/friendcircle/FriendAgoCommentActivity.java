/*
 * Lists past comment notices page by page from getDynamicNoticePastList. Pull-down refresh
 * restarts at page 1, and pull-up sends the next page number. Unlike CommentActivity, each
 * successful reply builds a new CommentNumberAdapter over mDatas and sets it on the list. The
 * clear button calls clearHistoryNotice and finishes with RESULT_OK only when it reports "1".
 * Tapping a row opens WodeshiItemDetailActivity for the post.
 */
package com.free.shishi.controller.find.friendcircle;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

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

public class FriendAgoCommentActivity extends BaseCompanyActivity implements XListView.IXListViewListener {
	/**
	 * Current page: onRefresh resets it to 1 and onLoadMore increments it, and setNetApi sends
	 * that same value as "page".
	 */
	public int count = 1;
	CommentNumberAdapter commentNumberAdapter;
	private ArrayList<ShishiMessageAlert> jsonArrayToListBean;
	private CustomListView listview_comment;
	private ArrayList<ShishiMessageAlert> mDatas = new ArrayList<ShishiMessageAlert>();
	private String mPreUrl;
	private int size;
	private List<ShishiMessageAlert> mList = new ArrayList<ShishiMessageAlert>();
	String preUrl;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_comment;
	}
	
	@Override
	protected void initView() {
		nav_right_tv=(TextView)findViewById(R.id.nav_right_tv);
		listview_comment = (CustomListView) findViewById(R.id.listview_comment);
		listview_comment.setPullLoadEnable(true);
		listview_comment.setPullRefreshEnable(true);
		listview_comment.setXListViewListener(this);// 网路加载监听
	}
	
	@Override
	protected void settingTitle() {
		showNavRightTv(true, true,R.string.ago_comment_,R.string.clesr, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper.showContentDialog(activity, getString(R.string.comfire_history), getString(R.string._ok),
						new DialogListener() {
							@Override
							public void handleMessage() {
								clearHistoryNotice(new ShishiDetailsPopListener() {
									@Override
									public void handleMessage(Object object, String operation) {
										// "1" signals the history was cleared; any other value
										// keeps the screen open with a toast.
										if(operation.equals("1")){
											setResult(-1, getIntent());
											finish();
										}else{
											ToastHelper.showToast(activity, "清空失败");
										}
									}
								}, "1");
							}
						});
			}
		});
	}

	@Override
	protected void initListener() {
		listview_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Logs.e("position=" + position);
				// Positions are one ahead of mDatas, so position 1 is the first notice.
				ShishiMessageAlert shishiMessageAlert = mDatas.get(position - 1);
				ShiShiMol newMol = new ShiShiMol();
				ShiShiMol shishiMol = UIHelper.setFullState(newMol);
				shishiMol.setDyUuid(shishiMessageAlert.getDynamicUuid());
				// The relative icon path gets the preUrl from the last reply as its prefix.
				shishiMol.setUserIcon(mPreUrl + shishiMessageAlert.getUserIcon());
				shishiMol.setDyTextContent(shishiMessageAlert.getCommentContent());
				shishiMol.setUserUuid(shishiMessageAlert.getUserUuid());
				UIHelper.setFullState(shishiMol);
				SharedPrefUtil.setShishi(shishiMol);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ShiShiMol", shishiMol);
				ActivityUtils.switchTo(activity, WodeshiItemDetailActivity.class, bundle);
			}
		});
	}

	@Override
	protected void initData() {
		
		// Matches the initial count of 1, so the first reply replaces mDatas instead of appending.
		setNetApi(1);
	}

	private void setNetApi(int page) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("userUuid", ShishiConfig.getUser().getUuid());
		requestParams.put("page", page);
		requestParams.put("noticeType", "1");
		Logs.e("params:" + requestParams);
		BaseNetApi(URL.BASEURL + "/dynamic/getDynamicNoticePastList", requestParams);
	}
	@Override
	protected void executeLoadDataSuccess(ResponseResult data) {
		JSONObject result = data.getResult();
		Logs.e("reuslt" + result);
		try {
			// Page 1 replaces the list; later pages append to it.
			if (count == 1) {
				mDatas.clear();
			}
			mPreUrl = result.getString("preUrl");
			// If noticeInfo is missing, getString throws, and the catch below skips the rest of
			// the update.
			String nodata = result.getString("noticeInfo");
			if (!StringUtils.isStrongEmpty(nodata)) {
				if (jsonArrayToListBean != null) {
					// The old batch size is kept for scrolling; for example, 10 earlier rows gives
					// setSelection(10) after the next page.
					size = jsonArrayToListBean.size();
					jsonArrayToListBean.clear();
				}
				jsonArrayToListBean = (ArrayList<ShishiMessageAlert>) JSONUtils.jsonArrayToListBean(
						ShishiMessageAlert.class, result.getJSONArray("noticeInfo"));
				mDatas.addAll(jsonArrayToListBean);
				preUrl = result.getString("preUrl");
				// A fresh adapter is bound on every reply, so the list position is set again below
				// for later pages.
				commentNumberAdapter=new CommentNumberAdapter(activity, mDatas);
			   commentNumberAdapter.setPreUrl(preUrl);
				listview_comment.setAdapter(commentNumberAdapter);
			}
			// When a later page comes back empty, a toast is shown and the list jumps to its last
			// row.
			if (count > 1) {
				if (StringUtils.isStrongEmpty(nodata)) {
					ToastHelper.showToast(activity, "没有更多数据");
					listview_comment.setSelection(mDatas.size());
				} else {
					listview_comment.setSelection(size);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	// 刷新完数据之后
	private void onLoad() {
		listview_comment.stopRefresh();
		listview_comment.stopLoadMore();
		listview_comment.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		Logs.e("上啦刷新");
		count = 1;
		// The request is only queued here; onLoad stops the refresh indicators before the reply
		// arrives.
		setNetApi(count);
		onLoad();
	}

	@Override
	public void onLoadMore() {
		Logs.e("下拉加载更多");
		count++;
		// The incremented page is sent, and rows from the reply are appended to mDatas.
		setNetApi(count);
		onLoad();
	}

}
