/*
 * Shows the user's items as a paged, pull-to-refresh list, either for the personal account or for
 * one company chosen from a dialog. A personal page is requested through setNetApi and the base
 * class, and executeLoadDataSuccess parses that endpoint's reply. A company page is requested by
 * swichCompanyData, which posts directly and parses the reply in its own callback. Both paths
 * share the page counter count, the row list mDatas and preUrl, and each reply rebuilds the
 * adapter. currentEmployee being null or set decides which endpoint refresh, load-more and the
 * statistics button use.
 */
package com.free.shishi.controller.shishi.wodeshi;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.MyShiShiAdapter;
import com.free.shishi.adapter.shishi.ShiShiHomeAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.shishi.census.ShishiCensusHomeActivity;
import com.free.shishi.controller.shishi.detail.comment.WodeshiItemDetailActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TCompanyDao;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.http.ContactHttpRequest;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.third.xlistview.XListView;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.utils.UIHelper;
import com.free.shishi.view.CustomListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名：WoShiActivity.java
 * @描述：我的事:item条目
 */
public class WoShiActivity extends BaseCompanyActivity implements XListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The list's positions are offset by one from mDatas; onItemClick subtracts one before
     * indexing.
     */
    private CustomListView shishi_listview;
    private ShiShiHomeAdapter mAdapter;

    /* 默认加载第一页 */
    public int count = 1;
    private TextView tv_empty;
    private RelativeLayout rl_company;
    private TextView tv_shishi_title;
    /**
     * Companies read from the local table; the whole list is replaced on every DB query, and its
     * order is the order of the company rows in the switch dialog.
     */
    ArrayList<MangerEmployee> dialogDatas = new ArrayList<>();
    /**
     * Rows accumulated across pages; a reply is appended, after the list is first cleared when
     * count is 1.
     */
    List<ShiShiMol> mDatas = new ArrayList<>();
    /**
     * Attachment base URL from the latest reply, handed to each new adapter.
     */
    private String preUrl;
    /**
     * Rebuilt each time the dialog opens: one name per entry in dialogDatas, plus a final
     * personal-account entry.
     */
    final ArrayList<String> companyNames = new ArrayList<>();
    /**
     * Index into dialogDatas of the chosen company, sent as "chooseLoc"; choosing the personal
     * account leaves it unchanged.
     */
    private int currPosition;
    /**
     * Null means personal mode; it is set only by setCompanyData and cleared on every setNetApi
     * call.
     */
    private MangerEmployee currentEmployee;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wo_shi;
    }

    /**
     * 设置标题栏
     */
    @Override
    protected void settingTitle() {
        // Two right-hand buttons: sign-in opens MyRegisterActivity with getBundle(), and
        // statistics opens the census screen, passing the employee only when a company is
        // selected.
        showNavRightTVTow(true, true, R.string._my_shishi, R.string.qiandao, (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*MyRegisterActivity*/
                ActivityUtils.switchTo(activity, MyRegisterActivity.class, getBundle());
            }
        }), R.string.tongjibiao, (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (currentEmployee != null) {
                    Logs.e("------c传递对象了");
                    bundle.putSerializable("MangerEmployee", currentEmployee);
                }
                ActivityUtils.switchTo(activity, ShishiCensusHomeActivity.class, bundle);
            }
        }));
    }

    /**
     * In personal mode "currentCompanyName" is left out, but the company list and last chosen
     * index are still sent.
     */
    protected Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("companys", dialogDatas);
        bundle.putInt("chooseLoc", currPosition);
        if (currentEmployee != null) {
            bundle.putString("currentCompanyName", currentEmployee.getCompanyName());
        }
        return bundle;
    }

    @Override
    protected void initView() {
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_shishi_title = (TextView) findViewById(R.id.tv_shishi_title);
        rl_company = (RelativeLayout) findViewById(R.id.rl_company);
        shishi_listview = (CustomListView) findViewById(R.id.shishi_listview);

        // Both pull gestures go to onRefresh and onLoadMore through the listener set on the next
        // lines.
        shishi_listview.setPullLoadEnable(true);
        shishi_listview.setPullRefreshEnable(true);
        shishi_listview.setXListViewListener(WoShiActivity.this);

    }

    @Override
    protected void initData() {
        // First load is always page 1 of the personal list, matching count's initial value.
        setNetApi(1);

        //从本地DB里面拿数据
        queryAllConpanyInfoFromDB();
        //更新本地DB
        ContactHttpRequest.getAllCompanyInfoRequest(null, new DBCallBack<Object>() {
            @Override
            public void onResult(Object object) {
                // The first query shows cached companies at once; this second query runs after the
                // remote sync so the dialog reflects the updated table.
                queryAllConpanyInfoFromDB();
            }
        });
    }

    /*
     * 查询本地数据库tcompany中的公司数据，作为切换公司的列表数据*/
    public void queryAllConpanyInfoFromDB() {
        TCompanyDao.queryAllConpany(new DBCallBack<List<MangerEmployee>>() {
            @Override
            public void onResult(List<MangerEmployee> object) {
                dialogDatas.clear();
                dialogDatas.addAll(object);
            }
        });
    }


    /**
     * 得到网络数据
     *
     * @param size
     */
    private void setNetApi(int size) {
        // Clearing the company puts the screen back in personal mode, so later refresh, load-more
        // and statistics use personal data.
        currentEmployee = null;
        RequestParams params = new RequestParams();
        params.put("userUuid", ShishiConfig.getUser().getUuid());
        params.put("page", size);
        Logs.e("params=" + params);
        // The reply for this endpoint, with baseAttachmentUrl and mapListOfThings, is parsed in
        // executeLoadDataSuccess.
        BaseNetApi(URL.BASEURL + "/myThings/myDynamic", params);

    }

    @Override
    protected void executeLoadDataSuccess(ResponseResult obj) {
        JSONObject result = obj.getResult();
        Logs.e("result:" + result);
        // Page 1 replaces the rows and higher pages append; for example, with count at 3 the new
        // rows follow those of pages 1 and 2.
        if (this.count == 1) {
            mDatas.clear();
        }
        try {
            List<ShiShiMol> netList = null;
            preUrl = result.getString("baseAttachmentUrl");
            // getString throws JSONException if the key is missing; the catch below then skips the
            // adapter rebuild, so after a page-1 clear the old adapter is not replaced.
            String string = obj.getResult().getString("mapListOfThings");
            if (result.get("mapListOfThings") != null && !StringUtils.isEmpty(string)) {
                JSONArray jsonArray = result.getJSONArray("mapListOfThings");
                if (jsonArray != null) {
                    netList = JSONUtils.jsonArrayToListBean(ShiShiMol.class, jsonArray);
                    if (netList != null && netList.size() > 0) {
                        for (int i = 0; i < netList.size(); i++) {
                            ShiShiMol fShiMol = netList.get(i);
                            //设置判定用户对事事是否有编辑权限
                            ShiShiMol settingFocusAuthor = UIHelper.settingFocusAuthor(fShiMol);
                            ShiShiMol aShiShiMol = UIHelper.setAuthor(settingFocusAuthor);
                            ShiShiMol shiShiMol = UIHelper.settingState(aShiShiMol);
                            shiShiMol.setDyTextContent(shiShiMol.getDynamicTextContent());
                            mDatas.add(shiShiMol);
                        }
                    }
                }
            }

            // A fresh adapter is set on every reply, which resets the scroll position; the
            // setSelection below moves back to the end for later pages.
            mAdapter = new ShiShiHomeAdapter(WoShiActivity.this.activity, mDatas, preUrl);
            shishi_listview.setAdapter(mAdapter);

            if (WoShiActivity.this.count > 1) {
                // An empty or missing page beyond the first shows a "no more data" toast; the rows
                // already shown stay.
                if (netList == null || netList.size() == 0) {
                    ToastHelper.showToast(WoShiActivity.this.activity, "没有更多数据!");
                    Logs.e("加载更多 :" + WoShiActivity.this.mDatas.size());
                }
                shishi_listview.setSelection(WoShiActivity.this.mDatas.size());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        rl_company.setOnClickListener(WoShiActivity.this);
        shishi_listview.setOnItemClickListener(WoShiActivity.this);
    }

    //停止加载
    private void onLoad() {
        // Called right after a request is sent, so the refresh and load indicators stop before the
        // reply arrives.
        shishi_listview.stopRefresh();
        shishi_listview.stopLoadMore();
        shishi_listview.setRefreshTime("刚刚");
    }


    @Override
    public void onRefresh() {
        Logs.e("上啦刷新");
        // Refresh restarts at page 1 and stays on the company endpoint when a company is selected.
        count = 1;
        if (currentEmployee != null) {
            swichCompanyData(currentEmployee, count);
        } else {
            setNetApi(count);
        }
        onLoad();
    }

    @Override
    public void onLoadMore() {
        Logs.e("下拉加载更多");
        // The page number goes up before the request, and the reply handler reads this same field
        // to choose append over replace.
        count++;
        if (currentEmployee != null) {
            swichCompanyData(currentEmployee, count);
        } else {
            setNetApi(count);
        }
        onLoad();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_company:
                myDialog();
                break;
        }
    }

    /**
     * Dialog rows map to dialogDatas by position, except the last one; for example, with three
     * companies, rows 0 to 2 are companies and row 3 is the personal account.
     */
    private void myDialog() {
        companyNames.clear();
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        View view = View.inflate(this, R.layout.dialog_wo_company_list, null);
        ListView dialog_list = (ListView) view.findViewById(R.id.dialog_list);
        /*
         *1.点击切换数据源
         *2.判断是个人事事号，还是公司号
         * */
        //初始化
        for (int i = 0; i < dialogDatas.size(); i++) {
            companyNames.add(dialogDatas.get(i).getCompanyName());
        }
        companyNames.add("个人事事号");
        dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logs.i("position请求服务器切换 界面数据:" + position);
                // The last row is always the personal entry, since it is appended after all
                // company names.
                if (position == companyNames.size() - 1) {
                    /*个人号*/
                    tv_shishi_title.setText("个人事事号");
                    count = 1;
                    setNetApi(1);
                    dialog.dismiss();
                } else {
                    /*公司号*/
                    setCompanyData(position);
                    dialog.dismiss();
                }
            }
        });
        dialog_list.setAdapter(new MyShiShiAdapter(companyNames));
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 设置公司数据
     *
     * @param position
     */
    private void setCompanyData(int position) {
        //根据位置设置当前选择的公司
        currPosition = position;
        // The dialog position is used directly as the dialogDatas index, because companyNames was
        // filled from dialogDatas in the same order.
        currentEmployee = dialogDatas.get(position);

        //从网络上拿一份新的数据
        count = 1;
        // count is reset before the request because the callback reads the field, not the size
        // argument, to decide whether to clear mDatas.
        swichCompanyData(currentEmployee, 1);
        tv_shishi_title.setText(currentEmployee.getCompanyName());
    }

    /**
     * 请求服务器切换公司事务数据
     *
     * @param mangerEmployee 当前选择的公司
     * @param size           分页数
     */
    protected void swichCompanyData(MangerEmployee mangerEmployee, int size) {
        RequestParams params = new RequestParams();
        params.put("companyUuid", mangerEmployee.getCompanyUuid());
        params.put("userUuid", ShishiConfig.getUser().getUuid());
        params.put("page", size);
        Logs.e("公司 :" + params);
        // The reply is handled inline: code "0" means success, any other code shows the server
        // message, and a null reply is ignored.
        HttpClient.post(URL.BASEURL + "/myThings/getCompanyThingsDynamic", params, this.activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                if (obj != null) {
                    if ("0".equals(obj.getCode())) {/* 成功 */
                        Logs.e("数据" + obj.getResult());
                        // Reads count as it is when the reply arrives, so a refresh or load-more
                        // made in between affects whether rows are cleared.
                        if (count == 1) {
                            mDatas.clear();
                        }
                        List<ShiShiMol> netList = null;
                        try {
                            JSONObject result = obj.getResult();
                            preUrl = result.getString("baseAttachmentUrl");
                            String string = obj.getResult().getString("mapListOfThings");
                            if (result.get("mapListOfThings") != null && !StringUtils.isEmpty(string)) {
                                JSONArray jsonArray = result.getJSONArray("mapListOfThings");
                                if (jsonArray != null) {
                                    netList = JSONUtils.jsonArrayToListBean(ShiShiMol.class, jsonArray);
                                    if (netList != null && netList.size() > 0) {
                                        for (int i = 0; i < netList.size(); i++) {
                                            ShiShiMol fShiMol = netList.get(i);
                                            //设置判定用户对事事是否有编辑权限
                                            ShiShiMol settingFocusAuthor = UIHelper.settingFocusAuthor(fShiMol);
                                            ShiShiMol aShiShiMol = UIHelper.setAuthor(settingFocusAuthor);
                                            ShiShiMol shiShiMol = UIHelper.settingState(aShiShiMol);
                                            mDatas.add(shiShiMol);
                                        }
                                    }
                                }
                            }
                            mAdapter = new ShiShiHomeAdapter(WoShiActivity.this.activity, mDatas, preUrl);
                            shishi_listview.setAdapter(mAdapter);
                            if (count > 1) {
                                if (netList == null || netList.size() == 0) {
                                    ToastHelper.showToast(WoShiActivity.this.activity, "没有更多数据!");
                                    Logs.e("加载更多 :" + mDatas.size());
                                }
                                shishi_listview.setSelection(mDatas.size());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastHelper.shortShow(WoShiActivity.this.activity, obj.getMsg());
                    }
                }
            }
        });
    }

    /* ==============================进入该条事事详情=========================================================*/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting one maps the clicked list position to the mDatas index; position 1 is the
        // first item.
        ShiShiMol shiShiMol = mDatas.get(position - 1);
        // A value of "0" blocks opening the item; any other value sends the whole item to the
        // detail screen as a serialized extra.
        if (shiShiMol.getIsCheckSeeComment().equals("0")) {
            ToastHelper.showToast(activity, "木有权限");
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ShiShiMol", shiShiMol);
            ActivityUtils.switchTo(activity, WodeshiItemDetailActivity.class, bundle);
        }
    }
}
