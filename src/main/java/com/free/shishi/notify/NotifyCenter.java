/*
 * Turns chat SDK events into app-side work. A new message triggers two chained HTTP requests
 * followed by a broadcast. A command message updates the stored icon or name of one friend. All
 * entry points are static synchronized, so they lock on the class and two of them never start at
 * the same moment.
 */
package com.free.shishi.notify;

import android.content.Intent;

import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.db.DBCallBack;
import com.free.shishi.db.dao.TFriendsDao;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.http.MessageHttpRequest;
import com.free.shishi.interfaces.CallBack;

import java.util.List;

public class NotifyCenter {

    public static boolean send_card_is_success = false;
    public static boolean add_member_is_success = false;
    public static boolean isClearChatMsg = false;

    public static synchronized void sendMsgRefreshBroadcast() {
        sendBroadcast("com.free.shishi.msg.refresh");
    }

    /**
     * Sends an Intent with only an action through the application context; any receiver registered
     * for that action string gets it, and no extras are attached.
     */
    public static synchronized void sendBroadcast(String action) {
        Intent intent = new Intent(action);
        ShiShiApplication.getApplication().sendBroadcast(intent);
    }

    /**
     * The chat request starts only after the message request calls back. Both that start and the
     * final com.free.shishi.chat broadcast ignore isSuccess, so receivers are notified even when a
     * request fails.
     */
    public static synchronized void onMessageReceived(String toUserUuid, String companyUuid, String conversationType) {
        MessageHttpRequest.getMessageRequest(null, new CallBack() {
            @Override
            public void callBack(boolean isSuccess) {
                MessageHttpRequest.getChatMessageRequest(toUserUuid, conversationType, companyUuid, new CallBack() {
                    @Override
                    public void callBack(boolean isSuccess) {
                        Intent intent = new Intent("com.free.shishi.chat");
                        ShiShiApplication.getApplication().sendBroadcast(intent);
                    }
                });
            }
        });
    }

    /**
     * Tags other than the two handled here are ignored. A friend is changed only when exactly one
     * stored row matches toUserUuid; with zero or several matches nothing is written, and the
     * update is passed a null callback.
     */
    public static synchronized void onCmdReceived(String toUserUuid, String tag, final String content) {
        if ("com.free.shishi.header.icon".equals(tag)) {
            TFriendsDao.queryFriendsByUuid(toUserUuid, new DBCallBack<List<TFriends>>() {
                @Override
                public void onResult(List<TFriends> object) {
                    if (object.size() == 1) {
                        object.get(0).setToUserIcon(content);
                        TFriendsDao.update(object.get(0), null);
                    }
                }
            });
        } else if ("com.free.shishi.user.name".equals(tag)) {
            TFriendsDao.queryFriendsByUuid(toUserUuid, new DBCallBack<List<TFriends>>() {
                @Override
                public void onResult(List<TFriends> object) {
                    if (object.size() == 1) {
                        object.get(0).setToUserName(content);
                        TFriendsDao.update(object.get(0), null);
                    }
                }
            });
        }
    }
}
