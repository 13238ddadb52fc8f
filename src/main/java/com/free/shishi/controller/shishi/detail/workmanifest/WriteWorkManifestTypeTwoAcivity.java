/*
 * Shows a dynamic's filled-in tables as a grid sized to its column count. initData reads the
 * ShiShiMol from the extras and requests /wt/viewZhiJianWTValue. executeLoadDataSuccess replaces
 * mDatas with the returned wtInfoList and flattens each record into a header string and a value
 * string through method(). It hands these to MorePersonCooperationAdapter with one grid column per
 * comma-separated header field, and setGridViewWith then sizes the grid.
 */
package com.free.shishi.controller.shishi.detail.workmanifest;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.free.shishi.R;
import com.free.shishi.adapter.readywarn.MorePersonCooperationAdapter;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseShishiAutoLayoutActivity;
import com.free.shishi.db.model.WorkResultCensus;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.model.TWorkManifest;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;

public class WriteWorkManifestTypeTwoAcivity extends BaseShishiAutoLayoutActivity {

	private GridView gridView;
	private ShiShiMol backshishimol;
	private ArrayList<TWorkManifest> mDatas =new ArrayList<>();
	@Override
	protected void activityConfig() {
		//重写他, 让他不强制竖屏;
		Logs.e("重写他, 让他不强制竖屏;");
	}


	@Override
	protected int getLayoutResId() {
		return R.layout.activity_writeworkmanifest_typetwo;
	}

