/*
 * Loads one company's members from the server and lets the user tick some, returning their uuids
 * as "privacyMembers". initData posts the companyUuid from the passed employee to
 * getCompanyMember. executeLoadDataSuccess replaces mDatas with the "members" array and builds the
 * adapter. Row taps toggle isCheck. The confirm button gathers the ticked uuids, and with none
 * ticked it shows the cancel dialog instead. The nav back image always goes through that confirm
 * dialog, and accepting it also closes the application's temporary activities.
 */
package com.free.shishi.controller.shishi.createshishi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShishiBaseAdapter;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.constants.URL;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.db.model.MangerEmployee;
import com.free.shishi.dialog.DialogHelper;
import com.free.shishi.http.base.JSONUtils;
import com.free.shishi.http.base.ResponseResult;
import com.free.shishi.imageloader.ImageLoaderHelper;
import com.free.shishi.utils.Logs;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 修改圈子  如果是公司成员
 */
public class SelectCompanyMemberActivity extends BaseCompanyActivity {

	private ListView list_view_select_member;
	private SelectCompanyMemberAdapter adapter;
	private List<MangerEmployee> mDatas = new ArrayList<MangerEmployee>();
	/**
	 * 点击完成事，选择成员
	 */
	private List<String> selectList = new ArrayList<String>();
	private List<MangerEmployee> arrayToListBean;
	private MangerEmployee mangeremployee;
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_select_companymember;
	}
	
	@Override
	protected void settingTitle() {
		showNavRightTv(true, true, R.string.select_member, R.string._ok, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Collects ticked rows in list order.
				for (int i = 0; i < mDatas.size(); i++) {
					if(mDatas.get(i).getIsCheck().equals("1")) {
						selectList.add(mDatas.get(i).getuUuid());
					}
				}
				// An empty selection is not returned as a result; the user is asked whether to
				// cancel instead.
				if(selectList!=null && selectList.size()==0) {
					setBack();
					return;
				}
				String[] usersUuids = new String[selectList.size()];
				for (int i = 0; i < selectList.size(); i++) {
					usersUuids[i] = selectList.get(i);
				}
				String usersUuid = splitArray(usersUuids);
				// A fresh intent, so the caller receives only privacyMembers.
				Intent data = new Intent();
				data.putExtra("privacyMembers", usersUuid);
				Logs.e("usersUuid:"+usersUuid);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// selectList is filled only by the confirm handler, so until then the back key finishes at
		// once without the dialog.
		if(selectList.size()==0) {
			finish();
		}else {
			setBack();
		}
	}
	@Override
	protected void initView() {
		list_view_select_member = (ListView)findViewById(R.id.list_view_select_member);
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		mangeremployee = (MangerEmployee)bundle.getSerializable("MangerEmployee");
		RequestParams request = new RequestParams();
		request.put("companyUuid", mangeremployee.getCompanyUuid());
		BaseNetApi(URL.BASEURL + "/thing/getCompanyMember", request);
	}

	@Override
	protected void executeLoadDataSuccess(ResponseResult obj) {
		// Cleared first so a repeated load replaces rows instead of appending. The adapter is
		// created here, so the list has no rows until the response arrives.
		mDatas.clear();
		try {
			// On a JSONException the list stays empty and no adapter is set.
			arrayToListBean = JSONUtils.jsonArrayToListBean(MangerEmployee.class, obj.getResult().getJSONArray("members"));
			mDatas.addAll(arrayToListBean);
			adapter = new SelectCompanyMemberAdapter(activity, mDatas);
			list_view_select_member.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initListener() {
		list_view_select_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MangerEmployee tFriends = mDatas.get(position);
				if(tFriends.getIsCheck().equals("1")) {
					tFriends.setIsCheck("0");
				}else {
					tFriends.setIsCheck("1");
				}
				adapter.notifyDataSetChanged();
			}
		});
		nav_left_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setBack();
			}
		});
	}
	
	protected void setBack() {
		DialogHelper.getConfirmDialog(activity, "是否取消选择?", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Closes every activity the application has registered as temporary, then this
				// one.
				ShiShiApplication.getApplication().finishTempObjActivity();
				finish();
			}
		}).show();
	}
	
	
	class SelectCompanyMemberAdapter extends ShishiBaseAdapter<MangerEmployee> {

		public SelectCompanyMemberAdapter(Context context, List<MangerEmployee> list) {
			super(context, list);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext,R.layout.item_select_company_member, null);
				holder.iv_icon = (ImageView)convertView.findViewById(R.id.iv_icon);
				holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
				holder.tv_title_content = (TextView)convertView.findViewById(R.id.tv_title_content);
				holder.cb = (CheckBox)convertView.findViewById(R.id.cb);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// list is the same mDatas instance handed to the constructor, so toggles made by the
			// click listener show here.
			MangerEmployee mangerEmployee = list.get(position);
			ImageLoaderHelper.displayImage(holder.iv_icon, mangerEmployee.getuIcon());
			holder.tv_title.setText(mangerEmployee.getRealName());
			holder.tv_title_content.setText(mangerEmployee.getDepartmentName());
			holder.cb.setVisibility(View.VISIBLE);
			// Making the check box non-focusable and non-clickable lets row taps reach the
			// ListView's item listener. Its checked state is driven only by isCheck.
			holder.cb.setFocusable(false);
			holder.cb.setFocusableInTouchMode(false);
			holder.cb.setClickable(false);
			if (mangerEmployee.getIsCheck().equals("1")) {
				holder.cb.setChecked(true);
			}else {
				holder.cb.setChecked(false);
			}
			return convertView;
		}

		class ViewHolder {
			public ImageView iv_icon;
			public TextView tv_title;
			public TextView tv_title_content;
			public CheckBox cb;
		}
	}
}
