/*
 * Shows AllLableActivity.AllLable entries as single-line rows of the form name(size) in
 * item_alllableadapter. A null entry in the list hides its row instead of showing it.
 */
package com.free.shishi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.contact.lable.AllLableActivity;

import java.util.List;

public class AllLableAdapter extends CustomBaseAdapter<AllLableActivity.AllLable> {

	Context context;

	public AllLableAdapter(Context context, List<AllLableActivity.AllLable> list) {
		super(context, list);
		this.context = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder hodler;
		if (convertView == null) {
			hodler = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_alllableadapter,
					null);
			// Setting the tag before the lookup is fine because the tag holds the same holder
			// object that is filled in on the next line.
			convertView.setTag(hodler);
			hodler.tv_ableaName = (TextView) convertView
					.findViewById(R.id.tv_ableaName);
		} else {
			hodler = (ViewHolder) convertView.getTag();
		}

		AllLableActivity.AllLable lable = list.get(position);
		// A null slot collapses its row to GONE, so it takes no space in the list.
		if (lable == null) {
			convertView.setVisibility(View.GONE);
			return convertView;
		}
		// Needed because a recycled row may have been hidden by an earlier null entry.
		convertView.setVisibility(View.VISIBLE);
		// For example, a label named Work with size 3 shows as Work(3).
		hodler.tv_ableaName.setText(lable.getLableName() + "("+lable.getLableSize()+")");

		return convertView;
	}

	class ViewHolder {
		TextView tv_ableaName;
	}
}
