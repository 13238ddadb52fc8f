/*
 * Lets the user choose invitees either by company or from friends, tracks the running selection,
 * and hands it on. The company list comes from TCompanyDao. Tapping a company opens
 * RequestMemberActivity, and the friends row opens RequestFriendActivity; each is given the
 * current selection so it can extend it. Their results arrive in onActivityResult, which stores
 * usersUuids, selectJson, old_usersUuids and add_new_member and redraws the confirm button with
 * the new count. Confirm opens AuthorityCreateShishiActivity, and any result without a
 * selection-update action is passed straight back to this activity's caller.
 */
package com.free.shishi.controller.shishi.createshishi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.CompanyAndFriendAdapter;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TCompanyDao;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.db.model.ShishiHeaderDetailed;
import com.free.shishi.http.ContactHttpRequest;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.MyListView;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：邀请成员公司+好友<br>
 */

public class RequestCompanyAndFriendActivity extends BaseCompanyActivity implements View.OnClickListener{
	
	private List<MangerEmployee> companys= new ArrayList<MangerEmployee>();
	private RelativeLayout rl_myFriends;
	/**
	 * Semicolon-separated uuids of the selected people. Null or empty means nothing has been
	 * chosen yet.
	 */
	private String usersUuids;
	private String selectJson;
	/**
	 * Used both for the member page and for the confirm step, so both of their results arrive in
	 * the REQUEST_MEMBER branch of onActivityResult.
	 */
	protected static final int REQUEST_MEMBER = 10;			//邀请成员页请求码
	private static final int REQUEST_FRIEND = 20;			//我的好友页请求码
	private MyListView listview;

