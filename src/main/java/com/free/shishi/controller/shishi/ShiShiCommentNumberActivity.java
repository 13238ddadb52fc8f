/*
 * Lists comment notices for the current user and opens a chosen notice's dynamic in
 * WodeshiItemDetailActivity. initData binds the adapter to mDatas and posts one
 * getDynamicNoticeList request with noticeType "2". executeLoadDataSuccess then parses the
 * "noticeInfo" array, appends it to mDatas and gives the adapter the "preUrl" prefix. Leaving by
 * the back key or the back button first calls clearCommentCount with the same type "2", and only
 * its callback sets RESULT_OK and finishes.
 */
package com.free.shishi.controller.shishi;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.CommentNumberAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.shishi.detail.comment.WodeshiItemDetailActivity;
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
 * 市事评论消息数
 */
public class ShiShiCommentNumberActivity extends BaseCompanyActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener{
	private CustomListView lv_commentnumber;
	/**
	 * Last parsed batch; its length is copied into size before the next batch replaces it.
	 */
	private ArrayList<ShishiMessageAlert> jsonArrayToListBean;
	/**
	 * URL prefix from the last response, joined to each notice's relative user icon when a row is
	 * clicked.
	 */
	private String mPreUrl;
	String preUrl;
	private int size;
	/**
	 * Page counter, raised by load-more and reset to 1 by refresh; a value of 1 makes the next
	 * success replace mDatas instead of appending.
	 */
	public int count = 1;
	private ArrayList<ShishiMessageAlert> mDatas = new ArrayList<ShishiMessageAlert>();
	private List<ShishiMessageAlert> mList = new ArrayList<ShishiMessageAlert>();
	CommentNumberAdapter commentNumberAdapter;
	
	@Override
	public void onBackPressed()
	{
		// finish is not called here; the activity closes only when clearCommentCount invokes this
		// callback, which returns the launching intent with RESULT_OK.
		clearCommentCount(new ShishiDetailsPopListener()
		{
			
			@Override
			public void handleMessage(Object obj,String dynamicOperation)
			{
			    setResult(RESULT_OK, getIntent());
				finish();
				
			}
		}, "2");
	}
	@Override
	protected void backAction(View sender)
	{
		// Same as onBackPressed, so the title back button and the system back key both clear the
		// count before closing.
		clearCommentCount(new ShishiDetailsPopListener()
		{
			@Override
			public void handleMessage(Object obj,String dynamicOperation)
			{
			    setResult(RESULT_OK, getIntent());
				finish();
				
			}
		}, "2");
	}
	@Override
	protected int getLayoutResId()
	{
		return R.layout.activity_comment_number;
	}

	@Override
	protected void settingTitle()
	{
		showNav(true, R.string.shishi_new_msg_notice);
	}

	@Override
	protected void initView()
	{
		lv_commentnumber = (CustomListView) findViewById(R.id.lv_commentnumber);
		lv_commentnumber.setPullLoadEnable(true);
		// Only load-more is enabled; pull-to-refresh is off for this list.
		lv_commentnumber.setPullRefreshEnable(false);
		lv_commentnumber.setXListViewListener(this);
		lv_commentnumber.setOnItemClickListener(this);
	}

	@Override
	protected void initData(){
		commentNumberAdapter = new CommentNumberAdapter(this, mDatas);
		lv_commentnumber.setAdapter(commentNumberAdapter);
		setNetApi();
	}
	private void setNetApi()
	{
		RequestParams params = new RequestParams();
		//userUuid = 用户的UUID
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		//showLength = 加载的个数 
		params.put("showLength", 10);
		// No page parameter is sent, so count never reaches the request.
		params.put("noticeType", "2");
		Logs.e("params:"+params);
		BaseNetApi(URL.BASEURL + "/dynamic/getDynamicNoticeList",params);
	}
	@Override
	protected void initListener()
	{
		
	}
	
	/**
	 * 成功后执行 操作
	 */
	@Override
	protected void executeLoadDataSuccess(ResponseResult obj)
	{
		// 获取成功的数据
		JSONObject result = obj.getResult();
		Logs.e("reuslt"+result);
		try
		{
			if (count == 1)
			{
				mDatas.clear();
			}
			// preUrl is read before noticeInfo; if either key is missing, getString throws and the
			// catch below skips the rest.
			mPreUrl = result.getString("preUrl");
			String noticeInfo = result.getString("noticeInfo");
			if (!StringUtils.isStrongEmpty(noticeInfo))
			{
				// size keeps the previous batch length as the scroll target for a later page.
				if (jsonArrayToListBean != null)
				{
					size = jsonArrayToListBean.size();
					jsonArrayToListBean.clear();
				}
				jsonArrayToListBean = (ArrayList<ShishiMessageAlert>) JSONUtils.jsonArrayToListBean(ShishiMessageAlert.class, result.getJSONArray("noticeInfo"));
				mDatas.addAll(jsonArrayToListBean);
				preUrl = result.getString("preUrl");
				commentNumberAdapter.setPreUrl(preUrl);
				commentNumberAdapter.notifyDataSetChanged();
			}
			// After a load-more, an empty batch shows a no-more-data toast and scrolls to the end;
			// otherwise the list scrolls to the previous batch length.
			if (count > 1)
			{
				if (StringUtils.isStrongEmpty(noticeInfo))
				{
					ToastHelper.showToast(activity, "没有更多数据");
					lv_commentnumber.setSelection(mDatas.size());
				}
				else
				{
					lv_commentnumber.setSelection(size);
				}

			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	private void onLoad()
	{
		lv_commentnumber.stopRefresh();
		lv_commentnumber.stopLoadMore();
		lv_commentnumber.setRefreshTime("刚刚");
	}
	
	@Override
	public void onRefresh()
	{
		count = 1;
	}

	@Override
	public void onLoadMore()
	{
		// Raising count makes a later success append rather than replace.
		count++;
		loadAgoNet();
		onLoad();
	}
	
	private void loadAgoNet()
	{
	
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		Logs.e("position="+position);
		//获取点击的那个item的对象
		ShishiMessageAlert shishiMessageAlert = mDatas.get(position-1);
		ShiShiMol shiShiMol =  new ShiShiMol();
		shiShiMol =  UIHelper.setFullState(shiShiMol);
		shiShiMol.setDyUuid(shishiMessageAlert.getDynamicUuid());
		// The icon stored is a full URL, made from mPreUrl followed by the notice's relative path.
		shiShiMol.setUserIcon(mPreUrl+shishiMessageAlert.getUserIcon());
		shiShiMol.setDyTextContent(shishiMessageAlert.getCommentContent());
		shiShiMol.setUserUuid(shishiMessageAlert.getUserUuid());
		
		//保存当前对象，以便全局使用
		UIHelper.setFullState(shiShiMol);
		
		// The built object is saved through SharedPrefUtil.setShishi and also passed in the bundle
		// under ShiShiMol.
		SharedPrefUtil.setShishi(shiShiMol);
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("ShiShiMol", shiShiMol);
		
		ActivityUtils.switchTo(activity, WodeshiItemDetailActivity.class,bundle);
		
	}
	
}
