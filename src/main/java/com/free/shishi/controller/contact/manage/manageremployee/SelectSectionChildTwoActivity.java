/*
 * Lets the user pick departments from one level of a company's department tree and return them for
 * adding or editing an employee. Each onStart posts the company and parent department to the
 * server, fills the list with the child departments, and re-applies the selections carried in
 * under "choose" so matching rows are checked and shown in the grid. The grid, the companyCount
 * tally on the confirm button and the rows' check flags are kept in step by addGrid, deleteGrid
 * and removeListItem. Tapping a row opens the next level with the current selections; confirming
 * either posts the departments for an existing employee or hands them to the add-employee screen.
 */
package com.free.shishi.controller.contact.manage.manageremployee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.contact.manage.SingleTaskAddEmployeeActivity;
import com.free.shishi.controller.contact.manage.setting.EditEmployeeActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SelectSectionChildTwoActivity extends BaseCompanyActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{
	public static String DEPARTMENT_CONTENTS;
	private ListView list_view;
	private GridView gridView;
	private Button btn_two_ok;
	private TextView tv_contacts_title;
	private SelectListTwoGridAdapter gridAdapter;
	private SelectListChildTwoAdapter listadapter;
	/**
	 * Rows of the list, filled with the same objects as arrayToListBean in the same order, so a
	 * list position also indexes arrayToListBean.
	 */
	private ArrayList<MangerEmployee> selectSectionList = new ArrayList<MangerEmployee>();
	/**
	 * Departments currently chosen; shown in the grid and read on confirm.
	 */
	private ArrayList<MangerEmployee> gridList = new ArrayList<MangerEmployee>();
	private String str = "";
	private MangerEmployee mangeremployee;
	private boolean isEditEmployee;
	private String[] departmentsUuids;
	private String departmentsuuid;
	private List<MangerEmployee> arrayToListBean;
	private String fromName;
	/**
	 * Selections passed in from the previous level, replayed into gridList on every load.
	 */
	private ArrayList<MangerEmployee> choose=new ArrayList<MangerEmployee>();
	private boolean isChooseCompany;
	/**
	 * Runs the department load on every start, so coming back from a deeper level refreshes the
	 * rows; it needs tv_contacts_title and btn_two_ok already bound by initView and initListener.
	 */
	@Override
	protected void onStart() {
		isExistDepartment();
		tv_contacts_title.setText(mangeremployee.getContactsTitle());
		super.onStart();
	}

	/**
	 * Reads the employee and edit flag from the intent, then asks the server for the departments
	 * under its company and department; rows and selections are rebuilt only when the response
	 * code is "0".
	 */
	protected void isExistDepartment() {
		// 公司uuid 部门uuid
		RequestParams params = new RequestParams();
		Intent intent = getIntent();
		mangeremployee = (MangerEmployee) intent.getExtras().getSerializable(
				"MangerEmployee");
		isEditEmployee = intent.getExtras().getBoolean("isEditEmployee");
		params.put("companyUuid",mangeremployee.getCompanyUuid());
		params.put("departmentUuid",mangeremployee.getDepartmentUuid());
		String url = URL.BASEURL + "/company/getDepartment";
		HttpClient.post(url, params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {
					
					public void handMessage(ResponseResult obj) {
						if(obj != null){
							if ("0".equals(obj.getCode())) {
								try {
									arrayToListBean = JSONUtils.jsonArrayToListBean(	MangerEmployee.class ,obj.getResult().getJSONArray("departments"));
									Logs.e("arrayToListBean" + String.valueOf(arrayToListBean));
									// Emptying both lists and zeroing the count before replaying
									// choose keeps a reload from doubling the selections.
									selectSectionList.clear();
									gridList.clear();
									companyCount=0;
									_ok = getResources().getString(R.string._ok);
									btn_two_ok.setText(_ok);
									// 公司uuid 部门uuid部门名称
									selectSectionList.addAll(arrayToListBean);
									// Each addGrid call raises companyCount, so afterwards the
									// button reads the ok text with (n), where n is choose.size().
									for (int i = 0; i < choose.size(); i++) {
										addGrid(choose.get(i));
									}
									for (int i = 0; i < selectSectionList.size(); i++) {
										boolean isSelect = false;
										MangerEmployee tempME = null;
										// A grid entry with the same department uuid marks the row
										// checked, and the grid copy is swapped for the row object
										// itself so later flag changes on the row show in the
										// grid; e.g. choose holds d2 and rows are d1, d2: d1 gets
										// "0", d2 gets "1" and replaces its copy.
										for (MangerEmployee me : gridList) {
											if (me.getDepartmentUuid()!=null
													&& me.getDepartmentUuid().equals(selectSectionList.get(i).getDepartmentUuid())) {
												isSelect = true;
												tempME = me;
											}
										}
										if (isSelect) {
											selectSectionList.get(i).setIsCheck("1");
											gridList.remove(tempME);
											gridList.add(selectSectionList.get(i));
										}else {
											selectSectionList.get(i).setIsCheck("0");
										}
									}
									departmentsUuids = new String[arrayToListBean.size()];
									for (int i = 0;i < arrayToListBean.size(); i++) {
										MangerEmployee settingSuperiorBean = arrayToListBean.get(i);
										// 得到公司uuid或者部门uuid
										String departmentUuid = settingSuperiorBean.getDepartmentUuid();
										// 得到公司名称或者部门名称
										String departmentName = settingSuperiorBean.getDepartmentName();
										if (str.equals("")) {
											str = departmentName ;
										} else {
											str += ","+departmentName;
										}
										departmentsUuids[i] = departmentUuid;
									}
									// Rebinds the list to the refreshed rows with their new check
									// flags.
									listadapter = new SelectListChildTwoAdapter(SelectSectionChildTwoActivity.this, selectSectionList);
									list_view.setAdapter(listadapter);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								ToastHelper.shortShow(activity, obj.getMsg());
							}
						}
					}
				});
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		fromName = intent.getStringExtra("fromName");
		isChooseCompany = intent.getBooleanExtra("isChooseCompany", false);
		// "choose" arrives as the Object array made by gridList.toArray() in onItemClick, so each
		// element is cast back.
		Object[]cobjs=( Object[])intent.getSerializableExtra("choose");
		if(cobjs!=null){
			for (int i=0;i<cobjs.length;i++) {
				MangerEmployee employee=(MangerEmployee) cobjs[i];
				choose.add(employee);
			}
		}
		tv_contacts_title = (TextView) findViewById(R.id.tv_contacts_title);
		showNavRightTv(true, true, R.string.select_section,
				R.string.cancel, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SelectSectionChildTwoActivity.this.finish();
					}
				});
		list_view = (ListView) findViewById(R.id.list_view);
		gridView = (GridView) findViewById(R.id.gridView);

	}

	@Override
	protected void initListener() {
		btn_two_ok = (Button) findViewById(R.id.btn_two_ok);
		btn_two_ok.setOnClickListener(this);
		// Both adapters wrap the activity's own lists, so later changes to those lists only need a
		// notify.
		listadapter = new SelectListChildTwoAdapter(this, selectSectionList);
		list_view.setAdapter(listadapter);

		gridAdapter = new SelectListTwoGridAdapter(gridList,this);
		gridView.setAdapter(gridAdapter);
		list_view.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_select_sectionchildtwo;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_two_ok:
			BtnOknetApi();
			break;
		default:
			break;
		}
	}

	/**
	 * Drops an entry from the grid and lowers the count; the row's check flag is left as it is.
	 */
	public void deleteGrid(MangerEmployee childDepartment) {
		gridList.remove(childDepartment);
		companyCount--;
		sectionCount(companyCount);
		setGridViewWith(gridList, gridView);
		listadapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * Shared by the replay in isExistDepartment; it touches listadapter, so it must not run before
	 * initListener has created it.
	 */
	public void addGrid(MangerEmployee childDepartment) {
		gridList.add(childDepartment);
		companyCount++;
		sectionCount(companyCount);
		setGridViewWith(gridList, gridView);
		listadapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * Lowers the count and, when a uuid is given, unchecks the first row whose name equals
	 * departmentName, matching by name rather than uuid; gridList itself is not changed here, only
	 * re-laid out and given a fresh adapter.
	 */
	public void removeListItem(String departmentName, String depatmentUuid,
			int position) {
		companyCount--;
		sectionCount(companyCount);
		if (!StringUtils.isEmpty(depatmentUuid)) {
			for (int i = 0; i < selectSectionList.size();i++) {
			String	departName=selectSectionList.get(i).getDepartmentName();
				if(departmentName.equals(departName)){
					selectSectionList.get(i).setIsCheck("0");	
					listadapter.notifyDataSetChanged();
					gridAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
		setGridViewWith(gridList, gridView);
		gridAdapter = new SelectListTwoGridAdapter(gridList,this);
		gridView.setAdapter(gridAdapter);
	}

	
	 int companyCount = 0;
	/**
	 * The parameter shadows the field, so the label shows whatever value the caller passes.
	 */
	public void sectionCount(int companyCount) {
		String _ok = getResources().getString(R.string._ok);
		btn_two_ok.setText(_ok + "(" + companyCount + ")");
		setGridViewWith(gridList, gridView);
		gridAdapter.notifyDataSetChanged();
	}
	/**
	 * Re-reads the employee from the intent and posts its company, user, name, mobile and the
	 * chosen department uuids to the update endpoint.
	 */
	protected void editEmployee(final String[] departmentsuuids2, final String str) {
		RequestParams params = new RequestParams();
		Intent intent = getIntent();
		mangeremployee = (MangerEmployee) intent.getExtras().getSerializable(
				"MangerEmployee");
		params.put("companyUuid", mangeremployee.getCompanyUuid());
		params.put("userUuid", mangeremployee.getUserUuid());
		String realName = mangeremployee.getRealName();
		String companyMobile = mangeremployee.getCompanyMobile();
		params.put("realName", realName);
		params.put("companyMobile", companyMobile);
		StringBuffer sb = new StringBuffer();
		// Empty uuids are replaced by "0" in the caller's array and the entries are joined with
		// ";", e.g. ["a","","b"] gives "a;0;b".
		for (int i = 0; i < departmentsuuids2.length; i++) {
			if (StringUtils.isEmpty(departmentsuuids2[i])) {
				departmentsuuids2[i] = "0";
			}
			if (i == departmentsuuids2.length - 1) {
				sb.append(departmentsuuids2[i]);
			} else {
				sb.append(departmentsuuids2[i] + ";");
			}
		}
		params.put("departmentUuid", sb.toString());
		String url = URL.BASEURL + "/company/updatePersonnelDepartmentUuid";
		HttpClient.post(url, params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {

					public void handMessage(ResponseResult obj) {
						if(obj != null){
							// On success opens EditEmployeeActivity with the comma-joined names
							// and closes this screen; any other code shows the server message.
							if ("0".equals(obj.getCode())) {
								try {
									Intent intent = new Intent(activity,EditEmployeeActivity.class);
									intent.putExtra(DEPARTMENT_CONTENTS, str);
									startActivity(intent);
									SelectSectionChildTwoActivity.this.finish();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								ToastHelper.shortShow(activity, obj.getMsg());
							}
						}
					}
				});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(activity, SelectSectionChildActivity.class);
		Bundle bundle = new Bundle();
		if (isEditEmployee) {
			bundle.putBoolean("isEditEmployee",true);
			// position is valid for arrayToListBean because the list rows are the same items in
			// the same order.
			MangerEmployee me = arrayToListBean.get(position);
			// the next level gets a copy, so this screen's own employee keeps its level
			MangerEmployee next = new Gson().fromJson(new Gson().toJson(mangeremployee), MangerEmployee.class);
			mangeremployee.setUserUuid(mangeremployee.getUserUuid());
			next.setContactsTitle(mangeremployee.getContactsTitle()+ ">" + me.getDepartmentName());
			next.setDepartmentUuid(me.getDepartmentUuid());
			next.setDepartmentName(me.getDepartmentName());
			// me is also the row object in selectSectionList, so these company fields stay on the
			// displayed row.
			me.setCompanyName(mangeremployee.getCompanyName());
			me.setCompanyUuid(mangeremployee.getCompanyUuid());
			bundle.putSerializable("MangerEmployee", next);
			
			intent.putExtra("fromName",fromName);
			intent.putExtra("isChooseCompany",isChooseCompany);

			if (gridList.size() > 0) {
				// Lets the next level replay the current selections through its "choose" extra.
				intent.putExtra("choose", gridList.toArray());
			}
		} else {
			MangerEmployee mangerEmployee = (MangerEmployee) arrayToListBean.get(position);
			bundle.putSerializable("MangerEmployee", mangerEmployee);
		}
		// This replaces the fromName put in the edit branch, so the next level always receives an
		// empty fromName.
		intent.putExtra("fromName","");
		intent.setAction("SelectSectionChildTwo");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private ArrayList<MangerEmployee> mDatas = new ArrayList<MangerEmployee>();
	private String _ok;

	/**
	 * Confirms the selection; with an empty grid nothing happens.
	 */
	private void BtnOknetApi() {
		if (gridList.size() > 0) {
			for (int i = 0; i < gridList.size();i++) {
				// 判断显示的条目的状态，
				MangerEmployee employee = gridList.get(i);
				if(employee.getIsCheck().equals("1")){
					mDatas.add(employee);
				}
			}
			String str = "";
			String[] departmentsUuids = new String[(gridList.size())];
			// Builds the comma-joined names and a uuid array in grid order.
			for (int i = 0; i < gridList.size(); i++) {
				MangerEmployee settingSuperiorBean = gridList.get(i);
				String departmentUuid;
				String departmentName;
				// When a company may be chosen, the first grid entry stands for the company: e.g.
				// grid A, B gives uuids [company uuid, B's uuid] and names "A's company name,B's
				// department name".
				if(isChooseCompany&&i==0){
					departmentUuid= mangeremployee.getCompanyUuid();
					departmentName= settingSuperiorBean.getCompanyName();
				}else{
					// 得到公司uuid或者部门uuid
					departmentUuid = settingSuperiorBean.getDepartmentUuid();
					// 得到公司名称或者部门名称
					departmentName = settingSuperiorBean.getDepartmentName();
				}
				if (str.equals("")) {
					str = departmentName;
				} else {
					str += "," + departmentName;
				}
				departmentsUuids[i] = departmentUuid;
			}
			// Editing posts the change through editEmployee; otherwise the names, uuids and
			// employee go to SingleTaskAddEmployeeActivity under the "select_department_action"
			// action.
			if (isEditEmployee) {
				editEmployee(departmentsUuids, str);
			} else {
				Intent intent = new Intent(activity,SingleTaskAddEmployeeActivity.class);
				intent.putExtra("department_contents", str);
				intent.putExtra("department_uuids", departmentsUuids);
				intent.setAction("select_department_action");
				Bundle bundle = new Bundle();
				bundle.putSerializable("MangerEmployee", mangeremployee);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}

	
}
