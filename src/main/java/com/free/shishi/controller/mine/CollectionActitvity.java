/*
 * Lists the user's saved collection items in one of two modes, chosen by the "type" extra. With
 * "1", a tap confirms through a dialog and the activity returns a TChatMessage built from the item
 * to its caller. Otherwise a long press offers to forward the item to a chosen contact or to
 * delete it on the server. getMycollectionForNet requests pages of five items and appends them to
 * list, which backs the adapter. deleteCollectionRequest removes a row only after the server
 * confirms.
 */
package com.free.shishi.controller.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.free.shishi.R;
import com.free.shishi.adapter.MyCollectionAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.common.SelectContactActivity;
import com.free.shishi.db.model.TChatMessage;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.MyCollectionMol;
import com.free.shishi.third.xlistview.XListView;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.CustomListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CollectionActitvity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * initView enables pull-to-refresh and disables pull-to-load on this list.
     */
    private CustomListView collection_listview;
    private ArrayList<MyCollectionMol> list;
    /**
     * The caller must supply it as an intent extra, because a missing value makes the type.equals
     * checks throw. MineFragment passes "2".
     */
    private String type;
//    1转发；2我的收藏
    private String toUserUuid;
    private String conversationType;
    MyCollectionAdapter adapter;
    /**
     * Page number sent with each list request. It starts at 1 and only onLoadMore advances it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actitvity_mycollection);
        showNav(true, R.string.collection);
        initView();
        // initData must run before the type check, because it is what reads type from the intent.
        initData();
        if (type.equals("1")) {
            collection_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                    // Tapped positions are one ahead of list indices, so tapped row 1 maps to list
                    // index 0.
                    final MyCollectionMol myCollectionMol = list.get(position - 1);
                    DialogHelper.showCollectionDialog(activity, myCollectionMol, new DialogListener() {
                        @Override
                        public void handleMessage() {
                            // The forwarded message copies content and content type from the
                            // collection item and marks the current user as sender. It is handed
                            // back in the "msg" extra with RESULT_OK, and the screen then
                            // finishes.
                            TChatMessage msg = new TChatMessage();
                            msg.setConversationUuid(toUserUuid);
                            msg.setContent(myCollectionMol.getContent());
                            msg.setContentType(myCollectionMol.getContentType());
                            msg.setUserUuid(ShishiConfig.getUser().getUuid());
                            msg.setConversationType(conversationType);
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("msg", msg);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            activity.finish();
                        }
                    });

                }
            });
        } else {
            collection_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Only the first two dialog entries are enabled: the first starts contact
                    // selection and the second deletes the item.
                    DialogHelper.showLongPressDialog(activity, true, R.string.tansport, true, R.string.delete, false, 0, false, 0, false, 0, false, 0, new DialogListener() {
                        @Override
                        public void handleMessage() {
                            Intent intent = new Intent(activity, SelectContactActivity.class);
                            intent.putExtra("chatMsgUuid", list.get(position - 1).getRelationUuid());
                            intent.putExtra("selectContactType", "1");
                            // Starts contact selection with request code 777, selectContactType
                            // "1" and the item's relation uuid.
                            ActivityUtils.switchToForResult(activity, intent, 777);
                        }
                    }, new DialogListener() {

                        @Override
                        public void handleMessage() {
                            deleteCollectionRequest(position - 1);
                        }
                    }, null, null, null, null);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
        getMycollectionForNet(page);
    }

    private void getMycollectionForNet(int page) {
        RequestParams params=new RequestParams();
        params.put("userUUid", ShishiConfig.getUser().getUuid());
        params.put("showLength", "5");
        params.put("page", page + "");
        String url = URL.BASEURL + "/user/getCollectionList";
        HttpClient.post(url, params, activity, new HttpHelper.HttpListener<ResponseResult>() {

            @Override
            public void handMessage(ResponseResult obj) {
                if (obj != null) {
                    if ("0".equals(obj.getCode())) {
                        List<MyCollectionMol> colectionList;
                        try {
                            // Throws a JSONException, caught below, when the result has no
                            // "collections" array; list is then left unchanged.
                            colectionList = JSONUtils.jsonArrayToListBean(MyCollectionMol.class, obj.getResult().getJSONArray("collections"));
                            Logs.e("ResponseResult", obj.getResult()+"");
                            if (type.equals("1")) {
                                // In forward mode, items with content type "2" or "10" are
                                // dropped. Walking from the end keeps indices valid during
                                // removal: removing index 3 does not shift index 2, which is still
                                // to be visited.
                                for (int i = colectionList.size() - 1; i >= 0; i--) {
                                    if (TextUtils.equals(colectionList.get(i).getContentType(), "2") || TextUtils.equals(colectionList.get(i).getContentType(), "10")) {
                                        colectionList.remove(i);
                                    }
                                }
                            }
                            // Appends rather than replaces, so pages accumulate in the order they
                            // arrive.
                            list.addAll(colectionList);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A code other than "0" shows the server's message; a null response is
                        // ignored.
                        ToastHelper.shortShow(activity, obj.getMsg());
                    }
                }
            }
        });
    }

    private void initData() {
        type = getIntent().getStringExtra("type");
        this.toUserUuid = getIntent().getStringExtra("toUserUuid");
        this.conversationType = getIntent().getStringExtra("conversationType");
        list = new ArrayList<MyCollectionMol>();
        list.clear();
        adapter = new MyCollectionAdapter(this, list, type);
        collection_listview.setAdapter(adapter);

    }

    private void initView() {
        collection_listview = (CustomListView) findViewById(R.id.collection_listview);
        // The empty view shows while the adapter has no rows.
        collection_listview.setEmptyView(findViewById(R.id.tv_collection_null));
        collection_listview.setPullLoadEnable(false);
        collection_listview.setPullRefreshEnable(true);
        collection_listview.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        // Only ends the refresh indicator and labels the refresh time; no new request is sent.
        onLoad();

    }

    @Override
    public void onLoadMore() {
        if (adapter.getCount() == list.size()) {
            ToastHelper.showToast(activity, "没有更多数据了");
        } else {
            page++;
            getMycollectionForNet(page);
        }
    }

    /**
     * position is a list index that the caller has already adjusted. The row is removed from list
     * only on a "0" reply, and the server's message is shown either way.
     */
    private void deleteCollectionRequest(final int position) {
        Logs.e("position",""+position+"收藏");
        RequestParams params=new RequestParams();
        params.put("userUuid",ShishiConfig.getUser().getUuid());
        params.put("collectionUuid",list.get(position).getUuid());
        String url=URL.BASEURL + "/user/deleteCollection";
        HttpClient.post(url, params, activity, new HttpHelper.HttpListener<ResponseResult>() {
            
            @Override
            public void handMessage(ResponseResult obj) {
                if(obj!=null){
                    if("0".equals(obj.getCode())){
                        ToastHelper.shortShow(activity, obj.getMsg());
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                    }else{
                        ToastHelper.shortShow(activity, obj.getMsg());
                    }
                }
            }
        });
    }

    private void onLoad() {
        // Both indicators are stopped, so neither keeps spinning, whichever gesture started it.
        collection_listview.stopRefresh();
        collection_listview.stopLoadMore();
        collection_listview.setRefreshTime("刚刚");
    }

}
