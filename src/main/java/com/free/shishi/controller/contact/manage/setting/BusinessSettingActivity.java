/*
 * Company settings screen that opens the avatar editor and can create one group chat holding all
 * company admins. On start it reads the employee record from the intent and asks the server
 * whether that group exists; only if it does not is the create row made clickable. Creating takes
 * two server calls. netApi loads the admin list into arrayToListBean, and after the user confirms,
 * the admins' uuids are joined and sent to creatGroup, whose reply opens the new group chat and
 * closes this screen.
 */
package com.free.shishi.controller.contact.manage.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.message.ChatMessageActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 企业设置
 *
 */
public class BusinessSettingActivity extends BaseActivity implements
        View.OnClickListener {

    private MangerEmployee mangeremployee;
    private LinearLayout ll_header_business;
    private static final int UPDATE_COMPANY_ICON = 1;
    private TextView tv_business_name, tv_is_create;
    /**
     * mDatas accumulates every admin list that netApi receives, while arrayToListBean holds only
     * the latest one and stays null until the first successful reply.
     */
    private ArrayList<MangerEmployee> mDatas = new ArrayList<MangerEmployee>();
    List<MangerEmployee> arrayToListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_setting);
        // 设置标题栏
        showNav(true, R.string.business_setting);
        // 初始化组控件
        initView();
        // 设置数据
        initData();
    }

    // 初始化数据
    private void initData() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // Callers that set an intent action store the record under
        // "MangerEmployee_fromeBusinessHeader"; all others use "MangerEmployee". Either way the
        // extras must be present, because the group check that follows needs the record's company
        // uuid.
        if (action != null) {
            mangeremployee = (MangerEmployee) intent.getExtras()
                    .getSerializable(
                            "MangerEmployee_fromeBusinessHeader");
        } else {
            mangeremployee = (MangerEmployee) intent.getExtras().getSerializable(
                    "MangerEmployee");
        }
        getIsCreateFullMemberGroupRequest();
    }

    public void initView() {
        ll_header_business = (LinearLayout) findViewById(R.id.ll_header_business);
        ll_header_business.setOnClickListener(this);
        // 企业名称
        tv_business_name = (TextView) findViewById(R.id.tv_business_name);
        // 是否已经创建
        tv_is_create = (TextView) findViewById(R.id.tv_is_create);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 跳转到修改企业头像页面
            case R.id.ll_header_business:
                Intent intent = new Intent(activity,
                        BusinessHeaderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mangeremployee",
                        mangeremployee);
                intent.putExtras(bundle);
                ActivityUtils.switchTo(activity, intent);
                // This screen is finished after the avatar editor opens, so going back from the
                // editor does not return here.
                finish();
                break;
            case R.id.ll_create_group:
                // 获取当前公司所有管理员成员
                netApi();
                // netApi above only starts the request and the dialog shows at once, so the admin
                // list may still be null when the user confirms.
                AlertDialog.Builder builder = DialogHelper.getConfirmDialog(
                        activity,
                        getString(R.string._createcompany_all_group),
                        new DialogInterface.OnClickListener() {// 确定

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Confirming before netApi has answered, or after it failed, does
                                // nothing; the user must tap the row again.
                                if (arrayToListBean == null) {
                                    return;
                                }
                                String membersId = "";
                                // Joins the admin uuids with semicolons and no trailing separator.
                                // For example, a, b and c become "a;b;c", and an empty list gives
                                // an empty string.
                                for (int i = 0; i < arrayToListBean
                                        .size(); i++) {
                                    if (i == 0) {
                                        membersId = membersId
                                                + arrayToListBean
                                                .get(i)
                                                .getUserUuid();
                                    } else {
                                        membersId = membersId
                                                + ";"
                                                + arrayToListBean
                                                .get(i)
                                                .getUserUuid();
                                    }
                                }
                                // The new group is named after the company.
                                String membersName = mangeremployee
                                        .getCompanyName();
                                submitSelectCompanyGroup(mDatas,
                                        membersName, membersId);

                            }
                        });
                builder.create().show();
                break;
        }

    }

    /**
     * Code "0" means the full-member group does not exist yet: the row shows the create label and
     * only then gets its click listener. Any other code marks the group as created and hides the
     * icon, leaving the row without a listener, so the group cannot be created twice from this
     * screen. A null response changes nothing.
     */
    private void getIsCreateFullMemberGroupRequest() {
        RequestParams params = new RequestParams();
        params.put("companyUuid", mangeremployee.getCompanyUuid());
        String url = URL.BASEURL + "/"
                + "group/isCreateFullMemberGroup";
        HttpClient.post(
                url,
                params,
                activity,
                new HttpHelper.HttpListener<ResponseResult>() {
                    @Override
                    public void handMessage(ResponseResult obj) {
                        if (obj != null) {
                            if ("0".equals(obj
                                    .getCode())) {
                                tv_is_create.setText("创建");
                                findViewById(R.id.ll_create_group)
                                        .setOnClickListener(
                                                BusinessSettingActivity.this);
                            } else {
                                tv_is_create.setText("已创建");
                                findViewById(R.id.iv_icon).setVisibility(
                                        View.GONE);
                            }
                        }
                    }
                });
    }


    /**
     * Loads the company's admins from the AllCompanyAdmin array. Each successful reply replaces
     * arrayToListBean but is appended to mDatas, so mDatas grows with every tap on the create row.
     */
    private void netApi() {
        RequestParams params = new RequestParams();
        params.put("companyUuid", mangeremployee.getCompanyUuid());
        String url = URL.BASEURL + "/company/getALLPersonel";
        HttpClient.post(url, params, activity,
                new HttpHelper.HttpListener<ResponseResult>() {
                    @Override
                    public void handMessage(ResponseResult obj) {
                        if (obj != null) {
                            if ("0".equals(obj
                                    .getCode())) {
                                try {
                                    arrayToListBean = JSONUtils
                                            .jsonArrayToListBean(
                                                    MangerEmployee.class,
                                                    obj.getResult()
                                                            .getJSONArray(
                                                                    "AllCompanyAdmin"));
                                    mDatas.addAll(arrayToListBean);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                ToastHelper.shortShow(activity,
                                        obj.getMsg());
                            }
                        }
                    }
                });

    }


    /**
     * Creates the group with type "4" and the current user as creator. On code "0" it opens the
     * chat for the returned group uuid and name with conversation type "4", then finishes this
     * screen.
     */
    public void submitSelectCompanyGroup(
            final ArrayList<MangerEmployee> selectFriends,
            String membersName, String membersId) {
        RequestParams params = new RequestParams();
        params.put("groupName", membersName);
        params.put("membersUuid", membersId);
        params.put("createUserUuid", ShishiConfig.getUser().getUuid());
        params.put("groupType", "4");
        params.put("companyUuid", mangeremployee.getCompanyUuid());
        String url = URL.BASEURL + "/group/creatGroup";
        HttpClient.post(
                url,
                params,
                activity,
                new HttpHelper.HttpListener<ResponseResult>() {

                    @Override
                    public void handMessage(ResponseResult result) {
                        if (result != null) {
                            if ("0".equals(result
                                    .getCode())) {
                                Intent intent = new Intent(activity,
                                        ChatMessageActivity.class);
                                // If the reply lacks groupUuid or groupName, the exception is
                                // printed and the chat still opens with whatever extras were set
                                // before it.
                                try {
                                    intent.putExtra(
                                            "toUserUuid",
                                            result.getResult().getString("groupUuid"));
                                    intent.putExtra(
                                            "toUserName",
                                            result.getResult().getString("groupName"));
                                    intent.putExtra(
                                            "companyUuid",
                                            mangeremployee
                                                    .getCompanyUuid());
                                    intent.putExtra(
                                            "conversationType", "4");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ActivityUtils.switchTo(activity, intent);
                                finish();
                            } else {
                                ToastHelper.shortShow(activity,
                                        result.getMsg());
                            }
                        }
                    }
                });

    }
}
