/*
 * Lists work-table result statistics for either another person or the current user. initData reads
 * optional MangerEmployee and OtherPerson extras, chooses the userUuid and companyUuid to send,
 * and posts a single request to workTableResultStatistics. The response fills mDatas, which backs
 * both the TempAdapter and the click listener that opens ShowWorkCensusActivity with the chosen
 * TWorkManifest. queryConstactAiteName is a separate helper: it posts a user id to getNickName and
 * hands a successful reply to a ShishiDetailsPopListener.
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
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.dialog.ShishiDetailsPopListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.OtherPerson;
import com.free.shishi.model.TWorkManifest;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 *工作表结果统计
 */
public class WorkResultCensusActivity extends BaseShishiAutoLayoutActivity{
	
	private ListView root_list_view;
	private List<TWorkManifest> mDatas=new ArrayList<>();
	private MangerEmployee backmangeremployee;
	private OtherPerson backotherperson;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.include_list_view;
	}
	
	@Override
	protected void settingTitle() {
		showNav(true,R.string._shishi_result_census); 
	}
	
	@Override
	protected void initView() {
		root_list_view = (ListView) findViewById(R.id.root_list_view);
	}
	
	@Override
	protected void initData() {
		if (getIntent()!=null&&getIntent().getExtras()!=null) {
			backmangeremployee=(MangerEmployee) getIntent().getExtras().getSerializable("MangerEmployee");
		}
		if (getIntent()!=null&&getIntent().getExtras()!=null) {
			backotherperson=(OtherPerson) getIntent().getExtras().getSerializable("OtherPerson");
		}
		RequestParams params =new RequestParams();
		// An OtherPerson extra takes priority over MangerEmployee, and its own userUuid and
		// companyUuid are sent; the current user's id is used only when no OtherPerson was passed.
		if (backotherperson!=null) {
			params.put("userUuid", backotherperson.getUserUuid());
			params.put("companyUuid", backotherperson.getCompanyUuid());
		}else{
			String userUuid = ShishiConfig.getUser().getUuid();
			params.put("userUuid", userUuid);
			if (backmangeremployee!=null) {
				String companyUuid = backmangeremployee.getCompanyUuid();
				params.put("companyUuid", companyUuid);
			}else{
				// With neither extra present, companyUuid is still sent, as an empty string rather
				// than being left out.
				params.put("companyUuid", "");
			}
		}
		BaseNetApi(URL.BASEURL + "/myThings/workTableResultStatistics", params);
	}
	
	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		Logs.e("obj="+obj.getResult());
		try {
			List<TWorkManifest> jsonArrayToListBean = JSONUtils.jsonArrayToListBean(TWorkManifest.class, obj.getResult().getJSONArray("wokTableList"));
			mDatas.addAll(jsonArrayToListBean);
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
		// A reply with exactly one row whose wtUuid StringUtils.isStrongEmpty reports as empty
		// counts as no data, so the list shows empty instead of a blank row; two or more rows are
		// all kept.
		if (mDatas.size()==1&&StringUtils.isStrongEmpty(mDatas.get(0).getWtUuid())) {
			mDatas.clear();
		}
		TempAdapter mAdapter = new TempAdapter(activity, mDatas);
		mAdapter.setShowArraw("1");
		mAdapter.setShowIcon("0");
		root_list_view.setAdapter(mAdapter);
	}
	
	@Override
	protected void initListener() {
		root_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				TWorkManifest tmf = mDatas.get(position);
				bundle.putSerializable("TWorkManifest", tmf);//所有的拾事流程
				// The OtherPerson is forwarded only when this screen was opened with one; for the
				// current user's own results, only the TWorkManifest goes along.
				if (backotherperson!=null) {
					bundle.putSerializable("OtherPerson", backotherperson);//另一个人的实体对象
				}
				ActivityUtils.switchTo(activity, ShowWorkCensusActivity.class, bundle);
			}
		});
	}
	
	//请求网络拿到用户的备注和艾特名字
	private void queryConstactAiteName(String userUuid, final ShishiDetailsPopListener listener){
		RequestParams params = new RequestParams();
		params.put("userUuid", userUuid);
		HttpClient.post(URL.BASEURL + "/wt/getNickName", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult obj) {
				if (obj != null) {
					// Code "0" is success: the listener receives the whole response and an empty
					// string, and any exception it throws is caught and logged.
					if ("0".equals(obj.getCode())) {
						try {
							if (listener != null) {
								listener.handleMessage(obj, "");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else {
						// On a non-zero code, the right-hand nav text is made clickable and
						// enabled again, and the server message is shown as a toast.
						nav_right_tv.setClickable(true);
						nav_right_tv.setEnabled(true);
						ToastHelper.shortShow(activity, obj.getMsg());
					}
				} else {
					// A null response is passed on to executeLoadDataError, still null.
					executeLoadDataError(obj);
				}
			}
		});
	}
	
}
