/*
 * Lists friends as selectable rows with a name, icon and checkbox, showing friends already in
 * selectedFriends as checked and locked. Friends are matched by toUserUuid, and rows are recycled
 * through a ViewHolder tag.
 */
package com.free.shishi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.db.model.TFriends;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.StringUtils;

import java.util.List;

public class StartGroupchatAdapter extends BaseAdapter{
	private Context context;
	private List<TFriends> list;
	List<TFriends> selectedFriends;
	/**
	 * Both lists are kept by reference; selectedFriends may be null or empty, in which case every
	 * row starts unchecked.
	 */
	public StartGroupchatAdapter(Context context,List<TFriends> list,List<TFriends> selectedFriends){
		this.context=context;
		this.list=list;
		this.selectedFriends=selectedFriends;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change when the list changes.
		return position;
	}
	
	private boolean checkBox;
	public void setCheckBox(boolean checkBox){
		this.checkBox=checkBox;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=View.inflate(context, R.layout.item_transpond,
					null);
			holder.tv_transpond_name=(TextView)convertView.findViewById(R.id.tv_transpond_name);
			holder.cb_transpond_select=(CheckBox)convertView.findViewById(R.id.cb_transpond_select);
			holder.iv_transpond_icon=(ImageView)convertView.findViewById(R.id.iv_transpond_icon);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		TFriends tFriends=list.get(position);
		// Re-enabled on every bind because a recycled row may have been disabled for an earlier
		// selected friend.
		holder.cb_transpond_select.setEnabled(true);
		if(selectedFriends!=null&&selectedFriends.size()>0){
			// Each non-matching entry clears the check and a match sets it and breaks, so the box
			// ends checked only if some selected friend has the same toUserUuid. With selected
			// uuids [a, b] and a row for b, the first pass unchecks and the second checks and
			// stops.
			for (int i = 0; i < selectedFriends.size(); i++) {
				if(tFriends.getToUserUuid().equals(selectedFriends.get(i).getToUserUuid())){
					holder.cb_transpond_select.setChecked(true);
					holder.cb_transpond_select.setEnabled(false);
					holder.cb_transpond_select.setFocusableInTouchMode(false);
					holder.cb_transpond_select.setFocusable(false);
					break;
				}else{
					holder.cb_transpond_select.setChecked(false);
				}
				
			}
			
		}else{
			holder.cb_transpond_select.setChecked(false);	
		}
		
		holder.tv_transpond_name.setText(tFriends.getToUserName());
		// Only a non-empty network address is loaded; an empty or local value shows the default
		// header.
		if (!StringUtils.isEmpty(tFriends.getToUserIcon())&&StringUtils.isNetworkFile(tFriends.getToUserIcon())) {
			ImageLoaderHelper.displayImage(holder.iv_transpond_icon, tFriends.getToUserIcon());
		}else{
			holder.iv_transpond_icon.setImageResource(R.drawable.default_header);
		}
		return convertView;
	}
	class ViewHolder{
		TextView tv_transpond_name;
		CheckBox cb_transpond_select;
		ImageView iv_transpond_icon;
	}
	
}
