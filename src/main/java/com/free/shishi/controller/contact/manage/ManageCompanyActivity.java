/*
 * Shows the company-management hub: it reads a MangerEmployee from the launching intent, shows its
 * company name, and passes that same object to each management screen. initView binds the rows and
 * initData fills the header, and both run in onCreate before any click can happen. Every row click
 * builds one shared bundle, and only the rename page is started for a result, with request code 1.
 * onActivityResult reads the renamed company back so the header stays current without reloading
 * the page.
 */
package com.free.shishi.controller.contact.manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.contact.manage.setting.BusinessInvitationActivity;
import com.free.shishi.controller.contact.manage.setting.BusinessSettingActivity;
import com.free.shishi.controller.contact.manage.setting.SettingCompanyManagerActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SimpleBackpage;

public class ManageCompanyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only by initData for a recognised action; otherwise it stays null and onClick puts null
     * into every outgoing bundle.
     */
    private MangerEmployee mangeremployee;
    private TextView tv_company_name;
    public final static String COMPANY_UUID = "company_uuid";
    public final static String COMPANY_NAME = "company_name";
    private String company_name;
    private String company_uuid;
    private RelativeLayout rl_business_setting;
    private RelativeLayout rl_share_business_invitation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_home);
        showNav(true, R.string.manage_company);
        // initView must run before initData, because initData writes into tv_company_name, which
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.rl_change_name).setOnClickListener(this);
        findViewById(R.id.rl_manage_department).setOnClickListener(this);
        findViewById(R.id.rl_manage_employee).setOnClickListener(this);
        tv_company_name = (TextView) findViewById(R.id.tv_companyName);
        rl_business_setting = (RelativeLayout) findViewById(R.id.rl_business_setting);
        rl_business_setting.setOnClickListener(this);
        rl_share_business_invitation = (RelativeLayout) findViewById(R.id.rl_share_business_invitation);
        rl_share_business_invitation.setOnClickListener(this);
        findViewById(R.id.rl_company_manager).setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // A null action skips all branches, so the header text stays as the layout defines it.
        if (action != null) {
            // All three recognised actions read the same "MangerEmployee" extra; getExtras() and
            // the cast assume the caller supplied it.
            if (action.equals("ChangeCompanyName")) {
                mangeremployee = (MangerEmployee) intent.getExtras().getSerializable("MangerEmployee");
                tv_company_name.setText(mangeremployee.getCompanyName());
            } else if (action.equals("Contact")) {
                mangeremployee = (MangerEmployee) intent.getExtras().getSerializable("MangerEmployee");
                Logs.e("departmentUuid", mangeremployee.getDepartmentUuid() + "管理企业 页面的");
                tv_company_name.setText(mangeremployee.getCompanyName());
            } else if (TextUtils.equals(action, "CreateCompany")) {
                mangeremployee = (MangerEmployee) intent.getExtras().getSerializable("MangerEmployee");
                tv_company_name.setText(mangeremployee.getCompanyName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Built fresh on each click so that keys added for one target, such as "fromCompany", do
        // not leak into the others.
        Bundle bundle = new Bundle();
        bundle.putSerializable("MangerEmployee", mangeremployee);
        // Every target gets this flag, so they can tell they were opened from this hub.
        bundle.putBoolean("from_manage_company", true);
        switch (v.getId()) {
            case R.id.rl_change_name:
                ActivityUtils.showSimpleBack(activity,
                        SimpleBackpage.CHANGECOMPANYNAME, bundle, 1);
                break;

            case R.id.rl_manage_department:
                bundle.putBoolean("fromCompany", true);
                bundle.putBoolean("isFirstShow", true);
                ActivityUtils.showSimpleBack(activity,
                        SimpleBackpage.MANAGEDEPARTMENT, bundle);
                break;
            case R.id.rl_manage_employee:
                // Started with a plain startActivity, so no result comes back from the employee
                // screen.
                intent = new Intent(activity, SingleTaskManageCompanyEmpAty.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_company_manager:
                ActivityUtils.switchTo(activity, SettingCompanyManagerActivity.class, bundle);
                break;
            case R.id.rl_business_setting:
                ActivityUtils.switchTo(activity, BusinessSettingActivity.class, bundle);
                break;
            case R.id.rl_share_business_invitation:  //分享企业邀请
                ActivityUtils.switchTo(activity, BusinessInvitationActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any return on code 1 that carries a non-null MangerEmployee
        // updates the header.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    MangerEmployee mangerEmployee = (MangerEmployee) data.getExtras().getSerializable("MangerEmployee");
                    if (mangerEmployee != null) {
                        tv_company_name.setText(mangerEmployee.getCompanyName());
                    }
                }
                break;
        }
    }
}
