/*
 * Serializable pair of a business type name and its selection state.
 */
package com.free.shishi.model;

import java.io.Serializable;

public class BusinessCheckedMol implements Serializable {
	private static final long serialVersionUID = 1L;
	private String businessName;// 业务类型名称
	/**
	 * Boxed Boolean, so it is null until set. Unboxing it at that point would throw.
	 */
	private Boolean isChecked;//是否被选中

	public String getBusinessName() {
		return businessName;
	}
	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}
	public Boolean getIsChecked() {
		return isChecked;
	}
	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}

}
