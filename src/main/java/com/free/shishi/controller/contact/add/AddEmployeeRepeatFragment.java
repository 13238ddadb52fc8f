/*
 * Shows one level of a company's structure, the sub-departments above and the people below, and
 * lets the user pick people into the host SimpleCompanyActivity's selection grid. onCreate reads
 * the MangerEmployee argument, and initData must create the two backing lists before NetApi's
 * response arrives, since the callback clears and refills them. Every onStart posts to
 * /company/managePersonel, rebuilds both adapters and resizes both lists to full height. Tapping a
 * department opens another page for that department through the host. Tapping a person or the
 * select-all row flips their "1"/"0" check flag and mirrors it with the host's addGrid/deleteGrid;
 * the current user's own row is never toggled.
 */
package com.free.shishi.controller.contact.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.ManagerEmployeeSectionAdapter;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.contact.manage.BaseCompanyFragment;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SimpleBackpage;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增员工：展示当前部门下的子部门和员工列表
 */
public class AddEmployeeRepeatFragment extends BaseCompanyFragment implements View.OnClickListener{

    public static final String COMPANY_ACTION = "company_action";
    private BaseActivity mContext;
    private ListView listview_department;
    private ListView listview_employee;
    private String department_uuid;

    /**
     * Parsed server lists; the display lists receive the same element objects through addAll, so
     * setting a check flag on an element here is seen by the adapter.
     */
    private List<MangerEmployee> employeeNetList;
    private List<MangerEmployee> departmentNetList;
    private TextView tv_title;
    private MangerEmployee mangeremployee;
    private ArrayList<MangerEmployee> departmentDatas;
    private ArrayList<MangerEmployee> employeeDatas;
    private String shishiuuid;
    private AddEmployeeGridAdapter employeeMemberAdapter;
    private Button bt_addmember;
    private View ll_all_select;
    private SimpleCompanyActivity rootActivity;
    private CheckBox cb_all_select;
    /**
     * Tracks whether select-all is on; only setAllSelect flips it, so tapping single rows does not
     * change it.
     */
    private boolean isCheck;


    @Override
    public void onStart() {
        // Runs on every start, including returning from a sub-department page, so the lists are
        // reloaded each time; needs mangeremployee from the fragment arguments.
        NetApi();
        super.onStart();
    }

