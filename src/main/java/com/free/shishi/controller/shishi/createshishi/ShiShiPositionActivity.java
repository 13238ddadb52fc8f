/*
 * Screen for choosing a place for an item. The incoming position_type is mapped to a "type" value
 * in a bundle that is passed to the PROVINCE page. The other row opens city selection. The screen
 * registers itself as a temporary activity, so the application's finishTempObjActivity can close
 * it.
 */
package com.free.shishi.controller.shishi.createshishi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.utils.ActivityUtils;
import com.free.shishi.utils.SimpleBackpage;

/**
 * 识时的地点
 */
public class ShiShiPositionActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_city;

	private Bundle bunder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shishi_position);
		showNav(true, R.string.shishi_position);
		int position_type = getIntent().getIntExtra("position_type", 0);
		bunder = new Bundle();
		// Maps 0 to 1, 1 to 2 and 2 to 3; for example, position_type 1 sends type 2. Any other
		// value leaves the bundle with no "type".
		switch (position_type) {
		case 0:
			bunder.putInt("type", 1);
			break;
		case 1:
			bunder.putInt("type", 2);
			break;
		case 2:
			bunder.putInt("type", 3);
			break;
		}
		initView();
		ShiShiApplication.getApplication().addTempActivity(activity);
	}

	private void initView() {
		findViewById(R.id.rl_shishi_position).setOnClickListener(this);
		findViewById(R.id.rl_shishi_site).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_shishi_position:
			ActivityUtils.showSimpleBack(activity, SimpleBackpage.PROVINCE,bunder);
			break;
		case R.id.rl_shishi_site:
			ActivityUtils.switchTo(activity, ShiShiSectionCityActivity.class);
			break;
		}
	}

}
