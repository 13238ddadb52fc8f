/*
 * Adds one employee to a company from a name and a mobile number typed by the user. The launching
 * intent's action picks which department the new person goes to, and its "MangerEmployee" extra
 * supplies the company and department ids. initData reads these once at creation, and netApi later
 * uses them to build a POST request. When the server answers with code "0", the user is sent to
 * SingleTaskManageCompanyEmpAty. The back key and the nav-bar back image lead to that same screen.
 */
package com.free.shishi.controller.contact.manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.contact.manage.manageremployee.SelectCompanyActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SimpleBackActivity;
import com.free.shishi.utils.SimpleBackpage;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class SingleTaskAddEmployeeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Employee record taken from the intent extras in initData. It supplies companyUuid and
     * departmentUuid to netApi and is handed on to child screens through getBundle.
     */
    private MangerEmployee mangeremployee;
    private String mobile;
    private String realName;
    private String company_name;
    private String company_uuid;
    private ArrayList<MangerEmployee> departmentDatas;
    /**
     * Filled only when the action is "select_department_action", from the "department_uuids"
     * extra. netApi joins these ids with semicolons.
     */
    private String[] departmentsuuids;
    private String strs;
    private String departmentStrs;
    public static int select = 0;
    private Button bt_save;               //保存按钮
    private ImageView iv_contacts;
    private TextView tv_company_name;
    private ImageView iv_select_employee;
    private ClearEditText et_editing_name;
    private ClearEditText et_editing_phone;

    /**
     * Puts the current record under the key "MangerEmployee", the same key initData reads, so the
     * screens opened from here get the same record.
     */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("MangerEmployee", mangeremployee);
        Logs.e("mangeremployee:" + mangeremployee);
        return bundle;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            // Opens SimpleBackActivity on its SELECT_EMPLOYEE page. The page id goes under
            // "BUNDLE_KEY_PAGE" and the record bundle under "BUNDLE_KEY_ARGS".
            case R.id.iv_select_employee:
                Logs.e("----------------------");
                intent = new Intent(this, SimpleBackActivity.class);
                intent.putExtra("BUNDLE_KEY_ARGS", getBundle());
                intent.putExtra("BUNDLE_KEY_PAGE",
                        SimpleBackpage.SELECT_EMPLOYEE.getValue());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

            // The company section opens SelectCompanyActivity, with the record passed as extras.
            case R.id.rl_editing_section:
                Intent intentCompany = new Intent(activity, SelectCompanyActivity.class);
                intentCompany.putExtras(getBundle());
                startActivity(intentCompany);
                break;

            case R.id.bt_save:
                ToastHelper.shortShow(activity, "点击");
                // Both fields are checked after trimming. If either is empty, the user gets a
                // toast and no request is sent, so netApi only runs when a name and a phone are
                // both present.
                if (StringUtils.isEmpty(et_editing_name.getText().toString().trim())) {
                    ToastHelper.shortShow(activity, "请输入姓名");
                    break;
                }
                if (StringUtils.isEmpty(et_editing_phone.getText().toString().trim())) {
                    ToastHelper.shortShow(activity, "请输入手机号");
                    break;
                }
                netApi();
                break;
        }
    }

    /**
     * super is not called, so pressing back starts SingleTaskManageCompanyEmpAty instead of
     * running the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(activity, SingleTaskManageCompanyEmpAty.class));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The name is saved as typed, while the phone is trimmed. onCreate reads both back from
        // the "realName" and "mobile" keys.
        realName = et_editing_name.getText().toString();
        mobile = et_editing_phone.getText().toString().trim();
        outState.putString("realName", realName);
        outState.putString("mobile", mobile);
        super.onSaveInstanceState(outState);
    }

    //网络请求
    private void netApi() {
        // The action is read again here, so the department id sent to the server matches the
        // branch initData took.
        Intent intent = getIntent();
        String action = intent.getAction();
        RequestParams params = new RequestParams();
        params.put("realName", et_editing_name.getText().toString());
        String phone = et_editing_phone.getText().toString().trim();
        params.put("mobile", phone);
        params.put("companyUuid", mangeremployee.getCompanyUuid());

        // With the company action the new person is added at company level, so departmentUuid is
        // sent as an empty string.
        if (TextUtils.equals(action, "company_action")) {
            params.put("departmentUuid", "");
        } else if (TextUtils.equals(action, ManageEmployeeFrgment.DEPARTMENT_ACTION)) {
            params.put("departmentUuid", mangeremployee.getDepartmentUuid());
        } else if (TextUtils.equals(action, "select_department_action")) {
            // Joins the ids with ";" and puts no separator after the last one. For example,
            // ["a","b","c"] gives "a;b;c", and a single id ["a"] gives "a".
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < departmentsuuids.length; i++) {
                if (i == departmentsuuids.length - 1) {
                    sb.append(departmentsuuids[i]);
                } else {
                    sb.append(departmentsuuids[i] + ";");
                }
            }
            params.put("departmentUuid", sb.toString());
        }

        // Sends the form to URL.BASEURL plus "/company/addPersoon", and the listener handles the
        // parsed reply.
        HttpClient.post(URL.BASEURL + "/company/addPersoon", params, activity,
                new HttpHelper.HttpListener<ResponseResult>() {

                    @Override
                    public void handMessage(ResponseResult result) {
                        if (result != null) {
                            Logs.e("result:" + result.getCode());
                            String code = result.getCode();
                            // On code "0" the "addPersons" array is parsed into MangerEmployee
                            // beans. The parsed list is not kept. If parsing throws, the stack
                            // trace is printed and the navigation is skipped. Any other code shows
                            // the server's message, and a null result does nothing.
                            if ("0".equals(code)) {
                                try {
                                    JSONUtils.jsonArrayToListBean(MangerEmployee.class, result
                                            .getResult().getJSONArray("addPersons"));
                                    startActivity(new Intent(activity,
                                            SingleTaskManageCompanyEmpAty.class));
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_employee);
        // Values saved in onSaveInstanceState are read back into the realName and mobile fields
        // before the views are set up.
        if (savedInstanceState != null) {
            realName = savedInstanceState.getString("realName");
            mobile = savedInstanceState.getString("mobile");
        }
        // initView must run first, because initListener and initData both use the views it looks
        // up.
        initView();
        initListener();
        initData();
    }

    protected void initView() {
        showNav(true, R.string.add);
        // The nav-bar back image leads to the same screen as onBackPressed.
        nav_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, SingleTaskManageCompanyEmpAty.class));
            }
        });
        et_editing_name = (ClearEditText) findViewById(R.id.et_editing_name);
        et_editing_phone = (ClearEditText) findViewById(R.id.et_editing_phone);
        iv_contacts = (ImageView) findViewById(R.id.iv_contacts);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        bt_save = (Button) findViewById(R.id.bt_save);
        iv_select_employee = (ImageView) findViewById(R.id.iv_select_employee);
    }

    protected void initListener() {
        findViewById(R.id.rl_editing_section).setOnClickListener(this);
        bt_save.setOnClickListener(this);
        iv_select_employee.setOnClickListener(this);
    }

    /**
     * The intent action chooses the branch. In each branch the record comes from the
     * "MangerEmployee" extra. The label then shows the company name, the company_name field, or
     * the department text, depending on the action. With any other action nothing is read and
     * mangeremployee stays null.
     */
    protected void initData() {
        Intent intent = getIntent();
        String action = intent.getAction();
        realName = et_editing_name.getText().toString();
        mobile = et_editing_phone.getText().toString().trim();
        if (TextUtils.equals(action, "company_action")) {
            mangeremployee = (MangerEmployee) intent.getExtras().getSerializable("MangerEmployee");
            tv_company_name.setText(mangeremployee.getCompanyName());
        } else if (TextUtils.equals(action, ManageEmployeeFrgment.DEPARTMENT_ACTION)) {
            mangeremployee = (MangerEmployee) intent.getExtras().getSerializable("MangerEmployee");
            tv_company_name.setText(company_name);
        } else if (TextUtils.equals(action, "select_department_action")) {
            mangeremployee = (MangerEmployee) intent.getExtras().getSerializable("MangerEmployee");
            // These ids are kept for netApi, and "department_contents" holds the text shown in the
            // label.
            departmentsuuids = intent.getStringArrayExtra("department_uuids");
            strs = intent.getStringExtra("department_contents");
            tv_company_name.setText(strs);
        }

    }

}
