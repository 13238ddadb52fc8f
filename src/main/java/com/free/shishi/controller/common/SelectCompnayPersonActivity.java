/*
 * Shows a company's members, fetched from the server by company uuid and sorted by pinyin initial
 * with a side letter bar, and acts on them according to the inherited selectContactType. Types 1,
 * 2, 3 and 5 act on a single tap (forward a message, send a card, forward a file), while types 4,
 * 6, 7 and 8 toggle check marks and submit through a title-bar button that shows the running
 * count. initData starts the request, executeLoadDataSuccess filters the list and restores earlier
 * selections, and saveCheck hands the checked members back to the caller as a uuid string plus
 * JSON. Fields such as selectContactType, groupMenberUuids, companyUuid and toUserUuid come from
 * BaseSelectContactActivity.
 */
package com.free.shishi.controller.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.RequestCompanyAdapter;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.Constants;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.message.ChatMessageActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.third.sort.CharacterParser;
import com.free.shishi.third.sort.PinyinMangerEmployee;
import com.free.shishi.third.sort.SideBar;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class SelectCompnayPersonActivity extends BaseSelectContactActivity implements AdapterView.OnItemClickListener {
    private ListView list_view_request_friend;

    private List<MangerEmployee> mDatas = new ArrayList<>();
    private RequestCompanyAdapter adapter;
    private String old_usersUuids;    //旧成员的uuid列表
    private String add_new_member;    //是否添加新成员,1:添加新成员
    private MangerEmployee backmangeremployee;  //传入的成员对象
    private List<MangerEmployee> arrayToListBean;  //json转换后的数据对象
    private SideBar sideBar;
    private CharacterParser characterParser;
    private PinyinMangerEmployee pinyinMangerEmployee;
    /**
     * 创建群聊的群名称
     */
    private String groupName;
    private String groupCompanyIconPath;
    ArrayList<String> echoList = new ArrayList<>();  //列表回显uuid集合
    ArrayList<String> oldList = new ArrayList<>();  //旧成员列表集合
    ArrayList<MangerEmployee> selectList = new ArrayList<>();    //选中的成员列表集合
    private List<MangerEmployee> all_json_list = new ArrayList<>();           //“获取到”剔除后的最终成员列表
    ArrayList<String> mStrings = new ArrayList<>(); //选中成员的uuid
    ArrayList<String> allStrings = new ArrayList<>(); //回显+选中的组合uuid
    /**
     * Running count of checked members shown in the title; executeLoadDataSuccess seeds it with
     * the carried selection size, and onItemClick moves it by one per toggle.
     */
    private int mSize = 0;
    protected static final int AUTHORITY = 10;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_requestfriend;
    }


    @Override
    protected void settingTitle() {
        // Starts at zero; executeLoadDataSuccess rewrites the title with the carried selection
        // count when one exists.
        setTitleCount(0);
    }

    /**
     * 设置标题栏,多选类型时右侧按钮显示选中数量
     */
    private void setTitleCount(int count) {
        // Single-pick types get a plain title, multi-select types get a confirm button, and any
        // other type leaves the title untouched.
        if ("1".equals(selectContactType) || "3".equals(selectContactType) || "2".equals(selectContactType) || "5".equals(selectContactType)) {
            showNav(true, R.string.select_contact);
        } else if ("4".equals(selectContactType) || "7".equals(selectContactType) || "6".equals(selectContactType) || "8".equals(selectContactType)) {
            // For example, a count of 3 gives the label 确定(3).
            String rightTitle = "确定(" + count + ")";
            showNavRightTv(true, true, R.string.select_contact, rightTitle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringBuffer userUuid = new StringBuffer();
                    StringBuffer userName = new StringBuffer();
                    StringBuffer mobile = new StringBuffer();
                    // Only rows still in mDatas are read, so carried selections not shown in the
                    // list are not submitted from here.
                    for (int i = 0; i < mDatas.size(); i++) {
                        MangerEmployee mangerEmployee = mDatas.get(i);
                        // getIsCheck must be non-null; "1" marks a checked row.
                        if (mangerEmployee.getIsCheck().equals("1")) {
                            userUuid.append(mangerEmployee.getuUuid()).append(";");
                            mobile.append(mangerEmployee.getCompanyMobile()).append(";");
                            userName.append(mangerEmployee.getRealName()).append("、");

                        }
                    }
                    // The uuid buffer is empty only when no row is checked.
                    if (StringUtils.isEmpty(userUuid.toString())) {
                        ToastHelper.shortShow(activity, "请选择联系人");
                    } else {
                        // Each buffer ends with one separator, which is cut off: "a;b;" becomes
                        // "a;b", and names are joined with 、.
                        String userUuids = userUuid.subSequence(0, userUuid.length() - 1).toString();
                        String userNames = userName.subSequence(0, userName.length() - 1).toString();
                        String mobiles = mobile.subSequence(0, mobile.length() - 1).toString();
                        if ("4".equals(selectContactType)) {
                            String membersUuid;
                            RequestParams params = new RequestParams();
                            params.put("groupName", userNames);
                            // Existing group members are appended so the new group contains both
                            // them and the newly checked people.
                            if (StringUtils.isEmpty(groupMenberUuids)) {
                                membersUuid = userUuids;
                            } else {
                                membersUuid = userUuids + ";" + groupMenberUuids;
                            }
                            params.put("membersUuid", membersUuid);
                            params.put("createUserUuid", ShishiConfig.getUser().getUuid());
                            // Type 4 always creates an ordinary group named after the selected
                            // people, with the current user as creator.
                            params.put("groupType", "1");

                            /**
                             * 判断拼接的字符串中有多少个";"
                             */
                            if (counter(membersUuid, ';') < 1) {
                                ToastHelper.shortShow(activity, "请至少选择两个好友");
                            } else {
                                Logs.e("params=" + params);
                                createNamalGroupRequest(params);
                            }

                        } else if ("6".equals(selectContactType)) {
                            //添加群聊成员
                            RequestParams params = new RequestParams();
                            params.put("groupUuid", groupUuid);
                            params.put("memberUuids", userUuids);
                            addMember(params);
                        } else if ("7".equals(selectContactType)) {
                            //添加公司成员
                            RequestParams params = new RequestParams();
                            params.put("companyUuid", companyUuid);
                            // Department is sent empty, and new company members are identified by
                            // mobile numbers rather than uuids.
                            params.put("departmentUuid", "");
                            params.put("loginUserUuid", ShishiConfig.getUser().getUuid());
                            params.put("mobile", mobiles);
                            addCompanyMember(params);
                        } else if ("8".equals(selectContactType)) {
                            //创建公司群聊并增加成员
                            if (mDatas.size() == 1) {
                                ToastHelper.shortShow(activity, "请至少选择两个同事");
                            } else {
                                createCompanyGroup(userUuids);
                            }
                        }
                    }

                }
            });


        }
    }

    /**
     * Posts a group of type 3 for the company, using the name and optional icon from the intent;
     * on code "0" it opens the new group's chat as conversation type 4 and closes this screen,
     * otherwise it shows the server message.
     */
    public void createCompanyGroup(String membersUuid) {
        RequestParams params = new RequestParams();
        params.put("groupName", groupName);
        params.put("membersUuid", membersUuid);
        params.put("createUserUuid", ShishiConfig.getUser().getUuid());
        params.put("groupType", "3");
        params.put("companyUuid", companyUuid);
        Logs.e("params:" + params);
        if (!StringUtils.isEmpty(groupCompanyIconPath)) {
            try {
                // If the icon file is missing the exception is only printed and the group is
                // created without an icon.
                params.put("groupIcon", new File(groupCompanyIconPath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }

        HttpClient.postUpload(URL.BASEURL + "/group/creatGroup", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult result) {
                if (result != null) {
                    if ("0".equals(result.getCode())) {
                        Intent intent = new Intent(activity, ChatMessageActivity.class);
                        try {
                            // A response lacking these keys prints a JSONException, and the chat
                            // still opens without the missing extras.
                            intent.putExtra("toUserUuid", result.getResult().getString("groupUuid"));
                            intent.putExtra("toUserName", result.getResult().getString("groupName"));
                            intent.putExtra("companyUuid", companyUuid);
                            intent.putExtra("conversationType", "4");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ActivityUtils.switchTo(activity, intent);
                        ShiShiApplication.getApplication().finishAllTempActivity();
                        finish();
                    } else {
                        ToastHelper.shortShow(activity, result.getMsg());
                    }
                }

            }
        });
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        //创建群聊的群名称与群头像路径
        groupName = getIntent().getStringExtra("groupName");
        // Both extras may be null; createCompanyGroup then sends a null name and skips the icon
        // because the path is empty.
        groupCompanyIconPath = getIntent().getStringExtra("groupCompanyIconPath");

        list_view_request_friend = (ListView) findViewById(R.id.list_view_request_friend);
        characterParser = CharacterParser.getInstance();
        pinyinMangerEmployee = new PinyinMangerEmployee();
        sideBar = (SideBar) findViewById(R.id.sideBar);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Uses whichever adapter is current, since executeLoadDataSuccess replaces it; -1
                // means no member has that letter, so the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    list_view_request_friend.setSelection(position);
                }
            }
        });

    }


    /**
     * 将姓名转换为首字母
     */
    @SuppressLint("DefaultLocale")
    private void nameConverLetter() {
        // Sets each member's sort letter from the first character of its pinyin, e.g. "zhang"
        // gives "Z"; anything outside A to Z is grouped under "#". These letters feed the sort and
        // the side bar lookup.
        for (int i = 0; i < mDatas.size(); i++) {
            MangerEmployee mangerEmployee = mDatas.get(i);
            String pinyin = characterParser.getSelling(mangerEmployee.getRealName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                mangerEmployee.setSortLetters(sortString.toUpperCase());
            } else {
                mangerEmployee.setSortLetters("#");
            }
        }
    }


    //网络请求成功后的主线程数据回调
    @Override
    protected void executeLoadDataSuccess(ResponseResult obj) {
        // Any failure, such as a missing "members" array or missing extras, is only printed, and
        // the list keeps the adapter it already has.
        try {
            /**
             * 清空集合
             */
            mDatas.clear();
            arrayToListBean = JSONUtils.jsonArrayToListBean(MangerEmployee.class, obj.getResult().getJSONArray("members"));
            mDatas.addAll(arrayToListBean);

            /**
             * 剔除已在群成员中的人,其余成员设置公司uuid
             */
            List<MangerEmployee> tempMes = new ArrayList<>();
            for (int i = 0; i < mDatas.size(); i++) {
                // contains on the joined uuid string is a substring test; matching members are
                // dropped, and the rest are stamped with the passed-in member's company uuid so
                // later requests can send it.
                if (groupMenberUuids != null && groupMenberUuids.contains(mDatas.get(i).getuUuid())) {
                    tempMes.add(mDatas.get(i));
                } else {
                    mDatas.get(i).setCompanyUuid(backmangeremployee.getCompanyUuid());
                }
            }
            // Removing after the loop keeps indices stable while iterating.
            mDatas.removeAll(tempMes);

            Bundle bundle = getIntent().getExtras();
            String usersUuids = bundle.getString("usersUuids");
            String selectJson = bundle.getString("selectJson");
            old_usersUuids = bundle.getString("old_usersUuids");

            // usersUuids and selectJson are what saveCheck returned on an earlier pass; getOldUuid
            // receives them with mDatas and echoList, which the loop below then reads.
            if (!TextUtils.isEmpty(usersUuids)) {
                getOldUuid(usersUuids, mDatas, echoList);
                if (selectJson != null) {
                    all_json_list = (List<MangerEmployee>) parseJsonToList(selectJson, new TypeToken<List<MangerEmployee>>() {
                    }.getType());
                    // Title and mSize start at the full carried count, so later toggles count up
                    // or down from there.
                    setTitleCount(all_json_list.size());
                    mSize = all_json_list.size();
                    // Carried entries whose uuid is in echoList are dropped so saveCheck does not
                    // return them twice when checked rows are appended.
                    Iterator<MangerEmployee> it = all_json_list.iterator();
                    while (it.hasNext()) {
                        MangerEmployee mangerEmployee = it.next();
                        if (echoList.contains(mangerEmployee.getuUuid())) {
                            it.remove();
                        }
                    }

                }
            }

            // When adding new members, people already listed in old_usersUuids are hidden from the
            // list.
            if (TextUtils.equals(add_new_member, "1")) {
                getOldUuid(old_usersUuids, mDatas, oldList);
                Iterator<MangerEmployee> it2 = mDatas.iterator();
                while (it2.hasNext()) {
                    MangerEmployee mangerEmployee = it2.next();
                    if (oldList.contains(mangerEmployee.getuUuid())) {
                        it2.remove();
                    }
                }
            }
            nameConverLetter();
            Collections.sort(mDatas, pinyinMangerEmployee);
            // The flag is true for the single-pick types 1, 2 and 5; initListener's first adapter
            // leaves out 5.
            adapter = new RequestCompanyAdapter(activity, mDatas, "2".equals(selectContactType) || "5".equals(selectContactType) || "1".equals(selectContactType));
            adapter.selectContactType = selectContactType;  //传递选择联系人类型
            // Replaces the empty adapter created in initListener.
            list_view_request_friend.setAdapter(adapter);
            Logs.e("arrayToListBean:" + arrayToListBean.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // The MangerEmployee extra is required, since its company uuid is read right away for the
        // request.
        backmangeremployee = (MangerEmployee) bundle.getSerializable("MangerEmployee");
        old_usersUuids = bundle.getString("old_usersUuids");
        add_new_member = bundle.getString("add_new_member");

        RequestParams params = new RequestParams();
        params.put("companyUuid", backmangeremployee.getCompanyUuid());
        // The response arrives in executeLoadDataSuccess.
        BaseNetApi(URL.BASEURL + "/thing/getCompanyMember", params);
    }

    @Override
    protected void initListener() {
        // An empty adapter is attached first so the list and its click listener exist before data
        // arrives.
        adapter = new RequestCompanyAdapter(activity, mDatas, "2".equals(selectContactType) || "1".equals(selectContactType));
        adapter.selectContactType = selectContactType;
        list_view_request_friend.setAdapter(adapter);
        list_view_request_friend.setOnItemClickListener(this);
        // The left nav button returns the selection instead of just closing.
        nav_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCheck();
            }
        });


    }


    /**
     * 统一处理设置选中状态
     */
    public void saveCheck() {
        // Collects checked rows into selectList and mStrings, which are fields and keep their
        // contents between calls.
        for (int i = 0; i < mDatas.size(); i++) {
            MangerEmployee mangerEmployee = mDatas.get(i);
            if (mangerEmployee.getIsCheck().equals("1")) {
                selectList.add(mangerEmployee);
                mStrings.add(mangerEmployee.getuUuid());
            }
        }
        Bundle bundle = new Bundle();
        Intent intent = getIntent();
        Gson gson = new Gson();
        // Carried selections come first and new checks are appended: carried [A] plus checked [B]
        // returns the uuids of A and B and the JSON of both.
        if (all_json_list != null && all_json_list.size() > 0) {
            all_json_list.addAll(selectList);
            for (int i = 0; i < all_json_list.size(); i++) {
                allStrings.add(all_json_list.get(i).getuUuid());
            }
            intent.setAction("back_data_to_member");
            bundle.putString("usersUuids", splitArrayList(allStrings));
            String selectJson = gson.toJson(all_json_list);
            bundle.putString("selectJson", selectJson);
        } else if (selectList != null && selectList.size() > 0) {
            for (int i = 0; i < selectList.size(); i++) {
                allStrings.add(selectList.get(i).getuUuid());
            }
            intent.setAction("back_data_to_member");
            bundle.putString("usersUuids", splitArrayList(allStrings));
            String selectJson = gson.toJson(selectList);
            bundle.putString("selectJson", selectJson);
        } else {
            bundle.putString("usersUuids", "");
            bundle.putString("selectJson", "");
        }

        intent.setAction("back_data_to_member");
        // old_usersUuids and add_new_member are echoed back so the caller can reopen this screen
        // in the same mode.
        bundle.putString("old_usersUuids", old_usersUuids);
        bundle.putString("add_new_member", add_new_member);
        intent.putExtras(bundle);
        // The result is always RESULT_OK, even when nothing is selected.
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MangerEmployee mangerEmployee = mDatas.get(position);
        // Forwards the messages in chatMsgUuid to the tapped member as conversation type 2.
        if ("1".equals(selectContactType)) {
            //转发消息
            RequestParams params = new RequestParams();
            params.put("conversationUuid", mangerEmployee.getuUuid());
            params.put("sendUuid", ShishiConfig.getUser().getUuid());
            params.put("messageUuidTotal", chatMsgUuid);
            params.put("companyUuid", mangerEmployee.getCompanyUuid());
            params.put("conversationType", "2");
            msgTranspondRequest(params, mangerEmployee.getuUuid());
        } else if ("2".equals(selectContactType) || "5".equals(selectContactType)) {
            //发送名片
            if ("5".equals(selectContactType) && mangerEmployee.getuUuid().equals(ShishiConfig.getUser().getUuid())) {
                ToastHelper.shortShow(activity, "不能选择自己");
            } else {
                RequestParams params = new RequestParams();
                // The roles of conversationUuid and fromUserUuid swap between types 5 and 2: type
                // 5 sends into the tapped member's conversation, type 2 sends the tapped member as
                // fromUserUuid into toUserUuid's conversation.
                if ("5".equals(selectContactType)) {
                    params.put("conversationUuid", mangerEmployee.getuUuid());
                    params.put("fromUserUuid", toUserUuid);
                    params.put("companyUuid", mangerEmployee.getCompanyUuid());
                    params.put("conversationType", "2");
                } else {
                    params.put("conversationUuid", toUserUuid);
                    params.put("fromUserUuid", mangerEmployee.getuUuid());
                    params.put("companyUuid", companyUuid);
                    params.put("conversationType", conversationType);
                }
                params.put("senderUuid", ShishiConfig.getUser().getUuid());

                sendCardRequest(params);
            }
        } else if ("3".equals(selectContactType)) {
            //转发文件
            RequestParams params = new RequestParams();
            // A missing file only prints the exception, and the message request is still sent.
            File file = new File(filePath);
            try {
                params.put("file", file);
                params.put("fileName", file.getName());
                params.put("fileSize", FileUtils.getFileSize(file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Inherited target fields are overwritten so sendMessageRequest sends to the tapped
            // member as conversation type 1.
            toUserUuid = mangerEmployee.getuUuid();
            conversationType = "1";
            params.put("contentType", Constants.ContentType.attachment);
            companyUuid = mangerEmployee.getCompanyUuid();
            sendMessageRequest(params, Constants.ContentType.attachment, "附件");
        } else if ("4".equals(selectContactType) || "6".equals(selectContactType) || "7".equals(selectContactType) || "8".equals(selectContactType)) {
            // The current user can never be toggled in the multi-select types.
            if (!mangerEmployee.getuUuid().equals(ShishiConfig.getUser().getUuid())) {
                if (mangerEmployee.getIsCheck().equals("1")) {
                    mangerEmployee.setIsCheck("0");
                    // Pre-decrement and pre-increment make the title show the count after the
                    // toggle.
                    setTitleCount(--mSize);
                } else {
                    mangerEmployee.setIsCheck("1");
                    setTitleCount(++mSize);
                }
                // Redraws the rows so the changed check mark appears.
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    protected void backAction(View sender) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Single-pick types close without a result; multi-select types return their selection through
     * saveCheck.
     */
    public void back() {
        if ("2".equals(selectContactType) || "3".equals(selectContactType) || "1".equals(selectContactType) || "5".equals(selectContactType)) {
            finish();
        } else {
            saveCheck();
        }
    }


}
