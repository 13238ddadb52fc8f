/*
 * Shows one warning message and collects, for each warning row, a handling description and
 * uploaded attachment URLs, then hands them to the dynamic-posting screen. initData requests
 * /message/chuliyujing, and executeLoadDataSuccess fills the header views and a list whose row 0
 * is a fixed label row followed by the server rows. disposeMsg and filesMap are public maps keyed
 * by list position. filesMap is filled by the upload chain that starts in skipPic, continues when
 * the picker returns to onActivityResult, and runs one path at a time through downloadPath. The
 * submit button turns rows 1 onward into JSON and passes it, with the parent item's UUID, to
 * AddDynamicActivity.
 */
package com.free.shishi.controller.message.readywarn;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.readywarn.DisposeReadyWarnAdapter;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseShishiAutoLayoutActivity;
import com.free.shishi.controller.shishi.detail.AddDynamicActivity;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ReadyWarnMol;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.third.sdphoto.SelectSDPhotoActivity;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.DateUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.utils.UIHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理预警
 */
public class DisposeReadyWarnActivity extends BaseShishiAutoLayoutActivity {

    /**
     * Static handle set in initData so other classes can reach the live instance; it keeps
     * pointing at the most recently initialised one.
     */
    public static DisposeReadyWarnActivity ActivityDisposeReadyWarn;
    /**
     * Handling description per list position. Row 0 is the label row and is never sent; submit
     * fills any missing position with an empty string.
     */
    public HashMap<Integer, String> disposeMsg = new HashMap<Integer, String>();
    /**
     * Uploaded attachment URLs per list position, several joined with ';' in upload order.
     */
    public HashMap<Integer, String> filesMap = new HashMap<Integer, String>();
    /**
     * Rebuilt on every submit: one map per data row, with keys gongzuoxianguuid, chulimiaoshu and
     * chulifujian.
     */
    ArrayList<Map<String, String>> jsonMap = new ArrayList<Map<String, String>>();
    private TextView tv_wt_name;
    private TextView tv_belong_shishi;
    private TextView tv_write_person;
    private TextView tv_create_date;
    private TextView tv_wt_type;
    private ListView root_list_view;
    private ArrayList<ReadyWarnMol> mDatas = new ArrayList<ReadyWarnMol>();
    private DisposeReadyWarnAdapter mAdapter;
    private ShiShiMol shiShiMol;

    private String suoshushishiUuid;
    private String wtName;
    private String tianbiaorenName;

    /**
     * Server rows only, without the label row; submit does nothing while this is null or empty.
     */
    private List<ReadyWarnMol> netList;

