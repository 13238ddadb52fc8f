/*
 * Shows one level of a company's department tree as a list, lets the user collect chosen
 * departments in a bottom grid, and then either hands the choice to the add-member screen or posts
 * it to the server as an employee's new departments. initView reads the intent extras and views,
 * initData builds the two shared lists and both adapters and loads earlier picks passed in as
 * "choose", and onStart fetches this level's departments every time the screen becomes visible.
 * Both adapters hold selectSectionList and gridList and call back into addGrid, deleteGrid and
 * removeListItem, which keep companyCount and the OK button's count in step with the grid. Tapping
 * a row opens the next level and carries the current grid along.
 */
package com.free.shishi.controller.contact.manage.manageremployee;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.contact.manage.setting.EditEmployeeActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ChildDepartment;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 部门选择 
 *
 */
public class SelectSectionChildActivity extends
		BaseCompanyActivity {

	/**
	 * Action put on the intent sent to AddMemberActivity so that screen can tell the extras carry
	 * a department choice.
	 */
	public static final String SELECT_DEPARTMENT_ACTION = "select_department_action";
	/**
	 * Action put on the intent sent to EditEmployeeActivity, only after the server accepts the new
	 * departments.
	 */
	public static final String EDITEMPLOYEE_ACTION = "editemployee_action";
	public static final String DEPARTMENT_CONTENTS = "department_contents";
	public static final String DEPARTMENTSUUIDS = "department_uuids";
	private ListView lv_selectsection;
	public int count;
	private SelectOneListAdapter selectSectionAdapter;
	private ArrayList<MangerEmployee> selectSectionList;// ListView数据
	private GridView gv_selcet_section;// 底部栏
	private ArrayList<MangerEmployee> gridList;// 底部栏数据
	private SelectOneGridAdapter gridAdapter;
	private String _ok;
	private Button bt_ok;
	/**
	 * Departments from the last fetch; row clicks index into it by position, so it holds nothing
	 * until the first successful response.
	 */
	private List<MangerEmployee> arrayToListBean;
	private MangerEmployee mangeremployee;
	private TextView tv_contacts_title;
	/**
	 * When true, the grid entry at index 0 is taken to be the company itself when OK builds the
	 * result.
	 */
	private boolean isChooseCompany;
	private boolean isEditEmployee;
	private String fromName;
	/**
	 * Picks handed in by the previous level; they are re-added to the grid on every fetch, so they
	 * survive returning to this screen.
	 */
	private ArrayList<MangerEmployee> choose = new ArrayList<MangerEmployee>();
	/**
	 * Number of grid entries as counted by addGrid, deleteGrid and removeListItem; it is shown on
	 * the OK button.
	 */
	int companyCount = 0;
	ArrayList<MangerEmployee> mDatas = new ArrayList<MangerEmployee>();
	ArrayList<ChildDepartment> mArrayToListBean;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_select_section;
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		isChooseCompany = intent
				.getBooleanExtra("isChooseCompany", false);
		// The launching intent must carry extras with this employee, since the company uuid, title
		// and department used by NetApi all come from it.
		mangeremployee = (MangerEmployee) intent.getExtras().getSerializable(
				"MangerEmployee");
		isEditEmployee = intent.getExtras().getBoolean("isEditEmployee");
		fromName = getIntent().getStringExtra("fromName");
		tv_contacts_title = (TextView) findViewById(R.id.tv_contacts_title);

		// The right nav button cancels by finishing, with no result passed back.
		showNavRightTv(true, true, R.string.select_section, R.string.cancel,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		lv_selectsection = (ListView) findViewById(R.id.lv_selectsection);
		gv_selcet_section = (GridView) findViewById(R.id.gv_selcet_section);
		bt_ok = (Button) findViewById(R.id.bt_ok);
	}

	@Override
	protected void initListener() {
		bt_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With an empty grid, pressing OK does nothing.
				if (gridList.size() > 0) {
					for (int i = 0; i < gridList.size(); i++) {
						MangerEmployee member = gridList.get(i);
						if (member.getIsCheck().equals("1")) {
							mDatas.add(member);
						}
					}
					// Builds comma-joined names and a parallel uuid array in grid order, e.g. grid
					// [Sales, Ops] gives "Sales,Ops" and [uuid of Sales, uuid of Ops].
					String departmentContents = "";
					String[] departmentsUuids = new String[gridList.size()];
					for (int i = 0; i < gridList.size(); i++) {
						MangerEmployee settingSuperiorBean = gridList.get(i);
						String departmentUuid = "";
						String departmentName = "";
						// The first slot in company mode takes its uuid from the employee and its
						// name from the entry's company name, not its department fields.
						if (isChooseCompany == true && i == 0) {
							departmentUuid = mangeremployee.getCompanyUuid();
							departmentName = settingSuperiorBean
									.getCompanyName();
						} else {
							departmentUuid = settingSuperiorBean
									.getDepartmentUuid();
							departmentName = settingSuperiorBean
									.getDepartmentName();
						}

						if (departmentContents.equals("")) {
							departmentContents = departmentName;
						} else {
							departmentContents += "," + departmentName;
						}
						departmentsUuids[i] = departmentUuid;
					}
					// Editing sends the choice to the server and navigates only on success;
					// otherwise the names, uuids and employee go straight to AddMemberActivity.
					if (isEditEmployee) {
						editEmployee(departmentsUuids, departmentContents);
					} else {
						Intent intent = new Intent(activity,
								AddMemberActivity.class);
						intent.putExtra(DEPARTMENT_CONTENTS, departmentContents);
						Logs.e("departmentsName", departmentContents);
						intent.putExtra(DEPARTMENTSUUIDS, departmentsUuids);
						intent.setAction(SELECT_DEPARTMENT_ACTION);
						Bundle bundle = new Bundle();
						bundle.putSerializable("MangerEmployee", mangeremployee);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}
				}
			}
		});

		lv_selectsection.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(activity,
						SelectSectionChildTwoActivity.class);
				Bundle bundle = new Bundle();
				MangerEmployee mangerEmployee;
				// The next level gets a copy of the employee whose title gains ">" plus the tapped
				// name and whose department becomes the tapped one, e.g. title "Acme" and row
				// "Sales" give "Acme>Sales", so its NetApi asks for that department's children.
				if (isEditEmployee) {
					bundle.putBoolean("isEditEmployee", true);
					MangerEmployee me = arrayToListBean.get(position);
					// the next level gets a copy, so this screen's own employee keeps its level
					MangerEmployee next = new Gson().fromJson(new Gson().toJson(mangeremployee), MangerEmployee.class);
					mangeremployee.setUserUuid(mangeremployee.getUserUuid());
					next.setContactsTitle(mangeremployee
							.getContactsTitle() + ">" + me.getDepartmentName());
					next.setDepartmentUuid(me.getDepartmentUuid());
					next.setDepartmentName(me.getDepartmentName());
					me.setCompanyName(mangeremployee.getCompanyName());
					me.setCompanyUuid(mangeremployee.getCompanyUuid());
					bundle.putSerializable("MangerEmployee", next);
					intent.putExtra("fromName", fromName);
					intent.putExtra("isChooseCompany",
							isChooseCompany);

					// The current grid is passed as "choose" so the next level restores it in
					// initData; with an empty grid no extra is sent and the next level starts
					// empty.
					if (gridList.size() > 0) {
						intent.putExtra("choose", gridList.toArray());
					}
				} else {
					// Outside edit mode the tapped department item itself is passed on.
					mangerEmployee = arrayToListBean.get(position);
					bundle.putSerializable("MangerEmployee", mangerEmployee);
				}
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onStart() {
		// Runs on every onStart, including the return from a child screen, so the list and grid
		// are rebuilt from the server each time.
		NetApi();
		tv_contacts_title.setText(mangeremployee.getContactsTitle());
		super.onStart();
	}

	private void NetApi() {
		RequestParams params = new RequestParams();
		// The intent action picks the query: "SelectCompany" asks with an empty department uuid,
		// "SelectSectionChildTwo" with the employee's department, and any other action sends no
		// departmentUuid.
		String action = getIntent().getAction();
		params.put("companyUuid", mangeremployee.getCompanyUuid());
		if (TextUtils.equals(action, "SelectCompany")) {
			params.put("departmentUuid", "");
		} else if (TextUtils.equals(action, "SelectSectionChildTwo")) {
			params.put("departmentUuid", mangeremployee.getDepartmentUuid());
		}
		HttpClient.post(URL.BASEURL + "/company/getDepartment", params,
				activity, new HttpHelper.HttpListener<ResponseResult>() {

					@Override
					public void handMessage(ResponseResult obj) {
						// Code "0" means success; other codes show the server message, and a null
						// response is ignored.
						if (null != obj) {
							if ("0".equals(obj.getCode())) {
								// If the departments array is missing, the parse throws before
								// anything is cleared, so the old list and grid stay on screen.
								try {
									arrayToListBean = JSONUtils
											.jsonArrayToListBean(
													MangerEmployee.class, obj
															.getResult()
															.getJSONArray(
																	"departments"));
									Logs.e("arrayToListBean"
											+ arrayToListBean);
									// Clearing first keeps repeated onStart calls from duplicating
									// rows; the count and button label are reset because addGrid
									// counts up again below.
									selectSectionList.clear();
									gridList.clear();
									companyCount = 0;
									_ok = getResources().getString(
											R.string._ok);
									bt_ok.setText(_ok);

									selectSectionList.addAll(arrayToListBean);

									// Each restored pick goes through addGrid, so two picks leave
									// companyCount at 2 and the button showing "(2)".
									for (int i = 0; i < choose.size(); i++) {
										addGrid(choose.get(i));
									}

									// Mark list items already chosen and swap the grid entry for the list's instance
									for (int i = 0; i < selectSectionList.size(); i++) {
										// Grid entries are matched to rows by department uuid, and
										// entries with a null uuid never match. A matched entry is
										// re-appended at the end of the grid, so grid order after
										// a fetch can differ from the order passed in.
										boolean isSelect = false;
										MangerEmployee tempME = null;
										for (MangerEmployee me : gridList) {
											if(me.getDepartmentUuid()!= null && me.getDepartmentUuid().equals(
													selectSectionList.get(i)
															.getDepartmentUuid())){
												isSelect = true;
												tempME = me;
											}
										}
										
										if(isSelect){
											selectSectionList.get(i)
											.setIsCheck("1");
											gridList.remove(tempME);
											gridList.add(selectSectionList.get(i));
										}else{
											selectSectionList.get(i)
											.setIsCheck("0");
										}
									}

									selectSectionAdapter
											.notifyDataSetChanged();
									gridAdapter.notifyDataSetChanged();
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

	protected void editEmployee(final String[] departmentsuuids,
			final String departmentContents) {
		RequestParams params = new RequestParams();
		Intent intent = getIntent();
		// Reloads the employee from the intent extras, so the company and user sent are the ones
		// this screen was opened with.
		mangeremployee = (MangerEmployee) intent.getExtras().getSerializable(
				"MangerEmployee");
		params.put("companyUuid", mangeremployee.getCompanyUuid());
		params.put("userUuid", mangeremployee.getUserUuid());
		String realName = mangeremployee.getRealName();
		String companyMobile = mangeremployee.getCompanyMobile();
		params.put("realName", realName);
		params.put("companyMobile", companyMobile);
		StringBuffer sb = new StringBuffer();
		// Joins the uuids with ";" and writes "0" for an empty one, e.g. ["", "d2"] becomes
		// "0;d2"; the caller's array is changed in place.
		for (int i = 0; i < departmentsuuids.length; i++) {
			if (StringUtils.isEmpty(departmentsuuids[i])) {
				departmentsuuids[i] = "0";
			}
			if (i == departmentsuuids.length - 1) {
				sb.append(departmentsuuids[i]);
			} else {
				sb.append(departmentsuuids[i] + ";");
			}
		}
		params.put("departmentUuid", sb.toString());
		HttpClient.post(URL.BASEURL + "/company/updatePersonnelDepartmentUuid",
				params, activity, new HttpHelper.HttpListener<ResponseResult>() {

					@Override
					public void handMessage(ResponseResult obj) {
						if (null != obj) {
							// On success the chosen names go to EditEmployeeActivity and this
							// screen closes.
							if ("0".equals(obj.getCode())) {
								try {
									Intent intent = new Intent(activity,
											EditEmployeeActivity.class);
									intent.putExtra(DEPARTMENT_CONTENTS,
											departmentContents);
									intent.setAction(EDITEMPLOYEE_ACTION);
									startActivity(intent);
									finish();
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
	protected void initData() {
		// Both adapters receive these same list objects, so changes made here or in the adapters
		// are seen by both views.
		selectSectionList = new ArrayList<MangerEmployee>();
		gridList = new ArrayList<MangerEmployee>();

		// The previous level sends a grid as an Object[], so each element is cast back to
		// MangerEmployee.
		Object[] cobjs = (Object[]) getIntent().getSerializableExtra("choose");
		if (null != cobjs) {
			for (int i = 0; i < cobjs.length; i++) {
				MangerEmployee item = (MangerEmployee) cobjs[i];
				choose.add(item);
			}
		}

		selectSectionAdapter = new SelectOneListAdapter(this,
				selectSectionList, gridList);
		lv_selectsection.setAdapter(selectSectionAdapter);

		gridAdapter = new SelectOneGridAdapter(gridList, this,
				selectSectionList);
		gv_selcet_section.setAdapter(gridAdapter);
	}

	/**
	 * Called by the adapters when a department is picked and by NetApi when restoring picks. It
	 * appends the pick, raises the count and refreshes both views.
	 */
	public void addGrid(MangerEmployee superiorBean) {
		gridList.add(superiorBean);
		companyCount++;
		sectionCount(companyCount);
		setGridViewWith(gridList, gv_selcet_section);
		gridAdapter.notifyDataSetChanged();
		selectSectionAdapter.notifyDataSetChanged();
	}

	/**
	 * Takes the given object out of the grid and lowers the count; the list rows are only
	 * refreshed, not unchecked.
	 */
	public void deleteGrid(String name, int i,
			MangerEmployee superiorBean) {
		companyCount--;
		sectionCount(companyCount);
		gridList.remove(superiorBean);

		setGridViewWith(gridList, gv_selcet_section);

		selectSectionAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * Does not change gridList. When the uuid is non-empty, it unchecks only the first list row
	 * whose name matches and lowers the count, then sets a new grid adapter.
	 */
	public void removeListItem(String departmentName, String depatmentUuid,
			int position) {
		Logs.e("departmentName+grid",
				departmentName);
		Logs.e("position+grid",
				departmentName);
		companyCount--;
		sectionCount(companyCount);
		if (!StringUtils.isEmpty(depatmentUuid)) {
			for (int i = 0; i < selectSectionList.size(); i++) {
				if (departmentName.equals(selectSectionList.get(i)
						.getDepartmentName())) {
					selectSectionList.get(i).setIsCheck("0");
					selectSectionAdapter.notifyDataSetChanged();
					gridAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
		setGridViewWith(gridList, gv_selcet_section);
		// The field now points to the new adapter, so later notify calls reach the grid actually
		// shown.
		gridAdapter = new SelectOneGridAdapter(gridList, this, selectSectionList);
		gv_selcet_section.setAdapter(gridAdapter);
	}

	// 改变部门的个数
	public void sectionCount(int companyCount) {
		_ok = getResources().getString(R.string._ok);
		// The label is the OK text followed by the count in parentheses, e.g. a count of 3 adds
		// "(3)".
		bt_ok.setText(_ok + "(" + companyCount + ")");
		setGridViewWith(gridList, gv_selcet_section);
		gridAdapter.notifyDataSetChanged();
	}
}
