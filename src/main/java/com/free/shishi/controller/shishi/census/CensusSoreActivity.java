/*
 * Shows a read-only grid of scores for one work table, built from a JSON list of TWorkManifest
 * rows passed in the "json" extra. initData parses that list into mDatas and turns each row into a
 * WorkResultCensus header/value pair through method(). It hands those pairs to a
 * MorePersonCooperationAdapter and sizes the grid to one fixed-width column per field. The first
 * manifest also supplies the title and wtUuid of a right-hand nav button that opens
 * WriteWorkManifestsAcivity. executeLoadDataSuccess can later replace mDatas with the "wtInfoList"
 * array of a network response.
 */
package com.free.shishi.controller.shishi.census;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.free.shishi.R;
import com.free.shishi.adapter.readywarn.MorePersonCooperationAdapter;
import com.free.shishi.controller.base.BaseShishiAutoLayoutActivity;
import com.free.shishi.controller.shishi.detail.workmanifest.WriteWorkManifestsAcivity;
import com.free.shishi.db.model.WorkResultCensus;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.model.TWorkManifest;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.view.MyGridView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;

public class CensusSoreActivity extends BaseShishiAutoLayoutActivity {
    /**
     * Parsed manifest rows; index 0 feeds the nav button, and the list's size becomes the
     * adapter's line count.
     */
    private ArrayList<TWorkManifest> mDatas = new ArrayList<TWorkManifest>();
    private MyGridView gridView;
    private List<WorkResultCensus> tempList = new ArrayList<WorkResultCensus>();
    /**
     * Static reference assigned in initData, so it points at the most recently initialised
     * instance until another one overwrites it.
     */
    public static CensusSoreActivity  MorePersonJoinActivity ;
    private ShiShiMol shishimol;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_writeworkmanifest_typetwo;
    }

    @Override
    protected void settingTitle() {
        showNav(true, R.string._chakan_dafen);
    }

    @Override
    protected void activityConfig() {
        // Replaces the base activityConfig entirely with a log call, since super is not invoked.
        Logs.e("重写他, 让他不强制竖屏;");
    }

    private void submitWt(String title) {
        // initData calls this only when mDatas is non-empty, which is why the click handler can
        // read mDatas.get(0).
        showNavRightTv(true, true, title, R.string._write, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Extras for the form screen: the first row's table uuid, the flag string "1"
                // under isDuoRen, and the shishimol field as it stands.
                intent.putExtra("wtUuid", mDatas.get(0).getWtUuid());
                intent.putExtra("isDuoRen", "1");
                intent.putExtra("ShiShiMol", shishimol);
                ActivityUtils.switchTo(activity,WriteWorkManifestsAcivity.class,intent);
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
        MorePersonJoinActivity = this;
        if (getIntent() != null) {
            String json = getIntent().getStringExtra("json");
            // The anonymous TypeToken subclass keeps the generic List<TWorkManifest> type at
            // runtime, so each array element is built as a TWorkManifest.
            List<TWorkManifest> parseJsonToList = JSONUtils.parseJsonToList(
                    json, new TypeToken<List<TWorkManifest>>() {
                    }.getType());// 解析json, 解析成Model

            mDatas.addAll(parseJsonToList);

            if(mDatas.size()>0){
                submitWt(mDatas.get(0).getWorkTableName());
            }

            // This local list shadows the tempList field; both the adapter and the grid sizing use
            // the freshly built local one.
            ArrayList<WorkResultCensus> tempList = method();
            MorePersonCooperationAdapter adapter = new MorePersonCooperationAdapter(
                    activity, tempList);
            adapter.setSizeLine(mDatas.size());

            if(null !=tempList && tempList.size()>0){
                // Column count is the number of comma-separated fields in the first row's
                // getOneRow(). With no rows the count is 0 and setGridViewWith below is skipped,
                // so the grid keeps its layout size.
                adapter.setCount(tempList.get(0).getOneRow().split(",").length);
            }else{
                adapter.setCount(0);
            }



            gridView.setAdapter(adapter);

            if(null !=tempList && tempList.size()>0){
                setGridViewWith(
                        tempList.get(0).getOneRow().split(",").length,
                        gridView);
            }

        }

    }

    @Override
    protected void executeLoadDataSuccess(ResponseResult obj) {
        Logs.e("params" + obj.getResult());
        // Clearing first makes the response replace the rows rather than add to them. If
        // wtInfoList is missing or malformed, the JSONException is only printed and mDatas stays
        // empty.
        mDatas.clear();
        try {
            List<TWorkManifest> jsonArrayToListBean = JSONUtils
                    .jsonArrayToListBean(TWorkManifest.class, obj.getResult()
                            .getJSONArray("wtInfoList"));

            mDatas.addAll(jsonArrayToListBean);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * 目前规则 循环存放值
     */
    private ArrayList<WorkResultCensus> method() {
        // Builds one WorkResultCensus per manifest row. The first argument is the row's column
        // names plus the headings 平均分 and 打分人. The second is its scores followed by the first
        // average and the first scorer.
        ArrayList<WorkResultCensus> tempList = new ArrayList<WorkResultCensus>();
        for (TWorkManifest t : mDatas) {
            String colName = t.getColumName();
            String colVal = t.getFenshu();

            // Wrapping the scores in "$" marks the two outer ends. For fenshu "80,90,70" the split
            // gives "$80","90","70$", and the loop turns these into " 80","90","70 ". A single
            // score "85" becomes " 85 ", because replace removes every "$".
            colVal = "$" + colVal + "$";

            String afterColName = "";
            String aftercolVal = "";

            String[] names = colName.split(",");
            // values is indexed by the names loop, so there must be at least as many score fields
            // as column names; fewer scores throw ArrayIndexOutOfBoundsException.
            String[] values = colVal.split(",");

            for (int i = 0; i < names.length; i++) {
                afterColName = afterColName + names[i] + ",";
                if (i == 0 || i == names.length - 1) {

                    values[i] = values[i].replace("$", " ");
                }
                aftercolVal = aftercolVal + values[i] + ",";

            }

            // Only element 0 of each array is used. An empty string still splits into one element,
            // so [0] exists.
            String[] pingjunfen = t.getPingjunfen().split(",");// 把解析的平均分变成数组
            String[] dafen = t.getDafenren().split(",");// 把解析的打分人,变成数组

            WorkResultCensus workResultCensus = new WorkResultCensus(afterColName
                    + "平均分" + "," + "打分人", aftercolVal + pingjunfen[0] + ","
                    + dafen[0]);

            tempList.add(workResultCensus);
        }

        Logs.e("集合" + tempList.toString());
        return tempList;
    }

    /*
     * 通过第一个uuid,去找到对应的colname,拼成表头
     */
    private String getCount(ArrayList<String> uuidList) {
        String colNames = "";

        for (TWorkManifest tt : mDatas) {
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

        String afterColName = "填表人,填表时间," + colNames;
        return afterColName;
    }

    /**
     * 解析此数据源, listview里面是多少个人
     */
    private ArrayList<String> startParseData() {
        ArrayList<String> mUuids = new ArrayList<String>();
        for (TWorkManifest t : mDatas) {
            mUuids.add(t.getTianxieren());
        }

        // 去掉mUuids重复的数据
        ArrayList<String> resultUuid = new ArrayList<String>(new HashSet<String>(
                mUuids));
        return resultUuid;

    }

    /***
     * 设置GirdView参数
     */
    protected <T> void setGridViewWith(int page, GridView gv_selcet_employee) {
        // Makes the grid exactly wide enough for page columns: 104 dp per column against a 100 dp
        // column width, converted to pixels with the display density. For 5 columns at density 2.0
        // the grid is 1040 px wide and each column is 200 px.
        int size = page;
        int length = 100;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (size * 104 * density);
        int itemWidth = (int) (length * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        gv_selcet_employee.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        gv_selcet_employee.setColumnWidth(itemWidth); // 设置列表项宽

        // The spacing is 5 raw pixels, unlike the density-scaled widths above.
        gv_selcet_employee.setHorizontalSpacing(5); // 设置列表项水平间距

        // NO_STRETCH plus numColumns equal to size keeps every field in a single row at exactly
        // itemWidth.
        gv_selcet_employee.setStretchMode(GridView.NO_STRETCH);

        gv_selcet_employee.setNumColumns(size); // 设置列数量=列表集合数

    }

    /*
     * 解析数据
     */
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
                    if (tempValueList.isEmpty()) {// 如果是初始状态就把新的对象赋进去.
                        tempValueList.add(tmf.getColName());
                        names.add(tmf.getColName());
                    } else {
                        tempValueList = requestNewList(tempValueList, names);
                    }
                }
                String colName = tmf.getColName();
                for (String s : tempValueList) {// 当门最新的列表里有的对象时
                    if (s.contains(colName)) {
                        valueList.add(tmf.getColVal());
                    }
                }

            }

            System.out.println("数据=" + valueList.toString());

        }
        return valueList;
    }


    private ArrayList<String> requestNewList(ArrayList<String> tempValueList, ArrayList<String> names) {
        String preColName = tempValueList.get(0);
        for (int k = 0; k < mDatas.size(); k++) {
            TWorkManifest t = mDatas.get(k);
            String colName = t.getColName();
            if (!colName.equals(preColName)) {
                /*
                 * 如果不相同,说明是新的的
                 */
                if (!names.contains(colName)) {
                    tempValueList.clear();
                    names.add(colName);
                    tempValueList.add(colName);
                    break;
                }

            }
        }
        return tempValueList;
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
