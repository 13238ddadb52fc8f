/*
 * Lets the user pick one member of a company from a list sorted by pinyin letter and sends the
 * choice back to the calling screen. initData reads the MangerEmployee extra and asks the server
 * for that company's members. executeLoadDataSuccess fills mDatas, stamps the company uuid on each
 * member, merges any earlier selection passed in as "usersUuids"/"selectJson", assigns sort
 * letters, sorts the list and binds a new adapter. A tap toggles a row's isCheck between "1" and
 * "0", and only one row may be checked. The confirm button returns the first checked row; back and
 * the left nav icon go through saveCheck instead.
 */
package com.free.shishi.controller.shishi.detail.workmanifest;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.RequestCompanyAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.third.sort.CharacterParser;
import com.free.shishi.third.sort.PinyinMangerEmployee;
import com.free.shishi.third.sort.SideBar;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.ToastHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Selection state lives on the MangerEmployee objects through isCheck. mDatas is therefore both
 * the adapter's data and the list that onItemClick, the confirm button and saveCheck read.
 */
public class ActivityWorkSelectCompany extends BaseCompanyActivity implements AdapterView.OnItemClickListener {

    private RequestCompanyAdapter adapter;

    private CharacterParser characterParser;

    /**
     * The adapter is handed this same list instance, so changing a row and then calling
     * notifyDataSetChanged refreshes the screen.
     */
    private List<MangerEmployee> mDatas = new ArrayList<MangerEmployee>();
    private List<MangerEmployee> arrayToListBean;

    private PinyinMangerEmployee pinyinMangerEmployee;

    private SideBar sideBar;
    private ListView list_view_request_friend;
    /**
     * The MangerEmployee passed in under "MangerEmployee". Its companyUuid is used for the member
     * request and is also copied onto every loaded member.
     */
    private MangerEmployee backmangeremployee;

    ArrayList<String> oldList = new ArrayList<String>();
    ArrayList<MangerEmployee> selectList = new ArrayList<MangerEmployee>();
    /**
     * getOldUuid fills this from the "usersUuids" extra. Entries of all_json_list whose uuid
     * appears here are then dropped.
     */
    ArrayList<String> echoList = new ArrayList<String>();
    ArrayList<String> dynamicStrs = new ArrayList<String>();
    /**
     * Holds the earlier selection decoded from "selectJson". It starts empty, so with no earlier
     * selection the checks in onItemClick and saveCheck fall through. While it is non-empty, new
     * checks are refused and saveCheck merges into it.
     */
    private List<MangerEmployee> all_json_list = new ArrayList<MangerEmployee>();

    ArrayList<String> dynamicUuids = new ArrayList<String>();
    ArrayList<String> dynamicNames = new ArrayList<String>();

    ArrayList<String> mStrings = new ArrayList<String>();
    ArrayList<String> allStrings = new ArrayList<String>();

    /**
     * super is not called. saveCheck sets RESULT_OK and finishes, so back always returns a result,
     * even when nothing is checked.
     */
    @Override
    public void onBackPressed() {
        //调用方法将选中的数据保存到数组中
        saveCheck();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_requestfriend;
    }

