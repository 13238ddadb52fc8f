/*
 * Shows a group's people split into creator, manager and member sections, sorted by each entry's
 * thingsRole. Role "1" entries go to createList, "2" to manageList, and any other value to
 * memberList. initData parses the member JSON from the intent, sorts it and builds a
 * MemberListAdapter. Unless the current user's role is "3", the title's Settings button opens a
 * dialog that starts manager selection, authority setup or member export. The returned manager
 * selection is handled in onActivityResult, which re-sorts the same objects and rebuilds the
 * adapter, and updateView does the same for a list passed in.
 */
package com.free.shishi.controller.shishi.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.MemberListAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.controller.shishi.createshishi.AuthorityCreateShishiActivity;
import com.free.shishi.db.model.ShishiHeaderDetailed;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MemberListActivity extends BaseCompanyActivity {

    /**
     * Request codes for SettingManageActivity and AuthorityCreateShishiActivity, checked in
     * onActivityResult.
     */
    private static final int SETTING_MANAGE = 1;
    private static final int AUTHORITY = 0;
    private ListView listView;
    private List<ShishiHeaderDetailed> parseJsonToList;
    List<ShishiHeaderDetailed> manageList = new ArrayList<>();
    List<ShishiHeaderDetailed> memberList = new ArrayList<>();
    List<ShishiHeaderDetailed> createList = new ArrayList<>();
    /**
     * Holds every entry whose role is not "1". These are the same objects as in parseJsonToList,
     * so setting a role here also changes the parsed list.
     */
    ArrayList<ShishiHeaderDetailed> settingManage = new ArrayList<>();
    private List<String> mSelectManageUuidList;
    /**
     * Role of the logged-in user, taken from the last list scanned; it stays null if the user
     * never appears.
     */
    private String currentPersonStateus;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Example: settingManage holds A(2), B(3), C(3) and the selection is [C]. C is set to
            // "2" and goes to manageList; A and B are both set to "3" and go to memberList;
            // settingManage ends as C, A, B.
            if (requestCode == SETTING_MANAGE) {
                String selectJson = data.getStringExtra("selectJson");
                mSelectManageUuidList = (List<String>) parseJsonToList(selectJson, new TypeToken<List<String>>() {
                }.getType());
                manageList.clear();
                memberList.clear();
                int i;

                for (i = 0; i < settingManage.size(); i++) {
                    ShishiHeaderDetailed shishiHeaderDetailed = settingManage.get(i);
                    for (int j = 0; j < mSelectManageUuidList.size(); j++) {
                        if (TextUtils.equals(shishiHeaderDetailed.getUserUuid(), mSelectManageUuidList.get(j))) {
                            shishiHeaderDetailed.setThingsRole("2");
                            manageList.add(shishiHeaderDetailed);
                            // Stops at the first matching uuid, so an entry is added to manageList
                            // at most once even if the selection repeats a uuid.
                            break;
                        }
                    }
                }
                // Promoted entries are removed only after the indexed scan above has walked the
                // full list; the lookup relies on ShishiHeaderDetailed.equals.
                for (ShishiHeaderDetailed manage : manageList) {
                    if (settingManage.contains(manage)) {
                        settingManage.remove(manage);
                    }
                }
                memberList.addAll(settingManage);
                //数据的真实性
                for (i = 0; i < memberList.size(); i++) {
                    // Everyone not selected is set to "3", including former "2" entries, so the
                    // selection fully replaces the previous managers.
                    memberList.get(i).setThingsRole("3");
                }
                settingManage.clear();
                settingManage.addAll(manageList);
                settingManage.addAll(memberList);

                // Defaults to "1" when the current user is not among the non-creator entries,
                // which keeps the Settings button in the title.
                String currentState = "1";
                for (ShishiHeaderDetailed s : settingManage) {
                    if (ShishiConfig.getUser().getUuid().equals(s.getUserUuid())) {
                        currentState = s.getThingsRole();
                    }
                }
                showTitle(currentState);
                // The third argument is the originally parsed list, whose shared entries now carry
                // the updated roles.
                MemberListAdapter adapter = new MemberListAdapter(activity, manageList, memberList, parseJsonToList);
                adapter.setCreateShishi(createList);
                adapter.setCurrentStatus(currentState);
                listView.setAdapter(adapter);


            }
            if (requestCode == AUTHORITY) {
                Logs.e("权限设置");
                finish();
            }

        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_memberlist;
    }

    @Override
    protected void settingTitle() {

    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.lv_listView);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        String MemberListJson = extras.getString("MemberListJson");
        parseJsonToList = (List<ShishiHeaderDetailed>) parseJsonToList(MemberListJson, new TypeToken<List<ShishiHeaderDetailed>>() {
        }.getType());
        // The user's role must be known before showTitle chooses between the plain title and the
        // Settings button.
        settCurrentPersonShowTitle(parseJsonToList);
        Logs.e("当前状态=" + currentPersonStateus);
        showTitle(currentPersonStateus);

        /**
         * 获取设置管理员里面的数据
         */
        for (int i = 0; i < parseJsonToList.size(); i++) {
            // Role "1" entries are kept apart as creators; all other entries are candidates for
            // the manager screen.
            if (!TextUtils.equals(parseJsonToList.get(i).getThingsRole(), "1")) {
                settingManage.add(parseJsonToList.get(i));
            } else {
                createList.add(parseJsonToList.get(i));
            }
        }
        //记录创建者
        SharedPrefUtil.putString(activity, "createData", new Gson().toJson(createList));

        for (int i = 0; i < settingManage.size(); i++) {
            ShishiHeaderDetailed shishiHeaderDetailed = settingManage.get(i);
            // Only "2" counts as manager; any other non-creator role, not just "3", lands in
            // memberList.
            if (shishiHeaderDetailed.getThingsRole().equals("2")) {
                manageList.add(shishiHeaderDetailed);
            } else {
                memberList.add(shishiHeaderDetailed);
            }

        }
        MemberListAdapter adapter = new MemberListAdapter(activity, manageList, memberList, parseJsonToList);
        adapter.setCreateShishi(createList);
        adapter.setCurrentStatus(currentPersonStateus);
        listView.setAdapter(adapter);
    }

    private void settCurrentPersonShowTitle(List<ShishiHeaderDetailed> parseJsonToList) {
        // Scans the whole list, so if the uuid appears more than once the last entry wins; with no
        // match, the field keeps its earlier value.
        for (ShishiHeaderDetailed s : parseJsonToList) {
            if (ShishiConfig.getUser().getUuid().equals(s.getUserUuid())) {
                currentPersonStateus = s.getThingsRole();
            }
        }
    }

    private void showTitle(String currentPersonStateus) {

        // Only role "3" gets a plain title; any other value, null included, gets the Settings
        // button and its three-choice dialog.
        if (TextUtils.equals("3", currentPersonStateus)) {
            showNav(true, R.string.member_list);
        } else {
            showNavRightTv(true, true, R.string.member_list, R.string.setting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.showSettingMemberDialog(activity, new DialogListener() {
                        @Override
                        public void handleMessage() {
                            Bundle bundle = new Bundle();
                            // Rebuilt from parseJsonToList on each choice, so the manager screen
                            // receives every non-creator entry with its current role.
                            settingManage.clear();
                            for (int i = 0; i < parseJsonToList.size(); i++) {

                                if (!TextUtils.equals(parseJsonToList.get(i).getThingsRole(), "1")) {
                                    settingManage.add(parseJsonToList.get(i));
                                }
                            }
                            String json = new Gson().toJson(settingManage);
                            Logs.e("去往管理员的数据=" + json);
                            bundle.putString("settingManage", json);
                            // The chosen uuids come back as selectJson in onActivityResult under
                            // SETTING_MANAGE.
                            ActivityUtils.switchToForResult(activity, SettingManageActivity.class, bundle, SETTING_MANAGE);
                        }
                    }, new DialogListener() {
                        @Override
                        public void handleMessage() {
                            Gson gson = new Gson();
                            Bundle bundle = new Bundle();
                            settingManage.clear();
                            for (int i = 0; i < parseJsonToList.size(); i++) {

                                if (!TextUtils.equals(parseJsonToList.get(i).getThingsRole(), "1")) {
                                    settingManage.add(parseJsonToList.get(i));
                                }
                            }
                            // With no non-creator entries, thingsUuid comes from the first creator
                            // entry, or from shared preferences if there is no creator either;
                            // otherwise it comes from the intent's thingsUuid extra.
                            if (settingManage == null || settingManage.size() == 0) {
                                if (createList != null && createList.size() > 0) {
                                    bundle.putString("thingsUuid", createList.get(0).getThingsUuid());
                                } else {
                                    bundle.putString("thingsUuid", SharedPrefUtil.getString(activity, "thingsUuid", ""));
                                }
                            } else {
                                bundle.putString("thingsUuid", getIntent().getStringExtra("thingsUuid"));
                            }
                            String json = gson.toJson(settingManage);
                            bundle.putString("json", json);
                            bundle.putString("member_list", "2");
                            ActivityUtils.switchToForResult(activity, AuthorityCreateShishiActivity.class, bundle, AUTHORITY);
                        }
                    }, new DialogListener() {
                        @Override
                        public void handleMessage() {

                            ActivityUtils.switchTo(activity, ExportMemberActivity.class);
                        }
                    });

                }
            });
        }
    }

    /**
     * Re-sorts a supplied list the same way initData does and swaps in a new adapter. createList
     * and parseJsonToList stay as they were, so the Settings dialog still builds from the list
     * parsed in initData.
     */
    public void updateView(List<ShishiHeaderDetailed> list) {
        settingManage.clear();
        for (int i = 0; i < list.size(); i++) {

            if (!TextUtils.equals(list.get(i).getThingsRole(), "1")) {
                settingManage.add(list.get(i));
            }
        }
        manageList.clear();
        memberList.clear();
        for (int i = 0; i < settingManage.size(); i++) {
            ShishiHeaderDetailed shishiHeaderDetailed = settingManage.get(i);
            if (shishiHeaderDetailed.getThingsRole().equals("2")) {
                manageList.add(shishiHeaderDetailed);
            } else {
                memberList.add(shishiHeaderDetailed);
            }

        }
        MemberListAdapter adapter = new MemberListAdapter(activity, manageList, memberList, list);
        adapter.setCreateShishi(createList);
        // Refreshes the current user's role from the supplied list for the adapter; the title bar
        // is not rebuilt here.
        settCurrentPersonShowTitle(list);
        adapter.setCurrentStatus(currentPersonStateus);
        listView.setAdapter(adapter);
    }
}
