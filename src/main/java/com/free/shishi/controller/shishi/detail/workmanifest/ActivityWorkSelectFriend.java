/*
 * Lets the user pick one friend from the local friends table, shown sorted by pinyin letter, and
 * returns the choice. initData decodes the "listJson" extra and starts a friends query. The query
 * callback turns each TFriends into a MangerEmployee in mDatas, merges the earlier selection from
 * "usersUuids"/"selectJson", assigns sort letters, sorts the list and binds the adapter. A tap
 * toggles isCheck, and only one row may be checked. Confirm returns the first checked friend; the
 * left nav icon, and back when "friend_type" is 0, go through saveCheck.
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
import com.free.shishi.adapter.shishi.RequestFriendAdapter;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TFriendsDao;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.db.model.ShishiHeaderDetailed;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.third.sort.CharacterParser;
import com.free.shishi.third.sort.PinyinMangerEmployee;
import com.free.shishi.third.sort.SideBar;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.ToastHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 从好友中选择
 */

public class ActivityWorkSelectFriend extends BaseCompanyActivity implements AdapterView.OnItemClickListener {

    /**
     * Created only in the friends query callback. Until then the list has no adapter and no rows.
     */
    private RequestFriendAdapter adapter;
    private CharacterParser characterParser;
    private List<String> all_list = new ArrayList<String>();
    private List<String> echoList = new ArrayList<String>();
    private int mSize;
    private String[] usersUuids;
    private String listJson;
    /**
     * Decoded from "listJson". When it is not null, setBean copies its first entry's department
     * name onto every friend.
     */
    private List<ShishiHeaderDetailed> jsonToList;
    private List<MangerEmployee> mDatas = new ArrayList<MangerEmployee>();

