/*
 * Shows the statistics home menu as a list of two or three entries and opens the matching
 * statistics screen on tap. initData reads an optional MangerEmployee from the intent extras and
 * decides how many entries stringsList gets. initListener then builds the adapter from stringsList
 * and imgs and installs the click handler, so the list must already be filled when it runs. The
 * employee, when present, is forwarded in the bundle to whichever child screen is opened.
 */
package com.free.shishi.controller.shishi.census;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.censens.TempAdapter;
import com.free.shishi.controller.base.BaseShishiAutoLayoutActivity;
import com.free.shishi.controller.shishi.census.another_person.OtherPersonActivity;
import com.free.shishi.controller.shishi.census.signcensus.SignCensusActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;

import java.util.ArrayList;

/**
 * 事事统计
 */

public class ShishiCensusHomeActivity  extends BaseShishiAutoLayoutActivity{

	 
	/**
	 * 有下属时不为空, 会传给子界面
	 */
	private MangerEmployee backmangeremployee; //返回的管人对象
	private ListView root_list_view ;
	private Integer[] imgs;
	ArrayList<String> stringsList = new ArrayList<>();
	
	@Override
	protected int getLayoutResId() {
		return R.layout.has_line_listview;
	}

	@Override
	protected void settingTitle() {
		showNav(true, R.string._shishi_census);
	}

	@Override
	protected void initView() {
		findViewById(R.id.ll_header).setVisibility(View.GONE);
		root_list_view = (ListView) findViewById(R.id.root_list_view);
		
	}

	@Override
	protected void initData() {
		if (getIntent()!=null&&getIntent().getExtras()!=null){
			Logs.e("我接收到了对象");
			backmangeremployee =  (MangerEmployee) getIntent().getExtras().getSerializable("MangerEmployee");
		}
		// Three icons are set even when the list holds only two entries; their order matches the
		// order of the entries added below.
		imgs = new Integer[]{R.drawable.geren,R.drawable.taren,R.drawable.qiandaotongji};
		
		
		
		stringsList.add("我的工作统计");
		stringsList.add("他人和下属工作统计");
		if (backmangeremployee!=null){//如果是管人对象, 就可以看到
			stringsList.add("签到统计");
		}
	}

	@Override
	protected void initListener() {
		TempAdapter tempAdapter = new TempAdapter(activity, stringsList);
		tempAdapter.setImg(imgs);
		root_list_view.setAdapter(tempAdapter);
		
		root_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Bundle bundle = new Bundle();
				if (backmangeremployee!=null){//有下属就把值传过去
					bundle .putSerializable("MangerEmployee", backmangeremployee);
				}
				
				// Dispatch is by row index, so the order of the adds in initData must match this
				// chain; reordering either side sends taps to the wrong screen.
				if (position ==0){//我的工作统计
					ActivityUtils.switchTo(activity, MyWorkCensusActivity.class, bundle);
				}else if (position==1){//他人
					ActivityUtils.switchTo(activity, OtherPersonActivity.class, bundle);
				}else if (position==2){//签到统计
					ActivityUtils.switchTo(activity, SignCensusActivity.class, bundle);
				}
				
			}
		});
		

	}


	 
	 
}
