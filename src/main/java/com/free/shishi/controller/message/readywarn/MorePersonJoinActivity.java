/*
 * Loads the multi-person collaboration rows for one dynamic item and shows them in a grid laid out
 * horizontally, with one entry per loaded row. initData reads the ShiShiMol extra, and setNetApi
 * posts its dyUuid to /wt/getDuoRenXieZuoVals. executeLoadDataSuccess parses wtInfoList into
 * mDatas, retitles the nav bar with the first row's table name and builds the grid. method()
 * flattens each TWorkManifest into a WorkResultCensus: a comma-joined header and a matching
 * comma-joined value line. The right nav button opens WriteWorkManifestsAcivity for the first
 * row's wtUuid in multi-person mode.
 */
package com.free.shishi.controller.message.readywarn;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.free.shishi.R;
import com.free.shishi.adapter.readywarn.MorePersonCooperationAdapter;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseShishiAutoLayoutActivity;
import com.free.shishi.controller.shishi.detail.workmanifest.WriteWorkManifestsAcivity;
import com.free.shishi.db.model.WorkResultCensus;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.model.TWorkManifest;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.view.MyGridView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;

/**
 * 填写TYPETWO 类型
 */
public class MorePersonJoinActivity extends BaseShishiAutoLayoutActivity {

