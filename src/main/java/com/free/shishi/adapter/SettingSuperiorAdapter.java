/*
 * Shows each ChildDepartment as a row with its icon, department name, company name and a checkbox.
 * getView inflates item_setting_superior only for a new row and keeps its views in a ViewHolder
 * tag, and fillDataToView writes the record's fields into them on every bind.
 */
package com.free.shishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ChildDepartment;

import java.util.List;

public class SettingSuperiorAdapter extends CustomBaseAdapter<ChildDepartment>
{
    private Context context;
    
    public SettingSuperiorAdapter(Context context, List<ChildDepartment> list)
    {
        super(context, list);
        this.context = context;
    }
    
    /**
     * Rows are reused: a layout is inflated only when convertView is null, otherwise the holder
     * stored in its tag is taken back and simply refilled.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        
        ViewHolder viewHolder = null;
        ChildDepartment superiorBean = list.get(position);
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_setting_superior, parent, false);
            viewHolder.iv_settingSuperior = (ImageView) convertView
                    .findViewById(R.id.iv_settingSuperior);
            viewHolder.tv_settingSuperior_name = (TextView) convertView
                    .findViewById(R.id.tv_settingSuperior_name);
            viewHolder.tv_settingSuperior_companyname = (TextView) convertView
                    .findViewById(R.id.tv_settingSuperior_companyname);
            viewHolder.cb_isSuperior = (CheckBox) convertView
                    .findViewById(R.id.cb_isSuperior);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        fillDataToView(viewHolder, superiorBean);
        
        return convertView;
    }
    
    /**
     * The department name goes to the name field and the company name to the second line, while
     * the icon URL is handed to ImageLoaderHelper. A new checked-change listener is attached on
     * each bind, replacing the one a recycled checkbox carried.
     */
    private void fillDataToView(ViewHolder viewHolder,
            ChildDepartment superiorBean)
    {
        viewHolder.tv_settingSuperior_name.setText(superiorBean
                .getDepartmentName());
        viewHolder.tv_settingSuperior_companyname.setText(superiorBean
                .getCompanyName());
        ImageLoaderHelper.displayImage(viewHolder.iv_settingSuperior,
                superiorBean.getIcon());
        viewHolder.cb_isSuperior
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked)
                    {
                    }
                });
    }
    
    /**
     * Holds the four views of one row so later binds skip findViewById.
     */
    class ViewHolder
    {
        ImageView iv_settingSuperior;
        TextView tv_settingSuperior_name;
        TextView tv_settingSuperior_companyname;
        CheckBox cb_isSuperior;
    }
}
