/*
 * Shows every message in one conversation that matches a search term. onCreate reads the count,
 * the conversation uuid and the term from the Intent, and the header shows that count with the
 * term in red. It then queries TChatMessageDao by term and uuid and loads the matches into the
 * adapter's list.
 */
package com.free.shishi.controller.message;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.message.MessageSearchResultAdapter;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TChatMessageDao;
import com.free.shishi.db.model.TChatMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageSearchResultActivity extends BaseActivity {

    private ListView lv_search_message;
    private ArrayList<TChatMessage> messages = new ArrayList<TChatMessage>();
    String count, toUserUuid, serachContent, tilte;
    MessageSearchResultAdapter<TChatMessage> adapter;
    private TextView tv_result_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_search_result);
        count = getIntent().getStringExtra("count");
        toUserUuid = getIntent().getStringExtra("toUserUuid");
        serachContent = getIntent().getStringExtra("serachContent");
        tilte = getIntent().getStringExtra("tilte");
        showNav(true, "搜索结果");
        initView();
        initData();
        searchMsgFromDB(serachContent);

    }

    public void initView() {
        lv_search_message = (ListView) findViewById(R.id.lv_search_message);
        tv_result_count = (TextView) findViewById(R.id.tv_result_count);
        // htmlEncode escapes the term, so a term like a<b is displayed as typed instead of being
        // read as markup. String.valueOf turns a missing term into the text "null". The count is
        // shown as passed in and is not taken from the query.
        tv_result_count.setText(Html.fromHtml("共" + count + "条与<font color=\"red\">"
                + TextUtils.htmlEncode(String.valueOf(serachContent)) + "</font>" + "的聊天记录"));
    }

    private void initData() {
        adapter = new MessageSearchResultAdapter<TChatMessage>(activity,
                messages);
        lv_search_message.setAdapter(adapter);
    }

    public void searchMsgFromDB(final String content) {
        TChatMessageDao.searchMessageByContentAndToUserUuid(content,
                toUserUuid, new DBCallBack<List<TChatMessage>>() {

                    @Override
                    public void onResult(List<TChatMessage> msgs) {
                        // The term is handed to the adapter, the list contents are replaced, and
                        // the list always refreshes, even when there are no matches.
                        adapter.setSearchContent(content);
                        messages.clear();
                        messages.addAll(msgs);
                    	adapter.notifyDataSetChanged();
                    }
                });
    }

}
