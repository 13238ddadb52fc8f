/*
 * Lists a company's departments and employees in two lists so they can be managed. initData reads
 * a MangerEmployee and an optional ShiShiMol from the starting intent. Each onStart posts the
 * company uuid to managePersonel and refills both lists from the returned persons and departments
 * arrays. Tapping a department opens the MANAGE_EMPLOYEE simple-back page for it. Tapping an
 * employee opens the user's own profile, that employee's details, or, when a ShiShiMol was passed
 * in, a confirmed chat invitation.
 */
package com.free.shishi.controller.contact.manage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.ManagerEmployeeMemberAdapter;
import com.free.shishi.adapter.ManagerEmployeeSectionAdapter;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.contact.manage.manageremployee.AddMemberActivity;
import com.free.shishi.controller.find.PersonalDataActivity;
import com.free.shishi.controller.message.ChatMessageActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SimpleBackpage;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.MyListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class SingleTaskManageCompanyEmpAty extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private MyListView listview_department;
	private MyListView listview_employee;
	private Button bt_addmember;
	private ArrayList<MangerEmployee> departmentDatas;
	private ArrayList<MangerEmployee> employeeDatas;
	public static final String COMPANY_ACTION = "company_action";
	private String department_uuid;
	private List<MangerEmployee> departmentNetList;
	private List<MangerEmployee> employeeNetList;
	boolean fromCompany = false;
	private MangerEmployee mangeremployee; //公司信息
	private TextView tv_title;
	private String settingManage;
	private boolean isFormCompany; //是否来自公司的成员管理
	private ShiShiMol shishimol;
	/**
	 * Holds the most recently created instance. It is assigned in onCreate and never cleared in
	 * this class.
	 */
	public static SingleTaskManageCompanyEmpAty manageAty;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_manage_company);
		manageAty = this;
	    // initView must run first, because initData writes to tv_title and bt_addmember.
	    initView();
	    initData();
	    // Runs after initData because the title depends on the intent data: settingManage "1"
	    // gives add_manager, otherwise fromCompany gives the company name, otherwise
	    // manager_employee.
	    if(TextUtils.equals(mangeremployee.getSettingManage(), "1")){
	    	showNav(true, R.string.add_manager);
	    }else if(fromCompany){
	    	showNav(true, mangeremployee.getCompanyName());
	    }else{
	    	showNav(true, R.string.manager_employee);
	    }
		
	}

	private void initView() {
		listview_department = (MyListView) findViewById(R.id.lv_manageremployee_section);
		listview_employee = (MyListView) findViewById(R.id.lv_manageremployee_member);
		listview_employee.setOnItemClickListener(this);
		bt_addmember = (Button) findViewById(R.id.bt_addmember);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}
	@Override
	public void onClick(View v) {
		// Only bt_addmember registers this listener. Blanking departmentUuid changes the shared
		// mangeremployee itself, so AddMemberActivity receives the company with no department
		// chosen.
		Intent intent  = new Intent(ShiShiApplication.getApplication(),AddMemberActivity.class);
		Bundle bundle  = new Bundle();
		mangeremployee.setDepartmentUuid("");
		bundle.putSerializable("MangerEmployee", mangeremployee);
		intent.putExtras(bundle);
		intent.setAction(COMPANY_ACTION);
		startActivity(intent);
	}
	private void initData() {
		Intent intent = getIntent();
		// fromCompany is an intent extra, while from_manage_company below is read from the extras
		// bundle into isFormCompany.
		fromCompany = intent.getBooleanExtra("fromCompany",false);
		if (intent != null) {
			mangeremployee =  (MangerEmployee)intent.getExtras().
					getSerializable("MangerEmployee");
			shishimol = (ShiShiMol) intent.getExtras().getSerializable("ShiShiMol");
			Logs.e("departmentUuid", mangeremployee.getUserIcon()+"管理成员页面的");
			Logs.e("departmentUuid", mangeremployee.getDepartmentUuid()+"管理成员页面的");
			isFormCompany = intent.getExtras().getBoolean("from_manage_company");
			settingManage =   mangeremployee.getSettingManage();
			tv_title.setText(mangeremployee.getCompanyName());
		}
		// The add-member button shows only when the page was not opened from a company and is not
		// in manager-setting mode.
		if(fromCompany||TextUtils.equals(settingManage, "1")){
			bt_addmember.setVisibility(View.GONE);
		}else{
			bt_addmember.setVisibility(View.VISIBLE);
		}
		bt_addmember.setOnClickListener(this);
		
		listview_department.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				if(shishimol != null)
				bundle.putSerializable("ShiShiMol", shishimol);
				// position indexes departmentNetList, which only NetApi assigns.
				MangerEmployee sectionAndPersonCountBean  =  (MangerEmployee) departmentNetList.get(position);
				// The clicked department inherits the setting mode and gets a breadcrumb title;
				// company "A" and department "Sales" give "A>Sales".
				sectionAndPersonCountBean.setSettingManage(mangeremployee.getSettingManage());
				sectionAndPersonCountBean.setContactsTitle(mangeremployee.getCompanyName()+">"+sectionAndPersonCountBean.getDepartmentName());
				bundle.putSerializable("MangerEmployee", sectionAndPersonCountBean);
				bundle.putBoolean("fromCompany", fromCompany);
				ActivityUtils.showSimpleBack(activity, SimpleBackpage.MANAGE_EMPLOYEE, bundle);
			}
		});
		departmentDatas = new ArrayList<MangerEmployee>();
		employeeDatas = new ArrayList<MangerEmployee>();
		
	}
	/**
	 * The request runs on every start, so returning from AddMemberActivity or a department page
	 * reloads both lists.
	 */
	@Override
	public void onStart() {
		NetApi();
		super.onStart();
	}
	/**
	 * 网络请求后台所有信息.
	 */
	private void NetApi() {
		RequestParams params = new RequestParams();
		params.put("companyUuid", mangeremployee.getCompanyUuid());
		// Both branches send an empty departmentUuid, so isFormCompany does not change the
		// request.
		if (isFormCompany) {
			params.put("departmentUuid", "");
		}else{
			params.put("departmentUuid", "");	
		}
		
		HttpClient.post(URL.BASEURL + "/company/managePersonel",params,activity,new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult result) {
				// A null result does nothing; code "0" is success, and any other code shows the
				// server message as a toast.
				if (result != null) {
					if("0".equals(result.getCode())){
						try {
							Logs.e("obj"+"=" + result.getResult());
							employeeNetList = JSONUtils.jsonArrayToListBean(MangerEmployee.class, result.getResult().getJSONArray("persons"));
							departmentNetList = JSONUtils.jsonArrayToListBean(MangerEmployee.class, result.getResult().getJSONArray("departments"));
							// Clearing before addAll keeps repeated starts from duplicating rows,
							// and fresh adapters are set each time.
							departmentDatas.clear(); employeeDatas.clear();
							departmentDatas.addAll(departmentNetList);
							employeeDatas.addAll(employeeNetList);
							listview_department.setAdapter(new ManagerEmployeeSectionAdapter(departmentDatas, SingleTaskManageCompanyEmpAty.this));
							// The member adapter also gets the company record, fromCompany and the
							// ShiShiMol so its rows can act on them.
							ManagerEmployeeMemberAdapter myAdapter = new ManagerEmployeeMemberAdapter(employeeDatas, SingleTaskManageCompanyEmpAty.this,mangeremployee,fromCompany);
							myAdapter.setshishiMol(shishimol);
							listview_employee.setAdapter(myAdapter);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						ToastHelper.shortShow(ShiShiApplication.getApplication(),result.getMsg());
					}
				}
			}
		});
		
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// A passed-in ShiShiMol turns an employee tap from viewing into an invitation.
		if(shishimol != null){
			setWelcomeWatchDynamic(shishimol,employeeDatas,position);
		}else {
			//详细的介绍點擊个人信息
			if(TextUtils.equals(ShishiConfig.getUser().getUuid(),employeeDatas.get(position).getUserUuid())){
				ActivityUtils.switchTo(activity, PersonalDataActivity.class);
			}else{
				Intent intent = new Intent(this, EmployeeDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("MangerEmployee", employeeDatas.get(position));
				intent.putExtras(bundle);
				// The details page receives conversationType "2" along with the employee record.
				intent.putExtra("conversationType", "2");
				ActivityUtils.switchTo(activity, intent);
			}
			
		}
	}
	private void setWelcomeWatchDynamic(final ShiShiMol shiShiMol,
			final ArrayList<MangerEmployee> employees, final int pos) {
		// Inviting oneself is refused with a toast before any dialog appears.
		if(TextUtils.equals(ShishiConfig.getUser().getUuid(),employees.get(pos).getUserUuid())){
			ToastHelper.showToast(activity,"不能对自己操作!");
			return;
		}
		DialogInterface.OnClickListener listener = new  DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new  Intent(activity,ChatMessageActivity.class);
				// The employee is looked up again when the dialog button is pressed, so a reload
				// in between can change which employee is at pos.
				MangerEmployee m  =	employees.get(pos);
				Logs.e(""+m);
				intent.putExtra("toUserUuid",employees.get(pos).getUserUuid());
				intent.putExtra("toUserName",employees.get(pos).getRealName());
				intent.putExtra("toUserIcon",employees.get(pos).getIcon());
				Bundle bundle = new Bundle();
				bundle.putSerializable("ShiShiMol", shiShiMol);
				intent.putExtras(bundle);
				ActivityUtils.switchTo(activity,intent);
			}
		};
		// The chat with the ShiShiMol opens only after the user confirms this dialog.
		DialogHelper.getConfirmDialog(activity,"确定选择好友邀请围观?",listener).create().show();
	}

}
