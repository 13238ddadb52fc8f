/*
 * Screen with three tabs of nearby content: people, things and dynamics. Each tab has its own
 * CustomListView, and only one list is visible at a time; onRefresh and onLoadMore use that
 * visibility to decide which request to send. A location fix from LocationTask stores mLatitude
 * and mLongitude and reloads page 1 of people. People responses are handled in
 * executeLoadDataSuccess, while things and dynamics use inline HttpClient listeners. All tabs
 * share the page counter count: page 1 clears the tab's list and later pages append to it, and the
 * things and dynamics requests also send company and department uuids built from mEmployees.
 */
package com.free.shishi.controller.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.free.shishi.R;
import com.free.shishi.adapter.find.NearlyAdapter;
import com.free.shishi.adapter.shishi.ShiShiHomeAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.shishi.detail.HeaderDetailActivity;
import com.free.shishi.controller.shishi.detail.comment.WodeshiItemDetailActivity;
import com.free.shishi.controller.shishi.wodeshi.location.LocationTask;
import com.free.shishi.controller.shishi.wodeshi.location.OnLocationGetListener;
import com.free.shishi.controller.shishi.wodeshi.location.PositionEntity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TCompanyDao;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.dialog.ShishiDetailsPopListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.FriendsDynamicMol;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.model.ShishiSearch;
import com.free.shishi.third.xlistview.XListView;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.utils.UIHelper;
import com.free.shishi.view.CustomListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找人--找事--发现  附近的人||附近的事||附近的状态
 */
