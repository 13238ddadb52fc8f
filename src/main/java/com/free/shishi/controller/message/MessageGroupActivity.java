/*
 * Shows the settings screen of a group chat. It reads the group and conversation ids from the
 * launching intent into static fields, then loads the stored conversation row to set the pin and
 * do-not-disturb switches. It also fetches the group detail from the server to fill the title,
 * member grid and role-dependent buttons. Taps open editor, member, search and QR screens; those
 * started for a result come back through onActivityResult, which reloads the members or updates
 * the shown names. Dismissing, leaving and clearing history go to the server first and touch the
 * local tables only once the server returns code "0".
 */
package com.free.shishi.controller.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.GroupMerberAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.common.SelectContactActivity;
import com.free.shishi.controller.contact.manage.EmployeeDetailsActivity;
import com.free.shishi.controller.find.PersonalDataActivity;
import com.free.shishi.controller.qrcode.GroupChatQRCodeActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TChatMessageDao;
import com.free.shishi.db.dao.TFriendsDao;
import com.free.shishi.db.dao.TGroupDao;
import com.free.shishi.db.dao.TMessageDao;
import com.free.shishi.db.model.TChatMessage;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.db.model.TGroup;
import com.free.shishi.db.model.TGroupMember;
import com.free.shishi.db.model.TMessage;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.notify.NotifyCenter;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.view.MyGridView;
import com.free.shishi.view.MyToggleButton;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 聊天信息群
 */
