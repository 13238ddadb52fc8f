/*
 * Lists plain names, one text row each, without holding a Context: a new row is inflated with the
 * parent's context, and a recycled one just gets its text replaced. The names list is kept by
 * reference, and the position doubles as the item id.
 */
package com.free.shishi.adapter.shishi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.free.shishi.R;

import java.util.List;

/**
 * 切换事事号对话框: 每行一个公司名(或"个人事事号"), 点击由调用者处理
 */
public class MyShiShiAdapter extends BaseAdapter {

	private final List<String> names;

	public MyShiShiAdapter(List<String> names) {
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_myshishi_list, null);
		}
		((TextView) convertView.findViewById(R.id.tv_myshishi_name)).setText(names.get(position));
		return convertView;
	}
}
