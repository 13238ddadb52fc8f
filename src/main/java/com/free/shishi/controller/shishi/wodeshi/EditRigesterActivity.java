/*
 * Shows a sign-in form with the position, today's date and a chosen company, and sends it to
 * /myThings/signUp. initData reads the company list, start index, coordinates and address from the
 * extras that MyRegisterActivity puts in its bundle. The company row opens a dialog listing every
 * company, and the register button builds the request. selectCompany holds at most one entry, and
 * that entry is the company sent. On success the screen asks to go back to WoShiActivity with
 * CLEAR_TOP, shows a toast and finishes.
 */
package com.free.shishi.controller.shishi.wodeshi;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.MyShiShiAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class EditRigesterActivity extends BaseCompanyActivity implements View.OnClickListener {
    private LinearLayout ll_select_company;
    private TextView tv_position, tv_time, tv_company, et_content;
    private Button btn_reqister;
    private String longitude, latitude;
    /**
     * The user's companies from the companys extra. The dialog and the fallback in setRigester
     * both index into it.
     */
    private ArrayList<MangerEmployee> companys;
    /**
     * Read as a boxed Integer, so the extra must be present for the unboxing to succeed.
     */
    private int currPosition;
    /**
     * Rebuilt from companys every time the dialog opens.
     */
    private ArrayList<String> companyNames = new ArrayList<String>();
    /**
     * Holds at most one entry: initData and setRigester add only to an empty list, and
     * setCompanyData clears before adding.
     */
    private ArrayList<MangerEmployee> selectCompany = new ArrayList<MangerEmployee>();
    String address = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_editrigester;
    }

    @Override
    protected void settingTitle() {
        showNav(true, R.string.shishi_qiandao);
    }

    @Override
    protected void initView() {
        ll_select_company = (LinearLayout) findViewById(R.id.ll_select_company);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_company = (TextView) findViewById(R.id.tv_company);
        et_content = (TextView) findViewById(R.id.et_content);
        btn_reqister = (Button) findViewById(R.id.btn_reqister);
    }

    @Override
    protected void initData() {
        companys = (ArrayList<MangerEmployee>) getIntent().getExtras().getSerializable("companys");
        currPosition = (Integer) getIntent().getExtras().getSerializable("currPosition");
        if (companys != null && companys.size() > 0) {
            // One of the two branches below always overwrites this text.
            tv_company.setText(companys.get(currPosition).getCompanyName());
            String currentCompanyName = getIntent().getStringExtra("currentCompanyName");
            // With a current company name, the start index counts as a choice and is stored.
            // Without one, the first company is only shown, and setRigester later falls back to
            // that same company.
            if (!StringUtils.isStrongEmpty(currentCompanyName)) {
                tv_company.setText(currentCompanyName);
                selectCompany.add(companys.get(currPosition));
            } else {
                tv_company.setText(companys.get(0).getCompanyName());
            }
        }
        longitude = getIntent().getExtras().getString("longitude");
        latitude = getIntent().getExtras().getString("latitude");
        address = getIntent().getExtras().getString("address");
        // The time shown is the moment the screen opened, not the moment of sign-up.
        tv_time.setText(StringUtils.getStringToday());
        tv_position.setText(address);
    }

    private void setRigester() {
        RequestParams params = new RequestParams();
        params.put("userUuid", ShishiConfig.getUser().getUuid());
        params.put("signUpAddr", address);
        params.put("signUpComments", et_content.getText().toString());
        // If no company was picked in the dialog or preset, the first one is used and stays in
        // selectCompany. So companys must hold at least one entry before the button is pressed.
        if (selectCompany == null || selectCompany.size() == 0) {
            selectCompany.add(companys.get(0));
        }
        // The uuid and name come from the same entry, so they always match.
        params.put("signUpCompanyUuid", selectCompany.get(0).getCompanyUuid());
        params.put("signUpCompanyName",selectCompany.get(0).getCompanyName());
        params.put("signUpLongitude", longitude);
        params.put("signUpLatitude", latitude);
        Logs.e("params=" + params);
        // The server reply arrives through executeLoadDataSuccess.
        BaseNetApi(URL.BASEURL + "/myThings/signUp", params);
    }

    @Override
    protected void executeLoadDataSuccess(ResponseResult obj) {
        Logs.e("服务器的数据==" + obj.getResult());
        Intent data = new Intent();
        // CLEAR_TOP asks that screens above an existing WoShiActivity in the task be cleared.
        data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityUtils.switchTo(activity, WoShiActivity.class, data);
        ToastHelper.shortShow(activity, "签到成功");
        finish();
    }

    @Override
    protected void initListener() {
        btn_reqister.setOnClickListener(this);
        ll_select_company.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_company:
                myDialog();
                break;
            case R.id.btn_reqister:
                setRigester();
                break;
        }
    }

    private void myDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Created before the list is filled so the item listener can dismiss it.
        final AlertDialog dialog = builder.create();
        View view = View.inflate(this, R.layout.dialog_wo_company_list, null);
        ListView dialog_list = (ListView) view.findViewById(R.id.dialog_list);
        // Cleared first so reopening the dialog does not append the names a second time.
        companyNames.clear();
        for (int i = 0; i < companys.size(); i++) {
            String companyName = companys.get(i).getCompanyName();
            companyNames.add(companyName);
        }
        dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logs.i("position请求服务器切换 界面数据:" + position);
                setCompanyData(position);
                dialog.dismiss();
            }
        });
        dialog_list.setAdapter(new MyShiShiAdapter(companyNames));
        // Zero spacing lets the list layout fill the dialog.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
    }

    /**
     * The dialog row maps one to one onto companys, because companyNames was filled in the same
     * order.
     */
    protected void setCompanyData(int position) {
        // 只保留最近一次选择的公司
        selectCompany.clear();
        selectCompany.add(companys.get(position));
        tv_company.setText(companys.get(position).getCompanyName());
    }


}