    int tempCount = 0;// 附件总数
    int count = 0;// 附件上传个数

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_handle_warn;
    }

    @Override
    protected void settingTitle() {

        // With a ShiShiMol extra the nav bar shows only a title; otherwise it gets the submit
        // button.
        if (shiShiMol != null) {

            showNav(true, R.string._show_ready_warn);
        } else {
            submitWt();
        }

    }

    @Override
    protected void activityConfig() {
        Logs.e("重写他, 让他不强制竖屏;");

    }

    private void submitWt() {
        showNavRightTv(true, true, R.string._dispose_ready_warn,
                R.string.shishi_submit, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Both counters start at 0, so submit is allowed before any upload; after
                        // a pick, tempCount jumps to the number of paths and count catches up as
                        // each upload returns.
                        if (netList != null && !netList.isEmpty()) {
                            // 当附件数量和上次记录总数相等时
                            if (tempCount == count) {

                                // Padding both maps for every position lets the key scan below
                                // emit one entry per data row even where nothing was typed or
                                // attached.
                                for (int j = 0; j < mDatas.size(); j++) {

                                    String cont = disposeMsg.get(j);

                                    if (TextUtils.isEmpty(cont)) {
                                        disposeMsg.put(j, "");
                                    }
                                }

                                for (int j = 0; j < mDatas.size(); j++) {

                                    String cont = filesMap.get(j);

                                    if (TextUtils.isEmpty(cont)) {
                                        filesMap.put(j, "");
                                    }
                                }

                                jsonMap.clear();
                                Set<Integer> keySet = disposeMsg.keySet();
                                // For each position i, the key scan finds key i, and key 0 is
                                // skipped because row 0 is the label row. With 3 rows in mDatas
                                // the result holds entries for positions 1 and 2, in that order.
                                for (int i = 0; i < mDatas.size(); i++) {

                                    HashMap<String, String> hashMap = null;

                                    Iterator<Integer> iterator = keySet
                                            .iterator();

                                    while (iterator.hasNext()) {

                                        Integer next = iterator.next();

                                        String string = disposeMsg.get(next);
                                        if (next.intValue() != 0) {
                                            if (next.intValue() == i) {

                                                hashMap = new HashMap<String, String>();
                                                hashMap.put(
                                                        "gongzuoxianguuid",
                                                        mDatas.get(i)
                                                                .getGongzuoxianguuid());// 工作项GUID
                                                hashMap.put("chulimiaoshu",
                                                        disposeMsg.get(i));// 描述
                                                hashMap.put("chulifujian",
                                                        filesMap.get(i));// 附件

                                                jsonMap.add(hashMap);
                                            }
                                        }

                                    }

                                }

                                String json5 = new Gson().toJson(jsonMap);
                                Logs.e("json5" + json5);

                                // Only the parent UUID travels in this new object; the local name
                                // hides the field shiShiMol.
                                ShiShiMol shiShiMol = new ShiShiMol();
                                shiShiMol.settUuid(suoshushishiUuid);

                                Intent intent = new Intent(activity,
                                        AddDynamicActivity.class);
                                intent.putExtra("isYuJingDongTai", "1");
                                intent.putExtra("ShiShiMol", shiShiMol);
                                intent.putExtra("ready_warn", json5);
                                ActivityUtils.switchTo(activity, intent);

                            } else {
                                ToastHelper
                                        .showToast(activity, "附件没有上传完,请稍后!");
                            }
                        }

                    }
                });
    }

    @Override
    protected void initView() {

        root_list_view = (ListView) findViewById(R.id.root_list_view);
        root_list_view.setBackgroundResource(R.drawable.listview_bg);
        // The five summary TextViews sit in a header view added to the list rather than in the
        // activity layout.
        View v = View.inflate(activity, R.layout.item_warn_handle, null);

        tv_wt_name = (TextView) v.findViewById(R.id.tv_wt_name);
        tv_belong_shishi = (TextView) v.findViewById(R.id.tv_belong_shishi);
        tv_write_person = (TextView) v.findViewById(R.id.tv_write_person);
        tv_create_date = (TextView) v.findViewById(R.id.tv_create_date);
        tv_wt_type = (TextView) v.findViewById(R.id.tv_wt_type);

        root_list_view.addHeaderView(v);
    }

    @Override
    protected void initData() {

        // Published before the request so skipPic callers can reach this instance.
        DisposeReadyWarnActivity.ActivityDisposeReadyWarn = this;

        ReadyWarnMol rw = (ReadyWarnMol) getIntent().getSerializableExtra(
                "ReadyWarnMol");
        shiShiMol = (ShiShiMol) getIntent().getSerializableExtra("ShiShiMol");

        // The warning UUID comes from a ReadyWarnMol extra if present, else from the ShiShiMol
        // extra's wtUuid; with neither, the request goes out without it.
        RequestParams params1 = new RequestParams();
        if (rw != null) {
            params1.put("yujingxiaoxiUuid", rw.getYujingxiaoxiUuid());
        } else if (shiShiMol != null) {
            params1.put("yujingxiaoxiUuid", shiShiMol.getWtUuid());
        }

        BaseNetApi(URL.BASEURL + "/message/chuliyujing", params1);

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void executeLoadDataSuccess(ResponseResult obj) {
        JSONObject result = obj.getResult();
        Logs.e("obj=" + obj.getResult());

        mDatas.clear();

        // Label row holding column captions at position 0; server rows therefore start at position
        // 1, matching the key-0 skip in submit.
        ReadyWarnMol rw = new ReadyWarnMol();
        rw.setGongzuoxiang("工作项");
        rw.setGongzuozhi("工作值");
        rw.setYujingzhi("预警值");
        rw.setBeizhu("备注");
        rw.setFujian("附件");
        rw.setChulimiaoshu("处理描述");
        rw.setChulifujian("处理附件");

        mDatas.add(rw);

        // A JSONException at any field stops the remaining fields, but the adapter is still built
        // below with at least the label row.
        try {

            suoshushishiUuid = result.getString("suoshushishiUuid");

            wtName = result.getString("wtName");
            tv_wt_name.setText(wtName);

            String belong_shishi = result.getString("suoshushishi");
            tv_belong_shishi.setText("所属事事 : " + belong_shishi);

            tianbiaorenName = result.getString("tianbiaorenName");
            tv_write_person.setText("填表人 : " + tianbiaorenName);

            tv_create_date.setText("填表时间 : "
                    + DateUtils.setMinuteBefore(result
                            .getString("tianbiaoshijian")));

            // leixing '1' and '2' pick the type text; any other value leaves the view as inflated.
            if (result.getString("leixing").equals("1")) {
                tv_wt_type.setText("类型 : 预警");
            } else if (result.getString("leixing").equals("2")) {
                tv_wt_type.setText("类型 : 延迟预警");

            }
            // yujingxiaoxi is first read as a string to test for emptiness, and only then parsed
            // as an array of ReadyWarnMol.
            String string = result.getString("yujingxiaoxi");
            if (result.get("yujingxiaoxi") != null
                    && !StringUtils.isStrongEmpty(string)) {

                JSONArray jsonArray = result.getJSONArray("yujingxiaoxi");

                if (jsonArray != null) {

                    netList = JSONUtils.jsonArrayToListBean(ReadyWarnMol.class,
                            jsonArray);

                    mDatas.addAll(netList);
                }

            }

        } catch (JSONException e) {

            e.printStackTrace();
        }

        mAdapter = new DisposeReadyWarnAdapter(activity, mDatas);
        mAdapter.setshishi(shiShiMol);
        root_list_view.setAdapter(mAdapter);

    }

    @Override
    protected void initListener() {

    }

    List<String> jsonToList;

    // 选择附件返回接口
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 3330 matches the request sent by skipPic; data carries a JSON array of picked paths
        // under 'json'.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
            case 3330:

                String jsonPhoto = data.getStringExtra("json");

                jsonToList = (List<String>) parseJsonToList(jsonPhoto,
                        new TypeToken<List<String>>() {
                        }.getType());

                // Resetting count here makes submit wait until every upload in this batch has
                // called back.
                tempCount = jsonToList.size();
                count = 0;

                downloadPath(jsonToList.get(0), 0);

                break;

            default:
                break;
            }
        }
    }

    /**
     * Uploads path number cont (0-based) and, from its callback, starts the next one. The chain
     * ends when count reaches the size of its list. The row written to is taken from prePosition
     * when the chain starts.
     */
    private void downloadPath(String path, final int cont) {
        downloadPath(path, cont, prePosition, jsonToList, tempHolder);
    }

    /**
     * row, list and holder are passed down rather than reread, so a later skipPic on another row
     * cannot redirect a chain already running. Each callback appends its URL to filesMap[row]: two
     * paths give 'u1', then 'u1;u2', with count going 1 then 2; once count equals the list size,
     * the row's attachment text becomes '查看'.
     */
    private void downloadPath(String path, final int cont, final int row,
            final List<String> list,
            final DisposeReadyWarnAdapter.ViewHolder holder) {

        UIHelper.dynamicEnclosureUpload(0, activity, path,
                new UIHelper.UIObjectListener() {
                    String tempUrl = "";

                    @Override
                    public void callBack(Object obj) {

                        ToastHelper.showToast(activity, "已上传完附件 " + (cont + 1)
                                + " 个");
                        ShiShiMol s = (ShiShiMol) obj;
                        String enclosureUrl = s.getEnclosureUrl();

                        tempUrl = filesMap.get(row);

                        if (StringUtils.isStrongEmpty(tempUrl)) {
                            filesMap.put(row, enclosureUrl);
                        } else {
                            filesMap.put(row, tempUrl + ";"
                                    + enclosureUrl);
                        }

                        // count is shared with submit and reaches the list size only after the
                        // last callback.
                        count = cont + 1;

                        if (list.size() != count) {

                            downloadPath(list.get(count), count, row, list, holder);

                        } else {
                            holder.tv_dispose_attachment.setText("查看");
                        }

                    }
                });

    }

    /**
     * Row view and position of the row whose attachment picker was opened last; read when the
     * picker returns.
     */
    public DisposeReadyWarnAdapter.ViewHolder tempHolder;
    public int prePosition;

    public void skipPic(int position, DisposeReadyWarnAdapter.ViewHolder vh) {
        tempHolder = vh;
        prePosition = position;
        // Stores '4' under publish_select_photo before opening the picker with request code 3330.
        SharedPrefUtil.putString(activity, "publish_select_photo", "4");
        ActivityUtils.switchToForResult(activity, SelectSDPhotoActivity.class,
                3330);

    }

}
