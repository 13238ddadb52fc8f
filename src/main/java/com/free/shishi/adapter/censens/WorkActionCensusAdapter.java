/*
 * Lists work manifests in a table whose row 0 is a header styled in grey and whose other rows are
 * data. Tapping a data row's read count posts the record's dynamic id and the current user's id to
 * the server. The returned view records are parsed and shown in a dialog through
 * WorkAction_DialogSeeNumberAdapter. Only requestReadCount's success callback calls see, so the
 * dialog appears only after a successful response.
 */
package com.free.shishi.adapter.censens;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShishiBaseAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.TWorkManifest;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.RequestParams;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import org.json.JSONArray;

public class WorkActionCensusAdapter extends ShishiBaseAdapter<TWorkManifest> {


	public WorkActionCensusAdapter(Context context, List<TWorkManifest> list) {
		super(context, list);
	}

	/**
	 * Two view types keep the grey header row from being recycled into a data row, since ListView
	 * only reuses a view for positions of the same type, and data rows never reset the
	 * backgrounds.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.item_workactioncensus, null);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name); // 表名
			vh.tv_write_person = (TextView) convertView.findViewById(R.id.tv_write_person);// 填写人
			vh.tv_dynamic_publish = (TextView) convertView.findViewById(R.id.tv_dynamic_publish);// 动态发布者
			vh.tv_publsh_date = (TextView) convertView.findViewById(R.id.tv_publsh_date);// 发布日期
			vh.tv_belong_shishi = (TextView) convertView.findViewById(R.id.tv_belong_shishi);// 所属事事
			vh.tv_read_count = (TextView) convertView.findViewById(R.id.tv_read_count);// 查阅次数
			vh.tv_use_time = (TextView) convertView.findViewById(R.id.tv_use_time);// 用时
			
			convertView.setTag(vh);
			AutoUtils.autoSize(convertView);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		TWorkManifest tf = list.get(position);
		// Row 0 takes its column captions from the first record's fields, so the list must start
		// with such a record.
		if(position != 0){
		vh.tv_name.setText(tf.getWorkTableName());
		vh.tv_write_person.setText(tf.getTianbiaoren());
		vh.tv_dynamic_publish.setText(tf.getPublisher());
		vh.tv_publsh_date.setText(tf.getCreateDate());
		vh.tv_belong_shishi.setText(tf.getThingsName());
		// Only data rows make the read count green and clickable; the header view never has a
		// listener set, since it is never shared with a data row.
		vh.tv_read_count.setText(String.valueOf(tf.getChakancishu()));
		vh.tv_read_count.setTextColor(convertView.getResources().getColor(R.color.color_63b953));
		vh.tv_read_count.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The record is looked up at click time with the captured position, so it reflects
				// whatever the list holds at that index then.
				requestReadCount(list.get(position));
			}
		});
		
		}else{
			vh.tv_name.setText(tf.getWorkTableName());
			vh.tv_name.setBackgroundColor(convertView.getResources().getColor(R.color.color_F1F3F7));
			
			vh.tv_write_person.setText(tf.getTianbiaoren());
			vh.tv_write_person.setBackgroundColor(convertView.getResources().getColor(R.color.color_F1F3F7));
			
			vh.tv_dynamic_publish.setText(tf.getPublisher());
			vh.tv_dynamic_publish.setBackgroundColor(convertView.getResources().getColor(R.color.color_F1F3F7));
			
			vh.tv_publsh_date.setText(tf.getCreateDate());
			vh.tv_publsh_date.setBackgroundColor(convertView.getResources().getColor(R.color.color_F1F3F7));
			
			vh.tv_belong_shishi.setText(tf.getThingsName());
			vh.tv_belong_shishi.setBackgroundColor(convertView.getResources().getColor(R.color.color_F1F3F7));
			
			vh.tv_read_count.setText(String.valueOf(tf.getChakancishu()));
			vh.tv_read_count.setTextColor(convertView.getResources().getColor(R.color.color_1a1a1c));
			vh.tv_read_count.setBackgroundColor(convertView.getResources().getColor(R.color.color_F1F3F7));
			
			vh.tv_use_time.setText("用时");
			vh.tv_use_time.setBackgroundColor(convertView.getResources().getColor(R.color.color_F1F3F7));
		}
		return convertView;
	}

	class ViewHolder {
		public TextView tv_name;
		public TextView tv_write_person;
		public TextView tv_dynamic_publish;
		public TextView tv_publsh_date;
		public TextView tv_belong_shishi;
		public TextView tv_read_count;
		public TextView tv_use_time;
	}
	
	/**
	 * 访问 观看此工作单 人员数
	 */
	protected void requestReadCount(final TWorkManifest tw) {
		RequestParams params = new RequestParams();
		// The request is keyed by the record's dynamic id plus the signed-in user's id from
		// ShishiConfig.
		params.put("dynamicUuid", tw.getDongtaiUuid());
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		HttpClient.post(URL.BASEURL + "/myThings/viewRecordDetail", params, null, new HttpHelper.HttpListener<ResponseResult>() {
			public void handMessage(ResponseResult obj) {
				if (obj != null) {
					// Code "0" means success; any other code shows the server message as a toast,
					// and a null response is ignored.
					if ("0".equals(obj.getCode())) {
						try {
							Logs.e("obj=" + obj.getResult());
							// 反射json数组转javabean
							Class<TWorkManifest> c = TWorkManifest.class;
							JSONArray jsonArray = obj.getResult().getJSONArray("viewRecord");
							// JSONUtils builds one TWorkManifest per element of the viewRecord
							// array; any exception while parsing is only printed, so no dialog
							// opens.
							List<TWorkManifest> jsonArrayToListBean = JSONUtils.jsonArrayToListBean(c, jsonArray);
							// 展示弹窗
							
							see(jsonArrayToListBean);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						ToastHelper.shortShow(mContext, obj.getMsg());
					}
				}

			}
		});
	}
	
	/**
	 * 弹出观看此工作单 人员数 列表框
	 */
	public void see(List<TWorkManifest> list) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		final AlertDialog dialog = builder.create();
		View view = View.inflate(mContext, R.layout.dialog_work_action_list, null);
		ListView dialog_list = (ListView) view.findViewById(R.id.dialog_list);
		// 第0条为表头占位
		list.add(0, new TWorkManifest());
		final WorkAction_DialogSeeNumberAdapter dialogSeeNumberAdapter = new WorkAction_DialogSeeNumberAdapter(mContext, list);
		dialog_list.setAdapter(dialogSeeNumberAdapter);
		dialog.setView(view, 0, 0, 0, 0); // 去掉边距
		dialog.show();
		// Set after show; a tap outside the dialog closes it.
		dialog.setCanceledOnTouchOutside(true);
	}

}
