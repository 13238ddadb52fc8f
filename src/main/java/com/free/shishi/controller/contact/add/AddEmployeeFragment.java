/*
 * Lists the people and sub-departments of one company or department so the user can pick people,
 * inside a SimpleCompanyActivity that keeps the picked people in its grid. onCreate reads the
 * target from the arguments, initData creates the two lists, and every onStart calls NetApi, which
 * reloads both lists from the server and rebuilds their adapters. Tapping a department opens
 * another copy of this page for that department. Tapping a person, or the select-all row, flips
 * the person's "1"/"0" check flag and adds or removes them in the activity's grid. The current
 * user is checked on load and is skipped by every toggle.
 */
package com.free.shishi.controller.contact.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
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
import com.free.shishi.view.MyListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/*
 * 添加员工界面
 * 发送请求，获取当前单位所有员工和部门列表
 */
public class AddEmployeeFragment extends BaseCompanyFragment implements View.OnClickListener {

    public static final String COMPANY_ACTION = "company_action";
    /**
     * These lists are parsed from the last response, and the click handlers index into them. The
     * adapters show departmentDatas and employeeDatas instead, but those hold the same objects, so
     * a flag set through one is seen by the other.
     */
    private List<MangerEmployee> departmentNetList;
    private List<MangerEmployee> employeeNetList;
    private TextView tv_title;

    private ArrayList<MangerEmployee> departmentDatas;
    private ArrayList<MangerEmployee> employeeDatas;
    private String groupCompanyIconPath;
    private String shishiuuid;
    private MyListView listview_employee;
    private MyListView listview_department;
    private AddEmployeeGridAdapter employeeMemberAdapter;
    private String gropCompanyName;
    private BaseActivity mContext;
    private SimpleCompanyActivity rootActivity;
    /**
     * Select-all state: true after the select-all row has checked everyone, and cleared by any
     * single-person tap.
     */
    private boolean isCheck;
    private CheckBox cb_all_select;
    private LinearLayout ll_all_select;
    private MangerEmployee mangeremployee;
    private String department_uuid;
    /**
     * Set from the "fromCompany" argument; when true, the whole company is loaded whatever
     * department mangeremployee carries.
     */
    private boolean fromCompany = false;

    @Override
    public void onStart() {
        // Fetching on every start means that coming back to this page re-reads the server, which
        // is why NetApi clears the lists before filling them.
        NetApi();
        super.onStart();
    }


    private void NetApi() {
        final RequestParams params = new RequestParams();
        params.put("companyUuid", mangeremployee.getCompanyUuid());
        department_uuid = mangeremployee.getDepartmentUuid();
        // An empty departmentUuid asks for the company level. For example, a department page
        // opened from a tap carries its own uuid with fromCompany false, so that uuid is sent.
        if (fromCompany || department_uuid == null) {
            params.put("departmentUuid", "");
        } else {
            params.put("departmentUuid", mangeremployee.getDepartmentUuid());
        }

        HttpClient.post(URL.BASEURL + "/company/managePersonel", params, mContext,
                new HttpHelper.HttpListener<ResponseResult>() {

                    @Override
                    public void handMessage(ResponseResult responseResult) {
                        if (responseResult != null) {
                            if ("0".equals(responseResult.getCode())) {

                                // Any exception here is printed and otherwise ignored, so the user
                                // gets no message for a malformed reply.
                                try {
                                    employeeNetList = JSONUtils.jsonArrayToListBean(MangerEmployee.class,
                                            responseResult.getResult().getJSONArray("persons"));
                                    departmentNetList = JSONUtils.jsonArrayToListBean(MangerEmployee.class,
                                            responseResult.getResult().getJSONArray("departments"));
                                    departmentDatas.clear();// 先清空防止数据重复
                                    employeeDatas.clear();
                                    departmentDatas.addAll(departmentNetList);
                                    employeeDatas.addAll(employeeNetList);

                                    // New adapters are built on each response. The person adapter
                                    // and its list are also handed to the activity, so the
                                    // activity and this page work on the same person objects.
                                    ManagerEmployeeSectionAdapter managerSectionAdapter = new ManagerEmployeeSectionAdapter(departmentDatas, rootActivity);

                                    listview_department.setAdapter(managerSectionAdapter);
                                    employeeMemberAdapter = new AddEmployeeGridAdapter(rootActivity, employeeDatas);
                                    rootActivity.setListAdapter(employeeMemberAdapter);//传入adapter对象给Activity展示数据
                                    rootActivity.setListData(employeeDatas);
                                    //把自己直接改为选中状态
                                    setCreateCompanyGroupState(employeeDatas);
                                    // The flags are set before the list gets its adapter, so the
                                    // first draw already shows the current user checked.
                                    listview_employee.setAdapter(employeeMemberAdapter);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {

                                // A code other than "0" shows the server's message, while a null
                                // response is dropped silently.
                                ToastHelper.shortShow(ShiShiApplication.getApplication(), responseResult.getMsg());

                            }
                        }
                    }
                });
    }

    /*
    * 把自己直接改为选中状态
    * */
    protected void setCreateCompanyGroupState(ArrayList<MangerEmployee> employeeDatas) {
        // Only the check flag changes here; the current user is not passed to addGrid, so the grid
        // is left as it was.
        for (int i = 0; i < employeeDatas.size(); i++) {
            MangerEmployee mEmployee = employeeDatas.get(i);
            if (TextUtils.equals(shishiuuid, mEmployee.getUserUuid())) {
                mEmployee.setIsCheck("1");//1代表选中
            }
        }
    }

    @Override
    protected int getLayoutResId() {

        return R.layout.activity_chatgroup_addgroupmember;
    }

    @Override
    protected void initView() {
        // The cast requires the host to be a SimpleCompanyActivity. The company name, uuid and
        // icon path from the arguments are passed on to it.
        rootActivity = (SimpleCompanyActivity) getActivity();
        rootActivity.setCompanyName(gropCompanyName);
        rootActivity.setCompanyUuid(mangeremployee.getCompanyUuid());
        rootActivity.setGroupCompanyIconPath(groupCompanyIconPath);
        cb_all_select = (CheckBox) findViewById(R.id.cb_all_select);
        listview_department = (MyListView) findViewById(R.id.lv_manageremployee_section);

        listview_employee = (MyListView) findViewById(R.id.lv_manageremployee_member);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_all_select = (LinearLayout) findViewById(R.id.ll_all_select);
        ll_all_select.setOnClickListener(this);
        tv_title.setText(mangeremployee.getCompanyName());
    }

    @Override
    protected void initListener() {
        // 给部门列表设置监听器,跳转到新的AddEmployeeFragment实例，同时把点击的部门的信息封装，传过去
        listview_department.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // 重新在栈中生成Fragment，传递数据
                MangerEmployee sectionAndPersonCountBean = departmentNetList.get(position);
                // The key matches the one onCreate reads, and no "fromCompany" entry is put, which
                // Bundle.getBoolean reads as false, so NetApi would send this department's uuid.
                bundle.putSerializable("MangerEmployee", sectionAndPersonCountBean);


                Intent intent = new Intent();
                intent.putExtra("BUNDLE_KEY_ARGS", bundle);
                intent.putExtra("NOhomepage", true);
                int pageValue = SimpleBackpage.ADD_EMPLOYEE_FRAGMENT_REPEAT.getValue();
                rootActivity.initFragment(pageValue, intent);
            }
        });

