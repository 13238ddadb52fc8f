/*
 * Loads one person's work table operation statistics once and shows them as a list headed by a
 * label row. initData works out whose statistics to ask for from the optional OtherPerson and
 * MangerEmployee extras and sends the request. executeLoadDataSuccess appends the parsed records
 * to mDatas and puts a TWorkManifest holding only column labels at index 0 before handing the list
 * to the adapter.
 */
package com.free.shishi.controller.shishi.census;

import android.os.Bundle;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.censens.WorkActionCensusAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseShishiAutoLayoutActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.OtherPerson;
import com.free.shishi.model.TWorkManifest;
import com.free.shishi.utils.Logs;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

	/**
 * 工作动作统计
 */
public class WorkActionCensusActivity extends BaseShishiAutoLayoutActivity{

	private ListView root_list_view ;
	private List<TWorkManifest> mDatas = new ArrayList<>();
	private MangerEmployee backmangeremployee;
	private OtherPerson backotherperson;
	
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_action_wt;
	}

	@Override
	protected void settingTitle() {
		showNav(true , R.string._shishi_census_action);
	}
	@Override
	protected void activityConfig() {
		Logs.e("重写他, 让他不强制竖屏;");
	}
	@Override
	protected void initView() {
		root_list_view = (ListView) findViewById(R.id.root_list_view);
		root_list_view.setBackgroundResource(R.drawable.listview_bg);
		
		
		
	}

	@Override
	protected void initListener() {
		
		
	}

	@Override
	protected void initData() {
		
		if (getIntent()!=null&&getIntent().getExtras()!=null){
			backmangeremployee =  (MangerEmployee) getIntent().getExtras().getSerializable("MangerEmployee");
		}
		
		//他人的对象-- userUuid
		if (getIntent()!=null&&getIntent().getExtras()!=null){
			Bundle extra_bundle = getIntent().getExtras();
			backotherperson =(OtherPerson) extra_bundle.getSerializable("OtherPerson");
		}
		
		RequestParams p = new RequestParams();// 封装http参数
		// Another person supplies both ids; otherwise the signed-in user is queried, with the
		// manager's company when an employee was passed and an empty companyUuid when not.
		if (backotherperson!=null){//他人
			p.put("userUuid",backotherperson.getUserUuid());
			p.put("companyUuid", backotherperson.getCompanyUuid());
		}else {//自己
			p.put("userUuid", ShishiConfig.getUser().getUuid());
			if (backmangeremployee!=null){
				p.put("companyUuid", backmangeremployee.getCompanyUuid());
			}else {
				p.put("companyUuid", "");
			}
		}

		BaseNetApi(URL.BASEURL + "/myThings/workTableOperationStatisticsDetail", p);
		
	}

	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
			Logs.e("obj="+obj.getResult());
			
			try {
					List<TWorkManifest> jsonArrayToListBean = JSONUtils
							.jsonArrayToListBean(TWorkManifest.class, obj
									.getResult().getJSONArray("wtInfoList"));
					 	// Parsed rows are appended; if the array is missing the list stays empty
					 	// and only the label row added below is shown.
					 	mDatas.addAll(jsonArrayToListBean);
			} catch (JSONException e) {
				e.printStackTrace();
		}
			
			//第一 视图添加 要用的数据.
			TWorkManifest tf = new TWorkManifest();
			tf.setWorkTableName("名称");
			tf.setCreateDate("发布时间");
			tf.setPublisher("动态发布者");
			tf.setThingsName("所属事事");
			tf.setTianbiaoren("填表人");
			tf.setChakancishu("查看次数");
			
			// Inserting at index 0 after appending puts the label row first regardless of how many
			// records arrived.
			mDatas.add(0, tf);
			WorkActionCensusAdapter adapter = new WorkActionCensusAdapter(this, mDatas);
			root_list_view.setAdapter(adapter);
	
	}
	
	
}
