/*
 * Shows an empty screen with the navigation bar hidden, and on back it finishes with RESULT_OK,
 * handing the incoming intent back as the result.
 */
package com.free.shishi.controller.shishi.detail.comment;

import android.os.Bundle;
import android.view.View;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.model.ShiShiMol;

public class EmptyActivity extends BaseActivity {
	private ShiShiMol shishi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empty);
		ll_nav.setVisibility(View.GONE);
	}
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK,getIntent());
		finish();
	}
	
}
