/*
 * Shows inbox items that the launching screen passes as a JSON string in the "noWorkList" extra,
 * parsed into a list of ShiShiMol and bound to the list view through InBoxDynamicAdapter. initData
 * depends on initView having already found root_list_view, and it registers this activity as the
 * row click listener.
 */
package com.free.shishi.controller.shishi.detail.inbox;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShiShiHomeAdapter;
import com.free.shishi.controller.base.BaseShishiAutoLayoutActivity;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.Logs;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的收信箱动态
 */
public class InBoxDynamicActivity extends BaseShishiAutoLayoutActivity implements AdapterView.OnItemClickListener {

    private ListView root_list_view;

    private ShiShiHomeAdapter mAdapter;
    private List<ShiShiMol> mDatas = new ArrayList<>();
    private int mThingsType;//事事类型
    private int mSelectType;
    private String preUrl;


    public int count = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_inbox_dynamic;
    }

    @Override
    protected void initView() {
        root_list_view = (ListView) findViewById(R.id.root_list_view);
    }

    @Override
    protected void initData() {
        String noWorkListJson = getIntent().getStringExtra("noWorkList");
        // The TypeToken keeps the generic element type, so the parser builds ShiShiMol objects
        // rather than untyped maps.
        Type type = new TypeToken<List<ShiShiMol>>() {}.getType();
        List<ShiShiMol> noWorkList = (List<ShiShiMol>) parseJsonToList(noWorkListJson, type);
        // The adapter is created here as a local variable, so the mAdapter field is never assigned
        // by this method.
        InBoxDynamicAdapter mAdapter = new InBoxDynamicAdapter(activity,noWorkList);
        root_list_view.setAdapter(mAdapter);
        root_list_view.setOnItemClickListener(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void settingTitle() {
        showNav(true, R.string._send_msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logs.e("详情界面:" + position);
        // The check offsets position by one, so position 0 and the row just past mDatas are
        // rejected; in both cases nothing runs after the log line.
        if (position - 1 == mDatas.size() || position - 1 < 0) {
            return;
        }
    }
}
