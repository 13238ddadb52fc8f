/*
 * Builds a combined statistics list for the current user within a company. Three requests run as a
 * fixed chain: queryShishiNumber, then querySubordinateInfo from its success callback, then
 * queryCompanyInfo from that callback, so each list is filled before the next request starts. The
 * last callback merges companyList, lowMemberList and shishiNumberList into allList and gives them
 * to OtherPersonCensusAdapter. The click listener maps a row position back into those three lists
 * around three text rows at computed positions. It then opens MyWorkCensusActivity or
 * OtherPersonOnclickShishiHaoActivity with the chosen OtherPerson and an isCompany flag.
 */
package com.free.shishi.controller.shishi.census.another_person;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.censens.OtherPersonCensusAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseShishiAutoLayoutActivity;
import com.free.shishi.controller.shishi.census.MyWorkCensusActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.db.model.ShishiHeaderDetailed;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.OtherPerson;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 *查看他人信息的页面;
 *从我的界面的列表点击进来，传进来一个用户的id;用这个id进行查询网络数据
 */
public class OtherPersonActivity extends BaseShishiAutoLayoutActivity{
	
	private ListView listView;
	/**
	 * Subordinates from getSubordinateInfo; in the listener they occupy the rows right after the
	 * first text row.
	 */
	List<OtherPerson> lowMemberList=new ArrayList<>();
	/**
	 * Shishi numbers of the company, from getAllThingsOfCompany.
	 */
	List<OtherPerson> shishiNumberList=new ArrayList<>();
	/**
	 * Gets one entry per successful getCompanyInfo reply; its first entry supplies the companyUuid
	 * stamped onto clicked rows.
	 */
	List<OtherPerson> companyList=new ArrayList<>();
	/**
	 * Rebuilt in queryCompanyInfo in the order company, subordinates, shishi numbers.
	 */
	List<OtherPerson> allList=new ArrayList<>();
	ArrayList<ShishiHeaderDetailed>settingManage=new ArrayList<>();
	private List<ShishiHeaderDetailed> parseJsonToList;
	private MangerEmployee backmangeremployee; //加载through到这个界面的拾事数据
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_memberlist;
	}


	@Override
	protected void settingTitle() {
		showNav(true, R.string._other_work_census); 
	}


	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.lv_listView);
	}


	@Override
	protected void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Rows run: text, subordinates, text, shishi numbers, text, company entries. With
				// 2 subordinates and 3 shishi numbers, the text rows sit at 0, 3 and 7,
				// subordinates at 1–2, shishi numbers at 4–6 and company entries from 8.
				if (position==0||position ==lowMemberList.size()+1||position==lowMemberList.size()+shishiNumberList.size()+2) {
					//此时点击的是文字,不做任何处理
				}else{
					// Subtract one for the leading text row, so position 1 maps to index 0.
					if (position<=lowMemberList.size()) {
						Logs.e("----------------------------------------------");
						//此时点击的是下级of个人(注意这里已经去除了文字的)
						if (!companyList.isEmpty()) {
							// Writes the company id into the list's own object, so it stays set
							// for later clicks as well.
							lowMemberList.get(position-1).setCompanyUuid(companyList.get(0).getUuid());
						}
						bundle.putSerializable("OtherPerson",lowMemberList.get(position-1));
						bundle.putString("isCompany", "0");//0:个人拾事身份，1:拾事号拾事
						ActivityUtils.switchTo(activity, MyWorkCensusActivity.class, bundle);
					}else if(position<=lowMemberList.size()+1+shishiNumberList.size()){
						// With the example counts, position 5 gives index 5-(2+2)=1, the second
						// shishi number.
						OtherPerson otherPerson = shishiNumberList.get((position-(lowMemberList.size()+2)));
						//此时点击的是拾事号统计
						if (!companyList.isEmpty()) {
							otherPerson.setCompanyUuid(companyList.get(0).getUuid());
						}
						bundle.putSerializable("OtherPerson", otherPerson);
						bundle.putString("isCompany", "1");//0:个人拾事身份，1:拾事号拾事
						ActivityUtils.switchTo(activity, OtherPersonOnclickShishiHaoActivity.class, bundle);
					}else if(position>lowMemberList.size()+shishiNumberList.size()+2){
						// With the example counts, position 8 gives index 8-(2+3+3)=0, the first
						// company entry.
						OtherPerson otherPerson = companyList.get(position-(lowMemberList.size()+shishiNumberList.size()+3));
						//此时点击的是公司of个人
						otherPerson.setCompanyUuid(companyList.get(0).getUuid());
						// The company name becomes thingsTitle, which
						// OtherPersonOnclickShishiHaoActivity shows as its screen title.
						otherPerson.setThingsTitle(companyList.get(0).getName());
						bundle.putSerializable("OtherPerson", otherPerson);
						bundle.putString("isCompany", "0");//0:个人拾事身份，1:拾事号拾事
						ActivityUtils.switchTo(activity, OtherPersonOnclickShishiHaoActivity.class, bundle);
					}
				}
			}
		});
	}


	@Override
	protected void initData() {
		if (getIntent()!=null&&getIntent().getExtras()!=null) {
			backmangeremployee=(MangerEmployee) getIntent().getExtras().getSerializable("MangerEmployee");
		}
		// Only the first request of the chain starts here; the other two follow from its callback.
		queryShishiNumber();
	}
	
	//拿到公司具体的信息
	private void queryCompanyInfo(){
		RequestParams params=new RequestParams();
		// Without a MangerEmployee extra, companyUuid is sent as an empty string; the other two
		// queries do the same.
		if (backmangeremployee != null) {
			params.put("companyUuid", backmangeremployee.getCompanyUuid());
		}else{
			params.put("companyUuid", "");
		}
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		Logs.e("数据queryCompanyInfo="+params);
		HttpClient.post(URL.BASEURL + "/myThings/getCompanyInfo", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult obj) {
				if (obj!=null) {
					if ("0".equals(obj.getCode())) {
						try {
							try {
								// A parse failure here is logged and skipped: companyList stays
								// without the entry, and the adapter is still built below.
								OtherPerson o = JSONUtils.jsonObjectToBean(OtherPerson.class, obj.getResult().getJSONObject("companyInfo"));
								companyList.add(o);//因为只有一个公司,所以只存入了一个
							} 
							catch (Exception e) {
								e.printStackTrace();
							}
							try {
								// With no MangerEmployee extra, the subordinates are dropped
								// before display, leaving only the company and shishi-number
								// sections.
								if (backmangeremployee==null) {
									lowMemberList.clear();
								}
								// Clearing first keeps allList from growing on a repeated
								// callback; the three source lists are not cleared here.
								allList.clear();
								allList.addAll(companyList);
								allList.addAll(lowMemberList);
								allList.addAll(shishiNumberList);
								//最终的合并
								OtherPersonCensusAdapter adapter = new OtherPersonCensusAdapter(activity,lowMemberList,shishiNumberList);
								adapter.setCompanyList(companyList);
								adapter.setAllList(allList);
								listView.setAdapter(adapter);
							} 
							catch (Exception e) {
								e.printStackTrace();
							}
						}catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						ToastHelper.shortShow(activity, obj.getMsg());
						return;
					}
				} 
			}
		});
	}
	
	//拿到下级身份的信息(OtherPerson的实体)
	private void querySubordinateInfo(){
		RequestParams params=new RequestParams();
		if (backmangeremployee != null) {
			params.put("companyUuid", backmangeremployee.getCompanyUuid());
		}else{
			params.put("companyUuid", "");
		}
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		Logs.e("数据querySubordinateInfo="+params);
		HttpClient.post(URL.BASEURL + "/company/getSubordinateInfo", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult obj) {
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						try {
							Logs.e("querySubordinateInfo数据"+obj.getResult());
							Logs.e("queryCompanyInfo数据"+obj.getResult());
							// If the subordinate list fails to parse, the error is logged and
							// queryCompanyInfo still runs with whatever lowMemberList already
							// holds.
							try {
								//处理下级身份的
								List<OtherPerson> jsonArrayToListBean = JSONUtils.jsonArrayToListBean(OtherPerson.class, obj.getResult().getJSONArray("SubordinatorList"));//此时请求的是泛型bean,所以返回的是一个集合
								//得到为一个集合,所以存入到一个集合里面
								lowMemberList.addAll(jsonArrayToListBean);
							} 
							catch (Exception e) {
								e.printStackTrace();
							}
							//请求公司信息
							queryCompanyInfo();
						}catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// A non-zero code shows the message and ends the chain before
						// queryCompanyInfo, so no adapter is ever set.
						ToastHelper.shortShow(activity, obj.getMsg());
						return;
					}
				} 
			}
		});
	}
	
	//拿到拾事号身份的统计
	private void queryShishiNumber(){
		RequestParams params=new RequestParams();
		if (backmangeremployee != null) {
			params.put("companyUuid", backmangeremployee.getCompanyUuid());
		}else{
			params.put("companyUuid", "");
		}
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		Logs.e("数据queryShishiNumber="+params);
		HttpClient.post(URL.BASEURL + "/myThings/getAllThingsOfCompany", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult obj) {
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						try {
							try {
								//处理拾事号下面的统计
								List<OtherPerson> jsonArrayToListBean = JSONUtils.jsonArrayToListBean(OtherPerson.class, obj.getResult().getJSONArray("thingsList"));//此时请求的是泛型bean,所以返回的是一个集合
								shishiNumberList.addAll(jsonArrayToListBean);
							} 
							catch (Exception e) {
								e.printStackTrace();
							}
							try {
								//处理完拾事号的数据;请求下级身份的信息
								querySubordinateInfo();
							}catch (Exception e) {
								e.printStackTrace();
							}
						}catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// A non-zero code shows the message and ends the chain, so neither later
						// request runs; a null response does nothing at all.
						ToastHelper.shortShow(activity, obj.getMsg());
						return;
					}
				} 
			}
		});
	}
	
}
