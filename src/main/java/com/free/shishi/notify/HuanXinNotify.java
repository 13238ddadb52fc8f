/*
 * Bridges the Hyphenate chat SDK to the app's NotifyCenter. init() registers one shared message
 * listener and a newly created connection listener on the EMClient singleton. Incoming chat and
 * command messages are unpacked from string attributes and forwarded to NotifyCenter, while
 * connection changes and acknowledgements are only logged. Nothing is forwarded until init() has
 * attached the listeners.
 */
package com.free.shishi.notify;

import android.util.Log;

import com.free.shishi.utils.Logs;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

public class HuanXinNotify {

    public static void init() {
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {

            @Override
            public void onConnected() {
                Log.v("onConnected", "onConnected");
            }

            @Override
            public void onDisconnected(final int error) {
                // Disconnect handling runs on a fresh thread that only logs. The error code
                // selects one of three log lines, and any code other than 207 or 206 falls to the
                // generic branch.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (error == 207) {
                            //账号已被移除
                            Log.v("onDisconnected", "EMError.USER_REMOVED");
                        } else if (error == 206) {
                            //在另一台设备上登录，强制下线
                            Log.v("onDisconnected", "EMError.USER_LOGIN_ANOTHER_DEVICE");
                        } else {
                            Log.v("onDisconnected", "EMError.other");
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Created once when the class loads and shared by every init() call, so calling init() again
     * passes this same listener object to the chat manager.
     */
    static EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            Log.v("onMessageReceived", "onMessageReceived");
            for (EMMessage message : messages) {
                // The try sits inside the loop, so a failed attribute lookup skips only that
                // message and the rest of the batch still reaches NotifyCenter.
                try {
                    Logs.e("我收到消息了");
                    String comUuid = message.getStringAttribute("companyUuid");
                    String comversionType = message.getStringAttribute("comversionType");
                    NotifyCenter.onMessageReceived(message.getStringAttribute("userUuid"), comUuid, comversionType);

                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                try {
                    // Command messages carry their payload in the userUuid, remoteTag and params
                    // attributes, which become the user, tag and content arguments of
                    // NotifyCenter.onCmdReceived.
                    String userUuid = message.getStringAttribute("userUuid");
                    String tag = message.getStringAttribute("remoteTag");
                    String content = message.getStringAttribute("params");
                    NotifyCenter.onCmdReceived(userUuid, tag, content);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
            Log.v("onCmdMessageReceived", "onCmdMessageReceived");
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
            Log.v("onMessageReadAckReceived", "onMessageReadAckReceived");
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> message) {
            Log.v("onMessageDeliveryAckReceived", "onMessageDeliveryAckReceived");
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            Log.v("onMessageChanged", "onMessageChanged");
        }
    };
}