        // 给人员列表设置监听事件,切换被点击人员的选中状态
        listview_employee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes employeeNetList, whose entries are the same objects the
                // person adapter shows, so the flag change below is what the row redraw picks up.
                MangerEmployee mEmployee = employeeNetList.get(position);
                // Taps on the current user's own row do nothing.
                if (!TextUtils.equals(shishiuuid, mEmployee.getUserUuid())) {
                    Logs.e("position:" + position);
                    // Each flip updates the flag and mirrors it in the activity's grid, keeping
                    // the two in step.
                    if (mEmployee.getIsCheck().equals("1")) {
                        mEmployee.setIsCheck("0");
                        rootActivity.deleteGrid(mEmployee);
                    } else {
                        mEmployee.setIsCheck("1");
                        rootActivity.addGrid(mEmployee);
                    }
                    //避免下面的栅格刷新，而把全选按钮的状态遗漏了
                    cb_all_select.setChecked(false);
                    isCheck = false;
                    // Both adapters are refreshed: the grid for the picked people and this list
                    // for the checkboxes.
                    rootActivity.getGridAdapter().notifyDataSetChanged();
                    employeeMemberAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments name the target company or department and carry the header values that are
        // passed on to the activity.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mangeremployee = (MangerEmployee) bundle.getSerializable("MangerEmployee");
            gropCompanyName = bundle.getString("gropCompanyName");
            groupCompanyIconPath = bundle.getString("gropCompanyIconPath");
            fromCompany = bundle.getBoolean("fromCompany");
        }

    }

    @Override
    protected void initData() {
        // The current user's uuid, compared against each person to keep that person checked and
        // out of every toggle.
        shishiuuid = ShishiConfig.getUser().getUuid();
        // NetApi fills these lists in place, so they are created once here and only cleared
        // afterwards.
        departmentDatas = new ArrayList<MangerEmployee>();
        employeeDatas = new ArrayList<MangerEmployee>();
        rootActivity.backShowDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the select-all row is registered with this listener.
            case R.id.ll_all_select:
                setAllSelect();
                break;
            default:
                break;
        }
    }


    /*
    * 全选,将自己去除
    * */
    private void setAllSelect() {
        // A single-row tap unchecks the box and clears isCheck, so the next tap here selects
        // everyone again.
        if (isCheck) {// 现在全选都被选中，然后改为全选不要
            // Unchecking everyone also removes them from the grid, while the current user stays
            // checked.
            for (int i = 0; i < employeeDatas.size(); i++) {
                MangerEmployee mEmployee = employeeDatas.get(i);
                if (!TextUtils.equals(shishiuuid, mEmployee.getUserUuid())) {
                    mEmployee.setIsCheck("0");
                    rootActivity.deleteGrid(mEmployee);
                }
            }

        } else {
            // Only people not yet checked are added, so nobody enters the grid twice. For example,
            // with the user and A checked and B unchecked, only B is added; a second tap then
            // removes A and B but leaves the user.
            for (int i = 0; i < employeeDatas.size(); i++) {
                MangerEmployee mEmployee = employeeDatas.get(i);
                if (!TextUtils.equals(shishiuuid, mEmployee.getUserUuid()) && !"1".equals(mEmployee.getIsCheck())) {
                    mEmployee.setIsCheck("1");
                    rootActivity.addGrid(mEmployee);
                }
            }

        }
        // The box and the flag flip after the loops, so they describe the state just applied.
        cb_all_select.setChecked(!isCheck);
        isCheck = !isCheck;
        // Before the first response the adapter is still null, and the loops above ran over an
        // empty list.
        if (employeeMemberAdapter != null) {
            employeeMemberAdapter.notifyDataSetChanged();
        }

    }
}
