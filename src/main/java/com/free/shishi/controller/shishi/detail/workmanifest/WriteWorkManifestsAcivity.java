/*
 * Shows a work table's columns as a list of rows in which the user fills in a value, a remark and
 * attachments for each row, then submits them. initData reads the intent extras to pick a mode,
 * then either requests the columns from /wt/getWorkColumns (handled in executeLoadDataSuccess) or
 * parses the columInfo already carried by the passed TWorkManifest; both paths fill mDatas and
 * refresh the adapter. Each row's input comes from a text dialog, date picker, contact picker,
 * choice list or file picker, and is stored in maps keyed by row position, which getView reads
 * back. The title-bar OK handler turns those maps into a JSON array and, depending on isInspect
 * and isDuoRen, opens AddDynamicActivity, posts the array to the server, or returns it as the
 * result. Attachments upload one at a time, and the count/tempCount pair blocks submission while
 * uploads are pending.
 */
package com.free.shishi.controller.shishi.detail.workmanifest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseShishiAutoLayoutActivity;
import com.free.shishi.controller.message.readywarn.MorePersonJoinActivity;
import com.free.shishi.controller.shishi.detail.AddDynamicActivity;
import com.free.shishi.db.model.Entity;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.model.TWorkManifest;
import com.free.shishi.third.sdphoto.SelectSDPhotoActivity;
import com.free.shishi.third.selectdate.SelectDateDialog;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.CalendarUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.utils.ToastHelper;
import com.free.shishi.utils.UIHelper;
import com.free.shishi.view.WriteListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 施事-工作表详情：
 * 【 查看工作表，填写工作表，编辑工作表 】
 * 
 * */
public class WriteWorkManifestsAcivity extends BaseShishiAutoLayoutActivity{

	/**
	 * REMIND_WHO_SEE多人回复-提醒谁看
	 * */
	private static final int REMIND_WHO_SEE = 302;
	
	private WriteListView list_view_write;
	private TextView tv_name,tv_content;
	private WriteManifestAdapter adapter;
	private String isInspect;//判断质检 或 清单：0表示质检 1表示清单
	private String to_select_manifest;//判断是否选择清单工作表
	/**
	 * Set only in modes "6" and "7"; when present, its wtUuid is the one submitted instead of
	 * mWorkManifest's.
	 */
	private TWorkManifest tworkmanifest;
	/**
	 * Used only in inspection mode, to supply the wtUuid for the column request.
	 */
	private ShiShiMol shiShiMol;

	/**
	 * wtUuid工作表Uuid
	 * 
	 * backShiShiMol便于返回用
	 * */
	private String wtUuid;

	//判断多人回复
	private String isDuoRen;
	/**
	 * In multi-reply mode, supplies the dyUuid that setNet posts.
	 */
	private ShiShiMol backShiShiMol;
	
	/**
	 * Column type codes, compared with getColType() to choose which input a value click opens.
	 */
	private static final String TYPE_TEXT = "1";//文本

	private static final String TYPE_NUM = "2";//数字

	private static final String TYPE_DATE = "3";//时间

	private static final String TYPE_CONTACT = "4";//联系人

	private static final String TYPE_SELECT = "5";//多选一

	/**
	 * The table being filled. It stays null until columns are loaded, and OK does nothing while it
	 * is null.
	 */
	private TWorkManifest mWorkManifest;

	/**
	 * File paths returned by the picker, uploaded in list order by downloadPath.
	 */
	List<String> jsonToList;
	/**
	 * Size of the current upload batch; count holds how many files of it have finished. Submission
	 * only proceeds when the two are equal, which already holds at 0/0 before any upload.
	 */
	int tempCount = 0;

	int count = 0;
	TWorkManifest tmff = null;

	ArrayList<HashMap<String, String>> mlist = new ArrayList<HashMap<String, String>>();

	/**
	 * Column rows shown by the adapter; the index of each row is the key into every position map
	 * below.
	 */
	ArrayList<TWorkManifest> mDatas = new ArrayList<TWorkManifest>();
	
	ArrayList<String> mColUuid = new ArrayList<String>();

	ArrayList<Map<String, String>> fileList = new ArrayList<Map<String, String>>();
	
	Map<String, HashMap<String, Entity>> map = new HashMap<String, HashMap<String, Entity>>();
	/**
	 * 提交的时候
	 * 一：colUuid 
	 * 二：colVal
	 * 三：colRemark
	 * 四：colFileUrl
	 * */
	ArrayList<Map<String, String>> jsonMap = new ArrayList<Map<String, String>>();
	
