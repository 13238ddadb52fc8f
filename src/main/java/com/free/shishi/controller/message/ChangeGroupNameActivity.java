/*
 * Renames a group. The "nickName" extra prefills the field, and the save action in the nav bar
 * posts the trimmed name with the "groupUuid" extra to /group/modifyGroupName. The local TGroupDao
 * row is updated only after the server answers with code "0". Only when that database callback
 * fires is the new name returned with RESULT_OK and the screen closed.
 */
package com.free.shishi.controller.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.free.shishi.R;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TGroupDao;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper.HttpListener;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

public class ChangeGroupNameActivity extends BaseActivity{
	
	private String groupUuid;
	private EditText et;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nick_name);
		et = (EditText)findViewById(R.id.et_ac);
		showNavRightTv(true, true, R.string.change_name_group, R.string.mine_save, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed text is checked, so blank input is refused before any request is
				// sent.
				if(StringUtils.isEmpty(et.getText().toString().trim())){
					ToastHelper.shortShow(activity,  R.string.cant_empty);
				}else{
					changeRequest();
				}
			}
		});
		String nickName = getIntent().getStringExtra("nickName");
		groupUuid = getIntent().getStringExtra("groupUuid");
		if(!StringUtils.isEmpty(nickName)){
			et.setText(nickName);
		}else{
			// When no name is passed in, a hint is shown instead of text.
			et.setHint(R.string.input_nick_name);
		}
	}
	
	public void changeRequest(){
		RequestParams params = new RequestParams(); 
		params.put("groupUuid", groupUuid);
		params.put("groupName", et.getText().toString().trim());
		String url = URL.BASEURL + "/group/modifyGroupName";
    	HttpClient.post(url,params,activity, new HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult obj) {
				if(obj!=null){
                    if("0".equals(obj.getCode())){
                    	// The name is read from the field again at each step, not captured once,
                    	// so edits made while the request is in flight change what is stored and
                    	// returned.
                    	TGroupDao.updateName(groupUuid, et.getText().toString().trim(), new DBCallBack<Object>() {
							@Override
							public void onResult(Object object) {
								Intent intent = new Intent();  
								intent.putExtra("name", et.getText().toString().trim());  
								// The caller gets the new name in the "name" extra of the result
								// intent.
								setResult(Activity.RESULT_OK, intent);
								activity.finish();
							}
						});

                    }  else{
                    	// Any other code shows the server message and keeps the screen open; a
                    	// null response does nothing.
                    	ToastHelper.shortShow(activity,obj.getMsg());
                    }
				}
			}
		});
	}
}