    private PinyinMangerEmployee pinyinMangerEmployee;
    private SideBar sideBar;
    private ListView list_view_request_friend;
    ArrayList<MangerEmployee> selectList = new ArrayList<MangerEmployee>();
    /**
     * Stays null until a "selectJson" is decoded, which is why onItemClick and saveCheck both
     * check it for null.
     */
    private List<MangerEmployee> all_json_list;
    ArrayList<String> dynamicUuids = new ArrayList<String>();
    ArrayList<String> dynamicNames = new ArrayList<String>();
    ArrayList<String> mStrings = new ArrayList<String>();
    ArrayList<String> allStrings = new ArrayList<String>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_requestfriend;
    }

    @Override
    protected void settingTitle() {
        // Only the first checked friend is returned, in "userNames" and "usersUuids" on the
        // launching intent. With nothing checked, the tap is ignored.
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
                if (dynamicNames.isEmpty() || dynamicUuids.isEmpty()) {
                    return;
                }
                Intent data = getIntent();
                data.putExtra("userNames", dynamicNames.get(0));
                data.putExtra("usersUuids", dynamicUuids.get(0));
                setResult(RESULT_OK, data);
                finish();
            }
        });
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

    protected void createShihi() {
    }

    /**
     * super is not called. With no intent or no extras, back does nothing. A "friend_type" of 0,
     * including a missing key, which getInt reads as 0, returns through saveCheck. Any other value
     * keeps the screen open.
     */
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                int type = bundle.getInt("friend_type");
                if (type == 0) {
                    //调用方法将选中的数据保存到数组中
                    saveCheck();
                }
            }
        }
    }

    /**
     * Same three cases as the company picker, under action "back_data_to_friends". With an earlier
     * selection, the checked friends are appended to it and all of their uuids and JSON are
     * returned. Without one, only the checked friends are returned. With nothing selected, both
     * keys are empty strings.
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
            intent.setAction("back_data_to_friends");
            bundle.putString("usersUuids", splitArrayList(allStrings));
            String listJson = gson.toJson(all_json_list);
            bundle.putString("selectJson", listJson);
            Logs.e("走了全部据");
        } else if (selectList != null && selectList.size() > 0) {
            for (int i = 0; i < selectList.size(); i++) {
                allStrings.add(selectList.get(i).getuUuid());
            }
            intent.setAction("back_data_to_friends");
            bundle.putString("usersUuids", splitArrayList(allStrings));
            String listJson = gson.toJson(selectList);
            bundle.putString("selectJson", listJson);
            Logs.e("wo zou 勾选过集合");
        } else {
            bundle.putString("usersUuids", "");
            bundle.putString("selectJson", "");
        }

        Logs.e("wo zou没有勾选");
        intent.setAction("back_data_to_friends");
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        //销毁当前的Activity
        finish();
    }

    /**
     * 查询数据库中的所有好友
     */
    private void queryAllFriend() {
        // All list building happens in this callback, so sorting and binding the adapter run only
        // after the friends arrive.
        TFriendsDao.queryAllFriendOfVerification(new DBCallBack<List<TFriends>>() {

            private List<String> oldList = new ArrayList<String>();

            @Override
            public void onResult(List<TFriends> object) {
                //根据数据来创建好友
                setBean(object);

                //看是否有传递过来的数据
                Bundle bundle = getIntent().getExtras();
                // The extras are not null-checked here, because initData only starts the query
                // when extras exist.
                String usersUuids = bundle.getString("usersUuids");
                String selectJson = bundle.getString("selectJson");

                if (!TextUtils.isEmpty(usersUuids)) {
                    //用Java代码遍历这个回显字符串
                    getOldUuid(usersUuids, mDatas, echoList);

                    //判断是否有选中过的集合
                    if (selectJson != null) {
                        TypeToken<List<MangerEmployee>> types = new TypeToken<List<MangerEmployee>>() {
                        };
                        all_json_list = (List<MangerEmployee>) parseJsonToList(selectJson, types.getType());
                        mSize = all_json_list.size();

                        // Each friend that also appears in the earlier selection takes that
                        // entry's company uuid and department name, so the returned JSON carries
                        // them. The match is a nested loop over both lists.
                        for (int i = 0; i < mDatas.size(); i++) {
                            MangerEmployee employee = mDatas.get(i);
                            for (int j = 0; j < all_json_list.size(); j++) {
                                if (employee.getuUuid().equals(all_json_list.get(j).getuUuid())) {
                                    employee.setCompanyUuid(all_json_list.get(j).getCompanyUuid());
                                    employee.setDepartmentName(all_json_list.get(j).getDepartmentName());
                                }
                            }
                        }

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

                adapter = new RequestFriendAdapter(activity, mDatas);
                list_view_request_friend.setAdapter(adapter);
            }
        });
    }

    /**
     * Appends rather than replaces. Each TFriends becomes a MangerEmployee built from its toUser
     * icon, name and uuid; for example, two friend rows add two entries to mDatas.
     */
    protected void setBean(List<TFriends> list) {
        for (int i = 0; i < list.size(); i++) {
            TFriends tFriends = list.get(i);
            MangerEmployee friendBean = new MangerEmployee();
            if (jsonToList != null) {
                friendBean.setDepartmentName(jsonToList.get(0).getDepartmentName());
            }
            friendBean.setuIcon(tFriends.getToUserIcon());
            friendBean.setRealName(tFriends.getToUserName());
            friendBean.setuUuid(tFriends.getToUserUuid());
            mDatas.add(friendBean);
        }
    }

    @Override
    protected void initView() {

        characterParser = CharacterParser.getInstance();
        pinyinMangerEmployee = new PinyinMangerEmployee();

        sideBar = (SideBar) findViewById(R.id.sideBar);
        // Unlike initView, initListener sets no adapter. The list stays empty until the query
        // callback binds one.
        list_view_request_friend = (ListView) findViewById(R.id.list_view_request_friend);

    }

    @Override
    protected void initData() {
        addActivity(this);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Without launch extras, no friends are queried and the list stays empty.
                listJson = bundle.getString("listJson");
                TypeToken<List<ShishiHeaderDetailed>> types = new TypeToken<List<ShishiHeaderDetailed>>() {
                };
                jsonToList = (List<ShishiHeaderDetailed>) parseJsonToList(listJson, types.getType());
                queryAllFriend();
            }
        }
    }

    @Override
    protected void initListener() {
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike the company picker, there is no check against the current user here.
        MangerEmployee f = mDatas.get(position);

        if (!f.getIsCheck().equals("1")) {
            //判断预置数据是否有可以勾选的
            if (all_json_list != null && all_json_list.size() > 0) {
                ToastHelper.showToast(activity, "不选择2个人进行 @!");
                return;
            }
            //判断本地是否已经有勾选的
            Iterator<MangerEmployee> it = mDatas.iterator();
            while (it.hasNext()) {
                MangerEmployee member = it.next();
                if (member.getIsCheck().equals("1")) {
                    ToastHelper.showToast(activity, "不选择2个人进行 @!");
                    return;
                }
            }
            f.setIsCheck("1");
            adapter.notifyDataSetChanged();
        } else {
            // Unchecking is always allowed.
            f.setIsCheck("0");
            adapter.notifyDataSetChanged();
        }
    }

}
