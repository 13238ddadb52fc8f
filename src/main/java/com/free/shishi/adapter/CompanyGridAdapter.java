/*
 * Backs a grid of chosen companies or departments for SelectCompanyActivity. Each cell shows a
 * department name, or the company name when the entry has no department uuid. Tapping a cell's
 * clear icon removes that entry from the shared list and then reports it to the activity through
 * removeListItem.
 */
package com.free.shishi.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.controller.contact.manage.manageremployee.SelectCompanyActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.utils.StringUtils;

import java.util.List;

public class CompanyGridAdapter extends BaseAdapter {

	private List<MangerEmployee> list;
	private SelectCompanyActivity activity;

	/**
	 * Reassigned on every getView, so it only ever refers to the clear icon of the cell bound
	 * last.
	 */
	private ImageView clear_section;
	private deteleGridItemListener gridItemListener;

	public CompanyGridAdapter(List<MangerEmployee> list, SelectCompanyActivity activity) {
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewhoder;
		if (convertView == null) {
			viewhoder = new ViewHolder();
			convertView = View.inflate(ShiShiApplication.getApplication(), R.layout.item_gridview_section, null);
			viewhoder.tv_select_section = (TextView) convertView.findViewById(R.id.tv_select_section);
			convertView.setTag(viewhoder);
		} else {
			viewhoder = (ViewHolder) convertView.getTag();
		}
		MangerEmployee superiorBean = list.get(position);
		// An entry with an empty department uuid stands for a whole company, so the company name
		// is shown.
		if (StringUtils.isEmpty(superiorBean.getDepartmentUuid())) {
			viewhoder.tv_select_section.setText(superiorBean.getCompanyName());
		} else {
			viewhoder.tv_select_section.setText(superiorBean.getDepartmentName());
		}
		clear_section = (ImageView) convertView.findViewById(R.id.clear_section);
		clear_section.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is read before removal so its company name and uuid can still be passed
				// to the activity afterwards.
				MangerEmployee mangerEmployee = list.get(position);
				
				// Position was captured when the cell was bound. The list passed in is changed
				// directly, so the caller sees the removal in its own list.
				list.remove(position);
				activity.removeListItem(mangerEmployee.getCompanyName(), mangerEmployee.getDepartmentUuid(), position);
			}
		});
		return convertView;
	}

	class ViewHolder {
		public TextView tv_select_section;
	}

	public interface deteleGridItemListener {
		void deteleGrid(MangerEmployee superiorBean, int position);
	}

	public deteleGridItemListener getGridItemListener() {
		return gridItemListener;
	}

	public void setGridItemListener(deteleGridItemListener gridItemListener) {
		this.gridItemListener = gridItemListener;
	}

}
