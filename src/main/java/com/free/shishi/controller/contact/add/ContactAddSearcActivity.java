/*
 * Runs a single search when opened: the "searchContent" intent extra and the logged-in user's uuid
 * are posted to /contacts/searchUserShiShiCompany. Users, companies and things from the response
 * go into one mixed list shown by a shared adapter. The hint text replaces the list when nothing
 * matches or the request fails. initView must run before the request because it reads the search
 * text, and initData must run before it because the callback notifies that adapter.
 */
package com.free.shishi.controller.contact.add;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.search.ContactAddSearchPersonAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.db.model.TUser;
import com.free.shishi.db.model.Thing;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 查询点击搜索的 Activity
 */
public class ContactAddSearcActivity extends BaseActivity {
    private ContactAddSearchPersonAdapter contactAddSearchPersonAdapter;
    private ListView ll_listview;
    private String searchContent;
    TextView tv_hint;
    /**
     * Mixed-type rows; the adapter holds this same instance, so clear, addAll and notify update
     * the screen.
     */
    List<Object> datas = new ArrayList<Object>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactaddsearch);
        showNav(true,R.string.search);
        initView();
        initData();
        RequestParams params = new RequestParams();
        params.put("searchContent",searchContent);
        params.put("userUuid", ShishiConfig.getUser().getUuid());
        searchUserShiShiCompanyRequest(params);
    }

    private void initView(){
        ll_listview = (ListView)findViewById(R.id.ll_listview);
        tv_hint = (TextView)findViewById(R.id.tv_hint);
        searchContent = getIntent().getStringExtra("searchContent");
    }

    private void initData(){
        contactAddSearchPersonAdapter = new ContactAddSearchPersonAdapter(datas,this);
        ll_listview.setAdapter(contactAddSearchPersonAdapter);
    }

    /**
     * 查询用户、企业和事
     */
    public void searchUserShiShiCompanyRequest(RequestParams params){
        HttpClient.post(URL.BASEURL + "/contacts/searchUserShiShiCompany", params,activity,new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                // A null response or a non-"0" code shows the hint and hides the list.
                if(obj!=null  && "0".equals(obj.getCode())){
                    try {
                        List<TUser>  users = JSONUtils.jsonArrayToListBean(TUser.class, obj.getResult().getJSONArray("users"));
                        List<MangerEmployee> companys = JSONUtils.jsonArrayToListBean(MangerEmployee.class, obj.getResult().getJSONArray("companys"));
                        List<Thing> things = JSONUtils.jsonArrayToListBean(Thing.class, obj.getResult().getJSONArray("things"));
                        // Row order is users, then companies, then things, e.g. 2 users, 1 company
                        // and 0 things give 3 rows with the company at index 2.
                        datas.clear();
                        datas.addAll(users);
                        datas.addAll(companys);
                        datas.addAll(things);
                        // With no matches the adapter is not notified; the list is simply hidden.
                        if(datas.size() == 0){
                            tv_hint.setVisibility(View.VISIBLE);
                            ll_listview.setVisibility(View.GONE);
                        }else{
                            tv_hint.setVisibility(View.GONE);
                            ll_listview.setVisibility(View.VISIBLE);
                            contactAddSearchPersonAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    tv_hint.setVisibility(View.VISIBLE);
                    ll_listview.setVisibility(View.GONE);
                }
            }
        });
    }
}
