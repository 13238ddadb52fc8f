/*
 * Shows the administrators of the group whose uuid arrives as the "toUserUuid" extra, and lets the
 * user open AddGroupManagerActivity to add more. onCreate copies the "friends" extra into member
 * and stores the uuid, then initView creates the empty managers list that the adapter shares, and
 * only then does getManagersRequest fill it from the server. The add button sends both lists as
 * arrays plus the uuid, and an OK result from that screen reloads the administrators.
 */
package com.free.shishi.controller.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.free.shishi.R;
import com.free.shishi.adapter.message.SettingManagerAdapter;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.contact.manage.setting.leftdelete.SwipeListView;
import com.free.shishi.db.model.TGroupMember;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.ActivityUtils;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 设置群管理
 */
public class SetManagerActivity extends BaseActivity {
	
	private SwipeListView list_view_member;
	private SettingManagerAdapter adapter;
	/**
	 * Owned by this activity but also held by the adapter, so it is filled in place and never
	 * replaced.
	 */
	private List<TGroupMember> managers;
	private List<TGroupMember> member;
	private String toUserUuid;
	private static final int REQUEST_MANAGERINFO = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_group_manager);
		showNavRightTv(true,true, R.string.group_manage,
				R.string.add, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(activity, AddGroupManagerActivity.class);
						// toArray gives an Object[], which is Serializable, so the receiver gets
						// an array, not a list.
						in.putExtra("all", (Serializable) member.toArray());
						in.putExtra("manager", (Serializable) managers.toArray());
						in.putExtra("toUserUuid", toUserUuid);
						ActivityUtils.switchToForResult(activity, in, REQUEST_MANAGERINFO);
			}
		});
		member = new ArrayList<TGroupMember>();
		// Expects an Object[] whose items are all TGroupMember, the same shape this screen sends
		// on.
		Object[] friendObjs = (Object[]) getIntent().getSerializableExtra("friends");
		for(int i = 0; i < friendObjs.length; i ++) {
			TGroupMember user = (TGroupMember) friendObjs[i];
			member.add(user);
		}
		toUserUuid = getIntent().getStringExtra("toUserUuid");
		initView();
		getManagersRequest();
	}
	
	private void initView() {
		list_view_member = (SwipeListView) findViewById(R.id.list_view_member);
		managers = new ArrayList<TGroupMember>();
		adapter = new SettingManagerAdapter(activity, managers);
		// This is a static field, so the value is shared by every adapter instance, and the most
		// recent activity to run initView sets it.
		SettingManagerAdapter.groupUuid = toUserUuid;
		list_view_member.setAdapter(adapter);
	}

	public void getManagersRequest() {
		// Clearing first means a reload after onActivityResult replaces the entries instead of
		// appending duplicates.
		managers.clear();
		RequestParams params = new RequestParams();
		params.put("groupUuid", toUserUuid);
		HttpClient.post(URL.BASEURL + "/group/geyGroupAdmin", params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {

					@Override
					public void handMessage(ResponseResult obj) {
						// Only code "0" counts as success; a null response or any other code
						// leaves the list unchanged.
						if (obj != null && "0".equals(obj.getCode())) {
							try {
								// The "groupPersons" value is read as a string and parsed into
								// TGroupMember beans.
								managers.addAll(JSONUtils.jsonArrayToListBean(
										TGroupMember.class, obj.getResult().getString("groupPersons")));
								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled return from the add screen keeps the current list without a new request.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_MANAGERINFO:
					getManagersRequest();
					break;
				default:
					break;
			}
		}
	}
}