public class MessageGroupActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to the newest instance in onCreate; several handlers here pass it as the context for
     * dialogs, requests and intents.
     */
    public static MessageGroupActivity messageGroupActivity;

    /**
     * Request code for screens that change membership or rights; any OK result under it reloads
     * the group detail.
     */
    private static final int REQUEST_UPDATE = 13;

    private LinearLayout ll_transfer_rights;

    private LinearLayout ll_mygroup_nickname;

    private LinearLayout ll_set_manager;

    private LinearLayout ll_chat_title;
    private LinearLayout ll_lookfor_chats;
    private LinearLayout ll_chat_document;

    private MyGridView grid_group;
    private Button btn_dismiss_group;

    /**
     * Members from the last groupDetail response; the grid click handler uses its size to tell
     * member cells from the two extra cells that follow them.
     */
    private List<TGroupMember> list;
    private GroupMerberAdapter adapter;

    private TextView tv_group_count;
    private TextView tv_my_nickname;
    private TextView tv_clear_chats;
    private TextView tv_chat_title;

    private MyToggleButton sw_msg_disturb;
    private MyToggleButton sw_personal_to_top;

    /**
     * Local conversation row for this group, loaded in initView; the pin and do-not-disturb
     * handlers change this object and store it back.
     */
    private TMessage message;

    private String toUserName;
    /**
     * Role in the group: 1 allows dismissing and the admin rows, and an empty server value becomes
     * 3. It is written both by the server response and by the local group row, so whichever
     * callback runs last decides it.
     */
    private int personType;
    LinearLayout ll_group_two_code;

    /**
     * Static, so these values are shared by every instance and overwritten each time getGroupUuid
     * runs; toUserUuid holds the group id used by every request here.
     */
    static String toUserUuid;
    static String toUserIcon;
    static String msgUuid;
    static String mesType;
    static String conversationType;
    static String companyUuid;

    /**
     * Request code for the nickname editor; its result carries the new value under "nickname".
     */
    private static final int REQUEST_NAMEINFO = 10;
    /**
     * Request code for the group name editor; its result carries the new value under "name".
     */
    private static final int REQUEST_GROUPINFO = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the intent extras must be read before initView and the two loads, since
        // both use toUserUuid and msgUuid, and initView must run before the toggle listeners are
        // attached because it looks the switches up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_msg_group);

        showNav(true, R.string.message_chart);
        // 在finish时静态调用
        messageGroupActivity = this;

        // 获取组间用户UUID
        getGroupUuid();
        // 初始化组件
        initView();
        // 获取户信息
        getFriendInfoRequest();
        // 根据组ID更新信息
        RequestUpdateInfo();

        // 置顶图标点击
        sw_personal_to_top.setOnMyToggleButtonStateChanged(new MyToggleButton.OnMyToggleButtonStateChanged() {

            @Override
            public void onStateChanged(boolean state) {
                // Without msgUuid there is no conversation row to pin, so only a hint is shown and
                // nothing is stored.
                if (StringUtils.isEmpty(msgUuid)) {
                    ToastHelper.shortShow(activity, "暂未生成消息记录");
                } else {
                    // true pins through changeOrderRequest(1) and false unpins with 0; the
                    // drawable is switched first so the switch shows the new state at once.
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

        // 免打扰
        sw_msg_disturb.setOnMyToggleButtonStateChanged(new MyToggleButton.OnMyToggleButtonStateChanged() {
            @Override
            public void onStateChanged(boolean state) {
                // "1" turns do-not-disturb on and "0" turns it off; the local row changes only
                // after the server accepts.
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
    protected void backAction(View sender) {
        // Hands the shown group title back as toUserName with RESULT_OK, so a rename done here
        // reaches the calling screen.
        Intent intent = new Intent();
        intent.putExtra("toUserName", tv_chat_title.getText().toString());
        setResult(RESULT_OK, intent);
        super.backAction(sender);
    }

    private void getGroupUuid() {
        // Copies the launching intent's extras; the extra groupUuid is stored as toUserUuid, and a
        // missing extra leaves its field null.
        Intent intent = getIntent();
        toUserUuid = intent.getStringExtra("groupUuid");
        toUserName = intent.getStringExtra("toUserName");
        toUserIcon = intent.getStringExtra("groupIcon");
        msgUuid = intent.getStringExtra("msgUuid");
        mesType = intent.getStringExtra("mesType");
        conversationType = intent.getStringExtra("conversationType");
        companyUuid = intent.getStringExtra("companyUuid");
    }

    // 初始化组件
    private void initView() {
        // Each row registers this activity as its click listener; onClick dispatches on the view
        // id.
        ll_lookfor_chats = (LinearLayout) findViewById(R.id.ll_lookfor_chats);
        ll_lookfor_chats.setOnClickListener(this);

        ll_chat_document = (LinearLayout) findViewById(R.id.ll_chat_document);
        ll_chat_document.setOnClickListener(this);

        // 设置管理员
        ll_set_manager = (LinearLayout) findViewById(R.id.ll_set_manager);
        ll_set_manager.setOnClickListener(this);

        // 转让群成员转让权限
        ll_transfer_rights = (LinearLayout) findViewById(R.id.ll_transfer_rights);
        ll_transfer_rights.setOnClickListener(this);

        // 我的昵称信息组
        ll_mygroup_nickname = (LinearLayout) findViewById(R.id.ll_mygroup_nickname);
        ll_mygroup_nickname.setOnClickListener(this);

        ll_chat_title = (LinearLayout) findViewById(R.id.ll_chat_title);
        ll_chat_title.setOnClickListener(this);

        // 我的昵称在群内
        tv_my_nickname = (TextView) findViewById(R.id.tv_my_nickname);

        // 清空与群成员聊天记录
        tv_clear_chats = (TextView) findViewById(R.id.tv_clear_chats);
        tv_clear_chats.setOnClickListener(this);

        // 群聊天标题
        tv_chat_title = (TextView) findViewById(R.id.tv_chat_title);

        // 群人数统计
        tv_group_count = (TextView) findViewById(R.id.tv_group_count);

        // 群成员Grid
        list = new ArrayList<TGroupMember>();
        // The member grid gets no adapter here; one is set only when groupDetail succeeds.
        grid_group = (MyGridView) findViewById(R.id.grid_group);
        grid_group.setHaveScrollbar(false);

        sw_msg_disturb = (MyToggleButton) findViewById(R.id.sw_msg_disturb);
        sw_personal_to_top = (MyToggleButton) findViewById(R.id.sw_to_top);
        // With no msgUuid from the intent, the conversation row is looked up by group id; if one
        // exists its uuid fills msgUuid and its flags set the switches, otherwise both switches
        // are disabled and shown off.
        if (StringUtils.isEmpty(msgUuid)) {
            TMessageDao.queryTheMsgUuid(toUserUuid, new DBCallBack<List<TMessage>>() {
                @Override
                public void onResult(List<TMessage> object) {
                    if (object.size() > 0) {
                        msgUuid = object.get(0).getUuid();
                        message = object.get(0);
                        // A non-zero change-order flag means pinned, because pinning stores the
                        // current time and unpinning stores 0.
                        if (message.getChangeOrderFlag() > 0) {
                            sw_personal_to_top.setSlideState(true);
                            sw_personal_to_top.state = true;
                            sw_personal_to_top.setBackgroundRes(R.drawable.on);
                        }

                        // setSlideState, the public state field and the background are all set so
                        // the switch's drawing and its remembered state agree.
                        if ("1".equals(message.getIsDistrub())) {
                            sw_msg_disturb.setSlideState(true);
                            sw_msg_disturb.state = true;
                            sw_msg_disturb.setBackgroundRes(R.drawable.on);
                        }
                    } else {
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
            // With a msgUuid the row is read directly; an empty or null result disables both
            // switches, and they keep their default off look.
            TMessageDao.queryTheMessage(msgUuid, new DBCallBack<List<TMessage>>() {

                @Override
                public void onResult(List<TMessage> object) {
                    if (object == null || object.size() == 0) {
                        sw_personal_to_top.setEnabled(false);
                        sw_msg_disturb.setEnabled(false);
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

        // 解散群
        btn_dismiss_group = (Button) findViewById(R.id.btn_dismiss_group);
        btn_dismiss_group.setOnClickListener(this);

        // 群成员点击事件
        grid_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 查看更多
                if (position == list.size()) {
                    // Cells past the members are actions: list.size() adds members, list.size()+1
                    // removes them; with 3 members, cells 0 to 2 are members, 3 adds and 4
                    // removes. The current member ids are joined with commas, so a, b and c give
                    // "a,b,c", telling the picker who is already in the group.
                    String groupMenberUuids = "";
                    for (int i = 0; i < list.size(); i++) {
                        if (i == 0) {
                            groupMenberUuids = list.get(i).getUserUuid();
                        } else {
                            groupMenberUuids = groupMenberUuids + "," + list.get(i).getUserUuid();
                        }
                    }
                    // The picker is opened with type "6"; its result returns under REQUEST_UPDATE
                    // and reloads the members.
                    Intent intent = new Intent(activity, SelectContactActivity.class);
                    intent.putExtra("selectContactType", "6");
                    intent.putExtra("groupUuid", toUserUuid);
                    intent.putExtra("groupMenberUuids", groupMenberUuids);
                    ActivityUtils.switchToForResult(activity, intent, REQUEST_UPDATE);
                } else if (position == (list.size() + 1)) {

                    // Members are passed as an Object array cast to Serializable; the removal
                    // screen also reports back under REQUEST_UPDATE.
                    Intent intent = new Intent(activity, GroupchatDeleteContactActivity.class);
                    intent.putExtra("friends", (Serializable) list.toArray());
                    intent.putExtra("toUserUuid", toUserUuid);
                    ActivityUtils.switchToForResult(activity, intent, REQUEST_UPDATE);

                } else {
                    // Tapping your own cell, matched by user uuid, opens your profile; other
                    // members open employee details when conversationType is "4", otherwise the
                    // friend info screen.
                    TGroupMember bean = (TGroupMember) adapter.getItem(position);
                    if (bean.getUserUuid().equals(ShishiConfig.getUser().getUuid())) {
                        ActivityUtils.switchTo(activity, PersonalDataActivity.class);
                    } else {
                        if(conversationType.equals("4"))
                        {
                            // This branch also passes the group icon, group name and company id,
                            // which the friend info branch does not.
                            Intent intent1 = new Intent(activity, EmployeeDetailsActivity.class);
                            intent1.putExtra("toUserUuid", bean.getUserUuid());
                            intent1.putExtra("conversationType", conversationType);
                            intent1.putExtra("msgUuid", msgUuid);
                            intent1.putExtra("mesType", mesType);
                            intent1.putExtra("toUserIcon", toUserIcon);
                            intent1.putExtra("toUserName", toUserName);
                            intent1.putExtra("companyUuid", companyUuid);
                            ActivityUtils.switchTo(activity, intent1);
                        }
                        else {
                            Intent intent = new Intent(activity, FriendsInfoActivity.class);
                            intent.putExtra("toUserUuid", bean.getUserUuid());
                            intent.putExtra("conversationType", conversationType);
                            intent.putExtra("msgUuid", msgUuid);
                            intent.putExtra("mesType", mesType);
                            ActivityUtils.switchTo(activity, intent);
                        }
                    }
                }
            }
        });


        // 二维码
        ll_group_two_code = (LinearLayout) findViewById(R.id.ll_group_two_code);
        ll_group_two_code.setOnClickListener(this);

    }

    /**
     * 获取群信息 获取群成员的好友或非好友信息
     */
    public void getFriendInfoRequest() {
        // Empties list and friends first so repeated calls from onActivityResult and onResume do
        // not stack old members onto new ones.
        if (list != null && list.size() > 0) {
            list.clear();
        }
        if (friends != null && friends.size() > 0) {
            friends.clear();
        }

        RequestParams params = new RequestParams();
        params.put("groupUuid", toUserUuid);
        params.put("userUuid", ShishiConfig.getUser().getUuid());
        // cacheIndex is always sent as 0.
        params.put("cacheIndex", 0);
        HttpClient.post(URL.BASEURL + "/group/groupDetail", params, activity,
                new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                if (obj != null) {
                    // Server code "0" means success; any other code, a null response or a JSON
                    // error leaves the screen as it was.
                    boolean isOk = "0".equals(obj.getCode());
                    try {

                        if (isOk) {
                            Logs.e("数据=" + obj.getResult());
                            tv_chat_title.setText(obj.getResult().getString("gName"));
                            String myPersonType = obj.getResult().getString("myPersonType"); // 我的角色属性
                            String groupType = obj.getResult().getString("gType");
                            // Group types "2" and "4" hide the dismiss button and QR row and lock
                            // the title row, so such groups cannot be renamed here.
                            if (groupType.equalsIgnoreCase("2") || groupType.equalsIgnoreCase("4")) {
                                btn_dismiss_group.setVisibility(View.GONE);
                                ll_group_two_code.setVisibility(View.GONE);
                                ll_chat_title.setEnabled(false);
                                ll_chat_title.setClickable(false);
                            }

                            if (StringUtils.isEmpty(myPersonType)) {
                                personType = 3;
                            } else {
                                personType = Integer.parseInt(myPersonType);
                            }

                            // Only role 1 in a group not of type 2 or 4 gets the dismiss label and
                            // the transfer and manager rows; every other case shows the leave
                            // label and hides those rows.
                            if (personType == 1 && !groupType.equalsIgnoreCase("2") && !groupType.equalsIgnoreCase("4")) {
                                btn_dismiss_group.setText(R.string.dismiss);
                                ll_transfer_rights.setVisibility(View.VISIBLE);
                                ll_set_manager.setVisibility(View.VISIBLE);
                            } else {
                                btn_dismiss_group.setText(R.string.out_delete);
                                ll_transfer_rights.setVisibility(View.GONE);
                                ll_set_manager.setVisibility(View.GONE);
                            }

                            // Members are parsed from the groupPersons JSON string; the count
                            // label then reads "(5)人" for five members.
                            list.addAll(JSONUtils.jsonArrayToListBean(TGroupMember.class, obj.getResult().getString("groupPersons")));

                            tv_group_count.setText("(" + list.size() + ")人");
                            // A new adapter is built on each successful load, since personType and
                            // groupType are given at construction.
                            adapter = new GroupMerberAdapter(activity, list, personType, groupType);
                            grid_group.setAdapter(adapter);

                            // 获取本地信息里面的好友或者非好友信息
                            getFriends(list);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Screens that return data are started for a result with their own request code; the
        // others are started plainly and cause no reload.
        switch (v.getId()) {
            // 我的昵称在群内
            case R.id.ll_mygroup_nickname:
                // The shown nickname and the group id are passed so the editor can prefill them.
                Intent i = new Intent(messageGroupActivity, ChangeMyNameInGroupActivity.class);
                i.putExtra("nickName", tv_my_nickname.getText().toString().trim());
                i.putExtra("groupUuid", toUserUuid);
                ActivityUtils.switchToForResult(messageGroupActivity, i, REQUEST_NAMEINFO);
                break;
            // 群聊天标题
            case R.id.ll_chat_title:
                // The shown title is passed under "nickName" as the value to edit.
                Intent ii = new Intent(messageGroupActivity, ChangeGroupNameActivity.class);
                ii.putExtra("nickName", tv_chat_title.getText().toString().trim());
                ii.putExtra("groupUuid", toUserUuid);
                ActivityUtils.switchToForResult(messageGroupActivity, ii, REQUEST_GROUPINFO);
                break;
            // 转让群
            case R.id.ll_transfer_rights:
                Intent in = new Intent(messageGroupActivity, GroupTransferLimitActivity.class);
                // Members go as an Object array; the transfer screen returns under REQUEST_UPDATE
                // so roles are reloaded.
                in.putExtra("friends", list.toArray());
                in.putExtra("toUserUuid", toUserUuid);
                ActivityUtils.switchToForResult(activity, in, REQUEST_UPDATE);

                break;
            // 设置管理添加
            case R.id.ll_set_manager:
                // Started without a result, so the grid is not reloaded when this screen closes.
                Intent ini = new Intent(messageGroupActivity, SetManagerActivity.class);
                ini.putExtra("friends", list.toArray());
                ini.putExtra("toUserUuid", toUserUuid);
                ActivityUtils.switchTo(activity, ini);
                break;
            // 聊天文件
            case R.id.ll_chat_document:

                Intent intent2 = new Intent(activity, RecentFilesActivity.class);
                intent2.putExtra("conversationType", conversationType);
                intent2.putExtra("conversationUuid", toUserUuid);
                ActivityUtils.switchTo(activity, intent2);

                break;
            // 聊天内容查找
            case R.id.ll_lookfor_chats:
                Intent ii2 = new Intent(messageGroupActivity, MessageSearchActivity.class);
                ii2.putExtra("toUserUuid", toUserUuid);
                ActivityUtils.switchTo(messageGroupActivity, ii2);
                break;

            // 清空聊天内容
            case R.id.tv_clear_chats:
                // The confirmation text puts the group name between two string resources; only
                // confirming calls clearChatMsg.
                DialogHelper.showContentDialog(activity, getString(R.string.clear_) + toUserName + getString(R.string.remainder),
                        getString(R.string._ok), new DialogListener() {
                            @Override
                            public void handleMessage() {
                                clearChatMsg();
                            }

                        });
                break;

            // 解散群
            case R.id.btn_dismiss_group:
                // Role 1 confirms and dismisses the whole group; any other role confirms and
                // leaves it.
                if (personType == 1) {
                    DialogHelper.showContentDialog(messageGroupActivity, getString(R.string.sure_dismiss), getString(R.string._ok),
                            new DialogListener() {
                                @Override
                                public void handleMessage() {
                                    // 解散群
                                    dismissRequeset();
                                }

                            });
                } else {
                    DialogHelper.showContentDialog(messageGroupActivity, getString(R.string.sure_out_del), getString(R.string._ok),
                            new DialogListener() {
                                @Override
                                public void handleMessage() {
                                    // 非群主退出群
                                    outRequeset();
                                }

                            });
                }
                break;

            // 群的二维码
            case R.id.ll_group_two_code:
                // The QR screen gets the group id, icon and name from the intent values.
                Intent intent = new Intent(this,GroupChatQRCodeActivity.class);
                intent.putExtra("groupUuid",toUserUuid);
                intent.putExtra("groupIcon",toUserIcon);
                intent.putExtra("toUserName",toUserName);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 清空聊天信息
     */
    private void clearChatMsg() {
        // Clears the record on the server first; local messages for this group are deleted only
        // when the server returns "0", and any other code shows the server's message.
        RequestParams params = new RequestParams();
        params.put("userUuid", ShishiConfig.getUser().getUuid());
        params.put("conversationUuid", toUserUuid);
        params.put("conversationType", conversationType);
        params.put("companyUuid", companyUuid);
        HttpClient.post(URL.BASEURL + "/message/emptyMessageRecord", params, activity,
                new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                if (obj == null || !"0".equals(obj.getCode())) {
                    if (obj != null) {
                        ToastHelper.shortShow(activity, obj.getMsg());
                    }
                    return;
                }
                TChatMessageDao.delAllMsgFor(toUserUuid, new DBCallBack<TChatMessage>() {
                    @Override
                    public void onResult(TChatMessage object) {
                        // Raises a global flag so other screens can tell that this chat history
                        // was emptied.
                        NotifyCenter.isClearChatMsg = true;
                        ToastHelper.shortShow(activity, R.string.clear_done);
                    }
                });
            }
        });

    }

    /**
     * Locally stored friend rows for the current members, filled by getFriends and emptied at the
     * start of each reload.
     */
    ArrayList<TFriends> friends = new ArrayList<TFriends>();

    /**
     * 根据本地userUuid获取联系人信息
     *
     * @param groups
     * @return
     */
    public ArrayList<TFriends> getFriends(List<TGroupMember> groups) {

        // Queries the friends table once per member and adds the first match of each; members
        // without a local friend row add nothing. The returned list is the friends field itself.
        for (int i = 0; i < groups.size(); i++) {
            TFriendsDao.queryTheFriend(groups.get(i).getUserUuid(), new DBCallBack<List<TFriends>>() {
                @Override
                public void onResult(List<TFriends> object) {
                    if (object.size() > 0) {
                        friends.add(object.get(0));
                    }
                }
            });
        }
        return friends;
    }

    /**
     * 聊天消息置顶请求
     *
     * @param operationFlag 0: 关闭 1: 打开
     */
    public void changeOrderRequest(int operationFlag) {
        // Unpinning stores 0 and calls cancleTopOrDown; pinning stores the current time in
        // milliseconds, so a later pin gives a larger flag, and calls topOrDown. Only the local
        // row changes; no request goes to the server.
        if (operationFlag == 0) {

            message.setChangeOrderFlag(0L);
            TMessageDao.cancleTopOrDown(message, new DBCallBack<TMessage>() {
                @Override
                public void onResult(TMessage object) {
                    ToastHelper.shortShow(activity, R.string.cancel_top);
                }
            });
        } else {
            message.setChangeOrderFlag(System.currentTimeMillis());
            TMessageDao.topOrDown(message, new DBCallBack<TMessage>() {
                @Override
                public void onResult(TMessage object) {
                    ToastHelper.shortShow(activity, getResources().getString(R.string.topped));
                }
            });
        }

    }

    /**
     * 解散群
     */
    public void dismissRequeset() {
        // After the server accepts, the local group row, chat messages and conversation row for
        // this group are deleted; once the group row is gone, the open chat screen, if any, and
        // this screen are finished.
        RequestParams params = new RequestParams();
        params.put("groupUuid", toUserUuid);
        HttpClient.post(URL.BASEURL + "/group/dismissGroup", params, messageGroupActivity,
                new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                if (obj != null && "0".equals(obj.getCode())) {

                    // local
                    TGroupDao.deleteThegroup(toUserUuid, new DBCallBack<List<TGroup>>() {
                        @Override
                        public void onResult(List<TGroup> object) {
                            if (ChatMessageActivity.chatMsgActivity != null) {
                                ChatMessageActivity.chatMsgActivity.finish();
                            }

                            activity.finish();
                        }
                    });
                    // 清空聊天记录
                    TChatMessageDao.delAllMsgFor(toUserUuid, null);
                    // 清空消息记录
                    TMessageDao.deleteTheMessage(toUserUuid, null);

                }
            }
        });
    }

    /**
     * 退出群
     */
    public void outRequeset() {
        // Same local cleanup as dismissRequeset, but the request also names the current user so
        // only that user leaves the group.
        RequestParams params = new RequestParams();
        params.put("groupUuid", toUserUuid);
        params.put("userUuid", ShishiConfig.getUser().getUuid());
        HttpClient.post(URL.BASEURL + "/group/exitGroup", params, messageGroupActivity,
                new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(ResponseResult obj) {
                if (obj != null && "0".equals(obj.getCode())) {
                    // local
                    TGroupDao.deleteThegroup(toUserUuid, new DBCallBack<List<TGroup>>() {
                        @Override
                        public void onResult(List<TGroup> object) {
                            if (ChatMessageActivity.chatMsgActivity != null) {
                                ChatMessageActivity.chatMsgActivity.finish();
                            }

                            activity.finish();
                        }
                    });

                    // 清空聊天记录
                    TChatMessageDao.delAllMsgFor(toUserUuid, null);
                    // 清空消息记录
                    TMessageDao.deleteTheMessage(toUserUuid, null);
                }
            }
        });

    }

    /**
     * 从本地获取最新的groupUuid信息
     */
    public void RequestUpdateInfo() {

        // Fills role, title and nickname from the locally stored group row; if no row exists
        // nothing changes. The nickname label is set only here and by the nickname editor's
        // result.
        TGroupDao.queryThegroup(toUserUuid, new DBCallBack<List<TGroup>>() {
            @Override
            public void onResult(List<TGroup> object) {
                if (object != null && object.size() > 0) {
                    personType = Integer.parseInt(object.get(0).getPersonType());
                    tv_chat_title.setText(object.get(0).getgName());
                    tv_my_nickname.setText(object.get(0).getMyNickName());
                }
            }
        });

    }

    /**
     * 设置群免打扰
     */
    public void NoDistrubRequest(final String isDistrub) {
        // Sends the setting for this group and user; on code "0" the same value is written into
        // message, stored with TMessageDao.update, and a toast confirms. Any other code only shows
        // the server's message and leaves the local row unchanged.
        RequestParams params = new RequestParams();
        params.put("loginUserUuid", ShishiConfig.getUser().getUuid());
        params.put("conversationUuid", toUserUuid);
        params.put("companyUuid", companyUuid);
        params.put("isDistrub", isDistrub);
        HttpClient.post(URL.BASEURL + "/message/setMsgIsDistrub", params, messageGroupActivity,
                new HttpHelper.HttpListener<ResponseResult>() {
            @Override
            public void handMessage(final ResponseResult obj) {
                if (obj != null) {
                    if ("0".equals(obj.getCode())) {
                        if ("1".equals(isDistrub)) {
                            message.setIsDistrub("1");
                        } else {
                            message.setIsDistrub("0");
                        }

                        TMessageDao.update(message, new DBCallBack<Object>() {

                            @Override
                            public void onResult(Object object) {
                                if ("1".equals(isDistrub)) {
                                    ToastHelper.shortShow(activity, obj.getMsg());
                                } else {
                                    ToastHelper.shortShow(activity, "取消免打扰");
                                }
                            }
                        });
                    } else {
                        ToastHelper.shortShow(activity, obj.getMsg());
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled screen changes nothing here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQUEST_GROUPINFO:
                    // The new title is shown directly, without reloading the group detail.
                    if (data != null) {
                        String name = data.getStringExtra("name");
                        tv_chat_title.setText(name);
                    }
                    break;
                // 更新群成员信息
                case REQUEST_UPDATE:

                    getFriendInfoRequest();
                    break;
                case REQUEST_NAMEINFO:
                    // The new nickname is shown and the group detail is reloaded as well.
                    if (data != null) {
                        String name = data.getStringExtra("nickname");
                        tv_my_nickname.setText(name);
                        getFriendInfoRequest();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A global flag set after members are added triggers one reload, then is reset so later
        // resumes skip it.
        if (NotifyCenter.add_member_is_success) {
            getFriendInfoRequest();
            NotifyCenter.add_member_is_success = false;
        }
    }

}
