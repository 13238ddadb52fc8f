/*
 * Serializable holder whose fields fall into a user group, a company group and a things group.
 * When it is filled from JSON by field name, keys missing from a reply leave their fields null, so
 * callers must check which id is set before using a group.
 */
package com.free.shishi.model;

import java.io.Serializable;

/**
 * 他人统计对象: a subordinate (SubordinatorList), a 事事号 (thingsList) or the company (companyInfo).
 */
public class OtherPerson implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * uuid is separate from userUuid, companyUuid and thingsUuid; which one identifies the row
     * depends on what the row describes.
     */
    private String uuid;
    private String userUuid;
    private String nickName;
    /**
     * name and nickName are independent fields; neither falls back to the other here.
     */
    private String name;
    private String icon;
    private String companyUuid;
    private String companyName;
    private String thingsUuid;
    private String thingsTitle;
    private String thingsIcon;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public String getCompanyUuid() {
        return companyUuid;
    }

    public void setCompanyUuid(String companyUuid) {
        this.companyUuid = companyUuid;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getThingsUuid() {
        return thingsUuid;
    }

    public void setThingsUuid(String thingsUuid) {
        this.thingsUuid = thingsUuid;
    }

    public String getThingsTitle() {
        return thingsTitle;
    }

    public void setThingsTitle(String thingsTitle) {
        this.thingsTitle = thingsTitle;
    }

    public String getThingsIcon() {
        return thingsIcon;
    }

    public void setThingsIcon(String thingsIcon) {
        this.thingsIcon = thingsIcon;
    }
}
