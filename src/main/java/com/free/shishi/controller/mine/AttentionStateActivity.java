/*
 * Opens a screen titled with the attention-state string and a search icon in the nav bar. It binds
 * the list view and fills a local list with eight values that alternate between the string "123"
 * and the integer 123.
 */
package com.free.shishi.controller.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;

import java.util.ArrayList;

public class AttentionStateActivity extends BaseActivity {

    private ListView lv_attentionstate;
    /**
     * Holds both String and Integer values, hence the Object element type.
     */
    private ArrayList<Object> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_state);
        // 带搜索按钮的标题显示
        showNavRightImg(true, true, R.string.mine_attention_state, R.drawable.search, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // initView runs after setContentView because findViewById needs the inflated layout.
        initView();
        initData();
    }

    private void initView() {
        lv_attentionstate = (ListView) findViewById(R.id.lv_attentionstate);
    }

    private void initData() {
        list = new ArrayList<>();
        list.add("123");
        list.add(123);
        list.add("123");
        list.add(123);
        list.add("123");
        list.add(123);
        list.add("123");
        list.add(123);
    }
}
