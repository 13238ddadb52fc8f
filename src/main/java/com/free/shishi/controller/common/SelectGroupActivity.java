/*
 * Lists the groups stored in the local database and forwards a chat message to the group the user
 * taps. onCreate reads chatMsgUuid, and initView builds the adapter over the groups list. initData
 * then attaches the adapter, starts the asynchronous group query and registers the tap handler.
 * initView must run first, because initData uses the adapter it creates. The query callback
 * refills the list the adapter holds, and a tap posts the forward request, which closes the screen
 * on success.
 */
package com.free.shishi.controller.common;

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
import com.free.shishi.db.dao.TGroupDao;
import com.free.shishi.db.model.TGroup;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupActivity extends BaseActivity {

    /**
     * Sent as messageUuidTotal; null if the intent has no "chatMsgUuid" extra.
     */
    String chatMsgUuid;
    ListView lv_friends;

    private CustomBaseAdapter<TGroup> adapter;

    /**
     * Shared by the adapter and the tap handler, and mutated in place rather than replaced, so the
     * adapter sees each refill.
     */
    private List<TGroup> groups = new ArrayList<TGroup>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.include_list_view);
        showNav(true, R.string.select_group);

        chatMsgUuid = getIntent().getStringExtra("chatMsgUuid");
        initView();
        initData();
    }

    private void initView() {
        lv_friends = (ListView) findViewById(R.id.root_list_view);
        adapter = new CustomBaseAdapter<TGroup>(activity, groups) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHodler;
                // Inflates a row and its holder only when there is no recycled view, and otherwise
                // reuses the holder stored in the tag.
                if (convertView == null) {
                    viewHodler = new ViewHolder();
                    convertView = View.inflate(activity, R.layout.item_select_conversation, null);
                    viewHodler.iv_header_icon = (ImageView) convertView.findViewById(R.id.iv_header_icon);
                    viewHodler.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHodler.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
                    convertView.setTag(viewHodler);
                } else {
                    viewHodler = (ViewHolder) convertView.getTag();
                }

                TGroup group = getItem(position);

                ImageLoaderHelper.displayNetHeaderImage(viewHodler.iv_header_icon, group.getgIcon());
                viewHodler.tv_title.setText(group.getgName());
                // The company-name line is hidden on every group row.
                viewHodler.tv_company_name.setVisibility(View.GONE);

                return convertView;
            }

            class ViewHolder {
                public ImageView iv_header_icon;
                public TextView tv_title;
                public TextView tv_company_name;
            }
        };


    }

    private void initData() {
        lv_friends.setAdapter(adapter);

        selectFriendsFromDB();

        lv_friends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TGroup addGroup = groups.get(position);
                RequestParams params = new RequestParams();
                params.put("conversationUuid", addGroup.getgUuid());//单聊填对方的uuid，群聊填组uuid
                params.put("sendUuid", ShishiConfig.getUser().getUuid());
                params.put("messageUuidTotal", chatMsgUuid);
                // The group's uuid goes in conversationUuid, with conversationType "3".
                params.put("conversationType", "3");  //1 单聊  2 群聊  3家
                sendMsgRequest(params, addGroup.getgUuid());
            }
        });
    }


    private void selectFriendsFromDB() {
        TGroupDao.queryAllgroup(new DBCallBack<List<TGroup>>() {
            @Override
            public void onResult(List<TGroup> object) {
                // Clearing before addAll keeps a repeated query from duplicating rows.
                groups.clear();
                groups.addAll(object);
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Posts the forward to the retransmission endpoint. Code "0" toasts success, closes the
     * temporary activities through the application and finishes. A null response or any other code
     * toasts a failure and leaves the screen open for another try.
     */
    public void sendMsgRequest(RequestParams params, final String toUserUuid) {
        HttpClient.post(URL.BASEURL + "/message/retransmission", params, this, new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                if (obj != null && "0".equals(obj.getCode())) {
                    ToastHelper.longShow(activity, "转发成功");
                    ShiShiApplication.getApplication().finishAllTempActivity();
                    finish();
                } else {
                    ToastHelper.longShow(activity, "转发失败，请稍后再试");
                }
            }
        });
    }
}
