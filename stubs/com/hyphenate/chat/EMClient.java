// Stand-in for the IM client SDK's EMClient (com.hyphenate, not served by any registry).
// One client per process; signing in only needs a user name, as the cloud is in this process.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    static final int ERROR_NO_USER_NAME = 101;

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private volatile String currentUser;
    private EMOptions options;

    public static EMClient getInstance() {
        return instance;
    }

    /** Starts the client of a (new) app process: listeners and the user of an earlier one are gone. */
    public void init(Context context, EMOptions options) {
        this.options = options;
        connectionListeners.clear();
        chatManager.listeners.clear();
        currentUser = null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /** Callbacks run on the calling thread; messages waiting for the user follow onSuccess. */
    public void login(String userName, String password, EMCallBack callback) {
        if (userName == null || userName.length() == 0) {
            callback.onError(ERROR_NO_USER_NAME, "user name is empty");
            return;
        }
        // Any non-empty user name signs in and the password is never checked, unlike the SDK,
        // where the server rejects an unknown user or a wrong password through onError.
        currentUser = userName;
        callback.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        chatManager.deliver(userName);
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        callback.onSuccess();
    }
}
