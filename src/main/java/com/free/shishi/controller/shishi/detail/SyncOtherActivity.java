/*
 * Lets the user pick other things to sync to and returns the chosen uuids to the caller. initView
 * reads the caller's extras, and initData sends the things list request. executeLoadDataSuccess
 * turns the reply into mDatas, marks the entries named in selectShiShiUuids and attaches the
 * adapter. Item taps flip each ShiShiMol's isCheck flag between "0" and "1", and the title bar's
 * OK button gathers the uuids flagged "1" into the result intent. mDatas is the one list shared by
 * the adapter, the tap handler and the OK handler, so list view positions match its indexes.
 */
package com.free.shishi.controller.shishi.detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShishiBaseAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseShishiAutoLayoutActivity;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncOtherActivity extends BaseShishiAutoLayoutActivity {
    private ListView list_view;
    SyncOtherAdapter adapter;
    /**
     * Semicolon separated uuids that the caller wants preselected; it is split on ";" once the
     * list arrives.
     */
    String selectShiShiUuids = "";
    /**
     * Uuid of a thing that is left out of the pickable list.
     */
    String thingsUuid = "";
    private List<ShiShiMol> jsonArrayToListBean;
    private List<ShiShiMol> mDatas = new ArrayList<ShiShiMol>();
    private List<String> selectList = new ArrayList<String>();
    /**
     * When false, a personal entry with uuid "0" is put at the top of the list.
     */
    private boolean isFind = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sync_other;

    }

    @Override
    protected void settingTitle() {
        showNavRightTv(true, true, R.string.sync_to, R.string._ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walks mDatas in display order, so selectList receives the checked uuids in the
                // order they appear on screen.
                for(ShiShiMol s : mDatas){
                    if("1".equals(s.getIsCheck())){
                        selectList.add(s.gettUuid());
                    }
                }

                Intent intent = new Intent();
                // The result goes back under the same key the caller used for the preselected
                // uuids.
                intent.putExtra("selectShiShiUuids",splitArrayList(selectList));
                SyncOtherActivity.this. setResult(RESULT_OK, intent);
                SyncOtherActivity.this.finish();

            }
        });
    }

    @Override
    protected void initView() {

        list_view = (ListView) findViewById(R.id.list_view);
        selectShiShiUuids = getIntent().getStringExtra("selectShiShiUuids");
        isFind = getIntent().getBooleanExtra("isFind",false);
        thingsUuid= getIntent().getStringExtra("thingsUuid");
    }

    public void netApi() {

        RequestParams params = new RequestParams();
        params.put("userUUid", ShishiConfig.getUser().getUuid());
        // One request for page 1 with showLength 100; no further pages are fetched here.
        params.put("showLength", 100);
        params.put("page", 1);
        BaseNetApi(URL.BASEURL + "/thing/thingsList", params);

    }

    @Override
    protected void executeLoadDataSuccess(ResponseResult obj) {
        JSONObject result = obj.getResult();
        Logs.e("result:" + result);

        try {
            // Cleared first so a repeated reply replaces the list instead of appending to it.
            mDatas.clear();
            String things = result.getString("things");
            // The things value is read as text first, so an empty value skips parsing and leaves
            // mDatas empty.
            if (!StringUtils.isStrongEmpty(things)) {
                jsonArrayToListBean = JSONUtils.jsonArrayToListBean(ShiShiMol.class, result.getJSONArray("things"));
                if (jsonArrayToListBean != null && jsonArrayToListBean.size() > 0) {
                    // The personal entry is added only when the reply held at least one thing, and
                    // its uuid "0" lets it be preselected and returned like any other entry.
                    if(!isFind) {
                        // 我的个人动态
                        ShiShiMol personShiShi = new ShiShiMol();
                        personShiShi.settTitle("我的个人动态");
                        personShiShi.settUuid("0");
                        mDatas.add(personShiShi);
                    }

                    mDatas.addAll(jsonArrayToListBean);
                }
            }
            //去除查找到的什么
            ShiShiMol tempShishi = null;
            // Only the first entry whose uuid equals thingsUuid is removed, and a null thingsUuid
            // removes nothing.
            for (ShiShiMol shishi : mDatas){
                if(thingsUuid!=null&&shishi!=null&&thingsUuid.equals(shishi.gettUuid())){
                        tempShishi=shishi;
                    break;
                }
            }
            if(tempShishi!=null){
                mDatas.remove(tempShishi);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        //设置已经选中的


        String[] split = selectShiShiUuids.split(";");
        // Each preselected uuid is checked against every entry, e.g. "a;b" marks the entries with
        // uuid a and b and leaves the rest as they were; no entry is unchecked here.
        for (int i = 0; i < split.length; i++) {
            String uuid = split[i];
            for (int j = 0; j < mDatas.size(); j++) {
                ShiShiMol shiMol = mDatas.get(j);
                if (shiMol.gettUuid().equals(uuid)) {
                    shiMol.setIsCheck("1");
                }
            }
        }


        // A new adapter is built over mDatas each time a reply is handled, so later changes to
        // mDatas show after notifyDataSetChanged.
        adapter = new SyncOtherAdapter(activity, mDatas);
        list_view.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        netApi();
    }

    @Override
    protected void initListener() {
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mDatas directly because the adapter wraps that same list; the
                // redraw below makes the checkbox follow the flipped flag.
                ShiShiMol shiShiMol = mDatas.get(i);
                if ("1".equals(shiShiMol.getIsCheck())) {
                    shiShiMol.setIsCheck("0");
                } else {
                    shiShiMol.setIsCheck("1");
                }
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Renders one row per ShiShiMol with its title, its icon and a checkbox that mirrors isCheck.
     */
    class SyncOtherAdapter extends ShishiBaseAdapter<ShiShiMol> {

        public SyncOtherAdapter(Context context, List<ShiShiMol> list) {
            super(context, list);
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Rows are inflated once and then reused, and the ViewHolder kept in the tag saves
            // repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.item_sync_other, null);
                holder.cb_friend_select = (CheckBox) convertView.findViewById(R.id.cb);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            final ShiShiMol shishi = list.get(i);
            holder.cb_friend_select.setVisibility(View.VISIBLE);
            holder.tv_title.setText(shishi.gettTitle());
            ImageLoaderHelper.displayNetHeaderImage(holder.iv_icon, shishi.gettIcon());
            // The checked state is set both ways on every bind, because a reused row may still
            // show the previous item's state.
            if (shishi.getIsCheck().equals("1")) {
                holder.cb_friend_select.setChecked(true);
            } else {
                holder.cb_friend_select.setChecked(false);
            }

            return convertView;
        }


        class ViewHolder {

            CheckBox cb_friend_select;
            public TextView tv_title;
            public ImageView iv_icon;
            TextView tv_friend_name;
            public TextView tv_title_content;
            ImageView iv_friend_icon;
        }
    }


}
