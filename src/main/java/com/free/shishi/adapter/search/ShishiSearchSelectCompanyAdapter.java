/*
 * Adapter for the company picker in the Shishi search screen, over Constants.ManageEmployee
 * entries. The constructor hands context and list unchanged to ShishiBaseAdapter, and getView
 * inflates item_shishisearchselectcompany with that base class's mContext.
 */
package com.free.shishi.adapter.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShishiBaseAdapter;
import com.free.shishi.constants.Constants;

import java.util.List;

/**
 * 事事搜索  选择企业
 */
public class ShishiSearchSelectCompanyAdapter extends ShishiBaseAdapter<Constants.ManageEmployee> {
	public ShishiSearchSelectCompanyAdapter(Context context, List<Constants.ManageEmployee> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View.inflate(mContext, R.layout.item_shishisearchselectcompany, null);
		return null;
	}
}
