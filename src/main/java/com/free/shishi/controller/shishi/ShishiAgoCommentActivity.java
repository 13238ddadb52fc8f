/*
 * Lists past notices (noticeType "2") in a list that supports pull-to-refresh and load-more. count
 * holds the current page: a refresh resets it to 1, so the next success clears mDatas, and a
 * load-more raises it, so the results are appended. Requests go through the inherited BaseNetApi,
 * and executeLoadDataSuccess overrides the hook that handles a successful response. Tapping a row
 * turns its notice into a ShiShiMol, caches it and opens the detail screen. The right nav button
 * confirms, asks for the history to be cleared, and on success returns RESULT_OK and closes.
 */
package com.free.shishi.controller.shishi;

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

/**
 * 我的事或动态的消息中心(点赞/评论)
 *
 */
public class ShishiAgoCommentActivity extends BaseCompanyActivity implements XListView.IXListViewListener {

	private CustomListView listview_comment;
	/**
	 * Page number of the last request; 1 means the next successful response replaces the list.
	 */
	public int count = 1;
	/**
	 * All rows loaded so far, backing the adapter; item clicks index into it.
	 */
	private ArrayList<ShishiMessageAlert> mDatas = new ArrayList<ShishiMessageAlert>();
	private List<ShishiMessageAlert> mList = new ArrayList<ShishiMessageAlert>();
	/**
	 * The last parsed page; its size is saved into size before it is cleared.
	 */
	private ArrayList<ShishiMessageAlert> jsonArrayToListBean;
	CommentNumberAdapter commentNumberAdapter;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_comment;
	}
	@Override
	protected void initView() {
		 nav_right_tv = (TextView) findViewById(R.id.nav_right_tv);
		 listview_comment = (CustomListView) findViewById(R.id.listview_comment);
		 listview_comment.setPullLoadEnable(true);
		 listview_comment.setPullRefreshEnable(true);
		 // This activity receives the list's onRefresh and onLoadMore callbacks.
		 listview_comment.setXListViewListener(this);
	}

	@Override
	protected void settingTitle() {
		showNavRightTv(true, true, R.string.ago_comment_, R.string.clesr
				, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper.showContentDialog(activity, getString(R.string.comfire_clear),
						getString(R.string._ok),
						new DialogListener() {
					@Override
					public void handleMessage() {
						clearHistoryNotice(new ShishiDetailsPopListener() {
							
							@Override
							public void handleMessage(Object obj, String operation) {
								// Operation "1" is treated as success; anything else shows a
								// failure toast.
								if (operation.equals("1")) {
									//清空成功
									setResult(RESULT_OK, getIntent());
									finish();
								}else {
									//清空失败
									ToastHelper.showToast(activity, "清空失败");
								}
							}
						},"2");
					}
				});
			}
		});	
	}
	@Override
	protected void initListener() {
		listview_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Logs.e("position="+position);
				// Subtracts one from position to index mDatas, so the first data row is taken to
				// be at position 1.
				ShishiMessageAlert shishiMessageAlert = mDatas.get(position-1);
				ShiShiMol s = new ShiShiMol();
				ShiShiMol shiShiMol = UIHelper.setFullState(s);
				shiShiMol.setDyUuid(shishiMessageAlert.getDynamicUuid());//动态的uuid
				// Icon paths in the response are relative; mPreUrl from the latest response is the
				// prefix.
				shiShiMol.setUserIcon(mPreUrl+shishiMessageAlert.getUserIcon());//用户的头像
				shiShiMol.setDyTextContent(shishiMessageAlert.getCommentContent());//用户评论的信息
				shiShiMol.setUserUuid(shishiMessageAlert.getUserUuid());//用户的uuid
				UIHelper.setFullState(shiShiMol);
				
				//缓存数据
				SharedPrefUtil.setShishi(shiShiMol);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ShiShiMol", shiShiMol);
				ActivityUtils.switchTo(activity, WodeshiItemDetailActivity.class,bundle);
			}
		});
	}

	@Override
	protected void initData() {
		setNetApi(1);
	}

	/**
	 * preUrl feeds the adapter and mPreUrl feeds item clicks; both come from the same "preUrl"
	 * key.
	 */
	String preUrl;
	/**
	 * Row count of the previous page, used as the scroll target after a load-more.
	 */
	private int size;
	private String mPreUrl;
	private void setNetApi(int page) {
		// 网络请求
		RequestParams params = new RequestParams();
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		params.put("page", page);
		params.put("noticeType", "2");
		Logs.e("params:"+params);
		BaseNetApi(URL.BASEURL + "/dynamic/getDynamicNoticePastList", params);
	}

	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		JSONObject result = obj.getResult();
		Logs.e("reuslt"+result);
		try {
			// Clearing before parsing makes a refresh replace the rows rather than append to them.
			if(count==1){
				mDatas.clear();
			}
			// getString throws if the key is missing, and the catch at the end then skips the
			// rest.
			mPreUrl = result.getString("preUrl");
			
			String noticeArticles = result.getString("noticeInfo");
			
			//如果是空的，那么他会解析不出来，所以，才会报错，那么我判断报错之后就不执行了，那么列表也就是一直显示的上一个数据
			if (StringUtils.isStrongEmpty(noticeArticles)) {
				
			}else {
				//2,不是空的
				if (jsonArrayToListBean!=null) {
					// Example: if page 1 held 10 rows, loading page 2 stores 10 here and scrolls
					// to position 10 below.
					size = jsonArrayToListBean.size();
					jsonArrayToListBean.clear();
				}
				
				jsonArrayToListBean = (ArrayList<ShishiMessageAlert>) JSONUtils.jsonArrayToListBean(ShishiMessageAlert.class, result.getJSONArray("noticeInfo"));
				mDatas.addAll(jsonArrayToListBean);
				preUrl = result.getString("preUrl");
				// The adapter is rebuilt over the whole of mDatas on every non-empty page.
				commentNumberAdapter = new CommentNumberAdapter(activity, mDatas);
				commentNumberAdapter.setPreUrl(preUrl);
				listview_comment.setAdapter(commentNumberAdapter);
			}
			
			// Only load-more pages move the scroll position; an empty page shows a toast and
			// scrolls to the end.
			if (count>1) {
				if (StringUtils.isStrongEmpty(noticeArticles)) {
					ToastHelper.showToast(activity, "没有更多数据");
					listview_comment.setSelection(mDatas.size());
				}else {
					listview_comment.setSelection(size);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Stops both pull indicators and sets the refresh-time label.
	 */
	private void onLoad() {
		listview_comment.stopRefresh();
		listview_comment.stopLoadMore();
		listview_comment.setRefreshTime("刚刚");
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
		// The next page number is sent at once; the response then appends to mDatas, because count
		// is above 1.
		count++;
		setNetApi(count);
		onLoad();
	}
}
