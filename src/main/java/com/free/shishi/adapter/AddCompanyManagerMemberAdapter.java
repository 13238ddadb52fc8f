/*
 * Inflates an empty member row from item_manageremployee_member and binds nothing to it, so every
 * position looks the same; a recycled row is returned unchanged.
 */
package com.free.shishi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.free.shishi.R;
import com.free.shishi.model.MemberDetailsBean;

import java.util.List;

/**
 * 设置企业管理员页面的成员列表。MemberDetailsBean 还没有字段, 行内无内容可填。
 */
public class AddCompanyManagerMemberAdapter extends CustomBaseAdapter<MemberDetailsBean> {

	/**
	 * Takes the list before the context, which is the reverse of the order CustomBaseAdapter
	 * expects.
	 */
	public AddCompanyManagerMemberAdapter(List<MemberDetailsBean> list, Context context) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_manageremployee_member, null);
		}
		return convertView;
	}
}
