// Stand-in for the IM client SDK's chat manager (com.hyphenate, not served by any registry).
// The message cloud is in this process: messages wait in a queue per user name until that user
// is signed in on EMClient and a message listener is registered, then go to the listeners on
// the calling thread, one message per call.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    static final int ERROR_NOT_SIGNED_IN = 201;
    static final int ERROR_NO_RECEIVER = 205;

    private final EMClient client;
    final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();
    private final Map<String, LinkedList<EMMessage>> queues = new HashMap<String, LinkedList<EMMessage>>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
        deliver(client.getCurrentUser());
    }

    public void sendMessage(EMMessage message) {
        if (client.getCurrentUser() == null) {
            message.finish(ERROR_NOT_SIGNED_IN, "not signed in");
            return;
        }
        if (message.to == null || message.to.length() == 0) {
            message.finish(ERROR_NO_RECEIVER, "no receiver");
            return;
        }
        synchronized (queues) {
            LinkedList<EMMessage> queue = queues.get(message.to);
            if (queue == null) {
                queue = new LinkedList<EMMessage>();
                queues.put(message.to, queue);
            }
            queue.add(message);
        }
        message.finish(0, null);
        deliver(message.to);
    }

    /** Hands the waiting messages of user to the listeners when user is the one signed in. */
    void deliver(String user) {
        if (user == null || listeners.isEmpty()) {
            return;
        }
        List<EMMessage> ready;
        synchronized (queues) {
            if (!user.equals(client.getCurrentUser()) || !queues.containsKey(user)) {
                return;
            }
            ready = queues.remove(user);
        }
        for (EMMessage message : ready) {
            List<EMMessage> one = new ArrayList<EMMessage>();
            one.add(message);
            for (EMMessageListener listener : listeners) {
                if (message.type == EMMessage.Type.CMD) {
                    listener.onCmdMessageReceived(one);
                } else {
                    listener.onMessageReceived(one);
                }
            }
        }
    }
}
