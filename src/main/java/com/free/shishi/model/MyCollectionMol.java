/*
 * Serializable record of one saved item, filled by field name with every value kept as text. uuid
 * identifies the saved record itself, while relationUuid points at the message or post that was
 * saved, so the two ids must not be swapped.
 */
package com.free.shishi.model;

import java.io.Serializable;

/**
 * 我的收藏 (collections array).
 */
public class MyCollectionMol implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uuid; // 收藏uuid
    private String relationUuid; // 被收藏消息/动态的uuid
    private String userName;
    private String userIcon;
    /**
     * The saved body as text; how to read it depends on contentType.
     */
    private String content;
    private String contentType; // 同聊天消息的内容类型
    /**
     * Kept as the server's date text; no parsing happens here.
     */
    private String createDate;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRelationUuid() {
        return relationUuid;
    }

    public void setRelationUuid(String relationUuid) {
        this.relationUuid = relationUuid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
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

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
