/*
 * Lists friends from the local database, lets the user toggle them on and off, and on confirm adds
 * the chosen friends as employees. The company and department come from the MangerEmployee in the
 * fragment arguments. Selection is kept two ways: each friend's isChecked flag drives the adapter,
 * and mData keeps the chosen friends in tap order for the request. Confirming starts the
 * add-person post and at once switches to SingleTaskManageCompanyEmpAty, without waiting for the
 * response.
 */
package com.free.shishi.controller.contact.manage.manageremployee;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.contact.manage.BaseCompanyFragment;
import com.free.shishi.controller.contact.manage.SingleTaskManageCompanyEmpAty;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TFriendsDao;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.http.ContactHttpRequest;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.SimpleBackActivity;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class SelectFriendsFragment extends BaseCompanyFragment implements AdapterView.OnItemClickListener{
	private String company_uuid;
	
	private SimpleBackActivity aty;

	private ListView list_view_friends;

	private CompanyFriendsAdapter adapter;
	
	private MangerEmployee mangeremployee;
	
	/**
	 * The adapter's data, filled by the database callback in queryAllFriend.
	 */
	ArrayList<TFriends> friends = new ArrayList<TFriends>();
	
    /**
     * Friends chosen so far, in tap order; this becomes the mobile list sent on confirm.
     */
    ArrayList<TFriends> mData = new ArrayList<TFriends>();

	
	@Override
	protected void initListener() {
		
		// Built here rather than in initData, so initView must already have found
		// list_view_friends.
		adapter = new CompanyFriendsAdapter(friends);
		list_view_friends.setAdapter(adapter);
		list_view_friends.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TFriends tFriends = friends.get(position);
		// isChecked "1" means selected; any other value, including "0", is treated as unselected,
		// but a null value throws. Removing from mData relies on TFriends equality.
		if (tFriends.getIsChecked().equals("1")) {
			tFriends.setIsChecked("0");
			mData.remove(tFriends);
		} else {
			tFriends.setIsChecked("1");
			mData.add(tFriends);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_selectfriends;
	}

	@Override
	protected void initView() {
		aty = (SimpleBackActivity) getActivity();
		aty.changeMoreTitle("确定", R.string.select_friend);
		aty.setOnListener(new SimpleBackActivity.OKListener() {
			@Override
			public void saveOK(Activity context) {
				// 提交好友数据
				NetApi();
				// Runs right after the post starts, so the next screen opens whether or not the
				// add succeeds.
				ActivityUtils.switchTo(context, SingleTaskManageCompanyEmpAty.class);
			}
		});
		list_view_friends = (ListView) findViewById(R.id.list_view_friends);
	}
	protected void NetApi() {
		
		//新增员工的接口
				//接口地址：/company/addPersoon
				RequestParams params = new RequestParams();
				// This needs the MangerEmployee argument; without it this line throws.
				params.put("companyUuid", mangeremployee.getCompanyUuid());
				
				// An empty department uuid is sent as "", which adds the people at company level.
				if(TextUtils.isEmpty(mangeremployee.getDepartmentUuid())){
					params.put("departmentUuid", "");
				}else{
					params.put("departmentUuid", mangeremployee.getDepartmentUuid());
				}
				
				
				// This needs a logged-in user from ShishiConfig.
				params.put("loginUserUuid", ShishiConfig.getUser().getUuid());
				String[]  mobile = new String [mData.size()];
				
				String friendsMobile;
				
				// The mobile array is index-aligned with mData.
				for(int i=0;i<mData.size();i++){
					friendsMobile = mData.get(i).getMobile();
					mobile[i] = friendsMobile;
				}
				
				
				//直接传String[]
				params.put("mobile", mobile);
				
				// No selection sends "". Otherwise the numbers are joined with ";" and no trailing
				// separator. Example: mobiles a and b give "a;b".
				if(mData.isEmpty()){
					params.put("mobile", "");
				}else{
					StringBuffer sb = new StringBuffer();
					for(int i=0;i<mobile.length;i++){
						if(i == mobile.length-1){
							sb.append(mobile[i]);
						}else{
							sb.append(mobile[i]+";");
						}
					}
					params.put("mobile", sb.toString());
				}			
				
				
				HttpClient.post(URL.BASEURL + "/company/addPersoon", params, aty, new HttpHelper.HttpListener<ResponseResult>(){
					@Override
					public void handMessage(ResponseResult obj) {
						if(obj!=null){
							// On success nothing happens; the screen has already been switched.
							if("0".equals(obj.getCode())){
								
							}else{
								ToastHelper.shortShow(aty, obj.getMsg());
							}
						}
					}
				});
		
	}

	@Override
	protected void initData() {

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mangeremployee = (MangerEmployee) bundle
					.getSerializable("MangerEmployee");
		}
		//从网络获取好友
		ContactHttpRequest.getAllFriendsRequest(null, null);
		// 查询好友列表
		queryAllFriend();
		
	}
	
	private void queryAllFriend() {

		// 从数据库获取好友
		TFriendsDao.queryAllFriendOfVerification(new DBCallBack<List<TFriends>>() {
			@Override
			public void onResult(List<TFriends> object) {
				// Appends the query result to the list the adapter reads.
				friends.addAll(object);
			}
		});
		
	}

}
