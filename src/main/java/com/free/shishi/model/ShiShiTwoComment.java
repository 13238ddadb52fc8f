/*
 * Holds one reply comment as serializable String fields with plain getters and setters, where
 * parentCommentUuid links it to the first-level comment it sits under. No field has a default, so
 * every value reads null until set.
 */
package com.free.shishi.model;

import java.io.Serializable;

/**
 * 二级评论的实体类
 */

public class ShiShiTwoComment implements Serializable {

    /**
     * A fixed id keeps serialized copies readable after String fields are added or removed; fields
     * missing from the stream come back null.
     */
    private static final long serialVersionUID = -8057682785601566829L;

    //评论的Uuid
    private String commentUuid;
    //评论图片链接
    private String commentEnclosureUrl;
    //评论文字内容
    private String commentTextContent;
    //这边是评论的人的uuid
    private String operatorUuid;
    //二级评论的评论人
    private String userName;
    //二级评论的评论人头像
    private String userIcon;
    //是一级评论的uuid
    private String parentCommentUuid;

    /**
     * Kept separate from operatorUuid; neither is filled from the other, so each is set on its
     * own.
     */
    private String userUuid;

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getCommentEnclosureUrl() {
        return commentEnclosureUrl;
    }

    public void setCommentEnclosureUrl(String commentEnclosureUrl) {
        this.commentEnclosureUrl = commentEnclosureUrl;
    }

    public String getCommentTextContent() {
        return commentTextContent;
    }

    public void setCommentTextContent(String commentTextContent) {
        this.commentTextContent = commentTextContent;
    }

    public String getCommentUuid() {
        return commentUuid;
    }

    public void setCommentUuid(String commentUuid) {
        this.commentUuid = commentUuid;
    }

    public String getOperatorUuid() {
        return operatorUuid;
    }

    public void setOperatorUuid(String operatorUuid) {
        this.operatorUuid = operatorUuid;
    }

    public String getParentCommentUuid() {
        return parentCommentUuid;
    }

    public void setParentCommentUuid(String parentCommentUuid) {
        this.parentCommentUuid = parentCommentUuid;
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
}
