/*
 * Settings screen for a one-to-one conversation. It shows the other user's avatar and name and
 * lets the user pin the chat, turn do-not-disturb on or off, clear the history, search messages,
 * open shared files or invite more people. onCreate copies the conversation identity from the
 * launching Intent into fields and binds the views. initData then loads the local TMessage row,
 * looking up its uuid by the other user's uuid when none was passed, and uses it to set both
 * toggles. It also loads the friend row that gates the invite button. Pinning goes only through
 * TMessageDao, while do-not-disturb and clearing history post to the server first and touch the
 * local database only after a "0" result code.
 */
package com.free.shishi.controller.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.common.SelectContactActivity;
import com.free.shishi.controller.contact.manage.EmployeeDetailsActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TChatMessageDao;
import com.free.shishi.db.dao.TFriendsDao;
import com.free.shishi.db.dao.TMessageDao;
import com.free.shishi.db.model.TChatMessage;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.db.model.TMessage;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.notify.NotifyCenter;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.MyToggleButton;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MessagePersonalActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Assigned to this instance in initView, so it always points at the most recently created
     * screen. The clear-history dialog and its HTTP post use it as their context.
     */
    public static MessagePersonalActivity msgAct;
    private String toUserUuid;
    private String toUserName;
    private String toUserIcon;
    /**
     * Null or empty when the screen is opened for a chat that has no message record yet. initData
     * fills it from the database, and the pin toggle refuses to act while it is empty.
     */
    private String msgUuid;
    /**
     * These three are static, so every new instance overwrites them in onCreate and all instances
     * share the latest values.
     */
    static String mesType;
    static String companyUuid;
    static String conversationType;

    private ImageView img_my_pic;
    private LinearLayout ll_lookfor_chats_person;
    private TextView tv_my_name;
    private ImageView img_add_group;
    private MyToggleButton sw_personal_to_top;
    private MyToggleButton sw_msg_disturb;
    private TextView tv_personal_clear_chats;
    private LinearLayout ll_personal_chat_document = null;
    /**
     * Filled by the TFriendsDao query in initData. Only a non-empty list lets the invite button
     * open the contact picker.
     */
    ArrayList<TFriends> friends;
    /**
     * Local row for this conversation, loaded asynchronously in initData. changeOrderRequest and
     * NoDistrubRequest change it in place and write it back, so they depend on that query having
     * returned.
     */
    private TMessage message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_msg_personal);
        Intent intent = getIntent();
        toUserUuid = intent.getStringExtra("toUserUuid");
        toUserName = intent.getStringExtra("toUserName");
        toUserIcon = intent.getStringExtra("toUserIcon");
        msgUuid = intent.getStringExtra("msgUuid");
        mesType = intent.getStringExtra("mesType");
        companyUuid = intent.getStringExtra("companyUuid");
        conversationType = intent.getStringExtra("conversationType");

        showNav(true, R.string.message_chart);
        ShiShiApplication.getApplication().addTempActivity(activity);
        // initView must run first, because initListener and initData use the views and the friends
        // list that it creates.
        initView();
        initListener();
        initData();

        img_my_pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A conversationType of "2" opens employee details and also passes the icon, name
                // and companyUuid. Any other value opens FriendsInfoActivity with fewer extras.
                if (conversationType.equals("2")) {

                    Intent intent = new Intent(activity,
                            EmployeeDetailsActivity.class);
                    intent.putExtra("toUserUuid", toUserUuid);
                    intent.putExtra("conversationType", conversationType);
                    intent.putExtra("msgUuid", msgUuid);
                    intent.putExtra("toUserIcon", toUserIcon);
                    intent.putExtra("toUserName", toUserName);
                    intent.putExtra("mesType", mesType);
                    intent.putExtra("companyUuid", companyUuid);
                    ActivityUtils.switchTo(activity, intent);
                } else {
                    Intent intent = new Intent(activity,
                            FriendsInfoActivity.class);
                    intent.putExtra("toUserUuid", toUserUuid);
                    intent.putExtra("conversationType", conversationType);
                    intent.putExtra("msgUuid", msgUuid);
                    intent.putExtra("mesType", mesType);
                    ActivityUtils.switchTo(activity, intent);
                }

            }
        });
        sw_personal_to_top
                .setOnMyToggleButtonStateChanged(new MyToggleButton.OnMyToggleButtonStateChanged() {

                    @Override
                    public void onStateChanged(boolean state) {
                        // Pinning needs a message record. With no msgUuid the user only gets a
                        // toast, and the toggle background is left unchanged.
                        if (StringUtils.isEmpty(msgUuid)) {
                            ToastHelper.shortShow(activity, "暂未生成消息记录");
                        } else {
                            // An on state calls changeOrderRequest(1), which stores a timestamp;
                            // an off state calls it with 0, which clears the flag.
                            if (state) {
                                sw_personal_to_top.setBackgroundRes(R.drawable.on);
                                changeOrderRequest(1);
                            } else {
                                sw_personal_to_top.setBackgroundRes(R.drawable.off);
                                changeOrderRequest(0);
                            }
                        }

                    }
                });
        sw_msg_disturb
                .setOnMyToggleButtonStateChanged(new MyToggleButton.OnMyToggleButtonStateChanged() {

                    @Override
                    public void onStateChanged(boolean state) {
                        // The background changes at once, before the server replies. The local
                        // message record only changes inside NoDistrubRequest after a "0" code.
                        if (state) {
                            NoDistrubRequest("1");
                            sw_msg_disturb.setBackgroundRes(R.drawable.on);
                        } else {
                            sw_msg_disturb.setBackgroundRes(R.drawable.off);
                            NoDistrubRequest("0");
                        }

                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so initData runs once more on first display and
        // again on every return to this screen. Each run re-reads the toggle state and the friend
        // row.
        initData();
    }

    private void initData() {
        ImageLoaderHelper.displayNetHeaderImage(img_my_pic, toUserIcon);
		
		tv_my_name.setText(toUserName);
        // No uuid was passed, so the record is found by the other user's uuid and the first row
        // returned is used.
        if (StringUtils.isEmpty(msgUuid)) {

            TMessageDao.queryTheMsgUuid(toUserUuid,
                    new DBCallBack<List<TMessage>>() {

                        @Override
                        public void onResult(List<TMessage> object) {
                            if (object.size() > 0) {
                                // Caching the uuid makes the pin toggle usable, and later calls to
                                // initData take the direct lookup branch.
                                msgUuid = object.get(0).getUuid();

                                message = object.get(0);
                                // A positive changeOrderFlag means pinned, because
                                // changeOrderRequest stores a timestamp to pin and 0 to unpin.
                                // These branches only switch toggles on; they never switch one
                                // off.
                                if (message.getChangeOrderFlag() > 0) {
                                    sw_personal_to_top.setSlideState(true);
                                    // The slide position, the public state field and the
                                    // background are each set separately, so all three must be
                                    // updated together to stay consistent.
                                    sw_personal_to_top.state = true;
                                    sw_personal_to_top
                                            .setBackgroundRes(R.drawable.on);
                                }
                                if ("1".equals(message.getIsDistrub())) {
                                    sw_msg_disturb.setSlideState(true);
                                    sw_msg_disturb.state = true;
                                    sw_msg_disturb
                                            .setBackgroundRes(R.drawable.on);
                                }
                            } else {
                                // With no message record, both toggles are disabled and forced to
                                // off, so neither can be used until a record exists.
                                sw_personal_to_top.setEnabled(false);
                                sw_personal_to_top.setSlideState(false);
                                sw_personal_to_top.state = false;
                                sw_personal_to_top.setBackgroundRes(R.drawable.off);
                                sw_msg_disturb.setEnabled(false);
                                sw_msg_disturb.setSlideState(false);
                                sw_msg_disturb.state = false;
                                sw_msg_disturb.setBackgroundRes(R.drawable.off);
                            }

                        }
                    });
        } else {
            TMessageDao.queryTheMessage(msgUuid,
                    new DBCallBack<List<TMessage>>() {

                        @Override
                        public void onResult(List<TMessage> object) {
                            // A null or empty result leaves the toggles exactly as they were.
                            if (object == null || object.isEmpty()) {
                                return;
                            }
                            message = object.get(0);
                            if (message.getChangeOrderFlag() > 0) {
                                sw_personal_to_top.setSlideState(true);
                                sw_personal_to_top.state = true;
                                sw_personal_to_top.setBackgroundRes(R.drawable.on);
                            }
                            if ("1".equals(message.getIsDistrub())) {
                                sw_msg_disturb.setSlideState(true);
                                sw_msg_disturb.state = true;
                                sw_msg_disturb.setBackgroundRes(R.drawable.on);
                            }
                        }
                    });
        }
        TFriendsDao.queryTheFriend(toUserUuid,
                new DBCallBack<List<TFriends>>() {

                    @Override
                    public void onResult(List<TFriends> object) {
                        // The list is replaced only when a friend row exists. An empty result
                        // keeps the previous contents.
                        if (object != null && object.size() > 0) {
                            friends.clear();
                            friends.addAll(object);
                        }
                    }
                });

    }

    private void initListener() {
        img_add_group.setOnClickListener(this);
        ll_personal_chat_document.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add_group:
                // The invite only proceeds when the other user was found as a local friend;
                // otherwise the click does nothing.
                if (friends != null && friends.size() > 0) {
                    // 两个人聊天时邀请对方
                    Intent intent = new Intent(activity,
                            SelectContactActivity.class);
                    intent.putExtra("selectContactType", "4");
                    intent.putExtra("groupMenberUuids", toUserUuid);
                    ActivityUtils.switchTo(activity, intent);
                }
                break;
            case R.id.ll_personal_chat_document:
                Intent intent1 = new Intent(activity, RecentFilesActivity.class);
                intent1.putExtra("conversationType", conversationType);
                // The files screen is keyed by the other user's uuid, passed as conversationUuid.
                intent1.putExtra("conversationUuid", toUserUuid);

                ActivityUtils.switchTo(activity, intent1);
                break;
            case R.id.ll_lookfor_chats_person:
                Intent intent3 = new Intent(activity, MessageSearchActivity.class);
                intent3.putExtra("toUserUuid", toUserUuid);
                // Because toUserUuid is set and isPersonal is true, MessageSearchActivity sends
                // the query to searchPersonalMsgFromDB.
                intent3.putExtra("isPersonal", true);
                ActivityUtils.switchTo(activity, intent3);
                break;
            case R.id.tv_personal_clear_chats:
                // The prompt is built from two string resources around the other user's name.
                // clearChatMsg runs only from the dialog's confirm callback.
                DialogHelper.showContentDialog(
                        msgAct,
                        getString(R.string.clear_) + toUserName
                                + getString(R.string.remainder),
                        getString(R.string._ok), new DialogListener() {
                            @Override
                            public void handleMessage() {
                                clearChatMsg();
                            }
                        });

                break;
            default:
                break;
        }
    }

    // 清空聊天信息
    private void clearChatMsg() {

        // The server is asked to empty the record first. Local rows for this partner are deleted
        // only when the reply has code "0".
        RequestParams params = new RequestParams();

        params.put("userUuid", ShishiConfig.getUser().getUuid());
        params.put("conversationUuid", toUserUuid);
        params.put("conversationType", conversationType);
        params.put("companyUuid", companyUuid);
        HttpClient.post(URL.BASEURL + "/message/emptyMessageRecord", params,
                msgAct, new HttpHelper.HttpListener<ResponseResult>() {

                    @Override
                    public void handMessage(ResponseResult obj) {
                        // A null reply returns silently. A non-"0" code shows the server's message
                        // and leaves the local history untouched.
                        if (obj == null || !"0".equals(obj.getCode())) {
                            if (obj != null) {
                                ToastHelper.shortShow(activity, obj.getMsg());
                            }
                            return;
                        }
                        TChatMessageDao.delAllMsgFor(toUserUuid,
                                new DBCallBack<TChatMessage>() {

                                    @Override
                                    public void onResult(TChatMessage object) {
                                        // Raises the static NotifyCenter.isClearChatMsg flag after
                                        // the local delete has finished, then confirms with a
                                        // toast.
                                        NotifyCenter.isClearChatMsg = true;
                                        ToastHelper
                                                .shortShow(
                                                        activity,
                                                        R.string.clear_done);
                                    }
                                });
                    }
                });

    }

    private void initView() {
        // Assigned before any click can open the clear dialog, which uses msgAct as its context.
        msgAct = this;
        img_my_pic = (ImageView) findViewById(R.id.img_my_pic);
        ll_lookfor_chats_person = (LinearLayout) findViewById(R.id.ll_lookfor_chats_person);
        // The search row and the clear-history text get their listeners here, while initListener
        // wires the invite button and the files row.
        ll_lookfor_chats_person.setOnClickListener(this);
        img_add_group = (ImageView) findViewById(R.id.img_add_group);
        tv_my_name = (TextView) findViewById(R.id.tv_my_name);
        sw_personal_to_top = (MyToggleButton) findViewById(R.id.sw_personal_to_top);
        sw_msg_disturb = (MyToggleButton) findViewById(R.id.sw_msg_disturb);
        ll_personal_chat_document = (LinearLayout) findViewById(R.id.ll_personal_chat_document);
        tv_personal_clear_chats = (TextView) findViewById(R.id.tv_personal_clear_chats);
        tv_personal_clear_chats.setOnClickListener(this);
        // Created here so that the initData callback and onClick always have a list to work with,
        // even before the query returns.
        friends = new ArrayList<TFriends>();

    }

    /**
     * Any flag other than 0 pins by storing System.currentTimeMillis(), a positive value that
     * initData reads as pinned. A flag of 0 sets the flag to 0 and calls cancleTopOrDown. Both
     * paths change the cached message before the DAO writes it.
     */
    public void changeOrderRequest(int operationFlag) {
            if (operationFlag == 0) {
                message.setChangeOrderFlag(0L);
                TMessageDao.cancleTopOrDown(message,
                        new DBCallBack<TMessage>() {

                            @Override
                            public void onResult(TMessage object) {
                                ToastHelper.shortShow(activity,
                                        R.string.cancel_top);
                            }

                        });
            } else {
                message.setChangeOrderFlag(System.currentTimeMillis());
                TMessageDao.topOrDown(message, new DBCallBack<TMessage>() {

                    @Override
                    public void onResult(TMessage object) {
                        ToastHelper.shortShow(activity, getResources()
                                .getString(R.string.topped));
                    }

                });
            }

    }

    /**
     * Posts the login user's uuid, the other user's uuid as the conversation, the companyUuid and
     * the flag. Nothing is written locally unless the reply code is "0".
     */
    public void NoDistrubRequest(final String isDistrub) {
        RequestParams params = new RequestParams();
        params.put("loginUserUuid", ShishiConfig.getUser().getUuid());
        params.put("conversationUuid", toUserUuid);
        params.put("companyUuid", companyUuid);
        params.put("isDistrub", isDistrub);
        HttpClient.post(URL.BASEURL + "/message/setMsgIsDistrub", params, activity,
                new HttpHelper.HttpListener<ResponseResult>() {

                    @Override
                    public void handMessage(final ResponseResult obj) {
                        if (obj != null) {
                            if ("0".equals(obj.getCode())) {
                                // Only "1" is stored as "1"; any other argument is stored as "0".
                                if ("1".equals(isDistrub)) {
                                    message.setIsDistrub("1");
                                } else {
                                    message.setIsDistrub("0");
                                }
                                TMessageDao.update(message,
                                        new DBCallBack<Object>() {

                                            @Override
                                            public void onResult(Object object) {
                                                // Turning it on shows the server's message, while
                                                // turning it off shows a fixed text.
                                                if ("1".equals(isDistrub)) {
                                                    ToastHelper.shortShow(activity, obj.getMsg());
                                                } else {
                                                    ToastHelper.shortShow(activity, "取消免打扰");
                                                }
                                            }
                                        });
                            } else {
                                // A non-"0" code shows the server's message, and the cached
                                // message keeps its old flag.
                                ToastHelper.shortShow(activity, obj.getMsg());
                            }
                        }

                    }
                });
    }
}
