/*
 * Second step of creation: takes the model built on the first screen, lets the user choose
 * invitees, privacy settings and templates through child screens, then posts everything to
 * /thing/create. initData reads ShiShiMol from the starting intent; child screens get a bundle
 * from getBunle, and their results come back through onActivityResult, which updates datajson,
 * privacyMembers and privacySettings, or the model's template ids. On success it opens
 * MyShiShiActivity with CLEAR_TOP and finishes; a back press asks for confirmation and returns the
 * model to the first screen.
 */
package com.free.shishi.controller.shishi.createshishi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.shishi.MyShiShiActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 创建事事设置
 */
public class CreatShiShiSettingActivity extends BaseCompanyActivity implements View.OnClickListener {

    /**
     * Request codes for the child screens; they are matched only in onActivityResult.
     */
    private static final int REQUEST_PERSON = 10; // 邀请好友返回码
    private static final int CREATE_TEMPLET = 20; // 添加模板返回码
    private static final int COMPANY_SECRET_SETTING = 30; // 添加隐私权限
    private static final int PERSON_SECRET_SETTING = 40;
    private ClearEditText et_detail_describe;
    /**
     * JSON member list from the invite screen, sent as thingsMemberAuthor; when empty, requestNet
     * fills it with a one-entry default and keeps it here.
     */
    private String datajson;
    /**
     * Sent to the server only while privacyMembers is empty; reset to "" when a privacy screen
     * returns a member list.
     */
    private String privacySettings = "1";
    private TextView tv_already_select;
    /**
     * Parsed from datajson; its size drives the selected-count label and whether re-selecting
     * needs confirmation.
     */
    private List<MangerEmployee> requestpList;
    private String usersUuids;
    private String privacyMembers;
    private ShiShiMol shiShiMol;


    @Override
    protected void settingTitle() {
        showNav(true, R.string.shishi_create);
        // The left nav button goes through onBackPressed so it also shows the confirm dialog.
        nav_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PERSON) {
                datajson = data.getStringExtra("datajson");
                Logs.e("CreatShiShiSettingActivity");

                requestpList = (List<MangerEmployee>) parseJsonToList(datajson,
                        new TypeToken<List<MangerEmployee>>() {
                        }.getType());
                tv_already_select.setVisibility(View.VISIBLE);
                // The label shows one less than the list size: 4 entries show "已选择(3)人", while
                // null, 0 or 1 entries show 0.
                if (requestpList != null && requestpList.size() > 1) {
                    tv_already_select.setText("已选择(" + (requestpList.size() - 1) + ")人");
                } else {
                    tv_already_select.setText("已选择(0)人");
                }
            }
            // When the returned member list is empty, the returned privacySettings is kept;
            // otherwise privacySettings becomes "" and requestNet sends privacyMembers instead.
            if (requestCode == PERSON_SECRET_SETTING) {
                privacyMembers = data.getStringExtra("privacyMembers");
                if (StringUtils.isStrongEmpty(privacyMembers)) {
                    privacySettings = data.getStringExtra("privacySettings");
                } else {
                    privacySettings = "";
                }
                Logs.e("privacyMembers:" + privacyMembers);
            }
            // Handled exactly like the personal privacy result; only the screen that produced it
            // differs.
            if (requestCode == COMPANY_SECRET_SETTING) {
                privacyMembers = data.getStringExtra("privacyMembers");
                if (StringUtils.isStrongEmpty(privacyMembers)) {
                    privacySettings = data.getStringExtra("privacySettings");
                } else {
                    privacySettings = "";
                }
                Logs.e("privacyMembers:" + privacyMembers);
            }

            // Template ids are stored only when non-empty, so an empty result keeps any ids set
            // earlier.
            if (requestCode == CREATE_TEMPLET) {//添加模板
                String templetuuids = data.getStringExtra("TempletUuids");
                if (!TextUtils.isEmpty(templetuuids)) {
                    shiShiMol.setTemplateUuids(templetuuids);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_shishi_friends: // 添加好友
                // With 0 or 1 entries the invite screen opens directly; with more, a confirm
                // dialog must be accepted first.
                if (requestpList == null || requestpList.size() == 0 || requestpList.size() == 1) {
                    ActivityUtils.switchToForResult(activity, RequestCompanyAndFriendActivity.class, getBunle(), REQUEST_PERSON);
                } else {
                    if (requestpList != null && requestpList.size() > 1) {
                        DialogHelper.getConfirmDialog(activity, "重新选择邀请好友?", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The old selection is cleared before the picker reopens; datajson
                                // keeps its earlier JSON until a new result replaces it.
                                requestpList.clear();
                                ActivityUtils.switchToForResult(activity, RequestCompanyAndFriendActivity.class, getBunle(), REQUEST_PERSON);
                            }
                        }).create().show();
                    }
                }
                break;
            case R.id.rl_shishi_private:
                // The privacy screen receives the current privacySettings and the model; an empty
                // companyUuid opens the personal screen, any other value the company screen, each
                // with its own request code.
                Bundle bundle = getBunle();
                bundle.putString("privacySettings",privacySettings);
                bundle.putSerializable("ShiShiMol",shiShiMol);
                if (TextUtils.isEmpty(shiShiMol.getCompanyUuid()))
                    ActivityUtils.switchToForResult(activity, SecretPersonShishiActivity.class,bundle, PERSON_SECRET_SETTING);
                else
                    ActivityUtils.switchToForResult(activity, SecretCompanyShishiActivity.class,bundle, COMPANY_SECRET_SETTING);
                break;

