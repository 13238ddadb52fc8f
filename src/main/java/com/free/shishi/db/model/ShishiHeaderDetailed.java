/*
 * Carries the detailed header of one item as a serializable bean of String fields: its title,
 * subject and summary, its company and department, a user permission value, and author and creator
 * details. Each field has a plain getter and setter with no checks and no link between fields.
 * Related pairs such as department and departmentName, or createDate and thingsCreateDate, must
 * therefore each be set on their own. Only isArchive has a default, "0"; every other field is null
 * until set.
 */
package com.free.shishi.db.model;

import java.io.Serializable;

public class ShishiHeaderDetailed implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds as long as field
	 * changes stay compatible. Changing it makes older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -3313427084509245777L;
	private String thingsTitle;
	//集团编号
	private String companyUuid;
	//隐私设置
	private String isCircusee;
	private String shishiName;
	private String userAuthor;
	private String dynamicTextContent;
	private String viewMembers;
	private String focusAuthor;
	private String thingsAuthor;
	
	
	/**
	 * Defaults to "0", so getIsArchive returns "0" on a new instance; setIsArchive(null) replaces
	 * that default with null.
	 */
	private String isArchive="0";
    private String subject;/* 主题*/
    private String qrCode;
    private String department;/* 部门*/
    private String preUrl;
    private String thingsRole;/* 用户权限*/
    private String thingsUuid;
    private String uNickName;/* 昵称*/
    private String uIcon;/* 用户头像*/
    private String userUuid;/* 用户*/
    private String tPosition;/* 是否是备案员*/
    private String tIcon;/* 备案员头像*/
    private String companyName;/* 集团名称*/
    private String departmentName;/* 部门名称*/
    private String createDate;/* 创建时间*/
    private String thingsCreateDate;/* 事务创建时间*/
    private String icon;/* 头像*/
    /**
     * The accessors for tSummary are gettSummary and settSummary, keeping the lowercase t so the
     * JavaBeans property name stays tSummary.
     */
    private String tSummary;
    private String uuid;
    /**
     * thingsGroupUuid is separate from thingsUuid and uuid, and the class keeps all three with no
     * link between them.
     */
    private String thingsGroupUuid;
	public String getThingsTitle() {
		return thingsTitle;
	}
	public void setThingsTitle(String thingsTitle) {
		this.thingsTitle = thingsTitle;
	}
	public String getCompanyUuid() {
		return companyUuid;
	}
	public void setCompanyUuid(String companyUuid) {
		this.companyUuid = companyUuid;
	}
	public String getIsCircusee() {
		return isCircusee;
	}
	public void setIsCircusee(String isCircusee) {
		this.isCircusee = isCircusee;
	}
	public String getShishiName() {
		return shishiName;
	}
	public void setShishiName(String shishiName) {
		this.shishiName = shishiName;
	}
	/**
	 * getUserAuthor and setUserAuthor are split by the thingsGroupUuid accessors. The order has no
	 * effect, and each pair still reads and writes only its own field.
	 */
	public String getUserAuthor() {
		return userAuthor;
	}
	public String getThingsGroupUuid() {
		return thingsGroupUuid;
	}
	public void setThingsGroupUuid(String thingsGroupUuid) {
		this.thingsGroupUuid = thingsGroupUuid;
	}
	public void setUserAuthor(String userAuthor) {
		this.userAuthor = userAuthor;
	}
	public String getDynamicTextContent() {
		return dynamicTextContent;
	}
	public void setDynamicTextContent(String dynamicTextContent) {
		this.dynamicTextContent = dynamicTextContent;
	}
	public String getViewMembers() {
		return viewMembers;
	}
	public void setViewMembers(String viewMembers) {
		this.viewMembers = viewMembers;
	}
	public String getFocusAuthor() {
		return focusAuthor;
	}
	public void setFocusAuthor(String focusAuthor) {
		this.focusAuthor = focusAuthor;
	}
	public String getThingsAuthor() {
		return thingsAuthor;
	}
	public void setThingsAuthor(String thingsAuthor) {
		this.thingsAuthor = thingsAuthor;
	}
	public String getIsArchive() {
		return isArchive;
	}
	public void setIsArchive(String isArchive) {
		this.isArchive = isArchive;
	}
	public String gettSummary() {
		return tSummary;
	}
	public void settSummary(String tSummary) {
		this.tSummary = tSummary;
	}
	public String getThingsUuid() {
		return thingsUuid;
	}
	public void setThingsUuid(String thingsUuid) {
		this.thingsUuid = thingsUuid;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public String getPreUrl() {
		return preUrl;
	}
	public void setPreUrl(String preUrl) {
		this.preUrl = preUrl;
	}
	public String getThingsRole() {
		return thingsRole;
	}
	public void setThingsRole(String thingsRole) {
		this.thingsRole = thingsRole;
	}
	/**
	 * These accessors use the same lowercase-after-prefix naming as tSummary: getuNickName maps to
	 * property uNickName, and gettPosition maps to tPosition.
	 */
	public String getuNickName() {
		return uNickName;
	}
	public void setuNickName(String uNickName) {
		this.uNickName = uNickName;
	}
	public String getuIcon() {
		return uIcon;
	}
	public void setuIcon(String uIcon) {
		this.uIcon = uIcon;
	}
	public String getUserUuid() {
		return userUuid;
	}
	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}
	public String gettPosition() {
		return tPosition;
	}
	public void settPosition(String tPosition) {
		this.tPosition = tPosition;
	}
	public String gettIcon() {
		return tIcon;
	}
	public void settIcon(String tIcon) {
		this.tIcon = tIcon;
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
	public String getThingsCreateDate() {
		return thingsCreateDate;
	}
	public void setThingsCreateDate(String thingsCreateDate) {
		this.thingsCreateDate = thingsCreateDate;
	}
	/**
	 * qrCode is stored as a plain String; nothing here creates or reads a code image.
	 */
	public String getQrCode() {
		return qrCode;
	}
	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

}
