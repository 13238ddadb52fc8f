/*
 * Holds one friend relationship as a serializable bean of string fields with plain getters and
 * setters and no logic, so callers fill it field by field and read it back. Flags such as isAdopt,
 * state and isChecked keep their codes as strings, so callers must compare them with string
 * equality against "0" or "1", not as numbers. Only isChecked has a starting value. Every other
 * field is null until its setter runs.
 */
package com.free.shishi.db.model;

import java.io.Serializable;

public class TFriends implements Serializable {
    /**
     * Fixed id so that serialized instances can still be read back while the fields stay
     * compatible; changing it makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 7602095744991685140L;
    private String useruuid;// 申请人uuid
    private String toUserUuid; // 好友uuid
    private String toUserIcon;
    private String shishiid;
    private String toUserName; /*昵称*/
    private String sortLetters; //昵称拼音
    private String signature; /*个性签名*/
    private String isRequester;
    private String remark; /*备注*/
    private String mobile;/*绑定手机*/
    private String sex; /*性别*/
    private String district;/*所在地*/
    /**
     * Stored as the text "0" or "1" rather than a boolean, so a null here means no answer has been
     * recorded yet.
     */
    private String isAdopt; // 0不同意，1同意
    private String friendType;
    /**
     * A count kept as a String, so it must be parsed before any arithmetic; a null or non-numeric
     * value fails to parse.
     */
    private String friendFocus; // 关注数
    private String cacheIndex;
    /**
     * Nothing here enforces the 0/1 range, so any string is accepted and stored as given.
     */
    private String state;//朋友是否被删掉了0是存在1是被删了
    /**
     * Starts as "0", so a newly built friend is unselected in the address book without any setter
     * call, unlike the other fields, which start null.
     */
    private String isChecked = "0";//通信录好友选中状态0未选中1选中

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getState() {
        return state;
    }

    /**
     * The argument is the same deletion flag that getState returns; it is stored in state as
     * given.
     */
    public void setState(String delState) {
        this.state = delState;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getShishiid() {
        return shishiid;
    }

    public void setShishiid(String shishiid) {
        this.shishiid = shishiid;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getUseruuid() {
        return useruuid;
    }

    public void setUseruuid(String useruuid) {
        this.useruuid = useruuid;
    }

    public String getToUserUuid() {
        return toUserUuid;
    }

    public void setToUserUuid(String toUserUuid) {
        this.toUserUuid = toUserUuid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIsAdopt() {
        return isAdopt;
    }

    public void setIsAdopt(String isAdopt) {
        this.isAdopt = isAdopt;
    }

    public String getCacheIndex() {
        return cacheIndex;
    }

    public void setCacheIndex(String cacheIndex) {
        this.cacheIndex = cacheIndex;
    }

    public String getIsRequester() {
        return isRequester;
    }

    public void setIsRequester(String isRequester) {
        this.isRequester = isRequester;
    }

    public String getToUserIcon() {
        return toUserIcon;
    }

    public void setToUserIcon(String toUserIcon) {
        this.toUserIcon = toUserIcon;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getFriendFocus() {
        return friendFocus;
    }

    public void setFriendFocus(String friendFocus) {
        this.friendFocus = friendFocus;
    }

    public String getFriendType() {
        return friendType;
    }

    public void setFriendType(String friendType) {
        this.friendType = friendType;
    }
}
