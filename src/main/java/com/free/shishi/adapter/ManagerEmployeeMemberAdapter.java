/*
 * Renders a company's employees as list rows showing name, avatar, department (or company) name
 * and one action button. The constructor copies the company uuid and settingManage flag from the
 * passed MangerEmployee onto every listed employee, because the button handler and netApi later
 * read them from each row's own object. Tapping the button either asks for confirmation and posts
 * a createCompanyAdmin request (settingManage "1"), or opens EditEmployeeActivity for that
 * employee. The button is hidden when fromCompany is true or once setshishiMol has been given a
 * non-null value, so that setter must run before rows are drawn or be followed by a redraw.
 */
package com.free.shishi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.contact.manage.setting.EditEmployeeActivity;
import com.free.shishi.controller.contact.manage.setting.SettingCompanyManagerActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.dialog.DialogListener;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 公司员工成员的适配器
 */
public class ManagerEmployeeMemberAdapter extends BaseAdapter {

	/**
	 * Kept by reference; the constructor writes into these same employee objects, so the caller's
	 * list sees the changes.
	 */
	private List<MangerEmployee> mDatas;
	/**
	 * Cast to Activity for the dialog and to BaseActivity in netApi, so it must be both.
	 */
	private Context context;
	private MangerEmployee listMangeremployee;
	private Boolean fromCompany =false;
	/**
	 * Only whether this is null is ever checked; its contents are never read.
	 */
	private ShiShiMol shishimol;
	private String departmentUuid;

	public ManagerEmployeeMemberAdapter(List<MangerEmployee> list, Context context, MangerEmployee mangeremployee, Boolean fromCompany) {
		this.mDatas = list;
		this.context = context;
		this.listMangeremployee = mangeremployee;
		this.fromCompany = fromCompany;
		String ListcompanyUuid = listMangeremployee.getCompanyUuid();
		String settingManage = listMangeremployee.getSettingManage();
		String departmentUuid=mangeremployee.getDepartmentUuid();
		this.departmentUuid=departmentUuid;
		// Runs once per element; an empty list leaves nothing to stamp and getCount returns 0.
		for (int i = 0; i < this.mDatas.size(); i++) {
			this.mDatas.get(i).setCompanyUuid(ListcompanyUuid);
			this.mDatas.get(i).setSettingManage(settingManage);
		}
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		// A recycled row reuses its ViewHolder from the tag, so findViewById runs only when a row
		// is first inflated.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_manageremployee_member, null);
			holder.tv_member_name = (TextView) convertView.findViewById(R.id.tv_member_name);
			holder.tv_member_companyname = (TextView) convertView.findViewById(R.id.tv_member_companyname);
			holder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
			holder.iv_member_photo = (ImageView) convertView.findViewById(R.id.iv_member_photo);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MangerEmployee employee = mDatas.get(position);
		// 姓名
		if (StringUtils.isEmpty(employee.getRealName())) {
			holder.tv_member_name.setText("暂无");
		}
		else {
			holder.tv_member_name.setText(employee.getRealName());
		}
		// 头像
		if (StringUtils.isStrongEmpty(employee.getUserIcon())) {
			holder.iv_member_photo.setImageResource(R.drawable.default_header);
		}
		else {
			ImageLoaderHelper.displayNetHeaderImage(holder.iv_member_photo, employee.getUserIcon());
		}
		//部门名称
		String name;
		// An empty department name falls back to the company name, e.g. "" shows the company while
		// "Sales" shows "Sales".
		if (!employee.getDepartmentName().equals("")) {
			name=employee.getDepartmentName();
		}else {
			name = employee.getCompanyName();
		}
		holder.tv_member_companyname.setText(name);
		//从公司进入时隐藏编辑按钮
		if(fromCompany){
			holder.tv_edit.setVisibility(View.GONE);
		}else {
			holder.tv_edit.setVisibility(View.VISIBLE);
		}
		
		if (TextUtils.equals(employee.getSettingManage(), "1")) {
			holder.tv_edit.setText(context.getResources().getString(R.string._add));
		}
		// Runs after the fromCompany check, so a non-null shishimol hides the button regardless of
		// fromCompany.
		if(shishimol!=null){
			holder.tv_edit.setVisibility(View.GONE);
		}
		// Re-registered on each bind so the click acts on this position's employee, not the one
		// the recycled view last showed.
		holder.tv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 权限设置
				if (TextUtils.equals(employee.getSettingManage(), "1")) {
					DialogHelper.showContentDialog((Activity) context, "确定将" + employee.getRealName() + "设置为管理员？",
							context.getString(R.string._ok), new DialogListener() {
								@Override
								public void handleMessage() {
									netApi(employee);
								}
							});
				}
				else {// 进入编辑界面
					Intent intent = new Intent(context, EditEmployeeActivity.class);
					Bundle bundle = new Bundle();
					// Needed when context is not an Activity task; harmless when it is.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					bundle.putSerializable("MangerEmployee", employee);
					intent.putExtras(bundle);
					intent.putExtra("departmentUuid", departmentUuid);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_member_name;
		TextView tv_member_companyname;
		TextView tv_edit;
		ImageView iv_member_photo;
	}

	/**
	 * Uses the companyUuid stamped on the employee by the constructor plus the logged-in user's
	 * uuid from ShishiConfig.
	 */
	private void netApi(final MangerEmployee employee) {
		RequestParams params = new RequestParams();
		params.put("companyUuid", employee.getCompanyUuid());
		params.put("userUuid", employee.getUserUuid());
		params.put("loginUserUUid", ShishiConfig.getUser().getUuid());
		BaseActivity activtiy = (BaseActivity) context;
		HttpClient.post(URL.BASEURL + "/company/createCompanyAdmin", params, activtiy, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult result) {
				// A null result means nothing is shown to the user.
				if (result == null) {
					return;
				}
				// Code "0" is treated as success and opens the manager-settings screen; any other
				// code shows the server's message as a toast.
				if ("0".equals(result.getCode())) {
					try {
						Intent intent = new Intent(context, SettingCompanyManagerActivity.class);
						Bundle bundle = new Bundle();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						bundle.putSerializable("MangerEmployee", employee);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				else {
					ToastHelper.shortShow(ShiShiApplication.getApplication(), result.getMsg());
				}
			}
		});
	}
	public void setshishiMol(ShiShiMol shishiMol) {
		this.shishimol = shishiMol;
	}

}
