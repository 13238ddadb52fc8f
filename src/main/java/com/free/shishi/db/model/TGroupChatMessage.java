/*
 * Carries one group chat message as strings: the conversation it belongs to and that
 * conversation's icon, its content and content type, whether the signed-in user sent it, and when
 * it was created. The class only stores values, and its fixed serialVersionUID keeps serialized
 * copies readable after fields are added.
 */
package com.free.shishi.db.model;

import java.io.Serializable;

/**
 * 群聊消息. Shares t_chat_message with TChatMessage, so every field here is also a TChatMessage
 * column.
 */
public class TGroupChatMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userUuid; // 当前登录用户
    /**
     * The message's own id, distinct from conversationUuid, which groups messages into one chat.
     */
    private String uuid;
    private String conversationUuid;
    private String conversationIcon;
    private String content;
    private String contentType;
    /**
     * Compared as a String, so a missing value stays null and matches no send state.
     */
    private String isSend; // 0自己发送
    /**
     * The creation time is kept as a String in whatever format its source supplies.
     */
    private String createDate;

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getConversationUuid() {
        return conversationUuid;
    }

    public void setConversationUuid(String conversationUuid) {
        this.conversationUuid = conversationUuid;
    }

    public String getConversationIcon() {
        return conversationIcon;
    }

    public void setConversationIcon(String conversationIcon) {
        this.conversationIcon = conversationIcon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getIsSend() {
        return isSend;
    }

    public void setIsSend(String isSend) {
        this.isSend = isSend;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
