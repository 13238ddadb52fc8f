/*
 * Lets the group owner hand ownership to another member. The member list comes from the "friends"
 * extra and is copied into members, which the adapter holds, so initData runs after the adapter
 * exists and then notifies it. Tapping any row except the user's own opens a confirmation dialog.
 * Confirming posts the group uuid, the current user's uuid and the chosen member's uuid. On
 * success it shows the server's message, sets RESULT_OK and closes the screen.
 */
package com.free.shishi.controller.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.message.TransferAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.model.TGroupMember;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 群主转让界面
 * 
 */
public class TransferLimitActivity extends BaseActivity {
	private ListView listview_member = null;
	/**
	 * Created at declaration so the adapter can be built around it before any data is added.
	 */
	private List<TGroupMember> members = new ArrayList<TGroupMember>();
	private TransferAdapter adapter;
	private String toUserUuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_limit);
		showNav(true, R.string.group_transfer);
		listview_member = (ListView) findViewById(R.id.listview_member);

		adapter = new TransferAdapter(activity, members);
		listview_member.setAdapter(adapter);
		initData();
		listview_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Compares the tapped row with the logged-in user, who is taken to be the current
				// owner, and shows an "already owner" toast instead of the dialog.
				if (members.get(position)
						.getUserUuid()
						.equals(ShishiConfig.getUser().getUuid())) {
					ToastHelper.shortShow(activity, "已是群主");
					return;
				} else {
					DialogHelper.showContentDialog(activity,
							"确定选择" + members.get(position).getgNickName()
									+ "为新群主," + "你将自动放弃群主身份", "确定",
							new DialogListener() {

								@Override
								public void handleMessage() {
									// position is final so the dialog callback can read the member
									// at that index when the user confirms.
									transRequest(members.get(position)
											.getUserUuid());
								}
							});
				}
			}
		});
	}
	
	private void initData() {
		Intent intent = getIntent();
		toUserUuid=intent.getStringExtra("toUserUuid");
		Object[] friendObjs = (Object[]) intent
				.getSerializableExtra("friends");
		for (int i = 0; i < friendObjs.length; i++) {
			TGroupMember user = (TGroupMember) friendObjs[i];
			members.add(user);
		}
		adapter.notifyDataSetChanged();
	}
	
	public void transRequest(String uuid) {
		RequestParams params = new RequestParams();
		params.put("groupUuid", toUserUuid);
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		params.put("toUserUuid", uuid);
		HttpClient.post(URL.BASEURL + "/group/groupCreaterChange", params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {
					@Override
					public void handMessage(ResponseResult obj) {
						// A failed or null response leaves the screen open and shows no message.
						if (obj != null && "0".equals(obj.getCode())) {
							ToastHelper.shortShow(activity, obj.getMsg());
							setResult(RESULT_OK);
							activity.finish();
						}
					}
				});
	}
}
