/*
 * Renders the view-record list shown in the read-count dialog: row 0 is a fixed header, and each
 * later row shows its position as a running number next to the record's creation time. The caller
 * inserts a blank record at index 0, so 3 records make a 4-item list numbered 1, 2 and 3.
 */
package com.free.shishi.adapter.censens;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShishiBaseAdapter;
import com.free.shishi.model.TWorkManifest;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class WorkAction_DialogSeeNumberAdapter extends ShishiBaseAdapter {

	private Integer[] imgs;
	private String mShowArrow;

	public WorkAction_DialogSeeNumberAdapter(Context context, List list) {
		super(context, list);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.item_workaction_dialogseenumber, null);
			vh.tv_create_date = (TextView) convertView.findViewById(R.id.tv_create_date);
			vh.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			convertView.setTag(vh);
			AutoUtils.autoSize(convertView);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		// Header and data rows fill the same two views with text only, so a recycled view never
		// keeps anything from the other kind and no separate view types are needed.
		if(position != 0){
		// The number shown is the position itself, which equals the record's 1-based index because
		// of the inserted header record.
		vh.tv_number.setText(String.valueOf(position));
		TWorkManifest tf = (TWorkManifest)list.get(position);
		// The raw creation date goes through the inherited setMinuteBefore before display.
		String sDate = setMinuteBefore(tf.getCreateDate());
		vh.tv_create_date.setText(sDate);
		}else{
			vh.tv_number.setText("编号");
			vh.tv_create_date.setText("时间");
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView iv_icon;
		public ImageView iv_arraw;
		public TextView tv_title;
		public TextView tv_create_date;
		public TextView tv_number;
	}

	/**
	 * 设置图片
	 */

	public void setImg(Integer[] imgs) {
		this.imgs = imgs;
	}

	public void setShowImg(String isShowArrow) {
		this.mShowArrow = isShowArrow;
	}

}
