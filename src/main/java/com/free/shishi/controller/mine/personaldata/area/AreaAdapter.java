package com.free.shishi.controller.mine.personaldata.area;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.free.shishi.R;

/**
 * 地区列表: 第 0 行显示当前已选地区, 之后第 i 行是 areas[i - 1]。
 * 省份行带箭头(还要选城市), 城市行没有。
 */
public class AreaAdapter extends BaseAdapter {

	private final String[] areas;
	private final boolean isCity;
	private final String selected;

	public AreaAdapter(String[] areas, boolean isCity, String selected) {
		this.areas = areas;
		this.isCity = isCity;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return areas.length + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? selected : areas[position - 1];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			if (convertView == null) {
				convertView = View.inflate(parent.getContext(), R.layout.fragmentitem_eare_already, null);
			}
			((TextView) convertView.findViewById(R.id.tv_area_already)).setText(selected);
			return convertView;
		}
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.fragmentitem_eare_normal, null);
		}
		((TextView) convertView.findViewById(R.id.tv_area_name)).setText(areas[position - 1]);
		convertView.findViewById(R.id.iv_area_arrow).setVisibility(isCity ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
