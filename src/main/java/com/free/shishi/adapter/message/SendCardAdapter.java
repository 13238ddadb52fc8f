/*
 * Lists employee records grouped by company, drawing a company header only on the first record of
 * each run of equal company UUIDs and hiding the department, divider and spacer views. Tapping a
 * header row opens SingleTaskManageCompanyEmpAty with that record, and the manage button opens
 * ManageCompanyActivity; both pass the record under the key "MangerEmployee". getView keeps
 * companyUuid and departmentCount between calls, and row 0 resets them. The header test compares
 * each record with the one before it, so the records of one company must sit next to each other in
 * the list.
 */
package com.free.shishi.adapter.message;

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

import java.io.Serializable;
import java.util.List;

public class SendCardAdapter extends BaseAdapter{
	private BaseActivity context;
	/**
	 * Company UUID of the last header row bound; it is set on header rows and read straight after
	 * to compare with the next record.
	 */
	private String companyUuid;
	/**
	 * Held by reference, not copied, so getCount and every bind read the caller's list as it is at
	 * that moment.
	 */
	private List<MangerEmployee>  companys;
	private int departmentCount =0;
	public SendCardAdapter(BaseActivity context,List<MangerEmployee> companys) {
		this.context = context;
		this.companys = companys;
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.listview_my_availablebusiness_item, null);
			holder = new ViewHolder();
			holder.tv_businessname = (TextView) convertView
					.findViewById(R.id.tv_businessname);
			holder.btn_manage = (Button) convertView
					.findViewById(R.id.btn_manage);
			holder.view_height = convertView
					.findViewById(R.id.view_height);
			holder.view_height_middle = convertView
					.findViewById(R.id.view_height_middle);
			holder.rl_company = convertView
					.findViewById(R.id.rl_company);
			holder.ll_department = convertView
					.findViewById(R.id.ll_department);
			holder.view_available_business = convertView
					.findViewById(R.id.view_available_business);
			// Runs only when a new row view is inflated, so it reads the record at the position
			// that first created this view, not the one the view is later recycled for.
			boolean isManager = TextUtils.equals(companys.get(position).getPersonType(),"3");

			if(isManager){
				holder.btn_manage.setVisibility(View.GONE);
			}else{
				holder.btn_manage.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView
					.getTag();
		}
		// Hidden on every bind, fresh or recycled, so no row ever shows the department block,
		// divider or spacers.
		holder.ll_department.setVisibility(View.GONE);
		holder.view_available_business.setVisibility(View.GONE);
		holder.view_height.setVisibility(View.GONE);
		holder.view_height_middle.setVisibility(View.GONE);
		// Set on every bind so the listener captures the current position; otherwise a recycled
		// view would open the record of the row it was built for.
		holder.btn_manage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ManageCompanyActivity.class);
				MangerEmployee mangerEmployee = companys.get(position);
				Logs.e("departmentUuid",mangerEmployee.getDepartmentUuid()+"就是他");
				Bundle bundle = new Bundle();
				bundle.putSerializable("MangerEmployee", mangerEmployee);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("Contact");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		// Row 0 resets companyUuid and departmentCount; the header test below reads the row above.
		if(position==0){
			companyUuid="";
			departmentCount=0;
		}
		// only the first row of each company shows the company header
		if (position > 0 && companys.get(position - 1).getCompanyUuid() != null
				&& companys.get(position - 1).getCompanyUuid().equals(companys.get(position).getCompanyUuid())){
			// Example: company UUIDs A, A, B give headers on rows 0 and 2, while row 1 matches row
			// 0 and hides its header; a null UUID on the previous row always forces a header.
			holder.rl_company.setVisibility(View.GONE);
			// A recycled view that was once a header keeps its old click listener, so it is
			// cleared and the row made unclickable; otherwise tapping a non-header row would open
			// whichever company that view last showed.
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
		}else{
			holder.rl_company.setVisibility(View.VISIBLE);
			holder.tv_businessname.setText(companys.get(position).getCompanyName());
			departmentCount=0;
			// Remembers the company of the row just drawn. It is compared with the next row's
			// UUID below.
			companyUuid=companys.get(position).getCompanyUuid();
			// Looks one record ahead to see whether the next row belongs to the same company; on
			// the last row the lookup is skipped to stay inside the list.
			if (companys.size() > position + 1) {
				if (!companyUuid.equals(companys.get(position + 1).getCompanyUuid())) {
					holder.view_available_business.setVisibility(View.GONE);
				} else {
					holder.view_available_business.setVisibility(View.GONE);
				}
			} else {
				if (departmentCount == 0) {
					holder.view_available_business.setVisibility(View.GONE);
				} else {
					holder.view_available_business.setVisibility(View.GONE);
				}
			}
			
			// Replaces any listener the recycled view carried, binding this header row's position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, SingleTaskManageCompanyEmpAty.class);
					Bundle bundle = new Bundle();
					// from_manage_company and the separate fromCompany extra both end up in the
					// same intent extras, since putExtras merges the bundle into them.
					bundle.putSerializable("MangerEmployee",(Serializable) companys.get(position));
					bundle.putBoolean("from_manage_company",true);
					intent.putExtra("fromCompany",true);
					intent.putExtras(bundle);
					ActivityUtils.switchTo(context, intent);
					} });
			}
		return convertView;
	}
	/**
	 * Caches the row's child views in the row's tag so that recycled rows skip the findViewById
	 * lookups.
	 */
	class ViewHolder {
		public TextView tv_businessname;
		public Button btn_manage;
		public View ll_department;
		public View rl_company;
		public View view_available_business;
		public View view_height;
		public View view_height_middle;
	}
}
