/*
 * Offers two ways to start a group. The business option first checks the local company table
 * through TCompanyDao and only proceeds if at least one company exists, then opens
 * CreateCompanyGroupInfoActivity. The personal option opens SelectContactActivity with a
 * selectContactType extra.
 */
package com.free.shishi.controller.contact.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.common.SelectContactActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TCompanyDao;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.ToastHelper;

import java.util.List;

public class ContanctsCreateGroupActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rl_create_businessgroup;
    private RelativeLayout rl_create_personalgroup;
    /**
     * Static field that onCreate assigns to the most recently created instance, after initView.
     */
    public static ContanctsCreateGroupActivity contanctAty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_main);
        showNav(true, R.string.create_group);
        initView();
        contanctAty = this;
    }

    private void initView() {
        rl_create_businessgroup = (RelativeLayout) findViewById(R.id.rl_create_businessgroup);
        rl_create_businessgroup.setOnClickListener(this);
        rl_create_personalgroup = (RelativeLayout) findViewById(R.id.rl_create_personalgroup);
        rl_create_personalgroup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_create_businessgroup:
                queryAllConpanyInfoFromDB();
                break;
            case R.id.rl_create_personalgroup:
                Intent intent = new Intent(activity,SelectContactActivity.class);
                intent.putExtra("selectContactType", "4");
                ActivityUtils.switchTo(activity, intent);
                break;
            default:
                break;
        }
    }

    /**
     * 从数据库中查询属于我的企业信息
     */
    protected void queryAllConpanyInfoFromDB() {
        // 查询属于我的企业
        TCompanyDao.queryAllConpanyInfo(new DBCallBack<List<MangerEmployee>>() {
            @Override
            public void onResult(List<MangerEmployee> list) {
                // No companies stops here with a toast, and nothing is opened.
                if (list.size() == 0) {
                    ToastHelper.showToast(activity, "您目前暂无所属企业，无法创建企业群");
                    return;
                } else {
                    ActivityUtils.switchTo(activity, CreateCompanyGroupInfoActivity.class);
                    // This screen is added to the application's temporary-activity list right
                    // after starting the next one, as CreateCompanyGroupInfoActivity does with
                    // itself.
                    ShiShiApplication.getApplication().addTempActivity(ContanctsCreateGroupActivity.this.activity);
                }
            }
        });
    }

}