            case R.id.rl_add_modle:
                Logs.e("----------------点击模板");
                // Templates need a department: with no departmentUuid only a message dialog is
                // shown.
                if (TextUtils.isEmpty(shiShiMol.getDepartmentUuid())) {
                    DialogHelper.getMessageDialog(activity, "没有选择职能和部门,	不能选择模板!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    ActivityUtils.switchToForResult(activity, CreateTempletActivity.class, getBunle(), CREATE_TEMPLET);
                }
                break;
            case R.id.btn_shishi_create:
                requestNet();
                break;
            default:
                break;
        }
        }

    /**
     * Builds a new bundle on each call with the model, its companyUuid and friend_type 0, so keys
     * added by the caller do not leak into other launches.
     */
    private Bundle getBunle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ShiShiMol", shiShiMol);
        bundle.putString("companyUuid", shiShiMol.getCompanyUuid());
        bundle.putInt("friend_type", 0);
        return bundle;
    }

    /**
     * Builds the create request from the model fields plus this screen's member, privacy and
     * description state.
     */
    private void requestNet() {
        RequestParams params = new RequestParams();
        params.put("userUuid", ShishiConfig.getUser().getUuid());
        params.put("icon",shiShiMol.getAvatarPictureUrl());
        params.put("name",shiShiMol.getName());
        params.put("cityId",shiShiMol.getCityId());
        params.put("positionDetail",shiShiMol.getPositionDetail());
        params.put("leiBie",shiShiMol.getLeiBie());
        params.put("thingInfo", shiShiMol.getThingInfo());
        params.put("departmentUuid", shiShiMol.getDepartmentUuid());
        params.put("companyUuid", shiShiMol.getCompanyUuid());
        // With no members chosen, a default one-element list is built: the current user's uuid, a
        // fixed author string and empty other fields, serialized by Gson and kept in datajson so a
        // retry reuses it.
        if (TextUtils.isEmpty(datajson)){
            HashMap<String, String> mapAuthority = new HashMap<>();
            mapAuthority.put("userUuid", ShishiConfig.getUser().getUuid());
            mapAuthority.put("author", "1;2;3;4;5;6;7;8");
            mapAuthority.put("canSeeWho", "");
            mapAuthority.put("departmentName", "");
            mapAuthority.put("companyUuid", "");
            ArrayList<HashMap<String, String>> jsonList = new ArrayList<>();
            jsonList.add(mapAuthority);
            datajson = new Gson().toJson(jsonList);
        }
        params.put("thingsMemberAuthor", datajson);
        // Exactly one privacy field is sent: privacySettings when privacyMembers is empty,
        // otherwise privacyMembers.
        if(StringUtils.isStrongEmpty(privacyMembers)){
            params.put("privacySettings", privacySettings);
        }else {
            params.put("privacyMembers", privacyMembers);
        }

        params.put("templateUuids", shiShiMol.getTemplateUuids());
        String detailStr = et_detail_describe.getText().toString().trim();
        // description is sent only when the box has text after trimming.
        if (!TextUtils.isEmpty(detailStr)) {
            params.put("description", detailStr);
        }
        params.put("longitude", shiShiMol.getLongitude());
        params.put("latitude", shiShiMol.getLatitude());
        Logs.e("params:" + params);
        HttpClient.post(URL.BASEURL + "/thing/create",params,activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                if (obj!=null){
                    // Code "0" means success: a toast, then MyShiShiActivity with CLEAR_TOP, which
                    // drops activities above an existing instance in the task, then finish; other
                    // codes show a generic failure toast, and a null reply does nothing.
                    if ("0".equals(obj.getCode())){
                        ToastHelper.shortShow(activity,"创建成功");
                        Intent intent = new Intent(CreatShiShiSettingActivity.this.activity, MyShiShiActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        CreatShiShiSettingActivity.this.startActivity(intent);
                        finish();
                    }else {
                        ToastHelper.shortShow(activity,"创建失败，请稍后再试");
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_createshishi_setting;
    }

    @Override
    public void onBackPressed() {
        // Confirming returns the model with RESULT_OK on the starting intent, so the first
        // screen's BACK_DATA branch restores the image and name.
        DialogHelper.getConfirmDialog(activity, "此操作会清空已选择内容!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(usersUuids)) {
                    //有用户选择在点击返回键时清空缓存中的所有用户
                    usersUuids = "";
                    tv_already_select.setVisibility(View.GONE);
                }
                Intent intent = getIntent();
                intent.putExtra("ShiShiMol", shiShiMol);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }).show();
}

    @Override
    protected void initView() {
        tv_already_select = (TextView) findViewById(R.id.tv_already_select);
        findViewById(R.id.btn_shishi_create).setOnClickListener(this);
        findViewById(R.id.rl_shishi_friends).setOnClickListener(this);
        findViewById(R.id.rl_add_modle).setOnClickListener(this);
        findViewById(R.id.rl_shishi_private).setOnClickListener(this);
        et_detail_describe = (ClearEditText) findViewById(R.id.et_detail_describe);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Expects the extras put by the first screen; the model read here is what every later step
        // reads and changes.
        shiShiMol = (ShiShiMol) getIntent().getExtras().getSerializable(("ShiShiMol"));
    }
}
