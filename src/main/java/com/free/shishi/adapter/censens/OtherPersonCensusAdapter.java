/*
 * Shows three sections in one list, "直接下属", "事事号" and "企业", each preceded by a header row.
 * Positions are derived from the sizes of the first two lists: with L subordinates and S shishi
 * entries, headers sit at 0, L+1 and L+S+2. For L=2 and S=1 the headers are at 0, 3 and 5,
 * subordinates at 1–2, the shishi entry at 4 and companies from 6 onward. getItemViewType, getItem
 * and getView all use this same arithmetic, and setCompanyList and setAllList must be called
 * before the list is shown.
 */
package com.free.shishi.adapter.censens;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShishiBaseAdapter;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.model.OtherPerson;

import java.util.List;

public class OtherPersonCensusAdapter extends ShishiBaseAdapter<OtherPerson> {

	/**
	 * Both constructor lists are read by size in every position check, so neither may be null.
	 */
	private List<OtherPerson> mLowMemberList;
	private List<OtherPerson> mShishiNumberList;
	private List<OtherPerson> mCompanyList;
	/**
	 * Only its size is used, for the row count.
	 */
	private List<OtherPerson> mAllList;

	public OtherPersonCensusAdapter(Context context, List<OtherPerson> lowMemberList, List<OtherPerson> shishiNumberList) {
		super(context, lowMemberList);

		this.mLowMemberList = lowMemberList;
		this.mShishiNumberList = shishiNumberList;
	}

	/**
	 * The row count is mAllList's size plus three header rows; positions match the section
	 * arithmetic only when mAllList holds as many entries as the three section lists together.
	 */
	@Override
	public int getCount() {

		// 全部条目 加上 3个标题
		return mAllList.size() + 3;
	
	}

	@Override
	public int getItemViewType(int position) {
		if(position == 0||position == mLowMemberList.size()+1||position == mLowMemberList.size()+mShishiNumberList.size()+2) {
			// 显示 标题type
			return 0;
		} else {
			// 显示 非标题type
			return 1;
		}
	}

	/**
	 * Returns null for header positions; otherwise subtracts the rows before the section, e.g.
	 * with L=2 and S=1, position 6 maps to company index 6-(2+1+3)=0.
	 */
	@Override
	public OtherPerson getItem(int position) {
		OtherPerson thisOP = null;
		if (position == 0 || position == mLowMemberList.size() + 1||position == mLowMemberList.size()+mShishiNumberList.size()+2 ) {
			return thisOP; // 不是正常的数据
		} else if (position <= mLowMemberList.size()) {
			thisOP = mLowMemberList.get(position - 1);
		} else if (position <= mLowMemberList.size() + 1 + mShishiNumberList.size()) {
			thisOP = mShishiNumberList.get(position - (mLowMemberList.size() + 2));
		} else if (position > mLowMemberList.size() + mShishiNumberList.size() + 2) {
			thisOP = mCompanyList.get(position - (mLowMemberList.size() + mShishiNumberList.size() + 3));
		} 
		return thisOP;
	}

	public int getViewTypeCount() {
		return 2; // 标题type 非标题type
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int itemViewType = getItemViewType(position);
		switch (itemViewType) {
		case 0:
			// A new view is inflated on each call, so nothing from a recycled row carries over and
			// no holder is needed.
			convertView = View.inflate(mContext, R.layout.item_user_type, null);
			TextView tv = (TextView) convertView.findViewById(R.id.tv_type);
			if(position == 0){
				// A header gets its label and background only when its section has entries;
				// otherwise it keeps the layout's default look.
				if(mLowMemberList!= null && mLowMemberList.size() > 0){
					tv.setBackgroundResource(R.color.color_f1f3f7);
					tv.setText("直接下属");
				}
			} else if (position == mLowMemberList.size() + 1) {
				if(mShishiNumberList!= null && mShishiNumberList.size() > 0){
					tv.setBackgroundResource(R.color.color_f1f3f7);
					tv.setText("事事号");
				}
			} else if(position == mLowMemberList.size()+mShishiNumberList.size()+2){
				if(mCompanyList!= null && mCompanyList.size() > 0){
					tv.setBackgroundResource(R.color.color_f1f3f7);
					tv.setText("企业");
				}
			}
			break;
		case 1:
			OtherPerson oPerson = getItem(position);
			if (oPerson != null) {
				convertView = View.inflate(mContext, R.layout.shishi_create_member_list, null);
				ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				TextView tv_title_content = (TextView) convertView.findViewById(R.id.tv_title_content);
				// Subordinate rows show the nickname, the company name and the icon.
				if (position <=  mLowMemberList.size()) { // 设置直接下属
					tv_title.setText(oPerson.getNickName());
					tv_title_content.setText(oPerson.getCompanyName());
					ImageLoaderHelper.displayImage(iv_icon, oPerson.getIcon());
				} else if (position <= mLowMemberList.size() + 1 + mShishiNumberList.size()) { // 设置事事号
					tv_title.setText(oPerson.getThingsTitle());
					tv_title_content.setVisibility(View.GONE);
					ImageLoaderHelper.displayImage(iv_icon, oPerson.getThingsIcon());
				} else if (position > mLowMemberList.size() + mShishiNumberList.size() + 2) { // 设置企业
					tv_title.setText(oPerson.getName());
					tv_title_content.setVisibility(View.GONE);
					ImageLoaderHelper.displayImage(iv_icon, oPerson.getIcon());
				}
			}
			break;

		}

		return convertView;
	}

	static class ViewHolder {
		public TextView tv_title;
		public TextView tv_title_content;
		public ImageView iv_icon;
	}

	/**
	 * 企业列表
	 */
	public void setCompanyList(List<OtherPerson> mList) {
		this.mCompanyList = mList;
		
	}

	public void setAllList(List<OtherPerson> mAllList) {
		this.mAllList = mAllList;
	}
}
