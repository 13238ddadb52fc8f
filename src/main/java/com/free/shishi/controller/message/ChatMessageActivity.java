/*
 * Shows one chat conversation and sends messages into it: a one-to-one chat when conversationType
 * is "1" or "2", a group chat otherwise. The list on screen always comes from the local database
 * through getChatMessageFromDB, which refills the messages list the adapter holds.
 * getChatMessagesRequest first syncs from the server and then reads the database again. Every send
 * path (typed text, file upload, retransmission, and the two shared-item cards taken from the
 * launching intent) reacts to a "0" response code the same way: it refreshes from the server and
 * passes the content and the cached mobiles value to HuanXinHttpRequest.sendMsg. The static
 * chatMsgActivity is the context handed to the HTTP calls.
 */
package com.free.shishi.controller.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.free.shishi.R;
import com.free.shishi.adapter.message.ChatMessageAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.Constants;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.IMActivity;
import com.free.shishi.controller.common.SelectContactActivity;
import com.free.shishi.controller.mine.CollectionActitvity;
import com.free.shishi.controller.shishi.detail.ShishiDetailActivity;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TChatMessageDao;
import com.free.shishi.db.dao.TMessageDao;
import com.free.shishi.db.model.ShishiHeaderDetailed;
import com.free.shishi.db.model.TChatMessage;
import com.free.shishi.db.model.TMessage;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.HuanXinHttpRequest;
import com.free.shishi.http.MessageHttpRequest;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.interfaces.CallBack;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.notify.NotifyCenter;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ChatMessageActivity extends IMActivity {

    /**
     * Assigned in onCreate, and each new instance overwrites it. Every HttpClient call in this
     * class passes it as the request context.
     */
    public static ChatMessageActivity chatMsgActivity;
    private ChatMessageAdapter adapter;
    /**
     * The same list object is handed to the adapter. getChatMessageFromDB clears and refills it in
     * place so the adapter keeps seeing it. The invokeSend methods append entries at once, and
     * these stay until the next database read replaces the whole list.
     */
    private List<TChatMessage> messages;
    String toUserUuid;
    String toUserName;
    String toUserIcon;
    String msgUuid;
    String mesType;
    /**
     * Defaults to "1" when missing. "1" and "2" get the single-user header; any other value gets
     * the group header from setGroupTitle.
     */
    String conversationType;
    String companyUuid;
    String groupType;
    String thingsUuid;
    /**
     * Passed to the adapter before any message is loaded, then rebuilt in place on each database
     * read with the content of every image-type message, in list order.
     */
    ArrayList<String> imgsList = new ArrayList<String>();

    /**
     * Set from the "ShiShiMol" intent extra. shiShiMol below is a separate field, filled only by
     * getThingDetail.
     */
    private ShiShiMol shishimol;
    private ShiShiMol shiShiMol;
    private ShishiHeaderDetailed shishiheaderdetailed;

    private int scrolledY;
    private int scrolledX;
    /**
     * These three request codes are matched in onActivityResult; results arriving with any other
     * code are ignored.
     */
    private static final int REQUEST_GROUP_INFO = 999;
    public static final int REQUEST_TANSPOND = 777;
    protected static final int REQUEST_COLLECTION = 107;
    /**
     * Cached "mobiles" value from a send response. While it is null or empty, invokeSendMessage
     * and invokeSendFile add isNeedMobile=true so the server includes it. sendMessageRequest fills
     * it only while it is null. The share and retransmission paths overwrite it on each success.
     */
    private String mobiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        messages = new ArrayList<TChatMessage>();
        Intent intent = getIntent();
        toUserUuid = intent.getStringExtra("toUserUuid");
        toUserName = intent.getStringExtra("toUserName");
        toUserIcon = intent.getStringExtra("toUserIcon");
        msgUuid = intent.getStringExtra("msgUuid");

        thingsUuid = intent.getStringExtra("thingsUuid");
        companyUuid = intent.getStringExtra("companyUuid");
        conversationType = intent.getStringExtra("conversationType");
        mesType = intent.getStringExtra("mesType");
        groupType = intent.getStringExtra("groupType");
        // Treats a missing or empty conversation type as "1", so the single-user header and
        // queries still get a value.
        if (StringUtils.isEmpty(conversationType)) {
            conversationType = "1";
        }
        if ("1".equals(conversationType) || "2".equals(conversationType)) {
            // The single-user header's right image opens the contact's profile, passing along the
            // conversation identifiers.
            showNavRightImg(true, true, toUserName, R.drawable.danrentouxiang, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MessagePersonalActivity.class);
                    intent.putExtra("toUserIcon", toUserIcon);
                    intent.putExtra("toUserName", toUserName);
                    intent.putExtra("toUserUuid", toUserUuid);
                    intent.putExtra("msgUuid", msgUuid);
                    intent.putExtra("conversationType", conversationType);
                    intent.putExtra("mesType", mesType);
                    intent.putExtra("companyUuid", companyUuid);
                    ActivityUtils.switchTo(activity, intent);

                }
            });
        } else {

            setGroupTitle();
        }
        // The adapter receives the messages list by reference, plus conversation details it uses
        // when drawing rows.
        adapter = new ChatMessageAdapter(messages, activity, toUserIcon, toUserUuid, conversationType);
        adapter.msgUuid = msgUuid;
        adapter.mesType = mesType;
        adapter.toUserName = toUserName;
        adapter.companyUuid = companyUuid;
        adapter.setListImg(imgsList);

        mListView.setAdapter(adapter);

        // Set before the shared-item sends below, because they pass chatMsgActivity to
        // HttpClient.post as its context.
        chatMsgActivity = this;
        Bundle bundle = intent.getExtras();
        // The launching bundle may carry a dynamic (ShiShiMol) and a detailed header
        // (ShishiHeaderDetailed). Each one that is present is sent right away as its own message,
        // so both can be sent on one open.
        if (bundle != null) {
            shishimol = (ShiShiMol) bundle.getSerializable("ShiShiMol");
            if (shishimol != null) {
                TChatMessage messageText = new TChatMessage();
                SendMessageWatchRequest(messageText, shishimol, toUserUuid, conversationType);
            }

            shishiheaderdetailed = (ShishiHeaderDetailed) bundle.getSerializable("ShishiHeaderDetailed");
            if (shishiheaderdetailed != null) {
                TChatMessage messageText = new TChatMessage();
                SendMessageShareShiRequest(messageText, shishiheaderdetailed, toUserUuid, conversationType);

            }
        }

        chatMsgActivity = this;

        // Shows the cached conversation from the database first. The server fetch that follows
        // reads the database again when it finishes.
        getChatMessageFromDB();
        getChatMessagesRequest();

        btn_business_card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the contact picker in mode "2" for this conversation, so a contact card
                // can be sent into it.
                Intent intent = new Intent(activity, SelectContactActivity.class);
                intent.putExtra("toUserUuid", toUserUuid);
                intent.putExtra("selectContactType", "2");
                intent.putExtra("conversationType", conversationType);
                intent.putExtra("companyUuid", companyUuid);
                ActivityUtils.switchTo(activity, intent);
            }
        });

        btn_chat_mycollection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the collection list with type "1". A chosen item returns as a "msg" extra
                // under REQUEST_COLLECTION and is sent in onActivityResult.
                Intent intent = new Intent(activity, CollectionActitvity.class);
                intent.putExtra("type", "1");
                intent.putExtra("toUserUuid", toUserUuid);
                ActivityUtils.switchToForResult(activity, intent, REQUEST_COLLECTION);

            }
        });

    }

    /**
     * Sends a shared item as a contentType "12" message. It is not added to the visible list; it
     * shows up through the server refresh after a "0" response.
     */
    private void SendMessageShareShiRequest(TChatMessage messageText, ShishiHeaderDetailed shishiHeaderDetailed, String toUserUuid,
                                            String conversationType) {

        RequestParams params = new RequestParams();
        // The title is preferred. Only when it is strongly empty does the shishi name become the
        // text.
        if (!StringUtils.isStrongEmpty(shishiHeaderDetailed.getThingsTitle())) {
            messageText.setContent(shishiHeaderDetailed.getThingsTitle());
        } else {
            messageText.setContent(shishiHeaderDetailed.getShishiName());
        }
        messageText.setContentType("12");
        messageText.setIsSend("0");
        // The circusee UUID here is the item's thingsUuid. The other share path uses a dynamic
        // UUID instead.
        messageText.setCircuseeUuid(shishiHeaderDetailed.getThingsUuid());

        params.put("messageContent", messageText.getContent());
        params.put("contentType", messageText.getContentType());

        params.put("senderUuid", ShishiConfig.getUser().getUuid());

        params.put("conversationUuid", toUserUuid);
        params.put("conversationType", conversationType);
        params.put("conversationName", toUserName);
        params.put("circuseeUuid", messageText.getCircuseeUuid());
        params.put("isCircusee", shishiHeaderDetailed.getIsCircusee());
        // Takes companyUuid from the shared item, blank when strongly empty, instead of from this
        // conversation's companyUuid field.
        params.put("companyUuid", StringUtils.isStrongEmpty(shishiHeaderDetailed.getCompanyUuid()) ? "" : shishiHeaderDetailed.getCompanyUuid());
        // Location keys are always present: the message's own coordinates when latitude is set,
        // otherwise two empty strings.
        if (!TextUtils.isEmpty(messageText.getMapSummary())) {
            params.put("mapSummary", messageText.getMapSummary());
        }
        if (!TextUtils.isEmpty(messageText.getLatitude())) {
            params.put("longitude", messageText.getLongitude());
            params.put("latitude", messageText.getLatitude());
        } else {
            params.put("longitude", "");
            params.put("latitude", "");
        }
        Logs.e("params:" + params);
        HttpClient.post(URL.BASEURL + "/message/sendMessage", params, chatMsgActivity,

                new HttpHelper.HttpListener<ResponseResult>() {
                    @Override
                    public void handMessage(ResponseResult obj) {
                        // Only a non-null response with code "0" counts as success. Any other code
                        // is silently ignored.
                        if (obj != null && "0".equals(obj.getCode())) {
                            Logs.e("-------------");
                            getChatMessagesRequest();

                            try {
                                if (obj.getResult() != null) {
                                    // Overwrites the cached mobiles whenever the response has a
                                    // result object. Otherwise the earlier cached value is used.
                                    mobiles = obj.getResult().getString("mobiles");
                                }
                                // A JSONException from reading "mobiles" skips sendMsg, although
                                // the server refresh above has already started.
                                HuanXinHttpRequest.sendMsg(activity, messageText.getContent(), toUserUuid, mobiles, conversationType,
                                        companyUuid);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }

    /**
     * Sends the intent's dynamic as a contentType "8" message. Its values are read from the
     * shishimol field assigned in onCreate.
     */
    private void SendMessageWatchRequest(TChatMessage messageText, ShiShiMol shiShiMol, String toUserUuid, String conversationType) {
        RequestParams params = new RequestParams();
        String dyTextContent = shishimol.getDyTextContent();
        // Falls back to dynamicTextContent when dyTextContent is strongly empty.
        if (StringUtils.isStrongEmpty(dyTextContent)) {
            dyTextContent = shishimol.getDynamicTextContent();
        }
        messageText.setContent(dyTextContent);

        messageText.setContentType("8");
        messageText.setIsSend("0");
        messageText.setCircuseeUuid(shishimol.getDyUuid());
        // The circusee flag is stored on the message object as well as sent in the parameters.
        messageText.setIsCircusee(shishimol.getIsCircusee());

        params.put("messageContent", messageText.getContent());
        params.put("contentType", messageText.getContentType());

        params.put("senderUuid", ShishiConfig.getUser().getUuid());

        params.put("conversationUuid", toUserUuid);
        params.put("conversationType", conversationType);
        params.put("conversationName", toUserName);
        params.put("circuseeUuid", messageText.getCircuseeUuid());
        params.put("isCircusee", shishimol.getIsCircusee());
        // Unlike the "12" path, this uses the conversation's own companyUuid field.
        params.put("companyUuid", companyUuid);
        if (!TextUtils.isEmpty(messageText.getMapSummary())) {
            params.put("mapSummary", messageText.getMapSummary());
        }
        if (!TextUtils.isEmpty(messageText.getLatitude())) {
            params.put("longitude", messageText.getLongitude());
            params.put("latitude", messageText.getLatitude());
        } else {
            params.put("longitude", "");
            params.put("latitude", "");
        }
        Logs.e("params:" + params);
        HttpClient.post(URL.BASEURL + "/message/sendMessage", params, chatMsgActivity,
                new HttpHelper.HttpListener<ResponseResult>() {
                    @Override
                    public void handMessage(ResponseResult obj) {
                        // Success handling mirrors the "12" path: refresh, cache mobiles if a
                        // result exists, then forward through sendMsg.
                        if (obj != null && "0".equals(obj.getCode())) {
                            Logs.e("-------------");
                            getChatMessagesRequest();

                            try {
                                if (obj.getResult() != null) {
                                    mobiles = obj.getResult().getString("mobiles");
                                }
                                HuanXinHttpRequest.sendMsg(activity, messageText.getContent(), toUserUuid, mobiles,
                                        conversationType, companyUuid);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }

    @Override
    public void stopPlay() {

    }

    @Override
    public void invokeSendMessage(TChatMessage message) {

        messages.add(message);
        adapter.notifyDataSetChanged();
        RequestParams params = new RequestParams();
        params.put("messageContent", message.getContent());
        params.put("contentType", message.getContentType());
        // Asks the server to return mobiles only while none are cached yet.
        if (StringUtils.isEmpty(mobiles)) {
            params.put("isNeedMobile", "true");
        }

        sendMessageRequest(params, message);

    }

    @Override
    public void invokeSendFile(TChatMessage message) {
        messages.add(message);
        adapter.notifyDataSetChanged();
        RequestParams params = new RequestParams();
        try {
            File file = new File(message.getContent());
            params.put("file", file);
            params.put("fileName", file.getName());
            params.put("fileSize", FileUtils.getFileSize(file));

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(mobiles)) {
            params.put("isNeedMobile", "true");
        }

        params.put("contentType", message.getContentType());

        // A message with no uuid is new and is uploaded. A message that already has one exists on
        // the server, so only its uuid is retransmitted and the params built here are not used.
        if (StringUtils.isEmpty(message.getUuid())) {
            sendMessageRequest(params, message);
        } else {
            retranSendMessageRequest(message);
        }

    }

    @Override
    public void release() {

    }

    // 发送消息
    public void sendMessageRequest(RequestParams params, final TChatMessage message) {

        // Completes the caller's params with the sender, conversation and company fields, plus
        // location keys that are always present (empty strings when the message has no latitude).
        params.put("senderUuid", ShishiConfig.getUser().getUuid());

        params.put("conversationUuid", toUserUuid);
        params.put("conversationType", conversationType);
        params.put("companyUuid", companyUuid);
        if (!TextUtils.isEmpty(message.getMapSummary())) {
            params.put("mapSummary", message.getMapSummary());
        }
        if (!TextUtils.isEmpty(message.getLatitude())) {
            params.put("longitude", message.getLongitude());
            params.put("latitude", message.getLatitude());
        } else {
            params.put("longitude", "");
            params.put("latitude", "");
        }
        Logs.e("params:" + params);
        // Text messages go through a plain post. Every other content type goes through postUpload,
        // which carries file parts.
        if (Constants.ContentType.text.equals(message.getContentType())) {
            HttpClient.post(URL.BASEURL + "/message/sendMessage", params, chatMsgActivity,

                    new HttpHelper.HttpListener<ResponseResult>() {
                        @Override
                        public void handMessage(ResponseResult obj) {
                            if (obj != null) {
                                if ("0".equals(obj.getCode())) {
                                    Logs.e("-------------");
                                    getChatMessagesRequest();

                                    try {
                                        // Reads mobiles from the response only while nothing is
                                        // cached, so the first successful send fills it.
                                        if (mobiles == null) {
                                            mobiles = obj.getResult().getString("mobiles");
                                        }
                                        HuanXinHttpRequest.sendMsg(activity, message.getContent(), toUserUuid, mobiles, conversationType,
                                                companyUuid);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else if ("2".equals(obj.getCode())) {
                                    DialogHelper.showConfirmDialog(activity, "您已被管理员移出群", "确定", new DialogListener() {

                                        @Override
                                        public void handleMessage() {
                                            finish();
                                        }
                                    });

                                }
                            }
                        }
                    });
        } else {
            HttpClient.postUpload(URL.BASEURL + "/message/sendMessage", params, chatMsgActivity,
                    new HttpHelper.HttpListener<ResponseResult>() {
                        @Override
                        public void handMessage(ResponseResult obj) {
                            // The upload branch handles only code "0". Failures and code "2" leave
                            // the optimistic entry on screen until the next refresh.
                            if (obj != null && "0".equals(obj.getCode())) {
                                getChatMessagesRequest();

                                try {
                                    if (mobiles == null) {
                                        mobiles = obj.getResult().getString("mobiles");
                                    }
                                    HuanXinHttpRequest.sendMsg(activity, message.getContent(), toUserUuid, mobiles, conversationType,
                                            companyUuid);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    });
        }

    }

    /**
     * Asks the server to resend an existing message identified by its uuid. The parameters are
     * added with add, and the sender goes under the key "sendUuid".
     */
    public void retranSendMessageRequest(final TChatMessage message) {
        RequestParams params = new RequestParams();
        params.add("messageUuidTotal", message.getUuid());
        params.add("sendUuid", ShishiConfig.getUser().getUuid());
        params.add("conversationUuid", toUserUuid);
        params.add("conversationType", conversationType);
        params.add("companyUuid", companyUuid);

        HttpClient.post(URL.BASEURL + "/message/retransmission", params, chatMsgActivity, new HttpHelper.HttpListener<ResponseResult>() {

            @Override
            public void handMessage(ResponseResult obj) {

                if (obj != null && "0".equals(obj.getCode())) {
                    getChatMessagesRequest();

                    try {
                        // Each successful retransmission overwrites the cached mobiles.
                        mobiles = obj.getResult().getString("mobiles");
                        HuanXinHttpRequest.sendMsg(activity, message.getContent(), toUserUuid, mobiles, conversationType, companyUuid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        });
    }

    /**
     * The callback reads the database whether isSuccess is true or false, so a failed fetch still
     * redraws the cached messages.
     */
    public void getChatMessagesRequest() {

        MessageHttpRequest.getChatMessageRequest(toUserUuid, conversationType, companyUuid, new CallBack() {

            @Override
            public void callBack(boolean isSuccess) {
                getChatMessageFromDB();
            }
        });
    }

    public void getChatMessageFromDB() {
        // A null companyUuid is stored back into the field as "", so the query and every later
        // send use the empty string.
        if (companyUuid == null) {
            companyUuid = "";
        }
        TChatMessageDao.queryAllMessageOfByToUserId(toUserUuid, conversationType, companyUuid, new DBCallBack<List<TChatMessage>>() {

            @Override
            public void onResult(List<TChatMessage> msgs) {
                // 数据库copy
                messages.clear();
                // The list is refilled in place rather than replaced, because the adapter holds
                // this exact reference.
                messages.addAll(msgs);

                imgsList.clear();
                // For example, entries text, image "a", text, image "b" give imgsList ["a", "b"],
                // the order the adapter receives.
                for (int i = 0; i < messages.size(); i++) {
                    String contentType = messages.get(i).getContentType();
                    if (Constants.ContentType.image.equals(contentType)) {
                        imgsList.add(messages.get(i).getContent());

                    }

                }

                adapter.notifyDataSetChanged();
                // Scrolls to the newest message, which is the last row.
                mListView.setSelection(messages.size() - 1);
            }
        });
    }

    @Override
    public void initLocalReceiver() {
        // Reloads from the database whenever the "com.free.shishi.chat" broadcast arrives.
        // Registration goes through the base class's registerChatLoacalReceiver.
        localReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.free.shishi.chat")) {
                    getChatMessageFromDB();
                }
            }
        };
        registerChatLoacalReceiver();
    }

    @Override
    protected void backAction(View sender) {

        // Clears this conversation's unread count in the database, and closes the screen only in
        // that callback, after the clear has run.
        TMessageDao.clearMessageCount(toUserUuid, conversationType, companyUuid, new DBCallBack<TMessage>() {

            @Override
            public void onResult(TMessage message) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results not marked RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TANSPOND: {
                    // After forwarding, the more panel is hidden and the conversation is refreshed
                    // from the server.
                    setMoreIsShow(false, null);
                    getChatMessagesRequest();
                }
                break;
                case REQUEST_GROUP_INFO: {
                    // The group screen may return a renamed group. The header is rebuilt so the
                    // new name and buttons show.
                    if (data != null) {
                        toUserName = data.getStringExtra("toUserName");
                        setGroupTitle();
                    }

                    setMoreIsShow(false, null);
                    getChatMessagesRequest();
                }
                break;
                case REQUEST_COLLECTION: {
                    if (data != null) {
                        // The collected item goes through invokeSendMessage, so it is appended and
                        // posted like typed input, with text or upload chosen by its content type.
                        TChatMessage msg = (TChatMessage) data.getSerializableExtra("msg");
                        invokeSendMessage(msg);
                        getChatMessagesRequest();
                    }
                }
                default:
                    break;
            }

        }
    }

    /**
     * 设置右上角标题
     */
    public void setGroupTitle() {
        // Groups with groupType "2" get a second header button that opens the linked thing's
        // detail. Other groups get only the group-info button.
        if ("2".equals(groupType)) {
            showNavRightTow(true, true, toUserName, R.drawable.group, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both header variants open group info for a result under REQUEST_GROUP_INFO,
                    // which lets a rename reach this screen.
                    Intent intent = new Intent(activity, MessageGroupActivity.class);
                    intent.putExtra("groupUuid", toUserUuid);
                    intent.putExtra("toUserName", toUserName);
                    intent.putExtra("groupIcon", toUserIcon);
                    intent.putExtra("msgUuid", msgUuid);
                    intent.putExtra("conversationType", conversationType);
                    intent.putExtra("mesType", mesType);
                    intent.putExtra("companyUuid", companyUuid);
                    ActivityUtils.switchToForResult(activity, intent, REQUEST_GROUP_INFO);
                }
            }, R.string.dynamic, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getThingDetail();
                }
            });
        } else {
            showNavRightImg(true, true, toUserName, R.drawable.group, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MessageGroupActivity.class);
                    intent.putExtra("groupUuid", toUserUuid);
                    intent.putExtra("toUserName", toUserName);
                    intent.putExtra("groupIcon", toUserIcon);
                    intent.putExtra("msgUuid", msgUuid);
                    intent.putExtra("conversationType", conversationType);
                    intent.putExtra("mesType", mesType);
                    intent.putExtra("companyUuid", companyUuid);
                    ActivityUtils.switchToForResult(activity, intent, REQUEST_GROUP_INFO);
                }
            });
        }
    }

    /**
     * Loads the thing linked to this chat by thingsUuid. On code "0" it parses "thingsInfo" into
     * shiShiMol, stores its tUuid under "dyuuid" in shared preferences, and opens the detail
     * screen with the bean. Any other code shows the server message as a toast.
     */
    public void getThingDetail() {
        RequestParams params = new RequestParams();
        params.put("thingsUuid", thingsUuid);

        HttpClient.post(URL.BASEURL + "/thing/getThingsAttribute", params, chatMsgActivity,
                new HttpHelper.HttpListener<ResponseResult>() {
                    @Override
                    public void handMessage(ResponseResult obj) {
                        if (obj == null) {
                            return;
                        }
                        if ("0".equals(obj.getCode())) {
                            try {
                                shiShiMol = JSONUtils.jsonObjectToBean(ShiShiMol.class, obj.getResult().getJSONObject("thingsInfo"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ShiShiMol", shiShiMol);
                            SharedPrefUtil.putString(activity, "dyuuid", shiShiMol.gettUuid());
                            ActivityUtils.switchTo(activity, ShishiDetailActivity.class, bundle);

                        } else {
                            ToastHelper.shortShow(activity, obj.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The card flag is checked first. Each flag is reset after its refresh, and if both are
        // set only the card flag is handled, so the clear flag waits for the next resume.
        if (NotifyCenter.send_card_is_success) {
            getChatMessagesRequest();

            NotifyCenter.send_card_is_success = false;
        } else if (NotifyCenter.isClearChatMsg) {
            getChatMessageFromDB();

            NotifyCenter.isClearChatMsg = false;
        }
    }

}
