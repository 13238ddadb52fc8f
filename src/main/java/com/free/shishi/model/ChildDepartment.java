/*
 * Serializable description of a department: owning company id and name, department id and name, an
 * icon, and a string selection flag. It holds no logic beyond plain accessors.
 */
package com.free.shishi.model;

import java.io.Serializable;

public class ChildDepartment implements Serializable {
	private static final long serialVersionUID = 1789186875235938276L;

	/**
	 * 所属公司uuid
	 */
	private String company_uuid;
	/**
	 * 是否设置为上级
	 */
	private String isCheck = "0";

	private String departmentName;

	private String departmentUuid;

	private String icon;

	private String companyName;

	public String getCompany_uuid() {
		return company_uuid;
	}

	public void setCompany_uuid(String company_uuid) {
		this.company_uuid = company_uuid;
	}

	/**
	 * A new object returns the string "0" here, not null. Callers change it only through
	 * setIsCheck.
	 */
	public String getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(String isCheck) {
		this.isCheck = isCheck;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public String getDepartmentUuid() {
		return departmentUuid;
	}

	public void setDepartmentUuid(String departmentUuid) {
		this.departmentUuid = departmentUuid;
	}


	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getIcon() {
		return icon;
	}

	/**
	 * Stored as given; nothing here checks its form.
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
}
