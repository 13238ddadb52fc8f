/*
 * Base for list adapters that keep the caller's list by reference: count and item both read it
 * directly, and the position itself serves as the item id.
 */
package com.free.shishi.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有数据 list 和上下文 mContext，子类只需实现 getView。
 */
public abstract class CustomBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	/**
	 * The list is shared with the caller, so changes made to it appear once notifyDataSetChanged
	 * is called.
	 */
	protected List<T> list;

	public CustomBaseAdapter(Context context, List<T> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
