/*
 * Binds each ShiShiMol in the inherited list to an item_friends row with an icon, a name and a
 * checkbox, for picking people to @. getView reuses a recycled row through the ViewHolder stored
 * as its tag. It then sets the checkbox from the item's isCheck flag, loads the icon from the
 * item's URL as given and chooses which name to show.
 */
package com.free.shishi.adapter.shishi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.StringUtils;

import java.util.List;

/**
 * 这个用来对象@的人的ListView的ListView
 *
 */
public class AITEAdapter extends ShishiBaseAdapter<ShiShiMol> {
	public AITEAdapter(Context context,List<ShiShiMol> list){
		super(context, list);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		//①加载布局
		final ViewHolder mViewHolder;
		
		// Only a fresh row is inflated and looked up; a recycled convertView already carries its
		// holder as its tag.
		if(convertView == null){

			mViewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_friends, null);
			//②findViewById()
			mViewHolder.iv_friend_icon = (ImageView) convertView.findViewById(R.id.iv_friend_icon);
			mViewHolder.tv_friend_name = (TextView) convertView.findViewById(R.id.tv_friend_name);
			mViewHolder.cb_friend = (CheckBox) convertView.findViewById(R.id.cb_friend);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		//③设置数据
		ShiShiMol mShiShiMol = list.get(position);
		
		// Only the string "1" counts as checked, and the state is set in both branches so a
		// recycled row never keeps the previous item's tick.
		if(mShiShiMol.getIsCheck().equals("1")){
			mViewHolder.cb_friend.setChecked(true);
		}else{
			mViewHolder.cb_friend.setChecked(false);
		}

		ImageLoaderHelper.displayImage(mViewHolder.iv_friend_icon, list.get(position).getUserIcon());
		// When the user name is empty, the nickname is shown instead.
		if(StringUtils.isEmpty(list.get(position).getUserName())){
			mViewHolder.tv_friend_name.setText(list.get(position).getNickName());
		}else{
			mViewHolder.tv_friend_name.setText(list.get(position).getUserName());
		}
		return convertView;
	}
	/**
	 * 容器
	 */
	class ViewHolder{
		public ImageView iv_friend_icon;
		public TextView tv_friend_name;
		public CheckBox cb_friend;
	}
}
