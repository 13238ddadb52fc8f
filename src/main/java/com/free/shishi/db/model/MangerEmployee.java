/*
 * Holds one employee record as a serializable bean of String fields covering the person, their
 * company and department, and a group of flag fields. Every field is read and written only through
 * its plain getter and setter. No setter validates or converts its value, and none touches any
 * other field. The flag fields start as "0" and every other field starts as null, so a freshly
 * built instance already reports each flag as "0". There is no equals or hashCode override, so two
 * instances holding the same uuid still compare as different objects.
 */
package com.free.shishi.db.model;

import java.io.Serializable;

public class MangerEmployee implements Serializable {
	/**
	 * A fixed version id keeps instances serialized by one build readable by another build whose
	 * fields stay compatible. Changing it makes older serialized streams fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1306570011861130344L;
	private String sex;
    private String nickName;
    private String realName;
    /**
     * isChooseCompany and isCreateGroup look like flags but get no default, so unlike the isCheck*
     * fields they read as null until set.
     */
    private String isChooseCompany;
    private String superiorUuid;
    private String isCreateGroup;
    private String jsonObjectToBean;
    private String state;
    private String uuid;
    private String contactsTitle;
    private String email;
    private String superiorName;
    private String signature;
    private String cityId;
    private String thingNo;
    private String thingsUuid;
    private String thingsRole;
    private String position;
    private String isDepartmentSupervisor;
    private String companyIcon;
    private String personType;
    private String sortLetters;
    /**
     * Defaults to "0", like the isCheck* fields below, so its getter returns "0" rather than null
     * until a setter runs.
     */
    private String settingManage = "0";
    /**
     * Flag fields default to "0", and a setter replaces that default with whatever it receives,
     * including null. For example, new MangerEmployee().getIsCheckScore() gives "0", but after
     * setIsCheckScore(null) it gives null.
     */
    private String isCheck = "0";
    private String isCheckScore = "0";
    private String isCheckQuality = "0";
    private String isCheckSeeComment = "0";
    private String isCheckWriteComment = "0";
    private String isCheckSendDynamic = "0";
    private String isCheckRotateSendDynamic = "0";
    private String isCheckEntryChat = "0";
    private String isCheckNewMember = "0";
    /**
     * uUuid and uIcon sit beside userUuid, icon and userIcon as separate fields, and setting one
     * never updates the others.
     */
    private String uUuid;
    private String uIcon;
    private String companyMobile;
    private String icon;
    /**
     * count is kept as text, so a caller needing a number must parse it and handle null or
     * non-numeric values itself.
     */
    private String count;
    private String userIcon;
    private String departmentUuid;
    private String departmentName;
    private String companyName;
    private String companyUuid;
    private String cacheIndex;
    /**
     * Kept as the raw String given to the setter; the class neither parses nor formats dates.
     */
    private String createDate;
    private String userUuid;
    private String pUuid;
	
	
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getIsChooseCompany() {
		return isChooseCompany;
	}
	public void setIsChooseCompany(String isChooseCompany) {
		this.isChooseCompany = isChooseCompany;
	}
	public String getSuperiorUuid() {
		return superiorUuid;
	}
	public void setSuperiorUuid(String superiorUuid) {
		this.superiorUuid = superiorUuid;
	}
	public String getIsCreateGroup() {
		return isCreateGroup;
	}
	public void setIsCreateGroup(String isCreateGroup) {
		this.isCreateGroup = isCreateGroup;
	}
	public String getJsonObjectToBean() {
		return jsonObjectToBean;
	}
	public void setJsonObjectToBean(String jsonObjectToBean) {
		this.jsonObjectToBean = jsonObjectToBean;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getContactsTitle() {
		return contactsTitle;
	}
	public void setContactsTitle(String contactsTitle) {
		this.contactsTitle = contactsTitle;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getSuperiorName() {
		return superiorName;
	}
	public void setSuperiorName(String superiorName) {
		this.superiorName = superiorName;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getThingNo() {
		return thingNo;
	}
	public void setThingNo(String thingNo) {
		this.thingNo = thingNo;
	}
	public String getThingsUuid() {
		return thingsUuid;
	}
	public void setThingsUuid(String thingsUuid) {
		this.thingsUuid = thingsUuid;
	}
	public String getThingsRole() {
		return thingsRole;
	}
	public void setThingsRole(String thingsRole) {
		this.thingsRole = thingsRole;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	/**
	 * Like the other flags this is a String, but it has no "0" default, so it reads as null until
	 * set.
	 */
	public String getIsDepartmentSupervisor() {
		return isDepartmentSupervisor;
	}
	public void setIsDepartmentSupervisor(String isDepartmentSupervisor) {
		this.isDepartmentSupervisor = isDepartmentSupervisor;
	}
	public String getCompanyIcon() {
		return companyIcon;
	}
	public void setCompanyIcon(String companyIcon) {
		this.companyIcon = companyIcon;
	}
	public String getPersonType() {
		return personType;
	}
	public void setPersonType(String personType) {
		this.personType = personType;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	public String getIsCheckScore() {
		return isCheckScore;
	}
	public void setIsCheckScore(String isCheckScore) {
		this.isCheckScore = isCheckScore;
	}
	public String getIsCheckQuality() {
		return isCheckQuality;
	}
	public void setIsCheckQuality(String isCheckQuality) {
		this.isCheckQuality = isCheckQuality;
	}
	public String getIsCheckSeeComment() {
		return isCheckSeeComment;
	}
	public void setIsCheckSeeComment(String isCheckSeeComment) {
		this.isCheckSeeComment = isCheckSeeComment;
	}
	public String getIsCheckWriteComment() {
		return isCheckWriteComment;
	}
	public void setIsCheckWriteComment(String isCheckWriteComment) {
		this.isCheckWriteComment = isCheckWriteComment;
	}
	public String getIsCheckSendDynamic() {
		return isCheckSendDynamic;
	}
	public void setIsCheckSendDynamic(String isCheckSendDynamic) {
		this.isCheckSendDynamic = isCheckSendDynamic;
	}
	public String getIsCheckRotateSendDynamic() {
		return isCheckRotateSendDynamic;
	}
	public void setIsCheckRotateSendDynamic(String isCheckRotateSendDynamic) {
		this.isCheckRotateSendDynamic = isCheckRotateSendDynamic;
	}
	public String getIsCheckEntryChat() {
		return isCheckEntryChat;
	}
	public void setIsCheckEntryChat(String isCheckEntryChat) {
		this.isCheckEntryChat = isCheckEntryChat;
	}
	public String getIsCheckNewMember() {
		return isCheckNewMember;
	}
	public void setIsCheckNewMember(String isCheckNewMember) {
		this.isCheckNewMember = isCheckNewMember;
	}
	/**
	 * Accessor names keep the lowercase u after get/set. By the JavaBeans naming rule, getuUuid
	 * maps to the property uUuid and so matches the field, whereas getUUuid would map to UUuid.
	 */
	public String getuUuid() {
		return uUuid;
	}
	public void setuUuid(String uUuid) {
		this.uUuid = uUuid;
	}
	public String getuIcon() {
		return uIcon;
	}
	public void setuIcon(String uIcon) {
		this.uIcon = uIcon;
	}
	public String getSettingManage() {
		return settingManage;
	}
	public void setSettingManage(String settingManage) {
		this.settingManage = settingManage;
	}
	public String getCompanyMobile() {
		return companyMobile;
	}
	public void setCompanyMobile(String companyMobile) {
		this.companyMobile = companyMobile;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	/**
	 * getIsCheck reads the general isCheck flag, which is separate from the more specific isCheck*
	 * flags; setting it changes none of them.
	 */
	public String getIsCheck() {
		return isCheck;
	}
	public void setIsCheck(String isCheck) {
		this.isCheck = isCheck;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getUserIcon() {
		return userIcon;
	}
	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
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
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getCompanyUuid() {
		return companyUuid;
	}
	public void setCompanyUuid(String companyUuid) {
		this.companyUuid = companyUuid;
	}
	/**
	 * cacheIndex is held as text, so if callers sort by it as a String, "10" sorts before "9".
	 */
	public String getCacheIndex() {
		return cacheIndex;
	}
	public void setCacheIndex(String cacheIndex) {
		this.cacheIndex = cacheIndex;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getUserUuid() {
		return userUuid;
	}
	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}
	/**
	 * getpUuid follows the same lowercase-after-prefix pattern as getuUuid, so its bean property
	 * name is pUuid.
	 */
	public String getpUuid() {
		return pUuid;
	}
	public void setpUuid(String pUuid) {
		this.pUuid = pUuid;
	}
	/**
	 * realName is separate from nickName, and neither accessor falls back to the other when one is
	 * empty.
	 */
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	} 
	
	
}
