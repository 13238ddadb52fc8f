// Stand-in for the IM client SDK's EMMessage (com.hyphenate, not served by any registry):
// a text or command message with string attributes and a status callback.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    /**
     * Only TXT and CMD exist in this stub, unlike the SDK, whose message type also has kinds such
     * as IMAGE, VOICE, VIDEO, FILE and LOCATION.
     */
    public enum Type { TXT, CMD }

    /**
     * Only one-to-one Chat exists in this stub, unlike the SDK, which also has GroupChat and
     * ChatRoom.
     */
    public enum ChatType { Chat }

    final Type type;
    ChatType chatType = ChatType.Chat;
    String to;
    Object body;
    private final Map<String, String> attributes = new HashMap<String, String>();

    // 0 = not sent yet, 1 = sent, -1 = failed
    private int status;
    private int errorCode;
    private String errorText;
    private EMCallBack statusCallback;

    private EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage(Type.TXT);
        message.body = content;
        message.to = to;
        return message;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public void addBody(EMCmdMessageBody body) {
        this.body = body;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name) throws HyphenateException {
        String value = attributes.get(name);
        if (value == null) {
            throw new HyphenateException("attribute " + name + " not found");
        }
        return value;
    }

    /** The app sets the callback after sendMessage, so a result already known is reported here. */
    public void setMessageStatusCallback(EMCallBack callback) {
        int done;
        synchronized (this) {
            statusCallback = callback;
            done = status;
        }
        report(callback, done);
    }

    void finish(int code, String error) {
        EMCallBack callback;
        synchronized (this) {
            status = code == 0 ? 1 : -1;
            errorCode = code;
            errorText = error;
            callback = statusCallback;
        }
        report(callback, status);
    }

    private void report(EMCallBack callback, int done) {
        if (callback == null || done == 0) {
            return;
        }
        if (done > 0) {
            callback.onSuccess();
        } else {
            callback.onError(errorCode, errorText);
        }
    }
}
