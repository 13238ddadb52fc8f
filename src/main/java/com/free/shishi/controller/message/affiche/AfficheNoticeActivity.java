/*
 * Shows the current user's list of announcement notices. The base class calls the hooks for the
 * layout, title, views and data. initData stores this instance in a static field and requests the
 * list with BaseNetApi, and executeLoadDataSuccess turns the "tzs" array of the response into
 * AfficheMol items. Each load replaces mDatas and attaches a new adapter. onStart requests again,
 * so the list is refreshed every time the screen comes back to the foreground.
 */
package com.free.shishi.controller.message.affiche;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.affiche.AfficheMolAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseShishiAutoLayoutActivity;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.AfficheMol;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 公告通知
 */
public class AfficheNoticeActivity extends BaseShishiAutoLayoutActivity {

	/**
	 * A static handle to the live instance, set in initData, that other classes can reach.
	 */
	public static AfficheNoticeActivity ReadyWarnMessageActivity;
	private ListView root_list_view;
	private ArrayList<AfficheMol> mDatas = new ArrayList<AfficheMol>();
	@Override
	protected int getLayoutResId() {
		return R.layout.include_list_view;
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void settingTitle() {
		showNav(true, R.string._affiche_msg);
	}

	@Override
	protected void initView() {
		root_list_view = (ListView) findViewById(R.id.root_list_view);
		root_list_view.setDivider(new ColorDrawable(Color.GRAY));
		root_list_view.setDividerHeight(1);
	}

	@Override
	protected void initData() {
		ReadyWarnMessageActivity = this;
		requestData();
	}

	private void requestData() {
		RequestParams params = new RequestParams();
		params.put("userUuid", ShishiConfig.getUser().getUuid());
		BaseNetApi(URL.BASEURL + "/message/getGongGaoList", params);
	}

	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		JSONObject result = obj.getResult();
		Logs.e("obj="+obj.getResult());
		mDatas.clear();
		try {
			// getString throws JSONException when "tzs" is absent; the catch below then leaves
			// mDatas empty.
			String tzsText = result.getString("tzs");
			if (result.get("tzs") != null) {
				// The array is parsed only when its text form passes the isStrongEmpty check.
				if(!StringUtils.isStrongEmpty(tzsText)){
					JSONArray jsonArray = result.getJSONArray("tzs");
					if (jsonArray != null) {
						List<AfficheMol> beans = JSONUtils.jsonArrayToListBean(AfficheMol.class,jsonArray);
						mDatas.addAll(beans);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A new adapter is built on every load, including after a parse failure, when it shows an
		// empty list.
		AfficheMolAdapter adapter = new AfficheMolAdapter(activity,mDatas);
		root_list_view.setAdapter(adapter);
	}

	@Override
	protected void onStart() {
		// onStart runs on every return to the foreground, so the notices are fetched again each
		// time.
		requestData();
		super.onStart();
	}
	
	
}