    @Override
    protected void settingTitle() {

        showNavRightTv(true, true, R.string.select_contact, R.string._ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //单选点击确定则
                for (int i = 0; i < mDatas.size(); i++) {
                    MangerEmployee u = mDatas.get(i);
                    if (u.getIsCheck().equals("1")) {
                        dynamicUuids.add(u.getuUuid());
                        dynamicNames.add(u.getRealName());
                    }
                }
                // Nothing checked means the tap is ignored and the screen stays open. Only the
                // first checked row is returned, as "userNames" and "usersUuids".
                if (dynamicUuids.isEmpty()) {
                    return;
                }
                // Reusing the launching intent means its original extras return along with the new
                // ones.
                Intent data = getIntent();
                data.putExtra("userNames", dynamicNames.get(0));
                data.putExtra("usersUuids", dynamicUuids.get(0));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        list_view_request_friend = (ListView) findViewById(R.id.list_view_request_friend);
        characterParser = CharacterParser.getInstance();
        pinyinMangerEmployee = new PinyinMangerEmployee();

        sideBar = (SideBar) findViewById(R.id.sideBar);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Maps the touched letter's first char to the first row in that section; -1 means
                // no such row, so the list does not move. The adapter field is read at touch time,
                // so the adapter rebound after loading is the one used.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    list_view_request_friend.setSelection(position);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        // Binds an adapter over the still-empty mDatas so the list and its click listener exist
        // before the reply arrives. executeLoadDataSuccess later swaps in a new adapter over the
        // same list.
        adapter = new RequestCompanyAdapter(activity, mDatas);
        list_view_request_friend.setAdapter(adapter);
        list_view_request_friend.setOnItemClickListener(this);
        nav_left_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //调用方法将选中的数据保存到数组中
                saveCheck();
            }
        });
    }

    @Override
    protected void initData() {
        addActivity(this);
        Bundle bundle = getIntent().getExtras();
        // Requires launch extras carrying "MangerEmployee". Its company uuid is the only request
        // parameter.
        backmangeremployee = (MangerEmployee) bundle.getSerializable("MangerEmployee");

        //通过 companyUuid登陆后台获取数据
        RequestParams params = new RequestParams();
        params.put("companyUuid", backmangeremployee.getCompanyUuid());
        BaseNetApi(URL.BASEURL + "/thing/getCompanyMember", params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The current user's own row can never be toggled.
        MangerEmployee employee = mDatas.get(position);
        if (!employee.getuUuid().equals(ShishiConfig.getUser().getUuid())) {
            // Unchecking is always allowed.
            if (employee.getIsCheck().equals("1")) {
                employee.setIsCheck("0");
                Logs.e("勾选的数量 :" + all_json_list.size());
            } else {
                //判断回显的数据中是否有不可以勾选的
                if (all_json_list != null && all_json_list.size() > 0) {
                    ToastHelper.showToast(activity, "不选择2个人进行 @!");
                    return;
                } else {
                    //判断本地是否有不可以勾选的
                    for (MangerEmployee u : mDatas) {
                        if (u.getIsCheck().equals("1")) {
                            ToastHelper.showToast(activity, "不选择2个人进行 @!");
                            return;
                        }
                    }
                    employee.setIsCheck("1");
                    Logs.e("勾选的数量 :" + all_json_list.size());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("DefaultLocale")
    private void nameConverLetter() {
        for (int i = 0, length = mDatas.size(); i < length; i++) {
            MangerEmployee mangerEmployee = mDatas.get(i);
            String pinyin = characterParser.getSelling(mangerEmployee.getRealName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                mangerEmployee.setSortLetters(sortString.toUpperCase());
            } else {
                mangerEmployee.setSortLetters("#");
            }
        }
    }

    @Override
    protected void executeLoadDataSuccess(ResponseResult obj) {
        try {
            // Clearing first keeps a repeated load from duplicating rows.
            mDatas.clear();
            arrayToListBean = JSONUtils.jsonArrayToListBean(MangerEmployee.class,
                    obj.getResult().getJSONArray("members"));
            mDatas.addAll(arrayToListBean);

            // Every loaded member is stamped with the company uuid, so the company uuid goes back
            // to the caller in saveCheck's JSON.
            for (int i = 0; i < mDatas.size(); i++) {
                //把公司的id传递过去
                mDatas.get(i).setCompanyUuid(backmangeremployee.getCompanyUuid());
            }

            //看是否有传递过来的数据
            Bundle bundle = getIntent().getExtras();
            String usersUuids = bundle.getString("usersUuids");
            String selectJson = bundle.getString("selectJson");

            // The earlier selection is only merged when "usersUuids" is non-empty. Otherwise
            // "selectJson" is ignored and all_json_list stays empty.
            if (!TextUtils.isEmpty(usersUuids)) {
                //用Java代码遍历这个回显字符串
                getOldUuid(usersUuids, mDatas, echoList);

                //判断是否有选中过的集合
                if (selectJson != null) {
                    TypeToken<List<MangerEmployee>> types = new TypeToken<List<MangerEmployee>>() {
                    };
                    all_json_list = (List<MangerEmployee>) parseJsonToList(selectJson, types.getType());
                    //这里需要去除相同的数据
                    Iterator<MangerEmployee> it = all_json_list.iterator();
                    while (it.hasNext()) {
                        MangerEmployee MangerEmployee = it.next();
                        if (echoList.contains(MangerEmployee.getuUuid())) {
                            it.remove();
                        }
                    }
                }
            }
            // 设置昵称对应的索引字母
            nameConverLetter();
            Collections.sort(mDatas, pinyinMangerEmployee);

            // A new adapter is built after sorting so the list shows the sorted order.
            adapter = new RequestCompanyAdapter(activity, mDatas);
            list_view_request_friend.setAdapter(adapter);
            Logs.e("arrayToListBean:" + arrayToListBean.size());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the result in one of three cases. If an earlier selection exists, the checked rows
     * are appended to it and all of its uuids go to "usersUuids" and "selectJson". For example,
     * earlier [A] plus checked B returns both. If there is no earlier selection, only the checked
     * rows are returned. If nothing is selected at all, both keys are empty strings.
     */
    public void saveCheck() {
        for (int i = 0; i < mDatas.size(); i++) {
            MangerEmployee member = mDatas.get(i);
            if (member.getIsCheck().equals("1")) {
                selectList.add(member);
                mStrings.add(member.getuUuid());
            }
        }
        Bundle bundle = new Bundle();
        Intent intent = getIntent();
        Gson gson = new Gson();
        if (all_json_list != null && all_json_list.size() > 0) {
            all_json_list.addAll(selectList);
            for (int i = 0; i < all_json_list.size(); i++) {
                allStrings.add(all_json_list.get(i).getuUuid());
            }
            intent.setAction("back_data_to_member");
            bundle.putString("usersUuids", splitArrayList(allStrings));
            String listJson = gson.toJson(all_json_list);
            bundle.putString("selectJson", listJson);
            Logs.e("wo zou 有全部数据");
        } else if (selectList != null && selectList.size() > 0) {
            for (int i = 0; i < selectList.size(); i++) {
                allStrings.add(selectList.get(i).getuUuid());
            }
            intent.setAction("back_data_to_member");
            bundle.putString("usersUuids", splitArrayList(allStrings));
            String listJson = gson.toJson(selectList);
            bundle.putString("selectJson", listJson);
        } else {
            bundle.putString("usersUuids", "");
            bundle.putString("selectJson", "");
        }

        // The action is set here whatever the branch, so the empty case carries it too.
        Logs.e("wo zou没有勾选");
        intent.setAction("back_data_to_member");
        // putExtras merges into the launching intent's existing extras and overwrites keys with
        // the same name.
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        //销毁当前的Activity
        finish();
    }


}
