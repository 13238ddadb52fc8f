/*
 * Renders a census table one column per row: the header of each row comes from the first item's
 * comma-separated oneRow, and its cells come from each item's comma-separated twoRow at the same
 * index. Cells marked with 【a】 become a "查看" link that previews their semicolon-separated images.
 * Clicking the last row posts mWtUuid to the score endpoint and opens CensusSoreActivity with the
 * returned list as JSON. setSizeLine, setCount and setWtUuid must be called before the list is
 * first drawn, because getView reads all three fields.
 */
package com.free.shishi.adapter.censens;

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
import com.free.shishi.constants.URL;
import com.free.shishi.controller.PreviewPictureActivity;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.shishi.census.CensusSoreActivity;
import com.free.shishi.db.model.WorkResultCensus;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.TWorkManifest;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.google.gson.Gson;
import com.kogitune.activitytransition.ActivityTransitionLauncher;
import com.loopj.android.http.RequestParams;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WorkResultCensusAdapter extends ShishiBaseAdapter<WorkResultCensus> {

	/**
	 * Number of cell TextViews appended to ll_root; it is read only when a row is first inflated,
	 * so changing it later does not affect rows that are recycled.
	 */
	private int SizeLine;
	/**
	 * Row count reported by getCount, set through setCount and independent of list.size().
	 */
	private int mLength;
	private String mWtUuid;

	public WorkResultCensusAdapter(Context context, List<WorkResultCensus> list) {
		super(context, list);
	}

	@Override
	public int getCount() {
		// setCount(5) gives five rows even when the list holds two items, so every comma-split
		// oneRow and twoRow must have at least mLength fields or getView throws
		// ArrayIndexOutOfBoundsException.
		return mLength;
	}
	
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_workmanifest_result_census, null);
			viewHolder.ll_root = (LinearLayout) convertView.findViewById(R.id.ll_root);
			for (int i = 0; i < SizeLine; i++) {
				TextView textView = new TextView(mContext);
				textView.setWidth(200);
				textView.setHeight(100);
				textView.setBackgroundColor(convertView.getResources().getColor(R.color.color_F1F3F7));
				textView.setGravity(Gravity.CENTER);

				viewHolder.ll_root.addView(textView);
			}

			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			
			convertView.setTag(viewHolder);
			
			// Runs after the cells are added, so the fixed 200x100 sizes are included in the
			// resize pass.
			AutoUtils.autoSize(convertView);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Logs.e("position=" + position);

		// 最后一项点击后请求打分数据
		if (position == mLength - 1) {
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Logs.e("----------" + mLength + "-------------" + position);
					setSore();
				}
			});
		} else {
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
		}

		// The header always comes from item 0; with oneRow "Name,Score,Photo", position 1 shows
		// "Score".
		WorkResultCensus wrCensus = list.get(0);
		
		String[] split = wrCensus.getOneRow().split(",");
		
		String field = split[position];
		
		Logs.e("标题头" + field);
		
		viewHolder.tv_title.setText(field);

		// Child 0 is skipped and child i reads item i-1's twoRow, so the list needs at least
		// getChildCount()-1 items; with twoRow "a,b" for item 1, child 2 at position 1 shows "b".
		for (int i = 0; i < viewHolder.ll_root.getChildCount(); i++) {
			// 第一行为标题行
			if (i != 0) {

				
				String[] twoSplit = list.get(i - 1).getTwoRow().split(",");

				TextView tv = (TextView) viewHolder.ll_root.getChildAt(i);

				// The marker is stripped and the rest is split on ';' and trimmed into image
				// paths, so "x.jpg; y.jpg" previews two images starting at index 0.
				if (!StringUtils.isEmpty(twoSplit[position]) && twoSplit[position].contains("【a】")) {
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
							
							Intent intent = new Intent(mContext, PreviewPictureActivity.class);
							intent.putExtra("CurrentImg", 0 +"");
							intent.putStringArrayListExtra("imgsList", imgsList);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// mContext must be a BaseActivity here and in setSore and parseData,
							// or the cast throws ClassCastException.
							ActivityTransitionLauncher.with((BaseActivity) mContext).from(v).launch(intent);
							
						}
					});
				} else {
					tv.setText(twoSplit[position]);
				}

			}
		}

		return convertView;
	}

	/**
	 * Only code "0" leads on to parseData, using the dafenList array mapped to TWorkManifest;
	 * other codes toast the message, a null response does nothing, and parse errors are only
	 * printed.
	 */
	protected void setSore() {

		RequestParams params = new RequestParams();
		params.put("wtUuid", this.mWtUuid);

		HttpClient.post(URL.BASEURL + "/myThings/getWTDaFen", params, (BaseActivity) mContext, new HttpHelper.HttpListener<ResponseResult>() {

			@Override
			public void handMessage(ResponseResult obj) {
				if (obj != null) {
					if ("0".equals(obj.getCode())) {

						try {
							JSONObject result = obj.getResult();
							Logs.e("reuslt" + result);

							List<TWorkManifest> jsonArrayToListBean = JSONUtils.jsonArrayToListBean(TWorkManifest.class, result.getJSONArray("dafenList"));
							parseData(jsonArrayToListBean);

						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						ToastHelper.shortShow((BaseActivity) mContext, obj.getMsg());
					}
				}
			}
		});
	
	}

	protected void parseData(List<TWorkManifest> jsonArrayToListBean) {
		Intent data = new Intent();
		// The list is re-serialized with Gson and passed under the "json" extra, so
		// CensusSoreActivity must parse it back.
		data.putExtra("json", new Gson().toJson(jsonArrayToListBean));
		ActivityUtils.switchTo((BaseActivity) mContext, CensusSoreActivity.class, data);
	}

	class ViewHolder {
		public LinearLayout ll_root;
		public TextView tv_original;
		public TextView tv_new;
		public TextView tv_title;
	}

	public void setSizeLine(int lineSize) {
		this.SizeLine = lineSize;
	}

	public void setCount(int length) {
		this.mLength = length;
	}

	public void setWtUuid(String wtUuid) {
		this.mWtUuid = wtUuid;
	}
}
