/*
 * Shows companies as rows with an icon, a name and a checkbox whose state lives in each
 * MangerEmployee's isCheck string ("1" is checked, anything else unchecked). getView syncs the box
 * from that string, then fillDataToView sets the name, icon and a click listener. The listener
 * flips the string, tells SelectCompanyActivity to add or remove the item through addGrid or
 * deleteGrid, and refreshes the list so every row syncs again.
 */
package com.free.shishi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.controller.contact.manage.manageremployee.SelectCompanyActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.Logs;

import java.util.List;

public class SectionCompanyAdapter extends
        CustomBaseAdapter<MangerEmployee> {
    private SelectCompanyActivity activity;
    /**
     * Overwritten on every getView call; listeners use the holder passed to fillDataToView, so
     * each one acts on its own row.
     */
    ViewHolder viewHolder = null;
    private int companyCount;
    private int sectionCount;
    private int type;

    public SectionCompanyAdapter(SelectCompanyActivity activity,
            List<MangerEmployee> list) {
        super(activity, list);
        this.activity = activity;
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView,
            final ViewGroup parent) {
        // getIsCheck must be non-null here and in the click listener, because equals is called on
        // it.
        final MangerEmployee superiorBean = this.list.get(position);
        if (convertView == null) {
            this.viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(
                    ShiShiApplication.getApplication()).inflate(
                    R.layout.item_select_section, parent, false);
            this.viewHolder.iv_select_companyIcon = (ImageView) convertView
                    .findViewById(R.id.iv_select_companyIcon);
            this.viewHolder.tv_select_companyName = (TextView) convertView
                    .findViewById(R.id.tv_select_departmentName);
            this.viewHolder.cb_selectsection = (CheckBox) convertView
                    .findViewById(R.id.cb_department);
            convertView.setTag(this.viewHolder);
        } else {
            this.viewHolder = (ViewHolder) convertView.getTag();
        }
        if (superiorBean.getIsCheck().equals("1")) {
            this.viewHolder.cb_selectsection.setChecked(true);
        } else {
            this.viewHolder.cb_selectsection.setChecked(false);
        }
        fillDataToView(viewHolder, superiorBean, position);
        return convertView;
    }

    private void fillDataToView(final ViewHolder viewHolder,
            final MangerEmployee superiorBean, final int position) {
        String companyName = superiorBean.getCompanyName();
        Logs.e("companyName:" + companyName);
        // A null name leaves whatever text the reused row already had.
        if (companyName != null) {
            viewHolder.tv_select_companyName.setText(companyName);
        }
        ImageLoaderHelper.displayImage(viewHolder.iv_select_companyIcon,
                superiorBean.getUserIcon());
        viewHolder.cb_selectsection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean, not the checkbox, decides the toggle, so the box and isCheck stay in
                // step even though the click has already flipped the box.
                if (superiorBean.getIsCheck().equals("1")) {
                    viewHolder.cb_selectsection.setChecked(false);
                    superiorBean.setIsCheck("0");
                    activity.deleteGrid(superiorBean);
                    notifyDataSetChanged();
                } else {
                    viewHolder.cb_selectsection.setChecked(true);
                    superiorBean.setIsCheck("1");
                    activity.addGrid(superiorBean);
                    notifyDataSetChanged();
                }
            }
        });
    }

    class ViewHolder {
        ImageView iv_select_companyIcon;
        TextView tv_select_companyName;
        CheckBox cb_selectsection;
    }
}
