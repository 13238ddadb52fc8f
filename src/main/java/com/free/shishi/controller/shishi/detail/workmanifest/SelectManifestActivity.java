/*
 * Lists the work tables of a thing and lets the user pick one to fill in. The list is fetched from
 * /wt/getWorkTable on every onStart. If that request fails, the JSON cached in ShishiConfig under
 * the thing's uuid is used instead. A tapped row opens WriteWorkManifestsAcivity, and its result
 * is passed straight back to this activity's caller. Unless opened with to_select_manifest
 * "from_shishi_detail", the title offers a button to CreateWorkManifestActivity.
 */
package com.free.shishi.controller.shishi.detail.workmanifest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.CustomBaseAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.http.HttpClient;
import com.free.shishi.http.base.HttpHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ShiShiMol;
import com.free.shishi.model.TWorkManifest;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.NetworkUtils;
import com.free.shishi.utils.SharedPrefUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择工作表
 */
public class SelectManifestActivity extends BaseCompanyActivity {
	/**
	 * Shared by every adapter built here and cleared before each refill, so item clicks always
	 * index what is shown.
	 */
	private ArrayList<TWorkManifest> mDatas = new ArrayList<TWorkManifest>();
	private ListView list_view_selct_manifest;
	public static final int CREATE_WORK_MANIFEST = 10;
	public static final int WRITE_WORK_MANIFEST = 20;
	private String to_select_manifest;
	/**
	 * Taken from the extras in initData and replaced when a create screen returns. When null, the
	 * uuid saved under "dyuuid" in shared preferences is used as the thing uuid.
	 */
	private ShiShiMol backshiShiMol;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_select_manifest;
	}

	@Override
	protected void settingTitle() {
		String create_work = getResources().getString(R.string.create_work_biao);
		if (!"from_shishi_detail".equals(to_select_manifest)) {
			this.showNavRightTv(true, true, R.string.select_work, create_work, new View.OnClickListener() {
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("ShiShiMol", backshiShiMol);
					ActivityUtils.switchToForResult(activity, CreateWorkManifestActivity.class, bundle, CREATE_WORK_MANIFEST);
				}
			});
		} else {
			this.showNav(true, R.string.show_work);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		RequestParams params = new RequestParams();
		if (backshiShiMol == null) {
			String dyuuid = SharedPrefUtil.getString(activity, "dyuuid", "");
			params.put("thingUuid", dyuuid);
		} else {
			params.put("thingUuid", backshiShiMol.gettUuid());
		}
		wt_getWorkTableRequest(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == CREATE_WORK_MANIFEST) {
				// Only the returned ShiShiMol is kept. The list reload then comes from onStart.
				backshiShiMol = (ShiShiMol) data.getSerializableExtra("ShiShiMol");
			}
			if (requestCode == WRITE_WORK_MANIFEST) {
				// The chosen table's data is copied onto the reply and returned as this activity's
				// result, ending the selection in one step.
				String json = data.getStringExtra("workmanifest");
				String work_name = data.getStringExtra("work_name");
				String columInfo = data.getStringExtra("columInfo");
				String wtUuid = data.getStringExtra("wtUuid");
				String wtInfo = data.getStringExtra("wtInfo");
				data.putExtra("workmanifest", json);
				data.putExtra("work_name", work_name);
				data.putExtra("work_name", work_name);
				data.putExtra("columInfo", columInfo);
				data.putExtra("wtUuid", wtUuid);
				data.putExtra("wtInfo", wtInfo);
				setResult(RESULT_OK, data);
				finish();
			}
		}

	}

	@Override
	protected void initView() {
		list_view_selct_manifest = (ListView) findViewById(R.id.list_view_selct_manifest);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		backshiShiMol = (ShiShiMol) bundle.getSerializable("ShiShiMol");
		to_select_manifest = bundle.getString("to_select_manifest");

	}

	//获取工作表
	public void wt_getWorkTableRequest(RequestParams params) {
		HttpClient.post(URL.BASEURL + "/wt/getWorkTable", params, activity, new HttpHelper.HttpListener<ResponseResult>() {
			@Override
			public void handMessage(ResponseResult obj) {
				JSONArray jsonArray;
				// Code "0" counts as success. A null response or any other code falls through to
				// the cache.
				if (obj != null && "0".equals(obj.getCode())) {
					try {
						jsonArray = obj.getResult().getJSONArray("wts");
						List<TWorkManifest> jsonArrayToListBean = JSONUtils.jsonArrayToListBean(TWorkManifest.class,
								jsonArray);
						mDatas.clear();
						mDatas.addAll(jsonArrayToListBean);
						TWorkManifestAdapter adapter = new TWorkManifestAdapter(activity, mDatas);
						list_view_selct_manifest.setAdapter(adapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {//请求失败时从本地缓存读取
					String result;
					if (backshiShiMol == null) {
						String dyuuid = SharedPrefUtil.getString(activity, "dyuuid", "");
						result = ShishiConfig.getString(dyuuid);
					} else {
						result = ShishiConfig.getString(backshiShiMol.gettUuid());
					}
					if (result != null) {
						try {
							jsonArray = new JSONObject(result).getJSONArray("wts");
							List<TWorkManifest> jsonArrayToListBean = JSONUtils.jsonArrayToListBean(TWorkManifest.class,
									jsonArray);
							mDatas.clear();
							mDatas.addAll(jsonArrayToListBean);
							TWorkManifestAdapter adapter = new TWorkManifestAdapter(activity, mDatas);
							list_view_selct_manifest.setAdapter(adapter);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});

	}

	@Override
	protected void initListener() {
		// Attaches an adapter to the still-empty list so the view is ready before the first
		// response. Each response later replaces this adapter.
		TWorkManifestAdapter adapter = new TWorkManifestAdapter(activity, mDatas);
		list_view_selct_manifest.setAdapter(adapter);
		list_view_selct_manifest.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postition, long id) {
				Logs.e("postition" + postition);
				TWorkManifest tWorkManifest = mDatas.get(postition);
				Bundle bundle = new Bundle();
				// The incoming to_select_manifest is forwarded only when no ShiShiMol was given
				// and the network is up. Otherwise the fixed value "7" is sent.
				if (backshiShiMol == null && NetworkUtils.isNetStatus(activity)) {
					bundle.putString("to_select_manifest", to_select_manifest);
				} else {
					Logs.e("-----------------");
					bundle.putString("to_select_manifest", "7");
				}
				bundle.putSerializable("TWorkManifest", tWorkManifest);
				ActivityUtils.switchToForResult(activity, WriteWorkManifestsAcivity.class, bundle, WRITE_WORK_MANIFEST);
			}
		});
	}

	class TWorkManifestAdapter extends CustomBaseAdapter<TWorkManifest> {
		public TWorkManifestAdapter(Context context, List<TWorkManifest> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_tworkmanifest, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TWorkManifest tManifest = list.get(position);
			holder.tv_name.setText(tManifest.getWtName());
			return convertView;
		}

		class ViewHolder {
			public TextView tv_name;
		}
	}
}
