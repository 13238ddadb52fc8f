/*
 * Serializable bean for one group member, made of string fields with plain accessors and no logic.
 * Two names are kept apart: gNickName, the name shown in the group, and userNickName, the user's
 * own nickname. Neither is derived from the other. sortLetters is never computed here from either
 * name; a caller must set it before anything sorts by it.
 */
package com.free.shishi.db.model;

import java.io.Serializable;

/**
 * 群成员表
 */
public class TGroupMember implements Serializable {
    /**
     * Fixed at 1L; it must stay the same for earlier serialized members to be read back.
     */
    private static final long serialVersionUID = 1L;

    private String gNickName; /*群中的显示名称*/
    private String userNickName;/*用户昵称*/
    private String thingNo; //事务所
    /**
     * Holds the location as a string, with no format checked.
     */
    private String cityId; //所在地
    private String signature; //个性签名
    private String userUuid; // 用户uuid
    private String userIcon; // 用户头像
    private String personType;
    private String cacheIndex;

    /**
     * Filled only through its setter; it stays null if a caller never sets it.
     */
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getgNickName() {
        return gNickName;
    }

    public void setgNickName(String gNickName) {
        this.gNickName = gNickName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getThingNo() {
        return thingNo;
    }

    public void setThingNo(String thingNo) {
        this.thingNo = thingNo;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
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
