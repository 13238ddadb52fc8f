/*
 * Shows the work tables recorded under another person or under a shishi number. initData reads an
 * OtherPerson from the intent and posts one of two statistics requests, chosen by the isCompany
 * extra. executeLoadDataSuccess fills mDatas from the response and binds it to a TempAdapter.
 * Tapping a row sends that TWorkManifest to ShowWorkCensusActivity. mDatas is shared by the
 * response handler and the click listener, so a click position indexes the same list the adapter
 * was built from.
 */
package com.free.shishi.controller.shishi.census;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.censens.TempAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseShishiAutoLayoutActivity;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.OtherPerson;
import com.free.shishi.model.TWorkManifest;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/*
 * 工作表使用统计
 */
public class WorkManifestUseCensusActivity extends BaseShishiAutoLayoutActivity{
	
	
	private ListView root_list_view;
	ArrayList<TWorkManifest>mDatas = new ArrayList<>();
	private String isShowArrow ="0";
	/**
	 * Record passed in under the "OtherPerson" extra; only its companyUuid or its thingsUuid is
	 * sent, depending on the branch below.
	 */
	private OtherPerson backotherperson ;//加载through到这个界面的拾事数据
	
	@Override
	protected int getLayoutResId() {
		return R.layout.include_list_view;
	}

	@Override
	protected void settingTitle() {
		showNav(true,R.string._shishi_census); 
	}

	@Override
	protected void initView() {
		root_list_view = (ListView) findViewById(R.id.root_list_view);
	}

	@Override
	protected void initData() {
		if (getIntent()!=null && getIntent().getExtras()!=null) {
			backotherperson = (OtherPerson) getIntent().getExtras().getSerializable("OtherPerson");
		}
		RequestParams params=new RequestParams();
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		// isCompany arrives as the string "true" or "false", set by
		// OtherPersonOnclickShishiHaoActivity; any other value, null included, takes the
		// thingsUuid branch.
		if ("true".equals(getIntent().getExtras().getString("isCompany"))) {//0:个人拾事
			params.put("companyUuid", backotherperson.getCompanyUuid());
			BaseNetApi(URL.BASEURL + "/myThings/workTableResultStatistics", params);
		} else {//1:拾事号拾事
			params.put("thingsUuid", backotherperson.getThingsUuid());
			BaseNetApi(URL.BASEURL + "/myThings/getAllWTOfThing", params);
		}
	}
	
	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		Logs.e("obj="+obj.getResult());
		try {
			// The server key is spelled "wokTableList"; if it is missing, the JSONException is
			// only logged, mDatas keeps its old contents and the adapter is still built below.
			List<TWorkManifest> jsonArrayToListBean = JSONUtils.jsonArrayToListBean(TWorkManifest.class, obj.getResult().getJSONArray("wokTableList"));
			// Appends to mDatas rather than replacing it.
			mDatas.addAll(jsonArrayToListBean);
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
		// Built even when parsing failed, so the list can come up empty instead of showing an
		// error.
		TempAdapter adapter = new TempAdapter(activity, mDatas);
		adapter.setShowArraw("1");
		adapter.setShowIcon("0");
		root_list_view.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		root_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The position is used directly as an index into mDatas, the same list object that
				// was passed to the adapter.
				TWorkManifest tmf = mDatas.get(position);
				bundle.putSerializable("TWorkManifest", tmf);//所有的拾事流程
				ActivityUtils.switchTo(activity, ShowWorkCensusActivity.class, bundle);
			}
		});
	}

}
