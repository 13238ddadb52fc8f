/*
 * Message search screen. A term typed in the navigation search field triggers one of three local
 * TChatMessageDao searches when the send action or Enter is used. Which search runs depends on the
 * Intent extras read in initView. Every search replaces the contents of the shared messages list
 * that backs the adapter, and also hands the term to the adapter.
 */
package com.free.shishi.controller.message;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.message.MessageSearchAdapter;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TChatMessageDao;
import com.free.shishi.db.model.TChatMessage;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageSearchActivity extends BaseActivity implements TextView.OnEditorActionListener {

    /**
     * Static, so it is overwritten by every new instance's initView and shared between instances.
     */
    private static String toUserUuid;
    /**
     * The initial true of isPersonalMsg does not last: initView replaces it with the extra, which
     * defaults to false.
     */
    boolean isPersonal = false, isPersonalMsg = true;
    public static MessageSearchActivity searchAty;
    private ListView lv_search_message;
    private ArrayList<TChatMessage> messages = new ArrayList<TChatMessage>();
    MessageSearchAdapter<TChatMessage> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_search);
        showNavSearch(this);
        searchAty = this;
        initView();
        initData();
    }

    public void initView() {
        lv_search_message = (ListView) findViewById(R.id.lv_search_message);
        toUserUuid = getIntent().getStringExtra("toUserUuid");
        isPersonal = getIntent().getBooleanExtra("isPersonal", false);
        isPersonalMsg = getIntent().getBooleanExtra("isPersonalMsg", false);

    }

    private void initData() {
        adapter = new MessageSearchAdapter<TChatMessage>(activity, messages);
        lv_search_message.setAdapter(adapter);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Accepts either the soft keyboard's send action or a hardware Enter key-down. event can
        // be null for soft-keyboard actions, so it is checked first, and && binds before ||.
        if (actionId == EditorInfo.IME_ACTION_SEND ||  //软键盘
                event != null && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {      //实体键盘
            // The action counts as handled even when the field is empty, in which case a toast
            // asks for input.
            handled = true;
            if (StringUtils.isEmpty(v.getText().toString()))
                ToastHelper.shortShow(activity, "请输入搜索内容");
            else {
                // With no toUserUuid, a search across all messages runs, filtered by
                // isPersonalMsg. With a uuid and isPersonal set, the one-to-one search runs. With
                // a uuid alone, searchSomeoneMsgFromDB runs.
                if (StringUtils.isEmpty(toUserUuid))
                    searchMsgFromDB(v.getText().toString(), isPersonalMsg);
                else if (isPersonal)
                    searchPersonalMsgFromDB(v.getText().toString());
                else
                    searchSomeoneMsgFromDB(v.getText().toString());
            }
        }
        return handled;
    }
    // 搜索消息
	public void searchMsgFromDB(final String content, boolean isPersonMsg) {
		TChatMessageDao.searchMessageByContent(content, isPersonMsg,
				new DBCallBack<List<TChatMessage>>() {

					@Override
					public void onResult(List<TChatMessage> msgs) {
                        // The term reaches the adapter before the list is swapped, so rows are
                        // rebuilt with the current term.
                        adapter.setSearchContent(content);
						messages.clear();
						messages.addAll(msgs);
                        // An empty result only attaches the empty view and skips
                        // notifyDataSetChanged; a non-empty result refreshes the list.
                        if (messages.size() == 0)
                            lv_search_message.setEmptyView(findViewById(R.id.tv_null_show));
                        else
                            adapter.notifyDataSetChanged();
					}
				});
	}

    public void searchSomeoneMsgFromDB(final String content) {
        TChatMessageDao.searchSomeoneMessageByContent(content, toUserUuid,
                new DBCallBack<List<TChatMessage>>() {

                    @Override
                    public void onResult(List<TChatMessage> msgs) {
                        adapter.setSearchContent(content);
                        messages.clear();
                        messages.addAll(msgs);
                        if (messages.size() == 0)
                            lv_search_message.setEmptyView(findViewById(R.id.tv_null_show));
                        else
                            adapter.notifyDataSetChanged();
                    }
                });
    }

    public void searchPersonalMsgFromDB(final String content) {
        TChatMessageDao.searchPersonalMessageByContent(content, toUserUuid,
                new DBCallBack<List<TChatMessage>>() {

                    @Override
                    public void onResult(List<TChatMessage> msgs) {
                        adapter.setSearchContent(content);
                        messages.clear();
                        messages.addAll(msgs);
                        if (messages.size() == 0)
                            lv_search_message.setEmptyView(findViewById(R.id.tv_null_show));
                        else
                            adapter.notifyDataSetChanged();
                    }
                });
    }
}
