/*
 * Lists companies as an icon plus a name, for picking which company a group chat belongs to. Each
 * getView call takes a recycled row or inflates a new one and caches its two views in a ViewHolder
 * tag. It then rebinds both views from the MangerEmployee at that position, so no value from an
 * earlier position can remain.
 */
package com.free.shishi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.imageloader.ImageLoaderHelper;

import java.util.List;

/**
 * 建企业群时选择所属企业: 企业图标和名称
 */
public class ChatGroupSelectCompanyAdapter extends CustomBaseAdapter<MangerEmployee> {

	public ChatGroupSelectCompanyAdapter(Context context, List<MangerEmployee> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_chatgroup_selectcompany, null);
			holder.iv_chatgroup_selectcompany = (ImageView) convertView.findViewById(R.id.iv_chatgroup_selectcompany);
			holder.tv_chatgroup_selectcompany = (TextView) convertView.findViewById(R.id.tv_chatgroup_selectcompany);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MangerEmployee company = list.get(position);
		// How the icon image is fetched and shown is left entirely to ImageLoaderHelper.
		ImageLoaderHelper.displayNetCompanyHeaderImage(holder.iv_chatgroup_selectcompany, company.getCompanyIcon());
		holder.tv_chatgroup_selectcompany.setText(company.getCompanyName());
		return convertView;
	}

	class ViewHolder {
		ImageView iv_chatgroup_selectcompany;
		TextView tv_chatgroup_selectcompany;
	}
}
