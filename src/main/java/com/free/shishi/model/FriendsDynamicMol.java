/*
 * Serializable data holder for one entry of a nearby-people list, filled by field name; every
 * value, distance included, is kept as the server's text.
 */
package com.free.shishi.model;

import java.io.Serializable;

/**
 * 附近的人 (personalDynamicList row).
 */
public class FriendsDynamicMol implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable after fields are added, as long as
     * the existing field types stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String userUuid;
    private String userName;
    private String userIcon;
    /**
     * Because distance is text, callers must parse it before any numeric comparison or unit
     * conversion.
     */
    private String distance; // 米
    private String createDate;
    private String companyUuid;
    /**
     * Carries any string with no validation; whatever the server or a caller sets is passed on as
     * is.
     */
    private String conversationType; // set to 2 before opening the company data screen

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

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCompanyUuid() {
        return companyUuid;
    }

    public void setCompanyUuid(String companyUuid) {
        this.companyUuid = companyUuid;
    }

    public String getConversationType() {
        return conversationType;
    }

    public void setConversationType(String conversationType) {
        this.conversationType = conversationType;
    }
}
