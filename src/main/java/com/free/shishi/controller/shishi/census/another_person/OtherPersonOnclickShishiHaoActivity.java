/*
 * Shows two summary entries for another person or for a shishi number. initData posts
 * companyStatistics when the isCompany extra is "0", and thingsStatistics for any other value. The
 * response fills in today's dynamic count and stores dynamicUuid. Tapping an entry forwards the
 * OtherPerson and that stored uuid to TodaySendDynamicActivity or WorkManifestUseCensusActivity.
 * For the latter, the "0" flag is turned into the "true"/"false" string that screen checks.
 */
package com.free.shishi.controller.shishi.census.another_person;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseShishiAutoLayoutActivity;
import com.free.shishi.controller.shishi.census.TodaySendDynamicActivity;
import com.free.shishi.controller.shishi.census.WorkManifestUseCensusActivity;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.OtherPerson;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;

/*
 * 点击看他人的拾事号
 */
public class OtherPersonOnclickShishiHaoActivity extends BaseShishiAutoLayoutActivity implements View.OnClickListener{

	private LinearLayout ll_today; 
	private LinearLayout ll_work_resule_census; 
	private TextView tv_today;
	private TextView tv_work_resule_census;
	
	private OtherPerson backotherperson;
	/**
	 * dynamicUuid from the statistics response; it stays null until that response arrives and is
	 * forwarded unchanged on clicks.
	 */
	private String uuidTotal;  //拿到connectios的uuid总的意思
	
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_shishihao_census;
	}
	
	@Override
	protected void settingTitle() {
		// thingsTitle comes from the incoming OtherPerson; for company rows, OtherPersonActivity
		// sets it to the company name.
		String thingsTitle = backotherperson.getThingsTitle();
		showNav(true, thingsTitle);
	}
	
	@Override
	protected void initView() {
		ll_today = (LinearLayout) findViewById(R.id.ll_today);
		ll_work_resule_census = (LinearLayout) findViewById(R.id.ll_work_resule_census);
		tv_today = (TextView) findViewById(R.id.tv_today);
		tv_work_resule_census = (TextView) findViewById(R.id.tv_work_resule_census);
	}
	
	@Override
	protected void initData() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			backotherperson = (OtherPerson) getIntent().getExtras().getSerializable("OtherPerson");
		}
		RequestParams params = new RequestParams();
		// Only one id is sent: companyUuid for "0", thingsUuid otherwise, and neither if no
		// OtherPerson was passed.
		if(getIntent().getExtras().getString("isCompany").equals("0")){//代表request用户身份的,根据公司的comanyuuid请求数据
			if (backotherperson!=null) {
				params.put("companyUuid",backotherperson.getCompanyUuid());
			}
			BaseNetApi(URL.BASEURL + "/myThings/companyStatistics", params);  
		}else{//代表request拾事号的
			if (backotherperson!=null) {
				params.put("thingsUuid",backotherperson.getThingsUuid());
			}
			BaseNetApi(URL.BASEURL + "/myThings/thingsStatistics", params);    
		}
	}
	
	@Override
	protected void initListener() {
		ll_today.setOnClickListener(this);
		ll_work_resule_census.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Bundle bundle=new Bundle();
		bundle.putSerializable("OtherPerson", backotherperson);
		// Set before the switch so both destinations receive it; a click before the response
		// arrives passes null.
		bundle.putString("uuidTotal", uuidTotal);
		switch (v.getId()) {
		case R.id.ll_today:
			ActivityUtils.switchTo(activity, TodaySendDynamicActivity.class,bundle);
			break;
		case R.id.ll_work_resule_census:
			//此处区分是个人拾事和拾事号拾事
			if(getIntent().getExtras().getString("isCompany").equals("0")){//代表request用户身份的,传"true"
				bundle.putString("isCompany", "true");
			}else{//代表request拾事号的,传"false"
				bundle.putString("isCompany", "false");
			}
			ActivityUtils.switchTo(activity, WorkManifestUseCensusActivity.class,bundle);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		Logs.e("obj="+obj.getResult());
		try {
			//处理拾事号统计，工作表统计
			uuidTotal = obj.getResult().getString("dynamicUuid");
			String dynamicCount = obj.getResult().getString("dynamicCount");
			tv_today.setText("今日发布动态"+dynamicCount+"条");
			tv_work_resule_census.setText("工作表结果统计");
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
