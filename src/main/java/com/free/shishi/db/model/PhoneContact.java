/*
 * Holds one phone contact: its name, a phone number normalised as it is set, a photo kept only in
 * memory, and several String fields used as flags or sort keys.
 */
package com.free.shishi.db.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class PhoneContact implements Serializable{
    private static final long serialVersionUID = -5217944408235871100L;
    private String name;/* 联系人名称*/
    private String phone;/* 联系人电话*/
    /**
     * Marked transient because Bitmap is not Serializable, so after a serialize and deserialize
     * round trip this field is null.
     */
    private transient Bitmap contactPhoto;
    private String sortLetters;
    /**
     * Starts as "0", while the other String fields start as null.
     */
    private String isChecked="0";
    private String isAdopt;
    private String isRequester;
    private String pingying;

    public String getPingying() {
        return pingying;
    }

    public void setPingying(String pingying) {
        this.pingying = pingying;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Strips every "-" and every ordinary space before storing, so "138-0000 1234" becomes
     * "13800001234". Null is stored as null, and other separators such as tabs or parentheses are
     * kept.
     */
    public void setPhone(String phone) {
        this.phone = phone!=null?phone.replaceAll("-","").replace(" ",""):phone;
    }

    public Bitmap getContactPhoto() {
        return contactPhoto;
    }

    public void setContactPhoto(Bitmap contactPhoto) {
        this.contactPhoto = contactPhoto;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getIsAdopt() {
        return isAdopt;
    }

    public void setIsAdopt(String isAdopt) {
        this.isAdopt = isAdopt;
    }

    public String getIsRequester() {
        return isRequester;
    }

    public void setIsRequester(String isRequester) {
        this.isRequester = isRequester;
    }
}
