/*
 * Shows a submitted work list for reading only. The list has a header row plus one row per column,
 * each with the entered value, a remark and an attachment link. initData picks the source: if the
 * launching Bundle has no workTabJson, the rows come from /wt/viewWTValue and are handled by
 * executeLoadDataSuccess, which fills mDatas and installs a new adapter. Otherwise the passed JSON
 * is merged with the ShiShiMol column definitions through setFinalData. The adapter's getView
 * fills each row through echoValue and wires taps through onBindViewHolder1, which opens a picture
 * preview or a read-only dialog.
 */
package com.free.shishi.controller.shishi.detail.workmanifest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.PreviewPictureActivity;
import com.free.shishi.controller.base.BaseShishiAutoLayoutActivity;
import com.free.shishi.db.model.Entity;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.model.TWorkManifest;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.view.WriteListView;
import com.google.gson.reflect.TypeToken;
import com.kogitune.activitytransition.ActivityTransitionLauncher;
import com.loopj.android.http.RequestParams;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowWriteWorkManifestAcivity extends BaseShishiAutoLayoutActivity {
	protected static final int REQUEST_SELECT_FILE = 301;
	InputMethodManager imm;
	private WriteManifestAdapter adapter;
	private WriteListView list_view_write;
	String localPath;
	private TextView tv_name;
	private TextView tv_content;
	private ShiShiMol backshishimol;
	
	ArrayList<HashMap<String, String>> mlist = new ArrayList<HashMap<String, String>>();
	/**写的list集合**/
	ArrayList<TWorkManifest> mDatas = new ArrayList<TWorkManifest>();
	ArrayList<String> mColUuid = new ArrayList<String>();
	ArrayList<Map<String,String>> fileList = new ArrayList<>();
	Map<String, HashMap<String, Entity>> map = new HashMap<>();
	ArrayList<Map<String, String>> jsonMap = new ArrayList<>();
	HashMap<Integer, String> remarkMap = new HashMap<>();
	HashMap<Integer, String> workMap = new HashMap<>();
	HashMap<Integer, String> filesMap = new HashMap<>();
	TWorkManifest tmff = null;


	@Override
	protected int getLayoutResId() {
		return R.layout.activity_writework_manifest;
	}

	@Override
	protected void settingTitle() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		showNav(true, R.string._show_work);
	}

	@Override
	protected void initView() {
		list_view_write = (WriteListView) findViewById(R.id.list_view_write);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_content = (TextView) findViewById(R.id.tv_content);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		Logs.e("数据=" + obj.getResult());
		JSONObject result;
		try {
			result = obj.getResult();
			String wtInfo = result.getString("wtInfo");
			String wtName = result.getString("wtName");
			Class<TWorkManifest> c = TWorkManifest.class;
			// wtcvs holds one object per column with its entered value. The parsed beans are
			// appended to mDatas rather than replacing it, so a second successful response would
			// add its rows after the first ones.
			JSONArray jsonArray = obj.getResult().getJSONArray("wtcvs");
			List<TWorkManifest> jsonArrayToListBean = JSONUtils.jsonArrayToListBean(c, jsonArray);
			mDatas.addAll(jsonArrayToListBean);
			// A fresh adapter replaces the empty one installed in initData. The name and content
			// texts are set only after every JSON read succeeds, so a JSONException leaves all of
			// them untouched.
			adapter = new WriteManifestAdapter(activity, mDatas);
			list_view_write.setAdapter(adapter);
			tv_name.setText(wtName);
			tv_content.setText(wtInfo);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void initData() {
		// The title header is added before any adapter is set, and the adapter over the
		// still-empty mDatas gives the list something to show until rows are available.
		View view = View.inflate(this, R.layout.item_write_title_manifest, null);
		list_view_write.addHeaderView(view);
		
		adapter = new WriteManifestAdapter(activity, mDatas);
        list_view_write.setAdapter(adapter);
        list_view_write.setPullLoadEnable(false);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		// The extras must carry a ShiShiMol under "ShiShiMol", because both branches below
		// dereference it.
		backshishimol = (ShiShiMol) bundle.getSerializable("ShiShiMol");
		
		// Without workTabJson, the rows are requested from /wt/viewWTValue, keyed by the dynamic's
		// uuid and the current user's uuid.
		if(StringUtils.isStrongEmpty(bundle.getString("workTabJson"))){
			RequestParams params = new RequestParams();
			params.put("dongtaiUuid", backshishimol.getDyUuid());
			params.put("userUuid", ShishiConfig.getUser().getUuid());
			BaseNetApi(URL.BASEURL + "/wt/viewWTValue", params);
			Logs.e("params:" + params);
		}else {
			/***获取传递的动态的json**/
			String json = bundle.getString("workTabJson");
			Logs.e("JSON" + json);
			tv_name.setText(backshishimol.getWtName());
			tv_content.setText(backshishimol.getWtInfo());
			/**获取表头json***/
			String columInfo = backshishimol.getColumInfo();
			// columInfo holds the column definitions and json holds the entered values. Both parse
			// into TWorkManifest lists, and setFinalData takes the value list first.
			List<TWorkManifest> list = (List<TWorkManifest>) parseJsonToList(columInfo, new TypeToken<List<TWorkManifest>>(){}.getType());
			List<TWorkManifest> parseJsonToList2 = (List<TWorkManifest>) parseJsonToList(json, new TypeToken<List<TWorkManifest>>(){}.getType());
			/**解析数据，替合适的数据***/
			ArrayList<TWorkManifest> finalList = setFinalData(parseJsonToList2, list);
			// The merged list gets its own adapter, so mDatas stays empty on this path.
			adapter = new WriteManifestAdapter(activity, finalList);
			list_view_write.setAdapter(adapter);
		}
		
		
	}
	
	/**
	 * Merges by position. Entry i of list (the entered values) keeps its own values, copies its
	 * colRemark into remark, and takes colName and colType from entry i of list2 (the column
	 * definitions). The result has the length of list, so list2 needs at least that many entries.
	 * The entries of list are changed in place and reused. For example, values [v0, v1] with
	 * columns [c0, c1, c2] yield two rows named c0 and c1.
	 */
	private ArrayList<TWorkManifest> setFinalData(List<TWorkManifest> list,List<TWorkManifest> list2) {
		ArrayList<TWorkManifest> finalList=new ArrayList<>();
		for(int i=0;i<list.size();i++){
			TWorkManifest tmf = list.get(i);
			TWorkManifest tmf2 = list2.get(i);
			
			tmf.setRemark(tmf.getColRemark());
			tmf.setColName(tmf2.getColName());
			tmf.setColType(tmf2.getColType());
			finalList.add(tmf);
		}
		return finalList;
	}


	/**
	 * Holds the caller's list by reference. getView builds each row, and the activity's echoValue
	 * and onBindViewHolder1 fill it.
	 */
	class WriteManifestAdapter extends BaseAdapter {
		private Context mContext;
		private List<TWorkManifest> list;
		ArrayList<Map<String,String>> mapList=new ArrayList<>();

		public WriteManifestAdapter(final Context context,List<TWorkManifest> list) {
			this.mContext = context;
			this.list=list;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder viewHodler = null;
			
			// A layout is inflated and scaled by AutoUtils only when convertView is null.
			// Otherwise the ViewHolder kept in the recycled view's tag is reused.
			if (convertView == null) {
				viewHodler = new ViewHolder();
				// 构建view 的布局
				convertView = View.inflate(mContext, R.layout.item_writemanifest, null);
				viewHodler.btn_work_value = (Button) convertView.findViewById(R.id.btn_work_value);
				viewHodler.btn_remark = (Button) convertView.findViewById(R.id.btn_remark);
				viewHodler.et_attachment = (TextView) convertView.findViewById(R.id.et_attachment);
				viewHodler.tv_work = (TextView) convertView.findViewById(R.id.tv_work);
				viewHodler.ll_work_value = (LinearLayout) convertView.findViewById(R.id.ll_work_value);
				viewHodler.ll_remark = (LinearLayout) convertView.findViewById(R.id.ll_remark);
				
				convertView.setTag(viewHodler);
				AutoUtils.autoSize(convertView);
			} else {
				viewHodler = (ViewHolder) convertView.getTag();
			}
			
			// A recycled row is fully rewritten here, since echoValue sets every text and
			// onBindViewHolder1 replaces every click listener, so nothing from a previous position
			// carries over.
			TWorkManifest tManifest = list.get(position);
			viewHodler.tv_work.setText(tManifest.getColName());
			
			/**添加数据***/
			echoValue(viewHodler,position,list);
			/**设置点击事件***/
			onBindViewHolder1(viewHodler,position,list);
			
			return convertView;
		}

	}
	
	/**
	 * The listeners capture position and list at bind time. They are replaced on every getView, so
	 * a recycled row acts on its current position.
	 */
	public void onBindViewHolder1(final ViewHolder holder,final int position,final List<TWorkManifest> list){
		
		holder.et_attachment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> imgsList = new ArrayList<String>();
				// Attachments are one string of image paths separated by ';', and a blank string
				// opens nothing. For example, "a.jpg;b.jpg" becomes a two-item list, previewed
				// starting at index 0.
				if(!StringUtils.isStrongEmpty(list.get(position).getAttachment())){
					String[] split = list.get(position).getAttachment().split(";");
					for(String img:split){
						imgsList.add(img);
					}
					Intent intent = new Intent(activity, PreviewPictureActivity.class);
					//一开始显示的位置
					intent.putExtra("CurrentImg", "0");
					intent.putStringArrayListExtra("imgsList",imgsList);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Logs.e("imgsList:" + imgsList);
					// The preview is launched with a shared-element transition from the tapped
					// view.
					ActivityTransitionLauncher.with(activity).from(v).launch(intent);
				}
			}
		});
		holder.btn_work_value.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both buttons open the same read-only dialog, and the category string selects
				// which field it shows.
				showDialogInputText("work",holder,position,list);
			}
		});
		
		holder.btn_remark.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialogInputText("remark",holder,position,list);
			}
		});
		
	}
	
	/**
	 * Columns of type "4" show the tongxunluRen field instead of colVal. The attachment cell reads
	 * "暂无" (none) only for an exactly empty string and "查看" (view) for any other value.
	 */
	public void echoValue(ViewHolder viewHodler,int position,List<TWorkManifest> list){
		if(list.get(position).getColType().equals("4")){
			viewHodler.btn_work_value.setText(list.get(position).getTongxunluRen());
		}else{
			viewHodler.btn_work_value.setText(list.get(position).getColVal());
		}
		viewHodler.btn_remark.setText(list.get(position).getRemark());
		if (TextUtils.equals(list.get(position).getAttachment(), "")) {
			viewHodler.et_attachment.setText("暂无");
		}else{
			viewHodler.et_attachment.setText("查看");
		}
	}

	
	/**
	 * Shows one field in a dialog for reading only. The EditText is neither focusable nor enabled,
	 * and the single button is relabelled "关闭" (close) and only dismisses. For the work category,
	 * type "4" columns again show tongxunluRen. A category other than "work" or "remark" leaves
	 * the field blank.
	 */
	private void showDialogInputText(String category,ViewHolder viewHodler,int position,List<TWorkManifest> list) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dialog = builder.create();
		
		View view = View.inflate(ShiShiApplication.getApplication(), R.layout.item_edit_date_more, null);
		final EditText et = (EditText) view.findViewById(R.id.et);
		if (TextUtils.equals(category, "work")) {
			if(list.get(position).getColType().equals("4")){
				et.setText(list.get(position).getTongxunluRen());
			}else{
				et.setText(list.get(position).getColVal());
			}
		} else if (TextUtils.equals(category, "remark")) {
			et.setText(list.get(position).getRemark());
		}
		
		et.setFocusable(false);
		et.setEnabled(false);
		
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setText("关闭");
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
			}
		});

		dialog.setCanceledOnTouchOutside(true);
		// Zero spacing lets the inflated view fill the dialog's content area.
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}
	
	/**
	 * Caches each row's child views so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		public TextView et_attachment;
		public Button btn_work_value;
		public Button btn_remark;
		public TextView tv_work;
		public LinearLayout ll_work_value;
		public LinearLayout ll_remark;
		
	}

}
