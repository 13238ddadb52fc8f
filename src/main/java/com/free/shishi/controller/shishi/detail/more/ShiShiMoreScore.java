/*
 * Loads the scoring columns for one item (wtUuid) and lets the user submit a score for each.
 * initData posts wtUuid to /wt/getDaFenLie through the base class, whose success path delivers the
 * response to executeLoadDataSuccess. That method fills the column list, shows the name and intro,
 * and always appends one extra "平均分" (average) row at the end before binding GradeAdapter. The
 * title's submit button relies on that last row being the average: every earlier row becomes a
 * column score, and the last one is sent separately.
 */
package com.free.shishi.controller.shishi.detail.more;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.GradeAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.TWorkManifest;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.ToastHelper;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShiShiMoreScore extends BaseCompanyActivity {
	private ListView lv_grade; //给事事打分
	private TextView tv_name; //名称
	private TextView tv_jianjie; //简介
	
	/**
	 * Shared between the adapter and the submit handler, so scores the adapter stores on these
	 * objects are the values sent.
	 */
	private ArrayList<TWorkManifest> list = new ArrayList<>();
	
	private String wtUuid;
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_shishi_grade;
	}
	
	@Override
	protected void initView() {
		lv_grade = (ListView) findViewById(R.id.lv_grade);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_jianjie = (TextView) findViewById(R.id.tv_jianjie);
	}
	@Override
	protected void initData() {
		
		wtUuid = getIntent().getExtras().getString("wtUuid");
		
		RequestParams params = new RequestParams();
		params.put("wtUuid", wtUuid);
		BaseNetApi(URL.BASEURL + "/wt/getDaFenLie",params);
	}
	
	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		
		Logs.e("数据打分="+obj.getResult());
		JSONObject result = obj.getResult();
		try {
			try{
				// A missing or malformed "dafenlie" is only logged, leaving the list with just the
				// average row added below.
				List<TWorkManifest> jsonArrayToListBean = JSONUtils.jsonArrayToListBean(TWorkManifest.class, result.getJSONArray("dafenlie"));
				list.addAll(jsonArrayToListBean);
			}catch(Exception e){
				e.printStackTrace();
			}
			// A missing "wtInfo" or "wtName" throws JSONException, which leaves the name and info unset.
			// The average row is still added and the adapter is still set on the list.
			String wtInfo = result.getString("wtInfo");
			String wtName = result.getString("wtName");
			tv_jianjie.setText(wtInfo);
			tv_name.setText(wtName);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		//平均分
		TWorkManifest tWorkManifest = new TWorkManifest();
		tWorkManifest.setColName("平均分");
		// Added after the columns so that it is always the last element, which the submit loop and
		// the avg lookup depend on.
		list.add(tWorkManifest);
		
		GradeAdapter gradeAdapter = new GradeAdapter(activity, list);
		lv_grade.setAdapter(gradeAdapter);
	}
	
	@Override
	protected void initListener() {
		
	}
	
	@Override
	protected void settingTitle() {
		showNavRightTv(true, true, R.string.shishi_grade, R.string.shishi_submit, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logs.e("确认--");
				// Empty only before the load result has arrived, since a successful load always
				// adds the average row.
				if (list.isEmpty()) {
					return;
				}
				//colUuid		打分栏目的uuid
				//colVal		打分值
				
				ArrayList<HashMap<String,String>> jsonList = new ArrayList<HashMap<String,String>>();
				// Stops one short to leave out the average row, e.g. three columns plus average
				// gives size 4 and sends indexes 0 to 2.
				for (int i=0; i<list.size()-1; i++) {
					HashMap<String,String> hashMap = new HashMap<>();
					
					TWorkManifest tf = list.get(i);
					String ratingCount = tf.getRatingCount();
					hashMap.put("colUuid", tf.getColUuid());
					hashMap.put("colVal", ratingCount);
					jsonList.add(hashMap);
					
				}
				
				
				RequestParams params = new RequestParams();
				params.put("userUuid", ShishiConfig.getUser().getUuid());
				params.put("wtUuid", wtUuid);
				// Gson turns the list into a JSON array of objects, each with the keys colUuid and
				// colVal.
				String json = new Gson().toJson(jsonList);
				params.put("dafenJson", json);
				//平均分
				String avg = list.get(list.size()-1).getRatingCount();
				params.put("pingjunfen", avg);
				Logs.e("params="+params);
				setNetApi(params);
			}
		});
	}

	protected void setNetApi(RequestParams params) {
		HttpClient.post(URL.BASEURL + "/wt/baocundafen",params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult obj) {
				// A null response is ignored; code "0" closes the screen, and any other code shows
				// the server message.
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						try {
							Logs.e("ojb="+obj.getResult());
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						ToastHelper.shortShow(activity, obj.getMsg());
					}
				}
			}
		});
		
	}
}
