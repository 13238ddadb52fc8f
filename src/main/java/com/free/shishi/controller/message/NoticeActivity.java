/*
 * Shows the notices list for the current user or, when the intent's conversationType is "2", for
 * the current company. onCreate first fills the list from the local notice table so cached notices
 * appear at once. It then asks the server for notices newer than the highest cached index. New
 * notices are written through TNoticeDao.update, whose callback reloads the list from the
 * database. One list instance is shared by the adapter and every reload, and each reload replaces
 * its contents in place and then notifies the adapter.
 */
package com.free.shishi.controller.message;

import android.os.Bundle;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.message.NoticeAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TNoticeDao;
import com.free.shishi.db.model.Entity;
import com.free.shishi.db.model.TNotice;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 通知
 */
public class NoticeActivity extends BaseActivity {

    private ListView list_new_notice;
    private NoticeAdapter adapter;
    private List<TNotice> list; // 数据
    private String conversationType;

    /**
     * Holds the most recently created instance; it is assigned in onCreate and is not cleared in
     * this class.
     */
    public static NoticeActivity noticeActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_new);
        showNav(true,R.string.notice);

        noticeActivity = this;

        // initView must run first: it reads conversationType and creates list and adapter, which
        // both the local query and the request callback use.
        initView();
        if (conversationType.equals("2")){
            selectCompanyNoticeFromDB();
        }else {
            selectNoticeFromDB(); // 先查询本地
        }
        // This callback is passed to TNoticeDao.update only when the server returns at least one
        // notice, so the reload below runs only after new rows are stored.
        getNoticeRequest(new DBCallBack<Object>() {
            @Override
            public void onResult(Object object) {
                if (conversationType.equals("2")){
                    selectCompanyNoticeFromDB();
                }else {
                    selectNoticeFromDB();
                }
            }
        });

    }

    /**
     * 从数据库来查询当前用户的所有通知
     */
    public void selectNoticeFromDB(){
        TNoticeDao.queryAllNotice(new DBCallBack<List<TNotice>>() {
            @Override
            public void onResult(List<TNotice> object) {
                // Clear then addAll keeps the same list object that was handed to the adapter in
                // initView, so the adapter sees the new rows after notifyDataSetChanged.
                list.clear();
                list.addAll(object);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 从数据库来查询当前公司的所有通知
     */
    public void selectCompanyNoticeFromDB(){
        TNoticeDao.queryAllNoticeCompany(new DBCallBack<List<TNotice>>() {
            @Override
            public void onResult(List<TNotice> object) {
                list.clear();
                list.addAll(object);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        // Read before any query, because onCreate and the response handler both branch on it; "2"
        // selects the company notices.
        conversationType = getIntent().getStringExtra("conversationType");
        list_new_notice = (ListView)findViewById(R.id.list_new_notice);
        list = new ArrayList<>();
        adapter = new NoticeAdapter(activity,list);
        list_new_notice.setAdapter(adapter);
    }

    /**
     * 获取登录用户通知消息
     */
    public void getNoticeRequest(final DBCallBack<Object> callBack){
        // The request is built inside this callback because cacheIndex depends on the largest
        // cached index read from the notice table.
        TNoticeDao.selectMaxCacheIndex(TNoticeDao.tableName, new DBCallBack<List<Entity>>() {
            @Override
            public void onResult(List<Entity> object) {
                RequestParams params = new RequestParams();
                params.put("userUuid", ShishiConfig.getUser().getUuid());
                // Defaults to "0" unless exactly one row comes back with a non-empty key; e.g. an
                // empty result or a blank key both send "0", while a single row with key "57"
                // sends "57".
                String cacheIndex = "0";
                if (object.size()==1){
                    if (StringUtils.isEmpty(object.get(0).getKey()))
                    {
                        cacheIndex = "0";
                    }else
                    {
                        cacheIndex = object.get(0).getKey();
                    }
                }
                params.put("cacheIndex", cacheIndex);

                HttpClient.post(URL.BASEURL + "/message/getNotice",params, activity, new HttpHelper.HttpListener<ResponseResult>() {
                    @Override
                    public void handMessage(ResponseResult obj) {
                        if (obj!=null){
                            // Code "0" marks success; only then are notices parsed from the
                            // result's "notices" array, and a JSON error is printed and otherwise
                            // ignored.
                            if ("0".equals(obj.getCode())){
                                try {
                                    Logs.e("通知数据"+obj.getResult());
                                    List<TNotice> notices = JSONUtils.jsonArrayToListBean(TNotice.class, obj.getResult().getJSONArray("notices"));
                                    // A null or empty array stores nothing and skips the callback,
                                    // leaving the list that was already loaded from the database.
                                    if(notices!= null && notices.size() != 0) {
                                        TNoticeDao.update(notices,callBack);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else if (conversationType.equals("2")){
                                selectCompanyNoticeFromDB();
                            }else {
                                selectNoticeFromDB();
                            }}
                    }
                });
            }
        });

    }

}
