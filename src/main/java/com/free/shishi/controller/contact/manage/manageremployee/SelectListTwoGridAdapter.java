/*
 * Draws the chosen records as grid cells, each with a clear button. A cell shows the company name
 * when the record's department UUID is empty, and the department name otherwise. Clearing a cell
 * first calls the activity's removeListItem with the record's name, UUID and position, then
 * removes the record from the list. Records whose isChooseCompany flag is "1" are not removed
 * here; a toast is shown instead. The list is held by reference, not copied, so the adapter and
 * the activity work on the same contents.
 */
package com.free.shishi.controller.contact.manage.manageremployee;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;

import java.util.List;

public class SelectListTwoGridAdapter extends BaseAdapter {
    private List<MangerEmployee> list;
    private SelectSectionChildTwoActivity activity;
    private deteleGridItemListener gridItemListener;
    /**
     * These fields are overwritten on every getView call, so they only ever hold the most recently
     * bound cell.
     */
    private ImageView clear_section;
    private MangerEmployee childDepartment;
    private MangerEmployee superiorBean;

    public SelectListTwoGridAdapter(List<MangerEmployee> list,
                                    SelectSectionChildTwoActivity activity) {
        super();
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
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

        // A fresh view is inflated on every call and convertView is ignored, so each cell gets its
        // own new views and listener.
        View view = View.inflate(ShiShiApplication.getApplication(), R.layout.item_gridview_section, null);
        TextView tv_select_section = (TextView)view. findViewById(R.id.tv_select_section);
        childDepartment = list.get(position);
        tv_select_section.setText(childDepartment.getDepartmentName());
        clear_section = (ImageView) view.findViewById(R.id.clear_section);
        superiorBean = list.get(position);
        // This choice replaces the text set above. For example, a record with an empty department
        // UUID shows its company name, even if it has a department name.
        if (StringUtils.isEmpty(superiorBean.getDepartmentUuid())){
            tv_select_section.setText(superiorBean.getCompanyName());
        }else {
            tv_select_section.setText(superiorBean.getDepartmentName());
        }

        // The click handler reads list.get(position) when the click happens, not when the cell was
        // bound. getIsChooseCompany must not return null.
        clear_section.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //已选中的公司需返回上一界面操作
                if (!list.get(position).getIsChooseCompany().equals("1")) {
                    // 获取对象
                    MangerEmployee removeObject = list.get(position);
                    if (removeObject != null) {
                        String departmentName = removeObject.getDepartmentName();
                        String departmentUuid = removeObject.getDepartmentUuid();
                        // The activity is told before the record leaves the list, so position
                        // still points at this record while removeListItem runs.
                        activity.removeListItem(departmentName, departmentUuid, position);
                        // Removes the record by identity, not by index.
                        list.remove(removeObject);
                    }
                }else {
                    ToastHelper.shortShow(activity, "请返回上界面完成此操作");
                }
            }
        });
        return view;
    }
    //使用gridItemListener 监听接口
    public SelectListTwoGridAdapter.deteleGridItemListener getGridItemListener() {
        return gridItemListener;
    }

    public void setGridItemListener(SelectListTwoGridAdapter.deteleGridItemListener gridItemListener) {
        this.gridItemListener = gridItemListener;
    }
    /**
     * Callback for removing a grid entry, given the record and an int.
     */
    public interface deteleGridItemListener{
        public void deteleGrid(MangerEmployee childDepartment,int i);
    }
}
