/*
 * Edits a company's name and returns the server's updated company to the calling screen. onCreate
 * reads the MangerEmployee argument, and onCreateView prefills the edit field from it.
 * onCreateView also registers an OK listener on the host SimpleBackActivity, whose "完成" title
 * action calls NetApi. NetApi validates the text, posts companyUuid and the new name, and on
 * success puts the returned company into a result intent and finishes the activity.
 */
package com.free.shishi.controller.contact.manage.managedepartment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.free.shishi.R;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.contact.manage.ManageCompanyActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.SimpleBackActivity;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;
import com.loopj.android.http.RequestParams;

public class ChangeCompanyNameFragment  extends Fragment{
	private MangerEmployee mangerEmployee;
	private ClearEditText et_name;
	private BaseActivity mContext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mangerEmployee  = (MangerEmployee) bundle.getSerializable("MangerEmployee");
		}

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_change_business_name,container, false);
		SimpleBackActivity aty = (SimpleBackActivity) getActivity();
		aty.changeMoreTitle("完成", R.string.company_name);
		// mContext is assigned only inside this listener, so NetApi relies on being called from
		// the save action.
		aty.setOnListener(new SimpleBackActivity.OKListener() {
			@Override
			public void saveOK(Activity context) {
				mContext =(BaseActivity)context;
				NetApi();
			}
		});
		et_name  = (ClearEditText) view.findViewById(R.id.et_businessname);
		// Requires the "MangerEmployee" argument; without it mangerEmployee is null here.
		et_name.setText(mangerEmployee.getCompanyName());
		initData();
		return view;
	}

	protected  void NetApi() {
		String name = et_name.getText().toString();
		// The checks run in order (empty, then minimum 2, then maximum 20), and the first failure
		// shows its message and sends no request.
		if (StringUtils.isEmpty(name)){
			ToastHelper.shortShow(mContext,"请输入企业名称");
			return;
		}else if (!StringUtils.minLength(name, 2)) {
			ToastHelper.shortShow(mContext,R.string.company_name_least);
			return;
		}else if (!StringUtils.maxLength(name, 20)) {
			ToastHelper.shortShow(mContext,R.string.company_name_more);
			return;
		}else{
			RequestParams params = new RequestParams();
			params.put("companyUuid", mangerEmployee.getCompanyUuid());
			params.put("companyName", name);

			HttpClient.post(URL.BASEURL + "/company/updateCompanyName", params, mContext, new HttpHelper.HttpListener<ResponseResult>() {

				@Override
				public void handMessage(ResponseResult obj) {
					// If the fragment is no longer attached when the response arrives, nothing is
					// shown and no result is set.
					if (getActivity() == null) {
						return;
					}
					if( obj != null ){
						if( "0".equals(obj.getCode()) ){
							//1.服务器返回企业 JSON对象 所以需要把JSON对象 转换成 java对象
							MangerEmployee tCompany = JSONUtils.jsonObjectToBean(MangerEmployee.class,obj.getResult());

							Intent intent = new Intent(mContext,ManageCompanyActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("MangerEmployee", tCompany);
							intent.putExtras(bundle);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							intent.setAction("ChangeCompanyName");
							// The caller receives RESULT_OK with action "ChangeCompanyName" and
							// the updated company under "MangerEmployee".
							getActivity().setResult(Activity.RESULT_OK,intent);
							getActivity().finish();

						}else {
							ToastHelper.shortShow(getActivity(), obj.getMsg());
						}
					}
				}
			});
		}

	
	}
	private void initData() {
		
	}



}
