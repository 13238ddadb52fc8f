/*
 * Lists the companies and departments the user belongs to, grouped by company, from a flat
 * MangerEmployee list. Each row compares its companyUuid with the previous row's: a new uuid draws
 * a company header, a repeated one draws a department row. It also compares with the next row's
 * uuid to choose which divider views to show. Grouping works only when entries of the same company
 * are adjacent; a company that reappears later gets a second header. Rows open
 * ManageCompanyActivity (manage button), the MANAGE_EMPLOYEE page (department row) or
 * SingleTaskManageCompanyEmpAty (company row).
 */
package com.free.shishi.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.contact.manage.ManageCompanyActivity;
import com.free.shishi.controller.contact.manage.SingleTaskManageCompanyEmpAty;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SimpleBackpage;

import java.io.Serializable;
import java.util.List;

public class MyAvailableBusinessAdapter extends BaseAdapter {

	private BaseActivity context;
	private List<MangerEmployee> companys;
	private int departmentCount=0;
	/**
	 * Scratch value overwritten during every getView call; it carries no meaning between calls.
	 */
	private String companyUuid;

	public MyAvailableBusinessAdapter(BaseActivity context, List<MangerEmployee> companys) {
		this.context=context;
		this.companys=companys;
	}

	@Override
	public int getCount() {
		return companys.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.listview_my_availablebusiness_item, null);
			mHolder = new ViewHolder();
			mHolder.tv_businessname = (TextView) convertView.findViewById(R.id.tv_businessname);
			mHolder.btn_manage = (Button) convertView.findViewById(R.id.btn_manage);
			mHolder.tv_my_department = (TextView) convertView.findViewById(R.id.tv_my_department);
			mHolder.view_height =
					(View) convertView.findViewById(R.id.view_height);
			mHolder.view_height_middle =
					(View) convertView.findViewById(R.id.view_height_middle);
			mHolder.ll_department=(View)convertView.findViewById(R.id.ll_department);
			mHolder.rl_company=(View)convertView.findViewById(R.id.rl_company);
			mHolder.view_available_business=(View)convertView.findViewById(R.id.view_available_business);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		//公司管理人员能管理公司
		if(!TextUtils.equals(companys.get(position).getPersonType(),"3")){
			mHolder.btn_manage.setVisibility(View.VISIBLE);
			mHolder.btn_manage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,ManageCompanyActivity.class);
					// Looked up at click time from the captured position rather than stored at
					// bind time.
					MangerEmployee  mangerEmployee= companys.get(position);
					Logs.e("departmentUuid",mangerEmployee.getDepartmentUuid()+"就是他");
					Bundle bundle=new Bundle();
					bundle.putSerializable("MangerEmployee", mangerEmployee);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction("Contact");
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}else{
			mHolder.btn_manage.setVisibility(View.GONE);
		}

		// companyUuid is taken from the row just above this one; position 0 has none.
		companyUuid=position==0?"":companys.get(position-1).getCompanyUuid();
		if(position==0){
			departmentCount=0;
		}
		//判断是部门还是公司
		if(companyUuid!=null&&companyUuid.equals(companys.get(position).getCompanyUuid())){
			mHolder.rl_company.setVisibility(View.GONE);
			mHolder.ll_department.setVisibility(View.VISIBLE);
			mHolder.tv_my_department.setText(companys.get(position).getDepartmentName());
			// A department followed by another company's row ends its group, so the middle divider
			// replaces the plain one; row 2 in the example above takes this path.
			if(companys.size()>position+1){
				if(!companyUuid.equals(companys.get(position+1).getCompanyUuid())){
					mHolder.view_height.setVisibility(View.GONE);
					mHolder.view_height_middle.setVisibility(View.VISIBLE);
				}else{
					mHolder.view_height.setVisibility(View.VISIBLE);
					mHolder.view_height_middle.setVisibility(View.GONE);
				}
			}else{
				mHolder.view_height.setVisibility(View.GONE);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle=new Bundle();
					MangerEmployee sectionAndPersonCountBean = companys.get(position);
					sectionAndPersonCountBean.setSettingManage(sectionAndPersonCountBean.getSettingManage());
					// Builds the title as company name, ">", department name, and writes it into
					// the shared list entry itself.
					sectionAndPersonCountBean.setContactsTitle(sectionAndPersonCountBean.getCompanyName()+">"+sectionAndPersonCountBean.getDepartmentName());
					bundle.putSerializable("MangerEmployee", sectionAndPersonCountBean);
					// The MANAGE_EMPLOYEE page receives fromCompany true, which in
					// ManagerEmployeeMemberAdapter hides the edit button.
					bundle.putBoolean("fromCompany", true);
					ActivityUtils.showSimpleBack(context, SimpleBackpage.MANAGE_EMPLOYEE,bundle);
				}
			});
		}else{
			mHolder.rl_company.setVisibility(View.VISIBLE);
			mHolder.ll_department.setVisibility(View.GONE);
			mHolder.tv_businessname.setText(companys.get(position).getCompanyName());
			departmentCount=0;
			// This row's company, for the divider check below.
			companyUuid=companys.get(position).getCompanyUuid();
			// The header's divider is shown only when the next row is a department of this
			// company, e.g. row 0 in [A, A] shows it, and row 0 in [A, B] hides it.
			if(companys.size()>position+1){
				if(!companyUuid.equals(companys.get(position+1).getCompanyUuid())){
					mHolder.view_available_business.setVisibility(View.GONE);
				}
				else{
					mHolder.view_available_business.setVisibility(View.VISIBLE);
				}
			}else{
				if(departmentCount==0){
					mHolder.view_available_business.setVisibility(View.GONE);
				}else{
					mHolder.view_available_business.setVisibility(View.VISIBLE);
				}
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, SingleTaskManageCompanyEmpAty.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("MangerEmployee",(Serializable) companys.get(position));
					bundle.putBoolean("from_manage_company",true);
					// fromCompany goes in as an intent extra and from_manage_company in the
					// bundle; both are true for every company row.
					intent.putExtra("fromCompany", true);
					intent.putExtras(bundle);
					ActivityUtils.switchTo(context, intent);
				}
			});
		}
		return convertView;
	}
	class ViewHolder {
		public TextView tv_businessname;
		public Button btn_manage;
		public TextView tv_my_department;
		public View view_height;
		public View view_height_middle;
		public View ll_department;
		public View rl_company;
		public View view_available_business;
	}
}
