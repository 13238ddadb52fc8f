/*
 * Reuses the department rows of ManagerEmployeeSectionAdapter unchanged and only adds a
 * constructor that passes both arguments straight through.
 */
package com.free.shishi.adapter;

import android.content.Context;

import com.free.shishi.db.model.MangerEmployee;

import java.util.List;

/**
 * 设置企业管理员页面的部门列表, 与公司部门列表相同
 */
public class AddCompanyManagerSectionAdapter extends ManagerEmployeeSectionAdapter {

	public AddCompanyManagerSectionAdapter(List<MangerEmployee> list, Context context) {
		super(list, context);
	}
}
