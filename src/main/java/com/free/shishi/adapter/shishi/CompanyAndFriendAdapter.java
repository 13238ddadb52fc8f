/*
 * Shows each MangerEmployee as a single company-name row. It reuses the business-list item layout
 * with its department block, manage button and separator views hidden. getView inflates the layout
 * only for fresh rows and caches the child views in a ViewHolder tag. On every bind it resets
 * those visibilities and sets the company name, so a recycled row always shows only the company
 * header.
 */
package com.free.shishi.adapter.shishi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.model.MangerEmployee;

import java.util.List;

public class CompanyAndFriendAdapter extends ShishiBaseAdapter<MangerEmployee> {
    private BaseActivity context;
    private int departmentCount = 0;
    private List<MangerEmployee> companys;
    private String companyUuid;


    public CompanyAndFriendAdapter(Context context, List<MangerEmployee> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.listview_my_availablebusiness_item, null);
            holder = new ViewHolder();
            holder.tv_businessname = (TextView) convertView.findViewById(R.id.tv_businessname);
            holder.btn_manage = (Button) convertView.findViewById(R.id.btn_manage);
            holder.tv_my_department = (TextView) convertView.findViewById(R.id.tv_my_department);
            holder.view_height = convertView.findViewById(R.id.view_height);
            holder.view_height_middle = convertView.findViewById(R.id.view_height_middle);
            holder.ll_department = convertView.findViewById(R.id.ll_department);
            holder.rl_company = convertView.findViewById(R.id.rl_company);
            holder.view_available_business = convertView.findViewById(R.id.view_available_business);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is applied on every bind, not just on inflate, so each row shows only the
        // company header no matter which row the view was recycled from.
        holder.rl_company.setVisibility(View.VISIBLE);
        holder.ll_department.setVisibility(View.GONE);
        holder.btn_manage.setVisibility(View.GONE);


            holder.view_height.setVisibility(View.GONE);
            holder.view_height_middle.setVisibility(View.GONE);
            holder.view_available_business.setVisibility(View.GONE);


            // The text comes from the base adapter's backing list, indexed by position. The
            // company name is the only employee field this row displays.
            holder.tv_businessname.setText(list.get(position).getCompanyName());


        return convertView;
    }

    /**
     * Holds the looked-up child views, so findViewById runs once per inflated row instead of on
     * every bind.
     */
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
