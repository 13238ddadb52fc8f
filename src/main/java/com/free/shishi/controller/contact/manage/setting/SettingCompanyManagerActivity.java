/*
 * Lists the admins of the company carried in the MangerEmployee extra, fetching them from the
 * server again on every onStart and redrawing a swipe list. initData must run before onStart,
 * because NetApi reads the company UUID from that object. initListener must create the list and
 * adapter before a reply arrives. The add button passes the same object, flagged with
 * settingManage "1", to SingleTaskManageCompanyEmpAty.
 */
package com.free.shishi.controller.contact.manage.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.SettingCompanyManagerAdapter;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.contact.manage.SingleTaskManageCompanyEmpAty;
import com.free.shishi.controller.contact.manage.setting.leftdelete.SwipeListView;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司管理界面
 */
public class SettingCompanyManagerActivity extends BaseCompanyActivity {
    private SwipeListView lv_settingcompanymanager;
    private SettingCompanyManagerAdapter companyManagerAdapter;
    private ArrayList<MangerEmployee> companyManagerList;
    private MangerEmployee mangeremployee;
    private TextView tv_title;

    @Override
    protected void onStart() {
        // The fetch repeats on every start, so coming back from the add screen reloads the list.
        NetApi();
        super.onStart();
    }

    /**
     * 获取网络Api
     */
    private void NetApi() {
        RequestParams params = new RequestParams();
        params.put("companyUuid", mangeremployee.getCompanyUuid());

        HttpClient.post(URL.BASEURL + "/company/getCompanyAdmin", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
            // Holds the last parsed admin list; it lives in the listener, not in the activity.
            private List<MangerEmployee> AllCompanyAdminList;

            @Override
            public void handMessage(ResponseResult result) {
                if (result != null) {
                    if ("0".equals(result.getCode())) {
                        try {
                            // Reads the AllCompanyAdmin array from the result object; if this
                            // parse throws, the clear below is skipped and the old rows stay.
                            AllCompanyAdminList = JSONUtils.jsonArrayToListBean(MangerEmployee.class, result.getResult().getJSONArray("AllCompanyAdmin"));
                            // Clears and refills the same list instance the adapter was built
                            // with, so notifyDataSetChanged shows the new rows without a new
                            // adapter.
                            companyManagerList.clear();
                            companyManagerList.addAll(AllCompanyAdminList);
                            companyManagerAdapter.notifyDataSetChanged();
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
    protected int getLayoutResId() {
        return R.layout.activity_settingcompanymanager;
    }

    @Override
    protected void initView() {
        showNavRightTv(true, true, R.string.company_manager, R.string.add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Sets settingManage on the shared object itself, so it is still "1" in this
                // activity after returning.
                mangeremployee.setSettingManage("1");
                bundle.putSerializable("MangerEmployee", mangeremployee);
                ActivityUtils.switchTo(SettingCompanyManagerActivity.this, SingleTaskManageCompanyEmpAty.class, bundle);
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_settingcompanymanager = (SwipeListView) findViewById(R.id.lv_settingcompanymanager);
    }

    @Override
    protected void initListener() {
        // The adapter keeps this list instance, so NetApi must change its contents rather than
        // assign a new list.
        companyManagerList = new ArrayList<MangerEmployee>();
        companyManagerAdapter = new SettingCompanyManagerAdapter(this, companyManagerList);
        lv_settingcompanymanager.setAdapter(companyManagerAdapter);
    }

    @Override
    protected void initData() {
        mangeremployee = (MangerEmployee) getIntent().getExtras().getSerializable("MangerEmployee");

        String company_manager = getResources().getString(R.string.company_manager);
        String contact = getResources().getString(R.string.contact);
        // Example: with contact text "A", company name "B" and company_manager text "C", the title
        // reads "A>B>C".
        tv_title.setText(contact + ">" + mangeremployee.getCompanyName()+">"+company_manager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only defers to the base class.
        super.onCreate(savedInstanceState);
    }
}
