/*
 * Lets the user pick where to send a card: a row that opens MyFriendsActivty, and a list of
 * companies read from the local company table. onCreate starts a network refresh of all company
 * info and then reads the database at once, so the list shows what is cached at that moment. After
 * each non-empty load the list's height is fixed to the summed height of its rows.
 */
package com.free.shishi.controller.message;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.free.shishi.R;
import com.free.shishi.adapter.message.SendCardAdapter;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.contact.MyFriendsActivty;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TCompanyDao;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.http.ContactHttpRequest;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class SendCardActivty extends BaseActivity {

    private RelativeLayout rl_my_Friends;
    private MyListView list_view_sendCard;
    private List<MangerEmployee> companys;
    private SendCardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendcard);
        showNav(true, R.string.choose_card);
        initView();
        // Both arguments are null, so nothing here is notified when the refresh finishes; the
        // database read below does not wait for it.
        ContactHttpRequest.getAllCompanyInfoRequest(null, null);
        queryAllConpanyInfoFromDB();
    }

    public void initView() {
        rl_my_Friends = (RelativeLayout) findViewById(R.id.rl_my_Friends);
        rl_my_Friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.switchTo(activity, MyFriendsActivty.class);
            }
        });
        list_view_sendCard = (MyListView) findViewById(R.id.list_view_sendCard);
        companys = new ArrayList<>();
        adapter = new SendCardAdapter(activity, companys);
        list_view_sendCard.setAdapter(adapter);
    }

    /**
     * 从本地数据库获取所有公司名称
     */
    public void queryAllConpanyInfoFromDB(){
        TCompanyDao.queryAllConpanyInfo(new DBCallBack<List<MangerEmployee>>() {
            @Override
            public void onResult(List<MangerEmployee> object) {
                companys.clear();
                companys.addAll(object);
                // An empty result hides the list and skips the notify and height steps.
                if (companys.size()==0){
                    list_view_sendCard.setVisibility(View.GONE);
                }else {
                    list_view_sendCard.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    // Must follow notifyDataSetChanged so getCount and getView reflect the new
                    // companies.
                    setListViewHeight(list_view_sendCard);
                }
            }
        });
    }

    private void setListViewHeight(ListView listView) {
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built fresh with a null convertView and measured with measure(0, 0), which
        // passes MeasureSpec.UNSPECIFIED for both sides, so each row reports its natural height.
        // E.g. three rows of 120 px give 360 px.
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Fixing the height to this sum makes the list lay out every row at once rather than
        // scrolling inside its own bounds.
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }
}
