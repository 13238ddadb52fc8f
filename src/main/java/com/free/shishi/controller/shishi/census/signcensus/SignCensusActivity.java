/*
 * Entry menu for sign-up statistics: a two-row list whose first row opens MySignCensusActivity for
 * the user's own records and whose second row opens it for subordinates. The MangerEmployee
 * received in the intent is forwarded when present, since MySignCensusActivity takes its company
 * uuid from it.
 */
package com.free.shishi.controller.shishi.census.signcensus;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.censens.TempAdapter;
import com.free.shishi.controller.base.BaseShishiAutoLayoutActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.StringUtils;

import java.util.ArrayList;

public class SignCensusActivity extends BaseShishiAutoLayoutActivity {
    private ListView root_list_view;
    /**
     * Shared with the TempAdapter built in initListener; its entries are added later, in initData.
     */
    ArrayList<String> stringsList = new ArrayList<>();
    private MangerEmployee backmangeremployee;
    @Override
    protected int getLayoutResId() {
        return R.layout.has_line_listview;
    }

    @Override
    protected void settingTitle() {
        showNav(true,R.string._shishi_census);
    }

    @Override
    protected void initView() {
        // Hides the date header that the shared layout provides, since this screen only offers a
        // menu.
        findViewById(R.id.ll_header).setVisibility(View.GONE);
        root_list_view = (ListView) findViewById(R.id.root_list_view);
        TextView tv= (TextView) findViewById(R.id.tv_date);
        tv.setText(StringUtils.getStringToday());
    }

    @Override
    protected void initListener() {
        TempAdapter tempAdapter  = new TempAdapter(activity,stringsList);
        tempAdapter.setShowIcon("0");
        tempAdapter.setShowArraw("1");
        root_list_view.setAdapter(tempAdapter);
        root_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Without an incoming MangerEmployee, the bundle carries only the mode flag.
                if (backmangeremployee!=null) {
                    bundle.putSerializable("MangerEmployee", backmangeremployee);
                }
                // Position 0 sets isLowEmloyee to "1" (own records) and position 1 sets "0"
                // (subordinates); other positions do nothing.
                if(position==0){
                    bundle.putString("isLowEmloyee","1");
                    ActivityUtils.switchTo(activity,MySignCensusActivity.class,bundle);
                }else if(position==1){
                    bundle.putString("isLowEmloyee","0");
                    ActivityUtils.switchTo(activity,MySignCensusActivity.class,bundle);
                }
            }
        });
    }

    @Override
    protected void initData(){
        if (getIntent()!=null){
            if (getIntent().getExtras()!=null){
                backmangeremployee  = (MangerEmployee)getIntent().getExtras().getSerializable("MangerEmployee");
            }
        }
        // Index 0 is the own-records entry and index 1 the subordinate entry, matching the
        // position checks in onItemClick.
        stringsList.add("查看我的");
        stringsList.add("查看下级");

    }
}
