/*
 * Lists the user's recent conversations from the local database and, when one is tapped, posts a
 * request to the server to forward the chat message whose id came in the launching Intent to that
 * conversation. onCreate reads that id, then initView builds the adapter and tap handler and
 * initData attaches the adapter and fills the shared messages list from a database callback.
 * sendMsgRequest closes the screen on success and sets RESULT_OK only when the target conversation
 * id equals the current user's id.
 */
package com.free.shishi.controller.transpond;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.CustomBaseAdapter;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TMessageDao;
import com.free.shishi.db.model.TMessage;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class TranspondActivity extends BaseActivity {
    View rl_select_contact;
    private ListView lv_recent_chat;
    private CustomBaseAdapter<TMessage> recentContactAdapter;// 最近联系人adapter
    /**
     * Backing list shared by the adapter and the tap handler; it is refilled in place rather than
     * replaced so the adapter keeps showing this same instance.
     */
    List<TMessage> messages = new ArrayList<>();
    /**
     * Id of the message to forward, taken from the "chatMsgUuid" Intent extra and sent unchanged
     * as messageUuidTotal; it stays null if the extra is absent.
     */
    String chatMsgUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transpond);
        chatMsgUuid = getIntent().getStringExtra("chatMsgUuid");
        showNav(true, R.string.transpond_msg);
        // initView must run before initData, because initData uses the adapter and the
        // rl_select_contact view that initView creates.
        initView();
        initData();
        //需要加入临时的Activity
        ShiShiApplication.getApplication().addTempActivity(activity);
    }

    public void initView() {
        rl_select_contact = findViewById(R.id.rl_select_contact);
        lv_recent_chat = (ListView) findViewById(R.id.lv_recent_chat);
        recentContactAdapter = new CustomBaseAdapter<TMessage>(activity, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHoder viewHodler = null;
                // Rows are recycled: a new row is inflated and its views cached in a holder tag
                // only when convertView is null, otherwise the cached holder is reused.
                if (convertView == null) {
                    viewHodler = new ViewHoder();
                    convertView = View.inflate(activity, R.layout.item_select_conversation, null);
                    viewHodler.iv_header_icon = (ImageView) convertView.findViewById(R.id.iv_header_icon);
                    viewHodler.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHodler.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
                    convertView.setTag(viewHodler);
                } else {
                    viewHodler = (ViewHoder) convertView.getTag();
                }

                TMessage msg = getItem(position);
                viewHodler.tv_title.setText(msg.getName());
                // The conversation type code picks the header loader: "1" and "2" use the
                // single-person header, "3" and "4" the group header. Only "2" and "4" write the
                // company name.
                if ("1".equals(msg.getConversationType())) {
                    ImageLoaderHelper.displayNetHeaderImage(viewHodler.iv_header_icon, msg.getIcon());
                } else if ("3".equals(msg.getConversationType())) {
                    ImageLoaderHelper.displayNetGroupHeaderImage(viewHodler.iv_header_icon, msg.getIcon());
                } else if ("2".equals(msg.getConversationType())) {
                    ImageLoaderHelper.displayNetHeaderImage(viewHodler.iv_header_icon, msg.getIcon());
                    viewHodler.tv_company_name.setText(msg.getCompanyName());
                } else if ("4".equals(msg.getConversationType())) {//公司群
                    ImageLoaderHelper.displayNetGroupHeaderImage(viewHodler.iv_header_icon, msg.getIcon());
                    viewHodler.tv_company_name.setText(msg.getCompanyName());
                }
                return convertView;
            }


            class ViewHoder {
                /**
                 * 联系人头像
                 */
                public ImageView iv_header_icon;
                /**
                 * 姓名或者群名称
                 */
                public TextView tv_title;
                /**
                 * 公司名称
                 */
                public TextView tv_company_name;
            }
        };

        lv_recent_chat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes messages directly, since the adapter renders exactly
                // this list.
                final TMessage msg = messages.get(position);
                RequestParams params = new RequestParams();
                params.put("conversationUuid", msg.getConversationUuid());
                params.put("sendUuid", ShishiConfig.getUser().getUuid());
                params.put("messageUuidTotal", chatMsgUuid);
                params.put("conversationType", msg.getConversationType());
                params.put("companyUuid", msg.getCompanyUuid());
                // The conversation uuid doubles as the target id that sendMsgRequest compares with
                // the current user's uuid.
                sendMsgRequest(params, msg.getConversationUuid());
            }
        });

    }

    public void initData() {
        // The adapter is attached before the query starts, so the notifyDataSetChanged call in the
        // database callback refreshes a list that is already on screen.
        lv_recent_chat.setAdapter(recentContactAdapter);
        selectRecentContactFromDB();
        rl_select_contact.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }


    /**
     * 从DB中获取最近联系人列表
     */
    public void selectRecentContactFromDB() {
        TMessageDao.queryRecentContactsFriend(new DBCallBack<List<TMessage>>() {
            @Override
            public void onResult(List<TMessage> object) {
                // Clearing first means a repeated query replaces the rows instead of appending
                // duplicates.
                messages.clear();
                messages.addAll(object);
                recentContactAdapter.notifyDataSetChanged();
            }
        });
    }

    public void sendMsgRequest(RequestParams params, final String toUserUuid) {
        String url = URL.BASEURL + "/message/retransmission";
        HttpClient.post(url, params, this, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                // Success needs both a non-null response and code "0". Any other outcome shows the
                // failure toast and leaves the screen open so the user can pick a conversation
                // again.
                if (obj != null && "0".equals(obj.getCode())) {
                    ToastHelper.longShow(activity, "转发成功");
                    // RESULT_OK is set only when the chosen conversation's uuid equals the user's
                    // own uuid; for every other successful forward the activity finishes without
                    // setting a result.
                    if (ShishiConfig.getUser().getUuid().equals(toUserUuid)) {
                        setResult(RESULT_OK);
                    }
                    finish();
                } else {
                    ToastHelper.longShow(activity, "转发失败，请稍后再试");
                }
            }
        });
    }

}