	/**
	 * 数值分别存map map key代表第几行 values代表remark值
	 * key代表第几行 values代表workValues值
	 * key代表第几行 values代表附件地址
	 * */
	HashMap<Integer,String> remarkMap = new HashMap<Integer,String>();
	HashMap<Integer,String> workMap = new HashMap<Integer,String>();
	HashMap<Integer,String> filesMap = new HashMap<Integer,String>();
	HashMap<Integer,String> contactNameMap = new HashMap<Integer,String>();
	
	/**
	 * Row that opened the most recent picker, read back in onActivityResult.
	 */
	private int prePosition;
	/**
	 * Row that receives uploaded URLs. It is copied from prePosition when a batch starts, because
	 * a later tap can change prePosition while the uploads are still running.
	 */
	private int uploadPosition;
	/**
	 * Holder of the row whose picker is open; onActivityResult writes to its views directly.
	 */
	private ViewHolder tempHolder;
	InputMethodManager imm;
	
	protected static final int REQUEST_SELECT_FILE = 301;
	
	/**
	 * 回调
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled, so a cancelled picker leaves every map unchanged.
		if(resultCode == RESULT_OK){
			/**
			 * 选择附件
			 * */
			if(requestCode == 3330){
				tempHolder.et_attachment.setText("查看");
				// Fixes the target row for the whole batch before any upload starts.
				uploadPosition = prePosition;
				
				String jsonPhoto = data.getStringExtra("json");
				
				
				jsonToList = (List<String>) parseJsonToList(jsonPhoto, new TypeToken<List<String>>() {}.getType());
				
				// tempCount becomes the batch size; downloadPath raises count toward it as each
				// upload finishes.
				tempCount = jsonToList.size();
				
				// Starts the chain at index 0; each callback in downloadPath starts the next
				// upload.
				downloadPath(jsonToList.get(0), 0);
			}
			/**
			 * 多人回复提醒谁看
			 * */
			if(requestCode == REMIND_WHO_SEE){
				String userName = data.getStringExtra("userNames");
				String usersUuids = data.getStringExtra("usersUuids");
				Logs.e("usersUuids"+usersUuids);
				Logs.e("userName"+userName);
				tempHolder.btn_work_value.setText("@"+userName);
				// The uuids are what is submitted; the "@"-prefixed names are only for display,
				// and getView picks between the two maps by column type.
				workMap.put(prePosition, usersUuids);
				contactNameMap.put(prePosition, "@"+userName);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// The back key and the title back button both ask for confirmation before leaving.
		backDialog();
	}
	@Override
	protected void backAction(View sender) {
		backDialog();
	}
	/**
	 * Finishes only when the user confirms; dismissing the dialog keeps every entered value.
	 */
	public void backDialog() {
		DialogHelper
				.getConfirmDialog(activity, "确定放弃填写工作表?",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
								finish();
							}
						}).show();
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_writework_manifest;
	}

	@Override
	protected void settingTitle() {
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// "from_shishi_detail" means view-only: there is no OK button, and getView also skips
		// binding the row click handlers.
		if("from_shishi_detail".equals(to_select_manifest)){
			showNav(true,R.string.show_work);
		}else{
			showNavRightTv(true, true, R.string.write_work, R.string._ok, new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					if(mWorkManifest == null){
						return;
					}
					// The counts are equal only when no attachment upload is pending.
					if(tempCount == count){
						
						// Missing entries are filled with "" for every row index, so each row's
						// JSON object carries all four keys and every index is a key in remarkMap
						// for the join below.
						for (int i = 0; i < mDatas.size(); i++) {
							String value = remarkMap.get(i);
							if(TextUtils.isEmpty(value)){
								remarkMap.put(i, "");
							}
						}
						for (int i = 0; i < mDatas.size(); i++) {
							String value = workMap.get(i);
							if(TextUtils.isEmpty(value)){
								workMap.put(i, "");
							}
						}
						for (int i = 0; i < mDatas.size(); i++) {
							String value = filesMap.get(i);
							if(TextUtils.isEmpty(value)){
								filesMap.put(i, "");
							}
						}
						
						// Cleared first so that pressing OK again does not append duplicate rows.
						jsonMap.clear();
						Set<Integer> keySet = remarkMap.keySet();
						// For each row i, scans the remarkMap keys for i; because of the fill
						// above, each row yields exactly one entry in row order. For example,
						// three rows produce three objects built from indices 0, 1 and 2.
						for (int i = 0; i < mDatas.size(); i++) {
							for (Iterator<Integer> iterator = keySet.iterator(); iterator.hasNext();) {
								Integer key = iterator.next();
								String value = remarkMap.get(key);
								
								if(key == i){
									HashMap<String, String> hashMap = new HashMap<String,String>();
									hashMap.put("colUuid", mDatas.get(i).getColUuid());
									hashMap.put("colVal", workMap.get(i));
									hashMap.put("colRemark", value);
									hashMap.put("colFileUrl", filesMap.get(i));
									jsonMap.add(hashMap);
								}
							}
						}
						
						String json5 = new Gson().toJson(jsonMap);
						
						Logs.e("json5"+json5);
						
						// Reuses the launching intent as the carrier, so its original extras
						// travel along with the new ones.
						Intent data = getIntent();
						data.putExtra("workmanifest", json5);
						data.putExtra("columInfo", mWorkManifest.getColumInfo());
						data.putExtra("work_name", mWorkManifest.getWtName());
						if(tworkmanifest!=null){
							data.putExtra("wtUuid", tworkmanifest.getWtUuid());
						}else{
							data.putExtra("wtUuid", mWorkManifest.getWtUuid());
						}
						data.putExtra("wtInfo", mWorkManifest.getWtInfo());
						
						// Inspection: registers this activity with the application's temp list,
						// then opens AddDynamicActivity with CLEAR_TOP.
						if(TextUtils.equals(isInspect, "0")){//质检
							
							ShiShiApplication.getApplication().addTempActivity(WriteWorkManifestsAcivity.this);
							
							data.putExtra("isInspect", isInspect);
							data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							ActivityUtils.switchTo(activity,AddDynamicActivity.class,data);
							finish();
						}else if(TextUtils.equals(isDuoRen, "1")){//多人回复
							
							// Multi-reply: the JSON is posted by setNet, and this screen closes
							// only when the server reports success.
							setNet(json5);
						}else{//清单
							// Work-list mode hands everything back to the caller that started this
							// activity for a result.
							setResult(RESULT_OK, data);
							finish();
						}
					}else{
						// Uploads are still pending, so nothing is submitted.
						Logs.e("附件没有上传完"+count);
					}
				}
			});
		}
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
	protected void initData() {
		
		View view = View.inflate(this, R.layout.item_write_title_manifest, null);
		list_view_write.addHeaderView(view);
		
		list_view_write.setPullLoadEnable(false);
		
		// The adapter holds mDatas by reference, so a later addAll followed by
		// notifyDataSetChanged shows the loaded columns.
		adapter = new WriteManifestAdapter(activity, mDatas);
		
		list_view_write.setAdapter(adapter);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// A missing "inspect" extra defaults to "1", which is work-list mode.
		isInspect = bundle.getString("inspect","1");
		to_select_manifest = bundle.getString("to_select_manifest");
		
		isDuoRen = intent.getStringExtra("isDuoRen");
		
		/**
		 * 0质检 1清单 
		 * */
		if(TextUtils.equals(isInspect, "0")){//质检
			shiShiMol = (ShiShiMol) bundle.getSerializable("ShiShiMol");
			
			RequestParams params = new RequestParams();
			params.put("wtUuid", shiShiMol.getWtUuid());
			
			BaseNetApi(URL.BASEURL + "/wt/getWorkColumns", params);	
			Logs.e("params质检"+params);
		}else if(TextUtils.equals("6", to_select_manifest)){
			tworkmanifest = (TWorkManifest) bundle.getSerializable("TWorkManifest");
			
			RequestParams params = new RequestParams();
			params.put("wtUuid", tworkmanifest.getWtUuid());
			
			BaseNetApi(URL.BASEURL + "/wt/getWorkColumns", params);	
			Logs.e("params填写工作表"+params);
		}
		else if("1".equals(isDuoRen)){//判断多人回复
			wtUuid = intent.getStringExtra("wtUuid");
			backShiShiMol = (ShiShiMol) intent.getSerializableExtra("ShiShiMol");
			
			RequestParams params = new RequestParams();
			params.put("wtUuid", wtUuid);
			
			BaseNetApi(URL.BASEURL + "/wt/getWorkColumns", params);	
		}
		
		else if("7".equals(to_select_manifest)){//编辑工作表
			tworkmanifest = (TWorkManifest) bundle.getSerializable("TWorkManifest");
			
			RequestParams params = new RequestParams();
			params.put("wtUuid", tworkmanifest.getWtUuid());
			
			
			// Mode "7" reuses the columInfo already stored on the passed table when it is not
			// empty, skipping the network call; it is parsed into rows the same way as the
			// server's "cols".
			if(StringUtils.isEmpty(tworkmanifest.getColumInfo())){
				BaseNetApi(URL.BASEURL + "/wt/getWorkColumns", params);	
			}else{
				//已经有了
				mWorkManifest = tworkmanifest;
				Class<TWorkManifest> c = TWorkManifest.class;
				try {
					JSONArray jsonArray = new JSONArray(mWorkManifest.getColumInfo());
					List<TWorkManifest> jsonArrayToListBean = JSONUtils.jsonArrayToListBean(c, jsonArray);
					mDatas.addAll(jsonArrayToListBean);
					adapter.notifyDataSetChanged();
					
					tv_name.setText(mWorkManifest.getWtName());
					tv_content.setText(mWorkManifest.getWtInfo());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		try {
			Logs.e("obj:=" + obj.getResult());
			
			mWorkManifest = JSONUtils.jsonObjectToBean(TWorkManifest.class, obj.getResult());
			
			Class<TWorkManifest> c = TWorkManifest.class;
			JSONArray jsonArray = obj.getResult().getJSONArray("cols");
			List<TWorkManifest> jsonArrayToListBean = JSONUtils.jsonArrayToListBean(c, jsonArray);
			mDatas.addAll(jsonArrayToListBean);
			
			adapter.notifyDataSetChanged();
			
			tv_name.setText(mWorkManifest.getWtName());
			tv_content.setText(mWorkManifest.getWtInfo());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Binds mDatas rows and reads each row's values back from the position maps on every bind, so
	 * a recycled view shows its own row's entries.
	 */
	class WriteManifestAdapter extends BaseAdapter{

		private Context mContext;
		private List<TWorkManifest> list;

		public WriteManifestAdapter(Context context, List<TWorkManifest> list){
			mContext = context;
			this.list = list;
		}
		ArrayList<Map<String, String>> mapList = new ArrayList<Map<String, String>>();

		public ArrayList<Map<String, String>> getEditList() {
			return mapList;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHodler;
			// A row view is inflated only when there is none to recycle; otherwise its cached
			// holder is reused.
			if (convertView == null) {
				viewHodler = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.item_writemanifest, null);
				viewHodler.btn_work_value = (Button) convertView.findViewById(R.id.btn_work_value);
				viewHodler.btn_remark = (Button) convertView.findViewById(R.id.btn_remark);
				viewHodler.et_attachment = (TextView) convertView.findViewById(R.id.et_attachment);
				viewHodler.tv_work = (TextView) convertView.findViewById(R.id.tv_work);
				
				viewHodler.ll_work_value = (LinearLayout) convertView.findViewById(R.id.ll_work_value);
				viewHodler.ll_remark = (LinearLayout) convertView.findViewById(R.id.ll_remark);
				
				convertView.setTag(viewHodler);
				// AutoUtils scales the row once, at creation; recycled rows are already scaled.
				AutoUtils.autoSize(convertView);
			} else {
				viewHodler = (ViewHolder) convertView.getTag();
			}
			TWorkManifest tManifest = list.get(position);
			viewHodler.tv_work.setText(tManifest.getColName());

		
			/**
			 * 让值按已填写内容恢复
			 * 查看工作表时不绑定点击事件
			 * */
			String workValue = TYPE_CONTACT.equals(tManifest.getColType()) ? contactNameMap.get(position) : workMap.get(position);
			viewHodler.btn_work_value.setText(workValue);
			viewHodler.btn_remark.setText(remarkMap.get(position));
			// Shows "上传" until filesMap has a URL for the row, then "已完成".
			viewHodler.et_attachment.setText(TextUtils.isEmpty(filesMap.get(position)) ? "上传" : "已完成");
			if(!"from_shishi_detail".equals(to_select_manifest)){
				onBindViewHolder1(viewHodler, position, list);
			}
			return convertView;
		}
	}	

	/**
	 * View references cached per row view through setTag/getTag.
	 */
	class ViewHolder {
		public Button btn_work_value;
		public Button btn_remark;
		public TextView et_attachment;
		public TextView tv_work;
		public LinearLayout ll_remark;
		public LinearLayout ll_work_value;
	}
	
	/**
	 * Opens the date picker at today's date; the chosen date is shown on the button and stored as
	 * the row's value.
	 */
	private void showSelectDateDialog(final Button btn_work_value,final List<TWorkManifest> list, final int position) {
		SelectDateDialog mSelectDateDialog = new SelectDateDialog(this);
		mSelectDateDialog.setOnClickListener(new SelectDateDialog.OnClickListener() {
			@Override
			public boolean onSure(int mYear, int mMonth, int mDay,long time) {
				// The chosen time is formatted as a four-digit year, month and day joined by
				// dashes, and that string is what gets submitted.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				
				Toast.makeText(activity, dateFormat.format(time), Toast.LENGTH_LONG).show();
				
				btn_work_value.setText(dateFormat.format(time));
				
				workMap.put(position, dateFormat.format(time));
				
				return false;
			}
			
			@Override
			public boolean onCancel() {
				return false;
			}
		});
		
		mSelectDateDialog.show(CalendarUtils.getCurrentYear(),
				CalendarUtils.getCurrentMonth() - 1,
				CalendarUtils.getCurrentDay());
		
	}

	/**
	 * Runs on every bind. The listeners capture this holder and position, so their writes land in
	 * that row's map entries. tempHolder is set again on click, so it points at the clicked row
	 * when a result arrives.
	 */
	public void onBindViewHolder1(final ViewHolder holder, final int position,final List<TWorkManifest> list){
		
		tempHolder = holder;
		holder.et_attachment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				tempHolder = holder;

				prePosition = position;
				
				SharedPrefUtil.putString(activity, "publish_select_photo", "4");//4上传附件
				
				// Request code 3330 matches the check in onActivityResult.
				ActivityUtils.switchToForResult(activity, SelectSDPhotoActivity.class, 3330);
			}
		});
		
		
		holder.btn_work_value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// Dispatches on the column type; an unrecognised type code does nothing.
				String type = list.get(position).getColType();
				
				if(TYPE_TEXT.equals(type)){//文本
					//弹出输入框
					showDialogInputText("work_value",holder,position,list);
				}else if(TYPE_NUM.equals(type)){//数字
					showDialogInputText("work_value",holder,position,list);
				}else if(TYPE_DATE.equals(type)){
					showSelectDateDialog(holder.btn_work_value,list,position);
					
				}else if(TYPE_CONTACT.equals(type)){//联系人
					prePosition = position;
					
					Bundle bundle = new Bundle();
					
					tempHolder = holder;
					// The selected names and uuids come back under REMIND_WHO_SEE.
					ActivityUtils.switchToForResult(activity, ActivityWorkSelectPhoneList.class, bundle, REMIND_WHO_SEE);
					
				}else if(TYPE_SELECT.equals(type)){//多选一
					
					Logs.e("-----TYPE_SELECT-----"+position);
					TWorkManifest tmf = list.get(position);
					// The choices come from the comma-separated selectVal; for example, "A,B,C"
					// yields three options.
					String[] strings = tmf.getSelectVal().split(",");
					myDialog2(strings,holder.btn_work_value,list,position);
				}
			}
		});
		holder.btn_remark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//弹出输入框
				showDialogInputText("remark",holder,position,list);
			}
		});
	}
	/**
	 * One dialog serves both value and remark; category decides which map is read and written.
	 * Type "1" allows multi-line text and type "2" uses a number keypad. An existing entry is
	 * preloaded with the cursor at its end.
	 */
	private void showDialogInputText(final String category,final ViewHolder viewHodler,final int position,final List<TWorkManifest> list) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dialog = builder.create();
		View view = View.inflate(this, R.layout.item_edit_date_more, null);
		final EditText et = (EditText) view.findViewById(R.id.et);
		
		if("work_value".equals(category)){
			
			String type = list.get(position).getColType();
			
			if("1".equals(type)){
				et.setInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
				et.setSingleLine(false);
				et.setHorizontalScrollBarEnabled(false);
			}else if("2".equals(type)){
				et.setInputType(InputType.TYPE_CLASS_NUMBER);
				et.setSingleLine(false);
				et.setHorizontalScrollBarEnabled(false);
			}
			
			String preContent = workMap.get(position);
			
			if(!TextUtils.isEmpty(preContent)){
				et.setText(preContent);
				et.setSelection(preContent.length());
			}
		}else if("remark".equals(category)){
			String preContent = remarkMap.get(position);
			if(!TextUtils.isEmpty(preContent)){
				et.setText(preContent);
				et.setSelection(preContent.length());
			}
		}
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		// Values are saved only through OK; closing the dialog any other way discards the edit.
		setOk(category,et, btn_ok, dialog,list,position,viewHodler);
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}
	/**
	 * Stores the trimmed text even when it is empty, which clears any earlier value, and also sets
	 * the button text directly so the row updates without a refresh.
	 */
	protected void setOk(final String category,final EditText et, Button btn_ok,final AlertDialog dialog, final List<TWorkManifest> list, final int position,final ViewHolder holder) {
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logs.e("position:="+position);
				String content = et.getText().toString().trim();
				if("work_value".equals(category)){
					workMap.put(position, content);
					holder.btn_work_value.setText(content);
					
					holder.btn_work_value.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				}else if("remark".equals(category)){
					remarkMap.put(position, content);
					holder.btn_remark.setText(content);
					holder.btn_remark.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				}
				dialog.dismiss();
			}
		});
	}
	
	
	/**
	 * Uploads one file, then in the callback appends its URL to the row's filesMap entry, sets
	 * count to cont+1, and starts the next file while count is below tempCount. For example, with
	 * three files it uploads indices 0, 1 and 2; after the third callback count is 3, the list
	 * refreshes, and the entry reads "u0;u1;u2".
	 */
	private void downloadPath(String path,final int cont){
		UIHelper.dynamicEnclosureUpload(0, activity, path ,new UIHelper.UIObjectListener() {
			String tempUrl = "";
			@Override
			public void callBack(Object obj) {
				

				ToastHelper.showToast(activity, "已上传完附件 "+(cont+1)+" 个");
				
				ShiShiMol s = (ShiShiMol) obj;
				String enclosureUrl = s.getEnclosureUrl();
				
				tempUrl = filesMap.get(uploadPosition);

				// The first URL is stored alone; later URLs are appended after a ";".
				if(StringUtils.isStrongEmpty(tempUrl)){
					
					filesMap.put(uploadPosition, enclosureUrl);
				}else{
					filesMap.put(uploadPosition, tempUrl+";"+enclosureUrl);
				}
				
				count = cont+1;
				
				//逐个上传，直到全部附件上传完成
				if(tempCount != count){
					downloadPath(jsonToList.get(count), count);
				}else{
					// Refreshes only after the last upload, which switches the attachment label to
					// "已完成".
					adapter.notifyDataSetChanged();
				}
			}
			
		});
	}
	
	/**
	 * Lists the column's options in a dialog; tapping one stores it as the row's value.
	 */
	protected void myDialog2(String[] strings,Button btn_work_value,List<TWorkManifest> list, int p) {
		TWorkManifest tmf = list.get(p);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dialog = builder.create();
		View view = View.inflate(this, R.layout.dialog_wo_company_list, null);
		ListView dialog_list = (ListView) view.findViewById(R.id.dialog_list);
		setOnclick(dialog_list, strings,dialog,btn_work_value,tmf,p);

		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, strings);
        
		dialog_list.setAdapter(adapter);
		
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();

	}
	
	/**
	 * Saves the tapped option into workMap under row p, then closes the dialog.
	 */
	protected void setOnclick(ListView dialog_list,final String[] strings, final AlertDialog dialog,final Button btn,final TWorkManifest tmf,final int p) {
		dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				String value = strings[position];
				dialog.dismiss();
				if (btn != null) {
					btn.setText(value);
					
					workMap.put(p, value);
					
				}
				
			}
		});
	}
	
	/**
	 * Posts the multi-reply answer: the current user's uuid, the dynamic's dyUuid from
	 * backShiShiMol, the wtUuid and the JSON rows.
	 */
	protected void setNet(String json) {
		RequestParams params = new RequestParams();
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		params.put("dongtaiUuid", backShiShiMol.getDyUuid());
		params.put("wtUuid", wtUuid);
		params.put("isDuoRen", "1");
		params.put("workTableValJsonStr",json);
		
		Logs.e("params="+params);
		HttpClient.post(URL.BASEURL + "/wt/baocunduorenxiezuobiao", params,activity, new HttpHelper.HttpListener<ResponseResult>(){
			@Override
			public void handMessage(ResponseResult obj) {
				if(obj != null)	
				{
					// Code "0" means success: the static MorePersonJoinActivity_2 instance and
					// this activity are both closed. If the first finish throws, the exception is
					// caught and this activity stays open. Any other code shows the server
					// message, and a null response is ignored.
					if("0".equals(obj.getCode()))
					{
						try {
							MorePersonJoinActivity.MorePersonJoinActivity_2.finish();
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						} 
					}else{
						ToastHelper.shortShow(activity, obj.getMsg());
					}
				}
			}
		});
	}
}
