/*
 * Describes a user, either the signed-in account stored as a t_user row or a profile of another
 * person returned by the server. Besides the account and profile data, it carries the user's
 * default company and position and the flags the server attaches about friendship, new
 * registration and first third-party login. Every value is a String that stays null when absent,
 * so flag checks compare against exact strings. Its fixed serialVersionUID lets a serialized TUser
 * still be read after fields are added, with the new fields left null.
 */
package com.free.shishi.db.model;

import java.io.Serializable;

/**
 * Signed-in user (t_user row, keyed by userName) and user profiles from the server. Field
 * names are the JSON keys and the column names.
 */
public class TUser implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The server-side id of the user, distinct from userName, which keys the local row.
     */
    private String uuid;
    private String userName;
    private String password;
    /**
     * nickName and name are separate: the first is the display nickname and the second the real
     * name, so each may be null independently.
     */
    private String nickName; // 昵称
    private String name; // 姓名
    private String icon;
    private String mobile;
    private String email;
    private String sex; // 男/女
    private String signature;
    private String thingNo; // 事事号
    private String cityId; // 所在地
    /**
     * The default company; companyName and companyIcon are held alongside it as separate strings.
     */
    private String companyUuid; // 默认公司
    private String companyName;
    /**
     * departmentName and companyDepartName are two separate fields, and nothing in this class
     * keeps them in step.
     */
    private String departmentName;
    private String position;
    private String companyIcon;
    private String companyInfo;
    private String companyDepartName;
    private String qrpath; // 二维码
    /**
     * A missing key leaves null, which equals neither "1" nor "2", so callers must compare with
     * equals against the exact code.
     */
    private String isFriends; // 1好友 2待同意
    /**
     * Only the exact string "1" marks a new registration; null means the server did not send the
     * flag.
     */
    private String isRegister; // 1新注册
    private String isFirstThirdLogin; // 1第三方首次登录

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCompanyIcon() {
        return companyIcon;
    }

    public void setCompanyIcon(String companyIcon) {
        this.companyIcon = companyIcon;
    }

    public String getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(String companyInfo) {
        this.companyInfo = companyInfo;
    }

    public String getCompanyDepartName() {
        return companyDepartName;
    }

    public void setCompanyDepartName(String companyDepartName) {
        this.companyDepartName = companyDepartName;
    }

    public String getQrpath() {
        return qrpath;
    }

    public void setQrpath(String qrpath) {
        this.qrpath = qrpath;
    }

    public String getIsFriends() {
        return isFriends;
    }

    public void setIsFriends(String isFriends) {
        this.isFriends = isFriends;
    }

    public String getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(String isRegister) {
        this.isRegister = isRegister;
    }

    public String getIsFirstThirdLogin() {
        return isFirstThirdLogin;
    }

    public void setIsFirstThirdLogin(String isFirstThirdLogin) {
        this.isFirstThirdLogin = isFirstThirdLogin;
    }
}
