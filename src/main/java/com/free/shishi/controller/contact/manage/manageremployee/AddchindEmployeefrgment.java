/*
 * A fragment that shows one department's sub-departments and members, taken from the
 * MangerEmployee passed in its arguments. initView reads the arguments, sets up the add button and
 * the title, and wires department taps; initData creates the two row lists; each onStart posts to
 * /company/managePersonel and refills both lists from the "departments" and "persons" arrays.
 * Tapping a department opens this same page for that department, while tapping a member either
 * hands the row to the inherited selection helpers or opens a profile page. The arguments must
 * carry a MangerEmployee, as initView and NetApi use it without a null check.
 */
package com.free.shishi.controller.contact.manage.manageremployee;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.ManagerEmployeeMemberAdapter;
import com.free.shishi.adapter.ManagerEmployeeSectionAdapter;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.contact.manage.BaseCompanyFragment;
import com.free.shishi.controller.contact.manage.EmployeeDetailsActivity;
import com.free.shishi.controller.find.PersonalDataActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.db.model.ShishiHeaderDetailed;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SimpleBackActivity;
import com.free.shishi.utils.SimpleBackpage;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the add-member button through onClick and member rows through onItemClick; department
 * rows use their own anonymous listener.
 */
public class AddchindEmployeefrgment extends BaseCompanyFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listview_department;
	private ListView listview_employee;
	private Button bt_addmember;
	private TextView tv_title;
	private BaseActivity mContext;
	// 部门
	private ArrayList<MangerEmployee> departmentDatas;
	/**
	 * Raw parsed departments; the click listener indexes it by row position, which matches the
	 * adapter because departmentDatas holds the same items in the same order.
	 */
	private List<MangerEmployee> departmentNetList;
	// 成员
	private ArrayList<MangerEmployee> employeeDatas;
	private List<MangerEmployee> employeeNetList;

	/**
	 * Records the department id of the latest request.
	 */
	private String department_uuid;
	// 保存的创建公司信息
	private MangerEmployee mangeremployee;

	private ShishiHeaderDetailed shishiheaderdetailed;
	private ShiShiMol shishimol;
	/**
	 * Set from the "fromCompany" argument; hides the add button and is passed to the member
	 * adapter.
	 */
	private boolean fromCompany = false;

	@Override
	protected void initView() {
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			this.mangeremployee = (MangerEmployee) bundle
					.getSerializable("MangerEmployee");
			this.shishimol = (ShiShiMol) bundle.getSerializable("ShiShiMol");
			this.shishiheaderdetailed = (ShishiHeaderDetailed) bundle
					.getSerializable("ShishiHeaderDetailed");
			this.fromCompany = bundle.getBoolean("fromCompany", false);
		}
		listview_department = (ListView) findViewById(R.id.lv_manageremployee_section);
		listview_employee = (ListView) findViewById(R.id.lv_manageremployee_member);
		bt_addmember = (Button) findViewById(R.id.bt_addmember);
		bt_addmember.setOnClickListener(this);
		// The later checks can only hide the button, so it stays visible only when fromCompany is
		// false and neither ShiShiMol nor ShishiHeaderDetailed was passed.
		if (fromCompany) {
			this.bt_addmember.setVisibility(View.GONE);
		} else {
			this.bt_addmember.setVisibility(View.VISIBLE);
		}
		if (shishimol != null) {
			this.bt_addmember.setVisibility(View.GONE);
		}
		if (shishiheaderdetailed != null) {
			this.bt_addmember.setVisibility(View.GONE);
		}
		SimpleBackActivity activity = (SimpleBackActivity) getActivity();
		activity.changeTitle(true, mangeremployee.getDepartmentName());
		this.listview_department
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Forwarding the optional objects lets the child page keep the same
						// selection mode as this one.
						Bundle bundle = new Bundle();
						if (shishimol != null) {
							bundle.putSerializable("ShiShiMol", shishimol);
						}
						if (shishiheaderdetailed != null) {
							bundle.putSerializable("ShishiHeaderDetailed",
									shishiheaderdetailed);
						}

						MangerEmployee departmentbean = departmentNetList
								.get(position);
						// The child department takes on the parent's manage setting.
						departmentbean.setSettingManage(mangeremployee
								.getSettingManage());//设置当前的是否可管理
						bundle.putSerializable("MangerEmployee", departmentbean);
						// Builds the breadcrumb title, e.g. "Acme>Sales" plus ">Asia" gives
						// "Acme>Sales>Asia"; it is set on the object already in the bundle before
						// the page is shown.
						departmentbean
								.setContactsTitle(mangeremployee
										.getContactsTitle()
										+ ">"
										+ departmentbean.getDepartmentName());
						ActivityUtils
								.showSimpleBack(
										getActivity(),
										SimpleBackpage.MANAGE_EMPLOYEE,
										bundle);
					}
				});
		tv_title = (TextView) findViewById(R.id.tv_title);
		this.tv_title.setText(mangeremployee.getContactsTitle());
	}

	@Override
	protected void initData() {
		// These must exist before the first response arrives, because the callback clears and
		// refills them.
		this.departmentDatas = new ArrayList<MangerEmployee>();
		this.employeeDatas = new ArrayList<MangerEmployee>();
		this.listview_employee.setOnItemClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Reloads on every start, so coming back from a child page or AddMemberActivity shows
		// fresh data.
		NetApi();
	}

	@Override
	public void onClick(View v) {
		// add member button clicked
		Intent intent = new Intent(getActivity(), AddMemberActivity.class);
		// Marks the request with this action string and passes the current department with it.
		intent.setAction("department_action");
		Bundle bundle = new Bundle();
		bundle.putSerializable("MangerEmployee", mangeremployee);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void NetApi() {
		RequestParams params = new RequestParams();
		params.put("companyUuid", mangeremployee.getCompanyUuid());
		Logs.e("company_uuid:" + mangeremployee.getCompanyUuid());
		department_uuid = mangeremployee.getDepartmentUuid();
		// A missing department id is sent as an empty string, so the parameter is always present.
		if (department_uuid != null) {
			params.put("departmentUuid", mangeremployee.getDepartmentUuid());
		} else {
			params.put("departmentUuid", "");
		}
		final String url = URL.BASEURL + "/company/managePersonel";
		HttpClient.post(url, params, mContext,
				new HttpHelper.HttpListener<ResponseResult>() {

					@Override
					public void handMessage(ResponseResult model) {
						if (model != null) {
							// Code "0" means success; any other code shows the server's message,
							// and a null result is ignored.
							if ("0".equals(model.getCode())) {
								try {
									departmentNetList = JSONUtils
											.jsonArrayToListBean(
													MangerEmployee.class, model
															.getResult()
															.getJSONArray(
																	"departments"));
									employeeNetList = JSONUtils
											.jsonArrayToListBean(
													MangerEmployee.class, model
															.getResult()
															.getJSONArray(
																	"persons"));
									// Clearing before adding makes repeated onStart loads replace
									// the rows instead of appending to them.
									departmentDatas.clear();
									employeeDatas.clear();
									departmentDatas.addAll(departmentNetList);
									employeeDatas.addAll(employeeNetList);
									// 设置不同数据
									listview_department
											.setAdapter(new ManagerEmployeeSectionAdapter(
													departmentDatas,
													getActivity()));
									ManagerEmployeeMemberAdapter mManagerEmployeeMemberAdapter = new ManagerEmployeeMemberAdapter(
											employeeDatas, getActivity(),
											mangeremployee, fromCompany);
									mManagerEmployeeMemberAdapter
											.setshishiMol(shishimol);
									listview_employee
											.setAdapter(mManagerEmployeeMemberAdapter);
									Logs.e("arrayToListBean"
											+ employeeNetList);
									Logs.e("arrayToListBean"
											+ departmentNetList);
									// Sizing both lists to all their rows lays every row out at
									// once, instead of scrolling inside each list.
									setListViewHeight(listview_department);
									setListViewHeight(listview_employee);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								ToastHelper.shortShow(getActivity(),
										model.getMsg());
							}
						}
					}
				});
	}

	/**
	 * Measures each row with an unspecified size and sums the heights, e.g. three rows of 60px
	 * give 180px; dividers and padding are not added.
	 */
	private void setListViewHeight(ListView listView) {
		if (listView == null)
			return;
		ListAdapter mAdapter = listView.getAdapter();
		if (mAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View listItem = mAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}

	/**
	 * 选中成员
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A passed ShiShiMol or ShishiHeaderDetailed turns a member tap into a selection handled
		// by the inherited helpers; otherwise it opens a profile.
		if (shishimol != null) {
			setWelcomeWatchDynamic(shishimol, employeeDatas, position);
		} else if (shishiheaderdetailed != null) {
			setShareEntryThing(shishiheaderdetailed, employeeDatas, position);
		} else {
			// Tapping your own entry opens your personal data page rather than the employee
			// details.
			if (TextUtils
					.equals(employeeDatas.get(position).getUserUuid(),
							ShishiConfig.getUser().getUuid())) {
				ActivityUtils.switchTo(getActivity(), PersonalDataActivity.class);
			} else {
				Intent intent = new Intent(ShiShiApplication.getApplication(),
						EmployeeDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("MangerEmployee",
						employeeDatas.get(position));
				intent.putExtras(bundle);
				intent.putExtra("conversationType", "2");
				ActivityUtils.switchTo(getActivity(), intent);
			}
		}
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_section_details;
	}
}
