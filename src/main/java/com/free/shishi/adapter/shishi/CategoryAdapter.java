/*
 * Shows ShishiSearch items as category rows with a checkbox, reusing the item_request_friend
 * layout. getView takes the ViewHolder from a recycled row when there is one, shows only the
 * category text and the checkbox, and sets both from the item at that position.
 */
package com.free.shishi.adapter.shishi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.model.ShishiSearch;
import com.free.shishi.utils.Logs;

import java.util.List;

public class CategoryAdapter extends ShishiBaseAdapter<ShishiSearch>{

	public CategoryAdapter(Context context, List<ShishiSearch> list) {
		super(context, list);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//①加载布局
		final ViewHolder mViewHolder;
		
		if(convertView == null){
			mViewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_request_friend, null);
			//②findViewById();
			mViewHolder.tv_category = (TextView) convertView.findViewById(R.id.tv_category);
			mViewHolder.tv_member_name = (TextView) convertView.findViewById(R.id.tv_member_name);
			mViewHolder.tv_department_name = (TextView) convertView.findViewById(R.id.tv_department_name);
			mViewHolder.cb_checkbox = (CheckBox) convertView.findViewById(R.id.cb_checkbox);
			mViewHolder.iv_member_photo = (ImageView) convertView.findViewById(R.id.iv_member_photo);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The shared layout also holds member name, department and photo views; they are hidden on
		// every bind so only the category line remains.
		mViewHolder.tv_category.setVisibility(View.VISIBLE);
		mViewHolder.tv_member_name.setVisibility(View.GONE);
		mViewHolder.tv_department_name.setVisibility(View.GONE);
		mViewHolder.iv_member_photo.setVisibility(View.GONE);
		//③设置数据
		ShishiSearch shishiSearch = list.get(position);
		// Only "1" ticks the checkbox, and setting it in both branches clears a tick left by a
		// recycled row.
		if(shishiSearch.getIsCheck().equals("1")){
			Logs.e("我设置checkbox 为true了");
			mViewHolder.cb_checkbox.setChecked(true);
		}else{
			mViewHolder.cb_checkbox.setChecked(false);
		}
		// An empty category sets "" rather than skipping the call, so a recycled row never shows
		// the previous item's text.
		if(TextUtils.isEmpty(shishiSearch.getLeiBie())){
			mViewHolder.tv_category.setText("");
		}else{
			mViewHolder.tv_category.setText(shishiSearch.getLeiBie());
		}
		
		return convertView;
	}
	
	/**
	 * 容器
	 */
	class ViewHolder{
		public TextView tv_category,tv_department_name;
		TextView tv_member_name,tv_member_companyname;
		CheckBox cb_checkbox;
		ImageView iv_member_photo;
	}
}
