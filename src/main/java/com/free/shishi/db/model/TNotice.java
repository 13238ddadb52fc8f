/*
 * Holds one notification, such as a friend request, a company join or a thing invitation. It is
 * stored as a t_notice row and bound by gson from the server's notices array, each JSON key
 * filling the field of the same name. noticeType says what kind of request it is, status says
 * whether the signed-in user has agreed, and the outside and invited-company ids point at the
 * other party or the company involved.
 */
package com.free.shishi.db.model;

import java.io.Serializable;

/**
 * 通知 (t_notice row); gson fills it from the server's notices array.
 */
public class TNotice implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userUuid; // 当前登录用户
    private String uuid;
    /**
     * Compared as a String, so a missing type stays null and matches no code.
     */
    private String noticeType; // 1好友申请 7加入公司 4/11事事邀请 ...
    private String name;
    private String icon;
    private String content;
    /**
     * A missing status stays null, which is neither "0" nor "1", so checks must test for the exact
     * value they need.
     */
    private String status; // 0未同意 1已同意
    private String outsideUserUuid;
    private String outsideUuid;
    private String invitedCompanyUuid;
    /**
     * Kept as a String, like TMessage.cacheIndex.
     */
    private String cacheIndex;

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

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOutsideUserUuid() {
        return outsideUserUuid;
    }

    public void setOutsideUserUuid(String outsideUserUuid) {
        this.outsideUserUuid = outsideUserUuid;
    }

    public String getOutsideUuid() {
        return outsideUuid;
    }

    public void setOutsideUuid(String outsideUuid) {
        this.outsideUuid = outsideUuid;
    }

    public String getInvitedCompanyUuid() {
        return invitedCompanyUuid;
    }

    public void setInvitedCompanyUuid(String invitedCompanyUuid) {
        this.invitedCompanyUuid = invitedCompanyUuid;
    }

    public String getCacheIndex() {
        return cacheIndex;
    }

    public void setCacheIndex(String cacheIndex) {
        this.cacheIndex = cacheIndex;
    }
}
