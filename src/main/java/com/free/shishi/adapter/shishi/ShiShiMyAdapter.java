/*
 * Lists the things the user has published, one row each with a title, company, icon and relative
 * creation time. Rows are inflated once and their children cached in a ViewHolder tag. The
 * creation date passes through setMinuteBefore and then StringUtils.friendly_time before it is
 * shown.
 */
package com.free.shishi.adapter.shishi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;

import java.util.List;

/**
 * 类名称：获取我自己发布的事项
 */
public class ShiShiMyAdapter extends ShishiBaseAdapter<ShiShiMol> {

	public ShiShiMyAdapter(Context context, List<ShiShiMol> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_shishi_menu,null);

			holder.tv_shishi_menu_name = (TextView) convertView.findViewById(R.id.tv_shishi_menu_name);
			holder.iv_shishi_icon = (ImageView) convertView.findViewById(R.id.iv_shishi_icon);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Nothing is bound when the list is empty, and the new or recycled view is returned as it
		// is.
		if (!list.isEmpty()) {
			ShiShiMol shiMenuMol = list.get(position);
			String title = shiMenuMol.gettTitle();
			// Titles that StringUtils.isEmpty rejects are shown as blank text.
			holder.tv_shishi_menu_name.setText(StringUtils.isEmpty(title) ? "": title);

			// The company line is hidden with GONE when there is no company name, and shown again
			// on recycled rows that have one.
			if (!TextUtils.isEmpty(shiMenuMol.getCompanyName())) {
				holder.tv_company.setVisibility(View.VISIBLE);
				holder.tv_company.setText(shiMenuMol.getCompanyName());
			} else {
				holder.tv_company.setVisibility(View.GONE);
			}

			ImageLoaderHelper.displayNetHeaderImage(holder.iv_shishi_icon,(shiMenuMol.gettIcon()));
			// These log calls run the conversion even when the date is empty, before the check
			// below.
			Logs.e("传递的时间:"+shiMenuMol.getThingCreateDate());
			Logs.e("转换后的时间:"+setMinuteBefore(shiMenuMol.getThingCreateDate()));
			Logs.e("转换最后的时间:"+StringUtils.friendly_time(setMinuteBefore(shiMenuMol.getThingCreateDate())));
			if (!TextUtils.isEmpty(shiMenuMol.getThingCreateDate())){
				// The raw date is first shifted by setMinuteBefore and then turned into relative
				// time text.
				holder.tv_time.setText(StringUtils.friendly_time(setMinuteBefore(shiMenuMol.getThingCreateDate())));
			}
		}
	
		return convertView;
	}

	class ViewHolder {
		ImageView iv_shishi_icon;
		TextView tv_shishi_menu_name;
		TextView tv_time;
		public TextView tv_company;
	}
}
