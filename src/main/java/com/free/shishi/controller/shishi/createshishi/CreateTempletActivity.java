/*
 * Shows the company's work tables in a checkable list and returns the checked ones to the caller.
 * initData sends the company uuid from the incoming ShiShiMol to the work-table endpoint, and
 * executeLoadDataSuccess fills mDatas and attaches the adapter. Tapping a row flips that row's
 * templetIsChek flag between "1" and "0" and redraws the list. The title's confirm button collects
 * the flagged rows and returns their wtUuid values, joined by semicolons, as the TempletUuids
 * extra.
 */
package com.free.shishi.controller.shishi.createshishi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShishiBaseAdapter;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.utils.Logs;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 选择模版
 **/

public class CreateTempletActivity extends
		BaseCompanyActivity {
	private ListView list_view;
	/**
	 * Backing list shared by the adapter and both click handlers. A row position indexes it
	 * directly, and each item's templetIsChek holds "1" when checked.
	 */
	ArrayList<ShiShiMol> mDatas = new ArrayList<ShiShiMol>();
	/**
	 * Receives the rows found checked when confirm is pressed, in the order they appear in mDatas.
	 */
	ArrayList<ShiShiMol> checkList = new ArrayList<ShiShiMol>();
	private CreateTempletAdapter adapter;
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_createtemplet;
	}

	@Override
	protected void settingTitle() {
		showNavRightTv(true, true, R.string._add_moban, R.string._ok,new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				for (int i = 0; i < mDatas.size(); i++) {
					ShiShiMol model = mDatas.get(i);
					// equals is called on the flag itself, so every row's templetIsChek must be
					// non-null.
					if(model.getTempletIsChek().equals("1"))
					{
						checkList.add(model);
					}

				}
				String[] TempletUuids = new String[checkList.size()];
				for (int i = 0; i < checkList.size(); i++) {
					ShiShiMol model = checkList.get(i);
					String userUuid =model.getWtUuid();
					TempletUuids[i] = userUuid;
				}
				StringBuffer sb = new StringBuffer();
				// Puts ";" only between entries: uuids "a1" and "b2" give "a1;b2", and with
				// nothing checked the result is an empty string.
				for (int i = 0; i < TempletUuids.length; i++) {
					if (i == TempletUuids.length - 1) {
						sb.append(TempletUuids[i]);
					} else {
						sb.append(TempletUuids[i] + ";");
					}
				}
				/**
				 * 返回内容
				 */
				Intent intent=getIntent();
				Logs.e("sb.toString():"+sb.toString());
				// The caller's own launch intent is reused as the result, so any extras it carried
				// come back alongside TempletUuids.
				intent.putExtra("TempletUuids", sb.toString());
				setResult(RESULT_OK, intent);
				activity.finish();

			}
		});
	}

	@Override
	protected void initView() {
		list_view = (ListView) findViewById(R.id.list_view);
	}

	@Override
	protected void initData() {

		// The caller must pass a ShiShiMol under the key "ShiShiMol", because getExtras is
		// dereferenced without a check.
		ShiShiMol shiShiMol=(ShiShiMol) getIntent().getExtras().getSerializable("ShiShiMol");//获取传入的实体类
		RequestParams params = new RequestParams();
		params.put("companyUuid", shiShiMol.getCompanyUuid());
		BaseNetApi(URL.BASEURL + "/thing/getWorkTableByCompany", params);

	}

	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {

		try {
			// The response's "wts" array becomes ShiShiMol objects. A JSONException is only
			// printed, which leaves the list as it was.
			List<ShiShiMol> shishiList = JSONUtils.jsonArrayToListBean(ShiShiMol.class,obj.getResult().getJSONArray("wts"));
			mDatas.addAll(shishiList);
			adapter = new CreateTempletAdapter(activity,mDatas);
			list_view.setAdapter(adapter);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initListener() {
		// Binds an adapter over the still-empty mDatas so the click listener has one to notify.
		// list_view must already have been found by initView.
		adapter = new CreateTempletAdapter(activity,mDatas);
		list_view.setAdapter(adapter);

		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				ShiShiMol model = mDatas.get(position);
				// Same flag convention as the confirm handler: "1" becomes "0", and any other
				// value becomes "1".
				if(model.getTempletIsChek().equals("1"))
				{
					model.setTempletIsChek("0");
				}else {
					model.setTempletIsChek("1");
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * listView Item的ViewHolder
	 */

	class ViewHolder {
		CheckBox cb_templet;
		public TextView tv_name;
	}

	/**
	 * adapter
	 *
	 */

	class CreateTempletAdapter extends ShishiBaseAdapter<ShiShiMol> {

		public CreateTempletAdapter(Context mContext,List<ShiShiMol> list) {
			super(mContext,list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches child views only for a new row. Recycled rows reuse the holder
			// stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext,R.layout.item_createtemplet,null);

				holder.cb_templet = (CheckBox) convertView.findViewById(R.id.cb_templet);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ShiShiMol model = list.get(position);

			// The checkbox is set from the model flag on every bind, so recycled rows never keep a
			// previous row's check state.
			if(model.getTempletIsChek().equals("1"))//判断是否选中
			{
				holder.cb_templet.setChecked(true);
			}else {
				holder.cb_templet.setChecked(false);
			}

			if (!TextUtils.isEmpty(model.getWtName())) {
				holder.tv_name.setText(model.getWtName());			///显示工作任务名称

			}

			return convertView;
		}
	}
}
