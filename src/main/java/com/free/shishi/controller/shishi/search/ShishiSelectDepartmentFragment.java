/*
 * Shows the department passed in the fragment arguments inside a SimpleCompanyActivity and lets
 * the user toggle it as the search's department filter. Each row's selection lives in its isCheck
 * field as "1" or "0", and the adapter draws the checkbox from that field. A chosen department's
 * uuid is written straight to the "departmentUuid" preference, which the search screen reads as
 * its lowest-priority filter. The OK button only closes the host, keeping the choice, while the
 * back arrow clears the key first, so backing out drops it.
 */
package com.free.shishi.controller.shishi.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShishiBaseAdapter;
import com.free.shishi.controller.contact.add.SimpleCompanyActivity;
import com.free.shishi.controller.contact.manage.BaseCompanyFragment;
import com.free.shishi.model.ShishiSearch;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择部门的fragment
 */
public class ShishiSelectDepartmentFragment extends BaseCompanyFragment {
	/**
	 * Filled once in initData with the single department taken from the arguments.
	 */
	List<ShishiSearch> mDatas = new ArrayList<ShishiSearch>();
	private ShishiCompanyAdapter adapter;
	private SimpleCompanyActivity rootActivity;

	private ListView root_list_view;
	private ShishiSearch shishisearch;

	@Override
	protected void initListener() {
		root_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Logs.e("positioin:" + position);

				// Keeps the selection single-choice: every other row is unchecked before the
				// clicked row is toggled.
				for (int i = 0; i < mDatas.size(); i++) {
					if (position != i) {
						mDatas.get(i).setIsCheck("0");
					}
				}
				// parent.getChildAt counts only the visible rows, so it matches position only
				// while the first row is on screen; child 1 of that row's layout is the view that
				// gets animated.
				View childAt = ((ViewGroup) parent.getChildAt(position)).getChildAt(1);
				Logs.e("chilat" + childAt);
				addAnimation(childAt);
				ShishiSearch shishiSearch = mDatas.get(position);
				// Works as a toggle: "1" clears the preference, and any other value selects the
				// row and stores its department uuid.
				if (shishiSearch.getIsCheck().equals("1")) {// 被选中
					shishiSearch.setIsCheck("0");// 设置为没有被选中
					SharedPrefUtil.putString(
							rootActivity, "departmentUuid", "");
				} else {
					shishiSearch.setIsCheck("1");
					Logs.e("数据"+ shishiSearch.getDepartmentName());
					SharedPrefUtil.putString(
							rootActivity, "departmentUuid", shishiSearch.getDepartmentUuid());
					Logs.e("-" +
							SharedPrefUtil.getString(rootActivity, "search_category", ""));
				}

				// Redraws the checkboxes from the updated isCheck values.
				adapter.notifyDataSetChanged();

			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			shishisearch = (ShishiSearch) arguments.getSerializable("ShishiSearch");
		}

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.shishi_search_select_company_fragment;
	}

	@Override
	protected void initView() {

		// mContext must be a SimpleCompanyActivity, or this cast throws.
		rootActivity = (SimpleCompanyActivity) mContext;
		rootActivity.setNoBottomGridview();
		// No saving is done here, because each click has already written departmentUuid.
		rootActivity.changeMoreTitleNewVersion(R.string._ok, R.string.select_company, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logs.e("-" +
						SharedPrefUtil.getString(mContext, "departmentUuid", ""));
				rootActivity.finish();

			}
		});
		root_list_view = (ListView) findViewById(R.id.root_list_view);
		// Clears the choice before going back, so leaving this way removes the department filter.
		rootActivity.nav_left_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPrefUtil.putString(
						rootActivity, "departmentUuid", "");
				rootActivity.onBackPressed();

			}
		});
	}

	class ShishiCompanyAdapter extends ShishiBaseAdapter<ShishiSearch> {



		public ShishiCompanyAdapter(Context context, List<ShishiSearch> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.item_request_friend, null);
				holder.tv_category = (TextView) convertView.findViewById(R.id.tv_category);
				holder.tv_member_name = (TextView) convertView.findViewById(R.id.tv_member_name);
				holder.tv_department_name = (TextView) convertView.findViewById(R.id.tv_department_name);
				holder.cb_checkbox = (CheckBox) convertView.findViewById(R.id.cb_checkbox);
				holder.iv_member_photo = (ImageView) convertView.findViewById(R.id.iv_member_photo);
				holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The row layout is shared with friend requests; only the category text is shown and
			// the member fields are hidden.
			holder.tv_category.setVisibility(View.VISIBLE);
			holder.tv_member_name.setVisibility(View.GONE);
			holder.tv_department_name.setVisibility(View.GONE);
			holder.iv_member_photo.setVisibility(View.GONE);
			ShishiSearch shishiSearch = list.get(position);
			// The checkbox is set on every bind in both branches, because recycled rows would
			// otherwise keep another row's state.
			if (shishiSearch.getIsCheck().equals("1")) {
				holder.cb_checkbox.setChecked(true);
			}else{
				holder.cb_checkbox.setChecked(false);
			}
			// A null or empty department name shows as blank text.
			if (TextUtils.isEmpty(shishiSearch.getDepartmentName())) {
				holder.tv_category.setText("");
			} else {
				holder.tv_category.setText(shishiSearch.getDepartmentName());
			}

			return convertView;
		}




		class ViewHolder {
			public TextView tv_category, tv_department_name;
			TextView tv_member_name, tv_member_companyname;
			CheckBox cb_checkbox;

			ImageView iv_member_photo;
			public LinearLayout ll;
		}
	}

	@Override
	protected void initData() {
		Logs.e("mdatas" + mDatas.size());
		mDatas.add(shishisearch);
		adapter = new ShishiCompanyAdapter(rootActivity, mDatas);
		root_list_view.setAdapter(adapter);
	}
}
