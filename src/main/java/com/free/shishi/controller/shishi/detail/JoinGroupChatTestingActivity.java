/*
 * Lets the user send a request to join a group. The send button posts the trimmed text from the
 * edit box to the server's applayJoin endpoint. The request also carries the thingsUuid saved in
 * shared preferences and the current user's uuid. A successful response shows a sent toast and
 * closes the screen, and initData separately parses a member list passed in the launching intent.
 */
package com.free.shishi.controller.shishi.detail;

import android.os.Bundle;
import android.view.View;

import com.free.shishi.R;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.db.model.ShishiHeaderDetailed;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * Description:申请加群
 */
public class JoinGroupChatTestingActivity extends BaseCompanyActivity{

    private ClearEditText et_content;
    private List<ShishiHeaderDetailed> jsonList;
    private String MemberListJson;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_joingrouptesting;
    }

    @Override
    protected void settingTitle() {
        // The title-bar send button builds and posts the request; since the text is trimmed, a
        // blank entry is sent as an empty applactionMsg.
        showNavRightTv(true,true, R.string.shishi_shenqing, R.string.send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strs = et_content.getText().toString().trim();
                RequestParams params = new RequestParams();
                // Falls back to an empty string when no thingsUuid has been saved, and that empty
                // value is posted as is.
                String thingsUuid = SharedPrefUtil.getString(activity, "thingsUuid", "");
                params.put("thingsUuid", thingsUuid);
                params.put("userUuid", ShishiConfig.getUser().getUuid());
                params.put("applactionMsg", strs);
                BaseNetApi(URL.BASEURL + "/thing/applayJoin", params);
            }
        });

    }

    @Override
    protected void initView() {
        et_content = (ClearEditText) findViewById(R.id.et_content);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // Expects the launching intent to carry extras holding a MemberListJson string.
        MemberListJson = extras.getString("MemberListJson");
        jsonList = (List<ShishiHeaderDetailed>) parseJsonToList(MemberListJson,new TypeToken<List<ShishiHeaderDetailed>>() {
        }.getType());

    }
    @Override
    protected void executeLoadDataSuccess(ResponseResult obj) {
        ToastHelper.shortShow(activity, "已发送");
        finish();
    }
}
