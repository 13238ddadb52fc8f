/*
 * A form that adds one person to a company by name and mobile number, optionally into one or more
 * departments. The action of the launching intent decides, in initData, how the employee record is
 * read and which label is shown. initData then loads the company admins into departmentDatas, and
 * their user uuids are passed to the contact picker. Save validates the fields and posts
 * /company/personSingleAdd. A new intent delivered to onNewIntent replaces the stored one, so the
 * next save uses its departments.
 */
package com.free.shishi.controller.contact.manage.manageremployee;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.common.SelectContactActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 添加成员
 */
public class AddMemberActivity extends BaseCompanyActivity implements View.OnClickListener {

    private ClearEditText et_editing_name;
    private ClearEditText et_editing_phone;
    private ImageView iv_contacts;
    private TextView tv_company_name;
    private MangerEmployee mangeremployee;
    private Button bt_save;
    private ImageView iv_select_employee;
    public static int select = 0;
    /**
     * Created empty in initView and replaced by the admin list when getAllMember succeeds. A tap
     * before the response arrives sends an empty uuid string.
     */
    private List<MangerEmployee> departmentDatas;

    /**
     * Packs the current employee under "MangerEmployee" for SelectCompanyActivity.
     */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("MangerEmployee",mangeremployee);
        Logs.e("mangeremployee",mangeremployee.getUserIcon());
        return bundle;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //点击跳转到通讯录选择员工
            case R.id.iv_select_employee:
                Intent intent=new Intent(activity,SelectContactActivity.class);
                String groupMenberUuids="";
                // Joins the admins' user uuids with commas. Example: "a", "b", "c" give "a,b,c";
                // an empty list gives "".
                for (int i = 0; i<departmentDatas.size() ; i++) {
                    if (i==0){
                        groupMenberUuids=departmentDatas.get(i).getUserUuid();
                    }else {
                        groupMenberUuids=groupMenberUuids+","+departmentDatas.get(i).getUserUuid();
                    }
                }
                intent.putExtra("selectContactType", "7");
                intent.putExtra("companyUuid",mangeremployee.getCompanyUuid());
                intent.putExtra("groupMenberUuids",groupMenberUuids);
                intent.putExtra("departmentUuid",mangeremployee.getDepartmentUuid());
                ActivityUtils.switchTo(activity, intent);
            break;
            case R.id.rl_editing_section:
                Intent intent2=new Intent(activity, SelectCompanyActivity.class);
                intent2.putExtras(getBundle());
                startActivity(intent2);
                break;
            case R.id.bt_save:
                // The checks run in order and only the first failing one shows its toast; netApi
                // runs only when the name is non-blank and the trimmed phone passes
                // StringUtils.isPhone.
                if (StringUtils.isEmpty(et_editing_name.getText().toString().trim())){
                    ToastHelper.shortShow(activity,"请输入姓名");
                }else if (StringUtils.isEmpty(et_editing_phone.getText().toString().trim())){
                    ToastHelper.shortShow(activity,"请输入手机号");
                }else if (!StringUtils.isPhone(et_editing_phone.getText().toString().trim())){
                    ToastHelper.shortShow(activity,"请输入合法手机号");
                }
                else {
                    netApi();
                }
                break;
        }

    }

    private void netApi() {
        Intent intent = getIntent();
        String action = intent.getAction();
        RequestParams params = new RequestParams();//面向key-value键值对参数
        // The name is sent untrimmed, even though validation checked its trimmed form; the phone
        // is trimmed before sending.
        params.put("realName",et_editing_name.getText().toString());
        String phone = et_editing_phone.getText().toString().trim();
        params.put("mobile",phone);
        params.put("companyUuid",mangeremployee.getCompanyUuid());
        // Identifies the signed-in user from ShishiConfig as the one making the addition.
        params.put("loginUserUuid", ShishiConfig.getUser().getUuid());
        // The intent action decides the department: "company_action" sends an empty
        // departmentUuid, "department_action" sends the employee's department, a department
        // picked in SelectSectionChildActivity sends the picked ones, and any other action leaves
        // the parameter out.
        if (TextUtils.equals(action, "company_action")){
            params.put("departmentUuid","");
        }else if (TextUtils.equals(action, "department_action")){
            params.put("departmentUuid",mangeremployee.getDepartmentUuid());
        }else if (TextUtils.equals(action, SelectSectionChildActivity.SELECT_DEPARTMENT_ACTION)){
            // Example: picked uuids {"d1", "d2"} are sent as "d1;d2".
            params.put("departmentUuid", TextUtils.join(";", intent.getStringArrayExtra(SelectSectionChildActivity.DEPARTMENTSUUIDS)));
        }
        HttpClient.post(URL.BASEURL + "/company/personSingleAdd", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult result) {
                if (result !=null){
                    // On success both fields are cleared so the form is ready for the next person;
                    // failures show the message through the application context instead.
                    if ("0".equals(result.getCode())) {
                        et_editing_name.setText("");
                        et_editing_phone.setText("");
                        ToastHelper.shortShow(activity,result.getMsg());
                    } else {
                        ToastHelper.shortShow(ShiShiApplication.getApplication(), result.getMsg());
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_employee;
    }

    @Override
    protected void initView() {
        showNav(true,true,R.string.add_member);

        et_editing_name = (ClearEditText) findViewById(R.id.et_editing_name);
        et_editing_phone = (ClearEditText) findViewById(R.id.et_editing_phone);
        iv_contacts = (ImageView) findViewById(R.id.iv_contacts);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        bt_save = (Button) findViewById(R.id.bt_save);
        iv_select_employee = (ImageView) findViewById(R.id.iv_select_employee);
        // Made non-null here so the uuid loop in onClick works before getAllMember's response
        // arrives.
        departmentDatas = new ArrayList<MangerEmployee>();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.rl_editing_section).setOnClickListener(this);
        bt_save.setOnClickListener(this);
        iv_select_employee.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        String action = intent.getAction();
        Logs.e("action",action);
        if (TextUtils.equals(action, "company_action")){
            mangeremployee  =  (MangerEmployee) intent.getExtras().getSerializable("MangerEmployee");
            tv_company_name.setText(mangeremployee.getCompanyName());
        }else if (TextUtils.equals(action,"department_action")){
            mangeremployee = (MangerEmployee) intent.getExtras().getSerializable("MangerEmployee");
            tv_company_name.setText(mangeremployee.getDepartmentName());
        }
        getAllMember();
    }
    /**
     *获取企业的所有的管理员
     */
    public void getAllMember() {
        RequestParams params = new RequestParams();//面向key-value键值对参数
        params.put("companyUuid",mangeremployee.getCompanyUuid());
        HttpClient.post(URL.BASEURL + "/company/getALLPersonel", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                if (obj !=null){
                    if ("0".equals(obj.getCode())) {
                        try {
                            departmentDatas = JSONUtils.jsonArrayToListBean(MangerEmployee.class,obj.getResult().getJSONArray("AllCompanyAdmin")) ;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }  }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The picked departments' display text, shown in place of the company or department name.
        String departmentNames = intent.getStringExtra("department_contents");
        Logs.e("departmentNames", departmentNames);
        // netApi sends the departments of this intent.
        setIntent(intent);
        tv_company_name.setText(departmentNames);
    }
}
