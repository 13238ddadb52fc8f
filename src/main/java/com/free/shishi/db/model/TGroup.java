/*
 * Serializable bean for one group row, made of string fields with getters and setters and no
 * validation. The group icon is held in two fields, gIcon and groupIcon, which are read and
 * written independently, so setting one leaves the other unchanged. Accessors for fields with the
 * one-letter prefix are spelled getgX and setgX, and callers must use those exact names.
 */
package com.free.shishi.db.model;

import java.io.Serializable;

/**
 * 群组表
 */
public class TGroup implements Serializable {
    /**
     * Fixed id that keeps earlier serialized groups readable; it must not change while the fields
     * stay compatible.
     */
    private static final long serialVersionUID = -8685456805289339748L;
    private String gUuid; // 群uuid
    private String gIcon;
    private String userUuid;
    private String groupIcon; //群头像
    private String gName; /*群名称*/
    private String myNickName; /*群中自己的显示名称*/
    /**
     * Any string is accepted; no value range is checked here.
     */
    private String state;/*群是否被删*/
    private String gType; /*群类型*/
    private String qrpath; // 二维码
    private String personType;
    private String cacheIndex;
    private String companyUuid;

    /**
     * Returns gIcon only; groupIcon is never used as a fallback when this is null.
     */
    public String getgIcon() {
        return gIcon;
    }

    public void setgIcon(String gIcon) {
        this.gIcon = gIcon;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMyNickName() {
        return myNickName;
    }

    public void setMyNickName(String myNickName) {
        this.myNickName = myNickName;
    }

    public String getCompanyUuid() {
        return companyUuid;
    }

    public void setCompanyUuid(String companyUuid) {
        this.companyUuid = companyUuid;
    }

    /**
     * Separate from gIcon; a caller that sets only one of the two icon fields sees null from the
     * other getter.
     */
    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public String getQrpath() {
        return qrpath;
    }

    public void setQrpath(String qrpath) {
        this.qrpath = qrpath;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getgUuid() {
        return gUuid;
    }

    public void setgUuid(String gUuid) {
        this.gUuid = gUuid;
    }

    public String getgName() {
        return gName;
    }

    public void setgName(String gName) {
        this.gName = gName;
    }

    public String getgType() {
        return gType;
    }

    public void setgType(String gType) {
        this.gType = gType;
    }

    public String getPersonType() {
        return personType;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public String getCacheIndex() {
        return cacheIndex;
    }

    public void setCacheIndex(String cacheIndex) {
        this.cacheIndex = cacheIndex;
    }
}
