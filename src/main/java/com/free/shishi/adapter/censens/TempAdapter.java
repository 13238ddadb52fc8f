/*
 * Binds a simple list whose items are either TWorkManifest objects, shown by their wtName, or
 * plain Strings. Each row can show an icon taken from a parallel image array and an optional
 * arrow. The setters should be called before rows are drawn, since getView reads their values on
 * every bind.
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

public class TempAdapter extends ShishiBaseAdapter {

	private Integer[] imgs;
	private String mShowArrow;
	private String mShowIcon;

	public TempAdapter(Context context, List list) {
		super(context, list);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.item_shishicensushome, null);
			vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			vh.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(vh);
			AutoUtils.autoSize(convertView);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		//是否显示箭头
		if (mShowArrow != null && mShowArrow.equals("1")) {
			vh.iv_arrow.setVisibility(View.VISIBLE);
		} else {
			vh.iv_arrow.setVisibility(View.GONE);
		}
		
		//是否显示事事图片
		if (mShowIcon != null && mShowIcon.equals("0")) {
			vh.iv_icon.setVisibility(View.GONE);
		} else {
			vh.iv_icon.setVisibility(View.VISIBLE);
			vh.iv_icon.setImageResource(imgs[position]);
		}
		
		
		//设置内容
		if(list.get(position) instanceof TWorkManifest){
			TWorkManifest tmf = (TWorkManifest)list.get(position);
			vh.tv_title.setText(tmf.getWtName());
		}else{
			// Any item that is not a TWorkManifest must be a String, or the cast fails.
			vh.tv_title.setText((String) list.get(position));
		}
		return convertView;
	}
	
	

	class ViewHolder {
		public ImageView iv_icon;
		public ImageView iv_arrow;
		public TextView tv_title;
	}

	/**
	 * 设置图片
	 */

	public void setImg(Integer[] imgs) {
		this.imgs = imgs;
	}
	
	public void setShowArraw(String isShowArrow) {
		this.mShowArrow = isShowArrow;
	}
	public void setShowIcon(String mShowIcon) {
		this.mShowIcon = mShowIcon;
	}
	

}
