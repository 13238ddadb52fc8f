/*
 * Shows a paged, pull-to-refresh list of dynamics requested with the uuidTotal extra and opens the
 * detail screen for a tapped item. count holds the page number: refresh resets it to 1, load-more
 * increments it, and every request goes through setNetApi. executeLoadDataSuccess clears the list
 * only for page 1, appends each decorated item, and rebuilds the adapter on every response.
 */
package com.free.shishi.controller.shishi.census;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShiShiHomeAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseShishiAutoLayoutActivity;
import com.free.shishi.controller.shishi.detail.comment.WodeshiItemDetailActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.third.xlistview.XListView;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.utils.UIHelper;
import com.free.shishi.view.CustomListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 今日发布的动态
 */

public class TodaySendDynamicActivity extends BaseShishiAutoLayoutActivity implements XListView.IXListViewListener,View.OnClickListener, AdapterView.OnItemClickListener {

	private CustomListView shishi_listview;  
	/**
	 * Current page number; page 1 also tells the response handler to discard earlier items.
	 */
	public int count = 1;
	private ShiShiHomeAdapter mAdapter;
	private List<ShiShiMol> mDatas = new ArrayList<ShiShiMol>();
	private String preUrl ;
	private MangerEmployee backmangeremployee;
	private TextView tv_shishi_commentnumber;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_shishi;
	}

	@Override
	protected void settingTitle() {
		//如果是他人的话, 就传这个标题;
		String title = getIntent().getExtras().getString("title");
		// A title extra, when passed, replaces the default heading.
		if (title!=null){
			showNav(true, title);
		}else {
			showNav(true, "今日发布动态");
		}
	}
	
	private void setNetApi(int pageSize) {// 请求
		RequestParams p = new RequestParams();
	
		p.put("uuidTotal", getIntent().getExtras().getString("uuidTotal"));
		p.put("userUuid", ShishiConfig.getUser().getUuid());
		p.put("page", pageSize);
		Logs.e("params:"+p);
		BaseNetApi(URL.BASEURL + "/myThings/getDynamicListByUuid", p);
	
	}
	
	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		JSONObject result = obj.getResult();
		Logs.e("reuslt"+result);
		try {
			if (count == 1) {
				mDatas.clear();
			}
			List<ShiShiMol> list = JSONUtils.jsonArrayToListBean(ShiShiMol.class, result.getJSONArray("dynamicList"));
			// size is the item count before appending and is used below to scroll to the first new
			// item; e.g. 10 items plus a page of 10 scroll to position 10.
			int size = mDatas.size();
			if (list != null && list.size() >0) {
				for (int i = 0; i < list.size(); i++) {// 添加数据
					ShiShiMol fShiMol = list.get(i);
					// Each item passes through three UIHelper steps in order, each taking the
					// previous step's result.
					ShiShiMol settingFocusAuthor = UIHelper.settingFocusAuthor(fShiMol);// 设置关注
					ShiShiMol aShiShiMol = UIHelper.setAuthor(settingFocusAuthor);
					ShiShiMol shiShiMol = UIHelper.settingState(aShiShiMol);
					mDatas.add(shiShiMol);
				}
			}
			
			// preUrl from the response is both saved in shared preferences and handed to the new
			// adapter.
			preUrl = result.getString("preUrl");
			SharedPrefUtil.putString(activity, "preUrl", preUrl);
			mAdapter = new ShiShiHomeAdapter(activity, mDatas);
			mAdapter.setPerUrl(preUrl);
			shishi_listview.setAdapter(mAdapter);
			// Only pages after the first toast on an empty page and restore the scroll position.
			if(count > 1) {
				if(list == null || list.size() ==0) {
					ToastHelper.showToast(activity, "没有更多数据");
				}
				Logs.e("加载更多 :" + mDatas.size());
				shishi_listview.setSelection(size);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void onLoad() {// 加载完成
		shishi_listview.stopRefresh();
		shishi_listview.stopLoadMore();
		shishi_listview.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		count = 1;
		setNetApi(count);
		onLoad();
	}


	@Override
	public void onLoadMore() {
		count++;
		setNetApi(count);
		onLoad();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {// 查看动态的详情
		Logs.e("详情界面:" + position);
		
		// Positions are shifted by one, so position 1 maps to mDatas index 0.
		ShiShiMol shiShiMol = mDatas.get(position - 1);

		// The item is both stored through SharedPrefUtil and passed in the bundle to the detail
		// screen.
		SharedPrefUtil.setShishi(shiShiMol);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ShiShiMol", shiShiMol);
		ActivityUtils.switchTo(activity, WodeshiItemDetailActivity.class, bundle);
		
	}
	
	@Override
	public void onClick(View v) {
	
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK for request code 1 reloads from page 1.
		if (resultCode == RESULT_OK && requestCode == 1) {
			count = 1;
			setNetApi(count);// 重新加载数据
		}
	
	}
	
	@Override
	protected void initView() {
		shishi_listview = (CustomListView) findViewById(R.id.shishi_listview);
		shishi_listview.setPullLoadEnable(true);
		shishi_listview.setPullRefreshEnable(true);
		shishi_listview.setXListViewListener(this);
		
	}

	@Override
	protected void initData() {
		setNetApi(1);
	}

	@Override
	protected void initListener() {
		shishi_listview.setOnItemClickListener(this);
		
		
	}


}
