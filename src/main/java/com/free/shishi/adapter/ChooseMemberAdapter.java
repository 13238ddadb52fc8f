/*
 * Renders selectable TWorkmate rows (name, phone, avatar, checkbox) for ChooseBusinessmanActivity.
 * Each checkbox writes its state back into the bound TWorkmate and adjusts the activity's static
 * select counter, then calls showNavRight with the new count. The selection therefore lives in the
 * list items and in that static counter, not in the views.
 */
package com.free.shishi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.contact.ChooseBusinessmanActivity;
import com.free.shishi.db.model.TWorkmate;
import com.free.shishi.imageloader.ImageLoaderHelper;

import java.util.List;

public class ChooseMemberAdapter extends CustomBaseAdapter<TWorkmate> {

	/**
	 * Kept as the concrete activity type so the checkbox listener can call showNavRight on it.
	 */
	ChooseBusinessmanActivity context;

	public ChooseMemberAdapter(ChooseBusinessmanActivity context, List<TWorkmate> list) {
		super(context, list);
		this.context = context;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final TWorkmate msg = list.get(position);

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_choosebusiness_item, parent, false);
			viewHolder.tv_businessman_name = (TextView) convertView.findViewById(R.id.tv_businessman_name);
			viewHolder.tv_businessman_phonenum = (TextView) convertView.findViewById(R.id.tv_businessman_phonenum);
			viewHolder.iv_businessman_icon = (ImageView) convertView.findViewById(R.id.iv_businessman_icon);
			viewHolder.cb_selected_who = (CheckBox) convertView.findViewById(R.id.cb_selected_who);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		fillDataToView(viewHolder, msg);
		return convertView;
	}

	/**
	 * Fills a holder from one workmate and rewires its checkbox for that item.
	 */
	public void fillDataToView(ViewHolder viewHolder, final TWorkmate msg) {
		viewHolder.tv_businessman_name.setText(msg.getWorkerName());
		viewHolder.tv_businessman_phonenum.setText(msg.getWorkerPhone());
		ImageLoaderHelper.displayImage(viewHolder.iv_businessman_icon, msg.getIcon());

		// The old listener is removed first, so restoring a recycled row's checked state does not
		// fire the previous item's listener and shift the counter.
		viewHolder.cb_selected_who.setOnCheckedChangeListener(null);
		viewHolder.cb_selected_who.setChecked(msg.isSelect());

		viewHolder.cb_selected_who.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					// The counter is static and shared. With two boxes ticked it reaches 2, and
					// unticking one brings it back to 1 before showNavRight(1) runs.
					ChooseBusinessmanActivity.select++;
					msg.setSelect(true);
				} else {
					ChooseBusinessmanActivity.select--;
					msg.setSelect(false);
				}
				context.showNavRight(ChooseBusinessmanActivity.select);
			}
		});
	}

	static class ViewHolder {
		public TextView tv_businessman_name;
		public TextView tv_businessman_phonenum;
		public ImageView iv_businessman_icon;
		public CheckBox cb_selected_who;
	}

}
