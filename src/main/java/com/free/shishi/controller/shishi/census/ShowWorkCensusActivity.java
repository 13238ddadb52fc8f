/*
 * Fetches the filled-in results of one work table for the current user or another person and lays
 * them out as a wide grid sized to its column count. initData reads the TWorkManifest, which
 * supplies the table uuid and title, and an optional OtherPerson from the extras, then sends the
 * request. The title bar's select button opens a time picker whose result sets start_time and
 * end_time and re-sends the request. Each response replaces mDatas, parseData flattens every
 * record into one comma-joined WorkResultCensus row, and the grid's width and columns follow the
 * first row's field count.
 */
package com.free.shishi.controller.shishi.census;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.free.shishi.R;
import com.free.shishi.adapter.censens.WorkResultCensusAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseShishiAutoLayoutActivity;
import com.free.shishi.db.model.WorkResultCensus;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.OtherPerson;
import com.free.shishi.model.TWorkManifest;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.free.shishi.view.MyGridView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 显示工作统计的界面
 * 显示工作表的结果, 可按时间段筛选
 *  不考虑自己还是他人.. , 如果是 ,这里也一样
 */
public class ShowWorkCensusActivity extends BaseShishiAutoLayoutActivity {

	protected static final int REQUEST_SELECT_TIME = 0;
	
	private MyGridView gridView;
	private TWorkManifest backtmf;
	
	private List<TWorkManifest> mDatas = new ArrayList<TWorkManifest>(); //所有的数据
	
