/*
 * Edits the remark label shown for a friend. The field is filled from the "Remark" extra, and Done
 * posts the trimmed text to the server. The next steps are chained through callbacks so that each
 * runs only after the one before it finishes: on success the local TFriends row for toUserUuid is
 * loaded, given the same remark and updated, and only then is the screen closed. When it is
 * started with the action "nearly_person", the new remark also goes back to the caller as the
 * "remark" result extra.
 */
package com.free.shishi.controller.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TFriendsDao;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class SetTagsInfoActivity extends BaseActivity {

	private ClearEditText et_friends_tags;
	private String toUserUuid;
	private String remark;
	private TFriends friend;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_tags);
		showNavRightTv(true,true, R.string.tags_info, R.string.done, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UpdateRemarkRequest();
			}
		});
		toUserUuid = getIntent().getStringExtra("toUserUuid");
		remark = getIntent().getStringExtra("Remark");
		initView();
	}
	
	public void initView() {
		et_friends_tags = (ClearEditText) findViewById(R.id.et_friends_tags);
		et_friends_tags.setText(remark);
	}
	
	public void UpdateRemarkRequest() {
		RequestParams params = new RequestParams();
		// The logged-in user's uuid is the owner of the label, and the friend's uuid is sent as
		// conversationUuid.
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		params.put("conversationUuid", toUserUuid);
		params.put("remark", et_friends_tags.getText().toString().trim());
		HttpClient.post(URL.BASEURL + "/friends/setRemarkLabel", params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {
					@Override
					public void handMessage(ResponseResult obj) {
						if (obj != null) {
							if ("0".equals(obj.getCode())) {
								TFriendsDao.queryTheFriend(toUserUuid, new DBCallBack<List<TFriends>>(){
									@Override
									public void onResult(List<TFriends> object) {
										// Uses the first row the query returns, so it expects the
										// friend to already be stored locally.
										friend = object.get(0);
										// Reads the field again, which gives the same trimmed text
										// that was sent unless it was edited while the request
										// ran.
										friend.setRemark(et_friends_tags.getText().toString().trim());
										TFriendsDao.update(friend, new DBCallBack<Object>() {

											@Override
											public void onResult(Object object) {
												// Other callers get no setResult call, so they
												// receive the default RESULT_CANCELED.
												if("nearly_person".equals(getIntent().getAction()))
												{
													Intent data = new Intent();
													data.putExtra("remark", et_friends_tags.getText().toString().trim());
													setResult(RESULT_OK,data);
												}
												finish();
											}
										});
									}});
							} else {
								// A non-zero code shows the server's message and keeps the screen
								// open, and a null response does nothing.
								ToastHelper.shortShow(activity, obj.getMsg());
							}
						}
					}
				});
	}
}
