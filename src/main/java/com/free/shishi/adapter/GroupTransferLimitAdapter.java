/*
 * Lists group members with avatar and nickname under letter headers, using the char code of a
 * row's first sort letter as its section. getView shows a header only on the first row of each
 * section. It finds that row by mapping the position to its section and back to a position, so the
 * list must be ordered by sort letter for each letter to form one block.
 */
package com.free.shishi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.db.model.TGroupMember;
import com.free.shishi.imageloader.ImageLoaderHelper;

import java.util.List;

/**
 * 转让群主: 按首字母分组的群成员, 点击由调用者处理
 */
public class GroupTransferLimitAdapter extends CustomBaseAdapter<TGroupMember> implements SectionIndexer {

	public GroupTransferLimitAdapter(List<TGroupMember> list, Context context) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listview_my_friends, null);
			holder.iv_header = (ImageView) convertView.findViewById(R.id.iv_friends_header);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_friends_name);
			holder.tv_catalog = (TextView) convertView.findViewById(R.id.tv_myfriends_catalog);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TGroupMember member = list.get(position);
		holder.tv_name.setText(member.getgNickName());
		ImageLoaderHelper.displayNetHeaderImage(holder.iv_header, member.getUserIcon());
		// 每个字母只在第一行显示分组标题
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.tv_catalog.setVisibility(View.VISIBLE);
			holder.tv_catalog.setText(member.getSortLetters());
		} else {
			holder.tv_catalog.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan from the top where the first match wins; -1 means no row starts with that
		// letter.
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// getSortLetters must be non-empty, because charAt(0) is read.
		return list.get(position).getSortLetters().charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	class ViewHolder {
		ImageView iv_header;
		TextView tv_name;
		TextView tv_catalog;
	}
}
