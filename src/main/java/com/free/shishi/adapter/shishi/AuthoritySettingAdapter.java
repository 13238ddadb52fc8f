/*
 * Inflates a new item_shishi_authrity row for every position, ignoring convertView and binding no
 * data from the list, so each row shows the layout unchanged.
 */
package com.free.shishi.adapter.shishi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.free.shishi.R;
import com.free.shishi.model.ShiShiMol;

import java.util.List;

public class AuthoritySettingAdapter extends ShishiBaseAdapter<ShiShiMol>{
	public AuthoritySettingAdapter(Context context,List<ShiShiMol> list){
		super(context, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		
		//①加载布局
		convertView = View.inflate(mContext, R.layout.item_shishi_authrity, null);
		
		return convertView;
	}
}