    private void NetApi() {
        RequestParams params = new RequestParams();
        params.put("companyUuid", mangeremployee.getCompanyUuid());
        department_uuid = mangeremployee.getDepartmentUuid();
        // A null department uuid is still sent, as an empty string, rather than left out of the
        // request.
        if (department_uuid != null) {
            params.put("departmentUuid", mangeremployee.getDepartmentUuid());
        } else {
            params.put("departmentUuid", "");
        }
        HttpClient.post(URL.BASEURL + "/company/managePersonel", params, mContext, new HttpHelper.HttpListener<ResponseResult>() {

            @Override
            public void handMessage(ResponseResult result) {
                if (result != null) {
                    // Code "0" is success; any other code shows the server message; a null result
                    // does nothing.
                    if ("0".equals(result.getCode())) {
                        try {
                            // If either array is missing, the exception is thrown before the clear
                            // below, so the previously shown lists stay as they were.
                            employeeNetList = JSONUtils.jsonArrayToListBean(MangerEmployee.class, result.getResult().getJSONArray("persons"));
                            departmentNetList = JSONUtils.jsonArrayToListBean(MangerEmployee.class, result.getResult().getJSONArray("departments"));
                            Logs.e("arrayToListBean" + String.valueOf(employeeNetList));
                            Logs.e("arrayToListBean" + String.valueOf(departmentNetList));
                            // Clear-then-addAll keeps the same list instances and replaces old
                            // rows instead of appending a second copy on each reload.
                            departmentDatas.clear();
                            employeeDatas.clear();
                            departmentDatas.addAll(departmentNetList);
                            employeeDatas.addAll(employeeNetList);
                            ManagerEmployeeSectionAdapter departmentAdapter = new ManagerEmployeeSectionAdapter(departmentDatas, rootActivity);
                            listview_department.setAdapter(departmentAdapter);

                            employeeMemberAdapter = new AddEmployeeGridAdapter(rootActivity, employeeDatas);
                            // The host receives the adapter and the list so it can refresh and
                            // read the current selection.
                            rootActivity.setListAdapter(employeeMemberAdapter);
                            rootActivity.setListData(employeeDatas);
                            listview_employee.setAdapter(employeeMemberAdapter);
                            setListViewHeight(listview_department);   //如果listview存在于scrollview中
                            setListViewHeight(listview_employee);  //如果listview存在于scrollview中
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastHelper.shortShow(ShiShiApplication.getApplication(), result.getMsg());
                    }
                }
            }
        });
    }



    /**

     * 按所有子项的高度之和设置ListView的高度

     */

    private void setListViewHeight(ListView listView) {


        // Sums each row's unspecified-size measured height, e.g. three 120px rows give 360px; the
        // list must already have layout params.
        if (listView != null) {

            ListAdapter adapter = listView.getAdapter();

            if (adapter != null) {

                int totalHeight = 0;

                for (int i = 0; i < adapter.getCount(); i++) {

                    // A fresh row view is inflated for every position, so the cost grows with the
                    // row count.
                    View itemlist = adapter.getView(i, null, listView);

                    itemlist.measure(0, 0);

                    totalHeight += itemlist.getMeasuredHeight();

                }


                ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();

                layoutParams.height = totalHeight;


                listView.setLayoutParams(layoutParams);

            }

        }


    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chatgroup_addgroupmember;
    }

    @Override
    protected void initView() {
        // The host must be a SimpleCompanyActivity; addGrid, deleteGrid and initFragment are
        // called on it.
        rootActivity = (SimpleCompanyActivity) getActivity();
        listview_department = (ListView) findViewById(R.id.lv_manageremployee_section);
        listview_employee = (ListView) findViewById(R.id.lv_manageremployee_member);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_all_select = (LinearLayout) findViewById(R.id.ll_all_select);
        ll_all_select.setOnClickListener(this);
        cb_all_select = (CheckBox) findViewById(R.id.cb_all_select);
    }

    @Override
    protected void initListener() {
        listview_department.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                // Indexed into departmentNetList, which is in the same order as the department
                // adapter's data.
                MangerEmployee sectionAndPersonCountBean = departmentNetList.get(position);
                // Uses the same "MangerEmployee" key that onCreate reads, so the opened page
                // receives the clicked department as its argument.
                bundle.putSerializable("MangerEmployee", sectionAndPersonCountBean);
                Intent intent = new Intent();
                intent.putExtra("BUNDLE_KEY_ARGS", bundle);
                intent.putExtra("NOhomepage", true);
                int pageValue = SimpleBackpage.ADD_EMPLOYEE_FRAGMENT.getValue();
                rootActivity.initFragment(pageValue, intent);
            }
        });
        listview_employee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logs.e("position:" + position);
                MangerEmployee mEmployee = employeeNetList.get(position);
                // The logged-in user's own row cannot be selected or deselected.
                if (!TextUtils.equals(shishiuuid, mEmployee.getUserUuid())) {
                    if (mEmployee.getIsCheck().equals("1")) {
                        mEmployee.setIsCheck("0");
                        rootActivity.deleteGrid(mEmployee);
                    } else {
                        mEmployee.setIsCheck("1");
                        rootActivity.addGrid(mEmployee);
                    }
                    // Both the host's grid and this list are refreshed so the checkbox and the
                    // chosen-member strip stay in step.
                    rootActivity.getGridAdapter().notifyDataSetChanged();
                    employeeMemberAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {

            mangeremployee = (MangerEmployee) bundle.getSerializable("MangerEmployee");

        }

    }

    @Override
    protected void initData() {
        // Cached so the current user can be skipped by the single-tap and select-all paths.
        shishiuuid = ShishiConfig.getUser().getUuid();
        departmentDatas = new ArrayList<>();
        employeeDatas = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_all_select:
                setAllSelect();
                break;
            default:
                break;
        }
    }

    private void setAllSelect() {
        // When select-all is on, every person except the current user is unchecked and removed
        // from the grid; otherwise all of them are checked and added.
        if (isCheck) {
            for (int i = 0; i < employeeDatas.size(); i++) {
                MangerEmployee mEmployee = employeeDatas.get(i);
                if (!TextUtils.equals(shishiuuid, mEmployee.getUserUuid())) {
                    mEmployee.setIsCheck("0");
                    rootActivity.deleteGrid(mEmployee);
                }
            }
        } else {
            for (int i = 0; i < employeeDatas.size(); i++) {
                MangerEmployee mEmployee = employeeDatas.get(i);
                if (!TextUtils.equals(shishiuuid, mEmployee.getUserUuid())) {
                    mEmployee.setIsCheck("1");
                    rootActivity.addGrid(mEmployee);
                }
            }
        }
        // The checkbox shows the new state before the flag flips.
        cb_all_select.setChecked(!isCheck);
        isCheck = !isCheck ? true : false;

        // The adapter is null until the first successful response.
        if (employeeMemberAdapter != null) {
            employeeMemberAdapter.notifyDataSetChanged();
        }
    }
}
