/*
 * Binds one sign-up record per row: avatar, nickname, creation time, address and remark. Each
 * field falls back to a placeholder when StringUtils.isStrongEmpty judges it blank. Each text and
 * image is written in both branches, so a recycled row never keeps another record's value.
 */
package com.free.shishi.adapter.censens;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShishiBaseAdapter;
import com.free.shishi.db.model.CensusMol;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.StringUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class MySignCensusAdapter extends ShishiBaseAdapter<CensusMol> {

	public MySignCensusAdapter(Context context, ArrayList<CensusMol> datas) {
		super(context, datas);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_my_signcensus, null);
			vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_title_content = (TextView) convertView.findViewById(R.id.tv_title_content);

			vh.iv_positon_icon = (ImageView) convertView.findViewById(R.id.iv_positon_icon);
			vh.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
			vh.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);

			vh.tv_position_detail = (TextView) convertView.findViewById(R.id.tv_position_detail);
			convertView.setTag(vh);
			AutoUtils.autoSize(convertView);
		} else {
			vh = (ViewHolder) convertView.getTag();

		}
		CensusMol cm = list.get(position);
		// A blank remark shows a fixed placeholder text; only a non-blank remark is prefixed and
		// also made visible.
		if(StringUtils.isStrongEmpty(cm.getSignUpComments())){
			vh.tv_remark.setText("暂无备注");
		}else {
			vh.tv_remark.setText("备注："+cm.getSignUpComments());
			vh.tv_remark.setVisibility(View.VISIBLE);
		}
		
		
		// The default header image is set explicitly so that, when a record has no icon URL, a
		// recycled row does not keep the previous person's avatar.
		if(!StringUtils.isStrongEmpty(cm.getIcon())){
			ImageLoaderHelper.displayImage(vh.iv_icon, cm.getIcon());
		}else{
			vh.iv_icon.setImageResource(R.drawable.default_header);
		}
		
		// A blank nickname falls back to the have_null string resource.
		if(StringUtils.isStrongEmpty(cm.getNickName())){
			vh.tv_title.setText(mContext.getResources().getString(R.string.have_null));
		}else{
			vh.tv_title.setText(cm.getNickName());
		}
		
		// The raw creation date goes through the inherited setMinuteBefore before display; a blank
		// date clears the text.
		if(StringUtils.isStrongEmpty(cm.getCreateDate())){
			vh.tv_title_content.setText("");
		}else{
			String sDate = setMinuteBefore(cm.getCreateDate());
			vh.tv_title_content.setText(sDate);
		}
		
		
		// The same address is written to both the summary and the detail text views.
		if(StringUtils.isStrongEmpty(cm.getSignUpAddr())){
			vh.tv_position.setText("");
		}else{
			vh.tv_position.setText(cm.getSignUpAddr());
		}
		
		if(StringUtils.isStrongEmpty(cm.getSignUpAddr())){
			vh.tv_position_detail.setText("");
		}else{
			vh.tv_position_detail.setText(cm.getSignUpAddr());
		}
		
		return convertView;
	}

	class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_title;
		public TextView tv_title_content;
		public ImageView iv_arrow;
		public ImageView iv_positon_icon;
		public TextView tv_position;
		public TextView tv_remark;
		public TextView tv_position_detail;

	}

}
