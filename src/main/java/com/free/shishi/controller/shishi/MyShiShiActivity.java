/*
 * Shows a paged list of things for the current user, with pull-to-refresh and load-more, and can
 * switch to a filtered view chosen in ShiShiMenuTitleActivity. The unfiltered path posts through
 * netApi, and executeLoadDataSuccess parses a "things" array. The filtered path posts to
 * thingsSelectQuery in netApithingsSelectQuery and handles its own callback. Both paths write into
 * the shared mDatas list that the adapter wraps; the field count is the 1-based page, and
 * mSelectType decides which path refresh and load-more take. A menu result replaces mDatas with
 * the rows it carries and stores the filter that later pages repeat.
 */
package com.free.shishi.controller.shishi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShiShiMyAdapter;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.shishi.createshishi.CreatShiShiActivity;
import com.free.shishi.controller.shishi.detail.ShishiDetailActivity;
import com.free.shishi.controller.shishi.search.ShiShiSearchActivity;
import com.free.shishi.controller.shishi.wodeshi.WoShiActivity;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.model.ShishiSearch;
import com.free.shishi.third.xlistview.XListView;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.CustomListView;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MyShiShiActivity extends BaseCompanyActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener
{

    private CustomListView listview_shihi_info;// 市事列表
    private LinearLayout ll_wode_shi;// 我的市事

    // 菜单的列表 选择
    private static final int EXPANDABLE_SELECT = 0;
    /**
     * Last page parsed by the unfiltered path; its length is copied into size before it is
     * replaced.
     */
    private List<ShiShiMol> netList;
    /**
     * Row count of the page parsed before the latest one, used as the scroll target after a later
     * page; for example, a first page of 10 rows leaves size at 10 when page 2 arrives.
     */
    private int size;
    /**
     * 0 before any menu choice and -1 when the menu result lacks selectType; both values send
     * refresh and load-more to the unfiltered list, and any other value sends them to the filtered
     * query.
     */
    private int mSelectType;// 查询条件
    /**
     * Sent with each filtered query; set from the menu result, and -1 when the result lacks it.
     */
    private int mThingsType;
    private ArrayList<ShiShiMol> mDatas = new ArrayList<ShiShiMol>();
    ShiShiMyAdapter  adapter;
    /**
     * Current page, starting at 1; refresh and a menu result reset it, and each load-more raises
     * it by one.
     */
    public int count = 1;

    @Override
    protected void settingTitle()
    {
        // Shows the title's indicator image, which onClick swaps to the up arrow when the menu
        // opens.
        iv_isopen.setVisibility(View.VISIBLE);
        showNavRightImgTow(true, true, R.string.main_shishi, R.drawable.search, new View.OnClickListener(){
            @Override
            public void onClick(View event)
            {
                // 跳转到搜索也页面
                Intent intent = new Intent(MyShiShiActivity.this, ShiShiSearchActivity.class);
                intent.putExtra("search_type", 1);
                ActivityUtils.switchTo(activity, intent);
            }
        }, R.drawable.message_add, new View.OnClickListener(){
            @Override
            public void onClick(View event)
            {
                ActivityUtils.switchTo(activity, CreatShiShiActivity.class);
            }
        });

    }

    @Override
    public void onClick(View v)
    {
        Bundle bundle = new Bundle();
        switch (v.getId())
        {
            case R.id.nav_title:
                bundle.putBoolean("isWodeshi", true);
                ShiShiApplication.getApplication().addTempActivity(this);
                iv_isopen.setImageResource(R.drawable.shishititle_up);
                // Opened for a result, so onActivityResult receives the chosen filter and its
                // first rows under request code EXPANDABLE_SELECT.
                ActivityUtils.switchToForResult(activity, ShiShiMenuTitleActivity.class, bundle, EXPANDABLE_SELECT);
                break;
            case R.id.ll_wode_shi:// 我的市事
                ActivityUtils.switchTo(activity, WoShiActivity.class, bundle);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled menu leaves the list and the stored filter unchanged.
        if (resultCode != RESULT_OK)
        {
            return;
        }
        switch (requestCode)
        {
            case EXPANDABLE_SELECT:
            	mDatas.clear();
            	
                String json = data.getStringExtra("json");
                String baseAttachmentUrl = data.getStringExtra("baseAttachmentUrl");
                Logs.e("json:"+json);
                // The filter is kept in fields so later refreshes and load-more calls repeat it;
                // count goes back to 1 because these rows are page 1 of the new filter.
                mSelectType = data.getIntExtra("selectType", -1);
                count = 1;
                mThingsType = data.getIntExtra("thingsType", -1);
                // The menu hands over its rows as a JSON string of ShishiSearch objects, and each
                // is copied field by field into a ShiShiMol because mDatas holds only that type.
                List<ShishiSearch> parseJsonToList = (List<ShishiSearch>) parseJsonToList(json, new TypeToken<List<ShishiSearch>>()
                {
                }.getType());
                
                mDatas.clear();
                for (int i = 0; i < parseJsonToList.size(); i++)
                {
                    // 赋值
                    ShishiSearch shishiSearch = parseJsonToList.get(i);
                    ShiShiMol shiShiMol = new ShiShiMol(shishiSearch.getDepartmentName(), shishiSearch.getCompanyName(), shishiSearch.getAvatarPictureUrl(), shishiSearch.getThingsTitle(),
                            shishiSearch.getUuid(), shishiSearch.getPosition(), shishiSearch.getCreateDate());
                    mDatas.add(shiShiMol);
                }

                adapter.notifyDataSetChanged();
                // 立即停止加载，主要用于加载
                listview_shihi_info.stopLoadMore();
                listview_shihi_info.stopRefresh();
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_shishi_menu;
    }

    @Override
    protected void initView()
    {
        listview_shihi_info = (CustomListView) findViewById(R.id.listview_shihi_info);
        listview_shihi_info.setPullLoadEnable(true);
        listview_shihi_info.setPullRefreshEnable(true);
        listview_shihi_info.setXListViewListener(this);
        ll_wode_shi = (LinearLayout) findViewById(R.id.ll_wode_shi);

        // 初始化头像
        ImageView iv_my_header = (ImageView) findViewById(R.id.iv_my_header);

        ImageLoaderHelper.displayNetHeaderImage(iv_my_header, ShishiConfig.getUser().getIcon());
    }
    @Override
    protected void initListener()
    {
        nav_title.setOnClickListener(this);
        ll_wode_shi.setOnClickListener(this);
        listview_shihi_info.setOnItemClickListener(this);
        	
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The row id, not the position, is used as the index into mDatas.
        ShiShiMol shiShiMol = mDatas.get((int) id);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ShiShiMol", shiShiMol);
        Logs.e("postition" + position);
        // The thing's uuid is saved under dyuuid in shared preferences as well as being passed in
        // the bundle.
        SharedPrefUtil.putString(activity, "dyuuid", shiShiMol.gettUuid());
        ActivityUtils.switchTo(activity, ShishiDetailActivity.class, bundle);
    }

    @Override
    protected void initData()
    {
        // The adapter wraps mDatas, so changes appear after notifyDataSetChanged. Filtered query
        // pages are also written into mDatas.
        adapter = new ShiShiMyAdapter(activity, mDatas);
        listview_shihi_info.setAdapter(adapter);
        // The first load always takes the unfiltered path, because mSelectType starts at 0.
        count = 1;
        netApi(count);

    }

    /**
     * The parameter shadows the field count; callers pass the field, so the page sent matches the
     * page executeLoadDataSuccess checks. Unlike the filtered query, this asks for 10 rows per
     * page and sends the user id under the key userUUid.
     */
    public void netApi(int count)
    {
        RequestParams params = new RequestParams();
        params.put("userUUid", ShishiConfig.getUser().getUuid());
        params.put("showLength", 10);
        params.put("page", count);
        BaseNetApi(URL.BASEURL + "/thing/thingsList", params);
    }

    @Override
    protected void executeLoadDataSuccess(ResponseResult obj)
    {
        Logs.e("obj=" + obj.getResult());
        String things = null;
        try
        {
            things = obj.getResult().getString("things");
            // Rows change only when "things" is non-empty, so an empty later page keeps what is
            // already listed.
            if (!StringUtils.isStrongEmpty(things))
            {
                // Page 1 replaces the list; later pages append to it.
                if (count == 1)
                {
                    mDatas.clear();
                }
                JSONArray jsonArray = obj.getResult().getJSONArray("things");
                // Records how many rows the previous page had before netList is replaced; for
                // example, if page 1 had 10 rows, page 2 scrolls to position 10.
                if (netList != null)
                {
                    size = netList.size();
                }
                netList = JSONUtils.jsonArrayToListBean(ShiShiMol.class, jsonArray);
                mDatas.addAll(netList);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Runs even after a JSONException, so the list redraws with whatever mDatas holds.
        adapter.notifyDataSetChanged();
        // After a load-more, an empty page shows a no-more-data toast and scrolls to the end;
        // otherwise the list scrolls to the size recorded above.
        if (count > 1)
        {
            if (StringUtils.isStrongEmpty(things))
            {
                ToastHelper.showToast(activity, "没有更多数据");
                listview_shihi_info.setSelection(mDatas.size());
            } else
            {
                listview_shihi_info.setSelection(size);
            }

        }
    }

    @Override
    public void onRefresh()
    {
        count = 1;
        // Same routing as onLoadMore: 0 and -1 mean that no filter is active.
        if (mSelectType == 0 || mSelectType == -1)
        {
            netApi(count);
        } else
        {
            Logs.e("------我下啦刷新------" + mSelectType);
            netApithingsSelectQuery(count);
        }

        // The pull indicators stop here, right after the request is issued, not in a response
        // handler.
        onLoad();

    }

    /**
     * Sends no showLength. Page 1 replaces the rows in mDatas; later pages append to it.
     */
    private void netApithingsSelectQuery(int page)
    {
        RequestParams params = new RequestParams();
        params.put("selectType", mSelectType);
        params.put("userUuid", ShishiConfig.getUser().getUuid());
        params.put("page", page);
        params.put("thingsType", mThingsType);
        HttpClient.post(URL.BASEURL + "/thing/thingsSelectQuery", params, activity, new HttpHelper.HttpListener<ResponseResult>()
        {
            @Override
            public void handMessage(ResponseResult obj)
            {
                // A null response is ignored, and a code other than "0" shows the server's message
                // and leaves the list alone.
                if (obj != null)
                {
                    if ("0".equals(obj.getCode()))
                    {
                        try
                        {
                            // Stays null if parsing throws. No rows are then added below.
                            List<ShiShiMol> netList = null;
                            try
                            {
                                JSONArray jsonArray = obj.getResult().getJSONArray("mapListOfTD");
                                String preUrl = obj.getResult().getString("preUrl");
                                netList = JSONUtils.jsonArrayToListBean(ShiShiMol.class, jsonArray);
                            } catch (Exception e1)
                            {
                                e1.printStackTrace();
                            }
                            if (netList != null && netList.size() > 0)
                            {
                                // Copies server fields into the ShiShiMol setters whose names
                                // differ: dynamicTextContent into dyTextContent, name into
                                // userName, and thingsTitle into thingTitle.
                                for (int i = 0; i < netList.size(); i++)
                                {
                                    String dynamicTextContent = netList.get(i).getDynamicTextContent();
                                    netList.get(i).setDyTextContent(dynamicTextContent);
                                    String username = netList.get(i).getName();// 昵称
                                    netList.get(i).setUserName(username);
                                    String thingsTitle = netList.get(i).getThingsTitle();
                                    netList.get(i).setThingTitle(thingsTitle);// 标题

                                }
                            }
                            // Page 1 replaces the rows in mDatas; later pages append to them.
                            if (page == 1)
                            {
                                mDatas.clear();
                            }
                            if (netList != null)
                            {
                                mDatas.addAll(netList);
                            }
                            // Unlike the unfiltered path, this handler does not scroll and shows
                            // no no-more-data toast.
                            adapter.notifyDataSetChanged();
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    } else
                    {
                        ToastHelper.shortShow(activity, obj.getMsg());
                    }
                }

            }
        });

    }

    @Override
    public void onLoadMore()
    {
        // The page is raised before the request, and both paths read it to choose between
        // replacing and appending.
        count++;
        if (mSelectType == 0 || mSelectType == -1)
        {
            netApi(count);
        } else
        {
            netApithingsSelectQuery(count);
        }
        onLoad();
    }

    private void onLoad()
    {
        // Stops both indicators and sets the refresh-time label to a fixed string.
        listview_shihi_info.stopRefresh();
        listview_shihi_info.stopLoadMore();
        listview_shihi_info.setRefreshTime("刚刚");
    }
}
