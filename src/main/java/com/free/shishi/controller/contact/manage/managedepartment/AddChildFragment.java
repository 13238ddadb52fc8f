/*
 * Shows one department's settings screen: the parent heading, the department name, its child
 * departments and actions to add a child, rename, create a department group or delete the
 * department. onCreate reads the arguments into mangeremployee and related fields, onAttach keeps
 * the host as mContext, and onCreateView binds the views (initView) before filling them
 * (initData). Every onStart calls getDepartmentData, which posts the company and department uuids
 * and, on success, refreshes the group label and the child list. That is how changes made on
 * screens opened from here show up on return. mangeremployee supplies the uuids for every request,
 * and arrayToListBean backs both the adapter and item clicks.
 */
package com.free.shishi.controller.contact.manage.managedepartment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SimpleBackActivity;
import com.free.shishi.utils.SimpleBackpage;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Hosted by a SimpleBackActivity that is also a BaseActivity; both casts below fail otherwise.
 */
public class AddChildFragment  extends Fragment implements View.OnClickListener{
	private static final String TAG = "AddChildFragment";
	/**
	 * Read from the "department_name" argument and shown in tv_company_name, i.e. the heading
	 * above this department.
	 */
	private String heightName;
	private RelativeLayout rl_add_child_department;
	private RelativeLayout rl_company_name;
	ArrayList<MangerEmployee> mDatas = new ArrayList<>();
	private MangerEmployee mangeremployee;
	private AddDepartmentAdapter adapter;
	/**
	 * Replaced on every successful getDepartment response; item clicks index into whichever list
	 * was stored last.
	 */
	private List<MangerEmployee> arrayToListBean=new ArrayList();
	private ListView addlist_view;
	/**
	 * Set in onAttach, so it is available before onCreateView; used as the context for HTTP calls,
	 * toasts and dialogs.
	 */
	private BaseActivity mContext;
	private TextView tv_department_name;
	private TextView tv_company_name;
	private String company_uuid;
	private String department_uuid;
	private String department_name;
	private String company_name;
	/**
	 * Filled from the rename screen's result in onActivityResult (request code 200).
	 */
	private String chagedepartmentname;
	/**
	 * Passed to the rename screen along with the current department name.
	 */
	private String childDepartmentUuid;
	private String child_isCreateGroup;
	/**
	 * Server flag from getDepartment, where "0" means the department group does not exist yet.
	 */
	private String childe_isCreateGroup;
	/**
	 * Its text doubles as state: onClick compares it with "已创建" to decide whether to offer group
	 * creation.
	 */
	private TextView tv_is_child_create;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_manage_employee,container, false);
		((SimpleBackActivity) getActivity()).changeTitle(true, R.string.department_setting);
		// initView must run first, because initData writes to the views that initView looks up.
		initView(view);
		initData();
		return view;
	}

	/**
	 * department_uuid is assigned only in getDepartmentData, so onStart must have run; an empty
	 * string is sent when it is blank. On code "0" the screen's activity finishes; on other codes
	 * the server message is shown. Either way the dialog passed in from deteleDepartment is
	 * dismissed. With a null response nothing happens and the dialog stays open.
	 */
	protected void netDeleteDepartment(final DialogInterface dialog) {
		RequestParams params = new RequestParams();
		params.put("companyUuid",mangeremployee.getCompanyUuid());
		if(!TextUtils.isEmpty(department_uuid)){
			params.put("departmentUuid", department_uuid);
		}else{
			params.put("departmentUuid", "");
		}

		String url = URL.BASEURL + "/company/deleteDepartment";
		HttpClient.post(url, params, mContext, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult obj) {
				if(obj != null){
					if( "0".equals(obj.getCode()) ){
						ToastHelper.showToast(mContext, "删除成功");
						dialog.dismiss();
						mContext.finish();
					}else {
						ToastHelper.shortShow(getActivity(), obj.getMsg());
						dialog.dismiss();
					}
				}
			}
		});


	}



	private void initView(View view) {
		rl_company_name = (RelativeLayout) view.findViewById(R.id.rl_company_name);
		rl_company_name.setOnClickListener(this);
		addlist_view = (ListView) view.findViewById(R.id.addlist_view);
		// Stays hidden until getDepartmentData returns at least one child department.
		addlist_view.setVisibility(View.GONE);
		tv_department_name = (TextView) view.findViewById(R.id.tv_department_name);
		tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);

		rl_add_child_department = (RelativeLayout) view.findViewById(R.id.rl_add_child_department);

		rl_add_child_department.setOnClickListener(this);

		// btn_detele and ll_create_child_group are handled by id in onClick's switch;
		// rl_add_child_department is matched by reference instead.
		view.findViewById(R.id.btn_detele).setOnClickListener(this);
		view.findViewById(R.id.ll_create_child_group).setOnClickListener(this);
		tv_is_child_create = (TextView) view.findViewById(R.id.tv_is_child_create);




	}

	private void initData() {

		tv_company_name.setText(heightName);
		if (chagedepartmentname!=null) {
			tv_department_name.setText(chagedepartmentname);
		}
		// This runs after the chagedepartmentname branch, so the text shown is always the
		// department name from mangeremployee.
		tv_department_name.setText(mangeremployee.getDepartmentName());
		addlist_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Bundle bundle = new Bundle();
				// With an empty list, the bundle carries only the parent name, so the
				// DEPARTMENTSETTING page gets no "MangerEmployee" entry.
				if (!arrayToListBean.isEmpty()) {
					MangerEmployee mangerEmployee = arrayToListBean.get(position);
					bundle.putSerializable("MangerEmployee", mangerEmployee);
				}
				// The clicked child's page receives this department's name under
				// "department_name", which becomes its heading.
				bundle.putString("department_name",mangeremployee.getDepartmentName());
				ActivityUtils.showSimpleBack(getActivity(), SimpleBackpage.DEPARTMENTSETTING, bundle);
			}
		});

	}

	/**
	 * Called from onStart, so returning from the add-child or child-settings screens reloads the
	 * list and group label.
	 */
	private void getDepartmentData() {
		RequestParams params = new RequestParams();
		params.put("companyUuid",mangeremployee.getCompanyUuid());
	// Stored in the field so that netDeleteDepartment later posts the same uuid.
	department_uuid= mangeremployee.getDepartmentUuid();
		if(!TextUtils.isEmpty(department_uuid)){
			params.put("departmentUuid", mangeremployee.getDepartmentUuid());
		}else{
		 params.put("departmentUuid", "");
		}
		String url = URL.BASEURL + "/company/getDepartment";

		HttpClient.post(url, params, mContext, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult obj) {
				if(obj != null){
					if( "0".equals(obj.getCode()) ){
						try {
							// Kept in its own try block so that a missing "isCreateGroup" key does
							// not stop the department list below from being parsed.
							childe_isCreateGroup = obj.getResult().getString("isCreateGroup");
							Logs.e("isCreateGroup", childe_isCreateGroup +"获取 部门的 是否创建了zi部门群");
							// Only "0" shows the create prompt; any other value is treated as
							// already created.
							if (childe_isCreateGroup.equals("0")) {
								tv_is_child_create.setText("创建");
							} else {
								tv_is_child_create.setText("已创建");
							}

						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						try {
							// A new adapter is built around the freshly parsed list on each
							// successful response.
							arrayToListBean = JSONUtils.jsonArrayToListBean(MangerEmployee.class, obj.getResult().getJSONArray("departments"));
							adapter = new AddDepartmentAdapter( arrayToListBean);
							addlist_view.setAdapter(adapter);
							// The list is only ever made visible here and never hidden again, so
							// an earlier non-empty result keeps it shown.
							if (arrayToListBean != null && arrayToListBean.size() > 0) {
								addlist_view.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					else {
						ToastHelper.shortShow(getActivity(), obj.getMsg());
					}
				}
			}
		});

		System.out.println("------------------从列表中拿到的数据结束-----------------------");
	}

	@Override
	public void onClick(View v) {
		// This is a reference check outside the switch; the add-child row's id matches no case
		// below, so only this branch acts for it.
		if (v == rl_add_child_department) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("MangerEmployee", mangeremployee);
			// 就跳转到 增加子部门的界面
			ActivityUtils.showSimpleBack(getActivity(), SimpleBackpage.MANAGEDEPARTMENT, bundle);
		}
		switch (v.getId()){
			// Request code 200 is the one onActivityResult checks to pick up the new name.
			case R.id.rl_company_name:
				// 编辑部门的名称
				Intent intent = new Intent(getActivity(), ChangeDepartmentActivity.class);
				intent.setAction("childDepartment");
				intent.putExtra("childdepartmentName",mangeremployee.getDepartmentName());
				intent.putExtra("childDepartmentUuid", childDepartmentUuid);
				ActivityUtils.switchToForResult(getActivity(), intent, 200);// 根据部门的uuid 改部门的名称

				break;
			case R.id.ll_create_child_group:// 创建子部门的群组。
				// When the label already reads "已创建", the click does nothing; otherwise confirming
				// the dialog sends the create request.
				if (!tv_is_child_create.getText().equals("已创建")) {
					DialogHelper.showContentDialog(mContext, getString(R.string._createcompany_all_group), getString(R.string._ok), new DialogListener() {
						@Override
						public void handleMessage() {
							createDepartmentGroup();
						}
					});
				}


				break;
			case R.id.btn_detele:
				// 删除子部门

				deteleDepartment();
		}
	}

	/**
	 * Posts the logged-in user's uuid from ShishiConfig and this department's uuid. On success the
	 * label is set to "已创建", so later clicks skip the dialog.
	 */
	protected void createDepartmentGroup() {
		RequestParams params = new RequestParams();
		params.put("userUuid",ShishiConfig.getUser().getUuid());
		params.put("departmentUuid", mangeremployee.getDepartmentUuid());
		Logs.e("userUuid_depgro",ShishiConfig.getUser().getUuid());
		Logs.e("departmentUuid_depgro",mangeremployee.getDepartmentUuid());
		String url = URL.BASEURL + "/group/createDepartmentGroup";
		HttpClient.post(url, params, (BaseActivity)getActivity(), new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult obj) {
				if(obj != null){
					if( "0".equals(obj.getCode()) ){
						ToastHelper.shortShow(mContext, "创建部门群成功");
						tv_is_child_create.setText("已创建");

					}else {
						ToastHelper.shortShow(getActivity(), obj.getMsg());
					}
				}
			}
		});
	}

	/**
	 * The positive button passes its dialog into netDeleteDepartment so the dialog closes only
	 * after the server answers; the negative button just dismisses.
	 */
	private void deteleDepartment() {
		AlertDialog.Builder builder=DialogHelper.getConfirmDialog(getActivity(), "是否删除, 部门", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				netDeleteDepartment(dialog);

			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog=builder.create();
		dialog.show();
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments mangeremployee stays null, and initData, getDepartmentData and onClick
		// all dereference it.
		Bundle bundle = getArguments();
		if (bundle != null) {
			mangeremployee = (MangerEmployee) bundle.getSerializable("MangerEmployee");
			childDepartmentUuid = bundle.getString("childDepartmentUuid");
			heightName = bundle.getString("department_name");
			child_isCreateGroup = bundle.getString("child_isCreateGroup");
			Logs.e("company_name:"+company_name);
			Logs.e("child_isCreateGroup" +child_isCreateGroup+"传递过来的 子部门群是否创建");
		}

	}
	
	/**
	 * Posts company_uuid and the given department uuid to getDepartment. On success it stores the
	 * returned list and opens DEPARTMENTSETTING with the caller's bundle; on other codes it shows
	 * the server message.
	 */
	protected void querydepartment(String departmentuuid,final Bundle bundle) {
		RequestParams params = new RequestParams();
		params.put("companyUuid",company_uuid);
		if(!TextUtils.isEmpty(departmentuuid)){
			params.put("departmentUuid", departmentuuid);
		}else{
		 params.put("departmentUuid", "");
		}
		String url = URL.BASEURL + "/company/getDepartment";
		HttpClient.post(url, params, mContext, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult obj) {
				if(obj != null){
					if( "0".equals(obj.getCode()) ){
						try {
							arrayToListBean = JSONUtils.jsonArrayToListBean(MangerEmployee.class, obj.getResult().getJSONArray("departments"));
							ArrayList<MangerEmployee> mDatas = new ArrayList<MangerEmployee>();
							mDatas.addAll(arrayToListBean);
							ActivityUtils.showSimpleBack(getActivity(), SimpleBackpage.DEPARTMENTSETTING, bundle);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					else {
						ToastHelper.shortShow(getActivity(), obj.getMsg());
					}
				}
			}
		});
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = (BaseActivity) activity;
		Log.e(TAG, "onAttach: " );
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e(TAG, "onActivityCreated: " );
	}





	@Override
	public void onStart() {
		Log.e(TAG, "onStart: " );
		// The refresh request is issued before super.onStart, on every start, not only the first.
		getDepartmentData();

		super.onStart();
	}

	@Override
	public void onResume() {
		Log.e(TAG, "onResume: " );
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.e(TAG, "onPause: " );
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.e(TAG, "onStop: " );
	}

	@Override
	public void onDestroyView() {
		Log.e(TAG, "onDestroyView: " );
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		Log.e(TAG, "onDestroy: " );
		super.onDestroy();
	}

	@Override
	public void onDetach() {

		super.onDetach();
		Log.e(TAG, "onDetach: " );
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; cancelled results and other request codes are ignored.
		if(resultCode==-1){
			if(requestCode == 200){
				 chagedepartmentname = data.getStringExtra("chagedepartmentname");// 获取部门的名称
				Logs.e("chagedepartmentname",chagedepartmentname );
			}

		}
	}

	/**
	 * Keeps a reference to the list it was given, so it reflects whatever arrayToListBean held
	 * when it was built.
	 */
	class AddDepartmentAdapter extends BaseAdapter {

		private List<MangerEmployee> mList;

		public AddDepartmentAdapter( List<MangerEmployee> arrayToListBean){
			this.mList=arrayToListBean;

		}
		@Override
		public int getCount() {
			int count = 0;
			// A null list gives zero rows rather than an exception.
			if(mList != null){
				Logs.e("---------------");
				count =  mList.size();
			}
			return count;
		}

		@Override
		public MangerEmployee getItem(int position) {
			MangerEmployee bean = null;
			if(mList != null){
				bean = mList.get(position);
			}
			return bean;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Logs.e("+++++++++++++++");
			AddHolder holder;
			// Rows are recycled: a new row inflates the layout and stores its views in an
			// AddHolder tag, and reused rows fetch the holder back.
			if( convertView == null ){
				holder = new AddHolder();
				convertView = View.inflate(getActivity(), R.layout.item_add_department, null);
				holder.iv_setting = (ImageView) convertView.findViewById(R.id.iv_setting);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			}else{
				holder = (AddHolder) convertView.getTag();
			}

			MangerEmployee bean = getItem(position);
			// Only the name is bound per row; iv_setting keeps the image from the row layout.
			holder.tv_name.setText(bean.getDepartmentName());


			return convertView;
		}

		class AddHolder {
			ImageView iv_setting;
			TextView tv_name;
		}
	}


}
