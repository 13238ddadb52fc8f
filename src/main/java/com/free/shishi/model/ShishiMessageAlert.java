/*
 * Serializable record of one comment notice: who commented, what they wrote and when, plus the id
 * and picture of the post commented on. All fields are filled by name and kept as raw strings.
 */
package com.free.shishi.model;

import java.io.Serializable;

/**
 * 评论提醒 (noticeInfo array): who commented on which dynamic.
 */
public class ShishiMessageAlert implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Identifies the commenter, not the owner of the post.
     */
    private String userUuid;
    private String userName;
    private String nickName;
    private String userIcon;
    /**
     * The comment text itself; this type does not hold the post's own text.
     */
    private String commentContent;
    /**
     * Date kept as server text, unparsed.
     */
    private String createDate;
    /**
     * The post's id, independent of dynamicPicUrl, which is only a picture address and can be
     * null.
     */
    private String dynamicUuid;
    private String dynamicPicUrl;

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDynamicUuid() {
        return dynamicUuid;
    }

    public void setDynamicUuid(String dynamicUuid) {
        this.dynamicUuid = dynamicUuid;
    }

    public String getDynamicPicUrl() {
        return dynamicPicUrl;
    }

    public void setDynamicPicUrl(String dynamicPicUrl) {
        this.dynamicPicUrl = dynamicPicUrl;
    }
}
