/*
 * Lets the user pick at most one company from a server-supplied list and keeps the pick in the
 * "companyUuid" shared preference. initView wires the title's OK button, which keeps the stored
 * value and finishes, and the back arrow, which blanks it first. initData posts the user's uuid to
 * /thing/getAllZNBM. executeLoadDataSuccess fills mDatas from "mapListOfThings" and installs
 * ShishiCompanyAdapter, whose row clicks toggle the selection and write the preference.
 */
package com.free.shishi.controller.shishi.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.search.ShishiSearchSelectCompanyAdapter;
import com.free.shishi.adapter.shishi.ShishiBaseAdapter;
import com.free.shishi.config.ShishiConfig;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.contact.add.SimpleCompanyActivity;
import com.free.shishi.controller.contact.manage.BaseCompanyFragment;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.model.ShishiSearch;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;
import com.free.shishi.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectCompanyFragment extends BaseCompanyFragment {

	private ListView root_list_view;
	private SimpleCompanyActivity rootActivity;
	/**
	 * Shared between the fragment and the adapter's click handler, which indexes it by row
	 * position, so it must stay the list the adapter was built over.
	 */
	List<ShishiSearch> mDatas = new ArrayList<ShishiSearch>();
	private ShishiCompanyAdapter mAdapter;

	private HashMap<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();
	private HashMap<Integer, String> mapPath = new HashMap<Integer, String>();

	@Override
	protected void initListener() {
		// Uses root_list_view, so initView must already have run; this empty adapter is replaced
		// once executeLoadDataSuccess installs mAdapter.
		ShishiSearchSelectCompanyAdapter adapter = new ShishiSearchSelectCompanyAdapter(
				mContext, null);
		root_list_view.setAdapter(adapter);

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.shishi_search_select_company_fragment;
	}

	@Override
	protected void initView() {
		// The host must be a SimpleCompanyActivity, otherwise this cast throws ClassCastException.
		rootActivity = (SimpleCompanyActivity) this.mContext;

		rootActivity.setNoBottomGridview();
		// OK does not change the preference, so whatever the last row click stored stays selected
		// after the activity closes.
		rootActivity.changeMoreTitleNewVersion(R.string._ok,
				R.string.select_company, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logs.e("-"
								+ SharedPrefUtil.getString(mContext,
										"companyUuid", ""));
						rootActivity.finish();
					}
				});

		root_list_view = (ListView) findViewById(R.id.root_list_view);

		BaseActivity activity = rootActivity;
		activity.nav_left_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blanked before going back, so leaving through the nav arrow discards any company
				// picked on this screen.
				SharedPrefUtil.putString(rootActivity, "companyUuid", "");

				rootActivity.onBackPressed();

			}
		});

	}

	@Override
	protected void initData() {
		// 请求参数：userUuid
		RequestParams params = new RequestParams();
		// Depends on ShishiConfig having a current user; the response arrives in
		// executeLoadDataSuccess.
		params.put("userUuid", ShishiConfig.getUser().getUuid());

		BaseNetApi(URL.BASEURL + "/thing/getAllZNBM",
				params);

	}

	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		// {"mapListOfThings":[{"companyUuid":...,"companyName":...,
		// "departmentUuid":...,"departmentName":...},...]}
		Logs.e("数据" + obj.getResult());
		// 解析数据
		try {
			// Cleared first so a repeated load replaces rows instead of appending duplicates.
			mDatas.clear();
			Class<ShishiSearch> c = ShishiSearch.class;
			JSONArray jsonArray = obj.getResult().getJSONArray(
					"mapListOfThings");
			List<ShishiSearch> list = JSONUtils.jsonArrayToListBean(c,
					jsonArray);
			// Example: a response of [{all four fields empty}] yields zero rows instead of one
			// blank row, while two entries are kept even if both are blank.
			if (list.size() == 1) {
				// a single entry with every field empty means no company
				for (ShishiSearch shishiSearch : list) {
					if (StringUtils.isStrongEmpty(shishiSearch.getCompanyUuid())
							&& StringUtils.isStrongEmpty(shishiSearch.getDepartmentUuid())
							&& StringUtils.isStrongEmpty(shishiSearch.getCompanyName())
							&& StringUtils.isStrongEmpty(shishiSearch.getDepartmentName())) {
						list.clear();
					}
				}
			}
			mDatas.addAll(list);
			// A fresh adapter is built on every load, so check state lives only in the
			// ShishiSearch objects, not in the adapter.
			mAdapter = new ShishiCompanyAdapter(mContext, mDatas);
			root_list_view.setAdapter(mAdapter);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	class ShishiCompanyAdapter extends ShishiBaseAdapter<ShishiSearch> {

		public ShishiCompanyAdapter(Context context, List<ShishiSearch> list) {
			super(context, list);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row is inflated and its views cached in a ViewHolder only
			// when no reusable view is given.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext,
						R.layout.item_request_friend, null);
				holder.tv_category = (TextView) convertView
						.findViewById(R.id.tv_category);
				holder.tv_member_name = (TextView) convertView
						.findViewById(R.id.tv_member_name);
				holder.tv_department_name = (TextView) convertView
						.findViewById(R.id.tv_department_name);
				holder.cb_checkbox = (CheckBox) convertView
						.findViewById(R.id.cb_checkbox);
				holder.iv_member_photo = (ImageView) convertView
						.findViewById(R.id.iv_member_photo);
				holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every row shows only the company name in tv_category; the name, department and photo
			// views of the shared row layout are hidden.
			holder.tv_category.setVisibility(View.VISIBLE);
			holder.tv_member_name.setVisibility(View.GONE);
			holder.tv_department_name.setVisibility(View.GONE);
			holder.iv_member_photo.setVisibility(View.GONE);

			final ShishiSearch shishiSearch = list.get(position);
			// Any isCheck value other than "1", null included, shows as unchecked.
			holder.cb_checkbox.setChecked("1".equals(shishiSearch.getIsCheck()));
			final ViewHolder holder1 = holder;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// single selection: uncheck every other item
					for (int i = 0; i < mDatas.size(); i++) {
						if (position != i) {
							mDatas.get(i).setIsCheck("0");
						}
					}
					addAnimation(holder1.cb_checkbox);
					// Example: with row 0 checked, tapping row 2 sets row 0 to "0" in the loop,
					// then row 2 goes from "0" to "1" and its company uuid is stored; tapping row
					// 2 again blanks the preference.
					ShishiSearch shishiSearch = mDatas.get(position);
					if (shishiSearch.getIsCheck().equals("1")) {
						// Unchecking blanks the stored "companyUuid".
						shishiSearch.setIsCheck("0");
						holder1.cb_checkbox.setChecked(false);
						SharedPrefUtil.putString(rootActivity, "companyUuid", "");
					} else {
						shishiSearch.setIsCheck("1");
						Logs.e("数据" + shishiSearch.getLeiBie());
						holder1.cb_checkbox.setChecked(true);

						SharedPrefUtil.putString(rootActivity, "companyUuid",
								shishiSearch.getCompanyUuid());
					}

					// Redraws all rows so the rows reset by the loop also show their checkboxes
					// cleared.
					notifyDataSetChanged();
				}
			});

			// A null or empty company name shows as a blank label.
			if (TextUtils
					.isEmpty(shishiSearch.getCompanyName())) {
				holder.tv_category.setText("");
			} else {
				holder.tv_category.setText(shishiSearch.getCompanyName());
			}

			return convertView;
		}

		/**
		 * Holds the views found once per inflated row so recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView tv_member_name;
			TextView tv_category;
			public LinearLayout ll;
			public TextView tv_department_name;
			TextView tv_member_companyname;
			CheckBox cb_checkbox;
			ImageView iv_member_photo;
		}
	}
}
