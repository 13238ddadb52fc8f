/*
 * Each row shows a News item's title, image and a checkbox drawn from isCheck. The adapter only
 * reads these fields, so checking or unchecking is done on the items and shown by refreshing.
 */
package com.free.shishi.controller.contact.lable;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.CustomBaseAdapter;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.News;

import java.util.List;

/**
 * 选择联系人: 头像、名称和勾选状态(News.isCheck)
 */
public class SelectContactAdapter extends CustomBaseAdapter<News> {

	public SelectContactAdapter(Context context, List<News> list) {
		super(context, list);
	}

	/** 预先勾选的条目设置好后刷新显示 */
	public void isOK() {
		// Only triggers a refresh, which rebinds the visible rows so each checkbox reflects the
		// current isCheck values.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_groupchat, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_);
			holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select_);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon_);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		News news = list.get(position);
		holder.tv_name.setText(news.title);
		ImageLoaderHelper.displayImage(holder.iv_icon, news.listimage);
		// Set on every bind so a recycled row never shows the previous item's check state.
		holder.iv_select.setImageResource(news.isCheck ? R.drawable.checkbox_press : R.drawable.checkbox);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_select;
		ImageView iv_icon;
		TextView tv_name;
	}
}
