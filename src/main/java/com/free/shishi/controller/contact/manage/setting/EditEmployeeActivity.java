/*
 * Edits one company employee passed in as a serialized MangerEmployee. It fills the form from that
 * object, lets the user pick a section or a superior on other screens, toggles the supervisor
 * flag, and posts either the edits or a delete request to the server. The MangerEmployee field is
 * the shared state: the toggle and both bundle builders write into it, and saveNet reads the
 * supervisor flag from it. initView must run before initListener and initData, because they use
 * the views it finds. Section names arrive as extras in onNewIntent, and the chosen superior
 * arrives in onActivityResult under request code 1.
 */
package com.free.shishi.controller.contact.manage.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.contact.manage.SingleTaskManageCompanyEmpAty;
import com.free.shishi.controller.contact.manage.manageremployee.SelectCompanyActivity;
import com.free.shishi.controller.contact.manage.manageremployee.SelectSectionChildTwoActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.db.model.SuperiorMol;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.MyToggleButton;
import com.loopj.android.http.RequestParams;

public class EditEmployeeActivity extends BaseCompanyActivity implements View.OnClickListener {
    private EditText et_editing_post;
    private RelativeLayout rl_editing_superior;
    private TextView tv_editing_phone, tv_editing_section, tv_superior;
    private EditText et_editing_name;
    private MangerEmployee mangeremployee;
    private MyToggleButton sw_editing_satrap;
    /**
     * Extra key for the department UUID; the superior branch of onClick spells the same key as a
     * literal.
     */
    public static String DEPARTMENTUUID = "departmentUuid";
    /**
     * Superior picked on SettingSuperiorActivity; it stays null until a RESULT_OK reply carries
     * one, and while it is null the netApi reply may set the superior label.
     */
    private SuperiorMol superiorMol;
    private String[] departmentsuuids;
    /**
     * Section names read from onNewIntent extras; initData shows the first non-empty one in the
     * order child, company, department.
     */
    private String selectcompanyNames;
    private String childdepartmentNames;
    private String departmentNames;
    private String departmentUuid;
    /**
     * Holds the department_contents extra, which is copied into the name field when the action is
     * editemployee_action.
     */
    private String strs;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_editing_section://选择
                // Opens the section picker with the current department UUID, the section label as
                // fromName and getBundle's extras; it is not started for a result.
                Intent intent = new Intent(this, SelectCompanyActivity.class);
                intent.putExtra(DEPARTMENTUUID, departmentUuid);
                intent.putExtra("fromName", tv_editing_section.getText().toString().trim());
                intent.putExtras(getBundle());
                startActivity(intent);
                break;
            case R.id.rl_editing_superior://选择上级
                // Request code 1 here must match the case in onActivityResult that reads the
                // SuperiorMol extra.
                Intent intent_superiot = new Intent(this, SettingSuperiorActivity.class);

