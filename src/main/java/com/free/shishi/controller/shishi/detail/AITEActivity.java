/*
 * Lets the user choose members to @ on an item. initData posts the item's thingsUuid and the
 * current user's uuid to /dynamic/getAiteMembers. executeLoadDataSuccess prefixes icon URLs, drops
 * the current user and binds the list, and each row tap toggles that member's isCheck flag between
 * "1" and "0". The confirm button collects the checked members and returns their uuids, their
 * display names and a JSON array of uuid/name objects in the launching intent.
 */
package com.free.shishi.controller.shishi.detail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.AITEAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 选择要@的成员
 */
public class AITEActivity extends BaseCompanyActivity {

    private AITEAdapter adapter;
    private ListView root_list_view;

    ArrayList<ShiShiMol> mData = new ArrayList<ShiShiMol>();
    ArrayList<ShiShiMol> selectDatas = new ArrayList<ShiShiMol>();
    private ShiShiMol backshiShiMol;

    /**
     * selectList and selectName are parallel lists filled on confirm, so index i in each refers to
     * the same member.
     */
    ArrayList<String> selectList = new ArrayList<>();
    ArrayList<String> selectName = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.include_list_view;
    }

    @Override
    protected void settingTitle() {
        showNavRightTv(true, true, R.string.select_member, R.string._ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A member counts as selected only when isCheck is exactly "1"; the display name
                // falls back to nickName when userName is empty.
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getIsCheck().equals("1")) {
                        selectList.add(mData.get(i).getUserUuid());
                        selectName.add(StringUtils.isEmpty(mData.get(i).getUserName())?mData.get(i).getNickName():mData.get(i).getUserName());

                        ShiShiMol shiShiMol = new ShiShiMol();
                        shiShiMol.setUserUuid(mData.get(i).getUserUuid());
                        shiShiMol.setNickName(StringUtils.isEmpty(mData.get(i).getUserName())?mData.get(i).getNickName():mData.get(i).getUserName());
                        selectDatas.add(shiShiMol);
                    }
                }

                String aiteMembers = splitArrayList(selectList);
                String names = splitArrayList(selectName);

                Intent intent = getIntent();
                intent.putExtra("aiteMembers", aiteMembers);
                intent.putExtra("names", names);
                // Each object in this JSON array has only userUuid and nickName set, and nickName
                // holds the same display name that was added to names.
                intent.putExtra("ShiShiMol", new Gson().toJson(selectDatas));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        root_list_view = (ListView) findViewById(R.id.root_list_view);
    }
    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Requires a Serializable ShiShiMol extra under "ShiShiMol"; its thingsUuid identifies the
        // item whose members are loaded.
        backshiShiMol = (ShiShiMol) intent.getExtras().getSerializable("ShiShiMol");

        RequestParams params = new RequestParams();
        params.put("thingsUuid", backshiShiMol.getThingsUuid());
        params.put("userUuid", ShishiConfig.getUser().getUuid());
        Logs.e("数据:="+params);
        BaseNetApi(URL.BASEURL + "/dynamic/getAiteMembers", params);
    }

    @Override
    protected void executeLoadDataSuccess(ResponseResult obj) {
        // Cleared first so that a repeated load replaces the list instead of appending to it.
        mData.clear();
        try {
            String preUrl = obj.getResult().getString("preUrl");
            List<ShiShiMol> shiShiMols = JSONUtils.jsonArrayToListBean(ShiShiMol.class, obj.getResult().getJSONArray("mapListOfTD"));
            mData.addAll(shiShiMols);

            // The loop walks shiShiMols while removing from mData, a separate list, so the
            // iteration is not disturbed; the icon prefix still reaches the objects mData keeps,
            // because both lists share them.
            for (ShiShiMol sym : shiShiMols) {
                sym.setUserIcon(preUrl + sym.getUserIcon());
                if(TextUtils.equals(sym.getUserUuid(), ShishiConfig.getUser().getUuid())){
                	mData.remove(sym);
                }
            }

            adapter = new AITEAdapter(activity, mData);
            root_list_view.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        root_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Logs.e("postion=" + position);

                ShiShiMol shiShiMol = mData.get(position);
                // Any value other than "1", including "0", becomes "1" on a tap.
                if (shiShiMol.getIsCheck().equals("1")) {
                    shiShiMol.setIsCheck("0");
                } else {
                    shiShiMol.setIsCheck("1");
                }

                ViewGroup viewGroup = (ViewGroup) parent.getChildAt(position);
                // The flag lives on the model object, so notifying the adapter redraws the rows
                // from the updated state.
                adapter.notifyDataSetChanged();
            }
        });
    }

}