	@Override
	protected void settingTitle() {
		showNav(true, R.string._zhijianbiao);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {
		gridView = (GridView) findViewById(R.id.grid);
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The extras must carry a ShiShiMol, and only its dynamic uuid is sent.
		backshishimol = (ShiShiMol) extras.getSerializable("ShiShiMol");
		/**请求的网络***/
		RequestParams params = new RequestParams();
		params.put("dongtaiUuid", backshishimol.getDyUuid());
		BaseNetApi(URL.BASEURL + "/wt/viewZhiJianWTValue", params);
		Logs.e("params:" +params);
		
	}
	
	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		Logs.e("数据 :" + obj.getResult());
		// Clearing first makes each response replace the previous rows. On a JSON error mDatas
		// stays empty, and the grid is built with zero records.
		mDatas.clear();
		try {
			List<TWorkManifest> jsonArrayToListBean = JSONUtils.jsonArrayToListBean(TWorkManifest.class, obj.getResult().getJSONArray("wtInfoList"));
			mDatas.addAll(jsonArrayToListBean);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ArrayList<WorkResultCensus> tempList = method();
		MorePersonCooperationAdapter adapter = new MorePersonCooperationAdapter(activity, tempList);
		// setSizeLine gets the record count and setCount gets the column count. Only the first
		// record's header is read for the column count.
		adapter.setSizeLine(mDatas.size());
		
		if(tempList!=null && tempList.size()>0){
			//选择gridview的列数;
			adapter.setCount(tempList.get(0).getOneRow().split(",").length);
		}else{
			adapter.setCount(0);
		}
		
		gridView.setAdapter(adapter);
		// The same count sizes the grid, and an empty list gives zero columns.
		setGridViewWith(tempList.size()>0 ? tempList.get(0).getOneRow().split(",").length : 0,gridView);
	}
	

	/**
	 * Flattens each record into a WorkResultCensus of two comma strings. The header starts with
	 * 填表人,填表时间 (filler, fill time) and adds name,备注,附件 per column. The value row starts with
	 * tianbiaoren and createDate and adds value, remark and attachment per column. For columns
	 * "A,B", the header is 填表人,填表时间,A,备注,附件,B,备注,附件, eight fields. Values, remarks and attachments
	 * are indexed by the column count, so each needs at least as many comma parts as colName.
	 */
	private ArrayList<WorkResultCensus> method() {
		ArrayList<WorkResultCensus> tempList = new ArrayList<>();
		
			for (TWorkManifest t : mDatas) {
				String colName = t.getColName();
				String colVal = t.getColVals();
				// Wrapping in "$" keeps empty first or last fields. ",x," splits into only ["",
				// "x"] because String.split drops trailing empty strings, while "$,x,$" splits
				// into three parts.
				colVal = "$"+colVal+"$";
				/**备注***/
				String remark = t.getRemarks();
				remark = "$"+remark+"$";
				/***附件***/
				String attachment = t.getAttachments();
				attachment = "$"+attachment+"$";
				/**表头前两行**/
				String afterColName ="填表人,填表时间";
				String aftercolVal =t.getTianbiaoren()+","+t.getCreateDate();
				String[] names = colName.split(",");
				String[] values = colVal.split(",");
				String[] remarks = remark.split(",");
				String[] attachments = attachment.split(",");
				
				
				for(int i=0;i<names.length;i++){
					afterColName+=","+names[i]+",备注,附件";
					//每一行第一个和最后一个处理;
					if(i==0|| i==names.length-1){
						values[i] = values[i].replace("$", " ");
						remarks[i] = remarks[i].replace("$", " ");
						attachments[i] = attachments[i].replace("$", " ");
					}
					
					
					// Empty remarks and attachments show 暂无 (none), and non-empty attachments get
					// the 【a】 prefix.
					if(StringUtils.isEmpty(remarks[i])){
						remarks[i] = "暂无";
					}
					
					if(StringUtils.isEmpty(attachments[i])){
						attachments[i] = "暂无";
					}else{
						attachments[i] = "【a】"+attachments[i];
					}
					
					
					aftercolVal+= ","+values[i]+"," +remarks[i]+","+attachments[i];
					
				}
				
				WorkResultCensus workResultCensus = new WorkResultCensus(afterColName,aftercolVal);
				tempList.add(workResultCensus);
			
			}
		
		return tempList;
	}

	/**
	 * Builds a header from the records filled by the first uuid in uuidList, in mDatas order. It
	 * is 填表人,填表时间 followed by name,备注,附件 for each such record, and uuidList must not be empty.
	 */
	private String getCount(ArrayList<String> uuidList) {
		String colNames = "";
		for (TWorkManifest tt : mDatas) {
			if (tt.getTianxieren().equals(uuidList.get(0))) {
				String colName = tt.getColName();
				if(colNames.equals("")){
					colNames = colName+","+"备注"+","+"附件";
				}else{
					colNames += ","+colName+","+"备注"+","+"附件";
				}
			}
		}
		String afterColName = "填表人,填表时间,"+colNames;
		return afterColName;
	}

	/**封装人的uuid**/
	private ArrayList<String> startParseData() {
		ArrayList<String> mUuids = new ArrayList<String>();
		for (TWorkManifest t : mDatas) {
			mUuids.add(t.getTianxieren());
		}
		// Passing through a HashSet removes duplicate filler uuids but does not keep their order
		// from mDatas.
		ArrayList<String> resultUuid = new ArrayList<String>(new HashSet<String>(mUuids));
		return resultUuid;
	}
	
	/**
	 * gridview 显示的问题设置；
	 * 
	 * @param selectPersonNumber  列数；
	 * @param grid  要设置的gridview
	 */
	protected <T> void setGridViewWith(int selectPersonNumber,GridView grid) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// Each column takes 100 dp plus 4 dp, converted to pixels by density. For example, 8
		// columns at density 2.0 give 8 × 104 × 2 = 1664 px, with each column 200 px wide.
		int gridviewWidth = (int) (selectPersonNumber * (100 + 4) * density);
		int itemWidth = (int) (100 * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
		grid.setLayoutParams(params);// 设置GirdView布局参数,横向布局的关键
		grid.setColumnWidth(itemWidth); // 设置列表项宽
		grid.setHorizontalSpacing((int) (5)); // 设置列表项水平间距
		// NO_STRETCH keeps the columns at the fixed width instead of spreading them over the
		// computed grid width.
		grid.setStretchMode(GridView.NO_STRETCH);
		grid.setNumColumns(selectPersonNumber); // 设置列数量
	}

	/**
	 * Runs one pass per distinct column name, counted with a HashSet. Each pass walks all records
	 * and appends the colVal of every record whose colName occurs as a substring of an entry in
	 * tempValueList. At the start of every pass after the first, requestNewList swaps in the next
	 * unseen name. Values accumulate across passes in valueList.
	 */
	private ArrayList<String> parseData(ArrayList<String> uuidList) {
		ArrayList<String> tempValueList = new ArrayList<String>();
		ArrayList<String> valueList = new ArrayList<String>();
		HashSet<String> hashSet = new HashSet<String>();
		ArrayList<String> names = new ArrayList<String>();
		
		
		for (TWorkManifest tt : mDatas) {
			String colName = tt.getColName();
			hashSet.add(colName);
		}
		
		for(int i=0;i<hashSet.size();i++){
			for(int j=0;j<mDatas.size();j++){
				TWorkManifest tmf = mDatas.get(j);
				if(j==0){
					if(tempValueList.isEmpty()){
						tempValueList.add(tmf.getColName());
						names.add(tmf.getColName());
					}else{
						tempValueList = requestNewList(tempValueList,names);
					}
				}
				
				
				String colName = tmf.getColName();
				
				for(String s:tempValueList){
					if(s.contains(colName)){
						valueList.add(tmf.getColVal());
					}
				}
				
			}
			
			System.out.println("数据=" +valueList.toString());
		}
		
		return valueList;
	}

	
	
	/**
	 * Replaces the single tracked name with the first colName in mDatas that differs from it and
	 * is not yet in names, and records that name. If none is found, the list is returned
	 * unchanged, so the previous name is matched again.
	 */
	private ArrayList<String> requestNewList(ArrayList<String> tempValueList,ArrayList<String> names) {
		
		String preColName = tempValueList.get(0);
		
		for(int k=0;k<mDatas.size();k++){
			TWorkManifest t = mDatas.get(k);
			String colName = t.getColName();
			if(!colName.equals(preColName)){
				if(!names.contains(colName)){
					tempValueList.clear();
					names.add(colName);
					tempValueList.add(colName);
					break;
				}
			}
		}
		
		return tempValueList;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}


	@Override
	protected void initListener() {

	}

}
