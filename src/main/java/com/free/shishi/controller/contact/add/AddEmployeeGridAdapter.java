/*
 * Binds each person in the list to a row showing the real name, company name and icon, plus a
 * checkbox ticked when the person's check flag is "1". The row's views are cached in a ViewHolder
 * stored on the row's tag.
 */
package com.free.shishi.controller.contact.add;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.CustomBaseAdapter;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.imageloader.ImageLoaderHelper;

import java.util.List;

/*
 * 自定义的员工列表的adapter
 */
public class AddEmployeeGridAdapter extends CustomBaseAdapter<MangerEmployee> {

    public AddEmployeeGridAdapter(Context context, List<MangerEmployee> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row inflates the layout and caches its views on the tag, and a recycled row
        // reuses them. Every field below is therefore set each time, so no values from the
        // previous person are left behind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_create_company_employee, null);
            holder.tv_member_name = (TextView) convertView.findViewById(R.id.tv_member_name);
            holder.tv_member_companyname = (TextView) convertView.findViewById(R.id.tv_member_companyname);
            // 状态选框
            holder.cb_department = (CheckBox) convertView.findViewById(R.id.cb_department);
            holder.iv_member_photo = (ImageView) convertView.findViewById(R.id.iv_member_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 展示数据
        MangerEmployee mangeremployee = list.get(position);
        holder.tv_member_name.setText(mangeremployee.getRealName());
        holder.tv_member_companyname.setText(
                mangeremployee.getCompanyName());
        ImageLoaderHelper.displayImage(holder.iv_member_photo, mangeremployee.getUserIcon());
        // 设置选中状态
        if (mangeremployee.getIsCheck().equals("1")) {// 1代表选中
            holder.cb_department.setChecked(true);
        } else {
            holder.cb_department.setChecked(false);
        }

        return convertView;
    }

    /**
     * Holds the views found once per inflated row, so binding does not search the layout again.
     */
    class ViewHolder {
        ImageView iv_member_photo;
        TextView tv_member_companyname;
        TextView tv_member_name;
        TextView tv_edit;
        CheckBox cb_department;
    }
}
