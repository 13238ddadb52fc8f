/*
 * Lists records as checkbox rows for SelectSectionChildActivity, with the list and the activity
 * passed up to CustomBaseAdapter. Each bind sets the row text to the department name and the box
 * to the record's isCheck flag, where "1" means checked. It also attaches a listener that flips
 * the flag. Unchecking calls the activity's deleteGrid with the department name, position and
 * record. Checking calls addGrid with the record, so the activity's grid follows the boxes.
 */
package com.free.shishi.controller.contact.manage.manageremployee;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.CustomBaseAdapter;
import com.free.shishi.db.model.MangerEmployee;

import java.util.ArrayList;
import java.util.List;

public class SelectOneListAdapter extends CustomBaseAdapter<MangerEmployee> {
    private int type;
    private SelectSectionChildActivity activity;
    private ArrayList<MangerEmployee> mGridList;
    private MangerEmployee superiorBean;
    private int companyCount;
    private int sectionCount;
    public deteleGridItemListener gridItemListener;
    /**
     * Holds the holder of the most recent bind only; fillDataToView takes the holder as a
     * parameter, so each listener captures its own row's holder.
     */
    ViewHolder viewHolder = null;

    public SelectOneListAdapter(SelectSectionChildActivity activity, List<MangerEmployee> list, ArrayList<MangerEmployee> gridList) {
        super(activity, list);
        this.activity = activity;
        mGridList = gridList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The record is read before the view is prepared; the same object goes on to
        // fillDataToView.
        superiorBean = list.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_select_section, parent, false);
            viewHolder.iv_select_companyIcon = (ImageView) convertView.findViewById(R.id.iv_select_companyIcon);
            viewHolder.iv_select_companyIcon.setVisibility(View.GONE);
            viewHolder.tv_select_departmentName = (TextView) convertView.findViewById(R.id.tv_select_departmentName);
            viewHolder.cb_selectsection = (CheckBox) convertView.findViewById(R.id.cb_department);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        fillDataToView(viewHolder, superiorBean, position);
        return convertView;
    }

    private void fillDataToView(final ViewHolder viewHolder, final MangerEmployee superiorBean, final int position) {
        viewHolder.tv_select_departmentName.setText(superiorBean.getDepartmentName());
        // The box is reset on every bind, because a reused row still carries the previous record's
        // state; getIsCheck must not return null.
        if (superiorBean.getIsCheck().equals("1")) {
            viewHolder.cb_selectsection.setChecked(true);
        } else {
            viewHolder.cb_selectsection.setChecked(false);
        }
        viewHolder.cb_selectsection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read from the record captured at bind time and written through
                // list.get(position); both are the same object unless the list changed in between.
                // For example, a "0" record is set to "1" and handed to addGrid, and a second
                // click sets it back to "0" and calls deleteGrid.
                if (superiorBean.getIsCheck().equals("1")) {
                    viewHolder.cb_selectsection.setChecked(false);
                    list.get(position).setIsCheck("0");
                    String departmentName = list.get(position).getDepartmentName();
                    // Passes the name, position and record, so the activity can find the matching
                    // grid entry.
                    activity.deleteGrid(departmentName, position, superiorBean);
                } else {
                    viewHolder.cb_selectsection.setChecked(true);
                    list.get(position).setIsCheck("1");
                    activity.addGrid(superiorBean);
                }
            }
        });
    }

    //使用gridItemListener 监听接口
    public SelectOneListAdapter.deteleGridItemListener getGridItemListener() {
        return gridItemListener;
    }

    public void setGridItemListener(SelectOneListAdapter.deteleGridItemListener gridItemListener) {
        this.gridItemListener = gridItemListener;
    }

    /**
     * Callback for removing a grid entry, given the record and an int.
     */
    public interface deteleGridItemListener {
        public void deteleGrid(MangerEmployee childDepartment, int i);
    }

    class ViewHolder {
        ImageView iv_select_companyIcon;
        TextView tv_select_departmentName;
        CheckBox cb_selectsection;
    }
}
