/*
 * Lists the file messages of one conversation, lets the user search them by file name or sender,
 * and forwards a chosen set of them. The conversation type, conversation UUID and company UUID
 * come from the launching intent. The file list is loaded from the local chat message table into a
 * list shared with the adapter. A toggle in the navigation bar switches the adapter into selection
 * mode and shows the send bar. Tapping the bar opens the contact picker with the selected
 * messages, and a successful result for request code 777 turns selection mode off again.
 */
package com.free.shishi.controller.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.message.RecentFileAdapter;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.common.SelectContactActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TChatMessageDao;
import com.free.shishi.db.model.TChatMessage;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.notify.NotifyCenter;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.ClearEditText;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 最近文件界面
 */
public class RecentFilesActivity extends BaseActivity implements
        TextView.OnEditorActionListener {
    private ListView listview_recentFile = null;
    private String conversationUuid;
    private List<TChatMessage> list;
    private RecentFileAdapter adapter;
    private ClearEditText et_search;
    private View ll_send_file;
    private TextView tv_send_msg;
    /**
     * Passed on as received to the files screen and the retransmission request; it is not
     * interpreted in this class.
     */
    private String conversationType;
    /**
     * Read from the intent and used only by sendFileRequest.
     */
    String companyUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_files_recent);
        showNavRightTow(true, true, R.string.recent_file,
                R.drawable.select_square, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                       // Opens IMFilesActivity with the same conversation type and UUID so it
                       // shows the same conversation.
                       Intent intent = new Intent(activity, IMFilesActivity.class);
                        intent.putExtra("conversationType",conversationType);
                        intent.putExtra("conversationUuid",conversationUuid);
                        ActivityUtils.switchTo(activity,intent);

                    }

                }, R.string.choose, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The button's current text is the mode state: "选择" means selection is
                        // off, so this branch turns it on, relabels the button "取消" and shows the
                        // send bar; the else branch reverses all three. Label and adapter flag
                        // must change together, since onActivityResult resets the mode through the
                        // same label.
                        if ("选择".equals(nav_right_tv.getText())) {
                            nav_right_tv.setText("取消");
                            adapter.setIsSelect(true);
                            adapter.notifyDataSetChanged();
                            ll_send_file.setVisibility(View.VISIBLE);
                        } else {
                            nav_right_tv.setText("选择");
                            adapter.setIsSelect(false);
                            adapter.notifyDataSetChanged();
                            ll_send_file.setVisibility(View.GONE);
                        }

                    }
                });
        conversationType = getIntent().getStringExtra("conversationType");
        conversationUuid = getIntent().getStringExtra("conversationUuid");
        companyUuid = getIntent().getStringExtra("companyUuid");
        listview_recentFile = (ListView) findViewById(R.id.listview_recentFile);
        ll_send_file = findViewById(R.id.ll_send_file);
        tv_send_msg = (TextView) findViewById(R.id.tv_send_msg);
        // tv_nullshow is shown in place of the list whenever the adapter is empty, including after
        // a search with no matches.
        listview_recentFile.setEmptyView(findViewById(R.id.tv_nullshow));
        et_search = (ClearEditText) findViewById(R.id.et_search_);
        et_search.setOnEditorActionListener(this);
        list = new ArrayList<TChatMessage>();
        adapter = new RecentFileAdapter(activity, list);
        listview_recentFile.setAdapter(adapter);
        // Hidden until selection mode is turned on.
        ll_send_file.setVisibility(View.GONE);

        // Runs after list and adapter exist, since its callback fills list and notifies the
        // adapter.
        getRecentFileFromDB();

        ll_send_file.setOnClickListener(new View.OnClickListener() { // 转发

                    @Override
                    public void onClick(View v) {
                        transpondMutiMessage();
                    }
                });

    }

    /**
     * 发送文件请求
     */
    private void sendFileRequest() {
        // Sends the selected messages straight to this conversation, without going through the
        // contact picker.
        List<TChatMessage> msgs = adapter.getSelectMessages();
        if (msgs == null || msgs.size() == 0) {
            ToastHelper.shortShow(activity, "请选择要发送的文件");
            return;
        }
        // Builds a quoted, comma-separated UUID list: for messages a and b the loop gives
        // "'a','b'," and the substring drops the trailing comma to give "'a','b'". The empty check
        // above guarantees at least one comma to remove.
        String msgUuid = "";
        for (TChatMessage msg : msgs) {
            msgUuid += "'" + msg.getUuid() + "',";
        }
        msgUuid = msgUuid.substring(0, msgUuid.length() - 1);
        RequestParams params = new RequestParams();
        params.put("conversationUuid", conversationUuid);
        params.put("sendUuid", ShishiConfig.getUser().getUuid());
        params.put("messageUuidTotal", msgUuid);
        params.put("companyUuid", companyUuid);
        params.put("conversationType", conversationType);
        HttpClient.post(URL.BASEURL + "/message/retransmission",
                params, this, new HttpHelper.HttpListener<ResponseResult>() {
                    @Override
                    public void handMessage(ResponseResult obj) {
                        // On success this sets NotifyCenter.send_card_is_success, finishes the
                        // activities the application tracks as temporary, then finishes this one.
                        // Any other outcome, including a null response, only shows a failure
                        // toast.
                        if (null != obj && "0".equals(obj.getCode())) {
                            ToastHelper.longShow(activity, "发送成功");
                            NotifyCenter.send_card_is_success = true;
                            ShiShiApplication.getApplication()
                                    .finishAllTempActivity();
                            finish();
                        } else {
                            ToastHelper.longShow(activity, "发送失败，请稍后再试");
                        }

                    }
                });
    }

    /**
     * @Description: 先选择好友然后 转发消息
     */
    public void transpondMutiMessage() {
        List<TChatMessage> msgs = adapter.getSelectMessages(); // 获取选中的消息
        if (msgs == null || msgs.size() == 0) {
            ToastHelper.shortShow(activity, "请选择要发送的文件");
            return;
        }
        Intent intent = new Intent(activity, SelectContactActivity.class);
        // Uses the same quoted UUID list format as sendFileRequest and passes it to
        // SelectContactActivity; selectContactType "1" marks a forward.
        String msgUuid = "";
        for (TChatMessage msg : msgs) {
            msgUuid += "'" + msg.getUuid() + "',";
        }
        msgUuid = msgUuid.substring(0, msgUuid.length() - 1);
        intent.putExtra("chatMsgUuid", msgUuid);
        intent.putExtra("selectContactType", "1"); // 转发
        // Request code 777 is matched in onActivityResult.
        ActivityUtils.switchToForResult(activity, intent, 777);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request 777 resets the screen: the label goes back to "选择",
        // selection is turned off and the send bar is hidden. A cancelled picker keeps the
        // selection.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 777:
                    nav_right_tv.setText("选择");
                    adapter.setIsSelect(false);
                    adapter.notifyDataSetChanged();
                    ll_send_file.setVisibility(View.GONE);
                    break;
            }
        }

    }

    /**
     * Loads every file message of conversationUuid and replaces the list contents in place.
     */
    public void getRecentFileFromDB() {
        TChatMessageDao.seachAllFiles(conversationUuid,
                new DBCallBack<List<TChatMessage>>() {
                    @Override
                    public void onResult(List<TChatMessage> object) {
                        list.clear();
                        list.addAll(object);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Triggers on the keyboard's send action or on an Enter key-down; returning isDown
        // consumes only those events and leaves the rest to default handling.
        boolean isDown = actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event
                .getKeyCode() == KeyEvent.KEYCODE_ENTER);
        if (isDown) {
            searchFileByFileNameOrUserName(et_search.getText().toString());
        }
        return isDown;
    }

    /**
     * @Description: 根据文件名或者是发送人 搜索文件
     */
    public void searchFileByFileNameOrUserName(String searchText) {
        // Two queries are chained. The first matches by file name or sender and receives no
        // conversation UUID. The second fetches this conversation's files, and the list keeps only
        // matches whose UUID is in that set, in the first result's order. E.g. if the search
        // returns m1, m2, m3 and the conversation holds m2 and m3, the list shows m2, m3.
        TChatMessageDao.searchFileByFileNameOrUserName(searchText,
                new DBCallBack<List<TChatMessage>>() {
                    @Override
                    public void onResult(final List<TChatMessage> object) {
                        // The outer result is declared final so this inner callback can read it.
                        TChatMessageDao.seachAllFiles(conversationUuid,
                                new DBCallBack<List<TChatMessage>>() {
                                    @Override
                                    public void onResult(List<TChatMessage> files) {
                                        List<String> uuids = new ArrayList<String>();
                                        for (TChatMessage f : files) {
                                            uuids.add(f.getUuid());
                                        }
                                        // Cleared only after both queries finish, so the previous
                                        // results stay visible until then.
                                        list.clear();
                                        for (TChatMessage msg : object) {
                                            if (uuids.contains(msg.getUuid())) {
                                                list.add(msg);
                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                    }
                });
    }
}
