/*
 * Edits the user's nickname. onCreate prefills the field from the "name" extra; the save button
 * posts the trimmed text with the user's uuid. On code "0" the returned user is parsed and written
 * to the local database, and the follow-up steps run only in that write's callback. Any other code
 * toasts the server message, and a null reply does nothing.
 */
package com.free.shishi.controller.mine.personaldata;

import android.os.Bundle;
import android.view.View;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.find.PersonalDataActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TUserDao;
import com.free.shishi.db.model.TUser;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.HuanXinHttpRequest;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;
import com.loopj.android.http.RequestParams;

/**
 * 昵称修改
 */
public class PersonalNameActivity extends BaseActivity {
	private ClearEditText et_name = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_name);
		et_name = (ClearEditText) findViewById(R.id.et_name);
		String name = getIntent().getStringExtra("name");
		// The "name" extra must be non-null; when it equals the have_null placeholder text, the
		// field is left empty so the placeholder is not saved as a name.
		if(!name.equalsIgnoreCase(this.getResources().getString(R.string.have_null))){
			et_name.setText(name);
		}
		showNavRightTv(true, true, R.string.editing_name, R.string.mine_save,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						changeNameRequest();
					}
				});
	}

	public void changeNameRequest() {
		RequestParams params = new RequestParams();
		params.put("uuid", ShishiConfig.getUser().getUuid());
		// Trimmed before sending, so surrounding spaces are dropped; an empty string is still
		// posted.
		params.put("name", et_name.getText().toString().trim());
		HttpClient.post(URL.BASEURL + "/user/updateName", params, this,
				new HttpHelper.HttpListener<ResponseResult>() {

					@Override
					public void handMessage(final ResponseResult obj) {
						if(obj!=null){
							if("0".equals(obj.getCode())){
								// The server's copy of the user replaces the local one; the
								// database update is keyed by that copy's userName.
								final TUser user = JSONUtils.jsonObjectToBean(TUser.class, obj.getResult()); 
								TUserDao.updateByLoginNameAndPassword(
										user.getUserName(),new DBCallBack<TUser>() {

											@Override
											public void onResult(
													TUser object) {
												ToastHelper.shortShow(activity, obj.getMsg());
												// Opens the data screen, stores the user and
												// tells friends the new name, then closes this one. All of this happens only
												// after the database write reports back.
												ActivityUtils
														.switchTo(
																activity,
																PersonalDataActivity.class);
												ShishiConfig
														.setUser(user);
												//告诉环信
												HuanXinHttpRequest.sendCmd("com.free.shishi.user.name", user.getName());
												activity.finish();
											}

										}, user);
							}else{
								ToastHelper.shortShow(activity, obj.getMsg());
							}
						}
					}

					
				});

	}
}