	private String old_usersUuids;
	private String add_new_member;
	private String listJson;
	/**
	 * Members passed in as MemberListJson. Only the first entry is read, for its department name
	 * and thingsUuid.
	 */
	private List<ShishiHeaderDetailed> parseJsonToList;			//解析后的成员列表
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_companyandfriend;
	}

	@Override
	protected void settingTitle() {
		setTitleCount("");
	}
	
	/**
	 * Rebuilds the title button on every call because the listener captures the count when it is
	 * created. The count is the number of ';'-separated parts: "u1;u2;u3" gives 确定(3), and split
	 * drops the empty part left by a trailing ';'.
	 */
	private void setTitleCount(String usersUuids) {
		
		int selectedCount = 0;
		String rightText = "";
		if(StringUtils.isStrongEmpty(usersUuids))
		{
			rightText = "确定(0)";
		}else {
			String[] strings = usersUuids.split(";");
			rightText = "确定(" + strings.length + ")";
			selectedCount = strings.length;
		}
		final int selectedCount1 = selectedCount;
		showNavRightTv(true, true, R.string.select_contact,rightText, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("json", selectJson);
				// With no selection only a toast is shown, and the bundle is never sent.
				if(selectedCount1 == 0){
					ToastHelper.shortShow(activity,"请至少选择一人");
				}else {
					if (parseJsonToList != null && !parseJsonToList.isEmpty()) {
						// The first passed-in member goes under the "MangerEmployee" key. With no
						// passed-in members, that key is absent.
						bundle.putSerializable("MangerEmployee", (Serializable) parseJsonToList.get(0));
					}
					bundle.putString("add_new_member",add_new_member);
					ActivityUtils.switchToForResult(activity,AuthorityCreateShishiActivity.class, bundle, REQUEST_MEMBER);
				}
			}
		});
	}

	@Override
	protected void initView() {
		listview = (MyListView) findViewById(R.id.listview);
		rl_myFriends = (RelativeLayout) findViewById(R.id.rl_myFriends);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		//加载全部公司信息
		ContactHttpRequest.getAllCompanyInfoRequest(null, null);
		queryAllConpanyInfoFromDB();

		Intent intent = getIntent();
		if(intent!=null){
			listJson = getIntent().getExtras().getString("MemberListJson");
			old_usersUuids = intent.getExtras().getString("old_usersUuids");
			add_new_member = intent.getExtras().getString("add_new_member");

			// Converts listJson into ShishiHeaderDetailed items through the Gson type token. The
			// unchecked cast is why the method suppresses warnings.
			parseJsonToList  = (List<ShishiHeaderDetailed>) parseJsonToList(listJson, new TypeToken<List<ShishiHeaderDetailed>>(){}.getType());

		}
	}

	public  void queryAllConpanyInfoFromDB() {
		TCompanyDao.queryAllConpany(new DBCallBack<List<MangerEmployee>>() {

			@Override
			public void onResult(List<MangerEmployee> object) {

				// Each query result replaces companys wholesale and gets a fresh adapter, so click
				// positions stay aligned with the rows shown.
				companys.clear();
				companys.addAll(object);
				Logs.e("companys"+companys.size());
				CompanyAndFriendAdapter adapter = new CompanyAndFriendAdapter(activity,companys);
				listview.setAdapter(adapter);
				
			} 
		});
	}

	@Override
	protected void initListener() {
		rl_myFriends.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent(activity, RequestMemberActivity.class);
				Bundle bundle = new Bundle();
				MangerEmployee mangerEmployee = companys.get(position);
				bundle.putString("add_new_member",add_new_member);
				bundle.putString("old_usersUuids", old_usersUuids);
				bundle.putString("listJson", listJson);

				//有传入的成员信息时，沿用其部门名称和thingsUuid
				if (parseJsonToList != null && !parseJsonToList.isEmpty()) {
					// Writes onto the shared entry in companys, so these values stay on that
					// company for later taps too.
					mangerEmployee.setDepartmentName(parseJsonToList.get(0).getDepartmentName());
					mangerEmployee.setThingsUuid(parseJsonToList.get(0).getThingsUuid());
				}
				
				// The selection is forwarded only when something is already chosen; otherwise the
				// member page starts empty.
				if(!TextUtils.isEmpty(usersUuids))
				{
					bundle.putString("usersUuids", usersUuids);		//传递已选中的成员
					Logs.e("usersUuids:"+usersUuids);
					bundle.putString("selectJson", selectJson);	
				}
				bundle.putSerializable("MangerEmployee", mangerEmployee);
				intent.putExtras(bundle);
				Logs.e("bundle"+bundle.toString());
				
				startActivityForResult(intent, REQUEST_MEMBER);
				
			}
		});
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result other than RESULT_OK, including a cancel, leaves the stored selection
		// unchanged.
		if(resultCode==RESULT_OK)	
		{	
			String action = data.getAction();	//返回的标记	
			if(requestCode == REQUEST_MEMBER)
			{
				if(TextUtils.equals(action,"back_data_to_member"))	//如果是邀请成员的返回标记
				{
					usersUuids = data.getExtras().getString("usersUuids");
					selectJson = data.getExtras().getString("selectJson");
					old_usersUuids = data.getExtras().getString("old_usersUuids");
					add_new_member = data.getExtras().getString("add_new_member");
					
					Logs.e("邀请成员:"+selectJson);
					setTitleCount(usersUuids);
				}else
				{
					// The same intent that came back is returned as this activity's result,
					// carrying datajson and its action up to the caller.
					String datajson = data.getStringExtra("datajson");
					data.putExtra("datajson", datajson);
					Logs.e("RequestCompanyAndFriendActivity"+datajson);
					setResult(RESULT_OK, data);
					finish();
				}
				
			}
			
			// Mirrors the member branch but expects the friends page's own action string.
			if(requestCode == REQUEST_FRIEND)
			{
				if(TextUtils.equals(action,"back_data_to_friends"))	//如果是好友页的返回标记
				{
					usersUuids = data.getExtras().getString("usersUuids");
					selectJson = data.getExtras().getString("selectJson");
					old_usersUuids = data.getExtras().getString("old_usersUuids");
					add_new_member = data.getExtras().getString("add_new_member");

					Logs.e("usersUuids:"+usersUuids);
					Logs.e("selectJson:"+selectJson);
					setTitleCount(usersUuids);
				}else
				{
					String datajson = data.getStringExtra("datajson");
					data.putExtra("datajson", datajson);
					Logs.e("RequestCompanyAndFriendActivity"+datajson);
					setResult(RESULT_OK, data);
					finish();
				}
				
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v==rl_myFriends)			//跳转到好友页面
		{
			Bundle bundle = new Bundle();
			if(!TextUtils.isEmpty(usersUuids))
			{
				bundle.putString("usersUuids", usersUuids);
				bundle.putString("selectJson", selectJson);
			}
			bundle.putString("add_new_member",add_new_member);
			bundle.putString("old_usersUuids", old_usersUuids);

			// listJson is forwarded only when it parsed into a list. friend_type is fixed at 0 for
			// this entry point.
			if(parseJsonToList != null)
			{
				bundle.putString("listJson", listJson);
			}

			bundle.putInt("friend_type", 0);
			
			ActivityUtils.switchToForResult(activity,(RequestFriendActivity.class), bundle ,REQUEST_FRIEND);

		}
		
	}

}
