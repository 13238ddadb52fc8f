/*
 * Shows a paged feed of items in a pull-to-refresh list and fetches each page from the server,
 * either from the general list endpoint or from a filtered query endpoint. The mode is kept in
 * mSelectType: 0 or -1 means the general list, and any other value, set through setexpandableData,
 * means the filtered query together with mThingsType. The shared page counter count is reset to 1
 * on refresh and start and raised by load-more. Response handlers clear mDatas only when count is
 * 1, append otherwise, and then scroll back to where the new rows begin. isRefresh, set in
 * onActivityResult, decides whether the next onStart reloads; the preUrl from each response goes
 * to shared preferences and to the adapter.
 */
package com.free.shishi.controller.shishi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShiShiHomeAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseFragment;
import com.free.shishi.controller.shishi.video.VideoPlayActivity;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.third.xlistview.XListView;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.utils.UIHelper;
import com.free.shishi.view.CustomListView;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShiShiFragment extends BaseFragment implements XListView.IXListViewListener,
        View.OnClickListener {
    private CustomListView shishi_listview;
    private ShiShiHomeAdapter mAdapter;
    private TextView tv_shishi_commentnumber;
    /**
     * Set from setexpandableData and reset to 0 in initView; onRefresh, onLoadMore and onStart all
     * branch on it to choose the endpoint.
     */
    private int mSelectType;
    private int mThingsType;
    /**
     * Prefix taken from the "preUrl" key of the last successful response; it is mirrored into
     * shared preferences under the same key and handed to the adapter.
     */
    private String preUrl;
    /**
     * Request code for the notice screen; onActivityResult matches it to keep isRefresh true, so
     * onStart reloads the list afterwards.
     */
    private static final int NEW_NOTICECOUNT = 2; // 新的通知消息数量

    public static final int REQUEST_COMMENT = 1114;

    /**
     * Number of the last requested page, starting at 1. executeLoadDataSuccess and parseData read
     * this field when they run, not the value that was sent, so it decides clear-versus-append and
     * how many old rows are kept.
     */
    public int count = 1;
    /**
     * The same list instance is passed to mAdapter, so changes made here show once the adapter is
     * set on the list again.
     */
    private List<ShiShiMol> mDatas = new ArrayList<ShiShiMol>();
    /**
     * Read by onStart; a false value skips one reload and is then set back to true.
     */
    public boolean isRefresh = true;// onStart 时是否重新加载列表

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_shishi, container, false);
        initView(view);
        return view;
    }

    /**
     * Builds the adapter over the still empty mDatas, resets the mode to the general list and
     * requests page 1. The adapter is attached only when a response arrives.
     */
    private void initView(View view) {
        shishi_listview = (CustomListView) view.findViewById(R.id.shishi_listview);
        shishi_listview.setPullLoadEnable(true);
        shishi_listview.setPullRefreshEnable(true);
        shishi_listview.setXListViewListener(this);
        tv_shishi_commentnumber = (TextView) view.findViewById(R.id.tv_shishi_commentnumber);
        tv_shishi_commentnumber.setOnClickListener(this);
        mAdapter = new ShiShiHomeAdapter(activity, mDatas);
        mSelectType=0;
        mThingsType=0;
        count=1;
        setNetApi(count);
    }

    /**
     * 按页加载动态列表
     *
     * @param pageSize
     */
    private void setNetApi(int pageSize) {
        RequestParams params = new RequestParams();
        params.put("userUuid", ShishiConfig.getUser().getUuid());
        params.put("showLength", 10);
        params.put("page", pageSize);
        Logs.e("params:" + params);
        netApi(URL.BASEURL + "/dynamic/getDynamicList", params);
    }

    /**
     * Only code "0" reaches executeLoadDataSuccess, and any exception it throws is caught and
     * printed here. Other codes show the server message as a toast, and a null response is
     * ignored.
     */
    protected void netApi(String url, RequestParams params) {
        Logs.e("地址是-->" + url + "参数--->" + params);
        HttpClient.post(url, params, activity, new HttpHelper.HttpListener<ResponseResult>() {

            public void handMessage(ResponseResult obj) {
                if (obj != null) {
                    if ("0".equals(obj.getCode())) {

                        try {
                            executeLoadDataSuccess(obj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        ToastHelper.shortShow(activity, obj.getMsg());
                    }

                }

            }

        });

    }

    /**
     * Updates the notice banner, merges the returned page into mDatas, stores preUrl and
     * reattaches the adapter. A JSONException, for example from a missing key, jumps to the catch
     * and skips every step after it.
     */
    protected void executeLoadDataSuccess(ResponseResult obj) {
        JSONObject result = obj.getResult();
        Logs.e("reuslt" + result);
        try {
            // 通知消息数量.
            String noticeCount = obj.getResult().getString("noticeCount");
            // The banner shows only for a non-blank value other than "0"; "3" gives "你有3个新消息",
            // while "0" or blank hides it.
            if (noticeCount != null
                    && !StringUtils.isStrongEmpty(noticeCount)
                    && !noticeCount.equals("0")) {
                tv_shishi_commentnumber.setText("你有" + noticeCount
                        + "个新消息");
                tv_shishi_commentnumber.setVisibility(View.VISIBLE);
            } else {
                tv_shishi_commentnumber.setVisibility(View.GONE);
            }
            // Depends on count at response time, so a refresh replaces the list instead of
            // appending to it.
            if (count == 1) {// 如果是第一页先清空
                mDatas.clear();
            }

            boolean isNodata = false;
            List<ShiShiMol> list = JSONUtils.jsonArrayToListBean(
                    ShiShiMol.class, result.getJSONArray("mapListOfTD"));

            // This size is the index of the first new row. With count 2 and 10 rows already shown,
            // size is 10, and setSelection(10) lands on the first row of page 2.
            int size = mDatas.size(); // 首先记住刷新前列表的大小
            if (list != null && list.size() > 0) {

                for (int i = 0; i < list.size(); i++) {
                    ShiShiMol fShiMol = list.get(i);
                    // Each item goes through three UIHelper steps and the returned object is what
                    // gets stored, so the reassignments are kept.
                    fShiMol = UIHelper.settingFocusAuthor(fShiMol);
                    fShiMol = UIHelper.setAuthor(fShiMol);
                    fShiMol = UIHelper.settingState(fShiMol);
                    mDatas.add(fShiMol);
                }
            } else {
                // An empty or missing page still falls through to the preUrl and adapter steps;
                // only the scroll target changes.
                ToastHelper.showToast(activity,
                        "没有更多数据!");
                isNodata = true;
            }
            // 记住之前的地址
            preUrl = result.getString("preUrl");
            SharedPrefUtil.putString(activity, "preUrl", preUrl);
            mAdapter.setPerUrl(preUrl); // 地址放在首页.
            // Setting the adapter again resets the scroll position, which is why later pages call
            // setSelection afterwards.
            shishi_listview.setAdapter(mAdapter);

            if (count > 1) {
                // 选中之前的刷新前显示的条目位置.
                if (isNodata) {
                    // With no new rows, mDatas.size() equals the old size, so the list scrolls to
                    // the end.
                    shishi_listview.setSelection(mDatas.size());
                } else {
                    shishi_listview.setSelection(size);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends both the header and the footer animations and sets the refresh label. onRefresh and
     * onLoadMore call it right after sending the request, not from the response handler.
     */
    private void onLoad() {
        Logs.e("我加载后这个变量=" + mSelectType + "\n\r mThingsType" + mThingsType);
        shishi_listview.stopRefresh();
        shishi_listview.stopLoadMore();
        shishi_listview.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        Logs.e("我刷新后这个变量=" + mSelectType + "mThingsType" + mThingsType);
        // Page 1 makes the response handler clear mDatas before adding rows.
        count = 1;
        if (mSelectType==0 || mSelectType==-1) {
            setNetApi(count);
        } else {
            netApithingsSelectQuery(count);
        }
        onLoad();

    }

    /** 弹窗请求的接口 */
    private void netApithingsSelectQuery(final int count) {
        RequestParams params = new RequestParams(); // 拼接参数
        params.put("selectType", mSelectType);
        params.put("userUuid", ShishiConfig.getUser().getUuid());
        params.put("page", count);
        params.put("thingsType", mThingsType);
        Logs.e("弹窗的刷新传递的参数=" + params);
        HttpClient.post(URL.BASEURL + "/dynamic/dynamicSelectQuery", params, activity,
                new HttpHelper.HttpListener<ResponseResult>() {
                    @Override
                    public void handMessage(ResponseResult obj) {
                        if (obj != null) {
                            if ("0".equals(obj.getCode())) {
                                JSONObject result = obj.getResult();
                                Logs.e("弹窗的刷新=" + obj.getResult());
                                try {
                                    // Clears only for page 1; later pages append after the rows
                                    // already loaded.
                                    if (count == 1) {// 如果是第一页先清空
                                        mDatas.clear();
                                    }
                                    List<ShiShiMol> netList = JSONUtils.jsonArrayToListBean(ShiShiMol.class, result.getJSONArray("mapListOfTD"));
                                    int size = mDatas.size(); // 首先记住刷新前的大小

                                    if (netList != null && netList.size() > 0) {
                                        for (int i = 0; i < netList.size(); i++) {
                                            String dynamicTextContent = netList.get(i)
                                                    .getDynamicTextContent();
                                            netList.get(i).setDyTextContent(dynamicTextContent);
                                            String username = netList.get(i).getName();
                                            netList.get(i).setUserName(username);
                                            String thingsTitle = netList.get(i).getThingsTitle();
                                            netList.get(i).setThingTitle(thingsTitle);

                                            ShiShiMol fShiMol = netList.get(i);
                                            fShiMol = UIHelper.settingFocusAuthor(fShiMol);
                                            fShiMol = UIHelper.setAuthor(fShiMol);

                                            fShiMol = UIHelper.settingState(fShiMol);
                                            fShiMol.setDyUuid(fShiMol.getUuid());
                                            mDatas.add(fShiMol);
                                        }

                                    }

                                    preUrl = result.getString("preUrl");
                                    SharedPrefUtil.putString(activity, "preUrl",
                                            preUrl);
                                    mAdapter.setPerUrl(preUrl);

                                    shishi_listview.setAdapter(mAdapter);

                                    // For later pages, an empty result shows a toast and still
                                    // scrolls to size, which is then the end of the list.
                                    if (count > 1) { // 如果不是第一页,要记住先前刷新前的
                                        // 如果返回的数据为空,提示没有更多的数据
                                        if (netList == null
                                                || netList.size() == 0) {
                                            ToastHelper.showToast(activity,
                                                    "没有更多数据");
                                        }
                                        Logs.e("加载更多 :" + mDatas.size());
                                        shishi_listview.setSelection(size);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastHelper.shortShow(activity,
                                        obj.getMsg());
                            }
                        }
                    }

                });

    }

    @Override
    public void onLoadMore() {
        // Raised before the request, for example from 1 to 2, so the next page is requested in the
        // current mode.
        count++;
        Logs.e("我刷新后这个变量=" + mSelectType + "mThingsType" + mThingsType);
        if (mSelectType==0 || mSelectType==-1) {
            setNetApi(count);
        } else {
            netApithingsSelectQuery(count);
        }
        onLoad();
    }

    @Override
    public void onClick(View v) {
        // The banner opens the notice screen for a result; onActivityResult then keeps isRefresh
        // true.
        if (v == tv_shishi_commentnumber) {
            Bundle bundle = new Bundle();
            ActivityUtils.switchToForResult(activity,
                    ShiShiCommentNumberActivity.class, bundle, NEW_NOTICECOUNT);
        }

    }

    /**
     * 弹窗处理数据
     *
     * @param json
     * @param selectType
     */
    public void setexpandableData(String json, String preUrl,
                                  ViewPager viewPager, int selectType, int mThingsType) {
        // Storing the mode here sends later refresh and load-more calls to the filtered query,
        // unless selectType is 0 or -1.
        mSelectType = selectType;
        this.mThingsType = mThingsType;
        // Cleared before parsing, so a blank or unparsable json leaves an empty list.
        mDatas.clear();

        if (!StringUtils.isStrongEmpty(json)) {
            List<ShiShiMol> parseJsonToList = (List<ShiShiMol>) JSONUtils.parseJsonToList(json,
                    new TypeToken<List<ShiShiMol>>() {
                    }.getType());

            if (parseJsonToList != null && parseJsonToList.size() > 0) {
                // Copies dynamicTextContent, name and thingsTitle into the fields the adapter
                // shows, then runs the same three UIHelper steps as the paged loaders.
                for (int i = 0; i < parseJsonToList.size(); i++) { // 分类的数据添加.
                    String dynamicTextContent = parseJsonToList.get(i).getDynamicTextContent();
                    parseJsonToList.get(i).setDyTextContent(dynamicTextContent);
                    String username = parseJsonToList.get(i).getName();
                    parseJsonToList.get(i).setUserName(username);
                    String thingsTitle = parseJsonToList.get(i).getThingsTitle();
                    parseJsonToList.get(i).setThingTitle(thingsTitle);
                    ShiShiMol fShiMol = parseJsonToList.get(i);
                    fShiMol = UIHelper.settingFocusAuthor(fShiMol);
                    fShiMol = UIHelper.setAuthor(fShiMol);
                    fShiMol = UIHelper.settingState(fShiMol);
                    fShiMol.setDyUuid(fShiMol.getUuid());
                    mDatas.add(fShiMol);
                }

            }
        }

        // A blank preUrl is not passed to the old adapter, but the new adapter below is still
        // built with it.
        if (!StringUtils.isStrongEmpty(preUrl)) {
            mAdapter.setPerUrl(preUrl);
        }
        for (ShiShiMol shiShiMol : mDatas) {
            shiShiMol.setDyUuid(shiShiMol.getUuid());
        }
        // Replaces mAdapter with a new adapter over the same mDatas, so later page loads update
        // this adapter.
        mAdapter = new ShiShiHomeAdapter(activity, mDatas,
                preUrl);
        shishi_listview.setAdapter(mAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK returns change anything; otherwise isRefresh keeps its value for onStart.
        if (resultCode == Activity.RESULT_OK) {
            // Request codes 1 and NEW_NOTICECOUNT both ask for a full reload on the next onStart.
            if (requestCode == 1) {
                isRefresh = true;
            }
            if (requestCode == NEW_NOTICECOUNT) {
                isRefresh = true;
            }

            // Coming back from the video player skips exactly one reload.
            if (requestCode == START_VIDEO) {
                isRefresh = false;
            }

            // This code skips the reload and rebuilds the list around the returned position
            // instead.
            if (requestCode == 20) {
                isRefresh = false;
                commentToBack(data);
            }

        }

    }

    /**
     * Fetches page count again from the general list endpoint, whatever the current mode. It then
     * keeps the earlier pages through parseData, shows the result in a new adapter and scrolls to
     * the returned position.
     */
    private void commentToBack(Intent data) {
        final ArrayList<ShiShiMol> newList = new ArrayList<ShiShiMol>();
        // Defaults to -1 when the extra is absent.
        final int position = data.getIntExtra("position", -1);
        RequestParams params = new RequestParams(); // 拼接参数
        params.put("userUuid", ShishiConfig.getUser().getUuid());
        params.put("showLength", 10);
        params.put("page", count);
        Logs.e("params:" + params + "返回的=" + position);
        HttpClient.post(URL.BASEURL + "/dynamic/getDynamicList", params, activity,
                new HttpHelper.HttpListener<ResponseResult>() {
                    @Override
                    public void handMessage(ResponseResult obj) {
                        if (obj != null) {
                            if ("0".equals(obj.getCode())) {
                                try {
                                    JSONObject result = obj.getResult();
                                    preUrl = result.getString("preUrl");
                                    Logs.e("reuslt" + result);
                                    // A position of -1 or past the end throws here; the catch
                                    // below then skips the whole rebuild.
                                    ShiShiMol mol = mDatas.get(position);
                                    List<ShiShiMol> list = JSONUtils.jsonArrayToListBean(ShiShiMol.class, result.getJSONArray("mapListOfTD"));
                                    if (list != null && list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            ShiShiMol fShiMol = list.get(i);
                                            fShiMol = UIHelper.settingFocusAuthor(fShiMol);
                                            fShiMol = UIHelper.setAuthor(fShiMol);
                                            fShiMol = UIHelper.settingState(fShiMol);
                                            newList.add(fShiMol);
                                        }
                                    } else {
                                        ToastHelper.showToast(activity, "没有更多数据!");
                                    }
                                    // Rows of earlier pages come from mDatas, and the fetched page
                                    // replaces page count and anything after it.
                                    ArrayList<ShiShiMol> afterList = parseData(newList, position);
                                    SharedPrefUtil.putString(activity, "preUrl", preUrl);
                                    mAdapter.setPerUrl(preUrl); // 地址放在首页.
                                    // The list shows afterList through a fresh adapter, while
                                    // mDatas and mAdapter keep their earlier contents.
                                    ShiShiHomeAdapter adapter = new ShiShiHomeAdapter(activity, afterList);
                                    shishi_listview.setAdapter(adapter);
                                    shishi_listview.setSelection(position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastHelper.shortShow(activity,
                                        obj.getMsg());
                            }
                        }
                    }

                });

    }

    /**
     * Rebuilds the list after returning from a comment screen. It keeps the items of the pages
     * before page `count` in mDatas, then appends the freshly fetched page. With count 3, indices
     * 0 to 19 are kept and the new page follows them. On page 1, nothing is kept and only the new
     * page is shown. The 10 matches the showLength sent with each page request.
     */
    protected ArrayList<ShiShiMol> parseData(ArrayList<ShiShiMol> newList, int position) {
        ArrayList<ShiShiMol> afterList;
        afterList = new ArrayList<ShiShiMol>();
        ShiShiMol shiShiMol;
        for (int i = 0; i < mDatas.size(); i++) {
            if (i < (count - 1) * 10) {
                shiShiMol = mDatas.get(i);
                afterList.add(shiShiMol);
            }
        }
        afterList.addAll(newList);
        return afterList;
    }
    @Override
    public void onStart() {
        super.onStart();

        // The first start after creation also sends a page-1 request, after the one from initView.
        // A later start reloads only when isRefresh is true; otherwise it resets the flag, so a
        // single start is skipped.
        if (isRefresh()) {
            count = 1;
            // Same mode choice as onRefresh, so a reload keeps any filter chosen through
            // setexpandableData.
            if (mSelectType==0 || mSelectType==-1) {
                setNetApi(count);
            } else {
                netApithingsSelectQuery(count);
            }
        } else {
            isRefresh = true;
        }
    }

    private boolean isRefresh() {
        return isRefresh;
    }


    /**
     * Exposes the list view; it is null until onCreateView has run.
     */
    public CustomListView getList() {
        return shishi_listview;
    }


    /**
     * Request code for the video player; onActivityResult matches it to skip the next reload.
     */
    private static final int START_VIDEO = 0x03;

    /**
     * 查看点击视频列表查看视频
     */
    public void startActivityVideo(String filePath) {
        // The path goes in the "filePath" extra. The activity is started from the fragment, so its
        // result reaches this fragment's onActivityResult.
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra("filePath", filePath);
        startActivityForResult(intent, START_VIDEO);
    }

}