    /**
     * Static handle set in initData so other classes can reach the live instance.
     */
    public static MorePersonJoinActivity MorePersonJoinActivity_2;
    private MyGridView gridView;
    private ArrayList<TWorkManifest> mDatas = new ArrayList<TWorkManifest>();
    private ShiShiMol shishimol;
    private List<WorkResultCensus> tempList = new ArrayList<WorkResultCensus>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_writeworkmanifest_typetwo;
    }

    @Override
    protected void settingTitle() {
        // Sets a generic title first; executeLoadDataSuccess calls submitWt again with the table
        // name once data arrives.
        String string = getString(R.string._dispose_ready_warn);
        submitWt(string);
    }

    @Override
    protected void activityConfig() {

        Logs.e("重写他, 让他不强制竖屏;");

    }

    private void submitWt(String title) {
        showNavRightTv(true, true, title, R.string._write,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Uses the first loaded row's wtUuid; does nothing until wtInfoList has
                        // produced at least one entry.
                        if (mDatas.isEmpty()) {
                            return;
                        }
                        Intent data = new Intent();
                        data.putExtra("wtUuid", mDatas.get(0).getWtUuid());
                        data.putExtra("isDuoRen", "1");
                        data.putExtra("ShiShiMol", shishimol);
                        ActivityUtils.switchTo(activity,
                                WriteWorkManifestsAcivity.class, data);

                    }
                });
    }

    @Override
    protected void initView() {

        gridView = (MyGridView) findViewById(R.id.grid);

        gridView.setHaveScrollbar(false);
    }

    @Override
    protected void initData() {

        MorePersonJoinActivity.MorePersonJoinActivity_2 = this;

        if (getIntent() != null && getIntent().getExtras() != null) {
            shishimol = (ShiShiMol) getIntent().getExtras().getSerializable(
                    "ShiShiMol");
        }
        setNetApi();

    }

    private void setNetApi() {

        RequestParams params = new RequestParams();
        params.put("dongtaiUuid", shishimol.getDyUuid());
        BaseNetApi(URL.BASEURL + "/wt/getDuoRenXieZuoVals", params);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void executeLoadDataSuccess(ResponseResult obj) {
        Logs.e("params" + obj.getResult());
        // mDatas is cleared before parsing, so a failed parse leaves the grid empty rather than
        // stale.
        mDatas.clear();
        try {

            List<TWorkManifest> jsonArrayToListBean = JSONUtils
                    .jsonArrayToListBean(TWorkManifest.class, obj.getResult()
                            .getJSONArray("wtInfoList"));
            mDatas.addAll(jsonArrayToListBean);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {

            // The finally block builds the grid even after a JSONException, with zero columns when
            // nothing parsed.
            if (mDatas.size() > 0) {
                submitWt(mDatas.get(0).getWorkTableName());

            }

            ArrayList<WorkResultCensus> method = method();

            MorePersonCooperationAdapter ddapter = new MorePersonCooperationAdapter(
                    activity, method);
            ddapter.setSizeLine(mDatas.size());

            // Column count is the number of comma-separated fields in the first entry's
            // getOneRow(); only that entry is measured.
            int columnCount = 0;
            if (method != null && method.size() > 0) {
                columnCount = method.get(0).getOneRow().split(",").length;
                ddapter.setCount(columnCount);
            } else {
                ddapter.setCount(0);
            }

            gridView.setAdapter(ddapter);
            setGridViewWith(columnCount, gridView);
        }

    }

    private ArrayList<WorkResultCensus> method() {
        ArrayList<WorkResultCensus> tempList = new ArrayList<WorkResultCensus>();

        for (TWorkManifest t : mDatas) {
            String colName = t.getColName();

            String colVal = t.getColVals();
            // Wrapping in '$' before split keeps empty leading and trailing fields, which
            // String.split would otherwise drop: '5,' splits to ['5'], but '$5,$' splits to
            // ['$5','$']. The '$' is later replaced by a space, and only in the first and last
            // fields.
            colVal = "$" + colVal + "$";

            String remark = t.getRemarks();
            remark = "$" + remark + "$";
            String attachment = t.getAttachments();
            attachment = "$" + attachment + "$";

            // Each entry starts with the filler and the date, then three fields per column. For
            // example, colName 'A,B' gives the header 填表人,填表时间,A,备注,附件,B,备注,附件: eight fields,
            // matching eight values.
            String afterColName = "填表人,填表时间";
            String aftercolVal = t.getTianbiaoren() + ","
                    + t.getCreateDate();

            String[] names = colName.split(",");
            String[] values = colVal.split(",");
            String[] remarks = remark.split(",");
            String[] attachments = attachment.split(",");

            for (int i = 0; i < names.length; i++) {
                afterColName = afterColName + "," + names[i] + "," + "备注"
                        + "," + "附件";
                if (i == 0 || i == names.length - 1) {

                    values[i] = values[i].replace("$", " ");
                    remarks[i] = remarks[i].replace("$", " ");
                    attachments[i] = attachments[i].replace("$", " ");
                }

                // Empty remarks and attachments show 暂无; a non-empty attachment gets the 【a】
                // prefix in the value line.
                if (StringUtils.isEmpty(remarks[i])) {

                    remarks[i] = "暂无";
                }
                if (StringUtils.isEmpty(attachments[i])) {

                    attachments[i] = "暂无";
                } else {
                    attachments[i] = "【a】" + attachments[i];
                }
                aftercolVal = aftercolVal + "," + values[i] + "," + remarks[i]
                        + "," + attachments[i];

            }

            WorkResultCensus workResultCensus = new WorkResultCensus(
                    afterColName, aftercolVal);

            tempList.add(workResultCensus);

        }

        return tempList;
    }

    /**
     * 拼接第一个填写人的列名
     */
    private String getCount(ArrayList<String> uuidList) {

        String colNames = "";
        for (TWorkManifest tt : mDatas) {

            // Only rows whose filler equals the first UUID in uuidList contribute, in mDatas
            // order.
            if (tt.getTianxieren().equals(uuidList.get(0))) {

                String colName = tt.getColName();

                if (colNames.equals("")) {
                    colNames = colName + "," + "备注" + "," + "附件";
                } else {
                    colNames = colNames + "," + colName + "," + "备注" + ","
                            + "附件";
                }

            }

        }

        String afterColName = "填表人,填表时间" + "," + colNames;

        return afterColName;
    }

    /**
     * Returns the distinct filler UUIDs of mDatas; passing them through a HashSet drops duplicates
     * and does not keep the original order.
     */
    private ArrayList<String> startParseData() {

        ArrayList<String> mUuids = new ArrayList<String>();
        for (TWorkManifest t : mDatas) {
            mUuids.add(t.getTianxieren());
        }

        // 去除重复数据
        ArrayList<String> resultUuid = new ArrayList<String>(
                new HashSet(mUuids));

        return resultUuid;
    }

    /**
     * 按列数设置GridView宽度,使其横向显示
     */
    protected <T> void setGridViewWith(int columnCount, GridView gv) {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        // Each column gets 100 dp plus 4 dp, converted with density: 8 columns at density 2 give
        // 8*104*2 = 1664 px of width and 200 px items.
        int gridviewWidth = (int) (columnCount * (100 + 4) * density);
        int itemWidth = (int) (100 * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        gv.setLayoutParams(params);// 设置GirdView布局参数,横向布局的关键
        gv.setColumnWidth(itemWidth);// 设置列表项宽
        gv.setHorizontalSpacing(5); // 设置列表项水平间距
        // NO_STRETCH, with a fixed width and column count, keeps every column at itemWidth instead
        // of squeezing the columns into the available width.
        gv.setStretchMode(GridView.NO_STRETCH);
        gv.setNumColumns(columnCount); // 设置列数量=列表集合数
    }

    private ArrayList<String> parseData(ArrayList<String> uuidList) {

        ArrayList<String> tempValueList = new ArrayList<String>();
        ArrayList<String> valueList = new ArrayList<String>();
        HashSet<String> hashSet = new HashSet<String>();
        ArrayList<String> names = new ArrayList<String>();

        for (TWorkManifest tt : mDatas) {
            String colName = tt.getColName();

            hashSet.add(colName);
        }
        for (int i = 0; i < hashSet.size(); i++) {
            for (int j = 0; j < mDatas.size(); j++) {

                TWorkManifest tmf = mDatas.get(j);

                if (j == 0) {
                    if (tempValueList.isEmpty()) {
                        tempValueList.add(tmf.getColName());
                        names.add(tmf.getColName());

                    } else {
                        tempValueList = requestNewList(tempValueList, names);
                    }
                }

                String colName = tmf.getColName();

                for (String s : tempValueList) {

                    if (s.contains(colName)) {
                        valueList.add(tmf.getColVal());

                    }
                }

            }
            System.out.println("数据=" + valueList.toString());

        }

        return valueList;
    }

    /**
     * Replaces the single tracked name with the first colName in mDatas that differs from it and
     * is not yet in names, and records it in names; if there is no such name, the list comes back
     * unchanged.
     */
    private ArrayList<String> requestNewList(ArrayList<String> tempValueList,
            ArrayList<String> names) {

        String preColName = tempValueList.get(0);

        for (int k = 0; k < mDatas.size(); k++) {

            TWorkManifest t = mDatas.get(k);
            String colName = t.getColName();

            if (!colName.equals(preColName) && !names.contains(colName)) {

                tempValueList.clear();
                names.add(colName);
                tempValueList.add(colName);
                break;

            }
        }

        return tempValueList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