	private String end_time;//结束时间
	private String start_time;//开始时间
	private OtherPerson backotherperson ; //他人对象

	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_writeworkmanifest_typetwo;
	}

	@Override
	protected void settingTitle() {

		String wtName = backtmf.getWtName();
		Logs.e("标题头="+wtName);
		showNavRightTv(true, true, wtName, R.string._select, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//选择起止时间
				ActivityUtils.switchToForResult(activity, SelectFilterTimeActivity.class, REQUEST_SELECT_TIME);
			}
		});
	
	
	}

	@Override
	protected void initView() {
		gridView = (MyGridView) findViewById(R.id.grid);
		gridView.setHaveScrollbar(false);
		
	
	}
	@Override
	protected void activityConfig() {
		Logs.e("重写他, 让他不强制竖屏;");
	}

	@Override
	protected void initListener() {
		
		
		
		
	}

	@Override
	protected void initData() {
		
		if (getIntent()!=null&&getIntent().getExtras()!=null){
			Bundle extra_bundle = getIntent().getExtras();
			backtmf =(TWorkManifest) extra_bundle.getSerializable("TWorkManifest");
		}
		//他人的对象-- userUuid
		if (getIntent()!=null&&getIntent().getExtras()!=null){
			Bundle extra_bundle = getIntent().getExtras();
			backotherperson =(OtherPerson) extra_bundle.getSerializable("OtherPerson");
		}
			setNetApi();
	}

	private void setNetApi() {
		// 网络操作
		RequestParams p = new RequestParams();
		Logs.e("对象="+backtmf);
		p.put("wtUuid", backtmf.getWtUuid());
		// The other person's uuid is used when one was passed, otherwise the signed-in user's;
		// both time bounds stay null until a range has been chosen.
		if (backotherperson!=null){
			p.put("userUuid", backotherperson.getUserUuid());//他人
		}else {
			p.put("userUuid", ShishiConfig.getUser().getUuid());//自己
		}
		
		p.put("beginTime", start_time);
		p.put("endTime", end_time);
		Logs.e("params"+p);
		BaseNetApi(URL.BASEURL + "/myThings/workTableResultStatisticsDetail", p);
	}
	
	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		Logs.e("obj" + obj.getResult());
		 // Clearing first makes every response, including a re-query after a new time range,
		 // replace the grid's content instead of adding to it.
		 mDatas.clear();
		 try {
				 List<TWorkManifest> jsonArrayToListBean = JSONUtils
							.jsonArrayToListBean(TWorkManifest.class, obj
									.getResult().getJSONArray("wtInfoList"));
			 		mDatas.addAll(jsonArrayToListBean);
		
		 } catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Building the adapter in finally refreshes the grid even when the JSON array is
			// missing; mDatas is then empty, parseData returns an empty list and the count falls
			// to 0.
			ArrayList<WorkResultCensus> tempList = parseData();
			WorkResultCensusAdapter adapter = new WorkResultCensusAdapter(activity, tempList);
			adapter.setWtUuid(backtmf.getWtUuid());
			adapter.setSizeLine(mDatas.size()); //表示有几条数据
	
			if (tempList!=null && tempList.size()>0){
				// The column count is the number of comma-separated fields in the first entry's
				// getOneRow, so every row is taken to share that layout.
				adapter.setCount(tempList.get(0).getOneRow().split(",").length);
			}else {
				adapter.setCount(0);
				
			}
			gridView.setAdapter(adapter);
			if (tempList.size() > 0) {
				setGridViewWith(tempList.get(0).getOneRow().split(",").length, gridView);
			}
		}
	
	}
	
	protected <T> void setGridViewWith(int page, GridView gv_selcet_employee) {
		float dm;
		int allWidth;
		int itemWidth;
		int size = page; //列数
		DisplayMetrics dm2 = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm2);
		dm = dm2.density;
		// Each column gets 104 dp of grid width against a 100 dp column width, e.g. 11 columns at
		// density 2.0 give allWidth 2288 px and itemWidth 200 px.
		allWidth = (int) (size * 104 * dm);
		itemWidth = (int) (100 * dm);

		// 调整GridView 的宽度, 和列数
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gv_selcet_employee.setLayoutParams(params);
		gv_selcet_employee.setColumnWidth(itemWidth);
		gv_selcet_employee.setHorizontalSpacing(5); // 5px
		gv_selcet_employee.setStretchMode(GridView.NO_STRETCH); // 不拉伸
		gv_selcet_employee.setNumColumns(size);
	}
	
	
	
	/**
	 * Each record becomes a header string and a value string of the same shape: four fixed fields,
	 * then value, remark and attachment for every column name, then one closing field. With two
	 * column names that is 4 + 2×3 + 1 = 11 fields.
	 */
	private ArrayList<WorkResultCensus> parseData() {
		
		ArrayList<WorkResultCensus> tempList = new ArrayList<WorkResultCensus>();
		
		for (TWorkManifest t : mDatas) {
			String colName = t.getColName();
			String colVal = t.getColVals();
			String colType = t.getColType();
			String tongxunluRen = t.getTongxunluRen();
			// Wrapping each comma list in "$" keeps empty first or last fields: String.split drops
			// trailing empty strings, so "x," gives one element, while "$x,$" gives "$x" and "$".
			colType ="$"+colType+"$";
			tongxunluRen="$"+tongxunluRen+"$";
			colVal="$"+colVal+"$";
			String remark = t.getRemarks();
			remark="$"+remark+"$";
			String attachment = t.getAttachments();
			attachment="$"+attachment+"$";
			String afterColName = "填表人,填表时间,所属事事,动态发布者";
			String aftercolVal = ""+t.getTianbiaoren()+","+t.getCreateDate()+","+t.getThingsName()+","+t.getPublisher();
			
			String[] names = colName.split(",");
			String[] values = colVal.split(",");
			String[] remarks = remark.split(",");
			String[] attachments = attachment.split(",");
			String[] coltype = colType.split(",");
			String[] tongxunluren = tongxunluRen.split(",");
			
			for (int i = 0; i < names.length; i++) {
				
				afterColName = afterColName+","+names[i]+",备注,附件";
				
				// Only the first and last pieces carry a marker, so only they are cleaned; e.g.
				// "$x,y$" splits into "$x" and "y$", which become " x" and "y ", since the marker
				// is replaced by a space rather than removed.
				if (i == 0 || i==names.length-1) {
					
					values[i] = values[i].replace("$", " ");
					remarks[i] = remarks[i].replace("$", " ");
					attachments[i] = attachments[i].replace("$", " ");
					coltype[i] = coltype[i].replace("$", " ");
					tongxunluren[i] = tongxunluren[i].replace("$", " ");
					
				}
				if (StringUtils.isEmpty(remarks[i])){
					remarks[i] = "暂无";
				}
				if (StringUtils.isEmpty(attachments[i])){
					attachments[i] = "暂无";
				}else {
					attachments[i] = "【a】"+attachments[i];
				}
				
				// For a column whose type piece contains 4, the displayed value is taken from the
				// tongxunluren list at the same index instead of the raw value.
				if (coltype[i].contains("4")){ //如果包含, 考虑到 4, 或者4,2 
					values[i] = tongxunluren[i];
				}
				aftercolVal = aftercolVal +","+values[i]+","+remarks[i]+","+attachments[i];
			}
			// The trailing "打分" header and "查看" cell keep both strings at the same field count.
			WorkResultCensus workResultCensus = new WorkResultCensus(afterColName + ","+"打分", aftercolVal + ","+"查看");
			tempList.add(workResultCensus);
		}
		
		return tempList;

	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the time picker updates the range and re-runs the query
		// for the same table and person.
		if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_TIME) {
				end_time = data.getStringExtra("end_time");
				start_time = data.getStringExtra("start_time");
				Logs.e("开始时间"+start_time+"结束时间="+end_time);
				setNetApi();
		}
	
	}

	
	
	

}
