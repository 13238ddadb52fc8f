/*
 * Lets the user pick one business from a single-choice list. initView creates the list and its
 * ChangeBusinessAdapter. getBusinessRequest then fills it with five local entries, and the item
 * click listener keeps exactly one entry checked.
 */
package com.free.shishi.controller.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.ChangeBusinessAdapter;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.model.BusinessCheckedMol;

import java.util.ArrayList;
import java.util.List;

public class ChangeBusinessActivity extends BaseActivity{

    private ListView listview_business;
    private ChangeBusinessAdapter adapter;
    private List<BusinessCheckedMol> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_business);
        showNav(true, R.string.change_business);
        // initView must run first, because it creates the list and adapter that getBusinessRequest
        // fills and notifies.
        initView();
        getBusinessRequest();
        listview_business.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int  position, long id) {
                // Walks every row so that the clicked one becomes the only checked entry; tapping
                // row 3 clears the initial check on row 1.
                for (int i = 0; i < list.size(); i++) {
                    if(i==position){
                        list.get(i).setIsChecked(true);
                    }else{
                        list.get(i).setIsChecked(false);
                    }
                }
               adapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        listview_business=(ListView) findViewById(R.id.listview_business);
        list = new ArrayList<BusinessCheckedMol>();
        adapter = new ChangeBusinessAdapter(activity, list);
        listview_business.setAdapter(adapter);
    }
    

    /**
     * Builds entries named "企业0" to "企业4" with only index 1 checked, so the second row starts
     * selected, then refreshes the adapter. Calling it again appends five more entries.
     */
    public void getBusinessRequest() {
        for (int i = 0; i < 5; i++) {
            BusinessCheckedMol buMol = new BusinessCheckedMol();
            buMol.setBusinessName("企业" + i);
            if (i == 1) {
                buMol.setIsChecked(true);
            } else {
                buMol.setIsChecked(false);
            }
            list.add(buMol);
        }
        adapter.notifyDataSetChanged();
    }
}
