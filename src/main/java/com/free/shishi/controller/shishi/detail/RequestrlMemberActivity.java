/*
 * Add-member screen with a layout and a title whose confirm button only shows a toast; its view,
 * data and listener setup hooks have no body.
 */
package com.free.shishi.controller.shishi.detail;

import android.view.View;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseCompanyActivity;
import com.free.shishi.utils.ToastHelper;

public class RequestrlMemberActivity extends BaseCompanyActivity {

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_request_meber;
	}

	@Override
	protected void settingTitle() {
		showNavRightTv(true, true, R.string.add_member, R.string._ok, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastHelper.showToast(activity, "点击了title 按钮");
			}
		});
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {

	}

}
