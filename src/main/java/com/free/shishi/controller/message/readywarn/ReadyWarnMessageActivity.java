/*
 * Shows the signed-in user's warning messages in a plain list. requestData posts the user's uuid
 * to the getYuJingXiaoXi endpoint through the base class's BaseNetApi helper.
 * executeLoadDataSuccess turns the "yujingxiaoxi" array of the reply into ReadyWarnMol rows, which
 * a fresh ReadyWarnMessageAdapter shows. A request is sent from initData and again from every
 * onStart.
 */
package com.free.shishi.controller.message.readywarn;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.readywarn.ReadyWarnMessageAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseShishiAutoLayoutActivity;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ReadyWarnMol;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预警消息
 */
public class ReadyWarnMessageActivity extends BaseShishiAutoLayoutActivity {

    /**
     * Static handle that initData sets to the current instance, so it points at whichever instance
     * ran initData last.
     */
    public static ReadyWarnMessageActivity ReadyWarnMessageActivity;
    private ListView root_list_view;
    /**
     * Reused across replies and cleared before each parse, so rows from an earlier reply are not
     * kept alongside new ones.
     */
    private ArrayList<ReadyWarnMol> mDatas = new ArrayList<>();
    @Override
    protected int getLayoutResId() {
        return R.layout.include_list_view;
    }

    @Override
    protected void settingTitle() {
        showNav(true, R.string._ready_warn_msg);
    }

    @Override
    protected void initView() {
        root_list_view = (ListView) findViewById(R.id.root_list_view);
        // Gray divider one pixel high between rows.
        root_list_view.setDivider(new ColorDrawable(Color.GRAY));
        root_list_view.setDividerHeight(1);
    }

    @Override
    protected void initData() {
        ReadyWarnMessageActivity = this;
        requestData();
     }
    
    private void requestData() {

        RequestParams params = new RequestParams();
        params.put("userUuid", ShishiConfig.getUser().getUuid());

        BaseNetApi(URL.BASEURL + "/message/getYuJingXiaoXi", params);
    }

    @Override
    protected void executeLoadDataSuccess(ResponseResult obj) {
        JSONObject result = obj.getResult();
        Logs.e("obj=" + obj.getResult());
        mDatas.clear();
        try {
            String yujingxiaoxi = result.getString("yujingxiaoxi");
            // When isStrongEmpty judges the value empty, the list stays empty. A missing key makes
            // getString throw a JSONException, which the catch below absorbs.
            if (result.get("yujingxiaoxi") != null&&!StringUtils.isStrongEmpty(yujingxiaoxi)) {
                JSONArray arr = result.getJSONArray("yujingxiaoxi");

                if (arr != null) {
                    List<ReadyWarnMol> allDeviceInfoList = JSONUtils.jsonArrayToListBean(ReadyWarnMol.class, arr);
                    mDatas.addAll(allDeviceInfoList);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Built after the try, so a failed or empty reply still installs an adapter over the empty
        // list. Each reply replaces the previous adapter.
        ReadyWarnMessageAdapter mAdapter = new ReadyWarnMessageAdapter(activity, mDatas);
        root_list_view.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
    }
    
    @Override
    protected void onStart() {
        // Reloads every time the screen becomes visible again, so returning to it shows current
        // messages.
        requestData();
        super.onStart();
    }
}
