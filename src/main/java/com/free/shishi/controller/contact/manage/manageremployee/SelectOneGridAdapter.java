/*
 * Shows the chosen records as grid cells with clear buttons for SelectSectionChildActivity,
 * reusing cell views through a ViewHolder. A cell shows the company name when the department UUID
 * is empty, and the department name otherwise. Clearing a cell calls the activity's removeListItem
 * with the record's name, UUID and position, then removes the record from the shared list. Records
 * flagged with isChooseCompany "1" stay, and a toast is shown instead. Only the three-argument
 * constructor supplies the activity that the clear handler calls.
 */
package com.free.shishi.controller.contact.manage.manageremployee;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectOneGridAdapter extends BaseAdapter {
    /**
     * This list is shared with the caller; removals made here change the caller's list too.
     */
    private List<MangerEmployee> list;

    private SelectSectionChildActivity activity;
    /**
     * Kept by reference, as given to the constructor.
     */
    private ArrayList<MangerEmployee> mSelectSectionList;
    private deteleGridListener gridListener;
    private ImageView clear_section;
    private MangerEmployee superiorBean;

    public SelectOneGridAdapter(List<MangerEmployee> list,
                                SelectSectionChildActivity activity, ArrayList<MangerEmployee> mSelectSectionList) {
        super();
        this.list = list;
        this.activity = activity;
        this.mSelectSectionList = mSelectSectionList;
    }

    /**
     * This constructor sets only the list; activity and mSelectSectionList stay null.
     */
    public SelectOneGridAdapter(List<MangerEmployee> list) {
        this.list = list;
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
        ViewHolder viewhHolder;

        // A new cell is inflated only when there is no view to reuse; otherwise the cached holder
        // is taken from the tag.
        if (convertView == null) {
            viewhHolder = new ViewHolder();
            convertView = View.inflate(ShiShiApplication.getApplication(), R.layout.item_gridview_section, null);

            viewhHolder.clear_section = (ImageView) convertView.findViewById(R.id.clear_section);
            viewhHolder.tv_select_section = (TextView) convertView.findViewById(R.id.tv_select_section);
            convertView.setTag(viewhHolder);
        } else {
            viewhHolder = (ViewHolder) convertView.getTag();

        }
        // The field is overwritten on every bind. For example, a record with an empty department
        // UUID is labelled with its company name.
        superiorBean = list.get(position);
        if (StringUtils.isEmpty(superiorBean.getDepartmentUuid())) {
            viewhHolder.tv_select_section.setText(superiorBean.getCompanyName());
        } else {
            viewhHolder.tv_select_section.setText(superiorBean.getDepartmentName());
        }
        // The listener is set again on each bind; without this, a reused cell would keep the
        // position of the record it showed before.
        viewhHolder.clear_section.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //已选中的公司需返回上一界面操作
                if (!list.get(position).getIsChooseCompany().equals("1")) {
                    // 获取对象
                    MangerEmployee removeObject = list.get(position);
                    if (removeObject != null) {
                        String departmentName = removeObject.getDepartmentName();
                        String departmentUuid = removeObject.getDepartmentUuid();
                        // The activity is called first, while position still indexes this record;
                        // then the record is removed by identity.
                        activity.removeListItem(departmentName, departmentUuid, position);
                        list.remove(removeObject);
                    }
                } else {
                    ToastHelper.shortShow(activity, "请返回上界面完成此操作");
                }
            }
        });
        return convertView;
    }

    //使用gridListener 监听接口
    public deteleGridListener getGridListener() {
        return gridListener;
    }

    public void setGridListener(deteleGridListener gridListener) {
        this.gridListener = gridListener;
    }

    public interface deteleGridListener {
        public void deteleGrid(String listItem, int position);
    }

    /**
     * Caches the cell's child views, which are looked up once, at inflation.
     */
    class ViewHolder {
        TextView tv_select_section;
        ImageView clear_section;
        CheckBox cb_friend_select;
    }
}
