/*
 * Sets up the company-manager screen with two lists, one for sections and one for members, each
 * backed by its own adapter over a list that starts empty. onCreate sets the layout, then initView
 * looks up both lists, and only after that does initData attach the adapters, so that order must
 * hold.
 */
package com.free.shishi.controller.contact.manage.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.AddCompanyManagerMemberAdapter;
import com.free.shishi.adapter.AddCompanyManagerSectionAdapter;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.model.MemberDetailsBean;
import com.free.shishi.view.MyListView;

import java.util.ArrayList;

public class AddCompanyManagerActivity extends BaseActivity {

    private MyListView lv_companymanager_section;
    private MyListView lv_companymanager_member;
    private ArrayList<MangerEmployee> sectionList;
    private ArrayList<MemberDetailsBean> memberList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcompanymanager);
        showNav(true, R.string.setting_company_manager);
        initView();
        initData();
    }

    private void initView() {
        lv_companymanager_section = (MyListView) findViewById(R.id.lv_companymanager_section);
        lv_companymanager_member = (MyListView) findViewById(R.id.lv_companymanager_member);
    }

    /**
     * Both backing lists start empty, so the screen shows no rows until something fills them.
     */
    private void initData() {
        sectionList = new ArrayList<>();
        memberList = new ArrayList<>();
        lv_companymanager_section.setAdapter(new AddCompanyManagerSectionAdapter(sectionList, this));
        lv_companymanager_member.setAdapter(new AddCompanyManagerMemberAdapter(memberList, this));
    }

    /**
     * Sizes a list to the full height of all its rows. Each row view is built by the adapter and
     * measured with an unspecified (0) spec, and the heights are summed; for example, three rows
     * of 48 px give 144 px. A null list, or a list with no adapter, is left untouched.
     */
    private void setListViewHeight(ListView listView) {
        if (listView == null) return;

        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View itemlist = adapter.getView(i, null, listView);
            itemlist.measure(0, 0);
            totalHeight += itemlist.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }
}