public class NearlyPersonActivity extends BaseCompanyActivity implements View.OnClickListener,
		XListView.IXListViewListener, OnLocationGetListener {

	private Button btn_left, btn_middle, btn_right;
	private CustomListView listview_dynamic, listview_thing, listview_person;

	/**
	 * Last page of people parsed in executeLoadDataSuccess; its length is copied into size before
	 * the next page replaces it.
	 */
	private List<FriendsDynamicMol> jsonArrayToListBean;
	/**
	 * Last page of things parsed by setThingNetApi; it is kept between responses and read when
	 * deciding whether to show the no-more-data toast.
	 */
	private List<ShiShiMol> jsonArrayToListBean2;
	private List<FriendsDynamicMol> personList = new ArrayList<FriendsDynamicMol>();
	private List<ShiShiMol> thingList = new ArrayList<ShiShiMol>();
	/**
	 * Rows of the dynamics tab; its size is also used as the scroll target after loading more
	 * things, and after a person load that returned nothing.
	 */
	private List<ShiShiMol> mDatas = new ArrayList<ShiShiMol>();
	/**
	 * Filled only by requestCompanys' callback, which clears it and adds the whole query result,
	 * so duplicates never build up across calls.
	 */
	final List<MangerEmployee> mEmployees = new ArrayList<MangerEmployee>();

	/** 加载更多前人列表的条数 */
	private int size;
	
	/** 当前页码 */
	private int count=1;

	private ImageView nav_back_img;
	/**
	 * Replaced with a new adapter over personList on every people response.
	 */
	private NearlyAdapter<FriendsDynamicMol> adapter;

	/**
	 * Back does not call super here, so the default finish does not run; UIHelper.removeFoot is
	 * called instead.
	 */
	@Override
	public void onBackPressed() {
		UIHelper.removeFoot(activity);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_things_nearly;
	}

	@Override
	protected void settingTitle() {
		// The base class's nav bar is hidden because this layout draws its own three tab buttons
		// and back image.
		ll_nav.setVisibility(View.GONE);
	}

	@Override
	protected void initView() {

		btn_left = (Button) findViewById(R.id.btn_left);
		btn_middle = (Button) findViewById(R.id.btn_middle);
		btn_right = (Button) findViewById(R.id.btn_right);
		nav_back_img = (ImageView) findViewById(R.id.nav_back_img);
		btn_left.setText("人");
		btn_left.setSelected(true);
		
		listview_dynamic = (CustomListView) findViewById(R.id.listview_dynamic);
		listview_thing = (CustomListView) findViewById(R.id.listview_thing);
		listview_person = (CustomListView) findViewById(R.id.listview_person);
		// Only the people list gets its pull listeners here; the other two lists get theirs each
		// time their tab button is clicked.
		listview_person.setPullLoadEnable(true);
		listview_person.setPullRefreshEnable(true);
		listview_person.setXListViewListener(this);

	}

	@Override
	protected void initData() {
		listview_person.setVisibility(View.VISIBLE);
		// This first request runs before location() has reported a fix, so it sends whatever
		// mLatitude and mLongitude hold at that point; onLocationGet asks for page 1 again once a
		// fix arrives.
		setPerson(1);
		btn_left.setTextColor(getResources().getColor(R.color.color_63b953));
		btn_left.setBackgroundResource(R.drawable.left_press);
		location();
		
		/** 获取联系人的公司uuid */
		requestCompanys();
	}

	@Override
	public void onClick(View view) {

		// All three lists and buttons are reset to hidden and normal first, so the switch below
		// only has to show and highlight the chosen tab.
		listview_person.setVisibility(View.GONE);
		listview_thing.setVisibility(View.GONE);
		listview_dynamic.setVisibility(View.GONE);

		btn_left.setBackgroundResource(R.drawable.left_normal);
		btn_middle.setBackgroundResource(R.drawable.middle_normal);
		btn_right.setBackgroundResource(R.drawable.right_normal);
		btn_left.setTextColor(getResources().getColor(R.color.white));
		btn_middle.setTextColor(getResources().getColor(R.color.white));
		btn_right.setTextColor(getResources().getColor(R.color.white));

		/** 获取联系人的公司uuid */
		requestCompanys();
		// The uuid strings are built from mEmployees as it stands right now; the requestCompanys
		// call just above refills it through a callback.
		String companyUuids = getCompanys(mEmployees);
		String departmentUuids = getdepartments(mEmployees);
		Logs.e("公司:"+companyUuids);
		Logs.e("部门:"+departmentUuids);
		// Resetting to page 1 makes the response handler clear the tab's old rows instead of
		// appending to them.
		count=1;
		
		switch (view.getId()) {
		case R.id.btn_left:
			listview_person.setVisibility(View.VISIBLE);
			setPerson(1);
			Logs.e("点击左边");
			btn_left.setTextColor(getResources().getColor(R.color.color_63b953));

			btn_left.setBackgroundResource(R.drawable.left_press);
			break;
		case R.id.btn_middle:
			listview_thing.setVisibility(View.VISIBLE);
			listview_thing.setPullLoadEnable(true);
			listview_thing.setPullRefreshEnable(true);
			listview_thing.setXListViewListener(this);
			setThingNetApi(1,companyUuids,departmentUuids);
			btn_middle.setTextColor(getResources().getColor(R.color.color_63b953));

			btn_middle.setBackgroundResource(R.drawable.middle_press);
			break;
		case R.id.btn_right:
			listview_dynamic.setVisibility(View.VISIBLE);
			listview_dynamic.setPullLoadEnable(true);
			listview_dynamic.setPullRefreshEnable(true);
			listview_dynamic.setXListViewListener(this);
			setDynamicNetApi(1,companyUuids,departmentUuids);
			btn_right.setTextColor(getResources().getColor(R.color.color_63b953));

			btn_right.setBackgroundResource(R.drawable.right_press);
			break;

		}

	}
	
	/**
	 * 定位
	 */
	protected void location() {
		// The shared LocationTask gets this activity as its listener; startSingleLocate reports
		// one fix through onLocationGet.
		mLocationTask = LocationTask.getInstance(getApplicationContext());
		mLocationTask.setOnLocationGetListener(this);
		mLocationTask.startSingleLocate();
	}
	
	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		Logs.e("数="+obj.getResult());
		List<FriendsDynamicMol> tempList = new ArrayList<FriendsDynamicMol>();
		
		try {
			if(count==1){
				Logs.e("我上拉刷新了");
				// Page 1 means a refresh or tab switch, so earlier people are dropped before this
				// page's rows are added.
				personList.clear();
			}
			JSONObject result = obj.getResult();
			// preUrl is the prefix joined onto each relative userIcon path further down.
			String mPreUrl = obj.getResult().getString("preUrl");
			tempList.clear();
			String string = result.getString("personalDynamicList");
			// getString on the line above throws JSONException when the key is missing, which
			// skips to the catch; the adapter is still rebuilt from personList as it already is.
			if (result.get("personalDynamicList") != null && !StringUtils.isStrongEmpty(string)) {
				JSONArray jsonArray = obj.getResult().getJSONArray("personalDynamicList");
				if (jsonArray != null) {
					if (jsonArrayToListBean != null) {
						// The length of the previous page's batch is saved before it is replaced;
						// when loading more, the list scrolls to that position.
						size = jsonArrayToListBean.size();
					}
					jsonArrayToListBean = JSONUtils.jsonArrayToListBean(FriendsDynamicMol.class, jsonArray);
					tempList.addAll(jsonArrayToListBean);
				}
			}
			/** 附近的人 */
			 personList.addAll(tempList);
			 if(tempList.size()>0){
				 for(int i=0;i<tempList.size();i++){
					 tempList.get(i).setUserIcon(mPreUrl+tempList.get(i).getUserIcon());
				 }
			 }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A fresh adapter is set on every response, which resets the scroll position, so for pages
		// above 1 setSelection moves the list back near the new rows.
		adapter = new NearlyAdapter<FriendsDynamicMol>(activity, personList,true);
		listview_person.setAdapter(adapter);
		if (count > 1) {
			if (jsonArrayToListBean != null && jsonArrayToListBean.size() != 0) {
				Logs.e("加载更多 :" + mDatas.size());
				listview_person.setSelection(size);
			} else {
				listview_person.setSelection(mDatas.size());
			}
		}

	}
	
	
	private void requestCompanys(){
		// The query result arrives through the callback and replaces the whole of mEmployees.
		TCompanyDao.queryAllConpanyInfo(new DBCallBack<List<MangerEmployee>>() {
			@Override
			public void onResult(List<MangerEmployee> object) {
				mEmployees.clear();
				mEmployees.addAll(object);
			}			
		});
	}
	
	/** 获取附近的人 */
	private void setPerson(int pageSize) {
		RequestParams params = new RequestParams();
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		// The page number is sent under the key "page", even though the parameter is named
		// pageSize.
		params.put("page", pageSize);
		params.put("latitude", mLatitude);
		params.put("longitude", mLongitude);
		Logs.e("params:"+params);
		// Unlike the other two tabs, this request goes through the base class's BaseNetApi;
		// executeLoadDataSuccess is the success override that fills personList.
		BaseNetApi(URL.BASEURL + "/find/getNearbyPerson", params);
	}
	
	/** 获取附近的事  
	 * @param departmentUuids 
	 * @param companyUuids */
	private void setThingNetApi(int pageSize, String companyUuids, String departmentUuids) {
		RequestParams params = new RequestParams();
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		params.put("page", pageSize);
		params.put("latitude", mLatitude);
		params.put("longitude", mLongitude);
		// companyUuid and departmentUuid carry ";"-joined lists built by getCompanys and
		// getdepartments.
		params.put("companyUuid", companyUuids);
		params.put("departmentUuid", departmentUuids);
		Logs.e("thingData=" + params);
		HttpClient.post(URL.BASEURL + "/find/getNearbyThings", params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult obj) {
				if (obj != null) {
					// Code "0" is treated as success; any other code shows the server's message,
					// and a null response is ignored.
					if ("0".equals(obj.getCode())) {
						try {
							
							Logs.e("obj=" + obj.getResult());
							if(count==1){
								thingList.clear();
							}
							JSONObject result = obj.getResult();
							String mPreUrl = obj.getResult().getString("preUrl");
							String string = result.getString("thingsList");
							// The adapter is only replaced when thingsList is present and
							// non-empty, so an empty page leaves the current rows on screen.
							if (result.get("thingsList") != null && !StringUtils.isStrongEmpty(string)) {
								JSONArray jsonArray = obj.getResult().getJSONArray("thingsList");
								
								jsonArrayToListBean2 = JSONUtils.jsonArrayToListBean(ShiShiMol.class, jsonArray);
								
								 thingList.addAll(jsonArrayToListBean2);
								 NearlyAdapter<ShiShiMol> adapter = new NearlyAdapter<ShiShiMol>(activity,
								 thingList,false);
								 // The things adapter is given preUrl to resolve image paths
								 // itself, whereas people icons are prefixed directly on the
								 // models.
								 adapter.setURL(mPreUrl);
								 listview_thing.setAdapter(adapter);
								
							}
							if (count > 1) {
								if (jsonArrayToListBean2 == null || jsonArrayToListBean2.size() == 0) {
									ToastHelper.showToast(activity, "没有更多数据!");
								}
								Logs.e("加载更多 :" + mDatas.size());
								listview_thing.setSelection(mDatas.size());

							}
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

	/** 获取附近的状态接口  
	 * @param departmentUuids 
	 * @param companyUuids */
	private void setDynamicNetApi(int pageSize, String companyUuids, String departmentUuids) {
		RequestParams params = new RequestParams();
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		params.put("page", pageSize);
		params.put("latitude", mLatitude);
		params.put("longitude", mLongitude);
		params.put("companyUuid", companyUuids);
		params.put("departmentUuid", departmentUuids);
		Logs.e("params:"+params);
		HttpClient.post(URL.BASEURL + "/find/getNearbyDynamic", params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult obj) {
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						try {
							Logs.e("obj=" + obj.getResult());
							if(count==1){
								mDatas.clear();
							}
							String mPreUrl = obj.getResult().getString("preUrl");
							// getJSONArray throws when personalDynamicList is missing, and the
							// catch below then leaves mDatas and the adapter unchanged.
							List<ShiShiMol> jsonArrayToListBean = JSONUtils.jsonArrayToListBean(ShiShiMol.class,
									obj.getResult().getJSONArray("personalDynamicList"));
							mDatas.addAll(jsonArrayToListBean);
							// ShiShiHomeAdapter gets preUrl through its constructor and is rebuilt
							// over the whole of mDatas on every page.
							ShiShiHomeAdapter mAdapter = new ShiShiHomeAdapter(activity, mDatas,mPreUrl);
							listview_dynamic.setAdapter(mAdapter);
							if (count > 1) {
								if (jsonArrayToListBean == null || jsonArrayToListBean.size() == 0) {
									ToastHelper.showToast(activity, "没有更多数据!");
								}
								Logs.e("加载更多 :" + mDatas.size());
								listview_dynamic.setSelection(mDatas.size());

							}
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

	@Override
	protected void initListener() {
		btn_left.setOnClickListener(this);
		btn_middle.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		nav_back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NearlyPersonActivity.this.activity.finish();
			}
		});
		nav_left_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIHelper.removeFoot(activity);
			}
		});

		listview_person.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are one ahead of personList indices: position 1 is element 0, so
				// any position up to personList.size() maps to a valid index.
				if(position > personList.size())return ;
				final FriendsDynamicMol friendsDynamicMol = personList.get(position-1);
				/** 从本地获取我的公司 , 从后台获取联系人所在的公司 */
				final ArrayList<String> myCompanys = new ArrayList<String>();
				// myCompanys is filled by this callback and is then read by
				// queryToUserByCompanyUuid's response handler when it compares companies.
				TCompanyDao.queryAllConpanyInfo(new DBCallBack<List<MangerEmployee>>() {
					@Override
					public void onResult(List<MangerEmployee> object) {
						if (object != null && object.size() > 0) {
							for (MangerEmployee m : object) {
								String companyUuid = m.getCompanyUuid();
								myCompanys.add(companyUuid);
							}
						}
					}
				});
				queryToUserByCompanyUuid(myCompanys,friendsDynamicMol.getUserUuid(),new ShishiDetailsPopListener() {
					@Override
					public void handleMessage(Object msg, String companyUuid) {
						// ("", "") means the contact shares no company with me or has none; any
						// other call passes the match count as an Integer.
						if(msg.equals("") && companyUuid.equals("")){//查看是否有个人资料权限
							UIHelper.showNoCompanyPersonData(friendsDynamicMol,activity);
						}else{
							// The cast holds because the only other values
							// queryToUserByCompanyUuid passes are match counts, and those are
							// always greater than zero.
							Integer i = (Integer)msg;
							if(i>0) {
								Intent intent = new Intent(activity,NearlyPersonCompanyDataActivity.class);
								// Conversation type "2" is set on the model before it is handed to
								// NearlyPersonCompanyDataActivity.
								friendsDynamicMol.setConversationType("2");
								intent.putExtra("FriendsDynamicMol", friendsDynamicMol);
								ActivityUtils.switchTo(activity, intent);
							}else {
								UIHelper.showNoCompanyPersonData(friendsDynamicMol,activity);
							}
						}
					}
				});
			}
		});
		listview_thing.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				ShiShiMol shiShiMol = thingList.get(position-1);
				// The thing's uuid is also copied into tUuid before the model is passed to
				// HeaderDetailActivity.
				shiShiMol.settUuid(shiShiMol.getUuid());
				bundle.putSerializable("ShiShiMol", shiShiMol);
				ActivityUtils.switchTo(activity, HeaderDetailActivity.class, bundle);
			}
		});

		listview_dynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// As with the other lists, position - 1 skips the row at position 0.
				ShiShiMol shiShiMol = mDatas.get(position - 1);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ShiShiMol", shiShiMol);
				ActivityUtils.switchTo(activity, WodeshiItemDetailActivity.class, bundle);

			}
		});

	}
	
	/**
	 * 查询联系人所在的公司, 与我的公司比对
	 */
	protected void queryToUserByCompanyUuid(final ArrayList<String> myCompanys, String toUuid,
			final ShishiDetailsPopListener listener) {
		RequestParams params = new RequestParams();
		// The contact's uuid is sent as userUuid, so the server returns that contact's companies
		// rather than mine.
		params.put("userUuid", toUuid);
		HttpClient.post(URL.BASEURL + "/thing/getAllZNBM", params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult obj) {
				if (obj != null) {
					if ("0".equals(obj.getCode())) {
						try {
							List<ShishiSearch> jsonArrayToListBean = JSONUtils.jsonArrayToListBean(ShishiSearch.class,
									obj.getResult().getJSONArray("mapListOfThings"));
							// This local count shadows the page counter field and only counts
							// company matches.
							int count =0;
							if (jsonArrayToListBean!=null&&jsonArrayToListBean.size()==0&&listener!=null) {
								// When the contact has no companies this fires once; the size
								// check further down keeps it from firing a second time.
								listener.handleMessage("", "");
							}
							String matchedUuid = "";
							// Every pair of a contact company and one of my companies is compared;
							// for contact [A, B] and mine [B, C], count becomes 1 and matchedUuid
							// becomes B. With several matches, matchedUuid keeps the last one.
							for (ShishiSearch ss : jsonArrayToListBean) {
								String companyUuid = ss.getCompanyUuid();
								for (String uuid : myCompanys) {
									if (uuid.equals(companyUuid)) {
										count++;
										matchedUuid = companyUuid;
									}
								}
							}
							if (jsonArrayToListBean.size() > 0 && listener != null) {
								if (count > 0) {
									listener.handleMessage(count, matchedUuid);
								} else {// 表示不是公司内同事
									listener.handleMessage("", "");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// On a non-zero code, nav_right_tv is set clickable and enabled again
						// before the message is shown.
						nav_right_tv.setClickable(true);
						nav_right_tv.setEnabled(true);
						ToastHelper.shortShow(activity, obj.getMsg());
					}
				}
			}
		});
	}
	/** 获取联系人的部门id */
	private String getdepartments(List<MangerEmployee> requestCompanys) {
			// Joins each employee record's department uuid with ";", for example d1, d2 become
			// "d1;d2"; an empty list gives "".
			String departmentUuids = "";
			for (int i = 0; i < requestCompanys.size(); i++) {
				String departmentUuid = requestCompanys.get(i).getDepartmentUuid();
				if (i == 0)
					departmentUuids = departmentUuid;
				else
					departmentUuids = departmentUuids + ";" + departmentUuid;
			}
		return departmentUuids;
	}
	
	
	/** 获取联系人的公司id */
	private String getCompanys(List<MangerEmployee> mEmployees) {
		// Same joining as getdepartments but on company uuids: [c1, c2, c3] gives "c1;c2;c3", and
		// one record gives just "c1" with no separator.
		String companyUuids = "";
		for (int i = 0; i < mEmployees.size(); i++) {
			String companyUuid = mEmployees.get(i).getCompanyUuid();
			if (i == 0)
				companyUuids = companyUuid;
			else 
				companyUuids = companyUuids + ";" + companyUuid;
		}
		return companyUuids;
		
	}

	private void onLoad() {
		// Checked in the same order as onRefresh and onLoadMore, so the indicators stopped belong
		// to the list whose request was just sent.
		if (listview_person.getVisibility() == View.VISIBLE) {
			listview_person.stopRefresh();
			listview_person.stopLoadMore();
			listview_person.setRefreshTime("刚刚");
		} else if (listview_thing.getVisibility() == View.VISIBLE) {
			listview_thing.stopRefresh();
			listview_thing.stopLoadMore();
			listview_thing.setRefreshTime("刚刚");
		} else if (listview_dynamic.getVisibility() == View.VISIBLE) {
			listview_dynamic.stopRefresh();
			listview_dynamic.stopLoadMore();
			listview_dynamic.setRefreshTime("刚刚");
		}
	}

	/**
	 * 上拉刷新
	 */
	@Override
	public void onRefresh() {
		Logs.e("上啦刷新");
		/** 获取联系人的公司uuid */
		requestCompanys();
		String companys = getCompanys(mEmployees);
		String departments = getdepartments(mEmployees);
		// Page 1 sends the visible tab's request again, and its handler clears that tab's old
		// rows.
		count=1;
		if (listview_person.getVisibility() == View.VISIBLE) {
			setPerson(count);
		} else if (listview_thing.getVisibility() == View.VISIBLE) {
			setThingNetApi(count,companys,departments);
		} else if (listview_dynamic.getVisibility() == View.VISIBLE) {
			setDynamicNetApi(count,companys,departments);
		}
		// onLoad runs right after the request is sent, so the refresh indicators stop before the
		// response arrives.
		onLoad();
	}
	
	/**
	 * 下拉加载更多
	 */
	@Override
	public void onLoadMore() {
		Logs.e("下拉加载更多");
		// The counter goes up before the request, so the first load-more asks for page 2; because
		// the handlers see count above 1, they append instead of clearing.
		count++;
		/** 获取联系人的公司uuid */
		requestCompanys();
		String companys = getCompanys(mEmployees);
		String departments = getdepartments(mEmployees);
		if (listview_person.getVisibility() == View.VISIBLE) {
			setPerson(count);
		} else if (listview_thing.getVisibility() == View.VISIBLE) {
			setThingNetApi(count,companys,departments);
		} else if (listview_dynamic.getVisibility() == View.VISIBLE) {
			setDynamicNetApi(count,companys,departments);
		}
		onLoad();
	}

	@Override
	public void onLocationGet(PositionEntity entity) {
		// The base class coordinates are overwritten, so later requests from every tab send this
		// fix.
		mLatitude = entity.latitue;
		mLongitude = entity.longitude;
		Logs.e("经度=" + mLatitude + "纬度" + mLongitude);
		// The people tab is reloaded from page 1 with the new coordinates, whichever tab is on
		// screen.
		count=1;
		setPerson(1);
	}

	@Override
	public void onRegecodeGet(PositionEntity entity) {
	}
}
