/*
 * Loads and lists the departments and employees under one company department, with a list of
 * departments, a list of people and an optional "add member" button. initView reads the
 * MangerEmployee and the mode flags from the fragment arguments, initData creates the backing
 * lists, and NetApi runs on every onStart to refill both lists from the "/company/managePersonel"
 * response. Two optional objects, ShiShiMol and ShishiHeaderDetailed, switch the fragment into a
 * picking mode. In that mode the add button and title are hidden, and an employee tap goes to an
 * inherited share or welcome handler instead of a profile screen. A department tap opens this same
 * page type one level deeper, with a breadcrumb title.
 */
package com.free.shishi.controller.contact.manage;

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
import com.free.shishi.controller.contact.manage.manageremployee.AddMemberActivity;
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
import com.free.shishi.view.MyListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理员工
 *
 */
public class ManageEmployeeFrgment extends BaseCompanyFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private MyListView listview_department;
    private MyListView listview_employee;
    /**
     * Backing lists that the adapters hold; NetApi clears and refills them in place, so they must
     * exist before the first response arrives.
     */
    private ArrayList<MangerEmployee> departmentDatas;
    private ArrayList<MangerEmployee> employeeDatas;
    private MangerEmployee mangeremployee;
    private ShishiHeaderDetailed shishiheaderdetailed;
    private ShiShiMol shishimol;

    private TextView tv_title;
    private BaseActivity mContext;
    private Button bt_addmember;
    /**
     * True when opened from the company hub; it hides the add button and is passed to the member
     * adapter and to deeper department pages.
     */
    private boolean fromCompany = false;
    private List<MangerEmployee> employeeNetList;
    /**
     * Holds the raw parsed department list; the department click handler indexes into it by
     * position, which matches departmentDatas because both come from the same parse.
     */
    private List<MangerEmployee> departmentNetList;
    public static final String DEPARTMENT_ACTION = "department_action";
    private String department_uuid;
    private String company_uuid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        // The lists reload each time the fragment starts, so returning from AddMemberActivity or a
        // deeper department page shows fresh data. mangeremployee must already have been read in
        // initView, or this call throws.
        NetApi();
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // Only bt_addmember registers this listener, so every click here opens AddMemberActivity
        // in department mode with the current MangerEmployee.
        Intent intent = new Intent(getActivity(), AddMemberActivity.class);
        intent.setAction(DEPARTMENT_ACTION);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MangerEmployee", mangeremployee);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // 网络请求
    private void NetApi() {

        RequestParams params = new RequestParams();
        params.put("companyUuid", mangeremployee.getCompanyUuid());
        department_uuid = mangeremployee.getDepartmentUuid();
        Logs.e("department_uuid", department_uuid);
        // A missing department uuid is sent as an empty string. For example, null becomes "",
        // which the server gets as the company-level request.
        if (!TextUtils.isEmpty(department_uuid)) {
            params.put("departmentUuid", mangeremployee.getDepartmentUuid());
        } else {
            params.put("departmentUuid", "");
        }

        HttpClient.post(URL.BASEURL + "/company/managePersonel", params,
                mContext, new HttpHelper.HttpListener<ResponseResult>() {

                    @Override
                    public void handMessage(ResponseResult result) {
                        if (result != null) {
                            String code = result.getCode();
                            // Code "0" means success. Any other code shows the server message, and
                            // a null result is ignored.
                            if ("0".equals(code)) {
                                try {
                                    employeeNetList = JSONUtils.jsonArrayToListBean(MangerEmployee.class, result.getResult().getJSONArray("persons"));
                                    departmentNetList = JSONUtils.jsonArrayToListBean(MangerEmployee.class, result.getResult().getJSONArray("departments"));
                                    Logs.e("arrayToListBean" + (employeeNetList) + "");
                                    Logs.e("arrayToListBean" + ((departmentNetList) + "" ));
                                    // The lists are cleared before being refilled, so a repeat
                                    // onStart replaces the rows instead of adding duplicates.
                                    departmentDatas.clear();
                                    employeeDatas.clear();
                                    departmentDatas.addAll(departmentNetList);
                                    employeeDatas.addAll(employeeNetList);
                                    // Fresh adapters are built on each response rather than
                                    // notifying the old ones; the member adapter also gets
                                    // shishimol so it can render the picking mode.
                                    listview_department.setAdapter(new ManagerEmployeeSectionAdapter(
                                            departmentDatas, getActivity()));
                                    ManagerEmployeeMemberAdapter managerEmployeeMemberAdapter = new ManagerEmployeeMemberAdapter(
                                            employeeDatas, getActivity(),mangeremployee,fromCompany);
                                    managerEmployeeMemberAdapter.setshishiMol(shishimol);
                                    listview_employee.setAdapter(managerEmployeeMemberAdapter);
                                    // Heights are recomputed only after setAdapter, because
                                    // setListViewHeight measures the rows the adapter now
                                    // supplies.
                                    setListViewHeight(listview_department);
                                    setListViewHeight(listview_employee);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastHelper.shortShow(getActivity(), result.getMsg());
                            }
                        }
                    }
                });

    }

    // 重置listview的高度
    private void setListViewHeight(ListView lv) {
        // Sizes the list to the sum of its row heights so that every row shows at once. For
        // example, three rows measuring 48, 48 and 60 px give a height of 156. Divider heights are
        // not added.
        if (lv != null) {
            ListAdapter la = lv.getAdapter();
            if (la != null) {
                int totalHeight = 0;
                for (int i = 0; i < la.getCount(); i++) {
                    View itemlist = la.getView(i, null, lv);
                    // Passing 0 for both specs measures each row as UNSPECIFIED, so it reports its
                    // natural height.
                    itemlist.measure(0, 0);
                    totalHeight += itemlist.getMeasuredHeight();
                }
                ViewGroup.LayoutParams lp = lv.getLayoutParams();
                lp.height = totalHeight;
                lv.setLayoutParams(lp);
            }
        }
    }

    @Override
    protected void initListener() {
        bt_addmember.setOnClickListener(this);
        listview_department.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The picking-mode objects are passed on, so the deeper department page stays in
                // the same mode.
                if (shishimol != null) {
                    bundle.putSerializable("ShiShiMol", shishimol);
                }
                if (shishiheaderdetailed != null) {
                    bundle.putSerializable("ShishiHeaderDetailed", shishiheaderdetailed);
                }
                MangerEmployee sectionAndPersonCountBean = departmentNetList.get(position);
                // The child department inherits the parent's manage setting and gets a breadcrumb
                // title. For example, "Company" plus "Sales" becomes "Company>Sales".
                sectionAndPersonCountBean.setSettingManage(mangeremployee.getSettingManage());
                bundle.putSerializable("MangerEmployee", sectionAndPersonCountBean);
                bundle.putBoolean("fromCompany", fromCompany);
                sectionAndPersonCountBean.setContactsTitle(mangeremployee.getContactsTitle()+">"+sectionAndPersonCountBean.getDepartmentName());
                ActivityUtils.showSimpleBack(mContext, SimpleBackpage.ADDCHIND_EMPLOYEE, bundle);
            }
        });
        listview_employee.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_manage_company;
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mangeremployee = (MangerEmployee) bundle.getSerializable("MangerEmployee");
            fromCompany = bundle.getBoolean("fromCompany", false);
            shishimol = (ShiShiMol) bundle.getSerializable("ShiShiMol");
            if (shishimol != null) {
                tv_title.setVisibility(View.GONE);
            }
            shishiheaderdetailed = (ShishiHeaderDetailed) bundle.getSerializable("ShishiHeaderDetailed");
        }
        mContext = (BaseActivity) getActivity();
        // The hosting activity must be a SimpleBackActivity, because the title change below goes
        // through it.
        SimpleBackActivity aty = (SimpleBackActivity) getActivity();
        listview_department = (MyListView) findViewById(R.id.lv_manageremployee_section);
        listview_employee = (MyListView) findViewById(R.id.lv_manageremployee_member);
        bt_addmember = (Button) findViewById(R.id.bt_addmember);
        // mangeremployee must be non-null here; getArguments() supplying it is a precondition of
        // this fragment.
        aty.changeTitle(true,mangeremployee.getDepartmentName());
        //如果来自管理企业则不显示ADD按钮
        if (fromCompany) {
            bt_addmember.setVisibility(View.GONE);
        }else {
            bt_addmember.setVisibility(View.VISIBLE);
        }
        if (shishimol != null) {
            bt_addmember.setVisibility(View.GONE);
        }
        if (shishiheaderdetailed != null) {
            bt_addmember.setVisibility(View.GONE);
        }
        tv_title.setText(mangeremployee.getContactsTitle());
    }

    @Override
    protected void initData() {
        departmentDatas = new ArrayList<MangerEmployee>();
        employeeDatas = new ArrayList<MangerEmployee>();
    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The picking modes take priority: shishimol is checked first, then shishiheaderdetailed,
        // and only with neither does a tap open a person's details.
        if (shishimol != null) {
            setWelcomeWatchDynamic(shishimol, employeeDatas, position);
        } else if (shishiheaderdetailed != null) {
            setShareEntryThing(shishiheaderdetailed, employeeDatas, position);
        } else {
            // Tapping your own row opens the personal data screen instead of the employee details
            // screen.
            if (TextUtils.equals(employeeDatas.get(position).getUserUuid(), ShishiConfig
                    .getUser().getUuid())) {
                ActivityUtils.switchTo(mContext, PersonalDataActivity.class);
            } else {

                Intent intent = new Intent(ShiShiApplication.getApplication(),
                        EmployeeDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("MangerEmployee", employeeDatas.get(position));
                intent.putExtras(bundle);
                // The details screen gets the tapped employee and a conversationType of "2".
                intent.putExtra("conversationType", "2");
                ActivityUtils.switchTo(getActivity(), intent);
            }
        }
    }
}
