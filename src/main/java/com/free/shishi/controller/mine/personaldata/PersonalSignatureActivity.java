/*
 * Edits the user's signature. The field is prefilled from the "signature" extra, and the save
 * button posts the trimmed text with the user's uuid to the signature endpoint. On code "0" the
 * returned user is written to the local database, and only in that write's callback is the message
 * shown, the user stored in ShishiConfig and the screen closed. Any other code toasts the server
 * message, and a null reply does nothing.
 */
package com.free.shishi.controller.mine.personaldata;

import android.os.Bundle;
import android.view.View;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TUserDao;
import com.free.shishi.db.model.TUser;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;
import com.loopj.android.http.RequestParams;

/**
 * 签名修改
 */
public class PersonalSignatureActivity extends BaseActivity{
    private ClearEditText et;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_singing);
		initView();
		showNavRightTv(true, true, R.string.mine_signing, R.string.mine_save, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeRequest();
			}
		});
	}
	private void initView() {
		et = (ClearEditText)findViewById(R.id.et);
		String name = getIntent().getStringExtra("signature");
		et.setText(name);
	}
	public void changeRequest() {
		RequestParams params = new RequestParams();
		params.put("uuid", ShishiConfig.getUser().getUuid());
		// Trimmed before sending; an empty signature is still posted.
		params.put("signature", et.getText().toString().trim());
		String url = URL.BASEURL + "/user/updateSignature";
		HttpClient.post(url,params,activity,  new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(final ResponseResult obj) {
				if(obj!=null){
					if("0".equals(obj.getCode())){
						// The server's copy of the user replaces the stored one; the database
						// update is keyed by its userName.
						final TUser user = JSONUtils.jsonObjectToBean(TUser.class, obj.getResult()); 
						TUserDao.updateByLoginNameAndPassword(
								user.getUserName(),new DBCallBack<TUser>() {

									@Override
									public void onResult( TUser object) {
										ToastHelper.shortShow(activity, obj.getMsg());
										ShishiConfig
												.setUser(user);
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
