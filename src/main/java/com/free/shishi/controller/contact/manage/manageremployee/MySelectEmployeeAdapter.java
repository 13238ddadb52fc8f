/*
 * A list adapter for a flat list of MangerEmployee entries grouped by company, where each row is
 * drawn either as a company header or as a department under it. The choice depends only on whether
 * a row shares its companyUuid with the row before it, so entries of one company must sit next to
 * each other. For example, entries with companies [A, A, B] show as company A, a department of A,
 * then company B. Divider views depend on whether the next row belongs to the same company.
 * Tapping either kind of row opens the MANAGE_EMPLOYEE page for that entry, along with any
 * ShiShiMol or ShishiHeaderDetailed set through the setters before the list is shown.
 */
package com.free.shishi.controller.contact.manage.manageremployee;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.db.model.ShishiHeaderDetailed;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SimpleBackpage;

import java.util.List;

/**
 * 我的公司 选择员工的适配器
 */
public class MySelectEmployeeAdapter extends BaseAdapter {

	private List<MangerEmployee> mEmployees;
	private Activity activity;
	/**
	 * Scratch value shared between getView calls; each call sets it from the row before, so rows
	 * can be drawn in any order.
	 */
	private String companyUuid;
	/**
	 * Reset on every company row.
	 */
	private int departmentCount = 0;
	private ShiShiMol shiShiMol;
	private ShishiHeaderDetailed shishiheaderdetailed;

	public MySelectEmployeeAdapter(Activity activity,
			List<MangerEmployee> companys) {
		this.activity = activity;
		this.mEmployees = companys;
	}

	@Override
	public int getCount() {
		return mEmployees.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(ShiShiApplication.getApplication(),
					R.layout.item_select_employee, null);
			holder = new ViewHolder();
			holder.tv_businessname = (TextView) convertView
					.findViewById(R.id.tv_businessname);
			holder.tv_my_department = (TextView) convertView.findViewById(R.id.tv_my_department);
			holder.view_height = convertView.findViewById(R.id.view_height);
			holder.view_height_middle = convertView.findViewById(R.id.view_height_middle);
			holder.view_available_business = convertView.findViewById(R.id.view_available_business);
			holder.ll_department = (LinearLayout) convertView. findViewById(R.id.ll_department);
			holder.rl_company = convertView. findViewById(R.id.rl_company);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Row 0 compares against an empty id, so it is drawn as a company row unless its own
		// companyUuid is empty.
		if (position == 0) {
			companyUuid = "";
			departmentCount = 0;
		} else {
			companyUuid = mEmployees.get(position - 1).getCompanyUuid();
		}
		MangerEmployee mangerEmployee = mEmployees.get(position);
		// 获得公司名称
		holder.tv_businessname.setText(mangerEmployee.getCompanyName());
		// 判断是否显示部门，或者显示公司
		if (companyUuid!=null && companyUuid.equals(mEmployees.get(position).getCompanyUuid())) {
			holder.ll_department.setVisibility(View.VISIBLE);
			holder.rl_company.setVisibility(View.GONE);
			holder.tv_my_department.setText(mangerEmployee.getDepartmentName());
			// Inside a company, view_height is shown between departments; at the last department
			// before the next company, view_height_middle is shown instead.
			if (mEmployees.size() > position + 1) {
				if (!companyUuid.equals(mEmployees.get(position + 1).getCompanyUuid())) {
					holder.view_height.setVisibility(View.GONE);
					holder.view_height_middle.setVisibility(View.VISIBLE);
				} else {
					holder.view_height.setVisibility(View.VISIBLE);
					holder.view_height_middle.setVisibility(View.GONE);
				}
			} else {
				holder.view_height.setVisibility(View.GONE);
			}
			// position is final so the listener opens the row it was created for, even after the
			// view is reused.
			holder.ll_department.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Logs.e("这里进入的是,对应的部门位置uu就进uu部门,显示下面的对应的成员="
							+ position);
                    MangerEmployee sectionAndPersonCountBean = mEmployees.get(position);
                    sectionAndPersonCountBean.setSettingManage(sectionAndPersonCountBean.getSettingManage());//设置当前的是否可管理
					Bundle bundle = new Bundle();
					if (shiShiMol != null) {
						bundle.putSerializable("ShiShiMol", shiShiMol);
					}
					if (shishiheaderdetailed != null) {
						bundle.putSerializable("ShishiHeaderDetailed",
								shishiheaderdetailed);
					}

					bundle.putSerializable("MangerEmployee", sectionAndPersonCountBean);
					ActivityUtils.showSimpleBack(activity,
							SimpleBackpage.MANAGE_EMPLOYEE, bundle);
				}
			});
		}  else {
			companyUuid = mEmployees.get(position).getCompanyUuid();
			holder.ll_department.setVisibility(View.GONE);
			holder.rl_company.setVisibility(View.VISIBLE);
			departmentCount = 0;
			// The header's divider shows only when the next row belongs to the same company; on
			// the last row it is hidden, as departmentCount has just been reset to 0.
			if (mEmployees.size() > position + 1) {
				if (!companyUuid.equals(mEmployees.get(position + 1).getCompanyUuid())) {
					holder.view_available_business.setVisibility(View.GONE);
				} else {
					holder.view_available_business.setVisibility(View.VISIBLE);
				}
			} else {
				if (departmentCount == 0) {
					holder.view_available_business.setVisibility(View.GONE);
				} else {
					holder.view_available_business.setVisibility(View.VISIBLE);
				}
			}
			holder.rl_company.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

                    MangerEmployee sectionAndPersonCountBean = mEmployees.get(position);
                    sectionAndPersonCountBean.setSettingManage(sectionAndPersonCountBean.getSettingManage());//设置当前的是否可管理
					Bundle bundle = new Bundle();
					if (shiShiMol != null) {
						bundle.putSerializable("ShiShiMol", shiShiMol);
					}
					if (shishiheaderdetailed != null) {
						bundle.putSerializable("ShishiHeaderDetailed",
								shishiheaderdetailed);
					}
					bundle.putSerializable("MangerEmployee", sectionAndPersonCountBean);
					ActivityUtils.showSimpleBack(activity,
							SimpleBackpage.MANAGE_EMPLOYEE, bundle);
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_businessname;
		public TextView tv_my_department;
		public View view_height;
		public View view_height_middle;
		public View view_available_business;
		public LinearLayout ll_department;
		public View rl_company;
	}

	/**
	 * Must be called before the rows are tapped; the click listeners read the field at tap time.
	 */
	public void setshishiMol(ShiShiMol shiShiMol) {
		this.shiShiMol = shiShiMol;
	}

	public void setshishiheaderdetailed(ShishiHeaderDetailed shishiheaderdetailed) {
		this.shishiheaderdetailed = shishiheaderdetailed;
	}
}
