/*
 * Renders a table column by column: each grid position is one column. The column's header is taken
 * from the first record's comma-separated title row, and its cells come from the same column index
 * of each record's data row. The column count is whatever setCount supplies, and the cell count
 * per column is fixed by setSizeLine when a view is inflated, so both setters must be called
 * before the grid is shown. Cells that carry an image marker become clickable and open a picture
 * preview.
 */
package com.free.shishi.adapter.censens;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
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

public class GridViewAdapter extends ShishiBaseAdapter<WorkResultCensus> {
	// 行数
	private int SizeLine;
	// 条数
	private int mLength;
	public void setSizeLine(int SizeLine) {
		this.SizeLine = SizeLine;
	}
	public void setCount(int Length){
		mLength = Length;
	}
	

	public GridViewAdapter(Context context, List<WorkResultCensus> list) {
		super(context, list);
	}

	public int getCount() {
		// Stays 0 until setCount is called, in which case the grid shows nothing; the list size is
		// not consulted here.
		return mLength;
	}

	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_workmanifest_result_census, null);
			holder.ll_root = (LinearLayout) convertView.findViewById(R.id.ll_root);

			for(int i =0;i<SizeLine;i++){
				TextView cellTV = new TextView(mContext);
				cellTV.setWidth(200);
				cellTV.setHeight(100);
				cellTV.setBackgroundColor(convertView.getResources().getColor(R.color.color_F1F3F7));
				cellTV.setGravity(Gravity.CENTER);
				holder.ll_root.addView(cellTV);
			}
			
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
			// Runs after the cells are added, so they are part of the tree it sizes.
			AutoUtils.autoSize(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Logs.e("position="+position);
		//加载 标题行 第一个列标题
		WorkResultCensus wrCensus = list.get(0);		
		// The -1 limit keeps trailing empty fields, so "a,,b," yields four entries and column
		// indexes stay aligned with the data rows.
		String[] allTitleCell = wrCensus.getOneRow().split(",", -1);
		String title = allTitleCell[position];
		Logs.e("标题头"+title);
		holder.tv_title.setText(title);
		
		//剩余条目 每一个质检项目规定值
		for (int i = 0; i < holder.ll_root.getChildCount(); i++) {
			if(i != 0){
				// 每条数据的一行
				String[] attIndex = list.get(i-1).getTwoRow().split(",", -1);
				final String[] item = attIndex;
				TextView tv = (TextView) holder.ll_root.getChildAt(i);
				// Clears any listener left over from the column this recycled view showed before.
				tv.setOnClickListener(null);
				
				if(StringUtils.isEmpty(item[position])){
					tv.setText(item[position]);
				}
				
				else if (item[position].contains("【a】")) {
					final String url = item[position].replace("【a】", "");
					tv.setText("查看");
					tv.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							ArrayList<String> imgsList = new ArrayList<String>();
							String[] split = url.split(";");
							for (String img : split) {
								imgsList.add(img);
							}
							Intent i = new Intent(mContext, PreviewPictureActivity.class);
							i.putExtra("CurrentImg", "0");
							i.putStringArrayListExtra("imgsList", imgsList);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// Requires mContext to be a BaseActivity, otherwise the cast fails at
							// click time.
							ActivityTransitionLauncher.with((BaseActivity) mContext).from(v).launch(i);
						}
					});
				} else {
					tv.setText(item[position]);
				}
				
				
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

}
