/*
 * Serializable entry for one 事事 item that a picker can list and tick. Identity and labels come
 * from uuid, thingsTitle, leiBie and the company and department fields, while isCheck holds the
 * selection as text and starts at "0".
 */
package com.free.shishi.model;

import java.io.Serializable;

/**
 * A 事事 entry of mapListOfThings, used for the category, company and department pickers.
 */
public class ShishiSearch implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uuid;
    private String thingsTitle;
    private String leiBie; // 类别
    /**
     * Company and department are each stored as an id plus a display name; each is set on its own,
     * and nothing here keeps the pair consistent.
     */
    private String companyUuid;
    private String companyName;
    private String departmentUuid;
    private String departmentName;
    private String position;
    private String avatarPictureUrl;
    private String createDate;
    /**
     * When Gson fills the object it runs this initializer through the no-arg constructor, so a
     * reply without isCheck keeps "0", but an explicit JSON null overwrites it with null.
     */
    private String isCheck = "0"; // 0未选中 1选中; the pickers call equals on it before any set

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getThingsTitle() {
        return thingsTitle;
    }

    public void setThingsTitle(String thingsTitle) {
        this.thingsTitle = thingsTitle;
    }

    public String getLeiBie() {
        return leiBie;
    }

    public void setLeiBie(String leiBie) {
        this.leiBie = leiBie;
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

    public String getDepartmentUuid() {
        return departmentUuid;
    }

    public void setDepartmentUuid(String departmentUuid) {
        this.departmentUuid = departmentUuid;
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

    public String getAvatarPictureUrl() {
        return avatarPictureUrl;
    }

    public void setAvatarPictureUrl(String avatarPictureUrl) {
        this.avatarPictureUrl = avatarPictureUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getIsCheck() {
        return isCheck;
    }

    /**
     * Accepts any string, null included; code that calls equals on the value needs it to be
     * non-null.
     */
    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }
}
