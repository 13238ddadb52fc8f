/*
 * Serializable bean for a chat message with three string fields: the sender uuid, the sender id
 * and index_text, each with a plain getter and setter.
 */
package com.free.shishi.db.model;

import java.io.Serializable;

/**
 * 聊天消息表
 */
public class VChatMsg implements Serializable {
    private static final long serialVersionUID = -6323368895891228495L;
    private String userUuid; // uuid_from
    private String source_id; // id_from
    /**
     * Stored as given; no length or format is enforced.
     */
    private String index_text;

    public String getIndex_text() {
        return index_text;
    }

    public void setIndex_text(String index_text) {
        this.index_text = index_text;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
