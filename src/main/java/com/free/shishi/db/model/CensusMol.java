/*
 * Holds one row of the census (统计) screens as plain strings. A row is either a sign-up record,
 * giving who signed, when, where and with what note, or a count row, giving a number of entries
 * and the uuids that count covers. The class only stores values. Its fixed serialVersionUID keeps
 * serialized copies readable after fields are added.
 */
package com.free.shishi.db.model;

import java.io.Serializable;

/**
 * 统计条目: a signUpList sign-up row, or a count row of the work census lists.
 */
public class CensusMol implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The user the sign-up row belongs to; nickName and icon describe that same user.
     */
    private String userUuid;
    private String nickName;
    private String icon;
    private String createDate;
    private String signUpAddr; // 签到地址
    private String signUpComments; // 签到备注
    /**
     * The company the sign-up was made under.
     */
    private String signUpCompanyUuid;
    /**
     * Held as a String, so a caller must parse it before doing arithmetic; it stays null when not
     * set.
     */
    private String count; // 条数
    private String uuidTotal; // 该统计下的uuid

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getSignUpAddr() {
        return signUpAddr;
    }

    public void setSignUpAddr(String signUpAddr) {
        this.signUpAddr = signUpAddr;
    }

    public String getSignUpComments() {
        return signUpComments;
    }

    public void setSignUpComments(String signUpComments) {
        this.signUpComments = signUpComments;
    }

    public String getSignUpCompanyUuid() {
        return signUpCompanyUuid;
    }

    public void setSignUpCompanyUuid(String signUpCompanyUuid) {
        this.signUpCompanyUuid = signUpCompanyUuid;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUuidTotal() {
        return uuidTotal;
    }

    public void setUuidTotal(String uuidTotal) {
        this.uuidTotal = uuidTotal;
    }
}
