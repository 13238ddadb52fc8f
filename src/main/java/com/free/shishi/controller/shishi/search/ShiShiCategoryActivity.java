/*
 * Shows the thing categories from /thing/getAllThingsType and lets the user check at most one,
 * kept in the "search_category" shared preference. Row clicks toggle isCheck on entries in mDatas
 * and store the entry's getLeiBie value. OK keeps the stored category and finishes. Back asks for
 * confirmation, then blanks the category and closes.
 */
package com.free.shishi.controller.shishi.search;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.CategoryAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ShishiSearch;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ShiShiCategoryActivity extends BaseCompanyActivity {

	private ListView root_list_view;
	private CategoryAdapter adapter;
	private ArrayList<ShishiSearch> mDatas = new ArrayList<ShishiSearch>();

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_shishi_categoty;
	}

	@Override
	protected void settingTitle() {
		showNavRightTv(true, true, R.string.select_category, R.string._ok,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logs.e("-"
								+ SharedPrefUtil.getString(activity,
										"search_category", ""));

						finish();
					}
				});
	}

	@Override
	protected void initView() {
		root_list_view = (ListView) findViewById(R.id.root_list_view);
	}

	@Override
	protected void initData() {
		// Any category_type, including the default 0, takes the switch's single default branch, so
		// every caller sends the same request.
		int category_type = getIntent().getIntExtra("category_type", 0);

		switch (category_type) {
		default:

			// 请求参数：userUuid
			RequestParams params = new RequestParams();
			params.put("userUuid", ShishiConfig.getUser().getUuid());

			BaseNetApi(
					URL.BASEURL + "/thing/getAllThingsType",
					params);

			break;
		}

	}

	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		Logs.e("数据" + obj.getResult());
		// 解析数据
		try {
			Class<ShishiSearch> c = ShishiSearch.class;
			JSONArray jsonArray = obj.getResult().getJSONArray(
					"mapListOfThings");
			List<ShishiSearch> list = JSONUtils.jsonArrayToListBean(c,
					jsonArray);
			String baseAttachmentUrl = (String) obj.getResult().get(
					"baseAttachmentUrl");
			// keep only entries that have a category
			for (int i = 0; i < list.size(); i++) {
				String leiBie = list.get(i).getLeiBie();
				if (!StringUtils.isStrongEmpty(leiBie)) {
					mDatas.add(list.get(i));
				}
			}
			// The adapter is built over mDatas, which the item click handler indexes directly by
			// position.
			adapter = new CategoryAdapter(activity, mDatas);
			root_list_view.setAdapter(adapter);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		// Back does not call super, so the screen closes only through the dialog's listener, after
		// the stored category is blanked.
		DialogHelper.getConfirmDialog(activity, "此操作会清空已选择内容!",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						SharedPrefUtil.putString(activity, "search_category",
								"");
						finish();
					}
				}).show();

	}

	@Override
	protected void initListener() {
		root_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Logs.e("positioin:" + position);
				// single selection: uncheck every other item
				for (int i = 0; i < mDatas.size(); i++) {
					if (position != i) {
						mDatas.get(i).setIsCheck("0");
					}
				}

				// Takes the row's second child as the checkbox to animate, so it depends on the
				// child order of CategoryAdapter's row layout.
				View chela = ((ViewGroup) view)
						.getChildAt(1);
				Logs.e("chilat" + chela);// 获取checkbox
				addAnimation(chela);
				ShishiSearch shishiSearch = mDatas.get(position);
				// Example: with entry 1 checked, tapping entry 3 resets entry 1 in the loop, then
				// sets entry 3 to "1" and stores its category; tapping it again blanks the
				// preference.
				if (shishiSearch.getIsCheck().equals("1")) {
					// Unchecking blanks the stored "search_category".
					shishiSearch.setIsCheck("0");
					SharedPrefUtil.putString(activity, "search_category", "");
				} else {
					shishiSearch.setIsCheck("1");
					Logs.e("数据" + shishiSearch.getLeiBie());
					SharedPrefUtil.putString(activity, "search_category",
							shishiSearch.getLeiBie());
					Logs.e("-"
							+ SharedPrefUtil.getString(activity,
									"search_category", ""));
				}
				// Redraws the rows so the entries reset by the loop show unchecked.
				adapter.notifyDataSetChanged();
			}
		});

	}
}