                intent_superiot.putExtras(getBundleToSuperior());
                intent_superiot.putExtra("departmentUuid", departmentUuid);
                startActivityForResult(intent_superiot, 1);
                break;
            case R.id.bt_delete_employee://删除员工
                DialogHelper.showClearCache(activity, false, 0, R.string.delete_employee, new DialogListener() {
                    @Override
                    public void handleMessage() {
                        // Compares the logged-in user's UUID with the employee's user UUID; on a
                        // match no request is sent and only a toast is shown.
                        if (ShishiConfig.getUser().getUuid().equals(mangeremployee.getUserUuid())) {
                            ToastHelper.shortShow(activity, "管理者不能删除自己");
                        } else {
                            deleteEmployee();
                        }

                    }
                });

                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart; the asynchronous reply sets the superior label only until a
        // superior is picked here.
        netApi();
    }

    private void netApi() {
        // With no superior UUID the request is skipped, so the superior label keeps whatever text
        // it already has.
        String superiorUuid = mangeremployee.getSuperiorUuid();
        if (!StringUtils.isEmpty(superiorUuid)) {
            RequestParams params = new RequestParams();
            params.put("companyUuid", mangeremployee.getCompanyUuid());
            params.put("superiorUuid", superiorUuid);
            HttpClient.post(URL.BASEURL + "/company/getSuperoirUserInfo", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
                @Override
                public void handMessage(ResponseResult result) {
                    if (result != null) {
                        // Only code "0" updates the label, and only while no superior has been
                        // picked here. Other codes and parse errors are dropped without a toast.
                        if ("0".equals(result.getCode()) && superiorMol == null) {
                            try {
                                // Parses the result object as a MangerEmployee and shows only its
                                // realName.
                                MangerEmployee me = JSONUtils.jsonObjectToBean(MangerEmployee.class, result.getResult());
                                tv_superior.setText(me.getRealName());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * 获取部门信息
     */
    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEditEmployee", true);
        // Copies the current name and phone text into the shared employee object before
        // serializing it, so the picker receives unsaved edits and the object keeps them
        // afterward.
        mangeremployee.setRealName(et_editing_name.getText().toString().trim());
        mangeremployee.setCompanyMobile(tv_editing_phone.getText().toString().trim());
        bundle.putSerializable("MangerEmployee", mangeremployee);
        return bundle;
    }

    /**
     * 上级选择页面
     */
    private Bundle getBundleToSuperior() {
        Bundle bundle = new Bundle();
        // Same copy as getBundle, but the object is stored under the key MangerEmployees and
        // without the isEditEmployee flag.
        mangeremployee.setRealName(et_editing_name.getText().toString().trim());
        mangeremployee.setCompanyMobile(tv_editing_phone.getText().toString().trim());
        bundle.putSerializable("MangerEmployees", mangeremployee);
        return bundle;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_editing_employee;
    }

    @Override
    protected void initView() {
        showNavRightTv(true, true, R.string.editing_employee, R.string._ok, new View.OnClickListener() {//保存按钮
            @Override
            public void onClick(View v) {

                // The name is trimmed first, so whitespace-only input counts as empty and nothing
                // is sent.
                String name = et_editing_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastHelper.shortShow(activity, "请输入姓名");
                } else {
                    saveNet();
                }

            }
        });
        tv_editing_section = (TextView) findViewById(R.id.tv_editing_section);
        et_editing_name = (EditText) findViewById(R.id.et_editing_name);
        rl_editing_superior = (RelativeLayout) findViewById(R.id.rl_editing_superior);
        tv_editing_phone = (TextView) findViewById(R.id.tv_editing_phone);
        findViewById(R.id.bt_delete_employee).setOnClickListener(this);
        et_editing_post = (EditText) findViewById(R.id.et_editing_post);
        sw_editing_satrap = (MyToggleButton) findViewById(R.id.sw_editing_satrap);
        tv_superior = (TextView) findViewById(R.id.tv_superior);
    }

    /**
     * 保存按钮网络Api
     */
    protected void saveNet() {
        RequestParams params = new RequestParams();
        // Phone, name and position are posted as their fields show them; isDepartmentSupervisor
        // comes from the model, which the toggle sets to "1" or "0".
        String phone = tv_editing_phone.getText().toString().trim();
        params.put("companyMobile", phone);
        params.put("companyUuid", mangeremployee.getCompanyUuid());
        params.put("realName", et_editing_name.getText().toString().trim());
        params.put("userUuid", mangeremployee.getUserUuid());
        params.put("position", et_editing_post.getText().toString().trim());

        params.put("isDepartmentSupervisor", mangeremployee.getIsDepartmentSupervisor());
        HttpClient.post(URL.BASEURL + "/company/updatePersonnelMessage", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult result) {
                Logs.e("result:" + (result != null ? result.getCode() : null));
                if (result != null) {
                    // Code "0" opens SingleTaskManageCompanyEmpAty and closes this screen; other
                    // codes toast the server message, and a null result is ignored.
                    if ("0".equals(result.getCode())) {
                        try {
                            startActivity(new Intent(activity, SingleTaskManageCompanyEmpAty.class));
                            activity.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {//失败
                        ToastHelper.shortShow(ShiShiApplication.getApplication(), result.getMsg());
                    }
                }
            }
        });
    }

    @Override
    protected void initListener() {
        rl_editing_superior.setOnClickListener(this);
        findViewById(R.id.rl_editing_section).setOnClickListener(this);
    }

    /**
     * 删除员工
     */
    private void deleteEmployee() {
        RequestParams params = new RequestParams();
        params.put("companyUuid", mangeremployee.getCompanyUuid());
        params.put("userUuid", mangeremployee.getUserUuid());
        // loginUserUuid identifies the logged-in user alongside the employee being removed.
        params.put("loginUserUuid", ShishiConfig.getUser().getUuid());
        HttpClient.post(URL.BASEURL + "/company/deletePersonel", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult result) {
                Logs.e("result:" + (result != null ? result.getCode() : null));
                if (result != null) {
                    if ("0".equals(result.getCode())) {
                        try {
                            // Success only closes this screen, unlike saveNet, which also starts
                            // SingleTaskManageCompanyEmpAty.
                            activity.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {//失败
                        ToastHelper.shortShow(ShiShiApplication.getApplication(), result.getMsg());
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // getIntent() is not replaced here, because onNewIntent never calls setIntent, so the
        // employee and the action always come from the intent that started the activity.
        Intent intent = getIntent();
        final String action = intent.getAction();
        // Requires extras that hold a MangerEmployee entry; every other method reads from this
        // object.
        mangeremployee = (MangerEmployee) intent.getExtras().getSerializable("MangerEmployee");
        Logs.e("departmentUuid", mangeremployee.getDepartmentUuid());
        tv_editing_phone.setText(mangeremployee.getCompanyMobile());
        et_editing_name.setText(mangeremployee.getRealName());
        departmentUuid = intent.getStringExtra("departmentUuid");
        //如果职位为空变成为空
        if (!StringUtils.isEmpty(mangeremployee.getPosition())) {
            et_editing_post.setText(mangeremployee.getPosition());
        } else {
            et_editing_post.setText(R.string.have_null);
        }


        Logs.e("departmentNames", departmentNames + "编辑员工界面2");
        // Example: on first load all three picked names are null, so an employee with a
        // departmentName shows it and one without shows companyName; once a pick sets
        // childdepartmentNames, that name wins.
        if (!StringUtils.isEmpty(childdepartmentNames)) {
            tv_editing_section.setText(childdepartmentNames);
        } else if (!StringUtils.isEmpty(selectcompanyNames)) {
            tv_editing_section.setText(selectcompanyNames);
        } else if (!StringUtils.isEmpty(departmentNames)) {
            tv_editing_section.setText(departmentNames);
        } else if (!StringUtils.isEmpty(mangeremployee.getDepartmentName())) {
            tv_editing_section.setText(mangeremployee.getDepartmentName());
        } else {
            tv_editing_section.setText(mangeremployee.getCompanyName());
        }

        // Under the editemployee_action action, the name field is overwritten with the
        // department_contents extra.
        if (TextUtils.equals(action, "editemployee_action")) {
            strs = intent.getStringExtra("department_contents");

            et_editing_name.setText(strs);
        }


        // Sets the starting drawables; the branch below sets the background again from the saved
        // flag.
        sw_editing_satrap.setBackgroundRes(R.drawable.off);
        sw_editing_satrap.setSlideButtonRes(R.drawable.slider_new);
        // Only the exact string "1" counts as supervisor; null, "0" or any other value starts the
        // switch off.
        if (TextUtils.equals(mangeremployee.getIsDepartmentSupervisor(), "1")) {
            sw_editing_satrap.state = true;
            sw_editing_satrap.setBackgroundRes(R.drawable.on);
        } else {
            sw_editing_satrap.state = false;
            sw_editing_satrap.setBackgroundRes(R.drawable.off);
        }

        sw_editing_satrap.setOnMyToggleButtonStateChanged(new MyToggleButton.OnMyToggleButtonStateChanged() {
            @Override
            public void onStateChanged(boolean state) {

                // Toasts "true" or "false", then writes "1" or "0" into the model for saveNet to
                // send.
                ToastHelper.showToast(activity, state + "");
                if (state) {
                    sw_editing_satrap.setBackgroundRes(R.drawable.on);
                    mangeremployee.setIsDepartmentSupervisor("1");

                } else {
                    sw_editing_satrap.setBackgroundRes(R.drawable.off);
                    mangeremployee.setIsDepartmentSupervisor("0");

                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // This runs before onStart, so netApi then uses the reloaded employee. The name and
        // position typed before leaving stay.
        String name = et_editing_name.getText().toString();
        String post = et_editing_post.getText().toString();
        initData();
        et_editing_name.setText(name);
        et_editing_post.setText(post);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, and request code 1 is the only one handled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:  //接收上级返回的数据
                    // Stored even when the extra is absent; a null value lets later netApi replies
                    // set the label again.
                    superiorMol = (SuperiorMol) data.getSerializableExtra("SuperiorMol");
                    if (superiorMol != null) {
                        // Prefers name and falls back to nickName when name is empty.
                        if (!StringUtils.isEmpty(superiorMol.getName())) {
                            tv_superior.setText(superiorMol.getName());
                        } else {
                            tv_superior.setText(superiorMol.getNickName());
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps the three section names from the new intent, then reruns initData so the section
        // label shows the first non-empty one.
        departmentNames = intent.getStringExtra("department_contents");
        selectcompanyNames = intent.getStringExtra("selectcompanyNames");
        childdepartmentNames = intent.getStringExtra(SelectSectionChildTwoActivity.DEPARTMENT_CONTENTS);
        initData();
    }
}
