/*
 * Lets the user rename a department, or a sub-department when the launching intent carries any
 * action. onCreate fills the name field from intent extras. The title bar's save button checks
 * that the field is not blank, and then changeDepartmentRequest posts the trimmed name to the
 * modifyDepartmentName endpoint. Both places use the same test, whether getIntent().getAction() is
 * null, to decide which uuid applies. On success the new name goes back to the caller with
 * RESULT_OK and the screen closes.
 */
package com.free.shishi.controller.contact.manage.managedepartment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.free.shishi.R;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

/**
 * 修改部门名称；带 action 启动时修改子部门名称
 */
public class ChangeDepartmentActivity extends BaseActivity {

	private EditText et_changedepartment;
	/**
	 * Uuid of the sub-department, read from the intent only when an action is set.
	 */
	private String childDepartmentUuid;
	private String childdepartmentName;
	/**
	 * Uuid of the department that is renamed when the intent has no action.
	 */
	private String departmentuuid;
	/**修改后的部门名称*/
	private static String changeDepartName;
	/**公司的uuid*/
	private String companyUuid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_department);
		et_changedepartment = (EditText) findViewById(R.id.et_changedepartment);
		showNavRightTv(true,true,R.string.change_department,R.string.mine_save ,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check uses trimmed text, so a name made only of spaces is rejected and no
				// request is sent.
				if (StringUtils.isEmpty(et_changedepartment.getText().toString().trim())) {
					ToastHelper.shortShow(activity, "部门名称不能为空");
				} else {
					//修改部门名称
					changeDepartmentRequest();
				}
			}
		});
		String departmentName = getIntent().getStringExtra("departmentName");
		departmentuuid = getIntent().getStringExtra("departmentuuid");
		companyUuid = getIntent().getStringExtra("company_uuid");
		Logs.e("departmentuuid",departmentuuid+"修改部门名称");
		Logs.e("et_changedepartment", et_changedepartment.getText().toString().trim());
		if (!StringUtils.isEmpty(departmentName)) {
			et_changedepartment.setText(departmentName);
		} else {
			et_changedepartment.setHint(R.string.input_department_name);
		}
		// Any non-null action switches to sub-department mode, whatever its value, and the
		// sub-department name then replaces the department name set above.
		String action = getIntent().getAction();
		if (action != null){
			childdepartmentName = getIntent().getStringExtra("childdepartmentName");
			childDepartmentUuid = getIntent().getStringExtra("childDepartmentUuid");
			if (!StringUtils.isEmpty(childdepartmentName)) {
				et_changedepartment.setText(childdepartmentName);
			} else {
				et_changedepartment.setHint(R.string.input_department_name);
			}
		}
		et_changedepartment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Updated after every edit, so the static field holds the last trimmed text typed
				// in any instance; it stays null until the user types.
				changeDepartName = et_changedepartment.getText().toString().trim();
			}
		});
	}
	
	/**修改部门名称*/
	public void changeDepartmentRequest() {
		RequestParams params = new RequestParams();
		// This must match the action test in onCreate so that the uuid sent belongs to the name
		// that was shown.
		if (getIntent().getAction() == null) {
			params.put("departmentUuid", departmentuuid);
			params.put("departmentName", et_changedepartment.getText().toString().trim());
		} else {
			params.put("departmentUuid", childDepartmentUuid);
			params.put("departmentName", et_changedepartment.getText().toString().trim());
		}
		params.put("companyUuid", companyUuid);
		String url = URL.BASEURL + "/company/modifyDepartmentName";
		HttpClient.post(url, params,activity,new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult obj) {
				if (obj != null) {
					// A code of "0" means success; any other code shows the server's message and
					// keeps the screen open, and a null response does nothing.
					if ("0".equals(obj.getCode())) {
						ToastHelper.shortShow(activity, "修改成功");
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// The caller reads the new name back under exactly this key.
						bundle.putString("chagedepartmentname",et_changedepartment.getText().toString().trim());//自定义意图消息于传递数据
						intent.putExtras(bundle);
						setResult(RESULT_OK,intent);
						finish();
					} else {
						ToastHelper.shortShow(activity, obj.getMsg());
					}
				}
			}
		});
	}
		/**
		 * Returns the static value, which all instances share, so it can hold text typed on an
		 * earlier instance of this screen.
		 */
		public String getDepartmentName(){
			return changeDepartName;
		}
}
