/*
 * Shows a transposed table in which each list position is one row. The row's title is the
 * position-th comma field of the first record's getOneRow. Its cells are the position-th comma
 * field of each record's getTwoRow. setCount fixes how many rows appear, and setSizeLine fixes how
 * many cells a newly inflated row gets, so both must be called before the list is drawn. A cell
 * tagged "【a】" becomes a "查看" link that opens its images in PreviewPictureActivity.
 */
package com.free.shishi.adapter.readywarn;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShishiBaseAdapter;
import com.free.shishi.controller.PreviewPictureActivity;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.db.model.WorkResultCensus;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.kogitune.activitytransition.ActivityTransitionLauncher;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class MorePersonCooperationAdapter extends ShishiBaseAdapter<WorkResultCensus>{
	/**
	 * Number of TextViews appended to ll_root when a row is inflated; recycled rows keep the count
	 * they were built with.
	 */
	private int SizeLine;
	private int mLength;

	public MorePersonCooperationAdapter(Context context, List<WorkResultCensus> list) {
		super(context, list);
	}
	@Override
	public int getCount() {
		// Returns the value given to setCount rather than list.size(), so the list stays empty
		// until setCount is called.
		return mLength;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_workmanifest_result_census, null);
			holder.ll_root = (LinearLayout) convertView.findViewById(R.id.ll_root);
			for (int i = 0; i < SizeLine; i++) {
				TextView textView = new TextView(mContext);
				textView.setWidth(200);
				textView.setHeight(100);
				textView.setBackgroundColor(convertView.getResources().getColor(R.color.color_F1F3F7)); //F1F3F7
				textView.setGravity(Gravity.CENTER);
				holder.ll_root.addView(textView);
			}
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
			AutoUtils.autoSize(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Logs.e("position=" + position);
		final WorkResultCensus wrCensus = list.get(0);
		String[] split = wrCensus.getOneRow().split(",");
		String field = split[position];
		Logs.e("标题头" + field);
		holder.tv_title.setText(field);
		// Child 0 is skipped, so child i shows record i - 1. The list must hold at least
		// childCount - 1 records, and each getTwoRow must have more than position comma fields, or
		// the indexing throws.
		for (int i = 0; i < holder.ll_root.getChildCount(); i++) {
			if(i == 0){
				continue;
			}
			String[] twoSplit = list.get(i - 1).getTwoRow().split(",");
			final TextView tv = (TextView) holder.ll_root.getChildAt(i);
			// A field such as "【a】x.jpg; y.jpg" loses the marker and shows "查看". On tap it splits
			// at ";" into "x.jpg" and "y.jpg", with spaces trimmed.
			if(!StringUtils.isEmpty(twoSplit[position]) && twoSplit[position].contains("【a】")){
				final String url = twoSplit[position].replace("【a】", "");
				tv.setText("查看");
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ArrayList<String> imgsList = new ArrayList<String>();
						String[] split = url.split(";");
						for (String img : split) {
							imgsList.add(img.trim());
						}
						Intent intent = new Intent(mContext,PreviewPictureActivity.class);
						intent.putExtra("CurrentImg", "0");
						intent.putStringArrayListExtra("imgsList", imgsList);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ActivityTransitionLauncher.with((BaseActivity)mContext).from(v).launch(intent);
					}
				});
			}else {
				tv.setText(twoSplit[position]);
			}
		}
		return convertView;
	}
	class ViewHolder {
		public TextView tv_title;
		public TextView tv_original;
		public TextView tv_new;
		public LinearLayout ll_root;
	}
	public void setSizeLine(int sizeLine) {
		this.SizeLine = sizeLine;
	}
	public void setCount(int length) {
		this.mLength = length;
	}
}
