/*
 * Binds a list of group members to rows showing each member's group nickname and avatar. An avatar
 * loads through ImageLoaderHelper only when the icon is a non-empty network file; otherwise the
 * bundled default header image is shown.
 */
package com.free.shishi.adapter.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.db.model.TGroupMember;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.StringUtils;

import java.util.List;

public class TransferAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * The caller's list itself, not a copy; the adapter reads it on every count and bind.
	 */
	private List<TGroupMember> list;

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	class ViewHolder
	{
		public TextView tv_transpond_name;
		public ImageView iv_transpond_icon;
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are the positions, so they change whenever rows move.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
		ViewHolder holder;
		if (view == null)
		{
			holder = new ViewHolder();

			view = View.inflate(context, R.layout.item_transfer, null);
			holder.tv_transpond_name = (TextView) view.findViewById(R.id.tv_transpond_name);
			holder.iv_transpond_icon = (ImageView) view.findViewById(R.id.iv_transpond_icon);
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}
		TGroupMember friends = list.get(position);
		holder.tv_transpond_name.setText(friends.getgNickName());
		// The default image is set explicitly so a recycled view never keeps the previous member's
		// avatar; empty or non-network icon strings never reach the image loader.
		if (StringUtils.isEmpty(friends.getUserIcon()) || !StringUtils.isNetworkFile(friends.getUserIcon()))
		{
			holder.iv_transpond_icon.setImageResource(R.drawable.default_header);
		} else
		{
			ImageLoaderHelper.displayImage(holder.iv_transpond_icon, friends.getUserIcon());
		}
		return view;
	}

	public TransferAdapter(Context context, List<TGroupMember> selectedFriends)
	{
		this.context = context;
		this.list = selectedFriends;
	}
}
