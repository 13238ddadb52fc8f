/*
 * Shows records as rows with a checkbox, each box mirroring the record's isCheck flag, where "1"
 * means checked. Tapping a box flips that flag on the record and tells the owning
 * SelectSectionChildTwoActivity to add the record to its grid (addGrid) or drop it (deleteGrid).
 * The constructor copies the incoming records into a list of its own, so later changes to the
 * caller's list are not seen here. The records themselves are shared, so flag changes are visible
 * to both sides. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.free.shishi.controller.contact.manage.manageremployee;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.utils.Logs;

import java.util.ArrayList;

public class SelectListChildTwoAdapter extends BaseAdapter{

    /**
     * Holds its own copy of the constructor's records; getCount, getItem and getView all index
     * into this list.
     */
    private ArrayList<MangerEmployee> mDatas;
    private SelectSectionChildTwoActivity activity;
    private GridItemListener gridItemListener;

    public SelectListChildTwoAdapter(SelectSectionChildTwoActivity activity, ArrayList<MangerEmployee> arrayToListBean) {
        mDatas = new ArrayList<>();
        mDatas.clear();
        this.activity = activity;
        Logs.e("arrayToListBean:" + arrayToListBean.size());
        // Expects a non-null list, since its size is logged before the copy.
        mDatas.addAll(arrayToListBean);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final MangerEmployee childDepartment = mDatas.get(position);
        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(ShiShiApplication.getApplication()).inflate(R.layout.item_select_section, parent, false);
            viewHolder.iv_select_departmentIcon = (ImageView) convertView.findViewById(R.id.iv_select_companyIcon);
            // The icon is hidden only once, when the row is inflated; no bind shows it again, so
            // recycled rows stay hidden.
            viewHolder.iv_select_departmentIcon.setVisibility(View.GONE);
            viewHolder.tv_select_departmentName = (TextView) convertView.findViewById(R.id.tv_select_departmentName);
            viewHolder.cb_department = (CheckBox) convertView.findViewById(R.id.cb_department);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The box is set on every bind, because a recycled row still shows the previous record's
        // state; getIsCheck must not return null.
        if (childDepartment.getIsCheck().equals("1")){
            viewHolder.cb_department.setChecked(true);
        }else{
            viewHolder.cb_department.setChecked(false);
        }
        setData(viewHolder, childDepartment, position);
        return convertView;
    }

    private void setData(final ViewHolder viewHolder, final MangerEmployee childDepartment, final int position) {
        viewHolder.tv_select_departmentName.setText(childDepartment.getDepartmentName());
        // The listener is replaced on each bind so it acts on the record now shown in this row. It
        // decides from the record's flag, not from the box's own toggled state, then sets the box
        // to match. For example, a flag of "0" becomes "1", the box is checked and addGrid runs.
        viewHolder.cb_department.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childDepartment.getIsCheck().equals("1")){
                    viewHolder.cb_department.setChecked(false);
                    childDepartment.setIsCheck("0");
                    activity.deleteGrid(childDepartment);
                }else{
                    viewHolder.cb_department.setChecked(true);
                    childDepartment.setIsCheck("1");
                    activity.addGrid(childDepartment);
                }
            }
        });
    }
    //使用gridItemListener 监听接口
    public SelectListChildTwoAdapter.GridItemListener getGridItemListener() {
        return gridItemListener;
    }

    public void setGridItemListener(SelectListChildTwoAdapter.GridItemListener gridItemListener) {
        this.gridItemListener = gridItemListener;
    }

    /**
     * Callbacks for adding or removing a grid entry, each given a record and an int.
     */
    public interface GridItemListener{
        public void addGrid(MangerEmployee childDepartment,int i);
        public void deteleGrid(MangerEmployee superiorBean,int i);
    }
    /**
     * Caches the row's child views so findViewById runs only when a row is inflated.
     */
    class ViewHolder {
        ImageView iv_select_departmentIcon;
        TextView tv_select_departmentName;
        CheckBox cb_department;
    }
}
