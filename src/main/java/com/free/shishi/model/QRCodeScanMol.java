/*
 * Serializable profile for a scanned personal code, filled field by field; every value, flags such
 * as sex and isColleague included, is a string and is never checked here.
 */
package com.free.shishi.model;

import java.io.Serializable;

/**
 * 扫描个人二维码得到的用户资料.
 */
public class QRCodeScanMol implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uuid;
    /**
     * name and nickName are both kept; neither is derived from the other.
     */
    private String name;
    private String nickName;
    private String icon;
    private String sex; // 男/女
    private String signature;
    private String thingNo; // 事事号
    /**
     * Only the id is held; this type has no field for a city name.
     */
    private String cityId;
    /**
     * mobile and email are plain text with no format check.
     */
    private String mobile;
    private String email;
    /**
     * One combined text for company and department; no separate ids are kept.
     */
    private String companyDepartName;
    /**
     * Test it as "0".equals(getIsColleague()) so that a null field, left by a reply without the
     * key, does not throw.
     */
    private String isColleague; // 0不是同事

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompanyDepartName() {
        return companyDepartName;
    }

    public void setCompanyDepartName(String companyDepartName) {
        this.companyDepartName = companyDepartName;
    }

    public String getIsColleague() {
        return isColleague;
    }

    public void setIsColleague(String isColleague) {
        this.isColleague = isColleague;
    }
}
