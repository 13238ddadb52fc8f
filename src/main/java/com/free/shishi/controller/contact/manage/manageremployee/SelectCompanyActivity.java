/*
 * Lets a manager choose which company and departments an employee belongs to, starting from the
 * employee record passed in the intent extras. On start it posts the company and user ids to the
 * server. It fills gridList with the memberships returned, each marked as checked, and shows that
 * list as a single-row grid under a one-row list that holds the company. Public methods add or
 * remove grid entries, and every change goes through sectionCount, which refreshes the "OK (n)"
 * label and the grid width. Tapping the company row opens SelectSectionChildActivity with a copy
 * of the current selection. The OK button only submits when the screen was opened from employee
 * editing: it posts the joined ids and then returns to EditEmployeeActivity with a readable
 * summary.
 */
package com.free.shishi.controller.contact.manage.manageremployee;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.CompanyGridAdapter;
import com.free.shishi.adapter.SectionCompanyAdapter;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.contact.manage.setting.EditEmployeeActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 选择部门
 *
 */
public class SelectCompanyActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView lv_selectsection;
	private GridView gv_selcet_section;
	private SectionCompanyAdapter sectioncompanyadapter;
	private CompanyGridAdapter gridAdapter;
	/**
	 * Holds only the company passed in, so the list always shows exactly one row.
	 */
	private ArrayList<MangerEmployee> selectSectionList;
	private String fromName;//记录从上层到这一层是从哪个界面过来的
	/**
	 * The current selection. An entry with an empty department uuid stands for membership in the
	 * company itself. Order matters: addGrid keeps the company entry first, and editEmployee
	 * builds its summary from entry 0 differently from the rest.
	 */
	private ArrayList<MangerEmployee> gridList;
	private Button bt_ok;
	public  int count ;
	private String _ok;// 确定（人数）
	private TextView tv_contacts_title;
	private MangerEmployee mangeremployee;
	private boolean isEditEmployee;

	/**
	 * Usually equals gridList.size() after a refresh, but removeListItem decrements it on its own
	 * without reading the list.
	 */
	int companyCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_section);
		
		// The right-hand nav text is "cancel" and simply closes the screen without submitting
		// anything.
		showNavRightTv(true, true, R.string.select_company, R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// initView must run first, because initData writes into the lists and views that initView
		// creates.
		initView();	
		initData();
	}

	private void initView() {

		lv_selectsection = (ListView) findViewById(R.id.lv_selectsection);
		gv_selcet_section = (GridView) findViewById(R.id.gv_selcet_section);
		tv_contacts_title = (TextView) findViewById(R.id.tv_contacts_title);
		
		selectSectionList = new ArrayList<MangerEmployee>();
		gridList = new ArrayList<MangerEmployee>();
		// Forwarded unchanged to the child activity in onItemClick.
		fromName = getIntent().getStringExtra("fromName");
		lv_selectsection.setOnItemClickListener(this);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(this);
		
	}

	private void initData() {
		
		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras with a MangerEmployee; without them this line or the next
		// getCompanyName call throws.
		mangeremployee = (MangerEmployee) bundle.getSerializable("MangerEmployee");
		isEditEmployee = bundle.getBoolean("isEditEmployee");

		tv_contacts_title.setText(mangeremployee.getCompanyName());
		// The same instance is used later as the grid's company entry, so check-state changes show
		// in both adapters.
		selectSectionList.add(mangeremployee);

		sectioncompanyadapter = new SectionCompanyAdapter(this, selectSectionList);
		lv_selectsection.setAdapter(sectioncompanyadapter);

		gridAdapter = new CompanyGridAdapter(gridList, this);
		gv_selcet_section.setAdapter(gridAdapter);
		
		//传公司的参数  第一次查询部门 
		getSelectDepartment(mangeremployee);
		
	}
	
	//第一次查询部门
	public void getSelectDepartment(final MangerEmployee mangeremployee) {

		RequestParams params = new RequestParams();
		params.put("companyUuid", mangeremployee.getCompanyUuid());
		params.put("userUuid", mangeremployee.getUserUuid());
		
		HttpClient.post(URL.BASEURL + "/company/getMemberDepartmentOfCompany", params,
				activity, new HttpHelper.HttpListener<ResponseResult>() {

					@Override
					public void handMessage(ResponseResult object) {
						// If the response is null or its code is not "0", the grid is not filled,
						// but the refresh below still runs and the button shows "(0)".
						if (object != null) {
							if ("0".equals(object.getCode())) {
								try {
									
									// For each membership with an empty department uuid, the
									// passed-in company object is added instead of the server
									// object, after being checked and given departmentUuid "".
									// Example: server returns [{dept ""}, {dept "d1"}], so
									// gridList becomes [mangeremployee, d1] and the label reads
									// "(2)".
									List<MangerEmployee> deparments = JSONUtils.jsonArrayToListBean(MangerEmployee.class, object.getResult().getJSONArray("userCompanyDepartmentList"));
									for (MangerEmployee obj : deparments) {
										obj.setIsCheck("1");//直接选中
										boolean isCompany = false;
										//是公司
										if(StringUtils.isEmpty(obj.getDepartmentUuid())){
											isCompany = true;
											mangeremployee.setIsCheck("1");//直接选中
											mangeremployee.setDepartmentUuid("");//部门uuid
										}
									
										if(isCompany){
											gridList.add(mangeremployee);
										}else{
											gridList.add(obj);
										}	
									}									
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						//请求返回后刷新数量和列表
						companyCount = gridList.size();
						// sectionCount also resizes the grid, so this must come after gridList is
						// filled.
						sectionCount(companyCount);
						gridAdapter.notifyDataSetChanged();
						sectioncompanyadapter.notifyDataSetChanged();
					}
				});
		
	}
	
	//添加
	public void addGrid(MangerEmployee superiorBean) {
		//选中公司
		if(StringUtils.isEmpty(superiorBean.getDepartmentUuid())){
			//先移除  再添加到最前面
			ArrayList<MangerEmployee> newList = new ArrayList<MangerEmployee>() ;
			// A company entry is removed if present and reinserted at index 0, so it never appears
			// twice and always stays first; removal relies on MangerEmployee equality. Example:
			// [d1, d2] plus the company gives [company, d1, d2]. Department entries are simply
			// appended.
			gridList.remove(superiorBean);
			newList.addAll(gridList);
			gridList.clear();
			gridList.add(superiorBean);
			gridList.addAll(newList);
			
		}else{
			gridList.add(superiorBean);
		}

		companyCount = gridList.size();
		sectionCount(companyCount);
		
		gridAdapter.notifyDataSetChanged();
		sectioncompanyadapter.notifyDataSetChanged();
	} 

	//删除
	public void deleteGrid(MangerEmployee superiorBean) {
		// The count is taken before the removal as size minus one, so the label already shows the
		// post-removal total, assuming superiorBean is in the list.
		companyCount = gridList.size() - 1;

		sectionCount(companyCount);
		
		gridList.remove(superiorBean);
		
		sectioncompanyadapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();
	}
	
	//移除选中项
	public void removeListItem(String companyname, String depatmentUuid ,int position) {
		
		// Only the counter and the check state change here. For a company entry (empty department
		// uuid), the first list row with the same company name is unchecked; department entries
		// change no list row.
		companyCount = companyCount-1;
		sectionCount(companyCount);
	
		//是公司
		if(StringUtils.isEmpty(depatmentUuid)){
			// 改变能下拉的部门
			for (int i = 0; i < selectSectionList.size(); i++) {
				if (companyname.equals(selectSectionList.get(i).getCompanyName())) {
					selectSectionList.get(i).setIsCheck("0");// 没选中状态
					break;
				}
			}
		}
		
		sectioncompanyadapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();

		// The grid is resized and given a new adapter over the same gridList object.
		setGridViewWith(gridList, gv_selcet_section);
		gridAdapter = new CompanyGridAdapter(gridList, this);
		gv_selcet_section.setAdapter(gridAdapter);
	}
	
	//显示确定(总数)
	public void companyCount(int companyCount) {
		// Builds the same label as sectionCount but does not resize the grid.
		String _ok = getResources().getString(R.string._ok);
		bt_ok.setText(_ok+"("+companyCount+")");
		gridAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The "SelectCompany" action, the MangerEmployee bundle and the choose array are what the
		// child activity receives.
		Intent intent = new Intent(this, SelectSectionChildActivity.class);
		Bundle bundle = new Bundle();
		intent.setAction("SelectCompany");
		
		// The title is set on the shared object before it is serialized, so the child screen sees
		// the company name as its title.
		mangeremployee.setContactsTitle(mangeremployee.getCompanyName());
		bundle.putSerializable("MangerEmployee", mangeremployee);
		if (isEditEmployee) {
			// 需要判断是否从修改人员过来
			bundle.putBoolean("isEditEmployee", true);
		}

		// isChooseCompany ends up true if any entry is a company entry: an earlier false is
		// overwritten and the loop stops at the first company. With an empty grid the extra is
		// never set.
		for(MangerEmployee me: gridList){
			if(StringUtils.isEmpty(me.getDepartmentUuid())){
				intent.putExtra("isChooseCompany", true);
				break;
			}else{
				intent.putExtra("isChooseCompany", false);
			}
		}

		intent.putExtra("fromName", fromName);
		ArrayList<MangerEmployee> choose = new ArrayList<>();
		choose.addAll(gridList);
		// Passes a copy of the selection as an Object[], so later grid edits here do not change
		// what was sent.
		intent.putExtra("choose", choose.toArray());
		
		intent.putExtras(bundle);
		startActivity(intent);
	}


	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.bt_ok:
			// 调用接口
			if (gridList.size() > 0) {
				netApi();
			}
			break;
		}
	}
	
		private void netApi() {
			// The extras are read again here rather than reusing the fields; when isEditEmployee
			// is false, pressing OK has no effect.
			Bundle bundle = getIntent().getExtras();
			mangeremployee = (MangerEmployee) bundle.getSerializable("MangerEmployee");
			boolean isEditEmployee = bundle.getBoolean("isEditEmployee");
			
			// 从修改人员过来时提交修改
			if(isEditEmployee){
				editEmployee();
			} 
		}

	/**
	 * 
	 * 设置grid的宽度 根据grid的数据的个数，设置每个item的宽高，以及图片的外边距
	 * 
	 * @param gridlist
	 *            grid的数据
	 * @param gv_selcet_employee
	 *            grid控件
	 */
	private void setGridViewWith(ArrayList gridlist, GridView gv_selcet_employee) {
		// Width is size × (100 + 4) dp converted to px, with one column per entry, so all items
		// sit in a single row. Example: 3 entries at density 2 give 3 × 104 × 2 = 624 px wide and
		// 200 px columns. With 0 entries the width becomes 0.
		int size = gridlist.size();// 选择部门的列表数据
		int length = 100;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;// 屏幕密度
		int gridviewWidth = (int) (size * (length + 4) * density);
		int itemWidth = (int) (length * density);// 把dp值换算成px，传给item(宽高)
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
		gv_selcet_employee.setLayoutParams(params);
		gv_selcet_employee.setColumnWidth(itemWidth);
		// This spacing is a raw pixel value, not scaled by density.
		gv_selcet_employee.setHorizontalSpacing(5); // 间距
		gv_selcet_employee.setStretchMode(GridView.NO_STRETCH);
		gv_selcet_employee.setNumColumns(size);
	}
	
	//显示确定(总数)
	public void sectionCount(int companyCount) {
		// Every add, delete and remove path ends here, keeping the label, grid width and adapter
		// in step.
		_ok = getResources().getString(R.string._ok);
		bt_ok.setText(_ok+ "(" + companyCount + ")");
		setGridViewWith(gridList, gv_selcet_section);
		gridAdapter.notifyDataSetChanged();
	}
	
	protected void editEmployee() {
		
		RequestParams params = new RequestParams();
		Intent intent = getIntent();
		// Company, user, name and mobile come from the intent's original record; only the
		// department list comes from the grid.
		mangeremployee = (MangerEmployee) intent.getExtras().getSerializable("MangerEmployee");
		params.put("companyUuid", mangeremployee.getCompanyUuid());// 公司Uuid
		params.put("userUuid", mangeremployee.getUserUuid());// 用户Uuid
		
		String realName = mangeremployee.getRealName();
		String companyMobile = mangeremployee.getCompanyMobile();
		
		params.put("realName", realName);// 用户真实姓名
		params.put("companyMobile", companyMobile);// 手机号码
		
		String deparmentUuids = "";
		// Joins the ids with ";" and no trailing separator, using the company uuid for company
		// entries. Example: [company C, department d1] gives "C;d1".
		for (int i = 0; i < gridList.size();i++) {
			//拼接
			String departmentUuid = gridList.get(i).getDepartmentUuid();
			if(StringUtils.isEmpty(departmentUuid)){
				departmentUuid = gridList.get(i).getCompanyUuid();
			}
			if (i == gridList.size()-1) {
				deparmentUuids = deparmentUuids + departmentUuid;
			} else {
				deparmentUuids = deparmentUuids + departmentUuid+ ";";
			}
		}

		params.put("departmentUuid", deparmentUuids);// 部门Uuid


		HttpClient.post(URL.BASEURL + "/company/updatePersonnelDepartmentUuid", params, activity,
				new HttpHelper.HttpListener<ResponseResult>() {
					@Override
					public void handMessage(ResponseResult obj) {
						if (obj != null) {
							// On code "0" the summary uses the company name for a company entry at
							// index 0, otherwise the department name, and department names for all
							// later entries. Example: [company C, department Sales] gives
							// "C-name,Sales".
							if ("0".equals(obj.getCode())) {
								try {
									
									Intent intent = new Intent(activity, EditEmployeeActivity.class);
									String intestr = "";
									for (int i = 0; i < gridList.size(); i++) {
										if (i == 0) {
											if(StringUtils.isEmpty(gridList.get(0).getDepartmentUuid())){
												intestr = gridList.get(0).getCompanyName();
											}else{
												intestr = gridList.get(0).getDepartmentName();
											}
										} else {
											intestr = intestr + "," + gridList.get(i).getDepartmentName();
										}

									}
									// 部门
									intent.putExtra("department_contents", intestr);
									intent.setAction("editemployee_action");
									startActivity(intent);
									// Closes this screen once the editor is started, so back
									// navigation does not return here.
									SelectCompanyActivity.this.finish();

								} catch (Exception e) {
									e.printStackTrace();
								}

							}else {
								// A non-zero code shows the server message; a null response is
								// ignored.
								ToastHelper.shortShow(activity, obj.getMsg());
							}
						}
					}
				});

	}
}
